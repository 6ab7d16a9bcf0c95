/*
 * Shows recharge packages in a two-column grid, lets the user pick one package and a payment
 * method, works out the amount due, and submits the order through PhoneRechargePresenter. onCreate
 * starts requests for the package list and the user's balance; the results come in through
 * bindListData and setBalance. The items' selected flags, needPay, balanceDouble and
 * phoneRechargeItemSel are shared state that calculate rebuilds after each click. A broadcast
 * receiver taken from the presenter is registered in onCreate and unregistered in onDestroy.
 */
package com.lorleren.servicehall.mvp.phonerecharge;

import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.phonerecharge.entity.PhoneRechargeItem;
import com.lorleren.servicehall.mvp.phonerecharge.model.PhoneRechargeModel;
import com.lorleren.servicehall.mvp.phonerecharge.presenter.PhoneRechargePresenter;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PhoneRechargeActivity extends BaseActivityNew implements View.OnClickListener {

    RecyclerView rvRechargePhoneList;
    EditText etRechargePhone;
    EditText etRechargeWifi;
    CheckBox rbWeixin;
    LinearLayout llWeixinPay;
    CheckBox rbAlipay;
    LinearLayout llAliPay;
    TextView tvMyBalance;
    CheckBox rbBalancePay;
    LinearLayout llBalancePay;
    TextView tvNeedPay;
    TextView btnSubmitpay;
    LinearLayout ll_recharge_wifi_input;
    LinearLayout ll_recharge_phone_input;


    private PhoneRechargePresenter presenter;
    /**
     * Not assigned here but by the RechargePhoneAdapter constructor, so it stays null until
     * bindListData runs; calculate and the balance click both return early while it is null.
     */
    private List<PhoneRechargeItem> dataList;
    /**
     * Price minus balance when balance pay is checked, rounded to two decimals and clamped at 0;
     * otherwise the plain price.
     */
    private double needPay;//实际需要付款
    /**
     * Parsed in setBalance; 0 until the first balance arrives.
     */
    private double balanceDouble;
    /**
     * Set by calculate to the selected item; stays null until some item is selected.
     */
    private PhoneRechargeItem phoneRechargeItemSel;
    private IWXAPI weixinApi;
    /**
     * Raw balance string read at submit time when balance pay is checked; null until setBalance
     * runs.
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        initViews();
        setTitleText("话费套餐");
        presenter = new PhoneRechargePresenter(this);
        presenter.getPhoneRechargeList();
        presenter.getUserBalance();
        //微信支付
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter weixinFilter = new IntentFilter();
        weixinFilter.addAction("weixin_pay_callback");
        // The receiver listens for the "weixin_pay_callback" action, and the same instance is
        // unregistered in onDestroy.
        registerReceiver(presenter.getWeiXinPayReceiver(), weixinFilter);
    }


    private void initViews() {
        rvRechargePhoneList = (RecyclerView) findViewById(R.id.rv_recharge_phone_list);
        etRechargePhone = (EditText) findViewById(R.id.et_recharge_phone);
        etRechargeWifi = (EditText) findViewById(R.id.et_recharge_wifi);
        rbWeixin = (CheckBox) findViewById(R.id.rbWeixin);
        llWeixinPay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
        rbAlipay = (CheckBox) findViewById(R.id.rbAlipay);
        llAliPay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        tvMyBalance = (TextView) findViewById(R.id.tv_my_balance);
        rbBalancePay = (CheckBox) findViewById(R.id.rb_balance_pay);
        llBalancePay = (LinearLayout) findViewById(R.id.ll_balance_pay);
        tvNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        btnSubmitpay = (TextView) findViewById(R.id.btnSubmitpay);
        ll_recharge_wifi_input = (LinearLayout) findViewById(R.id.ll_recharge_wifi_input);
        ll_recharge_phone_input = (LinearLayout) findViewById(R.id.ll_recharge_phone_input);

        llWeixinPay.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llBalancePay.setOnClickListener(this);
        btnSubmitpay.setOnClickListener(this);
    }

    /**
     * Selecting the first item gives calculate a package to price; an empty list selects nothing.
     * Creating the adapter also stores the list in dataList, which is why calculate comes after
     * setAdapter.
     */
    public void bindListData(List<PhoneRechargeItem> dataList) {
        if (dataList.size() > 0) {
            dataList.get(0).setSelected(true);
        }
        rvRechargePhoneList.setLayoutManager(new GridLayoutManager(this, 2));
        rvRechargePhoneList.setAdapter(new RechargePhoneAdapter(dataList));
        calculate();
    }

    @Override
    public void onClick(final View v) {
        // Every branch falls through to calculate at the end, except the balance branch when
        // dataList is still null.
        switch (v.getId()) {
            case R.id.ll_weixin_pay:
                rbAlipay.setChecked(false);
                rbWeixin.setChecked(true);
                break;
            case R.id.ll_ali_pay:
                rbAlipay.setChecked(true);
                rbWeixin.setChecked(false);
                break;
            case R.id.ll_balance_pay:
                // The balance is requested again, but this pass still uses the current
                // balanceDouble.
                presenter.getUserBalance();
                rbBalancePay.setChecked(!rbBalancePay.isChecked());
                if (dataList == null) {
                    return;
                }
                // For the selected package whose price fits in the balance, both third-party boxes
                // are cleared. If balance pay was just unchecked, WeChat becomes checked again.
                // Example: price 30 with balance 50 clears both boxes when balance pay is turned
                // on. Price 80 with balance 50 leaves the boxes as they were.
                for (int i = 0; i < dataList.size(); i++) {
                    if (!dataList.get(i).isSelected()) {
                        continue;
                    } else if (Double.parseDouble(dataList.get(i).getPrice()) <= balanceDouble) {
                        rbAlipay.setChecked(false);
                        rbWeixin.setChecked(false);
                        if (!rbBalancePay.isChecked()) {
                            rbWeixin.setChecked(true);
                        }
                    }
                }
                break;
            case R.id.btnSubmitpay:
                // Both inputs are saved to preferences before any check, so values from an attempt
                // that fails are stored too.
                final String rechargePhone = etRechargePhone.getText().toString();
                final String rechargeWifi = etRechargeWifi.getText().toString();
                SharePreUtil.getInstance().setRechargePhone(rechargePhone);
                SharePreUtil.getInstance().setRechargeWifi(rechargeWifi);

                PhoneRechargeModel model = new PhoneRechargeModel();
                // The number goes to the model's check first; the empty-number toast only shows
                // once the check returns a result of 1.
                model.checkPhoneNumber(rechargePhone, new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData data) {
                        if (data.getResult() == 1) {
                            if (TextUtils.isEmpty(rechargePhone)) {
                                ToastUtil.showToast("请输入话费充值号码");
                                return;
                            }
                            // The wifi account is required only when the wifi row is marked
                            // selected, which calculate does for COMBINED packages.
                            if (TextUtils.isEmpty(rechargeWifi) && ll_recharge_wifi_input.isSelected()) {
                                ToastUtil.showToast("请输入wifi时长充值账号");
                                return;
                            }
                            double balanceUse;
                            if (!rbBalancePay.isChecked()) {
                                balanceUse = 0;
                            } else {
                                // Passes the whole balance as parsed from mBalance, not the part
                                // that goes against the price.
                                balanceUse = Double.parseDouble(mBalance);
                            }
                            // Uses the item and needPay from the last calculate run.
                            presenter.submitPay(phoneRechargeItemSel, needPay, balanceUse);
                        } else {
                            ToastUtil.showToast("" + data.getMessage());
                        }
                    }
                });
                break;
        }
        // For the submit button this runs right away, before the asynchronous phone check answers.
        calculate();
    }


    /**
     * 根据选择的套餐计算价钱
     */
    private void calculate() {
        // If more than one item were selected, the last one would set phoneRechargeItemSel and
        // needPay.
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isSelected()) {
                continue;
            }
            phoneRechargeItemSel = dataList.get(i);
            String price = dataList.get(i).getPrice();
            double priceDouble = Double.parseDouble(price);
            if (rbBalancePay.isChecked()) {
                // BigDecimal keeps two-decimal amounts exact. Example: price "30" minus balance
                // 12.5 gives 17.50, shown as 17.5. Balance 50 gives -20.00.
                needPay = BigDecimal.valueOf(priceDouble).subtract(BigDecimal.valueOf(balanceDouble))
                        .setScale(2, RoundingMode.HALF_UP).doubleValue();
            } else {
                needPay = priceDouble;
            }
            if (needPay >= 0) {

                tvNeedPay.setText("价格：" + price + "元 待付：" + needPay + "元");
            } else {
                // A negative result means the balance covers the whole price, so nothing is left
                // to pay.
                needPay = 0;
                tvNeedPay.setText("价格：" + price + "元  待付：" + 0.0 + "元");
            }
        }

        if (phoneRechargeItemSel == null) {
            return;
        }

        /*组合套餐时显示输入wifi时长的布局*/
        if (phoneRechargeItemSel.getPackage_type().equals("COMBINED")) {
            ll_recharge_wifi_input.setVisibility(View.VISIBLE);
            ll_recharge_wifi_input.setSelected(true);
        } else {
            ll_recharge_wifi_input.setVisibility(View.GONE);
            ll_recharge_wifi_input.setSelected(false);
        }
    }

    /**
     * Double.parseDouble throws NumberFormatException on a non-numeric string. calculate is not
     * called here, so needPay picks up a new balance only on the next click.
     */
    public void setBalance(String balance) {
        balanceDouble = Double.parseDouble(balance);
        mBalance = balance;
        tvMyBalance.setText("" + balance + "元");
    }

    /**
     * 1微信  2支付宝
     *
     * @return 支付方式
     */
    public int getPayMode() {
        if (rbWeixin.isChecked()) {
            return 1;
        } else if (rbAlipay.isChecked()) {
            return 2;
        }
        return 0;
    }

    public void sendWeiChatPayReq(PayReq req) {
        // Forwards a PayReq built by the caller to the WeChat API created in onCreate.
        weixinApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(presenter.getWeiXinPayReceiver());
    }

    private class RechargePhoneAdapter extends RecyclerView.Adapter<RechargePhoneAdapter.PhoneViewHolder> {

        public RechargePhoneAdapter(List<PhoneRechargeItem> dataList) {
            // Writes the activity's list field, making the activity and the adapter share one
            // list.
            PhoneRechargeActivity.this.dataList = dataList;
        }

        @Override
        public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = getLayoutInflater().inflate(R.layout.item_phone_recharge_list, parent, false);

            return new PhoneViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PhoneViewHolder holder, int position) {
            PhoneRechargeItem item = dataList.get(position);

            holder.tv_package_name.setText("" + item.getPackage_name());
            holder.tv_recharge_phone.setText("话费:" + item.getTelephone_charge() + "元");

            // 判断时长为0时不显示时长控件
            holder.tv_package_time.setText("时长:" + item.getPackage_wifidate() + "天");
            // A wifi duration of "0" days hides the duration line; any other value shows it again
            // when the view is reused.
            if (item.getPackage_wifidate().equals("0")) {
                holder.tv_package_time.setVisibility(View.GONE);
            } else {
                holder.tv_package_time.setVisibility(View.VISIBLE);
            }

            holder.tv_old_price.setText("原价:" + item.getOprice() + "元");
            // setPaintFlags replaces all existing flags, leaving only strike-through and
            // anti-aliasing.
            holder.tv_old_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            holder.tv_price.setText("现价" + item.getPrice() + "元");
            holder.ll_item_root.setSelected(item.isSelected());
            // The position is stored so the row's click handler knows which item was tapped.
            holder.ll_item_root.setTag(position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        public class PhoneViewHolder extends RecyclerView.ViewHolder {
            TextView tv_package_name;
            TextView tv_recharge_phone;
            TextView tv_package_time;
            TextView tv_old_price;
            TextView tv_price;
            LinearLayout ll_item_root;

            public PhoneViewHolder(View itemView) {
                super(itemView);
                tv_package_name = (TextView) itemView.findViewById(R.id.tv_package_name);
                tv_recharge_phone = (TextView) itemView.findViewById(R.id.tv_recharge_phone);
                tv_package_time = (TextView) itemView.findViewById(R.id.tv_package_time);
                tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                ll_item_root = (LinearLayout) itemView.findViewById(R.id.ll_item_root);

                ll_item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the position set in onBindViewHolder. The loop marks only
                        // that item as selected. calculate then reprices the order, and
                        // notifyDataSetChanged rebinds every row so each row's highlight matches
                        // its item.
                        int index = (int) v.getTag();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (index == i) {
                                ll_item_root.setSelected(true);
                                dataList.get(i).setSelected(true);
                            } else {
                                ll_item_root.setSelected(false);
                                dataList.get(i).setSelected(false);
                            }
                        }
                        calculate();
                        notifyDataSetChanged();
                    }
                });

            }
        }
    }
}
