/*
 * Presenter behind the network fragment. Each public method handles one click or startup action:
 * it checks the stored login flag through SharePreUtil, often checks connectivity and the current
 * Wi-Fi SSID, and then opens an activity, shows a dialog, or calls NetModel or NetBusinessNew and
 * handles the SimpleJsonData in an OnRequestComplete callback. The fragment is kept as netview,
 * and its mActivity serves as the Context throughout. Acceleration runs as a chain: upSpeed, a
 * CheckThread probe, isFreeAccelerate, a confirm dialog, deductGold, then upLoadWifiLinkState.
 * Failures along that chain re-enable the accelerate button through
 * setBtnWifiAccelerateClickable(true).
 */
package com.lorleren.servicehall.mvp.netconnect.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.BuyNewOnlyPackage;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.EarnPointsActivity;
import com.lorleren.servicehall.activity.HaveNoPackageActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.dailytasks.DailyTasksActivity;
import com.lorleren.servicehall.mvp.luckturnplate.LuckTurnplateActivity;
import com.lorleren.servicehall.mvp.netconnect.NetFragmentNewest;
import com.lorleren.servicehall.mvp.netconnect.model.NetModel;
import com.lorleren.servicehall.mvp.netconnect.view.CheckNetSpeedActivity;
import com.lorleren.servicehall.mvp.phonerecharge.PhoneRechargeActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.NetStatusUtil;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.tool.WifiAdmin;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetPresenter {
    /**
     * Fragment being driven. Its public mActivity is read on nearly every call, and several
     * methods return early when it is null.
     */
    private NetFragmentNewest netview;
    /**
     * One model instance, created with the presenter and reused for every request here except
     * getSceneByIp, which builds its own NetBusinessNew.
     */
    private NetModel netModel = new NetModel();

    public NetPresenter(NetFragmentNewest netview) {
        this.netview = netview;
    }

    public void enterBuyTime() {
        // Returns silently without an activity, because every branch below uses it as the Context
        // for intents or toasts.
        if (netview.mActivity == null) {
            return;
        }
        // Login gate shared by the enter methods: a user who is not logged in is sent to
        // LoginActivity and nothing else happens.
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            //购买上网包
            TongjiParams.umengClickBuyWifiTime(netview.mActivity);
            // Offline users get a toast before any loading indicator is shown or any request is
            // sent.
            Boolean hasnet = hasNetBeforeCall();
            if (!hasnet) {
                ToastUtil.showToast("请先连接网络");
                return;
            }
            netview.showLoading("加载中...");
            netModel.getUserPackages(new OnRequestComplete() {
                @Override
                public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                    // The server reports a user who has never connected through this exact message
                    // text, so only an exact match opens HaveNoPackageActivity. Any other
                    // successful reply, including one with a null message, opens BuyPkgActivity.
                    if (simpleJsonData.getMessage() != null && ("该用户未连接过yourwifi,无法获得套餐信息,请先登录yourwifi").equals(simpleJsonData.getMessage())) {
                        Intent intent = new Intent(netview.mActivity, HaveNoPackageActivity.class);
                        netview.mActivity.startActivity(intent);
                    } else {
                        netview.mActivity.startActivity(new Intent(netview.mActivity, BuyPkgActivity.class));
                    }
                }
            });

        }
    }

    /**
     * Wraps NetStatusUtil.checkNetworkInfo as a boxed Boolean that is always true or false, never
     * null, so callers can unbox it with !.
     */
    protected Boolean hasNetBeforeCall() {
        if (!NetStatusUtil.checkNetworkInfo()) {
            return false;
        }
        return true;
    }

    /**
     * Records the click through TongjiParams, then applies the usual null-activity and login
     * checks before opening EarnPointsActivity.
     */
    public void enterEarnPoint() {
        TongjiParams.umengClickNetFragmentEarnPoints(netview.mActivity);
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            netview.mActivity.startActivity(new Intent(netview.mActivity, EarnPointsActivity.class));
        }
    }

    public void enterDuoBao() {
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else if (!SharePreUtil.getInstance().getYiyuanAgreement()) {
            DialogUtil.showYiyuanAgreementDialog(netview.mActivity, new DialogUtil.OnSureClickListener() {
                @Override
                public void clickSure() {
                    netview.mActivity.startActivity(new Intent(netview.mActivity, DuoYiyuanActivity.class).putExtra("arg1", -1));
                }
            });
        } else {
            netview.mActivity.startActivity(new Intent(netview.mActivity, DuoYiyuanActivity.class).putExtra("arg1", -1));
        }
    }

    public void enterWelfareGitBox() {
        TongjiParams.umengClickWelfareBox(netview.mActivity);
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            // Started for a result with request code 1, so the reply reaches the host activity's
            // onActivityResult.
            netview.mActivity.startActivityForResult(new Intent(netview.mActivity, WelfareGiftBoxActivity.class), 1);
        }
    }

    /**
     * 选择客服服务
     */
    public void selectServiceMode() {
        // Inflated with a null parent, because the view is attached to the dialog below rather
        // than to a layout.
        View view = LayoutInflater.from(netview.mActivity).inflate(R.layout.dialog_select_kefu, null);
        // setContentView comes after show(), so the custom layout replaces the content that
        // AlertDialog installs when it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(netview.mActivity).show();
        // Touches outside the dialog don't close it. The close icon and the two contact rows
        // dismiss it explicitly.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        LinearLayout tvDlgPhoneKefu = (LinearLayout) view.findViewById(R.id.tv_dlg_phone_kefu);
        LinearLayout tvDlgQQKefu = (LinearLayout) view.findViewById(R.id.tv_dlg_qq_kefu);
        ImageView ivDlgClose = (ImageView) view.findViewById(R.id.iv_dlg_close);
        tvDlgQQKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick debounces taps, so a rapid second tap returns before anything is
                // launched twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (null == netview.mActivity) return;

                // The contact value comes from string resources and is passed to CommonUtils,
                // which copies it and opens the chat app.
                String uin = netview.mActivity.getResources().getString(R.string.youxin_kefu_qq);
                CommonUtils.copyServerQQAndOpenQQ(uin);
                dialog.dismiss();
            }
        });
        tvDlgPhoneKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (null == netview.mActivity) return;

                // Same debounce and null check as the other row; the number from resources is
                // handed to Tools.dialNumber before the dialog closes.
                String youxin_kefu_number = netview.mActivity.getResources().getString(R.string.youxin_kefu_number);
                Tools.dialNumber(netview.mActivity, youxin_kefu_number);
                dialog.dismiss();
            }
        });
        ivDlgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void enterDailyTask() {
        // Records the click, then uses the same null-activity and login gate before opening
        // DailyTasksActivity.
        TongjiParams.umengClickNetPageDailyTask(netview.mActivity);
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            netview.mActivity.startActivity(new Intent(netview.mActivity,
                    DailyTasksActivity.class));
        }
    }

    /**
     * Entry point of acceleration. The checks run in order: login, then Wi-Fi on one of two SSIDs
     * (the first compared ignoring case, the second exactly), then reachability, then a
     * CheckThread probe. Only after all of them is the server asked.
     */
    public void upSpeed() {
        TongjiParams.umengClickJiaSu(netview.mActivity);
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            if (NetUtil.isWifi() && (NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi") || NetUtil.getCurrentSSID().equals("ousi"))) {
                // 网络可用的情况
                Boolean hasnet = hasNetBeforeCall();
                if (!hasnet) {
                    // The button is re-enabled and the toast shown only while the fragment is the
                    // visible page.
                    if (netview.isCurrentPage()) {
                        netview.setBtnWifiAccelerateClickable(true);
                        ToastUtil.showToast("网络不可用，请检查您的网络设置！");
                    }
                    return;
                }
                // CheckThread is an inner class of the fragment, hence netview.new. The listener
                // receives the probe's status code once the thread runs.
                netview.new CheckThread(new SignOnWifiHandler.OnCheckNetCompleteListener() {

                    @Override
                    public void checkNetStatus(int status) {
                        switch (status) {
                            // Only status 1002 continues to the server's free-acceleration check.
                            // Every other status shows a toast asking the user to authenticate
                            // first.
                            case 1002: {
                                // 连上网了
                                netModel.isFreeAccelerate(new OnRequestComplete() {
                                    @Override
                                    public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                                        int result = simpleJsonData.getResult();
                                        // Result 1 allows acceleration: the server message becomes
                                        // the dialog text. The right button calls deductGold, and
                                        // the left button or cancelling re-enables the accelerate
                                        // button. Any other result only shows the message.
                                        if (1 == result) {
                                            // 开始加速
                                            String msg = simpleJsonData.getMessage();
                                            LikeIOSDialog dialog = new LikeIOSDialog(netview.mActivity, msg, "取消", "确定");
                                            dialog.show();
                                            dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                                                @Override
                                                public void clickRight() {
                                                    deductGold();
                                                }
                                            });
                                            dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                                                @Override
                                                public void clickLeft() {
                                                    netview.setBtnWifiAccelerateClickable(true);
                                                }
                                            });
                                            dialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                                                @Override
                                                public void clickCancel() {
                                                    netview.setBtnWifiAccelerateClickable(true);
                                                }
                                            });
                                        } else {
                                            // Concatenating with an empty string turns a null
                                            // message into the text "null" rather than passing
                                            // null to the toast.
                                            ToastUtil.showToast("" + simpleJsonData.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onRequestFailed(SimpleJsonData simpleJsonData) {
                                        // Keeps the base failure handling, then re-enables the
                                        // button so the user can retry.
                                        super.onRequestFailed(simpleJsonData);
                                        netview.setBtnWifiAccelerateClickable(true);
                                    }
                                });
                                break;
                            }
                            default: {
                                ToastUtil.showToast("请先认证上网...");
                                break;
                            }
                        }
                    }
                }).start();
            } else {
                ToastUtil.showToast("请连接Your-WiFi后再加速！");
            }
        }
    }

    /**
     * Runs after the user confirms acceleration. Connectivity is checked again immediately before
     * the charge request, with the same visible-page rule as upSpeed.
     */
    protected void deductGold() {
        Boolean hasnet = hasNetBeforeCall();
        if (!hasnet) {
            if (netview.isCurrentPage()) {
                netview.setBtnWifiAccelerateClickable(true);
                ToastUtil.showToast(netview.getResources().getString(R.string.has_no_net));
            }
            return;
        }

        netModel.deductGold(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // Result 1 means the charge went through, and the flow continues to the
                // speed-check page.
                if (1 == simpleJsonData.getResult()) {
                    upLoadWifiLinkState();
                } else {
                    // Every failure re-enables the button first, whatever the result code.
                    netview.setBtnWifiAccelerateClickable(true);
                    int result = simpleJsonData.getResult();
                    String msg = simpleJsonData.getMessage();
                    // Results 95 and 96 also show a dialog whose right button opens
                    // BuyGoldPayActivity with buyType 1. Other failure codes show nothing further.
                    if ((96 == result) | (95 == result)) {
                        LikeIOSDialog dialog = new LikeIOSDialog(netview.mActivity, msg, "取消", "去充值");
                        dialog.show();
                        dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                            @Override
                            public void clickRight() {
                                netview.startActivity(new Intent(netview.mActivity,
                                        BuyGoldPayActivity.class).putExtra("buyType", 1));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The fragment's Wi-Fi broadcast receiver is registered before Wi-Fi is closed, so the
     * resulting state change reaches it. The fragment then switches into its accelerating state.
     */
    protected void clickAccelerate() {
        // 注册netview广播，关闭wifi
        netview.registWifiBroadercast();
        new WifiAdmin(netview.mActivity).closeWifi();
        netview.startAccelerateStatus();
    }

    /**
     * Requires login and the named SSID, compared ignoring case. The repairing state is shown at
     * once, and doRepair runs after a 1000 ms delay on the looper of the calling thread.
     */
    public void startRepair() {
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
            netview.showLoading("正在修复");
            netview.setTvWifiStatus("正在修复");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    netview.doRepair();
                }
            }, 1 * 1000);
        } else {
            ToastUtil.showToast("请先连接Your-WiFi");
        }
    }

    public void enterLuckTurnplate() {
        // Delegates to LuckTurnplateActivity's own static starter instead of building an Intent
        // here.
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            LuckTurnplateActivity.startLuckTurnplateActivity(netview.mActivity);
        }
    }

    public void getPkgGiftInfo() {
        netModel.getPkgGiftInfo(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // On result 1 with both message and data non-empty, data is parsed as a
                // PackageInfo and offered in a dialog. Its left button opens BuyNewOnlyPackage
                // with that package and buyGift set to true.
                if (simpleJsonData.getResult() == 1) {
                    if (!TextUtils.isEmpty(simpleJsonData.getMessage())
                            && !TextUtils.isEmpty(simpleJsonData.getData())) {
                        // Declared final so the left-button listener can capture it.
                        final PackageInfo pkg = JSON.parseObject(simpleJsonData.getData(), PackageInfo.class);
                        if (pkg != null) {
                            LikeIOSDialog dialog = new LikeIOSDialog(netview.mActivity, simpleJsonData.getMessage(), "一键购买", "狠心取消");
                            dialog.show();
                            dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                                @Override
                                public void clickLeft() {
                                    Intent intent = new Intent(netview.mActivity, BuyNewOnlyPackage.class);
                                    intent.putExtra("PackageInfo", pkg);
                                    intent.putExtra("buyGift", true);
                                    netview.mActivity.startActivity(intent);
                                }
                            });
                        }
                    }
                    // This check runs whether or not the block above ran. The fixed
                    // already-claimed message shows a toast and sets the seen flag, so the offer
                    // is not shown again.
                    if ("很抱歉,您的手机已经领取过该特惠套餐,无法再次领取!".equals(simpleJsonData.getMessage())) {
                        ToastUtil.showToast(simpleJsonData.getMessage());
                        // 显示优惠后就设置true，下次不再显示
                        SharePreUtil.getInstance().setHasSeeYouhui(true);
                    }
                } else {
                    // Any result other than 1 also shows the message and marks the offer as seen.
                    ToastUtil.showToast(simpleJsonData.getMessage());
                    // 显示优惠后就设置true，下次不再显示
                    SharePreUtil.getInstance().setHasSeeYouhui(true);
                }
            }
        });
    }

    public void getSceneByIp() {
        // Without a network connection, nothing is sent; the toast appears only while the fragment
        // is the visible page.
        Boolean hasnet = hasNetBeforeCall();
        if (!hasnet) {
            if (netview.isCurrentPage()) {
                ToastUtil.showToast(netview.getResources().getString(R.string.has_no_net));
            }
            return;
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // An empty Wi-Fi IP is sent as "0", so the ip parameter is always present.
        list.add(new BasicNameValuePair("ip", TextUtils.isEmpty(NetUtil
                .getWifiIP()) ? "0" : NetUtil.getWifiIP()));
        NetBusinessNew business = new NetBusinessNew();
        business.getSceneByIp(list, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                if (simpleJsonData.getResult() == 1) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSONObject
                            .parseObject(simpleJsonData.getData());
                    String scene = jsonObject.getString("scene");
                    // The scene is stored only when non-empty, so a blank or missing scene keeps
                    // the previously stored value.
                    if (scene != null && scene.length() > 0) {
                        SharePreUtil.getInstance().setScene(scene);
                    }
                }
            }
        });
    }

    public void getAdvertise() {
        netModel.getAdvertise(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // The settings-fetched flag is set on every successful callback, before the result
                // code is checked, so a non-1 result still sets it.
                netview.setHasGetSettingTrue();
                if (simpleJsonData.getResult() == 1) {
                    List<AdvertisementInfo> adlist = com.alibaba.fastjson.JSONArray.parseArray(simpleJsonData.getRows(), AdvertisementInfo.class);
                    if (adlist != null && adlist.size() > 0) {
                        SharedPreferences preferences = netview.mActivity.getSharedPreferences(
                                "preferences", Activity.MODE_PRIVATE);
                        // Only the first advertisement is used. Its otitle is compared with the
                        // title stored under key notice, and the notice is shown and the title
                        // saved only when they differ. Example: stored "A" and server "A" shows
                        // nothing; server "B" shows the notice and stores "B".
                        String otitle = adlist.get(0).getOtitle();
                        String content = adlist.get(0).getContent();
                        boolean b1 = preferences.getString("notice", "")
                                .equals(otitle);
                        if (!b1) {
                            netview.showSystemNotice(otitle, content);
                            // commit writes synchronously, so the new title is on disk before a
                            // later getAdvertise call reads it.
                            preferences.edit().putString("notice", otitle)
                                    .commit();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the network speed check page when connected to Your-WiFi.
     */
    public void upLoadWifiLinkState() {
        // Network type is read as a string and compared with the literal "WIFI" below.
        String networkType = NetUtil.getNetworkType();
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            // Reached from deductGold after a successful charge, so the speed-check page is the
            // last step of the acceleration flow.
            if (networkType.equals("WIFI") && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi") || NetUtil.getCurrentSSID().equals("ousi")) {
                //检查网络
                Intent intent = new Intent(netview.mActivity, CheckNetSpeedActivity.class);
                netview.mActivity.startActivity(intent);
            } else {
                ToastUtil.showToast("请先连接Your-WiFi");
            }
        }
    }

    public void enterChongHuaFei() {
        // Same null-activity and login gate as enterBuyTime, then opens PhoneRechargeActivity
        // directly.
        if (netview.mActivity == null) {
            return;
        }
        if (!SharePreUtil.getInstance().getHasLogin()) {
            LoginActivity.startLoginActivity(netview.mActivity);
        } else {
            netview.mActivity.startActivity(new Intent(netview.mActivity, PhoneRechargeActivity.class));
        }
    }
}
