/*
 * Drives the phone-recharge screen: it loads the package list and the user's balance into the
 * activity, then runs a purchase. The purchase first tries the balance and, when the server
 * answers result 6, creates an Alipay or WeChat payment order and launches that SDK. Every network
 * call goes through PhoneRechargeModel and reports back through OnRequestComplete callbacks. State
 * is shared between callbacks: submitPay stores needPay, buyPacakge stores order and orderId, and
 * the payment-order methods read both, so they only work after those steps. Payment results arrive
 * through mReceiver for WeChat or alipayHandler for Alipay, and each one starts order-status
 * polling through onRequestComplete.
 */
package com.lorleren.servicehall.mvp.phonerecharge.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.phonerecharge.PhoneRechargeActivity;
import com.lorleren.servicehall.mvp.phonerecharge.entity.PhoneRechargeItem;
import com.lorleren.servicehall.mvp.phonerecharge.model.PhoneRechargeModel;
import com.lorleren.servicehall.tool.AliPayReq;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;

public class PhoneRechargePresenter {

    private PhoneRechargeActivity mActivity;

    /**
     * The model keeps no state between calls, so this one instance is reused for every request.
     */
    PhoneRechargeModel model = new PhoneRechargeModel();
    /**
     * Set only when buyPacakge receives result 6; createWeixinOrder and createAlipayOrder read its
     * oname and ordercode, so they need it to be non-null.
     */
    private BuyPackageOrder order;

    public PhoneRechargePresenter(PhoneRechargeActivity activity) {
        mActivity = activity;
    }



    public void getPhoneRechargeList() {

        model.getPhoneRechargeList(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                if (data.getResult() == 1) {
                    // fastjson maps each array element onto PhoneRechargeItem through its setters,
                    // and the activity receives the list exactly as parsed.
                    List<PhoneRechargeItem> list = JSON.parseArray(data.getData(), PhoneRechargeItem.class);
                    mActivity.bindListData(list);
                } else {
                    ToastUtil.showToast(data.getMessage() + "");
                }
            }
        });
    }


    public void getUserBalance() {
        model.getUserBalance(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                if (data.getResult() == 1) {
                    UserInfo userInfo = JSON.parseObject(data.getData(), UserInfo.class);
                    // A parsed profile replaces the cached one; if parsing yields null, the
                    // previously cached profile supplies the balance instead.
                    if (userInfo != null) {
                        SharePreUtil.getInstance().setUserInfo(userInfo);
                    } else {
                        userInfo = SharePreUtil.getInstance().getUserInfo();
                    }

                    mActivity.setBalance(userInfo.getBalance());

                } else {
                    ToastUtil.showToast(data.getMessage() + "");
                }

            }
        });
    }
    /**
     * Status callback shared by both payment paths. Each WAITPAY reply issues another
     * getOrderStatus with this same callback, so polling repeats back to back, with no delay,
     * until a different status arrives. SUCCESS finishes the activity, CLOSE and WAITSEND only
     * show a toast and stop polling, and any other string ends polling silently.
     */
    private OnRequestComplete onRequestComplete = new OnRequestComplete() {
        @Override
        public void onRequestSuccess(SimpleJsonData data) {
            // 此处返回的就是订单状态
            if (data.getData() == null) {
                // With no status string there is nothing to compare, so the server message is
                // shown and polling ends.
                ToastUtil.showToast(data.getMessage() + "");
                return;
            }
            if (data.getData().equals("WAITPAY")) {
                //下单之后的<<未支付>>状态，这个时候开始轮询订单支付状态
                model.getOrderStatus(orderId, onRequestComplete);
            } else if (data.getData().equals("SUCCESS")) {
                //这里就是支付成功的状态了
                ToastUtil.showToast("购买成功");
                payComplete();
            } else if (data.getData().equals("CLOSE")) {
                //交易关闭逻辑
                ToastUtil.showToast("订单已关闭");

            } else if (data.getData().equals("WAITSEND")) {
                //等待发货状态
                ToastUtil.showToast("等待发货");

            }
        }
    };


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the weixin_pay_callback action is handled. The weixinpay extra defaults to 1,
            // so a missing extra counts as not paid and nothing is polled.
            if (intent.getAction().equals("weixin_pay_callback")) {
                int request = intent.getIntExtra("weixinpay", 1);
                if (request == 0) {
                    //轮询支付状态，如果返回0，那么这里是微信支付成功的状态，这里应该去轮询查询订单支付状态
                    model.getOrderStatus(orderId, onRequestComplete);
                }
            }
        }
    };
    private double balance;
    /**
     * needPay is the amount sent when the Alipay or WeChat payment order is created. Only
     * submitPay sets it, so calling buyPacakge directly leaves the previous value in place.
     */
    private double needPay;

    /**
     * Entry point for a purchase: it records both amounts, checks the network, and calls
     * buyPacakge only once the network is usable.
     */
    public void submitPay(PhoneRechargeItem phoneRechargeItemSel, double needPay, double balanceDouble) {
        //判断点击购买之前网络状况

        this.balance = balanceDouble;
        this.needPay = needPay;
        NetUtil.checkNet(mActivity, new SignOnWifiHandler.OnCheckNetCompleteListener() {
            @Override
            public void checkNetStatus(int status) {

                // Status 1 buys at once. Any other status first calls UserBusiness.ad2Minutes and
                // buys only if that reply has result 1; otherwise the user is asked to check the
                // network.
                if (status == 1) {
                    buyPacakge(phoneRechargeItemSel, needPay, balanceDouble);
                } else {
                    UserBusiness.ad2Minutes(new OnRequestComplete() {
                        @Override
                        public void onRequestSuccess(SimpleJsonData data) {
                            if (data.getResult() == 1) {
                                buyPacakge(phoneRechargeItemSel, needPay, balanceDouble);
                            } else {
                                ToastUtil.showToast("请检查您的网络");
                            }
                        }
                    });
                }

            }

        });
    }

    /**
     * Asks the server to pay for the package from the balance. Result 1 means the balance covered
     * it, result 6 means an amount is still owed and the data holds an order, and any other result
     * shows the server message.
     */
    public void buyPacakge(PhoneRechargeItem phoneRechargeItemSel, double needPay, double balanceDouble) {

        model.buyPackageByBalance(phoneRechargeItemSel.getOid(), Tools.to2dotString(balanceDouble), new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                if (data.getResult() == 1) {
                    ToastUtil.showToast("购买成功");
                    mActivity.finish();
                } else if (data.getResult() == 6) {
                    //需支付
                    //开始判断买流量的时候对应那个订单号
                    order = JSON.parseObject(data.getData(), BuyPackageOrder.class);
                    // The ordercode is kept in orderId because both polling paths read it later,
                    // and an empty code aborts before any payment order is created.
                    if (order != null) {
                        orderId = order.getOrdercode();
                        order.getOname();
                        if (TextUtils.isEmpty(orderId)) {
                            ToastUtil.showToast("订单返回错误");
                            return;
                        }
                        //签名，创建支付订单，然后调起支付

                        // 2: 支付宝, 1: 微信
                        if (mActivity.getPayMode() == 2) {
                            createAlipayOrder();
                        } else if (mActivity.getPayMode() == 1) {
                            createWeixinOrder();
                        }
                        // Pay modes other than 1 or 2 reach this point without creating any
                        // payment order.
                        return;
                    } else {
                        ToastUtil.showToast("订单返回错误");
                        return;
                    }

                } else {
                    ToastUtil.showToast(data.getMessage() + "");
                }
            }
        });
    }


    /**
     * Runs on a SUCCESS poll result, and finishing the activity closes the screen once payment is
     * done.
     */
    private void payComplete() {
        ToastUtil.showToast("购买成功");
        mActivity.finish();
    }


    /**
     * Creates the WeChat prepay order for needPay under the stored order's name and code, then
     * hands the signed request from the server to the activity, which launches WeChat.
     */
    private void createWeixinOrder() {

        model.createWeiChatOrder(NumberFormatUtil.amountFormat().format(needPay), order.getOname(), order.getOrdercode(), new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                // A null entity means the reply carried no payment fields, so only the server
                // message is shown.
                WeixinPayEntity entity = JSON.parseObject(data.getData(), WeixinPayEntity.class);
                if (entity == null) {
                    ToastUtil.showToast(data.getMessage() + "");
                    return;
                }
                ToastUtil.showToast("订单创建成功\n调起微信进行充值");
                PayReq req = new PayReq();
                Log.e("微信充值,创建订单", ": " + data.getData());
                req.appId = entity.getAppid();
                req.partnerId = entity.getPartnerid();
                req.prepayId = entity.getPrepayid();
                // packageValue is the fixed literal the WeChat SDK expects, and every other field
                // is copied unchanged from the server's signed response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = entity.getNoncestr();
                req.timeStamp = entity.getTimestamp();
                req.sign = entity.getSign();
                mActivity.sendWeiChatPayReq(req);
            }
        });
    }

    /**
     * Alipay counterpart of createWeixinOrder: the server returns the trade number, the two URLs
     * and the signature, and AlipayUtil starts the payment with alipayHandler receiving the
     * outcome.
     */
    private void createAlipayOrder() {
        model.createAliPayOrder(NumberFormatUtil.amountFormat().format(needPay), order.getOname(), order.getOrdercode(), new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                AlipayEntity entity = JSON.parseObject(data.getData(), AlipayEntity.class);
                if (entity == null) {
                    ToastUtil.showToast(data.getMessage() + "");
                    return;
                }
                ToastUtil.showToast("订单创建成功\n调起支付宝进行充值");
                // The AliPayReq is filled and then read straight back to supply the pay arguments,
                // with the order name passed as both of the first two.
                AliPayReq aliPayReq = new AliPayReq();
                aliPayReq.setAlipay(entity);
                aliPayReq.setAlipayHandler(alipayHandler);
                aliPayReq.setNeedCharge(needPay);
                aliPayReq.setOname(order.getOname());
                new AlipayUtil(mActivity).pay(aliPayReq.getOname(), aliPayReq.getOname(), NumberFormatUtil.amountFormat().format(aliPayReq.getNeedCharge()), aliPayReq.getAlipay().getTradeno(), aliPayReq.getAlipayHandler(), aliPayReq.getAlipay().getFurl(), aliPayReq.getAlipay().getBurl(), aliPayReq.getAlipay().getSign());
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the presenter. msg.what 0 starts status polling, and other values are ignored.
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //这里轮询查询订单支付状态
                model.getOrderStatus(orderId, onRequestComplete);
            }
        }
    };
    private String orderId;

    /**
     * A BroadcastReceiver acts only once it is registered, so the caller registers this one to
     * pass the WeChat result broadcast to the presenter.
     */
    public BroadcastReceiver getWeiXinPayReceiver() {
        return mReceiver;
    }
}
