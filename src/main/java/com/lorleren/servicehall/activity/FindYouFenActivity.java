/*
 * Lets the user look up a factory's youfen entries by name, alongside two other lists: records
 * cached in a local SQLite table and a same-city list fetched on start. onCreate reads the cache
 * and then fires request 100052. The search icon fires request 100023 with the typed factory name,
 * and reqeustSuccess routes each reply by its code. Each list view has a YoufenListAdapter built
 * around a list field, so replies refill that same list and notify the adapter instead of
 * replacing it.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.YoufenListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.SqliteCache;
import com.lorleren.servicehall.eneity.FactoryYoufenInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.StringUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 查找有粉界面
 * 
 */
public class FindYouFenActivity extends BaseActivityNew implements View.OnClickListener {
	private EditText etFactoryName;
	private ImageView tvSearchYoufen;
	private RelativeLayout rlFindYoufen;
	private Button btnToYoufenApply;
	private LinearLayout llHaveNoYoufen,llYoufenHistory,llYoufenLocal;
	private NoScrollListView lvYoufenList,lvYoufenHistory,lvYoufenLocal;

	/**
	 * Backs searchAdapter; it must stay the same instance, since the adapter was given this
	 * reference in initView.
	 */
	private List<FactoryYoufenInfo> youfenList = new ArrayList<FactoryYoufenInfo>();//搜索的有粉列表

	/**
	 * Only youfenLocalList gets a list here; youfenHistory is assigned from the database in
	 * onCreate and handed to historyAdapter there.
	 */
	private List<FactoryYoufenInfo> youfenHistory,youfenLocalList = new ArrayList<FactoryYoufenInfo>();//历史记录、同城有粉列表

	private YoufenListAdapter searchAdapter,historyAdapter,localAdapter;
	private UserBusiness mUserBusiness;
	private DbUtils dbUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_youfen_activity);
		setTitleText("查找有粉");
		
		mUserBusiness = new UserBusiness(mContext);
		initView();
		
		// SqliteCache.YOUFEN_CACHE selects the database; the table is created if needed before
		// findAll, so a first run reads an empty table rather than a missing one.
		dbUtils = SqliteCache.getDBUtils(mContext, SqliteCache.YOUFEN_CACHE);
		try {
			dbUtils.createTableIfNotExist(FactoryYoufenInfo.class);
			youfenHistory = dbUtils.findAll(FactoryYoufenInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The history section shows only when the cache returned rows; its adapter uses mode 1,
		// while the search and same-city adapters use 0.
		if(youfenHistory.size() > 0) {
			historyAdapter = new YoufenListAdapter(mContext, youfenHistory, 1);
			lvYoufenHistory.setAdapter(historyAdapter);
			llYoufenHistory.setVisibility(View.VISIBLE);
		}else {
			llYoufenHistory.setVisibility(View.GONE);
		}
		getLocalFactoryYoufen();
	}
	
	private void initView(){
		etFactoryName = (EditText) findViewById(R.id.etFactoryName);
		tvSearchYoufen = (ImageView) findViewById(R.id.tvSearchYoufen);
		llHaveNoYoufen = (LinearLayout) findViewById(R.id.llHaveNoYoufen);
		lvYoufenList = (NoScrollListView) findViewById(R.id.lvYoufenList);
		lvYoufenHistory = (NoScrollListView) findViewById(R.id.lvYoufenHistory);
		lvYoufenLocal = (NoScrollListView) findViewById(R.id.lvYoufenLocal);
		rlFindYoufen = (RelativeLayout) findViewById(R.id.rlFindYoufen);
		btnToYoufenApply = (Button) findViewById(R.id.btnToYoufenApply);
		llYoufenHistory = (LinearLayout) findViewById(R.id.llYoufenHistory);
		llYoufenLocal = (LinearLayout) findViewById(R.id.llYoufenLocal);
		tvSearchYoufen.setOnClickListener(this);
		btnToYoufenApply.setOnClickListener(this);
		// Adapters are bound to the list fields here, before any reply can call
		// notifyDataSetChanged on them.
		searchAdapter = new YoufenListAdapter(mContext, youfenList, 0);
		lvYoufenList.setAdapter(searchAdapter);
		localAdapter = new YoufenListAdapter(mContext, youfenLocalList, 0);
		lvYoufenLocal.setAdapter(localAdapter);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSearchYoufen://查询有粉
			getYoufenInfo();
			break;
		case R.id.btnToYoufenApply://有粉申请
			startActivity(new Intent(this,YoufenApplyActivity.class));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1001 from an activity started for result closes this screen as well.
		if(resultCode == 1001) {
			finish();
		}
	}
	
	/**
	 * 查询有粉
	 */
	private void getYoufenInfo() {
		String factoryName = etFactoryName.getText().toString();
		// An empty name stops here with a prompt; no request is sent and the lists stay unchanged.
		if(StringUtil.isEmpty(factoryName)) {
			ToastUtil.showToast("请输入工厂名称进行查找");
			return;
		}
		// Checked before showLoading, so an offline tap shows only the toast.
		if(!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
        	return;
		}
		showLoading("查找中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("factory", factoryName));
		mUserBusiness.getFactoryYoufen(100023, params, baseHandler);
	}
	
	/**
	 * 查询同城工厂有粉
	 */
	private void getLocalFactoryYoufen() {					
		if(!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
        	return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Code 100052 ties this call to its case in reqeustSuccess; the parameter list is empty.
		mUserBusiness.getLocalFactoryYoufen(100052, params, baseHandler);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData json) {
		switch (requestCode) {
		case 100023:
			// Every search reply hides the history section, whether or not any factory was found.
			llYoufenHistory.setVisibility(View.GONE);
			// A rows string of two characters or fewer counts as no result: "[]" has length 2 and
			// takes the empty branch, while a one-element array is longer and gets parsed.
			if((!TextUtils.isEmpty(json.getRows())) && (json.getRows().length() > 2)) {
				rlFindYoufen.setVisibility(View.VISIBLE);
				llHaveNoYoufen.setVisibility(View.GONE);
				llYoufenLocal.setVisibility(View.GONE);
				ArrayList<FactoryYoufenInfo> youfenArry = new ArrayList<FactoryYoufenInfo>(JSONArray.parseArray(json.getRows(), FactoryYoufenInfo.class));
				lvYoufenList.setVisibility(View.VISIBLE);
				// Clearing and refilling keeps the list that searchAdapter holds; assigning a new
				// list to youfenList would leave the adapter showing the old one.
				youfenList.clear();
				youfenList.addAll(youfenArry);
				searchAdapter.notifyDataSetChanged();
			}else {
				rlFindYoufen.setVisibility(View.GONE);
				llHaveNoYoufen.setVisibility(View.VISIBLE);
				lvYoufenList.setVisibility(View.GONE);
				llYoufenLocal.setVisibility(View.GONE);
				youfenList.clear();
				searchAdapter.notifyDataSetChanged();
				ToastUtil.showToast("该工厂暂无有粉");
			}
			break;
		case 100052:
			// The same-city section becomes visible only when the parsed array has at least one
			// entry; an empty array leaves the section and its list untouched.
			if(!TextUtils.isEmpty(json.getRows())) {
				ArrayList<FactoryYoufenInfo> youfenArry = new ArrayList<FactoryYoufenInfo>(JSONArray.parseArray(json.getRows(), FactoryYoufenInfo.class));
				if(youfenArry.size() > 0) {
					youfenLocalList.clear();
					youfenLocalList.addAll(youfenArry);
					llYoufenLocal.setVisibility(View.VISIBLE);
					localAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData json) {
		
	}

	@Override
	public void reloadData() {
		
	}

}
