/*
 * Drives the first-purchase gift pack screen: it loads the pack detail into the activity, then on
 * purchase runs a chain of requests that ends by handing an Alipay or WeChat payment request to
 * the activity. The pack detail and the returned order are kept in fields, so initFirstPackInfo
 * must have succeeded before a payment order is created, because both create methods read the
 * price from firstPackDetail. After payment, the Alipay handler or the WeChat broadcast receiver
 * starts polling the order status through onRequestComplete. The receiver only acts once the
 * activity registers it, obtained from getWeiXinPayReceiver.
 */
package com.lorleren.servicehall.mvp.firstpack.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.FirstPackDetail;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.firstpack.FirstPackActivity;
import com.lorleren.servicehall.mvp.firstpack.model.FirstPackModelImpl;
import com.lorleren.servicehall.mvp.firstpack.model.IFirstPackModel;
import com.lorleren.servicehall.tool.AliPayReq;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;


public class FirstPackPresenter {

    private FirstPackActivity firstPackView;

    /**
     * The Activity is cast to FirstPackActivity here, so passing any other Activity fails with
     * ClassCastException at construction.
     */
    public FirstPackPresenter(Activity firstPackView){
        this.firstPackView = (FirstPackActivity) firstPackView;
    }


    private IFirstPackModel firstPackModel = new FirstPackModelImpl();

    /**
     * Filled by initFirstPackInfo; both payment order methods dereference it, so buying before the
     * detail has loaded cannot reach a payment.
     */
    private FirstPackDetail firstPackDetail;

    /**
     * Set from the order code when the purchase returns result 6; every status poll sends this
     * value.
     */
    private String orderId;

    /**
     * Holds the server order whose name and code are passed to both payment order requests.
     */
    private BuyPackageOrder order;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. Only
     * message code 0 starts polling, and any other code is ignored.
     */
    Handler alipayHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // 支付宝返回的支付信息，咱们不做处理，去轮询请求后台接口
                firstPackModel.getOrderStatus(orderId, onRequestComplete);
            }
        }
    };

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 客户端返回结果只确认是否点击了取消，是否点击了确认，其它逻辑咱们交给后台去处理
            if(intent.getAction().equals("weixin_pay_callback")){
                // A missing extra defaults to 1, so only an explicit 0 from the payment callback
                // starts polling. Any other value, such as a cancel, does nothing.
                int weixinpay = intent.getIntExtra("weixinpay", 1);
                if(weixinpay==0){
                    firstPackModel.getOrderStatus(orderId, onRequestComplete);
                }
            }
        }
    };

    public BroadcastReceiver getWeiXinPayReceiver() {
        return mReceiver;
    }

    public Handler getAliPayHandler() {
        return alipayHandler;
    }

    public void initFirstPackInfo(){
        firstPackView.showLoading();
        // Loading is dismissed on every callback. Result 1 with data fills the view, any other
        // result toasts the server message, and a null response leaves the screen unchanged.
        firstPackModel.getFirstPackDetail(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData response) {
                firstPackView.dismissLoading();
                if(response!=null&&response.getResult()==1){
                    LogUtils.e(response.getData());
                    if(response.getData()!=null){
                        firstPackDetail = JSON.parseObject(response.getData(), FirstPackDetail.class);
                        firstPackView.setPackName(firstPackDetail.getGift_name());
                        firstPackView.setPackContent(firstPackDetail.getGiftsettinginfo());
                        // The price is turned into a string by appending "" and formatted as
                        // money, then wrapped with the current-price label and the yuan unit.
                        firstPackView.setPackPrice("现价:"+StringUtil.stringToMoney(firstPackDetail.getGift_price()+"")+"元");
                        firstPackView.setPackOldPrice("原价:"+StringUtil.stringToMoney(firstPackDetail.getGift_oprice()+"")+"元");
                    }
                }else if(response!=null){
                    ToastUtil.showToast(response.getMessage());
                }
            }
        });
    }



    /**
     * The response from ad2Minutes is ignored, and the purchase request is always sent after it.
     * In the purchase reply, result 1 or 97 only shows the message, 6 means an order needing
     * payment was created, and any other code just hides the loading indicator.
     */
    public void buyPackCommit(){
        firstPackView.showLoading();
        UserBusiness.ad2Minutes(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData response) {
                firstPackModel.doBuyFirstPack(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData response) {
                        firstPackView.dismissLoading();
                        if(response!=null&&response.getResult()==1){
                            ToastUtil.showToast(response.getMessage());
                        }else if(response!=null&&response.getResult()==97){
                            ToastUtil.showToast(response.getMessage());
                        } else if(response!=null&&response.getResult()==6){
                            order = JSON.parseObject(response.getData(), BuyPackageOrder.class);
                            if(order!=null){
                                orderId = order.getOrdercode();
                                order.getOname();
                                // An order without an order code cannot be paid or polled, so the
                                // flow stops here.
                                if (TextUtils.isEmpty(orderId)){
                                    ToastUtil.showToast("订单返回错误");
                                } else {
                                    // The network is checked twice: first synchronously, then
                                    // through the asynchronous check, whose status 1 means usable.
                                    if (NetUtil.checkNet()) {
                                        NetUtil.checkNet(firstPackView,new SignOnWifiHandler.
                                                OnCheckNetCompleteListener() {
                                            @Override
                                            public void checkNetStatus(int netStatus) {
                                                if (netStatus == 1) {
                                                    // Pay mode 2 selects Alipay and 1 selects WeChat.
                                                    // Any other mode creates no payment order.
                                                    if (firstPackView.getPayMode()==2) {
                                                        createAlipayOrder();
                                                    } else if (firstPackView.getPayMode() == 1) {
                                                        createWeixinOrder();
                                                    }
                                                } else {
                                                    ToastUtil.showToast("网络异常，请联系客服mm");
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtil.showToast("网络异常，请联系客服mm");
                                    }
                                }
                            }else{
                                ToastUtil.showToast("订单返回错误");
                            }

                        }
                    }
                });
            }
        });
    }

    private void createWeixinOrder() {
        // The gift price is parsed as a double and reformatted, so a non-numeric price throws
        // NumberFormatException before the request is sent.
        String price = NumberFormatUtil.amountFormat().format(Double.parseDouble(firstPackDetail
                .getGift_price())) ;
        firstPackModel.createWeiChatOrder(price, order.getOname(), order.getOrdercode(), new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData response) {
                // A null response, a non-1 result or missing data aborts the payment. The server
                // message is shown only when a response exists.
                if(response==null||response.getResult()!=1||response.getData()==null){
                    if(response!=null) ToastUtil.showToast(response.getMessage());
                    return;
                }
                WeixinPayEntity weixinPayEntity =
                        JSON.parseObject(response.getData(), WeixinPayEntity.class);
                if(weixinPayEntity==null){
                    ToastUtil.showToast("订单返回错误");
                    return;
                }
                ToastUtil.showToast("订单创建成功\n调起微信进行充值");
                PayReq req = new PayReq();
                Log.e("微信充值,创建订单", ": " + response.getData());
                req.appId = weixinPayEntity.getAppid();
                req.partnerId = weixinPayEntity.getPartnerid();
                req.prepayId = weixinPayEntity.getPrepayid();
                // The package value is the fixed constant the WeChat SDK expects. Every other
                // field is copied from the server's prepay entity.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = weixinPayEntity.getNoncestr();
                req.timeStamp = weixinPayEntity.getTimestamp();
                req.sign = weixinPayEntity.getSign();

                firstPackView.sendWeiChatPayReq(req);
            }
        });
    }

    /**
     * Mirrors createWeixinOrder, but it builds an AliPayReq and attaches alipayHandler so that the
     * Alipay result comes back as a message that starts polling.
     */
    private void createAlipayOrder() {
        String price = NumberFormatUtil.amountFormat().format(Double.parseDouble(firstPackDetail
                .getGift_price())) ;
        firstPackModel.createAliPayOrder(price, order.getOname(), order.getOrdercode(), new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData response) {
                if(response==null||response.getResult()!=1||response.getData()==null){
                    if(response!=null) ToastUtil.showToast(response.getMessage());
                    return;
                }
                AlipayEntity alipayEntity = JSON.parseObject(response.getData(), AlipayEntity.class);
                if(alipayEntity==null){
                    ToastUtil.showToast("订单返回错误");
                    return;
                }
                ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
                AliPayReq aliPayReq = new AliPayReq();
                aliPayReq.setAlipay(alipayEntity);
                aliPayReq.setAlipayHandler(alipayHandler);
                // The charge is set from the raw gift price, not the formatted string sent with
                // the order request.
                aliPayReq.setNeedCharge(Double.parseDouble(firstPackDetail.getGift_price()+""));
                aliPayReq.setOname(order.getOname());
                firstPackView.sendAliPayReq(aliPayReq);
            }
        });
    }

    /**
     * Polls the order status. WAITPAY re-sends the same request at once with no delay, so polling
     * continues until the status changes. SUCCESS opens the completion screen, CLOSE and WAITSEND
     * only toast, and null data or an unknown status stops polling.
     */
    private OnRequestComplete onRequestComplete = new OnRequestComplete() {
        @Override
        public void onRequestSuccess(SimpleJsonData response) {
            if(response.getData()!=null) {
                if (response.getData().equals("WAITPAY")) {
                    firstPackModel.getOrderStatus(orderId, onRequestComplete);
                } else if (response.getData().equals("SUCCESS")) {
                    ToastUtil.showToast("购买成功");
                    firstPackView.goToCompleteActivity();
                } else if (response.getData().equals("CLOSE")) {
                    ToastUtil.showToast("订单已关闭");
                } else if (response.getData().equals("WAITSEND")) {//等待发货
                    ToastUtil.showToast("等待发货");
                }
            }
        }
    };
}
