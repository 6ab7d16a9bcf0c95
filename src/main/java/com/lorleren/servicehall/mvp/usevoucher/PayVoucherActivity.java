/*
 * Drives a checkout screen that buys a package using an optional cash coupon, the account balance,
 * and either WeChat Pay or Alipay for whatever is left. onResume reads the package and coupon list
 * from the launching intent and the user from shared preferences, binds the views, and calls
 * setValues. setValues recomputes how the price is split between balance and third-party payment
 * whenever the coupon selection or a payment checkbox changes. The presenter reads that split back
 * through getNeedBalance, getPayCharge, getPayMode and getCashCouponInfo, and calls
 * sendWeiChatPayReq or sendAliPayReq to hand the order to a payment SDK. It then calls payComplete
 * or showSuccessDialg, which choose the follow-up dialog.
 */
package com.lorleren.servicehall.mvp.usevoucher;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.ScratchCardActivity;
import com.lorleren.servicehall.adapter.DuobaoTicketListAdapter;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.usevoucher.presenter.PayVoucherPresenter;
import com.lorleren.servicehall.mvp.usevoucher.view.PayVoucherView;
import com.lorleren.servicehall.tool.AliPayReq;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollListView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as the view half of the presenter pair: every PayVoucherView method here either reads the
 * current checkbox and coupon state or shows a result chosen by the presenter.
 */
public class PayVoucherActivity extends BaseActivityNew implements View.OnClickListener, PayVoucherView {
    private PayVoucherPresenter presenter;

    private TextView tv_time_name;
    private TextView tv_voucher_pay_price;
    private TextView tvBalance;
    private TextView tvToPay;
    private TextView tv_voucher_pay_tolPrice;
    private TextView tv_balance_pay;
    private TextView tvNeedPay;
    private LinearLayout ll_balance_pay;
    private LinearLayout ll_ali_pay;
    private LinearLayout ll_weixin_pay;
    private CheckBox cbBalancePay;
    private CheckBox cbAlipay;
    private CheckBox cbWeixin;
    private IWXAPI weixinApi;

    private NoScrollListView nslDuobaoTicket;
    private DuobaoTicketListAdapter ticketListAdapter;
    private PackageInfo packageInfo;
    private ArrayList<CashCouponInfo> cashCouponInfos;
    private UserInfo userInfo;

    /**
     * Amount drawn from the balance (yuezhifu) and amount still to charge through WeChat or Alipay
     * (haixu); only setValues writes them, and the presenter reads them as strings.
     */
    private double yuezhifu;
    private double haixu;
    private DecimalFormat decimalFormat= new DecimalFormat("0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_voucher);
        setTitleText("支付订单");
        // Registered by name so the ActivityManagers.clearList calls in the success dialogs can
        // act on this screen as well.
        ActivityManagers.addActivityToMap("PayVoucherActivity",this);
        presenter = new PayVoucherPresenter(this);
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        // The app must be registered with the WeChat API before sendWeiChatPayReq can send a
        // PayReq through weixinApi.
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        IntentFilter pi = new IntentFilter();
        pi.addAction("weixin_pay_callback");
        // The WeChat result only reaches the presenter's receiver if it is broadcast with this
        // exact action; onDestroy unregisters the same receiver instance.
        registerReceiver(presenter.getWeiXinPayReceiver(), pi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read again on every resume and the views and adapter are rebuilt, so the
        // coupon selection lives in the isSelect flags of the CashCouponInfo objects in this list.
        cashCouponInfos = (ArrayList<CashCouponInfo>) getIntent().getSerializableExtra("arg1");
        userInfo = SharePreUtil.getInstance().getUserInfo();
        packageInfo = (PackageInfo) getIntent().getSerializableExtra("PackageInfo");
        initViews();
        // Shows figures from the cached user first; setValues needs packageInfo, userInfo and
        // cashCouponInfos to be non-null and their price and balance strings to parse as numbers.
        setValues(null);
        presenter.getUserInfoImpl();
    }

    private void initViews() {
        tv_time_name = (TextView) findViewById(R.id.tv_time_name);
        tv_voucher_pay_price = (TextView) findViewById(R.id.tv_voucher_pay_price);
        tv_voucher_pay_tolPrice = (TextView) findViewById(R.id.tv_voucher_pay_tolPrice);
        tv_balance_pay = (TextView) findViewById(R.id.tv_balance_pay);

        ll_balance_pay = (LinearLayout) findViewById(R.id.ll_balance_pay);
        cbBalancePay = (CheckBox) findViewById(R.id.cbBalancePay);

        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvNeedPay = (TextView) findViewById(R.id.tvNeedPay);

        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        cbAlipay = (CheckBox) findViewById(R.id.cbAlipay);
        ll_weixin_pay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
        cbWeixin = (CheckBox) findViewById(R.id.cbWeixin);
        nslDuobaoTicket = (NoScrollListView) findViewById(R.id.nslDuobaoTicket);
        tvToPay = (TextView) findViewById(R.id.tvToPay);

        ll_balance_pay.setOnClickListener(this);
        ll_ali_pay.setOnClickListener(this);
        ll_weixin_pay.setOnClickListener(this);
        tvToPay.setOnClickListener(this);
        ticketListAdapter = new DuobaoTicketListAdapter(mContext, cashCouponInfos,true);
        nslDuobaoTicket.setAdapter(ticketListAdapter);
        nslDuobaoTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the selected coupon clears it; tapping any other coupon selects it and
                // clears the rest, so at most one is selected. Example: index 1 selected, tap
                // index 3 → only index 3 is selected.
                if (cashCouponInfos.get(position).isSelect()) {
                    cashCouponInfos.get(position).setSelect(false);
                } else {
                    for (int i = 0; i < cashCouponInfos.size(); i++) {
                        cashCouponInfos.get(i).setSelect((position == i ? true : false));
                    }
                }
                ticketListAdapter.notifyDataSetChanged();
                setValues(null);
            }
        });
        tv_time_name.setText(""+packageInfo.getOname());
        tv_voucher_pay_tolPrice.setText(packageInfo.getPrice()+"元");

    }

    @Override
    public void setPackageName(String packageName) {
        tv_time_name.setText(""+packageName);
    }

    @Override
    public void setPackageTotalPrice(String totalPrice) {
        tv_voucher_pay_tolPrice.setText(totalPrice+"元");

    }

    @Override
    public void setBalance(String balance) {
        tvBalance.setText(balance+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvToPay:
                presenter.buyPackByVoucher();
                break;
            // Picks Alipay over WeChat and then recomputes. If the balance already covers the
            // whole price, the callback unchecks the balance box and recomputes, so Alipay pays.
            // Example: price 30, balance 50 → haixu 0 → balance unchecked → haixu 30.
            case R.id.ll_ali_pay:
                cbAlipay.setChecked(true);
                cbWeixin.setChecked(false);
                setValues(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData data) {
                        if(Double.parseDouble(data.getData())==0){
                            cbBalancePay.setChecked(false);
                        }
                        setValues(null);
                    }
                });
                break;
            // Toggles balance payment. When nothing is left to pay, both third-party boxes are
            // cleared; otherwise WeChat is selected. No second setValues is needed, since only
            // cbBalancePay affects the figures.
            case R.id.ll_balance_pay:
                cbBalancePay.setChecked(!cbBalancePay.isChecked());
                setValues(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData data) {
                        if(Double.parseDouble(data.getData())==0){
                            cbAlipay.setChecked(false);
                            cbWeixin.setChecked(false);
                        }else{
                            cbAlipay.setChecked(false);
                            cbWeixin.setChecked(true);
                        }
                    }
                });
                break;
            // Mirrors the Alipay case with WeChat chosen: if the balance would cover everything,
            // balance payment is switched off and the figures are recomputed.
            case R.id.ll_weixin_pay:
                cbAlipay.setChecked(false);
                cbWeixin.setChecked(true);
                setValues(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData data) {
                        if(Double.parseDouble(data.getData())==0){
                            cbBalancePay.setChecked(false);
                        }
                        setValues(null);
                    }
                });
                break;
        }
    }

    /**
     * Formats with two fixed decimals for display, e.g. 12.5 → "12.50".
     */
    private String keepTwoDecimal(double d){
        DecimalFormat df = new DecimalFormat("0.00");
        String value = df.format(d);
        return value;
    }
    /**
     * 设置值
     */
    public void setValues(final OnRequestComplete rc) {
        LogUtils.e("刷新界面");
//        他的余额 yuehou
//        需支付余额  yuezhifu
//        需支付差额  haixu
//        抵扣  c

        double yuehou;
        double c;
        double price = Double.parseDouble(packageInfo.getPrice());
        yuehou = Double.parseDouble(userInfo.getBalance()); // 余额
        CashCouponInfo couponInfo = null;

        // If several coupons were flagged, the last one in list order would be used; the item
        // click handler keeps it to one.
        for (int i = 0; i < cashCouponInfos.size(); i++) {
            if (cashCouponInfos.get(i).isSelect()) {
                couponInfo = cashCouponInfos.get(i);
            }
        }
        c = (couponInfo != null) ? couponInfo.getDiscount() : 0;
        if (couponInfo != null) {
            LogUtils.e("c:true");
        } else {
            LogUtils.e("c:false");
        }
        price -= c;// 剩余价格
        yuezhifu = 0;
        haixu = 0;

        // Only this checkbox changes the split; the WeChat and Alipay boxes are ignored here.
        if (cbBalancePay.isChecked()) {
            if (yuehou >= price) {//余额大于所需支付
                yuehou -= price;
                yuezhifu = price;
                haixu = 0;
            } else {//余额小于所需支付
                yuezhifu = yuehou;
                haixu = price - yuehou;
                yuehou = 0;
            }
        } else {
            yuezhifu = 0;
            haixu = price;
        }
        tv_balance_pay.setText(keepTwoDecimal(yuezhifu) + "元");
        tvBalance.setText(keepTwoDecimal(yuehou) + "元");
        tvNeedPay.setText(keepTwoDecimal(haixu) + "元");
        SimpleJsonData simpleJsonData = new SimpleJsonData();
        // Holds Java's plain double text, e.g. "30.0", which the click callbacks parse back with
        // Double.parseDouble.
        simpleJsonData.setData(""+haixu);
        if (rc != null)
            rc.onRequestSuccess(simpleJsonData);
    }

    @Override
    public int getPayMode() {
        // 1: WeChat, 2: Alipay, 0: neither
        int payMode = 0;
        // WeChat wins if both boxes are checked; 0 comes back when neither is checked, for example
        // when the balance alone pays.
        if(cbWeixin.isChecked()){
            payMode = 1;
        }else{
            if(cbAlipay.isChecked()){
                payMode = 2;
            }
        }
        return payMode;
    }

    @Override
    public void sendWeiChatPayReq(PayReq req) {
        weixinApi.sendReq(req);
    }

    @Override
    public void sendAliPayReq(AliPayReq aliPayReq) {
        // The charge is formatted with the shared amount format before it reaches AlipayUtil.pay;
        // the order name is passed as both the first and the second argument, and the trade
        // number, URLs and signature come from the presenter's Alipay data.
        DecimalFormat df = NumberFormatUtil.amountFormat();
        AlipayUtil alipayUtil = new AlipayUtil(PayVoucherActivity.this);

        alipayUtil.pay(aliPayReq.getOname(),
                aliPayReq.getOname(),
                df.format(aliPayReq.getNeedCharge()),
                aliPayReq.getAlipay().getTradeno(),
                aliPayReq.getAlipayHandler(),
                aliPayReq.getAlipay().getFurl(),
                aliPayReq.getAlipay().getBurl(),
                aliPayReq.getAlipay().getSign());
    }

    @Override
    public void payComplete() {
        showOnlySureDialog();
    }
    private void showOnlySureDialog() {
        final OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "购买成功", true);
        dialog.show();
        dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
            @Override
            public void clickSure() {
                // Closes this screen, then asks the presenter to reload the user's info.
                PayVoucherActivity.this.finish();
                presenter.getUserInfoImpl();
            }
        });
    }

    @Override
    public String getNeedBalance() {
        // Raw double text such as "50.0", not the two-decimal form shown on screen.
        return ""+yuezhifu;
    }

    @Override
    public String getPayCharge() {
        return ""+haixu;
    }

    @Override
    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    @Override
    public CashCouponInfo getCashCouponInfo() {
        // Uses the same last-selected rule as setValues, so it returns the coupon whose discount
        // was applied.
        CashCouponInfo couponInfo = null;

        for (int i = 0; i < cashCouponInfos.size(); i++) {
            if (cashCouponInfos.get(i).isSelect()) {
                couponInfo = cashCouponInfos.get(i);
            }
        }
        return couponInfo;
    }

    @Override
    public void showLoadingMsg(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissLoadingMsg() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(presenter.getWeiXinPayReceiver());
    }

    @Override
    public void showSuccessDialg(SimpleJsonData simpleJsonData) {
        LikeIOSDialog likeIOSDialog = null;

        if (Float.parseFloat(packageInfo.getPrice()) >= 50
                && Integer.parseInt(simpleJsonData.getData() == null ? "0" : simpleJsonData.getData()) > 0) {
            OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "购买成功", "优信君给您送了一张刮刮卡，请前往刮奖！", "立即使用", true);
            dialog.show();
            dialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
                @Override
                public void clickSure() {
                    ScratchCardActivity.startScratchActivity(PayVoucherActivity.this);
                }
            });
        } else {
            String duobaoName = CommonUtils.IsNullOrNot(packageInfo.getDuobaoproductkey());

            String duobaoStatus = CommonUtils.IsNullOrNot(simpleJsonData.getExtraData());

            if (!TextUtils.isEmpty(duobaoName) && !"sendMiaoshaVipCoupon".equals(duobaoStatus)) {
                String msg = "购买成功！您获得" + packageInfo.getOname() + "夺宝兑换券，可在购买时长-右上角福利礼盒查看。是否现在就去夺宝？";
                likeIOSDialog = new LikeIOSDialog(mContext, "温馨提示", msg, "稍后夺宝", "立即夺宝");
                likeIOSDialog.show();
            } else if (!TextUtils.isEmpty(duobaoName) && "sendMiaoshaVipCoupon".equals(duobaoStatus)) {
                String msg = "购买成功！恭喜您获取VIP秒杀资格券和" + packageInfo.getOname() + "夺宝兑换券，可在购买时长-右上角福利礼盒查看。是否现在就去使用？";
                likeIOSDialog = new LikeIOSDialog(mContext, "温馨提示", msg, "稍后使用", "立即使用");
                likeIOSDialog.show();
            } else if (TextUtils.isEmpty(duobaoName) && "sendMiaoshaVipCoupon".equals(duobaoStatus)) {
                likeIOSDialog = new LikeIOSDialog(mContext, "温馨提示", "购买成功！恭喜您获取VIP秒杀资格券，是否现在就去超低价秒杀？", "稍后秒杀", "立即秒杀");
                likeIOSDialog.show();
            } else {
                showOnlySureDialog();
            }

            // Every button of the chosen dialog calls ActivityManagers.clearList; only the right
            // button then opens DuoYiyuanActivity with arg1 set to -1.
            if (likeIOSDialog != null) {
                likeIOSDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                    @Override
                    public void clickCancel() {
                        ActivityManagers.clearList();
                    }
                });
                likeIOSDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                    @Override
                    public void clickLeft() {
                        ActivityManagers.clearList();
                    }
                });
                likeIOSDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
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

    @Override
    public Activity getActivity() {
        return this;
    }
}
