/*
 * Shows a static frequent-questions screen whose content comes entirely from the
 * index_appry_wifi_activity_rule layout. No data is loaded, and all three request callbacks do
 * nothing.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

public class NormalQuestionActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_appry_wifi_activity_rule);
        setTitleText("常见问题");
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
