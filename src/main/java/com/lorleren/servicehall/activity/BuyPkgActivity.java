/*
 * Lets a user pick an internet-time package from a server-supplied grid, split its price across
 * points, balance and a third-party payment, and buy it for their own account or another one.
 * Startup chains three requests, package list (100044), free-style setting (100179) and user info
 * (100017); reqeustSuccess and reqeustFailure route each reply by its request code. Submitting
 * runs an account lookup, an optional voucher prompt, then the buy request. When the buy reply
 * carries result 6 and an order code, a CheckThread probes connectivity, and the handler either
 * creates an Alipay or Weixin charge or first signs the device onto Wi-Fi; orderId, oname and the
 * amounts from setValue are shared across these steps.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.TimeAdapter;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.FreeStylePageEntity;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.RedPacketOrder;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.usevoucher.PayVoucherActivity;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 购买套餐页
 */
public class BuyPkgActivity extends BaseActivityNew implements View.OnClickListener {

    private NetBusinessNew mNetBusinessNew;
    private UserBusiness mUserBusiness;
    private TextView btnSubmitpay;// 提交支付
    private TextView tv_click_input_accounts;

    private EditText et_pkg_input_day;
    private ImageView iv_pkg_plus;
    private ImageView iv_pkg_minus;
    private NoScrollGridView gvNetTimeList;
    private TimeAdapter timeAdapter;
    /**
     * Account the package is charged to, read from et_buy_time_phone on submit; comparing it with
     * userName decides between the self purchase (100018) and the friend purchase (100031).
     */
    private String phoneNumber;
    private TextView tv_buy_time_not_phone;
    private TextView tv_my_balance, tv_pkg_custom_price;
    private AutoCompleteTextView et_buy_time_phone;
    private DecimalFormat decimalFormat = NumberFormatUtil.amountFormat();

    private AlipayEntity alipay;
    private PackageInfo packageInfo = new PackageInfo();
    private CheckBox rbAlipay, rbWeixin, rb_balance_pay, cbGoldCharge;
    private UserInfo userInfo;
    private TextView tv_wifi_need_pay, btnWorkmateCharge;
    private ScrollView sv_buy_time_parent;
    private LinearLayout ll_ali_pay, ll_weixin_pay, ll_balance_pay, llGoldCharge, ll_pkg_custom;
    private WeixinPayEntity weixinPay;
    /**
     * Logged-in username from SharePreUtil; it also seeds the default autocomplete history and is
     * sent as the voucher owner.
     */
    private String userName;
    private EditText et_pkg_request_focus;
    /**
     * Price in yuan of the selected package, reparsed from packageInfo by every setGoldStatus call
     * before setValue uses it.
     */
    private double pakPrice;
    /**
     * Points and balance are loaded from the user-info reply (100017), or from the cached UserInfo
     * when that request fails; both stay 0 until then.
     */
    private double myPoints = 0;
    private double myBalance = 0;
    /**
     * needCharge, needBalancePay and needGold are outputs of setValue: the yuan left for Alipay or
     * Weixin, the yuan taken from balance and the points spent, sent with the buy request and the
     * charge order.
     */
    private double needCharge = 0;
    private double needBalancePay = 0;
    private double needGold = 0;
    /**
     * Points per yuan; setValue compares myPoints against pakPrice * ratio, so 100 points cover 1
     * yuan.
     */
    private double ratio = 100;
    /**
     * Grid rows as returned by the server, plus a free-style entry appended or replaced later;
     * TimeAdapter is rebuilt over this list each time it changes.
     */
    private List<PackageInfo> packageList = new ArrayList<>();
    private boolean haveNewbie = false;
    private boolean isFirst = false;
    /**
     * Grid index of the package whose group id is "3011"; selectBuyPackage keeps that cell green
     * when another cell is chosen, and -1 means no such package.
     */
    private int newbiewPosition = -1;
    /**
     * Taken from the buy-order reply; when set, a successful purchase queries the red-packet order
     * (100138) before any success dialog.
     */
    private boolean hasRedPackage;

    private PopupWindow mRedPkgPopup;
    private ImageView ivOpenRedpkg;
    private ImageView ivGetRedPkgSuc;
    private RelativeLayout rlGetRedPkgSuc;
    private LinearLayout llParent;
    private boolean isHelp;
    private boolean buyGift;
    /**
     * True while the free-style package is selected; then the submit checks the day count and the
     * buy request carries a "days" parameter.
     */
    private boolean isCustomPkg = false;
    /**
     * Day count for the free-style package, kept within 3 to 15 by the text watcher, the plus and
     * minus buttons and the submit check.
     */
    private int day = 3;
    private boolean isFirstCreate = true;
    private Dialog scratchCardDialog;
    /**
     * Scratch-card count, written only by the 100164 reply while isFirst is set;
     * btn_scratch_confirm uses it to choose scratching or buying.
     */
    private int cardNum;
    /**
     * Order code from the buy reply; later used to create the charge order, query its status and
     * query the red-packet result.
     */
    private String orderId;
    /**
     * Written on the CheckThread by testCanConnectInternet and read on the main thread once
     * NETWORK_CHECK_NET arrives.
     */
    private int checkstatus;
    /**
     * Order name from the buy reply, passed as the description of the Alipay or Weixin charge.
     */
    private String oname;
    /**
     * Created during activity construction, so it is bound to the main looper; CheckThread posts
     * NETWORK_CHECK_NET here after writing checkstatus, which lets the UI and the follow-up
     * requests run on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NETWORK_CHECK_NET:
                    // Online: the order can be paid at once, with the third-party method that is
                    // checked; when neither box is checked nothing is created.
                    if (checkstatus == STATUS_ONLINE) {
                        if (rbAlipay.isChecked()) {
                            createAlipayOrder(orderId);
                        } else if (rbWeixin.isChecked()) {
                            createWeixinOrder(orderId);
                        }
                    } else {
                        /**如果当前连接上了Wifi*/
                        if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
                            // A type 1 user whose Wi-Fi date has passed is first given extra time
                            // (100041); its reply then leads to signOnForWifi.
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
            }
        }
    };

    /**
     * Receives message 0 from AlipayUtil once the Alipay flow returns, then asks the server for
     * the order state (100030) instead of trusting the client result.
     */
    Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getOrderStatus(orderId);
                    break;
            }
        }

    };

    /**
     * Weixin SDK entry point; registered in onCreate and used to send the PayReq built from the
     * 100045 reply.
     */
    IWXAPI weixinApi;

    /**
     * Reads the launch extras before initViews, since initViews fills the account field from
     * isHelp; then registers for the Weixin pay broadcast and starts the request chain with
     * getPackageList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_pkg_activity);
        ActivityManagers.addActivityToList(this);
        mUserBusiness = new UserBusiness(mContext);
        mNetBusinessNew = new NetBusinessNew(mContext);
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        // "help" means buying for the account passed in the "phoneNumber" extra, which is then
        // also sent as helpbuyusername with the list and setting requests.
        isHelp = getIntent().getBooleanExtra("help", false);
        buyGift = getIntent().getBooleanExtra("buyGift", false);
        // May be replaced by the default picked from the list reply; if the extra is absent it
        // stays null until then and the submit check rejects it.
        packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
        userName = SharePreUtil.getInstance().getUserName();
        if (isHelp) {
            setTitleText(R.string.lable_index_item_10);
        } else {
            setTitleText(R.string.lable_index_item_8);
            showHeadRightText("帮他人购买");
        }
        initViews();
        sv_buy_time_parent.setFillViewport(true);
        // The Weixin callback screen reports its result with a "weixin_pay_callback" broadcast;
        // onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weixin_pay_callback");
        registerReceiver(mReceiver, intentFilter);
        getPackageList();

    }

    /**
     * Switches to the help-purchase screen and closes this one, so back does not return here.
     */
    @Override
    public void clickHeadRightText() {
        Intent intent = new Intent(BuyPkgActivity.this, HelpChargeActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Full-screen dialog whose close, quit and confirm buttons all route to onClick;
     * scratchCardDialog is kept so those cases can dismiss it.
     */
    private void showScratchCardDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_scratch_card, null);
        ImageView iv_scratch_close = (ImageView) dialogView.findViewById(R.id.iv_scratch_close);
        Button btn_scratch_quit = (Button) dialogView.findViewById(R.id.btn_scratch_quit);
        Button btn_scratch_confirm = (Button) dialogView.findViewById(R.id.btn_scratch_confirm);
        TextView tv_scratch_explain = (TextView) dialogView.findViewById(R.id.tv_scratch_explain);
        scratchCardDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        scratchCardDialog.setContentView(dialogView);
        iv_scratch_close.setOnClickListener(this);
        btn_scratch_quit.setOnClickListener(this);
        btn_scratch_confirm.setOnClickListener(this);
        scratchCardDialog.show();
        tv_scratch_explain.setVisibility(View.GONE);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        et_buy_time_phone = (AutoCompleteTextView) findViewById(R.id.et_buy_time_phone);
        et_pkg_request_focus = (EditText) findViewById(R.id.et_pkg_request_focus);
        // Must run after et_buy_time_phone is looked up, because it attaches the history adapter
        // and focus listener to that field.
        initAutoComplete("history");

        tv_buy_time_not_phone = (TextView) findViewById(R.id.tv_buy_time_not_phone);
        tv_my_balance = (TextView) findViewById(R.id.tv_my_balance);
        tv_click_input_accounts = (TextView) findViewById(R.id.tv_click_input_accounts);
        tv_wifi_need_pay = (TextView) findViewById(R.id.tv_wifi_need_pay);
        rbAlipay = (CheckBox) findViewById(R.id.rbAlipay);
        rbWeixin = (CheckBox) findViewById(R.id.rbWeixin);
        rb_balance_pay = (CheckBox) findViewById(R.id.rb_balance_pay);
        cbGoldCharge = (CheckBox) findViewById(R.id.cbGoldCharge);
        ll_ali_pay = (LinearLayout) this.findViewById(R.id.ll_ali_pay);
        ll_weixin_pay = (LinearLayout) this.findViewById(R.id.ll_weixin_pay);
        ll_balance_pay = (LinearLayout) this.findViewById(R.id.ll_balance_pay);
        llGoldCharge = (LinearLayout) this.findViewById(R.id.llGoldCharge);
        ll_pkg_custom = (LinearLayout) this.findViewById(R.id.ll_pkg_custom);
        btnSubmitpay = (TextView) this.findViewById(R.id.btnSubmitpay);
        btnWorkmateCharge = (TextView) this.findViewById(R.id.btnWorkmateCharge);
        tv_pkg_custom_price = (TextView) this.findViewById(R.id.tv_pkg_custom_price);
        iv_pkg_minus = (ImageView) this.findViewById(R.id.iv_pkg_minus);
        iv_pkg_plus = (ImageView) this.findViewById(R.id.iv_pkg_plus);
        et_pkg_input_day = (EditText) this.findViewById(R.id.et_pkg_input_day);
        llParent = (LinearLayout) findViewById(R.id.llParent);
        gvNetTimeList = (NoScrollGridView) this.findViewById(R.id.gvNetTimeList);
        sv_buy_time_parent = (ScrollView) findViewById(R.id.sv_buy_time_parent);
        ll_ali_pay.setOnClickListener(this);
        ll_weixin_pay.setOnClickListener(this);
        ll_balance_pay.setOnClickListener(this);
        llGoldCharge.setOnClickListener(this);
        btnSubmitpay.setOnClickListener(this);
        btnWorkmateCharge.setOnClickListener(this);
        tv_click_input_accounts.setOnClickListener(this);
        iv_pkg_minus.setOnClickListener(this);
        iv_pkg_plus.setOnClickListener(this);
        // Help mode shows the other person's account; otherwise the user's own name with the
        // cursor at its end. The field is disabled just below, so it changes only after
        // tv_click_input_accounts makes it focusable.
        if (isHelp) {
            et_buy_time_phone.setText(getIntent().getStringExtra("phoneNumber"));
        } else {
            et_buy_time_phone.setText(userName);
            et_buy_time_phone.setSelection(userName.length());
        }
        et_buy_time_phone.setEnabled(false);
        // Grid taps go to selectBuyPackage, which restyles the cells and recalculates the amounts.
        gvNetTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBuyPackage(parent, view, position);
            }

        });
        // Every edit of the day count clamps it and fetches a fresh free-style price; setText
        // inside afterTextChanged runs this watcher again with the clamped text.
        et_pkg_input_day.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_pkg_input_day.getText() == null || et_pkg_input_day.getText().toString().trim().equals("")) {
                } else {
                    // Clamps to 3..15, e.g. typing "20" becomes "15" with a toast, "1" becomes
                    // "3"; an empty field skips both clamping and the price request.
                    if (Integer.parseInt(et_pkg_input_day.getText().toString().trim()) < 3) {
                        et_pkg_input_day.setText("3");
                        ToastUtil.showToast("最少选择3天");
                    }
                    if (Integer.parseInt(et_pkg_input_day.getText().toString().trim()) > 15) {
                        et_pkg_input_day.setText("15");
                        ToastUtil.showToast("最大选择15天");
                    }
                    if (et_pkg_input_day.getText() == null || et_pkg_input_day.getText().toString().trim().equals("")) {
                        et_pkg_input_day.setText("3");
                    }
                    // The reply is a single PackageInfo priced for the requested days; it replaces
                    // the grid entry whose name contains "随心套餐" and becomes the selection.
                    mNetBusinessNew.getFreeStylePrice(et_pkg_input_day.getText().toString().trim(), new OnRequestComplete() {

                        @Override
                        public void onRequestSuccess(SimpleJsonData data) {
                            LogUtils.e("" + data.getData());
                            if (data.getResult() == 1) {
                                packageInfo = JSON.parseObject(data.getData(), PackageInfo.class);
                                int gotoIndex = -1;
                                // Keeps the last index whose name matches; when none matches, the
                                // new price is still selected but the grid is left without it.
                                for (int i = 0; i < packageList.size(); i++) {
                                    if (packageList.get(i).getOname().contains("随心套餐")) {
                                        gotoIndex = i;
                                    }
                                }
                                if (gotoIndex != -1) {
                                    packageList.remove(gotoIndex);
                                    packageList.add(packageInfo);
                                }
                                // Rebuilt with the extra true argument, unlike the other
                                // TimeAdapter constructions, then setGoldStatus recomputes the
                                // amounts for the new price.
                                timeAdapter = new TimeAdapter(BuyPkgActivity.this, packageList, haveNewbie, true);
                                gvNetTimeList.setAdapter(timeAdapter);
                                setGoldStatus();
                                isCustomPkg = true;
                            }
                        }

                    });
                }

            }
        });
    }

    /**
     * Marks the tapped package as selected: shows the day input only for the "随心套餐" entry, stores
     * the package, recomputes the amounts, then restyles every child of the grid.
     */
    private void selectBuyPackage(AdapterView<?> parent, View itemView, int position) {

        // Scrolls to the payment section and moves focus to the hidden et_pkg_request_focus field,
        // taking focus away from the day input.
        sv_buy_time_parent.fullScroll(ScrollView.FOCUS_DOWN);
        et_pkg_request_focus.requestFocus();
        et_pkg_request_focus.setFocusable(true);
        et_pkg_request_focus.setFocusableInTouchMode(true);

        if (packageList.get(position).getOname().contains("随心套餐")) {
            ll_pkg_custom.setVisibility(View.VISIBLE);
            isCustomPkg = true;
        } else {
            isCustomPkg = false;
            ll_pkg_custom.setVisibility(View.GONE);
        }
        packageInfo = packageList.get(position);
        setGoldStatus();
        // Child index i is compared with the adapter position; the selected cell is styled through
        // itemView, the others through their own child view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (i == position) {
                View rl_buy_time_parent = itemView.findViewById(R.id.rl_buy_time_parent);
                TextView tv_buy_time_desc = (TextView) itemView.findViewById(R.id.tv_buy_time_desc);
                TextView tv_buy_time_OPrice = (TextView) itemView.findViewById(R.id.tv_buy_time_OPrice);
                TextView tv_buy_time_price = (TextView) itemView.findViewById(R.id.tv_buy_time_price);
                TextView tvPkgTip = (TextView) itemView.findViewById(R.id.tvPkgTip);
                TextView tvVipTip = (TextView) itemView.findViewById(R.id.tvVipTip);

                // Group "3011" gets the green selected style; any other selected package gets the
                // standard selected frame, with all five labels recoloured.
                if ("3011".equals(packageInfo.getGroupid())) {
                    rl_buy_time_parent.setBackgroundResource(R.drawable.shape_greenline_green_bg);
                    tv_buy_time_desc.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                    tv_buy_time_OPrice.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                    tv_buy_time_price.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                } else {
                    rl_buy_time_parent.setBackgroundResource(R.drawable.bg_goumaijinbikuang);
                    tv_buy_time_desc.setTextColor(mContext.getResources().getColor(R.color.comm_color));
                    tv_buy_time_OPrice.setTextColor(mContext.getResources().getColor(R.color.comm_color));
                    tv_buy_time_price.setTextColor(mContext.getResources().getColor(R.color.comm_color));
                    tvPkgTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
                    tvVipTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
                }
            } else {
                View rl_buy_time_parent = view.findViewById(R.id.rl_buy_time_parent);
                TextView tv_buy_time_desc = (TextView) view.findViewById(R.id.tv_buy_time_desc);
                TextView tv_buy_time_OPrice = (TextView) view.findViewById(R.id.tv_buy_time_OPrice);
                TextView tv_buy_time_price = (TextView) view.findViewById(R.id.tv_buy_time_price);
                TextView tvPkgTip = (TextView) view.findViewById(R.id.tvPkgTip);
                TextView tvVipTip = (TextView) view.findViewById(R.id.tvVipTip);

                // The "3011" cell stays green even when it is not selected; other unselected cells
                // turn grey, and those whose name contains "送" keep an orange description.
                if (i == newbiewPosition) {
                    rl_buy_time_parent.setBackgroundResource(R.drawable.shape_green_bg);
                    tv_buy_time_desc.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                    tv_buy_time_OPrice.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                    tv_buy_time_price.setTextColor(mContext.getResources().getColor(R.color.comm_green));
                } else {
                    rl_buy_time_parent.setBackgroundResource(R.drawable.shape_white_dark_dark_line_bg);
                    tv_buy_time_desc.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
                    tv_buy_time_OPrice.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
                    tv_buy_time_price.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
                    tvPkgTip.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
                    tvVipTip.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
                    if (packageList.get(i).getOname().contains("送"))
                        tv_buy_time_desc.setTextColor(mContext.getResources().getColor(R.color.orange));
                }
            }
        }
    }

    /**
     * Sizes the grid to show all rows without scrolling by measuring the first item of each row;
     * e.g. 7 items in 3 columns measures items 0, 3 and 6 and adds their heights.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(), cells = listView.getNumColumns(); i < len; i += cells) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // The cast requires the grid's parent to give MarginLayoutParams; a 10-pixel margin is set
        // on every side.
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
        mParams.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }
    /*
     * 计算金币、余额和第三方支付各自需付的金额
     */

    private void setValue() {
        // Splits pakPrice into points, balance and third-party amounts from the two checkboxes; it
        // does nothing until user info has loaded.
        if (userInfo == null) {
            return;
        }
        // With points checked, points alone pay when myPoints >= pakPrice * ratio, e.g. price 10
        // and 1200 points gives needGold 1000 with nothing else to pay.
        if (cbGoldCharge.isChecked()) {
            // 金币充值
            if (myPoints >= pakPrice * ratio) {
                // 金币可以完全充值
                needBalancePay = 0;
                needCharge = 0;
                needGold = pakPrice * ratio;
            } else {// 金币不能完全充值
                // Points run short, so all of them are spent and the gap goes to balance if it is
                // checked, otherwise to the third-party payment.
                if (rb_balance_pay.isChecked()) {
                    // 余额充值
                    if (myBalance * ratio + myPoints >= pakPrice * ratio) {
                        // 余额和金币能完全充值
                        needGold = myPoints;
                        // E.g. price 10, 500 points, balance 8: 8*100+500 = 1300 >= 1000, so
                        // needGold 500, needBalancePay (1000-500)/100 = 5, needCharge 0.
                        needBalancePay = (pakPrice * ratio - myPoints) / ratio;
                        needCharge = 0;
                    } else {// 余额和金币不能完全充值
                        needGold = myPoints;
                        needBalancePay = myBalance;
                        // E.g. price 10, 500 points, balance 3: 800 < 1000, so needGold 500,
                        // needBalancePay 3, needCharge 10-(3+5) = 2.
                        needCharge = pakPrice - (myBalance + myPoints / ratio);
                    }
                } else {// 金币+第三方支付
                    needBalancePay = 0;
                    needGold = myPoints;
                    // E.g. price 10, 500 points: needCharge 10 - 5 = 5 yuan through Alipay or
                    // Weixin.
                    needCharge = pakPrice - myPoints / ratio;
                }
            }
        } else {
            // 非金币支付
            needGold = 0;
            // Without points, e.g. price 10 and balance 3: needBalancePay 3 and needCharge 7;
            // balance 12 would give needBalancePay 10 and needCharge 0.
            if (rb_balance_pay.isChecked()) {
                // 余额充值
                if (myBalance >= pakPrice) {
                    // 余额能完全充值
                    needBalancePay = pakPrice;
                    needCharge = 0;
                } else {
                    // 余额不能完全充值
                    needBalancePay = myBalance;
                    needCharge = pakPrice - myBalance;
                }
            } else {// 第三方充值
                needBalancePay = 0;
                needCharge = pakPrice;
            }
        }
    }

    /**
     * One handler for submit, the pay-method rows, the day buttons and the scratch-card dialog
     * buttons; a second switch at the end recomputes amounts after any pay-method change.
     */
    @Override
    public void onClick(View view) {
        LogUtils.e("myBalance=" + myBalance + "myPoints=" + myPoints + "price=" + pakPrice);
        switch (view.getId()) {
            case R.id.btnSubmitpay:
                // isFastClick drops rapid repeat taps so one press does not start two lookups and
                // orders.
                if (CommonUtils.isFastClick())
                    return;
                if (userInfo == null) {
                    ToastUtil.showToast("登录信息为空");
                    return;
                }
                // A package with no group id cannot be ordered, because the group id is sent as
                // packageid.
                if (packageInfo == null || TextUtils.isEmpty(packageInfo.getGroupid())) {
                    ToastUtil.showToast("请选购买的套餐");
                    return;
                }
                // A non-numeric day count becomes 0 and so falls into the out-of-range branch,
                // which resets the field to 3, recomputes and stops the submit.
                if (isCustomPkg) {
                    try {
                        day = Integer.parseInt(et_pkg_input_day.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        day = 0;
                    }
                    if (day < 3 || day > 15) {
                        ToastUtil.showToast("随心套餐暂时只支持充值3-15天时长");
                        et_pkg_input_day.setText("3");
                        day = 3;
                        setGoldStatus();
                        return;
                    } else {
                        setGoldStatus();
                    }
                }
                // The purchase itself starts from the account lookup reply (100020), in
                // reqeustSuccess or, for result 6, in reqeustFailure.
                phoneNumber = et_buy_time_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast("请输入充值账号");
                } else {
                    doFindUserReq(phoneNumber);
                }
                break;
            case R.id.btnWorkmateCharge:
                if (CommonUtils.isFastClick())
                    return;
                startActivity(new Intent(this, FindYouFenActivity.class));
                break;
            // Alipay is checked and Weixin cleared. If points alone cover the price, every other
            // method is cleared; if balance alone or points plus balance cover it, balance is
            // cleared but points stay; otherwise balance and points stay so they can share the
            // price.
            case R.id.ll_ali_pay:// 支付宝支付点击事件
                rbAlipay.setChecked(true);
                if (myPoints / ratio >= pakPrice) {
                    rbWeixin.setChecked(false);
                    rb_balance_pay.setChecked(false);
                    cbGoldCharge.setChecked(false);
                    break;
                } else if (myBalance >= pakPrice || myPoints / ratio + myBalance >= pakPrice) {
                    rbWeixin.setChecked(false);
                    rb_balance_pay.setChecked(false);
                    break;
                } else {
                    rbWeixin.setChecked(false);
                }
                break;
            // Same rules as the Alipay row with the two third-party boxes swapped, so at most one
            // of Alipay and Weixin is checked.
            case R.id.ll_weixin_pay:// 微信支付点击事件
                rbWeixin.setChecked(true);
                if (myPoints / ratio >= pakPrice) {
                    rbAlipay.setChecked(false);
                    rb_balance_pay.setChecked(false);
                    cbGoldCharge.setChecked(false);
                    break;
                } else if (myBalance >= pakPrice || myPoints / ratio + myBalance >= pakPrice) {
                    rbAlipay.setChecked(false);
                    rb_balance_pay.setChecked(false);
                    break;
                } else {
                    rbAlipay.setChecked(false);
                }
                break;
            // If balance covers the price it becomes the only method; otherwise it toggles when
            // another method is checked, and is forced on when nothing else is, so the user is
            // never left with no method.
            case R.id.ll_balance_pay:// 余额支付点击事件
                if (myBalance >= pakPrice) {
                    rbWeixin.setChecked(false);
                    rbAlipay.setChecked(false);
                    rb_balance_pay.setChecked(true);
                    cbGoldCharge.setChecked(false);
                    break;
                } else if (rbAlipay.isChecked() || rbWeixin.isChecked() || cbGoldCharge.isChecked()) {
                    rb_balance_pay.setChecked(!rb_balance_pay.isChecked());
                } else {
                    rb_balance_pay.setChecked(true);
                }
                break;
            // Same rules as the balance row for points: sole method when myPoints / ratio >=
            // pakPrice, toggled when another method is checked, forced on otherwise.
            case R.id.llGoldCharge:
                if (myPoints / ratio >= pakPrice) {
                    rbWeixin.setChecked(false);
                    rbAlipay.setChecked(false);
                    rb_balance_pay.setChecked(false);
                    cbGoldCharge.setChecked(true);
                    break;
                } else if (rbAlipay.isChecked() || rbWeixin.isChecked() || rb_balance_pay.isChecked()) {
                    cbGoldCharge.setChecked(!cbGoldCharge.isChecked());
                } else {
                    cbGoldCharge.setChecked(true);
                }
                break;
            // Makes the disabled account field focusable and opens the history dropdown.
            case R.id.tv_click_input_accounts:// 点击编辑
                et_buy_time_phone.setFocusable(true);
                et_buy_time_phone.setFocusableInTouchMode(true);
                et_buy_time_phone.showDropDown();
                break;

            // A non-numeric field counts as 3; with day < 4 the count is already at the minimum,
            // so 3 stays 3 with a toast, while 7 becomes 6.
            case R.id.iv_pkg_minus:// 减天数
                try {
                    day = Integer.parseInt(et_pkg_input_day.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    day = 3;
                }
                if (day < 4) {
                    ToastUtil.showToast("最少选择3天");
                    return;
                }
                day--;
                et_pkg_input_day.setText("" + day);
                setGoldStatus();
                break;
            case R.id.iv_pkg_plus:// 增加天数
                try {
                    day = Integer.parseInt(et_pkg_input_day.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    day = 3;
                }
                // With day > 14 the count is at the maximum, so 15 stays 15 with a toast; the
                // setText below also runs the text watcher, which fetches the new price.
                if (day > 14) {
                    ToastUtil.showToast("最多选择15天");
                    return;
                }
                day++;
                et_pkg_input_day.setText("" + day);
                setGoldStatus();

                break;
            case R.id.iv_scratch_close:
            case R.id.btn_scratch_quit:
                scratchCardDialog.dismiss();
                break;
            case R.id.btn_scratch_confirm:
                TongjiParams.umengClickGuaGuaKa(this);
                // With cards left, the scratch screen opens; otherwise BuyGoldPayActivity opens
                // with buyType 2.
                if (cardNum > 0) {
                    ScratchCardActivity.startScratchActivity(this);
                } else {
                    startActivity(new Intent(this, BuyGoldPayActivity.class).putExtra("buyType", 2));
                }
                scratchCardDialog.dismiss();
                break;
        }
        // Runs after the first switch so setGoldStatus sees the updated checkbox states and
        // refreshes the price line.
        switch (view.getId()) {
            case R.id.ll_ali_pay:
            case R.id.ll_weixin_pay:
            case R.id.ll_balance_pay:
            case R.id.llGoldCharge:
                setGoldStatus();
                break;
        }

    }

    /**
     * Prepends the current account to a comma-separated list in the "preferences" file, skipping
     * accounts already stored.
     */
    private void saveHistory(String field, AutoCompleteTextView text) {
        String history = text.getText().toString();
        SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String longhistory = sp.getString(field, userName + ",");
        // Wrapping both sides in commas makes the match exact, e.g. history "139" against stored
        // "138,139," checks ",138,139," for ",139," and is skipped, while "13" would not match.
        if (!("," + longhistory).contains("," + history + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, history + ",");
            sp.edit().putString(field, sb.toString()).commit();
        }
    }

    /**
     * Loads the stored account list into the dropdown; the default is the user's own name, and
     * String.split drops the trailing empty piece after the last comma.
     */
    private void initAutoComplete(String field) {
        SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String longhistory = sp.getString(field, userName + ",");
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hisArrays);
        // 只保留最近的50条的记录
        if (hisArrays.length > 50) {
            // Entries are prepended by saveHistory, so the first 50 are the newest.
            String[] newArrays = new String[50];
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        et_buy_time_phone.setAdapter(adapter);
        // Focusing the field opens the dropdown right away instead of waiting for typed text.
        et_buy_time_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucus) {
                LogUtils.e("hasFoucus=", hasFoucus);
                AutoCompleteTextView textView = (AutoCompleteTextView) v;
                if (hasFoucus) {
                    textView.showDropDown();
                }
            }
        });
    }

    /**
     * 请求套餐列表
     */
    private void getPackageList() {
        // With no network, shows the reload page; reloadData calls this method again.
        if (!hasNetBeforeCall()) {
            showReloadView(R.drawable.exception_no_net_page);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // One page of up to 50 packages; more are not requested.
        params.add(new BasicNameValuePair("page", "1"));
        params.add(new BasicNameValuePair("limit", "50"));
        if (isHelp) {
            params.add(new BasicNameValuePair("helpbuyusername", getIntent().getStringExtra("phoneNumber")));
        }
        mNetBusinessNew.getUserPackages(100044, params, baseHandler);
    }

    /**
     * Handles replies by request code; the list, setting and user-info replies drive startup, and
     * the other codes each move the purchase and payment flow one step.
     */
    @Override
    protected void reqeustSuccess(int reqCode, SimpleJsonData data) {
        switch (reqCode) {
            case 100044:// 套餐列表
                // An empty or "[]" row set leaves the old list; the specific message below sends
                // the user to HaveNoPackageActivity, and user info is requested either way.
                if (!TextUtils.isEmpty(data.getRows()) && !"[]".equals(data.getRows())) {
                    packageList = JSONArray.parseArray(data.getRows(), PackageInfo.class);
                    LogUtils.e("sdafds" + data.getRows());
                    if (packageList != null && packageList.size() > 0) {
                        for (int i = 0; i < packageList.size(); i++) {
                            PackageInfo pkg = packageList.get(i);
                            // The default selection is the last monthly package seen, unless a
                            // "3011" package is found, which wins and ends the scan.
                            if ("30天上网套餐".equals(pkg.getOname()) || "月上网套餐".equals(pkg.getOname())) {
                                packageInfo = pkg;
                            }
                            if ("3011".equals(pkg.getGroupid())) {
                                packageInfo = pkg;
                                haveNewbie = true;
                                newbiewPosition = i;
                                break;
                            }
                        }
                        // The adapter is built before the setting reply, so the grid shows without
                        // the free-style entry until 100179 arrives.
                        timeAdapter = new TimeAdapter(BuyPkgActivity.this, packageList, haveNewbie);
                        gvNetTimeList.setAdapter(timeAdapter);

                    }
                    // Asks whether the free-style package is enabled; its reply arrives as 100179
                    // below.
                    getValue(100179, baseHandler);
                    Log.e("1", "getChildAt=" + gvNetTimeList.getChildAt(0));
                } else if (data.getMessage() != null && "该用户未连接过yourwifi,无法获得套餐信息,请先登录yourwifi".equals(data.getMessage())) {
                    startActivity(new Intent(BuyPkgActivity.this, HaveNoPackageActivity.class));
                }
                getUserInfo();
                break;
            case 100017:// 用户信息
                // A reply that parses to null falls back to the cached UserInfo; a parsed one
                // replaces the cache.
                userInfo = JSON.parseObject(data.getData(), UserInfo.class);
                if (userInfo == null) {
                    userInfo = SharePreUtil.getInstance().getUserInfo();
                } else {
                    SharePreUtil.getInstance().setUserInfo(userInfo);
                }

                if (userInfo != null) {

                    myPoints = userInfo.getPoints();
                    // Balance arrives as a string and is parsed before being shown and used by
                    // setValue.
                    myBalance = Double.parseDouble(userInfo.getBalance());
                    tv_my_balance.setText(myBalance + "元");

                    setGoldStatus();
                }
                break;
            case 100018:
            case 100031:// 购买套餐
                // Both self (100018) and friend (100031) purchases land here; a "购买成功" message
                // means balance and points paid it all, any other message checks the order state.
                BuyPackageOrder order = JSON.parseObject(data.getData(), BuyPackageOrder.class);
                if (order != null) {
                    orderId = order.getOrdercode();
                    hasRedPackage = order.isRedpacketswitch();
                }
                if (data.getMessage() != null && "购买成功".equals(data.getMessage())) {
                    showOnlySureDialog();
                } else {
                    getOrderStatus(orderId);
                }
                break;
            case 100020:// 查询充值账号
                // Lookup succeeded, so the account is added to history. Points or another account
                // skip the voucher step and buy at once; only a self purchase without points
                // checks vouchers (100177).
                saveHistory("history", et_buy_time_phone);
                if (cbGoldCharge.isChecked() || !userName.equals(phoneNumber)) {
                    // 如果是为别人充值，或者使用金币充值
                    if (userName.equals(phoneNumber)) {
                        buyPackageForMe();
                    } else {
                        buyPackageForFriend();
                    }
                    return;
                } else {
                    getAvailableVorcher();
                }
                break;
            case 100022:// 上网登录
                // Network was opened for the device; the charge order is created now, with the
                // method that is checked.
                ToastUtil.showToast("已为您临时放通网络，请在3分钟内完成支付");
                if (rbAlipay.isChecked()) {
                    createAlipayOrder(orderId);
                } else if (rbWeixin.isChecked()) {
                    createWeixinOrder(orderId);
                }
                break;
            case 100030:// 订单状态
                // "WAITPAY" is left silently; only "SUCCESS" shows the success dialog and reloads
                // the list.
                if (data.getData().equals("WAITPAY")) {
                    break;
                }
                if (data.getData().equals("SUCCESS")) {
                    showOnlySureDialog();
                } else if (data.getData().equals("CLOSE")) {
                    ToastUtil.showToast("订单已关闭");
                } else if (data.getData().equals("WAITSEND")) {
                    ToastUtil.showToast("等待发货");
                }
                break;
            case 100041:
                signOnForWifi();
                break;
            case 100015:// 支付宝订单

                ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
                alipay = JSON.parseObject(data.getData(), AlipayEntity.class);

                AlipayUtil alipayUtil = new AlipayUtil(this);
                // Amount is needCharge with the amount format, the same value sent when the order
                // was created; alipayHandler gets the result.
                alipayUtil.pay(oname, oname, decimalFormat.format(needCharge), alipay.getTradeno(), alipayHandler, alipay.getFurl(), alipay.getBurl(), alipay.getSign());
                break;
            case 100045:// 微信订单
                ToastUtil.showToast("订单创建成功\n调起微信进行充值");
                weixinPay = JSON.parseObject(data.getData(), WeixinPayEntity.class);
                PayReq request = new PayReq();
                Log.e("微信充值,创建订单", ": " + data.getData());
                request.appId = weixinPay.getAppid();
                request.partnerId = weixinPay.getPartnerid();
                request.prepayId = weixinPay.getPrepayid();
                // Fixed package value the Weixin SDK expects; the other PayReq fields come from
                // the server reply, and the result returns through the broadcast handled by
                // mReceiver.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weixinPay.getNoncestr();
                request.timeStamp = weixinPay.getTimestamp();
                request.sign = weixinPay.getSign();
                weixinApi.sendReq(request);
                break;
            case 100138:// 红包订单状态
                // A won red packet with a parsable present shows the red-packet popup; any other
                // outcome shows the plain success dialog.
                final String result = CommonUtils.IsNullOrNot(data.getData());
                if ("SUCCESS".equals(result)) {
                    // 红包已中
                    RedPacketOrder entity = JSON.parseObject(data.getExtraData(), RedPacketOrder.class);
                    if (entity != null) {
                        showRedPackage(CommonUtils.IsNullOrNot(entity.getPresentname()));
                    } else {
                        showOnlySureDialog();
                    }

                } else {
                    // 红包未中或还未创建完成
                    showOnlySureDialog();
                }
                break;
            case 100179:// 是否显示随心套餐
                FreeStylePageEntity freeStylePageEntity = JSON.parseObject(data.getData(), FreeStylePageEntity.class);
                // When enabled, the current day count is priced and appended to the grid;
                // otherwise the adapter is rebuilt over the list as is.
                if ("true".equals(freeStylePageEntity.getValue())) {
                    mNetBusinessNew.getFreeStylePrice(et_pkg_input_day.getText().toString().trim(), new OnRequestComplete() {

                        @Override
                        public void onRequestSuccess(SimpleJsonData data) {
                            LogUtils.e("" + data.getData());
                            if (data.getResult() == 1) {
                                PackageInfo info = JSON.parseObject(data.getData(), PackageInfo.class);
                                packageList.add(info);
                                timeAdapter = new TimeAdapter(BuyPkgActivity.this, packageList, haveNewbie);
                                gvNetTimeList.setAdapter(timeAdapter);
                            }
                        }

                    });
                } else {
                    timeAdapter = new TimeAdapter(BuyPkgActivity.this, packageList, haveNewbie);
                    gvNetTimeList.setAdapter(timeAdapter);
                }
                // Overrides the default selection with the last package whose name contains
                // "30元50天上网套餐", if any.
                for (int i = 0; i < packageList.size(); i++) {
                    if (packageList.get(i).getOname().contains("30元50天上网套餐")) {
                        packageInfo = packageList.get(i);
                    }
                }
                break;
            case 100164:// 刮刮卡数量
                // Only the first reply after isFirst is set stores the card count; later replies
                // are ignored.
                if (isFirst) {
                    isFirst = false;
                    int numStr = Integer.parseInt(data.getData());
                    cardNum = numStr;
                }
                break;
            case 100177:// 可用代金券
                // With usable vouchers, the right button opens PayVoucherActivity with the
                // vouchers and the selected package, and the left button buys without one; with
                // none, the purchase goes ahead directly.
                List<CashCouponInfo> cashCouponInfos = JSON.parseArray(data.getData(), CashCouponInfo.class);
                if (cashCouponInfos != null && cashCouponInfos.size() > 0) {
                    LikeIOSDialog iosDialog = new LikeIOSDialog(mContext, "温馨提示",
                            "圣上，小优发现您还有代金券未使用，是否现在使用？", "以后再说", "立即前往");
                    iosDialog.show();
                    iosDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                        @Override
                        public void clickRight() {
                            Intent intent = new Intent(BuyPkgActivity.this, PayVoucherActivity.class);
                            intent.putExtra("arg1", (ArrayList<CashCouponInfo>) cashCouponInfos);
                            intent.putExtra("PackageInfo", packageInfo);
                            startActivity(intent);
                        }
                    });
                    iosDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            selectChargeType();
                        }
                    });
                } else {
                    selectChargeType();
                }
                break;
        }

    }

    /**
     * Own account buys with request 100018, any other account with 100031 and a friendusername
     * parameter.
     */
    private void selectChargeType() {
        if (userName.equals(phoneNumber)) {
            buyPackageForMe();
        } else {
            buyPackageForFriend();
        }
    }

    /**
     * Error replies by request code; result 6 for the account lookup and the buy request is
     * treated as a normal next step, not as an error.
     */
    @Override
    protected void reqeustFailure(int reqCode, SimpleJsonData data) {
        switch (reqCode) {
            // The first failure while isFirst is set only clears it; later failures show the
            // purchase result dialog with that reply.
            case 100164:
                if (isFirst) {
                    isFirst = false;
                } else {
                    showSuccessDialg(data);
                }
                break;
            case 100020:
                // Result 6 from the lookup continues the purchase exactly like a success reply;
                // other results just show the server message when it is not blank.
                if (data.getResult() == 6) {
                    saveHistory("history", et_buy_time_phone);
                    if (cbGoldCharge.isChecked() || !userName.equals(phoneNumber)) {
                        // 如果是为别人充值，或者使用金币充值
                        if (userName.equals(phoneNumber)) {
                            buyPackageForMe();
                        } else {
                            buyPackageForFriend();
                        }
                        return;
                    } else {
                        getAvailableVorcher();
                    }
                } else {
                    if (!data.getMessage().trim().equals(""))
                        ToastUtil.showToast(data.getMessage());
                }
                break;
            case 100017:
                // Without fresh user info, the cached UserInfo supplies points and balance so
                // amounts can still be computed.
                userInfo = SharePreUtil.getInstance().getUserInfo();
                if (userInfo != null) {
                    myPoints = userInfo.getPoints();
                    myBalance = Double.parseDouble(userInfo.getBalance());
                    tv_my_balance.setText(myBalance + "元");
                    setGoldStatus();
                }
                break;
            case 100018:
            case 100031:
                // Result 6 means the order exists but needs a third-party payment; the toast only
                // fires when neither Alipay nor Weixin is checked.
                if (data.getResult() == 6) {
                    if (!rbAlipay.isChecked() && !rbWeixin.isChecked()) {
                        ToastUtil.showToast("您的余额不足，请选择其他支付方式！");
                    }
                    BuyPackageOrder order = JSON.parseObject(data.getData(), BuyPackageOrder.class);
                    if (order != null) {
                        orderId = order.getOrdercode();
                        hasRedPackage = order.isRedpacketswitch();
                        oname = order.getOname();
                        // Without an order code nothing can be charged, so the flow stops here.
                        if (TextUtils.isEmpty(orderId)) {
                            ToastUtil.showToast("订单返回错误");
                            return;
                        }
                        // The CheckThread result decides whether to charge at once or sign onto
                        // Wi-Fi first.
                        checkNet();
                    } else {
                        ToastUtil.showToast("订单返回错误");
                    }
                } else {
                    // Result 99 shows the server message with a hint to contact support; other
                    // results are silent.
                    if (data.getResult() == 99) {
                        ToastUtil.showToast(data.getMessage() + ",请咨询客服");
                    }
                }
                break;
            case 100022:
                showNoNetDialog();
                break;
            case 100138:
                showOnlySureDialog();
                break;
            case 100044:
                showReloadView(R.drawable.exception_no_net_page);
                break;
            // Result 2 from the time extension still goes on to Wi-Fi sign-on; any other failure
            // shows the no-network dialog.
            case 100041:
                if (data.getResult() == 2) {
                    signOnForWifi();
                } else {
                    showNoNetDialog();
                }
                break;
            case 100177:
                selectChargeType();
                break;
        }
    }

    /*
     * 设置显示文本
     */

    private void setGoldStatus() {
        // Recomputes the split for the selected package and rewrites the price line and the points
        // label; it waits until both the package and user info are loaded.
        if (packageInfo == null || userInfo == null) {
            return;
        }
        if (isCustomPkg) {
            pakPrice = Double.parseDouble(packageInfo != null ? packageInfo.getPrice() : "0");
        } else {
            pakPrice = Double.parseDouble(packageInfo != null ? packageInfo.getPrice() : "0");
        }

        setValue();
        // E.g. price 10 and needCharge 2 reads "价格：10.00元 抵扣：8.00元 待付：2.00元", the deduction being
        // the price minus what is still to pay.
        tv_wifi_need_pay.setText("价格：" + keepTwoDecimal(pakPrice) + "元 抵扣：" + keepTwoDecimal(pakPrice - needCharge) + "元 待付：" + keepTwoDecimal(needCharge) + "元");
        // Shows the points value capped at the price, e.g. 500 points for a 10-yuan package offers
        // 5.00 yuan, while 1500 points offers 10.00.
        if (userInfo.getPoints() <= pakPrice * ratio) {
            cbGoldCharge.setText("您有" + userInfo.getPoints() + "金币,本次可抵扣" + StringUtil.stringToMoney(String.valueOf(keepTwoDecimal(myPoints / ratio))) + "元");
        } else {
            cbGoldCharge.setText("您有" + userInfo.getPoints() + "金币,本次可抵扣" + StringUtil.stringToMoney(String.valueOf(keepTwoDecimal(pakPrice))) + "元");
        }
    }

    /**
     * Always two decimals, e.g. 8 gives "8.00" and 2.5 gives "2.50".
     */
    private String keepTwoDecimal(double result) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(result);
    }

    /**
     * Picks the after-purchase screen: a scratch-card offer, then for help purchases a plain
     * dialog, then a red-packet check, then a dialog chosen by the package's duobao key and the
     * reply's extra data.
     */
    private void showSuccessDialg(SimpleJsonData data) {
        // Packages priced 50 or more with a positive count in the reply offer the scratch card and
        // end here; a null count is read as 0.
        if (Float.parseFloat(packageInfo.getPrice()) >= 50 && Integer.parseInt(data.getData() == null ? "0" : data.getData()) > 0) {
            OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "购买成功",
                    "优信君给您送了一张刮刮卡，请前往刮奖！", "立即使用", true);
            dialog.show();
            dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
                @Override
                public void clickSure() {
                    ScratchCardActivity.startScratchActivity(BuyPkgActivity.this);
                }
            });
            return;
        }
        // A gift purchase clears the seen-offer flag in SharePreUtil.
        if (buyGift) {
            SharePreUtil.getInstance().setHasSeeYouhui(false);
        }
        if (isHelp) {
            showOnlySureDialog();
        } else {
            if (hasRedPackage) {
                getRedpackageOrderStatus(orderId);
            } else {
                String duobaoproductkey = CommonUtils.IsNullOrNot(packageInfo.getDuobaoproductkey());
                String extraDateStr = CommonUtils.IsNullOrNot(data.getExtraData());
                LikeIOSDialog iosDialog = null;
                // Three dialogs cover key only, key plus "sendMiaoshaVipCoupon", and that marker
                // only; with neither, the plain dialog is used.
                if (!TextUtils.isEmpty(duobaoproductkey) && !"sendMiaoshaVipCoupon".equals(extraDateStr)) {
                    String content = "购买成功！您获得" + packageInfo.getOname() + "夺宝兑换券，可在购买时长-右上角福利礼盒查看。是否现在就去夺宝？";
                    iosDialog = new LikeIOSDialog(mContext, "温馨提示", content, "稍后夺宝", "立即夺宝");
                    iosDialog.show();
                } else if (!TextUtils.isEmpty(duobaoproductkey) && "sendMiaoshaVipCoupon".equals(extraDateStr)) {
                    String content = "购买成功！恭喜您获取VIP秒杀资格券和" + packageInfo.getOname() + "夺宝兑换券，可在购买时长-右上角福利礼盒查看。是否现在就去使用？";
                    iosDialog = new LikeIOSDialog(mContext, "温馨提示", content, "稍后使用", "立即使用");
                    iosDialog.show();
                }  else if (TextUtils.isEmpty(duobaoproductkey) && "sendMiaoshaVipCoupon".equals(extraDateStr)) {
                    String content = "购买成功！恭喜您获取VIP秒杀资格券，是否现在就去超低价秒杀？";
                    iosDialog = new LikeIOSDialog(mContext, "温馨提示", content, "稍后秒杀", "立即秒杀");
                    iosDialog.show();
                }  else {
                    showOnlySureDialog();
                }
                // Every button closes the tracked activities through ActivityManagers; only the
                // right one then opens DuoYiyuanActivity with arg1 -1.
                if (iosDialog != null) {
                    iosDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                        @Override
                        public void clickCancel() {
                            ActivityManagers.clearList();
                        }
                    });
                    iosDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            ActivityManagers.clearList();
                        }
                    });
                    iosDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                        @Override
                        public void clickRight() {
                            ActivityManagers.clearList();
                            Intent intent = new Intent(mContext, DuoYiyuanActivity.class);
                            intent.putExtra("arg1", -1);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

    }

    /**
     * Also reloads the package list, which requests user info again and refreshes points and
     * balance after the purchase.
     */
    private void showOnlySureDialog() {
        new OnlySureBtnDialog(mContext, "购买成功", true).show();
        getPackageList();
    }

    /**
     * 查询充值账号
     */

    private void doFindUserReq(String username) {
        // Checks the account before buying; the reply arrives as 100020 in reqeustSuccess, or in
        // reqeustFailure.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        mNetBusinessNew.getUserTrueName(100020, params, baseHandler);
    }

    /**
     * 获取用户可选用的代金券
     */
    private void getAvailableVorcher() {
        // Vouchers are looked up for the logged-in user and the selected package id; only self
        // purchases reach this.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("packageid", packageInfo.getGroupid()));
        mNetBusinessNew.getAvailableVorcher(100177, params, baseHandler);
    }

    /**
     * 获取刮刮卡数量
     */
    private void getScratchCardNum() {
        // Sends an empty parameter list; the count arrives as 100164.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mNetBusinessNew.getScratchCardNum(100164, params, baseHandler);
    }

    /**
     * 查询用户信息
     */
    private void getUserInfo() {
        // Without network the reload page appears; the reply (100017) loads points and balance.
        if (!hasNetBeforeCall()) {
            showReloadView(R.drawable.exception_no_net_page);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mUserBusiness.getUserInfo(100017, params, baseHandler, true);
    }

    /**
     * 为自己购买套餐
     */
    private void buyPackageForMe() {
        // setValue runs again right before the request, so the amounts sent match the current
        // checkbox state.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        setValue();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packageid", packageInfo.getGroupid()));
        // Points and balance are sent in the amount format; needCharge is not sent here but is
        // charged later by the Alipay or Weixin order.
        params.add(new BasicNameValuePair("points", StringUtil.stringToMoney(decimalFormat.format(needGold))));
        params.add(new BasicNameValuePair("balance", StringUtil.stringToMoney(decimalFormat.format(needBalancePay))));
        // Only the free-style package sends a day count.
        if (isCustomPkg) {
            params.add(new BasicNameValuePair("days", "" + day));
        }
        mUserBusiness.buyPackage(100018, params, baseHandler);
    }

    /**
     * 为自己的朋友点击购买套餐
     */
    private void buyPackageForFriend() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        setValue();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packageid", packageInfo.getGroupid()));
        params.add(new BasicNameValuePair("points", StringUtil.stringToMoney(decimalFormat.format(needGold))));
        // Same parameters as the self purchase plus the target account.
        params.add(new BasicNameValuePair("friendusername", phoneNumber));
        params.add(new BasicNameValuePair("balance", StringUtil.stringToMoney(decimalFormat.format(needBalancePay))));
        if (isCustomPkg) {
            params.add(new BasicNameValuePair("days", "" + day));
        }
        mUserBusiness.buyPackageForFriend(100031, params, baseHandler);
    }

    /**
     * Asks the server to extend the Wi-Fi time (100041); without network it shows both the toast
     * and the no-network dialog.
     */
    private void add2Minutes() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            showNoNetDialog();
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mUserBusiness.add2Minutes(100041, params, baseHandler);
    }

    /**
     * 用户登陆请求
     */
    private void signOnForWifi() {
        // Signs onto Wi-Fi with the stored credentials, the Wi-Fi MAC and the pairs CheckThread
        // took from the captive redirect, so it must run after a check that filled lstACPairMap.
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
        params.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
        params.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
        params.addAll(lstACPairMap);
        mUserBusiness.onekeyToNet(100022, params, baseHandler);
    }

    /**
     * 创建支付宝订单
     */
    private void createAlipayOrder(String ordercode) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        // Nothing is left for the third party when points and balance cover the price, so no
        // charge order is made; dismissLoading clears any spinner left from the earlier request.
        if (needCharge <= 0) {
            ToastUtil.showToast("金额太少，无法充值");
            dismissLoading();
            return;
        }
        showLoading("创建支付宝订单...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The amount is the needCharge computed by the last setValue; odesc carries the order name
        // from the buy reply.
        params.add(new BasicNameValuePair("amount", decimalFormat.format(needCharge)));
        params.add(new BasicNameValuePair("odesc", oname));
        params.add(new BasicNameValuePair("chargetype", "BUY"));
        params.add(new BasicNameValuePair("ordercode", ordercode));
        mUserBusiness.chargeByAlipay(100015, params, baseHandler);
    }

    /**
     * 创建微信订单
     */
    private void createWeixinOrder(String ordercode) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        // Same guard as the Alipay order: zero or negative third-party amounts create nothing.
        if (needCharge <= 0) {
            ToastUtil.showToast("金额太少，无法充值");
            dismissLoading();
            return;
        }
        showLoading("创建微信订单...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("amount", decimalFormat.format(needCharge)));
        params.add(new BasicNameValuePair("odesc", oname));
        params.add(new BasicNameValuePair("chargetype", "BUY"));
        params.add(new BasicNameValuePair("ordercode", ordercode));
        mUserBusiness.chargeByWeixin(100045, params, baseHandler);
    }

    /**
     * 获取红包订单状态
     */
    private void getRedpackageOrderStatus(String ordercode) {
        // The package order code is sent as taocanordercode; the reply is 100138.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("taocanordercode", ordercode));
        mUserBusiness.getRedpackageOrderStatus(100138, params, baseHandler);
    }

    /**
     * 查询订单状态
     */
    private void getOrderStatus(String ordercode) {
        // Called after Alipay returns, after a Weixin success broadcast and when a buy reply is
        // not a direct success; the reply is 100030.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("正在查询订单状态...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ordercode", ordercode));
        mUserBusiness.getOrderStatus(100030, params, baseHandler);
    }

    /**
     * Posts key "freestylepackage" to the settings endpoint, adding the helped account in help
     * mode; the reply reaches reqeustSuccess or reqeustFailure through the given handler as
     * requestCde.
     */
    public void getValue(int requestCde, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/setting/getValue";// URL
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", "freestylepackage"));
        if (isHelp) {
            params.add(new BasicNameValuePair("helpbuyusername", getIntent().getStringExtra("phoneNumber")));
        }
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        new BaseHttpCallbackNew().requestWithAutoLogin(HttpRequest.HttpMethod.POST, url, request, requestCde, handler, false, false, false, this);
    }

    @Override
    public void reloadData() {
        // Reload page retry; re-runs the whole startup chain.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        getPackageList();
    }

    private void showNoNetDialog() {
        // Left button opens system settings; right button opens FindYouFenActivity for a friend to
        // pay. Outside taps do not close it.
        LikeIOSDialog iosDialog = new LikeIOSDialog(mContext, "        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：\n1.关闭WiFi开启流量完成支付\n2.如手机无流量，可找朋友代付", "去设置", "朋友代付", 3);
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
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

    }

    /**
     * A new thread each time; if a check is still running, the lock in run makes the new one exit
     * without posting a result.
     */
    private void checkNet() {
        new CheckThread().start();
    }

    /**
     * 检测当前网络能否上网，未认证时从重定向地址中取出认证参数
     */
    public class CheckThread extends Thread {
        /**
         * Fetches the check site without following redirects and returns STATUS_ONLINE,
         * STATUS_OFFLINE with lstACPairMap refilled, or STATUS_ROUTEERROR on exceptions.
         */
        public int testCanConnectInternet() {
            // Also the result for any other status code, an empty 200 body, or a redirect without
            // a Location header.
            int result = STATUS_ROUTEERROR;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(CheckNetUtil.getConnectWebsite());
                HttpParams httpParams = httpClient.getParams();
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                // Redirects are turned off so a 301 or 302 from a captive portal can be inspected
                // instead of followed.
                httpParams.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
                HttpResponse response = httpClient.execute(httpGet);
                if (response != null) {
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String strResult = EntityUtils.toString(response.getEntity());
                        if (!TextUtils.isEmpty(strResult)) {
                            // A 200 body that is a script redirect counts as offline; its query
                            // string, from the first '?' to the closing "'</script>", is split
                            // into the sign-on pairs.
                            if (strResult.startsWith("<script>self.location.href='") || strResult.startsWith("<script>top.self.location.href='")) {
                                strResult = strResult.substring(strResult.indexOf("?") + 1, strResult.lastIndexOf("'</script>"));
                                String pairs[] = strResult.split("&");
                                lstACPairMap.clear();
                                for (int i = 0, length = pairs.length; i < length; i++) {
                                    // Example: "a=1&b=2" gives two pairs. A piece with no '='
                                    // throws on items[1] and is skipped. In "a=b=c", "b=c" is
                                    // kept as the value.
                                    String[] items = pairs[i].split("=", 2);
                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(items[0], items[1]));
                                    } catch (Exception e) {
                                        LogUtils.e("" + e.getMessage());
                                    }
                                }
                                result = STATUS_OFFLINE;
                            } else {
                                result = STATUS_ONLINE;
                            }
                        }
                    } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
                        // Only a redirect whose Location passes isYourWiFiLocation counts as
                        // offline and yields pairs; any other redirect target counts as online.
                        String redirectUrl = getRedirectUrl(response);
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            if (CheckNetUtil.isYourWiFiLocation(redirectUrl)) {
                                redirectUrl = redirectUrl.substring(redirectUrl.indexOf("?") + 1);
                                String pairs[] = redirectUrl.split("&");
                                lstACPairMap.clear();
                                for (int i = 0, length = pairs.length; i < length; i++) {
                                    String[] items = pairs[i].split("=", 2);
                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(items[0], items[1]));
                                    } catch (Exception e) {
                                        LogUtils.e("" + e.getMessage());
                                    }
                                }
                                result = STATUS_OFFLINE;
                            } else {
                                result = STATUS_ONLINE;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Timeouts are 10 seconds for connect and read; a failure lands here as a routing
                // error, which the handler treats like offline.
                result = STATUS_ROUTEERROR;
            } finally {
                // Releases the client's connections on every path, including the exception path.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

        public void run() {
            // tryLock makes overlapping checks skip rather than queue, so only one result is
            // posted at a time.
            if (lock.tryLock()) {
                checkstatus = testCanConnectInternet();
                handler.sendEmptyMessage(NETWORK_CHECK_NET);
                lock.unlock();
            }
        }
    }

    /**
     * Returns the first Location header, matched ignoring case, or null when there is none.
     */
    private String getRedirectUrl(HttpResponse res) {
        Header[] hs = res.getAllHeaders();
        String rtnHeader = null;
        int i = 0;
        while (i < hs.length) {
            Header h = hs[i];
            if ("location".equalsIgnoreCase(h.getName())) {
                rtnHeader = h.getValue();
                break;
            }
            i++;
        }
        return rtnHeader;
    }

    /**
     * what code of the message CheckThread posts to handler.
     */
    public static final int NETWORK_CHECK_NET = 1004;
    /**
     * Status values returned by testCanConnectInternet and stored in checkstatus.
     */
    public static final int STATUS_ONLINE = 1002;// 获取内容
    public static final int STATUS_OFFLINE = 1001;// 获取到重定向地址
    public static final int STATUS_ROUTEERROR = 1003;// 获取内容错误-路由器本身错误
    /**
     * Held by CheckThread.run while a check runs.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Query pairs taken from the captive portal redirect; cleared and refilled by each offline
     * check and appended to the signOnForWifi request.
     */
    private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    /**
     * Handles the result broadcast from the Weixin callback screen; "weixinpay" 0 checks the order
     * state, and any other value or a missing extra, which defaults to 1, only hides the spinner.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weixin_pay_callback")) {
                int extra = intent.getIntExtra("weixinpay", 1);
                if (extra == 0) {// 成功
                    getOrderStatus(orderId);
                } else {
                    dismissLoading();// 失败
                }
            }
        }
    };

    /*
     * 红包
     */
    private void showRedPackage(String presentName) {
        // The popup is built once and reused; on later calls only the dismiss listener, placement
        // and opening animation are set again.
        if (mRedPkgPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.view_pop_show_red_pkg, null, false);
            ivOpenRedpkg = (ImageView) contentView.findViewById(R.id.ivOpenRedpkg);
            ivGetRedPkgSuc = (ImageView) contentView.findViewById(R.id.ivGetRedPkgSuc);
            rlGetRedPkgSuc = (RelativeLayout) contentView.findViewById(R.id.rlGetRedPkgSuc);
            TextView tvGetRedPkgSuc = (TextView) contentView.findViewById(R.id.tvGetRedPkgSuc);
            tvGetRedPkgSuc.setText("福星高照！\n恭喜您获得" + presentName);
            // Tapping the envelope hides it and plays the success animation on the prize panel;
            // fillAfter keeps its end state.
            ivOpenRedpkg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ivOpenRedpkg.setVisibility(View.GONE);
                    rlGetRedPkgSuc.setVisibility(View.VISIBLE);
                    AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.open_red_package_suc_anim);
                    animation.setFillAfter(true);
                    rlGetRedPkgSuc.startAnimation(animation);
                }
            });
            // Closing the prize dismisses the popup and closes the tracked activities.
            ivGetRedPkgSuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRedPkgPopup.dismiss();
                    ActivityManagers.clearList();
                }
            });
            mRedPkgPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Puts the popup back to the unopened envelope after each dismissal, so the next show
        // starts from the start.
        mRedPkgPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivOpenRedpkg.setVisibility(View.VISIBLE);
                rlGetRedPkgSuc.setVisibility(View.GONE);
            }
        });
        // Shown full screen at the top of llParent, with the envelope animation not kept after it
        // ends.
        mRedPkgPopup.showAtLocation(llParent, Gravity.TOP, 0, 0);
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.open_red_package_anim);
        animation.setFillAfter(false);
        ivOpenRedpkg.startAnimation(animation);
    }
}
