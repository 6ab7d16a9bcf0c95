/*
 * Shows the members of one circle, passed as "arg1", in a grid paged 50 at a time, with the total
 * from the reply in the title. init loads page 1, pull-to-refresh reloads from page 1, and
 * load-more fetches the next page. The shared fields currentPage and isLoadMore tell
 * reqeustSuccess whether to replace or append, and let failure paths step the page back. Home-town
 * circle types use the town member request and factory types the factory one, both under request
 * code 100077. Tapping a member opens either the user's own profile or the other user's page.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqFacUserListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PyqFactoryUserActivity extends BaseActivityNew implements View.OnClickListener {

	private boolean isFirstTime = true;
	private GridView gvFacUserList;
	private MaterialRefreshLayout mrlLayout;
 
	private PyqQuanzi quanzi;
	
	/**
	 * Page of the latest request, counted from 1. Load-more raises it first, and the failure paths
	 * lower it again so the next load-more asks for the same page.
	 */
	private int currentPage=1;
	private int pageSize=50;

	private List<PyqUserInfo> usersData = new ArrayList<PyqUserInfo>();

	private PyqFacUserListAdapter adapter;
	private CircleBusinessNew mCircleBusinessNew;

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		quanzi = (PyqQuanzi) getIntent().getSerializableExtra("arg1");
		// Without a circle the layout is never set and init is skipped, leaving only the error
		// dialog.
		if(quanzi==null){
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！" , true).show();
			return ;
		}
		setContentView(R.layout.pyq_factory_user_list_activity);
		if(quanzi.getPyq_quanzi_type().equals("同乡圈")||quanzi.getPyq_quanzi_type().equals("运营同乡圈")){
			setTitleText("同乡人数");
		}else{
			setTitleText("同厂人数");
		}
		
		
		init();
	}

	private void init() {
		mrlLayout =  (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
		gvFacUserList =  (GridView) findViewById(R.id.gvFacUserList);
		// Load-more stays off until a reply fills a whole page.
		mrlLayout.setLoadMore(false);
		adapter = new PyqFacUserListAdapter(mContext, usersData);
		gvFacUserList.setAdapter(adapter);

		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				currentPage=1;
				isLoadMore=false;
				getFacUserList(pageSize,currentPage);
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {
				// The page number is advanced before the request. It is stepped back when that
				// page comes back empty, fails or cannot be sent.
				isLoadMore=true;
                currentPage ++;
                getFacUserList(pageSize,currentPage);
			}
		});
		gvFacUserList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap on the signed-in user's own entry, compared by id, opens
				// MyUserInfoActivity; any other entry opens PyqUserOtherActivity with that user's
				// id.
				Object _obj= adapter.getItem(position);
				 
			     PyqUserInfo _user = (PyqUserInfo) _obj;
			     if(SharePreUtil.getInstance().getPyqUserID()==_user.getPyq_user_id()){
            		 mContext.startActivity(new Intent(mContext,MyUserInfoActivity.class));
            	 }else{
            		 mContext.startActivity(new Intent(mContext,PyqUserOtherActivity.class).putExtra("arg1", _user.getPyq_user_id()));
            	 }
			}
			
		});
		mCircleBusinessNew = new CircleBusinessNew(mContext);
 
		getFacUserList(pageSize,currentPage);
	}
 
	

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

		if(requestCode==100077){
			
			if(quanzi.getPyq_quanzi_type().equals("同乡圈")||quanzi.getPyq_quanzi_type().equals("运营同乡圈")){
				// The title shows records from the reply, which is the total the server reports,
				// not the number loaded so far.
				setTitleText("同乡人数（"+data.getRecords()+"）");
			}else{
				setTitleText("同厂人数（"+data.getRecords()+"）");
			}
			

			if(!TextUtils.isEmpty(data.getRows())){
				List<PyqUserInfo> usersDataObj = new ArrayList<PyqUserInfo>(JSONArray.parseArray(data.getRows(), PyqUserInfo.class));
				if(usersDataObj.size()>0){
					// isLoadMore decides between replacing the list (first load or refresh) and
					// appending the next page.
					if(!isLoadMore){
						usersData.clear();
						usersData.addAll(usersDataObj);
						adapter.notifyDataSetChanged();
					}else{
						usersData.addAll(usersDataObj);
						adapter.notifyDataSetChanged();
					}
					// A page shorter than pageSize is taken as the last one, so load-more is
					// turned off. A full page of 50 keeps it on, even if nothing follows.
					if(usersDataObj.size()<pageSize){
						mrlLayout.setLoadMore(false);
					}else{
						mrlLayout.setLoadMore(true);
					}
				}else{
					// An empty page during load-more means there is no more data. The page number
					// goes back so the next attempt asks for the same page, and the loaded rows
					// are kept.
					if(isLoadMore){
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					}else{
						ToastUtil.showToast("暂无数据");
						usersData.clear();
						adapter.notifyDataSetChanged();
					}

				}
			}else{
				// An empty rows string leaves the current list as it is.
				ToastUtil.showToast("暂无数据");
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			
		}
	}


	@Override
	public void reloadData() {

	}
 
	/**
	 * True while the pending request is a load-more. The listeners set it, and it defaults to
	 * false for the first load from init.
	 */
	private boolean isLoadMore;
 
	/**
	 * Builds the request from its parameters, not the fields; callers pass currentPage and
	 * pageSize. Without a network it steps back the load-more page and ends both refresh states.
	 * Circle types outside the two known groups send nothing and only dismiss the loading dialog.
	 */
	private void getFacUserList(int pageSize2,int currentPage2){
		
 		if(!hasNetBeforeCall())
		{
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			if(isLoadMore){
				currentPage--;
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return ;
		}
 		if(isFirstTime){
 			showLoading("加载中...");
 		}
 		isFirstTime=false;
 		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
 		valuePairs.add(new BasicNameValuePair("page",currentPage2+""));
 		valuePairs.add(new BasicNameValuePair("limit",pageSize2+""));
		valuePairs.add(new BasicNameValuePair("quanziid",quanzi.getPyq_quanzi_id()+""));
		if(quanzi.getPyq_quanzi_type().equals("同乡圈")||quanzi.getPyq_quanzi_type().equals("运营同乡圈")){
			mCircleBusinessNew.getTownUserList(100077, valuePairs, baseHandler);
		}else if(quanzi.getPyq_quanzi_type().equals("同厂圈")||quanzi.getPyq_quanzi_type().equals("运营工厂圈")){
			mCircleBusinessNew.getFacUserList(100077, valuePairs, baseHandler);
		}else{
			dismissLoading();
		}
		
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		// Only a failed load-more rolls back the page number; a failed refresh stays on page 1.
		if(requestCode==100077&&isLoadMore){
			currentPage--;
		}
		mrlLayout.finishRefreshLoadMore();
		mrlLayout.finishRefresh();
	}
}
