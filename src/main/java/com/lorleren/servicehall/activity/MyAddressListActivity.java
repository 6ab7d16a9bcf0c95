/*
 * Shows the user's saved shipping addresses and lets each row be deleted, edited or made the
 * default, keeping the local list in step with server replies. The adapter reports row actions
 * through the handler below, with the row position in arg1. That position is stored in a field so
 * the later reply can update the matching row. Adding and editing go through MyAddressEditActivity
 * with request code 101, and its result is merged into the list. When opened with "select_address"
 * true, tapping a row returns that address to the caller instead.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.AddressListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.UserAddress;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户地址管理
 *
 */
public class MyAddressListActivity extends BaseActivityNew {

	private ListView lvAddressList;
	private List<UserAddress> addresses = new ArrayList<UserAddress>();
	private AddressListAdapter adapter;

	private CircleBusinessNew mCircleBusiness;
	/**
	 * Positions of the latest delete, edit and default requests; each reply acts on whatever value
	 * is stored when it arrives.
	 */
	private int deleteIndex,updateIndex,defaultIndex;
	
	private boolean isFromMiaosha  = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address_list_activity);
		setTitleText("管理收货地址");
		showHeadRightText("新增");
		isFromMiaosha = getIntent().getBooleanExtra("select_address", false);
		initViews();
		mCircleBusiness = new CircleBusinessNew(mContext);
		getAddressList();
	}

	private void initViews() {
		lvAddressList = (ListView) findViewById(R.id.lvAddressList);
		// The adapter shares the addresses list and the row-action handler, so local changes show
		// after notifyDataSetChanged.
		adapter = new AddressListAdapter(mContext, addresses,handler);
		lvAddressList.setAdapter(adapter);

		lvAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Outside selection mode, tapping a row does nothing.
				if(isFromMiaosha){
					UserAddress address = (UserAddress) adapter.getItem(position);
					Intent intent = new Intent();
					intent.putExtra("arg1", address);
					intent.putExtra("arg2", isFromMiaosha);
					MyAddressListActivity.this.setResult(101, intent);
					MyAddressListActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void finish() {
		// In selection mode with no addresses, the caller still gets result 101 with "arg3" true,
		// which tells it the list was empty.
		if(addresses == null || addresses.size() <= 0){
			if(isFromMiaosha){
				Intent intent = new Intent();
				intent.putExtra("arg2", isFromMiaosha);
				intent.putExtra("arg3", true);
				MyAddressListActivity.this.setResult(101, intent);
			}
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Merges only results from the edit screen started with 101 that also return 101. An
		// update replaces the row at updateIndex, and a new address is inserted at position 0 so
		// it shows first.
		if(resultCode == 101 && requestCode == 101){
			UserAddress address = (UserAddress) data.getSerializableExtra("arg1");
			boolean isUpDate = data.getBooleanExtra("arg2", false);
			if(address!=null){
				if(isUpDate){
					addresses.set(updateIndex, address);
				}else{
					addresses.add(0, address);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void clickHeadRightText() {
		// No extras are set, so the edit screen opens in add mode.
		Intent intent = new Intent(mContext, MyAddressEditActivity.class);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData dataJS) {
		switch (requestCode) {
		case 100110:
			// A reply with no rows, or with an empty list, leaves the current list unchanged.
			if(!TextUtils.isEmpty(dataJS.getRows())){
				List<UserAddress> rows = new ArrayList<UserAddress>(JSONArray.parseArray(dataJS.getRows(), UserAddress.class));
				if(rows.size()>0){
					addresses.clear();
					addresses.addAll(rows);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 100113:
			// Removes the row recorded by the delete message once the server confirms the delete.
			addresses.remove(deleteIndex);
			adapter.notifyDataSetChanged();
			break;
		case 100115:
			// Keeps at most one default locally: every flag is cleared before the chosen row is
			// marked.
			for(int i = 0; i < addresses.size(); i++){
				addresses.get(i).setIsdefault(false);
			}
			addresses.get(defaultIndex).setIsdefault(true);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) { }


	private void getAddressList(){
		if(!hasNetBeforeCall()){
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}

		showLoading("加载中...");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Requests the first page with up to 50 entries; no later page is fetched.
		pairs.add(new BasicNameValuePair("page","1"));			
		pairs.add(new BasicNameValuePair("limit","50"));
		mCircleBusiness.getAddressList(100110, pairs, baseHandler);
	}

	private void deleteAddress(int id){

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		showLoading("加载中...");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id",id+""));
		mCircleBusiness.deleteAddress(100113, pairs, baseHandler);
	}

	private void setDefaultAddress(int id){

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		showLoading("加载中...");

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id",id+""));
		mCircleBusiness.setDefaultAddress(100115, pairs, baseHandler);
	}
	
	// 列表项的删除、修改、设为默认操作
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message codes are 1000 for delete, 1001 for edit and 1002 for default, and arg1 is
			// the row's position in addresses.
			case 1000:
				deleteIndex = msg.arg1;
				deleteAddress(addresses.get(deleteIndex).getId());
				break;
			case 1001:
				updateIndex = msg.arg1;
				Intent intent = new Intent(mContext, MyAddressEditActivity.class);
				intent.putExtra("arg1", true);
				// Sets "arg1" to true and passes the address as "arg2", which opens the edit
				// screen in edit mode.
				intent.putExtra("arg2", (Serializable)addresses.get(updateIndex));
				startActivityForResult(intent, 101);
				break;
			case 1002:
				defaultIndex = msg.arg1;
				setDefaultAddress(addresses.get(defaultIndex).getId());
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void reloadData() {
		// Without a network this only shows a toast, whereas getAddressList would show the reload
		// page.
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}

		getAddressList();
	}
}
