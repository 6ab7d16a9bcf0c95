/*
 * Collects a factory coverage application through seven text fields and submits it as one network
 * request. Taps on three text views go through onClick: one opens the rules screen, one opens a
 * web page, and one runs commitApplyWifi. Submission stops at the first empty field or when there
 * is no network. Otherwise it posts the fields as name/value pairs under request code 100035. When
 * reqeustSuccess sees that code, a dialog that cannot be cancelled appears, and its confirm button
 * closes the screen.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ClearEditText;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppryWifiActivity extends BaseActivityNew implements View.OnClickListener
{
    private TextView                 tvYouaIntroduce;
    private TextView                 tvAppryRule;
    private TextView                 tvCommitAppryWifi;
    private ClearEditText            etAppryFacName;
    private ClearEditText            etAppryAddress;
    private ClearEditText            etAppryPeopleNum;
    private ClearEditText            etAppryAnserName;
    private ClearEditText            etAppryAnserPhone;
    private ClearEditText            etAppryYourName;
    private ClearEditText            etAppryYourPhone;

    /**
     * Created in onCreate after the views are bound. It is used only by commitApplyWifi, which can
     * run only from a click.
     */
    private NetBusinessNew           mNetBusinessNew;

    /**
     * Holds the latest success dialog so FinishClickListener can dismiss it. It stays null until
     * the first successful submission.
     */
    private DialogUtil               dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_appry_wifi_activity);
        setTitleText("申请覆盖");

        initView();

        mNetBusinessNew = new NetBusinessNew(mContext);
    }

    /**
     * 初始化view
     */
    private void initView()
    {
        tvYouaIntroduce = (TextView) findViewById(R.id.tvYouaIntroduce);
        tvAppryRule = (TextView) findViewById(R.id.tvAppryRule);
        tvCommitAppryWifi = (TextView) findViewById(R.id.tvCommitAppryWifi);

        etAppryFacName = (ClearEditText) findViewById(R.id.etAppryFacName);
        etAppryAddress = (ClearEditText) findViewById(R.id.etAppryAddress);
        etAppryPeopleNum = (ClearEditText) findViewById(R.id.etAppryPeopleNum);
        etAppryAnserName = (ClearEditText) findViewById(R.id.etAppryAnserName);
        etAppryAnserPhone = (ClearEditText) findViewById(R.id.etAppryAnserPhone);
        etAppryYourName = (ClearEditText) findViewById(R.id.etAppryYourName);
        etAppryYourPhone = (ClearEditText) findViewById(R.id.etAppryYourPhone);

        tvYouaIntroduce.setOnClickListener(this);
        tvAppryRule.setOnClickListener(this);
        tvCommitAppryWifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. Only the three text views registered in initView use this
        // listener, and any other id does nothing.
        switch (v.getId())
        {
            case R.id.tvCommitAppryWifi:
                commitApplyWifi();
                break;
            case R.id.tvAppryRule:
                startActivity(new Intent(this, AppryWifiRuleActivity.class));
                break;
            case R.id.tvYouaIntroduce:
                // The page title and address go to the web view screen as the "title" and "url"
                // extras.
                Intent intent = new Intent(this, PublicWebViewActivity.class);
                intent.putExtra("title", "示例通信");
                intent.putExtra("url", "http://m-site.example/activity_14290.html");
                startActivity(intent);
                break;

        }
    }

    /**
     * Fields are checked in on-screen order, and each empty one stops the method with its own
     * toast. If the factory name and phone are both blank, only the name prompt appears. No
     * request is sent until all seven fields are filled.
     */
    private void commitApplyWifi()
    {
        if (StringUtil.isEmpty(etAppryFacName.getText().toString()))
        {
            ToastUtil.showToast("请输入工厂名称");
            return;
        }
        if (StringUtil.isEmpty(etAppryAddress.getText().toString()))
        {
            ToastUtil.showToast("请输入工厂地址");
            return;
        }
        if (StringUtil.isEmpty(etAppryPeopleNum.getText().toString()))
        {
            ToastUtil.showToast("请输入工厂人数");
            return;
        }
        if (StringUtil.isEmpty(etAppryAnserName.getText().toString()))
        {
            ToastUtil.showToast("请输入负责人姓名");
            return;
        }
        if (StringUtil.isEmpty(etAppryAnserPhone.getText().toString()))
        {
            ToastUtil.showToast("请输入负责人电话");
            return;
        }
        if (StringUtil.isEmpty(etAppryYourName.getText().toString()))
        {
            ToastUtil.showToast("请输入您的姓名");
            return;
        }
        if (StringUtil.isEmpty(etAppryYourPhone.getText().toString()))
        {
            ToastUtil.showToast("请输入您的电话");
            return;
        }
        // The network check runs only after every field passes, so an offline user still sees the
        // field prompts first.
        if (!hasNetBeforeCall())
        {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        // Each key is the field name sent in the request. Each value is the field text, read again
        // here rather than kept from the checks above.
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("oname", etAppryFacName.getText().toString()));
        parmas.add(new BasicNameValuePair("oaddress", etAppryAddress.getText().toString()));
        parmas.add(new BasicNameValuePair("workernum", etAppryPeopleNum.getText().toString()));
        parmas.add(new BasicNameValuePair("factorymanager", etAppryAnserName.getText()
            .toString()));
        parmas.add(new BasicNameValuePair("factoryphone", etAppryAnserPhone.getText().toString()));
        parmas.add(new BasicNameValuePair("applyername", etAppryYourName.getText().toString()));
        parmas.add(new BasicNameValuePair("applyerphone", etAppryYourPhone.getText().toString()));
        // Request code 100035 must match the check in reqeustSuccess, or a successful submission
        // shows no dialog.
        mNetBusinessNew.applyFactory(100035, parmas, baseHandler);
    }

    @Override
    public void reloadData()
    {

    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData simpleJsonData)
    {
        if (requestCode == 100035)
        {
            showSuccessDialg();
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData simpleJsonData)
    {

    }

    /**
     * Builds a new dialog on each call and stores it in the field that FinishClickListener reads.
     */
    private void showSuccessDialg()
    {
        dialog = new DialogUtil(this);
        // Cancelling and the cancel button are both disabled, so the confirm button, which
        // finishes the activity, is the only way out.
        dialog.setCancelable(false);
        dialog.setCancelButtonEnable(false);
        dialog.setSureButtonListner(new FinishClickListener());
        dialog.setMessage("情报已收到，7日内确认！");
        dialog.show();
    }

    class FinishClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Guarded because the field may be null or the dialog already closed. Dismissing
            // before finish keeps the dialog window from outliving the activity.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            finish();
        }
    }
}
