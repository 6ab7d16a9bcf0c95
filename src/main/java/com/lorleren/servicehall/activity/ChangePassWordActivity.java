/*
 * Collects the old password and the new password typed twice, checks them locally, and sends them
 * as request 100010. On success it saves the new password to preferences and closes.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码界面
 * 
 */
public class ChangePassWordActivity extends BaseActivityNew {

    private UserBusiness mUserBusiness;

    private EditText     etOldpw;

    private EditText     etNewpw;

    private EditText     etNewpwAgain;

    /**
     * Kept as a field so reqeustSuccess can save the submitted value; it holds the text from the
     * last tap of the confirm button.
     */
    private String       strnewpw;

    @Override
    public void reloadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        setTitleText(R.string.lable_change_pw_title);
        mUserBusiness = new UserBusiness(mContext);
        etOldpw = (EditText) findViewById(R.id.change_pw_et_old_pw);
        etNewpw = (EditText) findViewById(R.id.change_pw_et_new_pw);
        etNewpwAgain = (EditText) findViewById(R.id.change_pw_et_new_pw_again);
        TextView btnSure = (TextView) findViewById(R.id.change_pw_btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modefyPwd();
            }
        });
    }

    /** 修改密码 */
    private void modefyPwd() {
        String strOldPw = etOldpw.getText().toString();
        strnewpw = etNewpw.getText().toString();
        String strNewPwAgain = etNewpwAgain.getText().toString();

        // Checks run in this order: the two new entries must match exactly, the length must be 6
        // to 20 characters inclusive, then a network must be present. For example, two matching
        // 5-character entries fail the length check. The old password is not checked here and is
        // sent as typed.
        if (!strnewpw.equals(strNewPwAgain)) {
            ToastUtil.showToast(R.string.lable_tip_pw_not_equest);
            return;
        }
        if (strnewpw.length() < 6 || strnewpw.length() > 20) {
            ToastUtil.showToast(R.string.lable_tip_pw_length_error);
            return;
        }

        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("oldpassword", strOldPw));
        params.add(new BasicNameValuePair("newpassword", strnewpw));

        mUserBusiness.modifyPwd(100010, params, baseHandler);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
        switch (requestCode) {
            case 100010:
                ToastUtil.showToast("密码修改成功");
                // The saved password is replaced only after the server accepts the change, so a
                // failed request keeps the old saved value.
                SharePreUtil.getInstance().setPassword(strnewpw);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
        
    }
}
