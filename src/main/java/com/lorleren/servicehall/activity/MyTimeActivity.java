/*
 * Shows the account type and remaining time for Wi-Fi and TV service. onStart requests the user
 * profile (id 100017); success caches and displays it, while a failure or empty response displays
 * the cached profile. showUserinfo then queries the AP free status (id 100181) with phoneMac; a
 * FREE answer overrides the Wi-Fi labels. A failure with result 2 tries to bind the phone MAC to
 * the stored AP MAC, but only when the phone's number is 1 to 3 above the AP's. After a successful
 * bind the status is queried again.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles clicks from the buy-time text, which opens BuyPkgActivity.
 */
public class MyTimeActivity extends BaseActivityNew implements View.OnClickListener {
    private TextView tvAccountType1, tvAccountType2;
    private TextView tvNetTime, tvTVTime;
    // 购买时长
    private TextView tvBuyTime;

    private UserBusiness mUserBusiness;
    private NetBusinessNew mNetBusinessNew;

    /**
     * Set only in onCreate, and only when connected to Wi-Fi on the SSID checked there; otherwise
     * it stays null. It is sent as "portalmac" in the status query and as the phone MAC when
     * binding.
     */
    private String phoneMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_time);
        setTitleText("我的时长");
        mUserBusiness = new UserBusiness(mContext);
        mNetBusinessNew = new NetBusinessNew(mContext);
        initViews();
        // The SSID is compared ignoring case.
        if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
            phoneMac = NetUtil.getMacForWifi();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested in onStart rather than onCreate, so returning from BuyPkgActivity refreshes
        // the displayed time.
        getUserInfo();
    }

    private void initViews() {
        tvAccountType1 = (TextView) findViewById(R.id.tvAccountType1);
        tvAccountType2 = (TextView) findViewById(R.id.tvAccountType2);
        tvNetTime = (TextView) findViewById(R.id.tvNetTime);
        tvTVTime = (TextView) findViewById(R.id.tvTVTime);
        tvBuyTime = (TextView) findViewById(R.id.tv_gouWiFi);
        tvBuyTime.setOnClickListener(this);
    }

    private void showUserinfo(UserInfo userInfo) {
        // Type 3 or 0 counts as free with unlimited Wi-Fi; any other type shows the remaining time
        // formatted from getWifidate.
        if (userInfo.getType() == 3 || userInfo.getType() == 0) {
            tvAccountType1.setText("账户类型：免费用户");
            tvNetTime.setText("不限");
        } else {
            tvAccountType1.setText("账户类型：付费用户");
            tvNetTime.setText(TimeUtil.getDayTime(userInfo.getWifidate()));
        }

        // TV service is free only when tvtype is exactly "FREE" (case-sensitive).
        if (userInfo.getTvtype().equals("FREE")) {
            tvTVTime.setText("不限");
            tvAccountType2.setText("账户类型：免费用户");
        } else {
            tvTVTime.setText(TimeUtil.getDayTime(userInfo.getTvdate()));
            tvAccountType2.setText("账户类型：付费用户");
        }

        // The AP status query follows every display, including the cached fallback, so its result
        // can override the Wi-Fi labels set above.
        getAPFreeStatus(phoneMac);
    }

    private void getUserInfo() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
        } else {
            showLoading("加载中...");
            List<NameValuePair> params = new ArrayList<>();
            mUserBusiness.getUserInfo(100017, params, baseHandler, false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gouWiFi:
                Intent intent = new Intent(this, BuyPkgActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void reqeustSuccess(int actionId, SimpleJsonData data) {

        switch (actionId) {
            case 100017:
                // An empty response leaves the cache untouched and displays the cached profile
                // instead.
                UserInfo userInfo = JSON.parseObject(data.getData(), UserInfo.class);
                if (userInfo == null) {
                    userInfo = SharePreUtil.getInstance().getUserInfo();
                    showUserinfo(userInfo);
                } else {
                    SharePreUtil.getInstance().setUserInfo(userInfo);
                    showUserinfo(userInfo);
                }
                break;
            case 100181:
                // 查询AP是否为免费用户，免费用户显示不限
                if (data.getResult() == 1 && data.getData().equals("FREE")) {
                    // For any other answer, the labels set by showUserinfo remain.
                    tvAccountType1.setText("账户类型：免费用户");
                    tvNetTime.setText("不限");
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void reqeustFailure(int actionId, SimpleJsonData data) {
        switch (actionId) {
            case 100017:
                // On a failed profile request the cached profile is shown, and that still triggers
                // the AP status query.
                showUserinfo(SharePreUtil.getInstance().getUserInfo());
                break;
            case 100181:
                // Only result 2 starts the binding attempt; other status failures change nothing
                // on screen.
                if (data.getResult() == 2) {
                    ToastUtil.showToast("未绑定");
                    // 尝试绑定
                    dealYouaMAC(SharePreUtil.getInstance().getYouAMac(), phoneMac);
                }
                break;
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * 查询AP是否为免费用户接口
     */
    public void getAPFreeStatus(String mac) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("portalmac", mac));
        mUserBusiness.getAPFreeStatus(100181, params, baseHandler);
    }

    // 绑定MAC
    private void bindMac(String phoneMac) {
        // The bind request goes straight to the host URL through BaseHttpCallbackNew, not through
        // UserBusiness and baseHandler, so its outcome never reaches reqeustSuccess or
        // reqeustFailure.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("portalmac", SharePreUtil.getInstance().getYouAMac()));
        params.add(new BasicNameValuePair("apappmac", phoneMac));

        String url = Constants.NEW_HOST_URL + "/rest/v1/bindapmac";
        RequestParams mRequestParams = new RequestParams("utf-8");
        mRequestParams.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(url, mRequestParams, new OnRequestComplete() {

            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                // On success the status is queried again, so a now-bound free AP updates the
                // labels. This uses the method's own phoneMac parameter, which shadows the field.
                getAPFreeStatus(phoneMac);
            }

            @Override
            public void onRequestFailed(SimpleJsonData data) {
                super.onRequestFailed(data);
            }
        });
    }

    private long getApMacNumber(String mac) {
        // 去掉分隔符和第一个字节，其余部分按十六进制转为long，解析失败返回0
        String str = mac.replace(":", "").replace("-", "").replace(" ", "").replace(".", "").substring(2, mac.replace(":", "").replace("-", "").replace(" ", "").replace(".", "").length());
        // Example: "00:11:22:33:44:05" becomes "001122334405", then "1122334405" after the first
        // byte is dropped, and is parsed as hex. A phone ending in 06 therefore yields a number
        // one higher. Unparseable text returns 0, which dealYouaMAC treats as no match.
        long num = 0;
        try {
            num = Long.parseLong(str, 16);
        } catch (Exception e) {
        }
        return num;
    }

    // 处理APMAC和手机MAC
    private void dealYouaMAC(String APMAC, String PHONEMAC) {
        Log.e("1", "APMAC = " + APMAC + ", PHONEMAC = " + PHONEMAC);

        // 保存APMac
        SharePreUtil.getInstance().setAPMac(APMAC);
        // 取APMAC和手机MAC的十六进制转long算差值，差值为1、2或3时调用绑定接口
        if (!TextUtils.isEmpty(APMAC) && !APMAC.equals("00:00:00:00:00:00")) {
            if (!TextUtils.isEmpty(PHONEMAC) && !PHONEMAC.equals("00:00:00:00:00:00")) {
                // Both addresses are converted the same way, so only their bytes after the first
                // are compared.
                long apmacL = getApMacNumber(APMAC);
                long phonemacL = getApMacNumber(PHONEMAC);
                if (apmacL != 0 && phonemacL != 0) {
                    // The phone number must exceed the AP number by exactly 1, 2 or 3. AP ...:05
                    // with phone ...:07 binds, while phone ...:05 or ...:04 does not.
                    if (apmacL + 1 == phonemacL || apmacL + 2 == phonemacL || apmacL + 3 == phonemacL) {
                        // 处理绑定MAC
                        bindMac(PHONEMAC);
                    }
                }
            }
        }
    }
}
