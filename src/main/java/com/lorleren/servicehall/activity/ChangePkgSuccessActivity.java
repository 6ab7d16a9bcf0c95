/*
 * Shows the result of a package change. initView reads the "status", "pkgTemplate" and
 * "effectType" extras put by ChangePkgActivity, and shows either the new package name with its
 * effect tip or only the failure text. At the same time it requests the user's info and stores the
 * reply in InfoSession, so pages that read the session see the changed package.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.UserReq;
import com.lorleren.servicehall.net.response.PackageTemplatesResp;
import com.lorleren.servicehall.net.response.UserResp;
import com.youxin.servicehall.R;

public class ChangePkgSuccessActivity extends BaseActivity {

	/** 套餐名称*/
	private TextView tvPkgName;
	
	/** 更换时间*/
	private TextView tvPkgTime;
	
	/** 更换成功*/
	private TextView tvSuccess;
	
	/** 更换失败*/
	private TextView tvFail;
	
	/** 成功显示布局*/
	private LinearLayout llSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_package_success);
		showBackButton();
		setTitle(getString(R.string.lable_change_package_success));
		initView();
		// Starts the user-info request that refreshes the cached session.
		getPersonInfo();
	}

	/** 请求个人信息 */
	private void getPersonInfo() {
		UserReq req = new UserReq();
		doRequestNetWork(req, UserResp.class);
	}
	
	
	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		UserResp response = (UserResp) responseObj;
		InfoSession.saveInfo(response);
	}
	
	/**
	 * Does not call the base handler, so a failed refresh shows nothing and the session keeps its
	 * old values.
	 */
	@Override
	public void requestError(String taskid, NetError error) {
	}
	
	
	private void initView(){
		tvPkgName =(TextView) findViewById(R.id.tv_chgpkg_success_name);
		tvPkgTime =(TextView) findViewById(R.id.tv_chgpkg_success_time);
		tvSuccess =(TextView) findViewById(R.id.tv_chgpkg_success);
		tvFail =(TextView) findViewById(R.id.tv_chgpkg_fail);
		llSuccess =(LinearLayout) findViewById(R.id.ll_changepkg_success);
		// pkgTemplate is read only when status is true, so a success intent must carry it.
		PackageTemplatesResp pkgTemplate = (PackageTemplatesResp) getIntent().getSerializableExtra("pkgTemplate");
		String effectType = getIntent().getStringExtra("effectType");
		// With no "status" extra the page shows success.
		boolean status = getIntent().getBooleanExtra("status", true);
		if(status){
			tvPkgName.setText(pkgTemplate.getUserPackageName());
			// "1" shows the immediate-effect tip and "2" the next-effect tip. Any other value
			// leaves the time text as the layout has it.
			if("1".equals(effectType)){
				tvPkgTime.setText(getString(R.string.lable_immediate_effect_tip));
			}else if("2".equals(effectType)){
				tvPkgTime.setText(getString(R.string.lable_next_week_effect_tip));
			}
		}else{
			// Failure hides both the success block and the success text, and shows only the
			// failure text.
			llSuccess.setVisibility(View.GONE);
			tvSuccess.setVisibility(View.GONE);
			tvFail.setVisibility(View.VISIBLE);
		}
	}
}
