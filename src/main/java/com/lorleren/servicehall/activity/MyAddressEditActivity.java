/*
 * Lets the user enter a new shipping address or edit an existing one, saves it on the server and
 * hands the saved address back to the caller as the activity result. Launch extras set the mode:
 * "arg1" true means edit, with the existing UserAddress in "arg2", while "arg3" carries the
 * default flag and "prizeid" is optional. Tapping the area row fetches the province list and opens
 * a picker, and the area text is filled only when a "user_check_receive_area" broadcast arrives.
 * The header save button validates the fields, then sends an add or update request whose reply is
 * handled in reqeustSuccess.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.eneity.UserAddress;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户添加地址
 *
 */
public class MyAddressEditActivity extends BaseActivityNew implements View.OnClickListener {



	private LinearLayout llShouAera;

	private TextView tvShouArea;
	private EditText etShouName;
	private EditText etShouNumber;
	private EditText etShouAddress;

	private CircleBusinessNew mCircleBusiness;
	/**
	 * Address being edited; set only when isModify is true, and addAddress reads its id for the
	 * update request.
	 */
	private UserAddress addr;

	/**
	 * Sent unchanged as the "isdefault" value; this screen offers no control to change it.
	 */
	private boolean isDefault;
	
	private boolean isModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_user_receive_info);

		// Both flags default to false, so a launch without these extras, such as from the static
		// helper below, opens in add mode.
		isModify = getIntent().getBooleanExtra("arg1", false);
		isDefault = getIntent().getBooleanExtra("arg3", false);
		if (isModify){
			setTitleText("修改收货地址");
			// Must be read before initViews, which copies its fields into the inputs when editing.
			addr = (UserAddress) getIntent().getSerializableExtra("arg2");
		}else{
			setTitleText("新增收货地址");
		}
		showHeadRightText("保存");
		initViews();
		mCircleBusiness = new CircleBusinessNew(mContext);

		// Registered after initViews, so tvShouArea already exists when an area broadcast is
		// handled.
		initBroadcast();

	}

	private void initViews() {
		tvShouArea = (TextView) findViewById(R.id.tvShouArea);
		etShouName = (EditText) findViewById(R.id.etShouName);
		etShouNumber = (EditText) findViewById(R.id.etShouNumber);
		etShouAddress = (EditText) findViewById(R.id.etShouAddress);

		llShouAera = (LinearLayout) findViewById(R.id.llShouAera);
		llShouAera.setOnClickListener(this);

		if (isModify){
			etShouName.setText(CommonUtils.IsNullOrNot(addr.getReceiveuser()));
			etShouName.setSelection(etShouName.getText().toString().length());
			etShouNumber.setText(CommonUtils.IsNullOrNot(addr.getReceivephone()));
			tvShouArea.setText(CommonUtils.IsNullOrNot(addr.getReceivelocality()));
			etShouAddress.setText(CommonUtils.IsNullOrNot(addr.getReceiveaddress()));
		}
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra under "arg1" is read as a map with "province" and "city" keys, and the two
			// values are joined with no separator, so province "A" and city "B" show as "AB".
			if (intent.getAction().equals("user_check_receive_area")) {

				Map<String, String> map = (Map<String, String>) intent.getSerializableExtra("arg1");
				tvShouArea.setText(map.get("province") + map.get("city"));
			}
		}
	};
	
	private void initBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("user_check_receive_area");
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		case R.id.llShouAera:
			queryAllProvince();
			break;

		}
	}

	@Override
	public void clickHeadRightText() {
		addAddress();
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		// Province list reply: an empty rows string and an empty parsed list both end in the same
		// "暂无数据" toast; otherwise the list goes to the picker with a flag marking that it was
		// opened from this screen.
		case 100067:
			if(!TextUtils.isEmpty(data.getRows())){
				List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>(JSONArray.parseArray(data.getRows(), ProvinceInfo.class));
				if(provinces.size()<=0){
					ToastUtil.showToast("暂无数据");
				} else {
					startActivity(new Intent(mContext, PyqCheckProvinceActivity.class).putExtra("arg1", (java.io.Serializable) provinces).putExtra("isFromEditReceiveAddress", true));
				}
			}else{
				ToastUtil.showToast("暂无数据");
			}
			break;
		// Add and update replies are handled alike: the returned address goes back with result
		// code 101, and "arg2" tells the caller whether it replaced an existing entry. If the data
		// does not parse to an address, the screen stays open.
		case 100112:
		case 100114:
			UserAddress address = JSON.parseObject(data.getData(), UserAddress.class);
			if(address!=null){
				Intent aIntent = new Intent();
				aIntent.putExtra("arg1", address);
				aIntent.putExtra("arg2", isModify);
				this.setResult(101, aIntent);
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) { }

	/**
	 * Starts this screen in add mode for a given prize id with request code 100; the id is sent as
	 * "prizeid" when it is not empty.
	 */
	public static void startActivityForResult(Activity context, String id) {
		Intent intent = new Intent(context, MyAddressEditActivity.class);
		intent.putExtra("prizeid", id);
		context.startActivityForResult(intent, 100);
	}

	/**
	 * Checks run in screen order and stop at the first failure with a toast, so nothing is sent
	 * until every field passes and the network check succeeds.
	 */
	private void addAddress(){

		String sname = etShouName.getText().toString().trim();
		if(TextUtils.isEmpty(sname)){
			ToastUtil.showToast("请输入收货人姓名");
			return;
		}else if(sname.length()<=1 || sname.length()>15){
			ToastUtil.showToast("请输入正确的收货人姓名");
			return;
		}
		
		String stell = etShouNumber.getText().toString().trim();
		if(TextUtils.isEmpty(stell)){
			ToastUtil.showToast("请输入收货人手机号码");
			return;
		}else if(stell.length() != 8 && stell.length() != 7 && stell.length() != 11){
			ToastUtil.showToast("请输入正确的收货人手机号码");
			return;
		}

		String sarea = tvShouArea.getText().toString().trim();
		if(TextUtils.isEmpty(sarea)){
			ToastUtil.showToast("请选择地区");
			return;
		}

		String saddre = etShouAddress.getText().toString().trim();
		if(TextUtils.isEmpty(saddre)){
			ToastUtil.showToast("请输入收货人地址");
			return;
		}

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		showLoading("加载中...");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("receiveuser",sname));			//接收人
		pairs.add(new BasicNameValuePair("receivephone",stell));			//接收电话
		pairs.add(new BasicNameValuePair("receivelocality",sarea));		//接收地域
		pairs.add(new BasicNameValuePair("receiveaddress",saddre));		//接收地址
		pairs.add(new BasicNameValuePair("isdefault", isDefault+""));	//是否默认
		String id = getIntent().getStringExtra("prizeid");
		if (id != null && !"".equals(id)){
			pairs.add(new BasicNameValuePair("prizeid", id));		//奖品id
		}
		// Edit mode adds the stored address id and uses request code 100114, add mode uses 100112,
		// and both replies reach the same branch of reqeustSuccess.
		if (isModify){
			pairs.add(new BasicNameValuePair("id", addr.getId()+""));
			mCircleBusiness.updateAddress(100114, pairs, baseHandler);
		} else {
			mCircleBusiness.addAddress(100112, pairs, baseHandler);
		}
	}


	private void queryAllProvince(){

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		showLoading("加载中...");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		mCircleBusiness.queryAllProvince(100067, pairs, baseHandler);
	}

	
	@Override
	protected void onDestroy() {
    	super.onDestroy();

    	
    	// Pairs with initBroadcast, so the receiver is registered from onCreate until the activity
    	// is destroyed.
    	unregisterReceiver(mReceiver);
	}

	@Override
	public void reloadData() {
	}
}
