/*
 * Lets the user edit one profile field (sex, name or personal signature), chosen by the "arg1"
 * extra and prefilled from the PyqUserInfo passed as "arg2". initViews shows either the text box
 * or the sex radio group for that field and wires the save button to editUserInfo. editUserInfo
 * validates the input into text and posts one parameter through UserBusiness under request id
 * 100066. reqeustSuccess then caches the returned profile, returns the field label and new value
 * as the activity result, and finishes. Both methods branch on type, so it must be read from the
 * intent before initViews runs.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyEditUserInfoActivity extends BaseActivityNew {

    private UserBusiness mUserBusiness;
    /**
     * Field label from the launching intent, compared against the three literal labels in
     * initViews, editUserInfo and the parameter switch.
     */
    private String type;
    /**
     * Value built by editUserInfo and returned to the caller as the "arg2" result extra once the
     * server accepts it.
     */
    private String text;
    private EditText etEditContent;
    private RadioGroup rgUserSex;
    private RadioButton rbWoman;
    private RadioButton rbMan;
    private Button saveinfo;//保存修改

    /**
     * Current profile, used only to prefill the inputs.
     */
    private PyqUserInfo mPyqUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_edit_userinfo_activity);
        type = getIntent().getStringExtra("arg1");
        mPyqUserInfo = (PyqUserInfo) getIntent().getSerializableExtra("arg2");
        // With the label 名字 the title becomes 修改名字.
        setTitleText("修改" + type);
        initViews();
        mUserBusiness = new UserBusiness(mContext);
    }

    private void initViews(){
        etEditContent = (EditText) findViewById(R.id.etEditContent);
        rgUserSex = (RadioGroup)findViewById(R.id.rgUserSex);
        rbWoman = (RadioButton)findViewById(R.id.rbWoman);
        rbMan = (RadioButton)findViewById(R.id.rbMan);
        saveinfo = (Button)findViewById(R.id.saveinfo);

        // An empty stored sex, or any value other than 女, leaves the man button checked.
        if(type.equals("性别")){
            etEditContent.setVisibility(View.GONE);
            rgUserSex.setVisibility(View.VISIBLE);
            String sex = mPyqUserInfo.getPyq_user_sex();
            if(TextUtils.isEmpty(sex)){
                rbMan.setChecked(true);
                rbWoman.setChecked(false);
            }else{
                if(sex.equals("女")){
                    rbMan.setChecked(false);
                    rbWoman.setChecked(true);
                }else{
                    rbMan.setChecked(true);
                    rbWoman.setChecked(false);
                }
            }
        }else if(type.equals("名字")){
            etEditContent.setVisibility(View.VISIBLE);
            rgUserSex.setVisibility(View.GONE);
            etEditContent.setHint("输入您的姓名");
            if(!TextUtils.isEmpty(mPyqUserInfo.getPyg_user_truename())){
                etEditContent.setText(mPyqUserInfo.getPyg_user_truename());
                // Places the cursor after the prefilled text so typing appends.
                etEditContent.setSelection(etEditContent.getText().toString().length());
            }
        }else if(type.equals("个性签名")){
            etEditContent.setVisibility(View.VISIBLE);
            rgUserSex.setVisibility(View.GONE);
            etEditContent.setHint("输入200字以内个性签名");
            if(!TextUtils.isEmpty(mPyqUserInfo.getPyq_user_gxqm())){
                etEditContent.setText(mPyqUserInfo.getPyq_user_gxqm());
                etEditContent.setSelection(etEditContent.getText().toString().length());
            }
        }

        saveinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserInfo();
            }
        });

    }

    @Override
    protected void reqeustSuccess(int actionId, SimpleJsonData data) {
        // Only the edit request's id is handled; any other id is ignored.
        if (actionId == 100066) {
            PyqUserInfo info = JSON.parseObject(data.getData(), PyqUserInfo.class);
            // The cache is replaced only when the response data parses to an object, but the
            // success toast and result are given either way.
            if (info != null) {
                SharePreUtil.getInstance().setPyqUserInfo(info);
            }
            ToastUtil.showToast("修改成功");
            // Returning the label and value lets the caller update its display without another
            // profile request.
            Intent intent = new Intent();
            intent.putExtra("arg1", type);
            intent.putExtra("arg2", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void reqeustFailure(int actionId, SimpleJsonData data) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void clickHeadRightText() {
        super.clickHeadRightText();
    }

    private void editUserInfo() {
        if (type.equals("性别")) {
            if (rbMan.isChecked()) {
                text = "男";
            } else {
                text = "女";
            }
        } else if (type.equals("名字")) {
            // Names are trimmed and stripped of every space, newline and carriage return before
            // the length checks, so " Li Ming \n" becomes "LiMing" (6 characters) and passes the 2
            // to 8 range.
            text = etEditContent.getText().toString().trim().replace(" ", "");
            if (text.contains("\n"))
                text = text.replace("\n", "");
            if (text.contains("\r"))
                text = text.replace("\r", "");
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            if(text.length() > 8){
                ToastUtil.showToast("名字太长");
                return;
            }
            if(text.length() < 2){
                ToastUtil.showToast("名字太短");
                return;
            }
        } else if (type.equals("个性签名")) {
            // Signatures are not trimmed; an empty box is sent as a single space, and the
            // 200-character limit is checked after that substitution.
            text = etEditContent.getText().toString();
            if (TextUtils.isEmpty(text) || text.length() == 0) {
                text = " ";
            }
            if (text.length() > 200) {
                ToastUtil.showToast("不能超过200字");
                return;
            }
        }
        // Validation runs before the network check, so bad input is reported even while offline.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        // Each label maps to its own server parameter name, mirroring the getters used for
        // prefilling.
        if (type.equals("性别")) {
            params.add(new BasicNameValuePair("pyq_user_sex", text));
        } else if (type.equals("名字")) {
            params.add(new BasicNameValuePair("pyg_user_truename", text));
        } else if (type.equals("个性签名")) {
            params.add(new BasicNameValuePair("pyq_user_gxqm", text));
        }
        // The response comes back through baseHandler into reqeustSuccess or reqeustFailure with
        // id 100066.
        mUserBusiness.editUserInfo(100066, params, baseHandler);
    }
}
