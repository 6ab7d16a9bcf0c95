/*
 * Lets the user switch to another package template. The current package name comes from
 * InfoSession or, when it is not cached, from a PkgInfoReq, and the template list is fetched
 * straight away. Tapping a template stores it in item and opens a tip dialog, then a confirmation
 * dialog whose radio group sets effectType. Confirming clears the list and sends ChangePackageReq.
 * Success and failure both open ChangePkgSuccessActivity with item, effectType and a status flag,
 * then reload the templates.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorleren.servicehall.adapter.ChgPkgAdapter;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.ChangePackageReq;
import com.lorleren.servicehall.net.request.PackageTemplatesReq;
import com.lorleren.servicehall.net.request.PkgInfoReq;
import com.lorleren.servicehall.net.response.ChangePackageResp;
import com.lorleren.servicehall.net.response.PackageTemplatesResp;
import com.lorleren.servicehall.net.response.PkgInfoResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePkgActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/** 套餐列表 */
	private ListView pkgList;

	/** 更换套餐请求序列号 */
	private String chgPakSerial;

	/** 查询套餐模板请求序列号 */
	private String pkgListSerial;
	
	/** 查询套餐信息请求序列号*/
	private String pkginfoSerial;
	/** 套餐列表Adapter */
	private ChgPkgAdapter adapter;
	
	/** 套餐生效方式*/
	private String effectType;
	
	/** 选中的套餐模板*/
	private PackageTemplatesResp item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_package);
		showBackButton();
		setTitle(getString(R.string.lable_title_change_plan));
		// Default effect type "2". ChangePkgSuccessActivity shows "1" as an immediate change and
		// "2" as the other effect tip.
		effectType="2";
		initView();
		// Only when no name is cached does it ask the server for the current package.
		if (InfoSession.getPackageName() != null) {
			((TextView) findViewById(R.id.tv_chgpkg_pkgname))
					.setText(InfoSession.getPackageName());
		} else {
			doPkgInfoReq();
		}
		doPkgTemplatesReq();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 初始化View */
	private void initView() {
		pkgList = (ListView) findViewById(R.id.lv_chgpkg);
		adapter = new ChgPkgAdapter(this, new ArrayList<PackageTemplatesResp>());
		pkgList.setAdapter(adapter);
		pkgList.setOnItemClickListener(ChangePkgActivity.this);
	}

	/** 查询套餐信息请求 */
	private void doPkgInfoReq() {
		PkgInfoReq req = new PkgInfoReq();
		pkginfoSerial = doRequestNetWork(req, PkgInfoResp.class);
	}
	/** 查询套餐模板请求 */
	private void doPkgTemplatesReq() {
		PackageTemplatesReq req = new PackageTemplatesReq();
		pkgListSerial = doRequestNetWork(req, PackageTemplatesResp.class);
	}

	/** 请求返回后的回调处理 */
	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		super.requestListSuccess(taskid, responseObj);
		// Only the template request fills the list. An empty reply leaves the adapter as it was,
		// so a list cleared by doChgPkgsReq stays empty.
		if (taskid.equals(pkgListSerial) && responseObj.size() > 0) {
			List<PackageTemplatesResp> list = new ArrayList<PackageTemplatesResp>();
			for (Object obj : responseObj) {
				list.add((PackageTemplatesResp) obj);
			}
			adapter.setList(list);
		}
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		// item and effectType are passed as they were when the request was sent, and the template
		// request refills the list cleared before the change.
		if (taskid.equals(chgPakSerial)) {
			Intent intent = new Intent(ChangePkgActivity.this,ChangePkgSuccessActivity.class);
			intent.putExtra("effectType", effectType);//生效方式
			intent.putExtra("status", true);
			intent.putExtra("pkgTemplate", item);
			startActivity(intent);
			doPkgTemplatesReq();
		}else if (taskid.equals(pkginfoSerial)) {
			// Fills the current-package label when the session had no package name.
			PkgInfoResp response = (PkgInfoResp) responseObj;
			TextView tv =((TextView) findViewById(R.id.tv_chgpkg_pkgname));
			tv.setText(response.getUserPackageName());
		}
	}

	@Override
	public void requestError(String taskid, NetError error) {
		super.requestError(taskid, error);
		// A failed change still opens the result page, but with status false, and still reloads
		// the templates.
		if (taskid.equals(chgPakSerial)) {
			Intent intent = new Intent(ChangePkgActivity.this,ChangePkgSuccessActivity.class);
			intent.putExtra("effectType", effectType);//生效方式
			intent.putExtra("status", false);
			intent.putExtra("pkgTemplate", item);
			startActivity(intent);
			doPkgTemplatesReq();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int positon,
			long arg3) {
		 // Kept in a field because the dialogs and the later result intent all read it.
		 item = (PackageTemplatesResp) adapter.getAdapter()
				.getItem(positon);
		showTipDialog();
	}
	
	/**
	 * The tip dialog comes first. Only its confirm button opens the package confirmation dialog.
	 */
	private void showTipDialog(){
		final DialogUtil dialog = new DialogUtil(ChangePkgActivity.this);
		dialog.setMessage(R.string.lable_change_package_tip);
		dialog.setSureButtonListner(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showChgPkgDialog();
			}
		});
		dialog.show();
	}

	/** 更换套餐确认dialog显示 */
	private void showChgPkgDialog() {
		final View dialogView = View.inflate(ChangePkgActivity.this,
				R.layout.change_package_dialog, null);
		final TextView tvMsg = (TextView) dialogView
				.findViewById(R.id.tv_chgpkg_msg);
		tvMsg.setText("套餐内容: " + item.getUserPackageName());

		final RadioGroup rg = (RadioGroup) dialogView
				.findViewById(R.id.rg_chgpkg);
		// Reset on every dialog so a choice from an earlier dialog does not carry over. Leaving
		// the radio group untouched sends "2".
		effectType = "2";
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				RadioButton rb=(RadioButton) arg0.findViewById(id);
				if (rb.isChecked()) {
					// The left button selects "2", and any other button in the group selects "1".
					if (id == R.id.rb_chgpkg_left) {
						effectType = "2";
					} else {
						effectType = "1";
					}
				}
			}
		});
		final DialogUtil dialogUtil = new DialogUtil(
				ChangePkgActivity.this);
		dialogUtil.setTitle(R.string.lable_title_change_plan);
		dialogUtil.setView(dialogView);
		dialogUtil.setSureText(R.string.lable_change_plans_choose_sure);
		dialogUtil.setSureButtonListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUtil.dismiss();
				doChgPkgsReq(item);
			}
		});
		dialogUtil.show();
	}

	/** 更换资费方案 */
	protected void doChgPkgsReq(PackageTemplatesResp item) {
		// The list is cleared before sending and reloaded once the change result arrives.
		adapter.clear();
		ChangePackageReq req = new ChangePackageReq();
		// Sends the chosen effect type with both the package name and the template name of the
		// selected item.
		req.setOperationTimeType(effectType);
		req.setUserPackageName(item.getUserPackageName());
		req.setUserTemplateName(item.getUserTemplateName());
		chgPakSerial = doRequestNetWork(req, ChangePackageResp.class);
	}
}
