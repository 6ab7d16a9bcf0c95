/*
 * Shows the first-recharge pack screen and lets the user pay with WeChat or Alipay. onCreate
 * creates the presenter and registers the WeChat API. It also registers the presenter's receiver
 * for the "weixin_pay_callback" broadcast and reads the FirstPackDetail extra, then builds the
 * views before asking the presenter to load the pack info. The two payment rows act as exclusive
 * choices that getPayMode reports, and the submit button hands control to the presenter. The
 * sendWeiChatPayReq and sendAliPayReq methods launch the chosen payment, and the setPack methods
 * fill in the pack name, description and prices.
 */
package com.lorleren.servicehall.mvp.firstpack;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.FirstPackDetail;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.firstpack.presenter.FirstPackPresenter;
import com.lorleren.servicehall.mvp.firstpack.view.FirstPackView;
import com.lorleren.servicehall.tool.AliPayReq;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.view.MyTextClock;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;

public class FirstPackActivity extends BaseActivityNew implements FirstPackView, View.OnClickListener {

    private MyTextClock myTextClock;
    private TextView tv_old_price;
    private TextView tv_text;
    /**
     * Fixed notice shown in tv_text: items arrive within 24 hours, the pack can be bought once,
     * and the purchase must happen within the valid time.
     */
    private String text = "注意\n" +
            "1、支付成功后，礼包内的物品及时长会在24小时内到账，请注意查收。\n" +
            "2、首充礼包只可购买一次。\n" +
            "3、请在规定有效时间内完成购买。";
    private TextView tv_pack_name;
    private TextView tv_describe;
    private TextView tv_pack_price;
    private View ll_weixin_pay;
    private CheckBox rbWeixin;
    private View ll_ali_pay;
    private CheckBox rbAlipay;
    private TextView btnSubmitpay;
    private FirstPackPresenter firstPackPresenter;
    /**
     * Supplied by the launching screen as the "firstPackDetail" extra; initViews reads its end
     * date for the countdown clock.
     */
    private FirstPackDetail firstPackDetail;
    //微信支付相关
    IWXAPI weixinApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_pack);
        firstPackPresenter = new FirstPackPresenter(this);
        weixinApi = WXAPIFactory.createWXAPI(this, null);
        weixinApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_pay_callback");
        // The receiver is the one the presenter holds, so onDestroy can unregister the same
        // instance.
        registerReceiver(firstPackPresenter.getWeiXinPayReceiver(), filter);
        setTitleText("首充礼包");
        // This must run before initViews, which dereferences the detail for the clock's end time,
        // so a missing extra would fail there.
        firstPackDetail = (FirstPackDetail) getIntent().getSerializableExtra("firstPackDetail");
        initViews();
        // Called last so that every text view exists before the presenter can fill it.
        firstPackPresenter.initFirstPackInfo();
    }

    @Override
    public void clickBack() {
        finish();
    }

    private void initViews() {
        myTextClock = (MyTextClock) findViewById(R.id.mytextclock);
        myTextClock.setTime(firstPackDetail.getEnd_date());
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        // The strike-through shows the old price as replaced by the pack price.
        tv_old_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(text);

        tv_pack_name = (TextView) findViewById(R.id.tv_pack_name);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_pack_price = (TextView) findViewById(R.id.tv_pack_price);
        ll_weixin_pay = findViewById(R.id.ll_weixin_pay);
        rbWeixin = (CheckBox) findViewById(R.id.rbWeixin);
        ll_ali_pay = findViewById(R.id.ll_ali_pay);
        rbAlipay = (CheckBox) findViewById(R.id.rbAlipay);
        btnSubmitpay = (TextView) findViewById(R.id.btnSubmitpay);

        ll_weixin_pay.setOnClickListener(this);
        ll_ali_pay.setOnClickListener(this);
        btnSubmitpay.setOnClickListener(this);

    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {

    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin_pay:
                // Checking one box and clearing the other keeps the two payment choices mutually
                // exclusive.
                rbWeixin.setChecked(true);
                rbAlipay.setChecked(false);
                break;
            case R.id.ll_ali_pay:
                rbAlipay.setChecked(true);
                rbWeixin.setChecked(false);
                break;
            case R.id.btnSubmitpay:
                firstPackPresenter.buyPackCommit();
                break;
        }
    }

    @Override
    public int getPayMode() {
        // Returns 1 for WeChat, 2 for Alipay and 0 when neither box is checked; WeChat is returned
        // if both are checked.
        if (rbWeixin.isChecked()) {
            return 1;
        } else if (rbAlipay.isChecked()) {
            return 2;
        }
        return 0;
    }

    @Override
    public void sendWeiChatPayReq(PayReq req) {
        weixinApi.sendReq(req);
    }

    @Override
    public void sendAliPayReq(AliPayReq req) {
        AlipayUtil aliPayUtil = new AlipayUtil(this);
        DecimalFormat df2 = NumberFormatUtil.amountFormat();
        // The order name is passed twice, and the amount goes through the shared amount format.
        // The trade number, handler, URLs and signature all come from the request's Alipay data.
        aliPayUtil.pay(req.getOname(), req.getOname(), df2.format(req.getNeedCharge()), req.getAlipay().getTradeno(),
                req.getAlipayHandler(), req.getAlipay().getFurl(),
                req.getAlipay().getBurl(), req.getAlipay().getSign());
    }

    @Override
    public void setPackName(String packName) {
        tv_pack_name.setText(packName);
    }

    @Override
    public void setPackContent(String content) {
        tv_describe.setText(content);
    }

    @Override
    public void setPackPrice(String price) {
        tv_pack_price.setText(price);
    }

    @Override
    public void setPackOldPrice(String oldPrice) {
        tv_old_price.setText(oldPrice);
    }

    @Override
    public void goToCompleteActivity() {
        // The purchase screen finishes before the completion screen opens, so back does not return
        // to it.
        finish();
        startActivity(new Intent(this, PayCompleteActivity.class));
    }

    @Override
    public void showLoading() {
        showLoading("加载中");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate and relies on the presenter returning the same
        // receiver instance both times.
        unregisterReceiver(firstPackPresenter.getWeiXinPayReceiver());
    }

}
