/*
 * Shows another circle user's profile and lets the viewer turn a block on that user on or off.
 * onCreate reads the user id from the "arg1" extra, then fetches the profile under request id
 * 100075 and fills the views in showData. Tapping the toggle sends a block request under id
 * 100076. Both responses return through reqeustSuccess or reqeustFailure, keyed by those ids.
 * isOpen holds the block state the server last confirmed, and the toggle is set back to it
 * whenever a block request fails or cannot be sent.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PyqUserOtherActivity extends BaseActivityNew implements View.OnClickListener{

	private TextView tvUserTrueName, tvUserName, tvHomeTown, tvBelongFac, tvUserSign;
	private ImageView ivUserHead;
	private ToggleButton tbPingbiSwitch;
	/**
	 * Holds -1 when the intent carries no "arg1" extra; onCreate treats that value as invalid.
	 */
	private int user_id;
	private PictureLoader loader;
	private PyqUserInfo user;
	private CircleBusinessNew mCircleBusinessNew;
	/**
	 * Block state as confirmed by the server. The ToggleButton flips its own checked state on
	 * click, before any response arrives, so the two can briefly disagree.
	 */
	private boolean isOpen = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_user_other_activity);
		setTitleText("详细信息");
		Intent intent = getIntent();
		user_id = intent.getIntExtra("arg1", -1);
		if (user_id == -1) {
			OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true);
			dialog.show();
			// Returning here leaves the views, loader and business object unset, so no request is
			// made and no click listener is attached.
			return;
		}
		initViews();
		loader = new PictureLoader(R.drawable.app_logo_square);
		mCircleBusinessNew = new CircleBusinessNew(mContext);
		getFactoryUserinfo(user_id);
	}
	
	private void initViews(){
		tvUserTrueName = (TextView) findViewById(R.id.tvUserTrueName);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvHomeTown = (TextView) findViewById(R.id.tvHomeTown);
		tvBelongFac = (TextView) findViewById(R.id.tvBelongFac);
		tvUserSign = (TextView) findViewById(R.id.tvUserSign);
		ivUserHead = (ImageView) findViewById(R.id.ivUserHead);
		tbPingbiSwitch = (ToggleButton) findViewById(R.id.tbPingbiSwitch);
		ivUserHead.setOnClickListener(this);
		tbPingbiSwitch.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivUserHead:
			if (user != null) {
				Intent intent = new Intent(mContext, PyqShuoPhotoPreviewActivity.class);
				intent.putExtra("arg2", 0);
				ImageInfo image = new ImageInfo();
				// The head image serves as both full and thumbnail image of a one-item list for
				// the preview screen.
				image.setFullimage(user.getPyq_user_headimage());
				image.setThumbimage(user.getPyq_user_headimage());
				List<ImageInfo> unclickableImages = new ArrayList<ImageInfo>();
				unclickableImages.add(image);
				intent.putExtra("arg1", (Serializable)unclickableImages);
				startActivity(intent);
			}
			break;

		case R.id.tbPingbiSwitch:
			// Ignored until the profile has loaded, because the block request needs a loaded user.
			if (user != null) {
				// type 2 lifts the block, type 1 sets it
				if (isOpen) {
					// Because isOpen only changes on success, two quick taps before a response
					// both send the same type.
					setPingbiToServer(user_id, 2);
				}else {
					setPingbiToServer(user_id, 1);
				}
			}
			break;
		}
	}
	
	@Override
	protected void reqeustSuccess(int respId, SimpleJsonData jdata) {
		switch (respId) {
		case 100075:
			// user is assigned even when parsing yields null, which keeps both click actions
			// disabled.
			PyqUserInfo info = JSON.parseObject(jdata.getData(), PyqUserInfo.class);
			user = info;
			if (info != null) {
				showData(info);
			}
			break;
		case 100076:
			// isOpen flips only after the server accepts the change; after that, stored circle
			// data is cleared through CommonUtils.
			isOpen = !isOpen;
			tbPingbiSwitch.setChecked(isOpen);
			CommonUtils.clearPyqData(mContext);
			break;
		}
	}

	private void showData(PyqUserInfo info){
		loader.displayImage(Utils.getImageUrl(info.getPyq_user_headimage()), ivUserHead);
		tvUserTrueName.setText(info.getPyg_user_truename());
		// Falls back to the username when the true name is empty.
		if (TextUtils.isEmpty(info.getPyg_user_truename())) {
			tvUserTrueName.setText(info.getPyq_user_username());
		}
		if (!TextUtils.isEmpty(info.getPyq_user_sex())) {
			if (info.getPyq_user_sex().equals("女")) {
				tvUserTrueName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.woman_icon, 0);
			}else {
				tvUserTrueName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.man_icon, 0);
			}
		}else {
			tvUserTrueName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.man_icon, 0);
		}
		tvUserName.setText("优信号："+info.getPyq_user_username());
		// For example, province "A" and city "B" give "A B"; only a city gives "B"; only a
		// province gives "A " with a trailing space.
		String homeTown = "";
		if (!TextUtils.isEmpty(info.getPyq_user_provience())) {
			homeTown += (info.getPyq_user_provience()+" ");
		}
		if (!TextUtils.isEmpty(info.getPyq_user_city())) {
			homeTown += info.getPyq_user_city();
		}
		tvHomeTown.setText(homeTown);
		tvBelongFac.setText(info.getPyq_user_factoryname());
		tvUserSign.setText(info.getPyq_user_gxqm());
		tbPingbiSwitch.setChecked(info.isPingbi());
		// The server's block flag sets both the toggle and isOpen, so later taps send the opposite
		// request.
		isOpen = info.isPingbi();
	}
	
	@Override
	protected void reqeustFailure(int respId, SimpleJsonData jdata) {
		switch (respId) {
		case 100075:
			showReloadView(R.drawable.exception_no_net_page);
			break;
		case 100076:
			ToastUtil.showToast("屏蔽失败，请重试！");
			// Undoes the flip the ToggleButton made on click, so the switch again shows the
			// confirmed state.
			tbPingbiSwitch.setChecked(isOpen);
			break;
		}
	}
	
	@Override
	public void reloadData() {
		// Called from the reload view; when offline it only shows a toast and leaves the reload
		// view in place.
		if (hasNetBeforeCall()) {
			getFactoryUserinfo(user_id);
		}else {
			ToastUtil.showToast(R.string.has_no_net);
		}
	}
	
	private void getFactoryUserinfo(int user_id){
		if (hasNetBeforeCall()) {
			showLoading("加载中...");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid",""+user_id));
			// The response is routed through baseHandler to reqeustSuccess or reqeustFailure with
			// id 100075.
			mCircleBusinessNew.getFactoryUserinfo(100075, params, baseHandler);
		}else {
			showReloadView(R.drawable.exception_no_net_page);
		}
	}

	private void setPingbiToServer(int user_id, int type){
		if (hasNetBeforeCall()) {
			showLoading("加载中...");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid",""+user_id));
			params.add(new BasicNameValuePair("type",""+type));
			mCircleBusinessNew.setPingbiToServer(100076, params, baseHandler);
		}else {
			ToastUtil.showToast(R.string.has_no_net);
			// Without a connection no request is sent, so the toggle is reset to the confirmed
			// state here.
			tbPingbiSwitch.setChecked(isOpen);
		}
	}
}
