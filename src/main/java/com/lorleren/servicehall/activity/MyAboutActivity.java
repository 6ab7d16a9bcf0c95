/*
 * Builds the about screen: sets the layout and title, then reads the app's version name from the
 * package manager and shows it after a fixed label. The request and reload callbacks of
 * BaseActivityNew are left empty, as the screen sends no request.
 */
package com.lorleren.servicehall.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 关于我们：显示应用名称和当前版本号
 */
public class MyAboutActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about_activity);
        setTitleText("关于我们");

        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label shows the fixed text with an empty version instead of
            // stopping the screen.
            versionName = "";
        }
        ((TextView) findViewById(R.id.tvAboutVersion)).setText("当前版本：" + versionName);
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
    }
}
