/*
 * Gates startup on the READ_PHONE_STATE permission. Each time this screen resumes, it asks
 * PermissionsChecker whether the permission is missing. If so, it opens PermissionsActivity for a
 * result; otherwise it opens StartUpActivity and finishes.
 */
package com.lorleren.servicehall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorleren.servicehall.mvp.adstartup.StartUpActivity;
import com.youxin.servicehall.PermissionsActivity;
import com.youxin.servicehall.PermissionsChecker;
import com.youxin.servicehall.R;

public class CheckPermisionActivity extends AppCompatActivity {

    /**
     * Passed to PermissionsActivity and matched as 0 in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    
    
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permision);
        mPermissionsChecker = new PermissionsChecker(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }else {
            startActivity(new Intent(CheckPermisionActivity.this,StartUpActivity.class));
            finish();
        }
    }
    
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from request 0 continues to StartUpActivity; any other result continues
        // there as well.
        if (requestCode == 0 && resultCode == 1) { // 权限请求结果
            startActivity(new Intent(CheckPermisionActivity.this,StartUpActivity.class));
            finish();
            return;
        }
        startActivity(new Intent(CheckPermisionActivity.this,StartUpActivity.class));
        finish();
    }
}
