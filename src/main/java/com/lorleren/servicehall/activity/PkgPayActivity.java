/*
 * Lets the user pay for the package passed in the "pkgInfo" extra. Points and account balance can
 * be deducted first, and any remainder is paid through Alipay or UnionPay. The two checkboxes set
 * payWithGold and payWithAccount, and setValueText recomputes from them the amount still owed and
 * which pay buttons are visible. getChargeInfo repeats the same arithmetic into orderInfo, which
 * the order requests read, so it must run before them. Each network call's task id is kept in a
 * field, and requestSuccess and requestError compare ids to tell replies apart.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.BuySamPackageReq;
import com.lorleren.servicehall.net.request.ChangePackageReq;
import com.lorleren.servicehall.net.request.CreateAlipayOrderReq;
import com.lorleren.servicehall.net.request.CreateUnionpayOrderReq;
import com.lorleren.servicehall.net.request.UserReq;
import com.lorleren.servicehall.net.response.BuySamPackageResp;
import com.lorleren.servicehall.net.response.ChangePackageResp;
import com.lorleren.servicehall.net.response.CreateAlipayOrderResp;
import com.lorleren.servicehall.net.response.CreateUnionpayOrderResp;
import com.lorleren.servicehall.net.response.PackageTemplatesResp;
import com.lorleren.servicehall.net.response.UserResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;

public class PkgPayActivity extends BaseActivity {

    private TextView tvTotalValue;

    /**
     * Set by the points checkbox; when true the user's whole point balance is subtracted from the
     * package price.
     */
    private boolean payWithGold = false; // 积分

    /**
     * Set by the account checkbox; when true the account balance, in yuan, is subtracted after the
     * points have been converted to yuan.
     */
    private boolean payWithAccount = false; // 话费

    /**
     * Sent as the operation time type with every purchase and order request; radioChooseValue
     * switches it between "1" and "2".
     */
    private String effectTime = "1"; // 立刻生效

    private PackageTemplatesResp pkgTemplate; // 购买的套餐

    /**
     * Each task id field holds the id doRequestNetWork returned for the latest request of that
     * kind, and requestSuccess routes replies by matching against them.
     */
    private String taskIdAcountInfo; // 获得账户信息

    private String taskIdBuySamPackage; // 购买套餐

    /**
     * Created anew by showLoadig for each order request and dismissed when a request fails, when
     * the UnionPay order number is empty, or when the Alipay result arrives.
     */
    private Dialog loadingDialog;

    private String taskIdCreateAlipayOrder, taskIdCreateUnionpayOrder;

    private String taskIdChangePackage;

    /**
     * Filled by getChargeInfo just before an order is created, and read again when the Alipay
     * order reply comes back.
     */
    private OrderInfo orderInfo;

    /**
     * Formats yuan amounts both for the displayed total and for the amount sent with orders.
     */
    private DecimalFormat decimalFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pkg_pay_activity);
        setTitle("购买套餐");
        showBackButton();

        // Without the package extra the method returns before any view or listener is set up,
        // since every later step reads pkgTemplate.
        if (getIntent() != null) {
            pkgTemplate = (PackageTemplatesResp) getIntent()
                    .getSerializableExtra("pkgInfo");
            if (pkgTemplate == null) {
                return;
            }
        }

        decimalFormat = NumberFormatUtil.amountFormat();

        tvTotalValue = (TextView) findViewById(R.id.charge_activity_tv_totalvalue);

        TextView tvSelect = (TextView) findViewById(R.id.pkg_pay_select_plane);
        tvSelect.setText(pkgTemplate.getUserPackageName());

        // 设置积分的现值
        TextView tvTotalGold = (TextView) findViewById(R.id.tv_charge_with_gold);
        // Points and the package price share a unit where 100 equals one yuan, so 1500 points
        // display as 15.0. InfoSession values must be numeric strings, or Float.valueOf throws.
        String points = InfoSession.getPoints();
        float pointsValue = Float.valueOf(points) / 100;
        tvTotalGold
                .setText(String.format(getString(R.string.lable_charge_with_gold),
                        points, String.valueOf(pointsValue)));

        // 设置账户余量（单位元）
        TextView tvWithAccount = (TextView) findViewById(R.id.tv_charge_with_account);
        float accountValue = Float.valueOf(InfoSession.getAccountFee());
        tvWithAccount
                .setText(String.format(getString(R.string.lable_charge_with_acount_free),
                        String.valueOf(accountValue)));

        CheckBox checkBoxAccount = (CheckBox) findViewById(R.id.checkbox_charge_account);
        checkBoxAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payWithAccount = isChecked;
                setValueText();
            }
        });

        CheckBox checkBoxGold = (CheckBox) findViewById(R.id.checkbox_charge_gold);
        checkBoxGold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payWithGold = isChecked;
                setValueText();
            }
        });

        // The package price must be an integer string here, for example "3000"; a value such as
        // "3000.5" makes Integer.valueOf throw.
        int needPoints = Integer.valueOf(pkgTemplate.getPoints());

        // 积分足够时直接显示积分支付按钮
        if (Float.parseFloat(InfoSession.getPoints()) > needPoints) {
            // With more points than the price, for example 3500 against 3000, the checkbox row is
            // hidden and the one-tap points button is shown. An equal balance of 3000 still takes
            // the else branch.
            findViewById(R.id.rl_charge_with_gold).setVisibility(View.GONE);
            findViewById(R.id.btn_charge_gold).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_charge_with_gold).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_charge_gold).setVisibility(View.GONE);
        }

        // The yuan balance is scaled by 100 to compare with the price, so 30.00 covers a price of
        // 3000. The account row stays visible either way, and only the direct account button
        // toggles.
        if (Float.parseFloat(InfoSession.getAccountFee()) * 100 >= needPoints) {
            findViewById(R.id.rl_charge_with_account).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_charge_acount).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_charge_with_account).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_charge_acount).setVisibility(View.GONE);
        }

        // Draws the first total with both checkboxes unchecked, which is the full price.
        setValueText();
    }

    /**
     * Click target for all pay buttons. For the two online methods getChargeInfo must run first,
     * because the order request reads orderInfo, which is null until the first call. The points
     * button sends the package price as its points, while the combined button sends the user's
     * entire point balance.
     */
    public void ChargeOnClick(View v) {
        switch (v.getId()) {
        case R.id.btn_charge_zfb:
            getChargeInfo();
            doCreateAlipayOrder();
            break;
        case R.id.btn_charge_union:
            getChargeInfo();
            doCreateUnionpayOrder();
            break;
        case R.id.btn_charge_gold:
            payWithGoldAcount(pkgTemplate.getPoints());
            break;
        case R.id.btn_charge_acount:
            doChgPkgsReq();
            break;
        case R.id.btn_charge_gold_acount:
            payWithGoldAcount(InfoSession.getPoints());
            break;
        }
    }

    /**
     * Click handler for the effect-time radio buttons; the view must be a RadioButton or the cast
     * throws. An id the switch does not match leaves effectTime unchanged.
     */
    public void radioChooseValue(View view) {
        RadioButton radioButton = (RadioButton) view;
        radioButton.setChecked(true);

        switch (radioButton.getId()) {
        case R.id.pkgpay_rb_effect_now:
            effectTime = "1";
            break;
        case R.id.pkgpay_rb_effect_next_week:
            effectTime = "2";
            break;
        }

        setValueText();
    }

    /**
     * Recomputes the amount still to pay. Example: price 3000, points 1200 and balance 5.5 with
     * both boxes checked gives 1800, which is 18.00 yuan, then 12.50 yuan. With a 20 yuan balance
     * the result is -2, clamped to 0. That hides the Alipay and UnionPay buttons and shows the
     * combined button. Nothing is updated when the price string is empty.
     */
    private void setValueText() {
        if (!TextUtils.isEmpty(pkgTemplate.getPoints())) {
            // 充值总金额
            String str = pkgTemplate.getPoints();
            float pkgNeedValue = Float.valueOf(str);

            float valueDisplay = pkgNeedValue;
            if (payWithGold) {  // 积分抵消
                float currentPointsValue = Float.valueOf(InfoSession.getPoints());
                valueDisplay = pkgNeedValue - currentPointsValue;
            }

            // 积分余量(单位：分)
            if (valueDisplay != 0) {
                valueDisplay = valueDisplay / 100; // 转换单位（化为元）
            }

            // The account balance is in yuan, so it is subtracted only after the conversion above;
            // this is the only step that clamps the result at zero.
            if (payWithAccount) {  // 话费抵消
                float accountValue = Float.valueOf(InfoSession.getAccountFee());
                valueDisplay = valueDisplay - accountValue;
                if (valueDisplay < 0) {
                    valueDisplay = 0;
                }
            }

            // 积分、话费同时抵扣且余量为0时，显示积分、话费支付的按钮
            if (payWithAccount && payWithGold && valueDisplay <= 0) {
                findViewById(R.id.btn_charge_gold_acount).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.btn_charge_gold_acount).setVisibility(View.GONE);
            }

            // Online payment is offered only while something is left to pay.
            if (valueDisplay <= 0) {
                findViewById(R.id.btn_charge_zfb).setVisibility(View.GONE);
                findViewById(R.id.btn_charge_union).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btn_charge_zfb).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_charge_union).setVisibility(View.VISIBLE);
            }

            str = decimalFormat.format(valueDisplay);
            str = String.format(getString(R.string.lable_acountinfo_unit_format), str);
            tvTotalValue.setText(str);
        }
    }

    /**
     * Builds orderInfo with the same arithmetic as setValueText, storing the formatted price
     * string sent to the payment services. When points are used the balance is truncated to a
     * whole number, so 1250.7 becomes "1250", while the price still subtracts the unrounded value.
     * The description string embeds the final price.
     */
    private void getChargeInfo() {
        orderInfo = new OrderInfo();
        float needPoints = Float.valueOf(pkgTemplate.getPoints());
        float currentPoints = Float.valueOf(InfoSession.getPoints());
        float price;
        if (payWithGold) {
            orderInfo.points = String.valueOf((int)currentPoints);
            price = (needPoints - currentPoints) / 100;
        } else {
            orderInfo.points = "0";
            price = needPoints / 100;
        }
        if (payWithAccount) {
            float accountValue = Float.valueOf(InfoSession.getAccountFee());
            price = price - accountValue;
            if (price < 0)
                price = 0;
        }
        orderInfo.price = decimalFormat.format(price);
        orderInfo.id = pkgTemplate.getId();
        orderInfo.objname = getString(R.string.lable_charge_alipay_name);
        String dec = String.format(getString(R.string.lable_charge_alipay_dec),
                orderInfo.price);
        orderInfo.dec = dec;
    }

    /** 获取账户信息 **/
    private void getPersonInfo() {
        // requestSuccess stores the reply in InfoSession, refreshing the cached points and balance
        // after a purchase.
        UserReq req = new UserReq();
        taskIdAcountInfo = doRequestNetWork(req, UserResp.class);
    }

    /** 购买套餐 **/
    private void payWithGoldAcount(String points) {
        // Used by both the points-only button and the combined points-and-account button; the
        // caller decides how many points are sent.
        BuySamPackageReq request = new BuySamPackageReq();
        request.setOperationTimeType(effectTime);
        request.setUserPackageName(pkgTemplate.getUserPackageName());
        request.setUserTemplateName(pkgTemplate.getUserTemplateName());
        request.setPoints(points);
        taskIdBuySamPackage = doRequestNetWork(request, BuySamPackageResp.class);
    }

    /** 变更套餐 **/
    private void doChgPkgsReq() {
        // Pays for the package from the account balance alone; only the timing and the package
        // names are sent, with no points or amount.
        ChangePackageReq req = new ChangePackageReq();
        req.setOperationTimeType(effectTime);
        req.setUserPackageName(pkgTemplate.getUserPackageName());
        req.setUserTemplateName(pkgTemplate.getUserTemplateName());
        taskIdChangePackage = doRequestNetWork(req, ChangePackageResp.class);
    }

    /** 开始充值（支付宝） **/
    private void doCreateAlipayOrder() {
        // Sends the package id, the points to deduct and the remaining yuan amount from orderInfo.
        // The Alipay payment starts only after the order reply arrives in requestSuccess.
        CreateAlipayOrderReq request = new CreateAlipayOrderReq();
        request.setId(orderInfo.id);
        if (payWithGold) {
            request.setPoints(orderInfo.points);
        } else {
            request.setPoints("0");
        }
        request.setAmount(orderInfo.price);
        request.setAlipayBuyType("BUY_PACKAGE");
        request.setOperationTimeType(effectTime);
        taskIdCreateAlipayOrder = doRequestNetWork(request, CreateAlipayOrderResp.class);
        showLoadig();
    }

    /** 开始充值（银联） **/
    private void doCreateUnionpayOrder() {
        // Same order request as doCreateAlipayOrder but for UnionPay; the reply's order number
        // launches the UnionPay PayActivity.
        CreateUnionpayOrderReq request = new CreateUnionpayOrderReq();
        request.setId(orderInfo.id);
        if (payWithGold) {
            request.setPoints(orderInfo.points);
        } else {
            request.setPoints("0");
        }
        request.setAmount(orderInfo.price);
        request.setUnionpayBuyType("BUY_PACKAGE");
        request.setOperationTimeType(effectTime);
        taskIdCreateUnionpayOrder = doRequestNetWork(request, CreateUnionpayOrderResp.class);
        showLoadig();
    }

    @Override
    public void requestSuccess(String taskid, Object responseObj) {
        super.requestSuccess(taskid, responseObj);

        // A task id that matches none of the stored ids is ignored here.
        if (taskid.equals(taskIdAcountInfo)) {
            UserResp response = (UserResp) responseObj;
            InfoSession.saveInfo(response);
        } else if (taskid.equals(taskIdCreateAlipayOrder)) { // 支付宝充值
            CreateAlipayOrderResp resp = (CreateAlipayOrderResp) responseObj;
            String orderNo = resp.getAlipayOutTradeNo();
            // The payment result comes back through alipayHandler, which closes the loading
            // dialog.
            new AlipayUtil(this).pay(orderInfo.objname, orderInfo.dec, orderInfo.price,
                    orderNo, alipayHandler);

        } else if (taskid.equals(taskIdCreateUnionpayOrder)) { // 银联充值
            CreateUnionpayOrderResp resp = (CreateUnionpayOrderResp) responseObj;
            String orderNo = resp.getUnionpayOutTradeNo();
            // An empty order number counts as a failed order: the loading dialog is closed and the
            // same message as an order error is shown.
            if (orderNo == null || TextUtils.isEmpty(orderNo)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(R.string.lable_charge_zfb_false);
            } else {
                // The outcome of this payment arrives later in onActivityResult.
                UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, orderNo, "00");
            }
        } else if (taskid.equals(taskIdBuySamPackage) || taskid.equals(taskIdChangePackage)) {
            // Buy and change both end here. The account is refreshed, and a dialog that cannot be
            // cancelled waits for confirmation, then returns result code 1000 to the caller and
            // closes the activity.
            getPersonInfo();

            DialogUtil dialog = new DialogUtil(this);
            dialog.setCancelable(false);
            dialog.setCancelButtonEnable(false);
            dialog.setMessage(R.string.lable_buy_pkg_success);
            dialog.setSureButtonListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setResult(1000);
                    finish();
                }
            });
            dialog.show();
      }
    }

    @Override
    public void requestError(String taskid, NetError error) {

        // Any failed request closes the loading dialog. Order-creation failures get a
        // payment-specific message, and all other failures get a generic one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!taskid.equals(taskIdCreateAlipayOrder)
                && !taskid.equals(taskIdCreateUnionpayOrder)) {
            ToastUtil.show(getString(R.string.lable_charge_false));
        } else {
            ToastUtil.show(getString(R.string.lable_charge_zfb_false));
        }
    }

    /**
     * Per-order values: getChargeInfo fills id, points, price, objname and dec, which the order
     * requests and the Alipay call then read.
     */
    class OrderInfo {
        String id; // 套餐id

        String alipayBuyType;

        String friendUsername;

        String points; // 积分支付点数

        String price; // 支付价格（元）

        String objname; // 商品名

        String dec; // 商品描述
    }

    /**
     * Receives the UnionPay result in the "pay_result" extra. "success" refreshes the account and
     * shows a success dialog, "fail" shows a toast, and any other value or missing data does
     * nothing. Here no confirm listener is set and finish is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                String msg = getString(R.string.lable_buy_pkg_success);
                getPersonInfo();
                DialogUtil dialog = new DialogUtil(this);
                dialog.setCancelable(false);
                dialog.setMessage(msg);
                dialog.show();
            } else if (payResult.equalsIgnoreCase("fail")) {
                ToastUtil.show(getString(R.string.lable_buy_pkg_faile));
            }
        }
    }

    /**
     * Receives the Alipay outcome from AlipayUtil. A what of 0 counts as success and refreshes the
     * account behind a non-cancelable success dialog, while any other value counts as failure.
     * Both branches close the loading dialog.
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            case 0:
                Bundle bundle = msg.getData();
                String tradeNo = bundle.getString("outTradeNo");
                String amount = bundle.getString("price");

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                getPersonInfo();
                DialogUtil dialog = new DialogUtil(PkgPayActivity.this);
                dialog.setCancelable(false);
                dialog.setMessage(R.string.lable_buy_pkg_success);
                dialog.show();
                break;
            default:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(getString(R.string.lable_buy_pkg_faile));
                break;
            }
        }
    };

    /**
     * Builds a fresh dialog on each call and replaces the reference held in loadingDialog; touches
     * outside the dialog do not close it.
     */
    private void showLoadig() {
        loadingDialog = new Dialog(this, R.style.Theme_Dialog_Transparent);
        View view = inflate(R.layout.layout_loading);
        TextView tvMsg = (TextView) view.findViewById(R.id.loading_msg);
        tvMsg.setText(getString(R.string.lable_charge_zfb_check));
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
