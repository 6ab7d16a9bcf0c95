/*
 * Runs the screen for buying gold coins or a scratch card, chosen by the buyType extra. It prices
 * the selection, lets the account balance cover part or all of it, and falls back to Alipay or
 * WeChat for the rest. The pay button sends a purchase request; a direct success ends the
 * purchase, while a failure with result 2 carries an order that starts a background connectivity
 * probe. Depending on the probe, the screen creates the external order at once, first signs on to
 * Wi-Fi with the captured redirect parameters, or shows a no-network dialog. Payment outcomes
 * return through alipayHandler or a WeChat broadcast and are confirmed by an order-status query,
 * with every server reply routed by request code through reqeustSuccess and reqeustFailure.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySrueAndEditBtnDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 购买金币---》订单支付
 */
public class BuyGoldPayActivity extends BaseActivityNew implements View.OnClickListener{

    /**
     * Sections for the gold amounts and for the scratch card price; onCreate shows one and hides
     * the other when buyType is 1 or 2.
     */
    private LinearLayout ll_buy_gold;
    private LinearLayout ll_buy_luck_card;

	/**
	 * Payment method boxes: onClick keeps Weixin and Alipay exclusive of each other, while the
	 * balance box may stay checked beside either one when the balance cannot cover the price.
	 */
	private CheckBox rbWeixin;
	private CheckBox rbAlipay;
	private CheckBox rb_balance_pay;
    private TextView tvToPay;
    private EditText et_gold_num;
    private LinearLayout ll_gold_input;

    private TextView tv_custom_price;
    private TextView tv_need_pay_gold;
    private CheckBox cb_gold1;
    private CheckBox cb_gold2;
    private CheckBox cb_gold3;
    private CheckBox cb_gold4;
    private CheckBox cb_gold5;
    private CheckBox cb_gold6;
    /**
     * The six amount boxes in order; onClick unchecks all of them before checking the tapped one,
     * so they behave as a single choice.
     */
    private List<CheckBox> checkBoxs;

    /**
     * goldNum and price start in step with the first box: 50 gold at the default proportion of 100
     * costs 0.5.
     */
    private String goldNum="50";
    private double price=0.5;
    private double proportion=100;  // 充100金币=1元
    private UserInfo userInfo;
    /**
     * balance is parsed from the user info; needCharge is the part of price left after any balance
     * deduction, computed by setValue and later passed as the Alipay amount.
     */
    private double balance;
    private double needCharge;

    /**
     * Stays -1 when the extra is missing, in which case neither section is set up and the pay
     * button sends nothing.
     */
    private int buyType; // 1表示:购买金币    2表示:购买刮刮卡
    private boolean isScratch;

    private  NetBusinessNew mNetBusinessNew;
    private  UserBusiness  mUserBusiness; //发送请求的类
    private  String paytype;
    private  AlipayEntity alipay;
    private WeixinPayEntity weixinPay;
    /**
     * Set from a failed purchase reply with result 2; its order code is then used for order
     * creation and status queries.
     */
    private  BuyPackageOrder orderInfo;

    /**
     * Written by CheckThread off the main thread and read by alipayHandler once the
     * NETWORK_CHECK_NET message arrives.
     */
    private int checkstatus;  //检测网络状态    在线、 离线、 路由错误
    private String phoneNumber;



    // 离线
    public static final int STATUS_OFFLINE = 1001;
    // 在线
    public static final int STATUS_ONLINE = 1002;
    // 重定向路由检测错误或者超时
    public static final int STATUS_ROUTEERROR = 1003;
    // 网络检测完成的消息
    public static final int NETWORK_CHECK_NET = 1004;
    private TextView tv_card_price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold_pay);
        initViews();
        mUserBusiness = new UserBusiness(mContext);
        mNetBusinessNew  = new NetBusinessNew(mContext);

        //微信广播
        IntentFilter filter = new IntentFilter();
        // The WeChat pay result comes back as this broadcast and is handled by mReceiver, which
        // onDestroy unregisters.
        filter.addAction("weixin_pay_callback");
        registerReceiver(mReceiver, filter);

        // weixinApi is later used by the 100167 reply to send the PayReq.
        weixinApi = WXAPIFactory.createWXAPI(BuyGoldPayActivity.this, null);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");


        // 获取购买类型
        buyType = getIntent().getIntExtra("buyType", -1);
        // User info is fetched for both buy types because the balance it carries drives every
        // price split.
        getUserInfo();
        if (buyType == 1) {
            setTitleText("购买金币");
            // Request 100161 returns the gold-per-yuan proportion; its reply reprices the amount
            // already chosen.
            getGoldProportion();
            ll_buy_gold.setVisibility(View.VISIBLE);
            ll_buy_luck_card.setVisibility(View.GONE);
            TongjiParams.umengClickBuyGold(BuyGoldPayActivity.this);
        } else if (buyType == 2) {
            setTitleText("购买刮刮卡");
            isScratch = getIntent().getBooleanExtra("isScratch",false);
            ll_buy_gold.setVisibility(View.GONE);
            ll_buy_luck_card.setVisibility(View.VISIBLE);

            // Fallback card price, kept until the GGK_PRICE setting arrives, or kept for good if
            // that reply is not result 1 or cannot be parsed.
            price = 2;

            List<NameValuePair> paramMaps = new ArrayList<>();
            paramMaps.add(new BasicNameValuePair("key","GGK_PRICE"));
            mNetBusinessNew.getSettingStatus(paramMaps , new OnRequestComplete(){

                @Override
                public void onRequestSuccess(SimpleJsonData jsonData) {
                    // The setting data is a JSON object whose value field holds the price string.
                    // The label is written with no deduction; the next setValue call, run after
                    // any click, applies the balance.
                    if(jsonData.getResult() == 1){
                        JsonParser parser = new JsonParser();  //创建JSON解析器
                        try{
                            JsonObject object = (JsonObject) parser.parse(jsonData.getData());  //创建JsonObject对象
                            String str=object.get("value").getAsString();
                            price = Double.parseDouble(str);
                            tv_card_price.setText(price + "元");
                            needCharge = price;
                            tv_need_pay_gold.setText("价格："+price+"元"+" 抵扣："+0.0+"元 待付："+needCharge+"元");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


    }


    private void getGoldProportion() {
        // Skipped with a toast when there is no network; the reply reaches reqeustSuccess or
        // reqeustFailure under code 100161 through baseHandler.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        ArrayList<NameValuePair> paramMaps = new ArrayList<>();
        mNetBusinessNew.getGoldProportion(100161, paramMaps, baseHandler);
    }

    private void initViews(){
           // Looks up every view and routes clicks on the pay button, the three payment boxes and
           // the six amount boxes to onClick.
           tvToPay=(TextView) findViewById(R.id.tvToPay);
           tv_custom_price  = (TextView) findViewById(R.id.tv_custom_price);
           tv_need_pay_gold =(TextView) findViewById(R.id.tv_need_pay_gold);
           cb_gold1 = (CheckBox) findViewById(R.id.cb_gold1);
           cb_gold2 = (CheckBox) findViewById(R.id.cb_gold2);
           cb_gold3 = (CheckBox) findViewById(R.id.cb_gold3);
           cb_gold4 = (CheckBox) findViewById(R.id.cb_gold4);
           cb_gold5 = (CheckBox) findViewById(R.id.cb_gold5);
           cb_gold6 = (CheckBox) findViewById(R.id.cb_gold6);
           ll_buy_gold = (LinearLayout) findViewById(R.id.ll_buy_gold);
           ll_buy_luck_card = (LinearLayout) findViewById(R.id.ll_buy_luck_card);

           //自定义金币数量区域
           ll_gold_input = (LinearLayout) findViewById(R.id.ll_gold_input);
           //输入框
           et_gold_num =(EditText) findViewById(R.id.et_gold_num);
           tv_card_price = (TextView) findViewById(R.id.tv_card_price);

           tvToPay.setOnClickListener(this);
           // The watcher reprices the custom amount on each edit of the count box.
           et_gold_num.addTextChangedListener(watcher);


           rbWeixin=(CheckBox)findViewById(R.id.rbWeixin);
           rbAlipay=(CheckBox)findViewById(R.id.rbAlipay);
           rb_balance_pay=(CheckBox)findViewById(R.id.rb_balance_pay);
            rb_balance_pay.setOnClickListener(this);
           rbAlipay.setOnClickListener(this);
           rbWeixin.setOnClickListener(this);

           checkBoxs = new ArrayList<>();
           checkBoxs.add(cb_gold1);
           checkBoxs.add(cb_gold2);
           checkBoxs.add(cb_gold3);
           checkBoxs.add(cb_gold4);
           checkBoxs.add(cb_gold5);
           checkBoxs.add(cb_gold6);

        for(int i=0;i<checkBoxs.size();i++){
            checkBoxs.get(i).setOnClickListener(this);
        }
    }

    /**
     * Prices the custom count typed into et_gold_num: with proportion 100, typing 250 gives price
     * 2.5.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable s) {
            try {
                goldNum = et_gold_num.getText().toString();
                double num = Double.parseDouble(goldNum);
                // A count of zero or less, or above Integer.MAX_VALUE, clears the box; that
                // setText re-enters this watcher with empty text whose parse fails, so goldNum
                // becomes "0" and price 0.0 before this call returns.
                if(num<=0 || num >Integer.MAX_VALUE){
                    et_gold_num.setText("");
                    ToastUtil.showToast("请输入正确金币数量！");
                    return;
                }
                price = num / proportion;
            }catch (Exception e){
                goldNum="0";
                price=0.0;
            }
            tv_custom_price.setText("售价"+price+"元");
            setValue();
        }
    };

    /**
     * Splits price between balance and external payment and writes the summary label. Example:
     * price 5.0, balance 3.0, balance box checked gives needCharge 2.0 with 3.0 shown as deducted;
     * with balance 8.0 needCharge is 0.0 and the deduction equals the price.
     */
    private void setValue(){
        if(rb_balance_pay.isChecked()){
            if (balance >= price) {
                needCharge=0.0;
                tv_need_pay_gold.setText("价格："+price+"元"+" 抵扣："+price+"元 待付："+needCharge+"元");
            } else {
                // The difference goes through NumberFormatUtil.amountFormat and is parsed back, so
                // needCharge holds the formatted amount rather than the raw floating-point
                // remainder.
                needCharge = Double.parseDouble(NumberFormatUtil.amountFormat().format(price - balance));
                tv_need_pay_gold.setText("价格："+price+"元"+" 抵扣："+balance+"元 待付："+needCharge+"元");
            }
        }else{
            // With the balance box off nothing is deducted and the whole price is due.
            needCharge=price;
            tv_need_pay_gold.setText("价格："+price+"元"+" 抵扣："+0.0+"元 待付："+needCharge+"元");
        }
    }

    @Override
    public void onClick(View v) {

        // A click on any view other than the pay button or a payment box clears every amount box
        // and hides the custom input; the case below then re-checks the tapped box.
        if(v.getId() != R.id.tvToPay && v.getId() != R.id.rbAlipay && v.getId() != R.id.rbWeixin && v.getId() != R.id.rb_balance_pay){
            //取消所有选择
            for(int i=0;i<checkBoxs.size();i++){
                checkBoxs.get(i).setChecked(false);
            }
            ll_gold_input.setVisibility(View.GONE);
        }

        switch (v.getId()) {

            // A CheckBox has already toggled itself when onClick runs. If the balance falls short
            // and no other method is checked, the box is forced back on, so it cannot be turned
            // off while it is the only method; if the balance covers the price, it becomes the
            // sole method.
            case R.id.rb_balance_pay:
                if (balance < price) {
                    if (rbAlipay.isChecked() || rbWeixin.isChecked()) {

                    } else {
                        rb_balance_pay.setChecked(true);
                    }
                } else {
                    rb_balance_pay.setChecked(true);
                    rbAlipay.setChecked(false);
                    rbWeixin.setChecked(false);
                }
                break;
            case R.id.rbWeixin:

                // Unchecks Alipay, and drops the balance when it alone would cover the price.
                // Traced through each branch, Weixin always ends checked, so tapping it again
                // cannot clear it; a short balance stays checked beside it for a split payment.
                if (rbAlipay.isChecked()) {
                    rbAlipay.setChecked(false);
                }
                if (balance >= price) {
                    rb_balance_pay.setChecked(false);
                }
                if (rb_balance_pay.isChecked()) {
                    if (balance >= price) {
                    } else {
                        rbWeixin.setChecked(true);
                    }
                } else {
                    rbWeixin.setChecked(true);
                }
                break;
            case R.id.rbAlipay:

                // Mirrors the Weixin case with the two external methods swapped.
                if (rbWeixin.isChecked()) {
                    rbWeixin.setChecked(false);
                }
                if (balance >= price) {
                    rb_balance_pay.setChecked(false);
                }
                if (rb_balance_pay.isChecked()) {
                    if (balance >= price) {
                    } else {
                        rbAlipay.setChecked(true);
                    }
                } else {
                    rbAlipay.setChecked(true);
                }
                break;
            // Fixed amounts are priced at the current proportion: with proportion 100, 50 gold
            // costs 0.5 and 5000 gold costs 50.0.
            case R.id.cb_gold1:
                cb_gold1.setChecked(true);
                goldNum="50";
                price=50/proportion;
                break;
            case R.id.cb_gold2:
                cb_gold2.setChecked(true);
                goldNum="100";
                price=100/proportion;
                break;
            case R.id.cb_gold3:
                cb_gold3.setChecked(true);
                goldNum="500";
                price=500/proportion;
                break;
            case R.id.cb_gold4:
                cb_gold4.setChecked(true);
                goldNum="1000";
                price=1000/proportion;
                break;
            case R.id.cb_gold5:
                cb_gold5.setChecked(true);
                goldNum="5000";
                price=5000/proportion;
                break;
            case R.id.cb_gold6:
                // The price follows the count already in the box and stays 0 while it is empty,
                // so paying with no count is refused by buyGold.
                watcher.afterTextChanged(et_gold_num.getText());
                cb_gold6.setChecked(true);
                ll_gold_input.setVisibility(View.VISIBLE);
                break;
            case R.id.tvFindPay:
                // Fast repeat taps are filtered before FindYouFenActivity is opened.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, FindYouFenActivity.class));
                break;
            case R.id.tvToPay:
                // Nothing is sent until user info has loaded, since the balance split depends on
                // it; buyType then picks the purchase request.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (userInfo != null) {
                    if (buyType == 1) {
                        buyGold();    // 购买金币
                    } else if (buyType == 2) {
                        buyScratchCard();  // 购买刮刮卡
                    }

                }
                break;
        }
        setValue();
    }

    private void getUserInfo(){
        // Request 100017; its reply sets userInfo and balance, and the copy cached in SharePreUtil
        // is used when the reply parses to null or the request fails.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> paramMaps = new ArrayList<>();
        mUserBusiness.getUserInfo(100017, paramMaps, baseHandler, false);
    }

    private void add2Minutes() {
        // Request 100041, sent from the Wi-Fi fallback; its success leads straight to
        // signOnForWifi, and so does a failure with result 2.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> paramMaps = new ArrayList<>();
        mUserBusiness.add2Minutes(100041, paramMaps, baseHandler);
    }

    private void signOnForWifi() {
        // Request 100022 signs on with the stored credentials, the Wi-Fi MAC and the query pairs
        // the last probe captured in lstACPairMap. Success creates the Alipay or WeChat order;
        // failure shows the no-network dialog.
        showLoading("加载中...");
        List<NameValuePair> paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
        paramMaps.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
        paramMaps.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
        paramMaps.addAll(lstACPairMap);
        mUserBusiness.onekeyToNet(100022, paramMaps, baseHandler);
    }

    // 购买金币
    private void buyGold() {
        // Request 100162 for goldNum gold. A zero price from an empty or rejected custom count is
        // refused here. With the balance box checked, useBalance is the price if the balance
        // covers it and otherwise the whole balance: price 5.0 and balance 3.0 send 3.0.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        if(price<=0){
            et_gold_num.setText("");
            ToastUtil.showToast("请输入正确金币数量！");
            return;
        }
        showLoading("加载中...");
        List paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("goldnum",goldNum));
        if (rb_balance_pay.isChecked()) {
            if (balance >= price) {
                paramMaps.add(new BasicNameValuePair("useBalance", "" + price));
            } else {
                paramMaps.add(new BasicNameValuePair("useBalance", "" + balance));
            }
        }
        paramMaps.add(new BasicNameValuePair("paytype",paytype));
        LogUtils.e(goldNum+"---"+price);
        mNetBusinessNew.buyGold(100162, paramMaps, baseHandler);

    }

    // 购买刮刮卡
    private void buyScratchCard() {


        // Request 100182 for a scratch card; the balance share is sent under the key balance with
        // the same rule as in buyGold, and nothing is sent for it while the balance box is off.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List paramMaps = new ArrayList<>();

        if (rb_balance_pay.isChecked() ) {
            if (balance >= price) {
                paramMaps.add(new BasicNameValuePair("balance", "" + price));
            } else {
                paramMaps.add(new BasicNameValuePair("balance", "" + balance));

            }
        }

        mNetBusinessNew.buyScratchCard(100182, paramMaps, baseHandler);

    }
    // 查询订单状态
    private void queryCardOrder(String orderCode) {
        // Request 100170 asks for the status of the order after an external payment reports back;
        // the reply string decides whether the purchase completes.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("正在查询订单状态...");
        List<NameValuePair> paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("ordercode", orderCode));
        Log.e("tag","ordercode=" + orderCode);

        mNetBusinessNew.queryCardOrder(100170, paramMaps, baseHandler);
    }

    //卡支付宝支付
    private  void createCardAliOrder(String orderCode){
        // Request 100166 creates the Alipay order for the given code; its reply hands the signed
        // data to AlipayUtil.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }

        showLoading("创建支付宝订单...");
        List<NameValuePair> paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("ordercode", orderCode));
        Log.e("tag","ordercode=" + orderCode);

        mNetBusinessNew.createCardAliOrder(100166, paramMaps, baseHandler);
    }

    //创建微信支付订单
    private  void createCardWXOrder(String orderCode){

        // Request 100167 creates the WeChat order; its reply builds the PayReq.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }

        showLoading("创建微信订单...");
        List<NameValuePair> paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("ordercode", orderCode));
        Log.e("tag","ordercode=" + orderCode);

        mNetBusinessNew.createCardWXOrder(100167, paramMaps, baseHandler);

    }


    /**
     * Main-thread handler with two roles: it is passed to AlipayUtil.pay, where a message with
     * what 0 leads to an order-status query, and it receives NETWORK_CHECK_NET from CheckThread,
     * which branches on checkstatus. Loading is dismissed for any message.
     */
    Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            if (msg.what == 0) {

                queryCardOrder(orderInfo.getOrdercode());
            }else if(msg.what == NETWORK_CHECK_NET){
                switch (checkstatus){
                    // With a working connection the external order is created at once for
                    // whichever method is checked; if neither is checked nothing is sent.
                    case STATUS_ONLINE:
                        if (rbAlipay.isChecked()) {
                            createCardAliOrder(orderInfo.getOrdercode());
                        } else if (rbWeixin.isChecked()) {
                            createCardWXOrder(orderInfo.getOrdercode());
                        }
                        break ;
                    // Offline or route error: on Wi-Fi whose SSID matches the compared name, a
                    // type-1 user whose wifidate TimeUtil.isTimeDaoqi reports first goes through
                    // request 100041 and others sign on directly; on any other network the
                    // no-network dialog is shown.
                    default:
                        if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
                            if(userInfo.getType()==1 && TimeUtil.isTimeDaoqi(userInfo.getWifidate())){
                                add2Minutes();
                            }else{
                                signOnForWifi();
                            }
                        } else {
                            showNoNetDialog();
                        }
                        break ;
                }
            }
        }
    };

    /**
     * Returns the value of the first Location header, matched case-insensitively, or null when
     * there is none; needed for 301 and 302 replies because the probe turns off automatic
     * redirects.
     */
    private String getRedirectUrl(HttpResponse response) {
        Header[] headers = response.getAllHeaders();
        String url = null;
        for (int i = 0; i < headers.length; i++) {
            Header h = headers[i];
            if ("location".equalsIgnoreCase(h.getName())) {
                url = h.getValue();
                return url;
            }
        }
        return null;
    }

    /**
     * 检查网络状态
     */
    public class CheckThread extends Thread {
        @Override
        public void run() {
            // tryLock lets only one probe run at a time; a thread that finds the lock held exits
            // without posting, so the handler gets no message for that attempt.
            if (lock.tryLock()) {
                // checkstatus is set before the message is sent, so the handler reads the result
                // of this probe.
                checkstatus = testCanConnectInternet();
                alipayHandler.sendEmptyMessage(NETWORK_CHECK_NET);
                lock.unlock();
            }
        }

        /**
         * Probes the connection with a GET to CheckNetUtil.getConnectWebsite, using 10-second
         * connect and read timeouts and no automatic redirects so that a 301 or 302 can be
         * inspected.
         */
        public int testCanConnectInternet() {
            HttpClient hc = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet(CheckNetUtil.getConnectWebsite());
                HttpParams param = hc.getParams();
                param.setParameter("http.connection.timeout", 10000);
                param.setParameter("http.socket.timeout", 10000);
                param.setParameter("http.protocol.handle-redirects", false);
                HttpResponse response = hc.execute(get);
                if (response != null) {
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String postGet = EntityUtils.toString(response.getEntity());
                        if (!TextUtils.isEmpty(postGet)) {
                            // A 200 page that is a script redirect is read as a sign-on page: the
                            // text between the first '?' and the closing quote is split into pairs
                            // for signOnForWifi, and the result is offline. Any other non-empty
                            // 200 body counts as online; an empty one falls through to route
                            // error.
                            if (postGet.startsWith("<script>self.location.href='") ||
                                    postGet.startsWith("<script>top.self.location.href='")) {
                                String redirectUrl = postGet.substring(postGet.indexOf("?") + 1, postGet.lastIndexOf("'</script>"));
                                String[] ps = redirectUrl.split("&");
                                lstACPairMap.clear();
                                for (int i = 0; i < ps.length; i++) {
                                    // Splitting with limit 2 keeps any further '=' in the value,
                                    // so b=x=y gives the pair b and x=y; a piece without '=' has
                                    // no second element, throws, and is logged and skipped.
                                    String[] ipair = ps[i].split("=", 2);
                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(ipair[0], ipair[1]));
                                    } catch (Exception e) {
                                        LogUtils.e("" + e.getMessage());
                                    }
                                }
                                return STATUS_OFFLINE;
                            } else {
                                return STATUS_ONLINE;
                            }
                        }
                    } else if (response.getStatusLine().getStatusCode() == 302 ||
                            response.getStatusLine().getStatusCode() == 301) {
                        // A redirect counts as offline only when CheckNetUtil.isYourWiFiLocation
                        // accepts its target, whose query pairs are then captured the same way;
                        // other targets count as online.
                        String redirectLocation = getRedirectUrl(response);
                        if (!TextUtils.isEmpty(redirectLocation)) {
                            if (CheckNetUtil.isYourWiFiLocation(redirectLocation)) {
                                String[] ps = redirectLocation.substring(redirectLocation.indexOf("?") + 1).split("&");
                                lstACPairMap.clear();
                                for (int i = 0; i < ps.length; i++) {
                                    String[] ipair = ps[i].split("=", 2);
                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(ipair[0], ipair[1]));
                                    } catch (Exception e) {
                                        LogUtils.e("" + e.getMessage());
                                    }
                                }
                                return STATUS_OFFLINE;
                            } else {
                                return STATUS_ONLINE;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // The client is shut down on every path; any other status code, a redirect without
                // a Location header, or an exception yields STATUS_ROUTEERROR.
                hc.getConnectionManager().shutdown();
            }
            return STATUS_ROUTEERROR;
        }
    }

    /**
     * lock keeps CheckThread runs from overlapping; lstACPairMap holds the query pairs from the
     * last offline probe and is cleared before each new capture.
     */
    private Lock lock = new ReentrantLock();
    private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();

    IWXAPI weixinApi;
    /**
     * Receives the weixin_pay_callback broadcast; the weixinpay extra defaults to 1 when absent,
     * and only 0 leads to an order-status query, while other codes just dismiss the loading view.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("weixin_pay_callback".equals(action)) {
                dismissLoading();
                int resultcode = intent.getIntExtra("weixinpay", 1);
                if (resultcode == 0) {

                    queryCardOrder(orderInfo.getOrdercode());

                }
            }
        }
    };


    private void getSaveWiFiPhone(String orderId, String phone) {
        // Request 100155 sends the order id and the phone number entered in the success dialog;
        // its own success dialog finishes the activity when confirmed.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }

        List<NameValuePair> paramMaps = new ArrayList<>();
        paramMaps.add(new BasicNameValuePair("orderid", orderId));
        paramMaps.add(new BasicNameValuePair("wifiarrivalnum", phone));
        mNetBusinessNew.getSaveWiFiTime(100155, paramMaps, baseHandler);
    }


    private void showNoNetDialog() {
        // The left button opens the system settings and the right one opens FindYouFenActivity;
        // touches outside the dialog do not close it.
        String content = "        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：\n1.关闭WiFi开启流量完成支付\n2.如手机无流量，可找朋友代付";
        final LikeIOSDialog dialog = new LikeIOSDialog(mContext, content, "去设置", "朋友代付", 3);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
            @Override
            public void clickRight() {
                BuyGoldPayActivity.this.startActivity(new Intent(BuyGoldPayActivity.this.mContext, FindYouFenActivity.class));
            }
        });
        dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
            @Override
            public void clickLeft() {
                BuyGoldPayActivity.this.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }

    private void checkNet() {
        // Starts a new probe thread per call; its result reaches alipayHandler as
        // NETWORK_CHECK_NET unless another probe already holds the lock.
        CheckThread checkThread = new CheckThread();
        checkThread.start();
    }


    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        switch (requestCode) {
            case 100161:
                try {
                    // If the reply cannot be parsed, the earlier proportion and price stay.
                    // Example: data 100 and goldNum 500 give price 5.0.
                    proportion = Double.parseDouble(jsonData.getData());
                    // The amount already chosen is priced again at the fetched proportion.
                    price = Double.parseDouble(goldNum) / proportion;
                    setValue();
                } catch (Exception e) {
                }
                break;
            case 100017:

                // A reply that parses to null falls back to the cached user info; a good one
                // refreshes the cache that reqeustFailure reads.
                userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
                if (userInfo != null) {
                    SharePreUtil.getInstance().setUserInfo(userInfo);
                } else {
                    userInfo = SharePreUtil.getInstance().getUserInfo();
                }
                // The balance arrives as a string and feeds every setValue split.
                balance = Double.parseDouble(userInfo.getBalance());
                rb_balance_pay.setText("余额支付     " + balance + "元");
                break;
            // Request 100041 succeeding leads to the Wi-Fi sign-on, and the sign-on succeeding
            // leads to the external order, finishing the offline path started in alipayHandler.
            case 100041:
                signOnForWifi();
                break;
            case 100022:
                if (rbAlipay.isChecked()) {
                    createCardAliOrder(orderInfo.getOrdercode());
                } else if (rbWeixin.isChecked()) {
                    createCardWXOrder(orderInfo.getOrdercode());
                }
                break;
            // Shows a success dialog whose confirm sends the entered phone through request 100155.
            case 100124:

                Log.e("jenkins",orderInfo.getOrdercode());
                showSuccessDialg(orderInfo.getOrdercode(), "购买成功", "话费会在两个工作日内到账，具体到账时间以运营商短信为准");
                break;
            case 100155:
                final OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "赠送成功", "WiFi时长将在稍后到账，如长时间未到账，请联系客服mm处理，客服电话：4000000000", "确定", false);
                dialog.show();
                dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
                    @Override
                    public void clickSure() {
                        finish();
                    }
                });
                break;
            // A purchase answered with success needs no external payment, so for gold the result
            // is set to RESULT_OK and the screen closes.
            case 100162:

                if (buyType == 2) {
                    ScratchCardActivity.startScratchActivity(this);

                }else {
                    setResult(RESULT_OK);
                    ToastUtil.showToast("购买成功！");
                    finish();
                }

                break;
            // A card purchase answered with success opens the scratch screen directly.
            case 100182:
                if (buyType == 2) {
                    ScratchCardActivity.startScratchActivity(this);
                    ToastUtil.showToast("购买成功！");
                }
                break;
            // The Alipay amount is needCharge, the part not covered by balance: price 2.0 with 0.5
            // of balance deducted charges 1.5. The payment result returns to alipayHandler.
            case 100166:
                ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
                alipay = JSON.parseObject(jsonData.getData(), AlipayEntity.class);
                AlipayUtil alipayUtils = new AlipayUtil(BuyGoldPayActivity.this);
                alipayUtils.pay(orderInfo.getOrdername(),orderInfo.getOrderdesc(), NumberFormatUtil.amountFormat().format(needCharge), alipay.getTradeno(), alipayHandler,alipay.getFurl(),alipay.getBurl(),alipay.getSign());
                break ;
            // Copies the server's signed fields into a PayReq with the fixed package value
            // Sign=WXPay; the payment outcome arrives later through the weixin_pay_callback
            // broadcast.
            case 100167:
                ToastUtil.showToast("订单创建成功\n调起微信进行充值");
                weixinPay = JSON.parseObject(jsonData.getData(), WeixinPayEntity.class);
                PayReq request = new PayReq();
                request.appId = weixinPay.getAppid();
                request.partnerId = weixinPay.getPartnerid();
                request.prepayId = weixinPay.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weixinPay.getNoncestr();
                request.timeStamp = weixinPay.getTimestamp();
                request.sign = weixinPay.getSign();
                weixinApi.sendReq(request);
                break ;
            case 100170:
                // WAITPAY leaves the screen as it is, SUCCESS completes the purchase as a direct
                // success would, and FAILURE shows a toast; other strings are ignored.
                if (jsonData.getData().equals("WAITPAY")) {

                } else if (jsonData.getData().equals("SUCCESS")) {

                    if (buyType == 2) {
                        ScratchCardActivity.startScratchActivity(this);
                    }else {
                        setResult(RESULT_OK);
                        ToastUtil.showToast("购买成功！");
                        finish();
                    }
                } else if (jsonData.getData().equals("FAILURE")) {
                    ToastUtil.showToast("支付失败");
                }
                break ;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
        // Loading is dismissed for every failure before the dispatch by request code.
        dismissLoading();
        switch (requestCode) {
            // Falls back to the cached user info so the balance label is still filled.
            case 100017:
                userInfo = SharePreUtil.getInstance().getUserInfo();
                balance = Double.parseDouble(userInfo.getBalance());
                rb_balance_pay.setText("余额支付     " + balance + "元");
                break;
            case 100041:
                if(jsonData.getResult() == 2) {
                    signOnForWifi();
                }else {
                    showNoNetDialog();
                }
                break;
            case 100022:
                showNoNetDialog();
                break;
            case 100162:
                // Result 2 carries an order for the unpaid part; the toast asks for another method
                // when no external one is checked, and a parsed order starts the connectivity
                // probe that leads to Alipay or WeChat.
                if (jsonData.getResult() == 2) {
                    if ((!rbAlipay.isChecked()) && (!rbWeixin.isChecked())) {
                        ToastUtil.showToast("您的余额不足，请选择其他支付方式！");
                    }
                    Log.e("TAG", "ddd");
                    orderInfo = JSONObject.parseObject(jsonData.getData(), BuyPackageOrder.class);
                    if (orderInfo == null) {
                        ToastUtil.showToast("订单返回错误");
                    }else {
                        checkNet();
                    }

                }
                break;
            case 100166: case 100167:
                ToastUtil.showToast("创建订单失败，请重试！");
                break ;
            case 100170:
                if (jsonData.getResult() == 2) {
                    ToastUtil.showToast("未找到订单信息");
                }
                break;
            case 100182:
                // Same order handling as 100162; result 4 instead shows the server message and
                // stores the current time through SetAbleBuyScratch.
                if (jsonData.getResult() == 2) {
                    if ((!rbAlipay.isChecked()) && (!rbWeixin.isChecked())) {
                        ToastUtil.showToast("您的余额不足，请选择其他支付方式！");
                    }
                    Log.e("TAG", "ddd");
                    orderInfo = JSONObject.parseObject(jsonData.getData(), BuyPackageOrder.class);
                    if (orderInfo == null) {
                        ToastUtil.showToast("订单返回错误");
                    }else {
                        checkNet();
                    }

                }else if(jsonData.getResult() == 4){

                    ToastUtil.showToast(jsonData.getMessage());

                    SharePreUtil.getInstance().SetAbleBuyScratch(System.currentTimeMillis());
                }

                break;
        }
    }

    private void showSuccessDialg(String orderID,String title,String content){
        // The dialog's edit field starts with the username; the phone entered there is sent with
        // the order id when confirmed.
        final OnlySrueAndEditBtnDialog dialog = new OnlySrueAndEditBtnDialog(mContext,title,content,"确定",userInfo.getUsername().toString(),false);
        dialog.show();
        dialog.setOnSureAndEidtBtnClickListener(new OnlySrueAndEditBtnDialog.OnSureAndEditBtnClickListener() {


            @Override
            public void clickSure(String phone) {

                Log.e("jenkins",phone);
                getSaveWiFiPhone(orderID,phone);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so it no longer gets pay broadcasts once
        // the activity is gone.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

    }
}
