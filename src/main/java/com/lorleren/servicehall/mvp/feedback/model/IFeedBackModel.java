/*
 * Declares the feedback model contract: submit a FeedBackInfo, then report back through a
 * success-or-failure listener.
 */
package com.lorleren.servicehall.mvp.feedback.model;

import com.lorleren.servicehall.mvp.feedback.entity.FeedBackInfo;

/**
 * MVP中的Model，主要是关注数据的来源和存储相关操作
 */
public interface IFeedBackModel {

    interface OnCallBackListener<T>{
        void success(T t);
        void failed(String msg);
    }

    void pullFeedBack(FeedBackInfo info, OnCallBackListener listener);
}
