/*
 * Shows a static help page for users who get no verification code; RegistActivity opens it from
 * its tv_notCode_remind link. The text comes only from the layout and title resource, and the
 * request callbacks are empty.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 收不到验证码
 */
public class NotCodeRemindActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notcode_remind);
        setTitleText(R.string.not_code_remind);
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustSuccess(int requestcode, SimpleJsonData data) {

    }

    @Override
    protected void reqeustFailure(int requestcode, SimpleJsonData data) {

    }
}
