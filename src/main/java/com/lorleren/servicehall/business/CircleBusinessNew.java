/*
 * Wraps the app's backend endpoints for addresses, duobao, miaosha, circle posts, messages and
 * notices, one method per endpoint, all built the same way. Each method appends a fixed path to
 * Constants.NEW_HOST_URL, packs the caller's name/value pairs into a new UTF-8 RequestParams body,
 * and hands both to a new BaseHttpCallbackNew through requestWithAutoLogin. Nothing is returned.
 * Every method but getFindNewMessageNum sends a POST and forwards the caller's id, Handler and
 * this object's Context. getFindNewMessageNum forwards an OnRequestComplete instead. The Context,
 * set at construction, is the only state kept.
 */
package com.lorleren.servicehall.business;

import android.content.Context;
import android.os.Handler;

import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The Handler-based methods differ only in path and in the three boolean flags passed after the
 * handler. The first flag is true only in getAddressList and getFactoryUserinfo. The third is true
 * in twelve list and record queries. The second is false in nine lookups and comes from the caller
 * in getProductDetail.
 */
public class CircleBusinessNew {

    /**
     * Private and assigned only in the constructor. It is passed as the last argument of every
     * Handler-based request, but not to the OnRequestComplete overload.
     */
    private Context context;

    /**
     * No request is made here; the Context is stored exactly as given and reaches the callback
     * only when a request method runs.
     */
    public CircleBusinessNew(Context context) {
        this.context = context;
    }

    /***
     * 获取收货地址列表
     */
    public void getAddressList(int id, List<NameValuePair> params, Handler handler) {
        // Each call builds its own URL, RequestParams and callback, so calls on one instance share
        // nothing but the context field and can be issued in any order.
        String url = Constants.NEW_HOST_URL + "/rest/v1/receiveaddress/list";
        RequestParams request = new RequestParams("utf-8");
        // The caller's list becomes the request body, encoded with the charset given to
        // RequestParams above.
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Unlike most calls here, the first flag is true; getFactoryUserinfo is the only other
        // method that sets it. The second flag is true and the third false.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, true, true,
                false, context);

    }

    /***
     * 删除收货地址
     */
    public void deleteAddress(int id, List<NameValuePair> params, Handler handler) {
        // Same setup as getAddressList except that the first flag is false. Delete, setdefault,
        // update and add all pass false, true, false.
        String url = Constants.NEW_HOST_URL + "/rest/v1/receiveaddress/delete";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true, false, context);
    }

    /***
     * 设置默认收货地址
     */
    public void setDefaultAddress(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/receiveaddress/setdefault";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Which address becomes the default comes entirely from params; this method checks nothing
        // before sending.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true, false, context);
    }

    /***
     * 更新收货地址
     */
    public void updateAddress(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/receiveaddress/update";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true, false, context);
    }

    /***
     * 添加收货地址
     */
    public void addAddress(int id, List<NameValuePair> params, Handler handler) {
        // Add and update use identical setup and flags; only the last path segment tells the
        // server which action to take.
        String url = Constants.NEW_HOST_URL + "/rest/v1/receiveaddress/add";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /***
     * 领取夺宝
     */
    public void duobaoLingqu(int id, List<NameValuePair> params, Handler handler) {
        // Posts to the duobao receive path with the common false, true, false flags.
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/receive";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /***
     * 查询所有省
     */
    public void queryAllProvince(int id, List<NameValuePair> params, Handler handler) {
        // Although this lists provinces, the path sits under the pyqquanzi prefix like the circle
        // calls, not under a separate region prefix.
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllProvince";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /***
     * 获取用户的夺宝记录
     */
    public void getDuobaoRecordList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/log";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, as in the other eleven list and record queries in this class, such as
        // getMsgList and getDuobaoIngList.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /***
     * 获取圈子列表
     */
    public void getQuanziList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryQuanZiList";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /***
     * 广告列表
     */
    public void getAdverList(int id, List<NameValuePair> params, Handler handler) {
        // This path has no /v1 segment, unlike every other endpoint in this class.
        String url = Constants.NEW_HOST_URL + "/rest/adv/list";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The second and third flags are both false for the advert list. Only the first flag would
        // be true in getAddressList or getFactoryUserinfo.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    /***
     * 获取用户夺宝数量
     */
    public void getUserDuobaoCount(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/queryUserDuoBaoCount";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Second flag false, matching the advert, setting, order status, marquee, keyword check
        // and unread-count lookups.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    /***
     * 获取服务器设置的值
     */
    public void getValue(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/setting/getValue";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // What value comes back depends only on the keys the caller puts in params; this method
        // adds none of its own.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    /***
     * 获取夺宝产品的详情
     */
    public void getProductDetail(int id, List<? extends NameValuePair> params, Handler handler,
                                 boolean autoLogin) {
        // params is wildcard-typed, so a list of any NameValuePair subtype can be passed directly.
        // getMiaoshaList, getNoticeById and the post, comment and like calls accept lists the same
        // way.
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/productinfo";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The caller's autoLogin argument fills the second flag slot. Every other Handler-based
        // method fixes that slot at true or false.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, autoLogin,
                false, context);
    }

    /***
     * 获取朋友圈消息列表
     */
    public void getMsgList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryUserMsgList";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, the same as the other list queries; the second flag stays true.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /***
     * 设置朋友圈全部已阅读
     */
    public void setMsgAllHasRead(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/readAllUserMsg";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Marking all messages read passes false, true, false, whereas setMsgHasRead for chosen
        // ids passes all three flags false.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 设置朋友圈消息为已阅读
     */
    public void setMsgHasRead(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/readUserMsgByIds";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The only difference from setMsgAllHasRead is the path and the second flag, which is
        // false here.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    /***
     * 获取秒杀记录列表
     */
    public void getMiaoshaList(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/miaosha/miaosharecord";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, grouping this miaosha record list with the other list and record
        // queries.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);

    }

    /***
     * 发起夺宝
     */
    public void faqiDuobao(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/start";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Starting a duobao uses the common false, true, false flags; every detail of what is
        // started comes from params.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * Buying into a duobao posts params unchanged with false, true, false, the same setup as
     * faqiDuobao and miaoshaBao.
     */
    public void buyDuobao(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/buy";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * Posts to the miaosha buy path; setup and flags match buyDuobao exactly.
     */
    public void miaoshaBao(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/miaosha/buy";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * The Alipay and Weixin variants here and for miaosha differ only in path. All four pass
     * false, true, false, and the payment details come from params.
     */
    public void duobaoChargeByAlipay(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/createtransforAlipay";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * Identical to duobaoChargeByAlipay apart from the createtransforWeixin path.
     */
    public void duobaoChargeByWexin(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/createtransforWeixin";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * Same as duobaoChargeByAlipay, but under the miaosha prefix.
     */
    public void miaoshaByAlipay(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/miaosha/createtransforAlipay";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * Same as miaoshaByAlipay, but with the createtransforWeixin path.
     */
    public void miaoshaByWexin(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/miaosha/createtransforWeixin";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    public void getDuobaoQuanList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/queryUserYouXiaoQuanByProductId";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, like the other list queries, although the path names a product-specific
        // lookup.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    public void getDuobaoOrderInfo(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobaoorder/getorderstatusbyordercode";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Second flag false, unlike the payment-creation calls before it, which all pass true.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    public void getDuobaoPaomadeng(int id, List<NameValuePair> params, Handler handler) {
        // The method name says duobao, but the path is the miaosha announcement endpoint.
        String url = Constants.NEW_HOST_URL + "/rest/v1/miaosha/announcement";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Second and third flags false, the same as the other marquee-style lookup, getShuobaPao.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    public void getDuobaoDetail(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/duobaoinfo";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Detail and share calls both pass false, true, false.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    public void shareDuobao(int id, List<NameValuePair> params, Handler handler) {
        // Sharing posts to the duobao sendTopic path; the shared content must be supplied in
        // params.
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/sendTopic";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * 获取朋友圈用户信息
     */
    public void queryPyqUserInfo(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryPyqUserInfo";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Fetches a circle user's info with false, true, false; getFactoryUserinfo differs by
        // setting the first flag.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * 获取帖子分类列表
     */
    public void getTopicList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllPyqTopicclassByQuanZiId";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true; the path shows the query is scoped by a circle id, which has to be
        // among the params.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /***
     * 获取同行列表
     */
    public void getFacUserList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllSameFactoryUser";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, as for getTownUserList, which differs only in path.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);

    }

    /***
     * 获取同镇人列表
     */
    public void getTownUserList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryAllTXUser";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Same flags and setup as getFacUserList; only the queryAllTXUser path differs.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);

    }

    /****
     * 根据id获取消息
     */
    public void getNoticeById(int id, List<? extends NameValuePair> params, Handler handler) {
        // Wildcard-typed params. This path sits under pyqcompany, the same prefix as
        // getNoticeList.
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqcompany/queryPyqFactoryNoticeByid";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 获取说说列表
     */
    public void getShuoshuoList(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryTopicListForMobileCache";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, like the other list queries; the path ends in
        // queryTopicListForMobileCache.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);

    }

    /**
     * This method always posts to the one addTopicComment path, so anything that varies between
     * its uses must come in params.
     */
    public void sendPingOrHui(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/addTopicComment";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 删除说说
     */
    public void deleteShuoByID(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/deleteTopicById";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Deleting a post, deleting a comment and liking all pass false, true, false with
        // wildcard-typed params.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 删除评论
     */
    public void deletePinglun(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/deleteCommentById";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Differs from deleteShuoByID only in the deleteCommentById path.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 赞
     */
    public void zanShuoshuo(int id, List<? extends NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/dianzan";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Posts to the dianzan path with the same setup as the two delete calls above.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /**
     * 获取消息列表
     */
    public void getNoticeList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqcompany/queryPyqFactoryNoticeList";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);

        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Unlike the other list queries, the third flag is false here, so this notice list is
        // grouped with the single-item calls.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * 发送说说文本数据
     */
    public void sendShuoText(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/uploadTopicText";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Only text is sent here as form parameters; this method attaches no file data.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    // 检查朋友圈文字是否有不和谐词
    public void checkKeyWord(int id, List<NameValuePair> params, Handler handler) {
        // The keyword check passes second flag false, unlike sendShuoText, which passes true.
        String url = Constants.NEW_HOST_URL + "/rest/v1/pmdAndKey/validateKeywordFilter";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The verdict comes back through the handler; callers that check before sending must wait
        // for that reply themselves.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);

    }

    /***
     * 获取说说的详情
     */
    public void getShuoDetail(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryOneTopicById";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Single-post detail uses false, true, false, not the third-flag-true setting of
        // getShuoshuoList.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);

    }

    /***
     * 获取说说吧跑马灯数据
     */
    public void getShuobaPao(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryPyqPmdList";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Marquee data passes all three flags false, the same as getDuobaoPaomadeng.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);

    }

    // 查询厂家用户信息
    public void getFactoryUserinfo(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryOneFactoryUserInfo";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // One of only two methods whose first flag is true; the other is getAddressList.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, true, true,
                false, context);
    }

    /**
     * 屏蔽用户
     */
    public void setPingbiToServer(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/pingBiUser";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Blocking a user posts params with false, true, false.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                false, context);
    }

    /**
     * 获取朋友圈未读消息数
     */
    public void getPyqNewMessageNum(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/queryUserUnreadMsgCount";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The unread count passes all three flags false, the same as the other count lookups.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, false,
                false, context);
    }

    /**
     * Uses a different overload: no id, Handler, flags, HTTP method or Context. The result goes to
     * requestComplete.
     */
    public void getFindNewMessageNum(List<NameValuePair> params, OnRequestComplete requestComplete) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/getusermsgunreadnum";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // This three-argument overload gets no Context, so the context field plays no part in this
        // request.
        callback.requestWithAutoLogin(url, request, requestComplete);
    }

    /**
     * 获取用户的夺宝参与记录
     */
    public void getDuoCanyuList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/duobaorecord";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true, the same as the product, history and ongoing duobao lists below.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /**
     * 获取夺宝产品列表
     */
    public void getDuobaoProductList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/productlist";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Third flag true; only the productlist path separates this from the lists around it.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /**
     * 获取夺宝历史记录列表
     */
    public void getDuobaoHistoryList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/duobaohistory";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // Same flags and setup as getDuobaoProductList, posted to duobaohistory.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

    /**
     * 获取夺宝列表
     */
    public void getDuobaoIngList(int id, List<NameValuePair> params, Handler handler) {
        String url = Constants.NEW_HOST_URL + "/rest/v1/duobao/duobaolist";
        RequestParams request = new RequestParams("utf-8");
        request.addBodyParameter(params);
        BaseHttpCallbackNew callback = new BaseHttpCallbackNew();
        // The last of the twelve third-flag-true list queries; setup is identical apart from the
        // duobaolist path.
        callback.requestWithAutoLogin(HttpMethod.POST, url, request, id, handler, false, true,
                true, context);
    }

}
