/*
 * Works as a screen with no layout that finishes either in onCreate or in
 * onRequestPermissionsResult. Callers start it through the static startActivityForResult with the
 * permission names; onCreate finishes at once when nothing is missing, otherwise the system
 * permission dialog runs and its answer decides the result code set before finishing.
 */
package com.youxin.servicehall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 权限获取页面: asks for the permissions it is started with and answers PERMISSIONS_GRANTED (0)
 * or PERMISSIONS_DENIED (1) to the caller's onActivityResult.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Delivered as onActivityResult's resultCode; no data Intent is set.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
    private static final String EXTRA_PERMISSIONS = "com.youxin.servicehall.permission.extra_permission"; // 权限参数

    // 启动当前权限页面的公开接口
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // Stored as a String[] extra and read back with getStringArrayExtra in onCreate.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra counts as nothing to ask for and answers granted.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            allPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or an empty result array, answers denied.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    // 含有全部的权限
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array would pass the loop below, so it is rejected first.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
