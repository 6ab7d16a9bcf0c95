/*
 * Validates the feedback form read from the view, submits it through the model, and turns the
 * reply into toasts and screen changes. The checks run in a fixed order, and the first one that
 * fails shows a toast and stops the submission. On a valid form the loading indicator is shown
 * before the request and dismissed in both callbacks. A result code of 1 thanks the user and
 * closes the screen, and any other code shows a failure toast.
 */
package com.lorleren.servicehall.mvp.feedback.presenter;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.feedback.entity.FeedBackInfo;
import com.lorleren.servicehall.mvp.feedback.model.FeedBackModelImpl;
import com.lorleren.servicehall.mvp.feedback.model.IFeedBackModel;
import com.lorleren.servicehall.mvp.feedback.view.FeedBackView;
import com.lorleren.servicehall.tool.LogUtils;

/**
 * MVP中的Presenter, 主要是通过Model和View协同工作，比如从网络获取到数据，
 * 告知视图如何更新信息
 */
public class FeedBackPresenter {
    private FeedBackView feedBackView;
    private IFeedBackModel feedBackModel;

    public FeedBackPresenter(FeedBackView feedBackView) {
        feedBackModel = new FeedBackModelImpl();
        this.feedBackView = feedBackView;
    }

    public void doCommit(){
        FeedBackInfo info = new FeedBackInfo();
        // Empty content is rejected first. Content of 1 to 10 characters falls through to the last
        // else, so 10 characters gets the ask-for-more toast while 11 characters goes on to the
        // phone check.
        if (feedBackView.getContent().equals("")) {
            feedBackView.toastMsg("内容不能为空");
            return;
        } else if (feedBackView != null && feedBackView.getContent().length() > 10) {
            if (feedBackView.getPhone().equals("") || feedBackView.getPhone() == null) {
                feedBackView.toastMsg("请输入手机号码");
                return;
            } else if (feedBackView.getPhone().length() != 11) {
                feedBackView.toastMsg("手机号必须是11位数字");
                return;
            }
            info.setContent(feedBackView.getContent());
            // A null QQ is sent as an empty string, while content and phone are copied as read.
            info.setQq(feedBackView.getQQ() != null ? feedBackView.getQQ() : "");
            info.setPhone(feedBackView.getPhone());

            feedBackView.showLoading();

            feedBackModel.pullFeedBack(info,new IFeedBackModel.OnCallBackListener<SimpleJsonData>() {
                @Override
                public void success(SimpleJsonData data) {
                    feedBackView.dismissLoading();
                    LogUtils.e("意见反馈：" + data.getData() + "  " + data.getMessage() + "   " + data.getResult() + "    ");
                    if (data.getResult() == 1) {
                        feedBackView.toastMsg("感谢您的宝贵意见，我们会不断改进，为您提供更优质的服务");
                        feedBackView.finishActivity();
                    } else {
                        feedBackView.toastMsg("提交失败，实在不行可以联系我们的客服mm哦~");
                    }
                }

                @Override
                public void failed(String msg) {
                    feedBackView.toastMsg(msg);
                    feedBackView.dismissLoading();
                }
            });
        } else {
            feedBackView.toastMsg("请再说得详细点吧~");
            return;
        }
    }
}
