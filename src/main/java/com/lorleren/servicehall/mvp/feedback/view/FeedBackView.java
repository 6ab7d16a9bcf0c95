/*
 * Defines what the presenter needs from the feedback screen: reading three inputs, toasts,
 * loading, and closing.
 */
package com.lorleren.servicehall.mvp.feedback.view;

/**
 * MVP 中的View，作为视图，主要的职责是反馈用户操作和输出呈现数据
 */
public interface FeedBackView {
    void showLoading();

    void dismissLoading();

    void toastMsg(String msg);

    void finishActivity();

    String getContent();//获取反馈内容

    String getPhone();//获取手机号

    String getQQ();//获取QQ号
 }
