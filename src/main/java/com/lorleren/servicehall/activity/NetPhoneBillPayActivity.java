/*
 * Drives the purchase of a phone-bill package for a number handed in by the launching intent: it
 * loads the user's balance, shows how much of the price the balance covers, and submits the
 * purchase. When the server answers that outside payment is needed, a background thread probes
 * internet access and signs on to the WiFi portal if needed. It then creates an Alipay or WeChat
 * order and, once payment reports back, queries the order status. Requests go through business
 * classes with numeric action codes, and their replies come back to reqeustSuccess and
 * reqeustFailure, which pick the next step. For packages with WiFi time, a dialog collects the
 * receiving account before that time is granted.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.HuafeiOrderInfo;
import com.lorleren.servicehall.eneity.PhonePackage;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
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
 * <p>话费套餐购买支付<p>
 * com.lorleren.servicehall.activity.NetPhoneBillPayActivity
 */
public class NetPhoneBillPayActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * Held by a CheckThread while it probes; tryLock lets an overlapping check give up at once
     * instead of waiting, so at most one probe runs at a time.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Results of testCanConnectInternet; alipayHandler only separates STATUS_ONLINE from the other
     * two, which it handles alike.
     */
    public static final int STATUS_OFFLINE = 1001;//离线
    public static final int STATUS_ONLINE = 1002;//在线
    public static final int STATUS_ROUTEERROR = 1003;//路由器异常
    /**
     * Message code a CheckThread posts to alipayHandler once checkstatus is set.
     */
    public static final int NETWORK_CHECK_NET = 1004;
    /**
     * Written by the CheckThread just before it posts NETWORK_CHECK_NET and read by alipayHandler
     * when that message arrives.
     */
    private int checkstatus; // 网络检测状态
    /**
     * Query parameters of the portal redirect, filled by testCanConnectInternet and appended to
     * the sign-on request in signOnForWifi; cleared before each refill so pairs from an earlier
     * probe don't mix in.
     */
    private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();
    /**
     * Receiving-account dialog built by showSuccessDialg; the 100020 handlers dismiss it before
     * granting WiFi time.
     */
    private Dialog dialog;
    private PhonePackage phonePkg;
    private String phoneNumber;
    /**
     * Order returned by the purchase request (100121); its order id feeds the payment, status and
     * WiFi-time requests that follow it.
     */
    private HuafeiOrderInfo orderInfo;
    private AlipayEntity alipay;
    private WeixinPayEntity weixinPay;
    private TextView tvPkgName, tvBuyPkgFor, tvBalancePay, tvBalance, tvTips,
            tvNeedPay, tvToPay, tvFindPay;
    private CheckBox cbBalancePay;
    private RadioButton rbAlipay, rbWeixin;
    private LinearLayout llPayType;
    private UserInfo userInfo;
    private UserBusiness mUserBusiness;
    private NetBusinessNew mNetBusinessNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_phone_bill_pay_activity);
        ActivityManagers.addActivityToList(this);
        setTitleText("购买套餐");
        // arg1 and arg2 are the package and target number; without both the page shows an error
        // dialog and sets up nothing else, so views and business objects stay unset.
        phonePkg = (PhonePackage) getIntent().getSerializableExtra("arg1");
        phoneNumber = getIntent().getStringExtra("arg2");
        if (phonePkg == null || TextUtils.isEmpty(phoneNumber)) {
            // 未注册广播，销毁时无需注销
            mReceiver = null;
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weixin_pay_callback");
        registerReceiver(mReceiver, intentFilter);
        // The WeChat API object is registered here so it is ready for sendReq in the 100123 branch
        // of reqeustSuccess.
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        weixinApi.registerApp("WECHAT_APP_ID");
        initViews();
        mUserBusiness = new UserBusiness(mContext);
        mNetBusinessNew = new NetBusinessNew(mContext);
        // Loading user info is the first request; its reply fills the balance views that the
        // purchase request later reads back.
        getUserInfo();
    }

    /**
     * Finds the views, hides the friend-pay link and fills the static texts from the package; the
     * balance figures wait for setTextValue once user info arrives.
     */
    private void initViews() {
        tvPkgName = (TextView) findViewById(R.id.tvPkgName);
        tvBuyPkgFor = (TextView) findViewById(R.id.tvBuyPkgFor);
        tvBalancePay = (TextView) findViewById(R.id.tvBalancePay);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvNeedPay = (TextView) findViewById(R.id.tvNeedPay);
        tvToPay = (TextView) findViewById(R.id.tvToPay);
        tvFindPay = (TextView) findViewById(R.id.tvFindPay);
        tvTips = (TextView) findViewById(R.id.tvTips);
        cbBalancePay = (CheckBox) findViewById(R.id.cbBalancePay);
        llPayType = (LinearLayout) findViewById(R.id.llPayType);
        rbAlipay = (RadioButton) findViewById(R.id.rbAlipay);
        rbWeixin = (RadioButton) findViewById(R.id.rbWeixin);
        tvFindPay.setVisibility(View.GONE);
        tvToPay.setOnClickListener(this);
        tvFindPay.setOnClickListener(this);
        // The package's own description is preferred; the stock care text is the fallback when it
        // is empty.
        if (!TextUtils.isEmpty(phonePkg.getPackagedesc())) {
            tvTips.setText(phonePkg.getPackagedesc());
        } else {
            tvTips.setText(getResources().getString(R.string.phone_bill_care));
        }
        tvBuyPkgFor.setText(phoneNumber);
        tvPkgName.setText(CommonUtils.IsNullOrNot(phonePkg.getPackagename()));
        // Toggling balance use recomputes the split between balance and outside payment; before
        // user info loads, setTextValue returns early.
        cbBalancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setTextValue(userInfo);
            }
        });
    }

    /**
     * Splits the package price between the balance and an outside payment and shows both; the
     * payment-channel choice is visible only when money is still owed.
     */
    private void setTextValue(UserInfo user) {
        if (user == null) return;
        double balance = 0;
        // An unparseable balance is treated as 0, so with balance use on, the whole price falls to
        // outside payment.
        try {
            balance = Double.parseDouble(user.getBalance());
        } catch (Exception e) {
        }
        tvBalance.setText(NumberFormatUtil.doubleNumPoint2(user.getBalance()) + "元");
        double pkgPrice = phonePkg.getPackagepricenow();
        // Example: balance 30 and price 50 with the box checked put 30 in tvBalancePay and 20 in
        // tvNeedPay with the channel choice shown; a balance of 80 puts 50 and 0.00 there with it
        // hidden.
        if (cbBalancePay.isChecked()) {
            //余额多
            if (balance >= pkgPrice) {
                llPayType.setVisibility(View.GONE);
                tvBalancePay.setText(NumberFormatUtil.doubleNumPoint2(pkgPrice) + "元");
                tvNeedPay.setText("0.00元");
            } else {
                //余额少
                llPayType.setVisibility(View.VISIBLE);
                tvBalancePay.setText(NumberFormatUtil.doubleNumPoint2(balance) + "元");
                tvNeedPay.setText(NumberFormatUtil.doubleNumPoint2(pkgPrice - balance) + "元");
            }
        } else {
            // Unchecked, the balance share is zero and the full price is owed; a free package
            // hides the channel choice.
            if (pkgPrice > 0) {
                llPayType.setVisibility(View.VISIBLE);
            } else {
                llPayType.setVisibility(View.GONE);
            }
            tvBalancePay.setText("0.00元");
            tvNeedPay.setText(NumberFormatUtil.doubleNumPoint2(pkgPrice) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToPay:
                // A tap that isFastClick reports as too quick is ignored.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                //确定支付
                if (phonePkg != null && userInfo != null) {
                    // Buying needs userInfo, because the balance amount sent is the text
                    // setTextValue wrote from it.
                    buyPhonePackage();
                }
                break;
            case R.id.tvFindPay:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                //查找好友代付
                startActivity(new Intent(this, FindYouFenActivity.class));
                break;
        }
    }

    private void getUserInfo() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // Action 100017; reqeustSuccess parses and caches the profile, and reqeustFailure falls
        // back to the copy cached in SharePreUtil.
        mUserBusiness.getUserInfo(100017,
                valuePairs, baseHandler, false);
    }

    private void add2Minutes() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // Action 100041; success, or a failure with result 2, continues to signOnForWifi, while
        // any other failure shows the no-network dialog.
        mUserBusiness.add2Minutes(100041, valuePairs, baseHandler);
    }

    /**
     * Signs on to the portal with the stored credentials, this device's WiFi MAC and the portal
     * parameters from the last probe; it skips the hasNetBeforeCall check and is reached only from
     * the offline branch of alipayHandler or after add2Minutes.
     */
    private void signOnForWifi() {
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
        params.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
        params.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
        // lstACPairMap already holds the portal parameters here, since the CheckThread fills it
        // before posting the message that leads to this call.
        params.addAll(lstACPairMap);
        mUserBusiness.onekeyToNet(100022, params, baseHandler);
    }

    private void buyPhonePackage() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packagid", phonePkg.getPackageid() + ""));
        // The balance share is read back from tvBalancePay with the 元 suffix removed, so the
        // amount sent is the one on screen, e.g. "30.00元" becomes "30.00".
        params.add(new BasicNameValuePair("balance", tvBalancePay.getText().toString().trim().replace("元", "")));
        params.add(new BasicNameValuePair("phonenum", phoneNumber));
        // Action 100121: success means the order is settled and the result dialog follows; a
        // failure with result 6 carries an order that still needs outside payment and starts the
        // network probe.
        mNetBusinessNew.buyPhonePackage(100121, params, baseHandler);

    }

    /**
     * 先创建支付宝订单{orderid}，获取下单result参数 然后获取订单编号，
     * amount | ordername | orderdesc | out_trade_no | notify_url | sign根据这些参数，调用支付宝
     */
    private void createAlipayOrder(String orderId) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        // The amount owed is parsed back from tvNeedPay; zero or less means nothing to pay
        // outside, so the loading view is closed and no order is made.
        double sumMony = Double.parseDouble(tvNeedPay.getText().toString().trim().replace("元", ""));
        if (sumMony <= 0) {
            ToastUtil.showToast("金额太少，无法充值");
            dismissLoading();
            return;
        }
        showLoading("创建支付宝订单...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        // Action 100122 returns the fields that reqeustSuccess hands to AlipayUtil.pay along with
        // the order's name, description and amount.
        mNetBusinessNew.createAlipayOrder(100122, params, baseHandler);
    }

    /**
     * 先创建微信订单{orderid}，获取result参数：传该参数给支付，
     * 然后调用微信支付
     */
    private void createWeixinOrder(String orderId) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        double sumMony = Double.parseDouble(tvNeedPay.getText().toString().trim().replace("元", ""));
        if (sumMony <= 0) {
            ToastUtil.showToast("金额太少，无法充值");
            dismissLoading();
            return;
        }
        showLoading("创建微信订单...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        // Action 100123 returns the fields reqeustSuccess copies into a WeChat PayReq.
        mNetBusinessNew.createWeixinOrder(100123, params, baseHandler);
    }

    private void getOrderStatus(String orderId) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("正在查询订单状态...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        // Action 100124 is requested after either payment channel reports back; its success reply
        // shows the purchase result.
        mNetBusinessNew.getOrderStatus(100124, params, baseHandler);
    }

    /**
     * Asks the server, under action 100155, to credit the order's WiFi time to the given account;
     * unlike the other requests it shows no loading view.
     */
    private void getSaveWiFiPhone(String orderId, String phonenum) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderid", orderId));
        params.add(new BasicNameValuePair("wifiarrivalnum", phonenum));
        mNetBusinessNew.getSaveWiFiTime(100155, params, baseHandler);

    }

    /**
     * Shown when the device can't reach the internet and can't sign on to the portal: the left
     * button opens system settings, the right one opens friend payment, and touching outside
     * doesn't close it.
     */
    private void showNoNetDialog() {
        LikeIOSDialog iosDialog = new LikeIOSDialog(mContext,
                "        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：" +
                        "\n1.关闭WiFi开启流量完成支付" +
                        "\n2.如手机无流量，可找朋友代付", "去设置", "朋友代付", 3);
        iosDialog.setCanceledOnTouchOutside(false);
        iosDialog.show();
        iosDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
            @Override
            public void clickRight() {
                startActivity(new Intent(mContext, FindYouFenActivity.class));
            }
        });
        iosDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
            @Override
            public void clickLeft() {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
    }

    /**
     * 开启子线程检测网络状态
     */
    private void checkNet() {
        // 开启子线程，检测网络状态
        new CheckThread().start();
    }

    /**
     * 线程：进行网络状态监测
     */
    public class CheckThread extends Thread {
        @Override
        public void run() {
            // If another probe holds the lock, this thread exits without posting anything;
            // otherwise the status is stored before the message is sent, so the handler reads the
            // value this probe produced.
            if (lock.tryLock()) {
                checkstatus = testCanConnectInternet(); // 检测网络状态
                alipayHandler.sendEmptyMessage(NETWORK_CHECK_NET);
                lock.unlock();
            }
        }

        /**
         * 测试是否网络通畅
         */
        public int testCanConnectInternet() {
            // A fresh client per probe; its connection manager is shut down in the finally block
            // whatever the outcome.
            HttpClient defaultHttpClient = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet(CheckNetUtil.getConnectWebsite());
                HttpParams httpParams = defaultHttpClient.getParams();
                // 10 s connect and read timeouts, and redirect following turned off so a portal's
                // 301 or 302 is seen rather than followed.
                httpParams.setParameter("http.connection.timeout", 10000);
                httpParams.setParameter("http.socket.timeout", 10000);
                httpParams.setParameter("http.protocol.handle-redirects", false);
                HttpResponse httpResponse = defaultHttpClient.execute(get);
                if (httpResponse != null) {
                    // A 200 reply counts as online unless its body is a script redirect; an empty
                    // body counts as a router error.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        // 页面内容以脚本跳转开头时需要认证，跳转地址的参数即认证参数
                        // <script>top.self.location.href='http://172.17.19.2/portal/success.jsp?wlanuserip=10.232.123.229
                        String result = EntityUtils.toString(httpResponse.getEntity());
                        if (!TextUtils.isEmpty(result)) {
                            if (result.startsWith("<script>self.location.href='")
                                    || result.startsWith("<script>top.self.location.href='")) {
                                //需要认证
                                int beginIndex = result.indexOf("?");
                                // The parameters lie between the first "?" and the last
                                // "'</script>"; each is split at its first "=" only, so
                                // "a=1&b=x=y" yields a=1 and b=x=y.
                                String temp = result.substring(beginIndex + 1, result.lastIndexOf("'</script>"));
                                String[] tempArr = temp.split("&");
                                lstACPairMap.clear();
                                for (int i = 0; i < tempArr.length; i++) {
                                    String[] tem = tempArr[i].split("=", 2);
                                    try {
                                        // A piece with no "=" splits into one element, so tem[1]
                                        // throws; it is logged and skipped while the other pairs
                                        // are kept.
                                        lstACPairMap.add(new BasicNameValuePair(tem[0], tem[1]));
                                    } catch (Exception e) {
                                        LogUtils.e("" + e.getMessage());
                                    }
                                }
                                return STATUS_OFFLINE;
                            }
                            return STATUS_ONLINE;
                        }
                        return STATUS_ROUTEERROR;
                    } else {
                        // 重定向时根据Location地址判断是否需要认证
                        if (httpResponse.getStatusLine().getStatusCode() == 302 || httpResponse.getStatusLine().getStatusCode() == 301) {
                            String result = getRedirectUrl(httpResponse);
                            if (!TextUtils.isEmpty(result)) {
                                //yapwifi
                                if (CheckNetUtil.isYourWiFiLocation(result)) {
                                    // Everything after the first "?" is parsed as in the script
                                    // case; with no "?", indexOf gives -1 and the whole URL is
                                    // split.
                                    String temp = result.substring(result.indexOf("?") + 1);
                                    String[] tempArr = temp.split("&");
                                    lstACPairMap.clear();
                                    for (int i = 0; i < tempArr.length; i++) {
                                        String[] tem = tempArr[i].split("=", 2);
                                        try {
                                            lstACPairMap.add(new BasicNameValuePair(tem[0], tem[1]));
                                        } catch (Exception e) {
                                            LogUtils.e("" + e.getMessage());
                                        }
                                    }
                                    return STATUS_OFFLINE;
                                } else {
                                    return STATUS_ONLINE;
                                }
                            }
                            return STATUS_ROUTEERROR;
                        } else {
                            // Any other status code counts as a router error, which the handler
                            // treats like offline.
                            return STATUS_ROUTEERROR;
                        }
                    }
                } else {
                    return STATUS_ROUTEERROR;
                }
            } catch (Exception e) { // 报错，说明获取页面失败，也算做路由器异常
                return STATUS_ROUTEERROR;
            } finally {
                defaultHttpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 获取重定向地址
     */
    private String getRedirectUrl(HttpResponse httpResponse) {
        // Returns the value of the first header named location, compared without case, or null
        // when there is none.
        Header[] headers = httpResponse.getAllHeaders();
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            if ("location".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Runs on the looper of the thread that builds the activity and serves two senders:
     * AlipayUtil, given this handler in the 100122 branch, and CheckThread with NETWORK_CHECK_NET.
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 leads straight to the status query for the current order.
                case 0:
                    // 获得订单结果
                    getOrderStatus(orderInfo.getOrderid());
                    break;
                case NETWORK_CHECK_NET:
                    // Online: the checked radio button picks the payment channel; if neither is
                    // checked nothing happens.
                    if (checkstatus == NetPhoneBillPayActivity.STATUS_ONLINE) {
                        //已经上网，创建支付宝订单
                        if (rbAlipay.isChecked()) {
                            createAlipayOrder(orderInfo.getOrderid());

                        } else if (rbWeixin.isChecked()) {
                            createWeixinOrder(orderInfo.getOrderid());

                        }
                    } else { // 离线或者路由器异常
                        // Offline or router error: only on WiFi with the SSID compared here does
                        // the code try the portal; anywhere else the user gets the no-network
                        // dialog.
                        if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
                            //连接着的是 Your-WiFi 且有认证页面直接签到
                            if (userInfo.getType() == 1 && TimeUtil.isTimeDaoqi(userInfo.getWifidate())) {
                                add2Minutes();
                            } else {
                                signOnForWifi();
                            }
                        } else {
                            showNoNetDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created and registered in onCreate; used only to send the PayReq built in the 100123 branch.
     */
    IWXAPI weixinApi;

    /**
     * Shows a final result; its confirm button closes this screen, ending the flow.
     */
    private void showOnlySureDialog(String title, String message) {
        OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, title, message, "确定", false);
        dialog.show();
        dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
            @Override
            public void clickSure() {
                finish();
            }
        });
    }

    /**
     * Moves the purchase flow on after each successful request, keyed by the action code given
     * when the request was made.
     */
    @Override
    protected void reqeustSuccess(int action, SimpleJsonData data) {
        switch (action) {
            case 100017:
                // 获取个人信息
                userInfo = JSON.parseObject(data.getData(), UserInfo.class);
                if (userInfo != null) {
                    SharePreUtil.getInstance().setUserInfo(userInfo);
                } else {
                    userInfo = SharePreUtil.getInstance().getUserInfo();
                }
                setTextValue(userInfo);
                break;
            // After portal sign-on the order is created for the checked channel, as in the online
            // branch of alipayHandler.
            case 100022:
                // 执行一键上网
                if (rbAlipay.isChecked()) {
                    //已经上网，创建支付宝订单
                    createAlipayOrder(orderInfo.getOrderid());

                } else if (rbWeixin.isChecked()) {
                    createWeixinOrder(orderInfo.getOrderid());

                }
                break;
            case 100041:
                //加时成功后签到上网
                signOnForWifi();
                break;
            case 100122:
                // 创建支付宝订单
                alipay = JSON.parseObject(data.getData(), AlipayEntity.class);
                // The amount is formatted by NumberFormatUtil.amountFormat; the server's trade
                // number and signature go along, and alipayHandler receives AlipayUtil's messages.
                new AlipayUtil(NetPhoneBillPayActivity.this).pay(orderInfo.getOrdername(),
                        orderInfo.getOrderdesc(), NumberFormatUtil.amountFormat().format(orderInfo.getAmount()),
                        alipay.getTradeno(), alipayHandler, alipay.getFurl(), alipay.getBurl(), alipay.getSign());
                break;
            case 100123:
                // 创建微信订单
                showLoading("订单创建成功\n正在进行微信充值");
                weixinPay = JSON.parseObject(data.getData(), WeixinPayEntity.class);
                // Each PayReq field comes from the server reply except packageValue, which is the
                // fixed "Sign=WXPay"; the payment result arrives through the weixin_pay_callback
                // broadcast, not through this method.
                PayReq request = new PayReq();
                request.appId = weixinPay.getAppid();
                request.partnerId = weixinPay.getPartnerid();
                request.prepayId = weixinPay.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weixinPay.getNoncestr();
                request.timeStamp = weixinPay.getTimestamp();
                request.sign = weixinPay.getSign();
                weixinApi.sendReq(request);
                break;
            case 100124:
                //套餐购买支付成功，显示购买结果
                Log.e("jenkins", orderInfo.getOrderid());
                // Packages with WiFi time (getWifi() above 0) go on to collect a receiving
                // account; others end with a dialog that closes the screen.
                if (phonePkg.getWifi() > 0) {
                    showSuccessDialg(orderInfo.getOrderid(), "购买成功", "请填写WiFi时长接收账号");
                } else {
                    showOnlySureDialog("购买成功", "话费会在两个工作日内到账，具体到账时间以运营商短信为准");
                }
                break;
            case 100121:
                // Success here means the order needed no outside payment, so the result is shown
                // at once, split by WiFi time as in the 100124 branch.
                orderInfo = JSONObject.parseObject(data.getData(), HuafeiOrderInfo.class);
                if (orderInfo != null) {
                    if (phonePkg.getWifi() > 0) {
                        showSuccessDialg(orderInfo.getOrderid(), "购买成功", "请填写WiFi时长接收账号");
                    } else {
                        showOnlySureDialog("购买成功", "话费会在两个工作日内到账，具体到账时间以运营商短信为准");
                    }
                }
                break;
            case 100020:
                //WiFi赠送有分领取至此号码 成功
                dialog.dismiss();
                getSaveWiFiPhone(orderInfo.getOrderid(), phoneNumber);
                break;
            case 100155:
                //WiFi赠送成功
                showOnlySureDialog("赠送成功", "WiFi时长将在稍后到账，如长时间未到账，请联系客服mm处理，客服电话：4000000000");
                break;
        }
    }

    /**
     * Builds a dialog that only its own buttons can close, prefilled with the target number;
     * confirming looks the entered account up under action 100020, while the close button
     * dismisses it with no grant.
     */
    private void showSuccessDialg(String orderId, String title, String message) {
        dialog = new Dialog(this, R.style.CustomProgress);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.view_only_sure_button_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        final TextView tvSureTitle = (TextView) view.findViewById(R.id.tvSureTitle);
        final TextView tvSureMessage = (TextView) view.findViewById(R.id.tvSureMessage);
        final TextView tvSureBtn = (TextView) view.findViewById(R.id.tvSureBtn);
        LinearLayout llWifiLayout = (LinearLayout) view.findViewById(R.id.phoneLL);
        final EditText etSureBtn = (EditText) view.findViewById(R.id.phoneEdit);
        ImageView ivCloseBtn = (ImageView) view.findViewById(R.id.iv_dlg_close);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        llWifiLayout.setVisibility(View.VISIBLE);
        tvSureTitle.setText(title);
        tvSureMessage.setText(message);
        etSureBtn.setText(phoneNumber);
        //设置光标到尾部
        etSureBtn.setSelection(11);
        tvSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定有分领取WiFi至此号码
                phoneNumber = etSureBtn.getText().toString().trim();
                doFindUserReq(phoneNumber);
            }
        });
        ivCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void doFindUserReq(String usename) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", usename));
        // Action 100020; success or a failure with result 6 both go on to getSaveWiFiPhone, while
        // other failures leave the dialog open.
        mNetBusinessNew.getUserTrueName(100020, params, baseHandler);
    }

    /**
     * Handles failed requests by action code; some results still let the flow continue.
     */
    @Override
    protected void reqeustFailure(int action, SimpleJsonData data) {
        switch (action) {
            case 100020:
                // Result 6 is handled like success: the dialog closes and the WiFi time is
                // granted.
                if (data.getResult() == 6) {
                    dialog.dismiss();
                    getSaveWiFiPhone(orderInfo.getOrderid(), phoneNumber);
                }
                break;
            case 100017:
                // Without fresh user info, the cached copy, if any, still fills the balance
                // figures.
                userInfo = SharePreUtil.getInstance().getUserInfo();
                if (userInfo != null)
                    setTextValue(userInfo);
                break;
            case 100022:
                //登录失败 显示去设置、朋友代付
                showNoNetDialog();
                break;
            case 100041:
                // Result 2 still proceeds to sign-on, as after a successful add; any other result
                // ends with the no-network dialog.
                if (data.getResult() == 2) {
                    signOnForWifi();
                } else {
                    showNoNetDialog();
                }
                break;
            case 100121:
                // Only result 6 carries an order to pay from outside; the order is kept and the
                // network probe decides how payment goes on.
                if (data.getResult() == 6) {
                    orderInfo = JSONObject.parseObject(data.getData(), HuafeiOrderInfo.class);
                    if (orderInfo == null) {
                        ToastUtil.showToast("订单返回错误");
                        return;
                    }
                    checkNet();
                }
                break;
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Listens for weixin_pay_callback; the weixinpay extra defaults to 1, so only an explicit 0
     * queries the order status, while any result closes the loading view.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weixin_pay_callback")) {
                dismissLoading();
                int wexinpay = intent.getIntExtra("weixinpay", 1);
                if (wexinpay == 0) {
                    //支付成功，查询订单状态
                    getOrderStatus(orderInfo.getOrderid());
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is null only when onCreate returned before registering it.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }
}
