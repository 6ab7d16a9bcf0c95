/*
 * Shows a paged list of past Duobao entries in a pull-to-refresh layout and opens
 * DuoZhongProductActivity for a tapped row. The views are built, and page 1 is requested, only
 * when arguments exist and their "arg1" int is not -100. Replies are handled in reqeustSuccess and
 * reqeustFailure, which check for code 100108. They replace or append rows according to
 * isLoadMore, and they step currentPage back when a load-more fails or returns nothing.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.adapter.DuobaoHistoryAdapter;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 历史夺宝
 * 
 */
public class Duo_History_Fragment extends BaseFragmentNew2 implements AdapterView.OnItemClickListener {

	// 数据都放在内存中
	private List<Duobao> historyList = new ArrayList<Duobao>();

	private DuobaoHistoryAdapter adapter;
	private CircleBusinessNew mCircleBusinessNew;

	private MaterialRefreshLayout mrlLayout;
	private NoScrollListView lvDuobaoHistory;
	private TextView tvNoContent;

	/**
	 * Read by reqeustSuccess to choose between replacing and appending rows, and by the failure
	 * paths to decide whether currentPage must be stepped back.
	 */
	private boolean isLoadMore = false;// 是否为加载下一页的过程
	private static final int PAGE_SIZE = 20;
	private int currentPage = 1;
	
	/**
	 * Only the first request that actually goes out shows the loading dialog; later refreshes show
	 * none.
	 */
	private boolean isFirstTime = true;

	/**
	 * Bundle.getInt yields 0 for a missing key, so only an explicitly passed -100 stops
	 * onCreateView from building the views.
	 */
	private int quanziid = -100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_duobao_history, null);

		Bundle arg = getArguments();
		if (arg == null)
			return view;
		this.quanziid = arg.getInt("arg1");
		if (quanziid == -100)
			return view;

		initViews(view);

		return view;
	}

	private void initViews(View view) {
		tvNoContent = (TextView) view.findViewById(R.id.tvNoContent);
		lvDuobaoHistory = (NoScrollListView) view.findViewById(R.id.lvDuobaoHistory);

		mrlLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrlLayout);
		mrlLayout.setLoadMore(true);
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Restarting at page 1 with isLoadMore false makes the reply replace historyList
				// instead of appending to it.
				currentPage = 1;
				isLoadMore = false;
				getDuobaoHistoryList(PAGE_SIZE, currentPage);
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isLoadMore = true;// 加载更多，分页
				// The page is advanced before the request. An empty reply steps it back in
				// reqeustSuccess, a failed or unsent request in reqeustFailure or
				// getDuobaoHistoryList.
				currentPage++;
				getDuobaoHistoryList(PAGE_SIZE, currentPage);
			}
		});

		lvDuobaoHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tapped row's Duobao goes to the product screen as "arg1". This list always
				// passes -100 as "arg2", where the ongoing list passes its quanziid.
				Duobao d = (Duobao) adapter.getItem(position);
				Intent intent = new Intent(mActivity, DuoZhongProductActivity.class);
				intent.putExtra("arg1", d);
				intent.putExtra("arg2", -100);
				startActivity(intent);
			}
		});

		// 网络请求的类
		mCircleBusinessNew = new CircleBusinessNew(mActivity);

		// The adapter holds historyList itself, so the list is changed in place and
		// notifyDataSetChanged refreshes the rows.
		adapter = new DuobaoHistoryAdapter(mActivity, historyList);
		lvDuobaoHistory.setAdapter(adapter);

		getDuobaoHistoryList(PAGE_SIZE, currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Duobao d = (Duobao) adapter.getItem(position);
		Intent intent = new Intent(mActivity, DuoZhongProductActivity.class);
		intent.putExtra("arg1", d);
		intent.putExtra("arg2", -100);
		startActivity(intent);
	}

	@Override
	protected void reqeustSuccess(int what, SimpleJsonData result) {
		if (what == 100108) {// 获取历史夺宝
			// An empty rows string changes neither the list nor the page; only the indicators
			// below are stopped.
			if (!TextUtils.isEmpty(result.getRows())) {
				List<Duobao> dataList = new ArrayList<Duobao>(JSONArray.parseArray(result.getRows(), Duobao.class));
				if (dataList.size() > 0) {

					if (!isLoadMore) {// 如果是加载更多，就不用处理显示或者隐藏
						lvDuobaoHistory.setVisibility(View.VISIBLE);
						tvNoContent.setVisibility(View.GONE);

						historyList.clear();
						historyList.addAll(dataList);
						adapter.notifyDataSetChanged();
					} else {
						historyList.addAll(dataList);
						adapter.notifyDataSetChanged();
					}

					// With PAGE_SIZE 20, a page of 13 rows disables load-more. A full page of 20
					// keeps it on, and if the next page is empty the branch below handles it.
					if (dataList.size() < PAGE_SIZE) {
						mrlLayout.setLoadMore(false);// 没有更多数据，就不允许加载更多
					} else {
						mrlLayout.setLoadMore(true);
					}
				} else {
					// An empty page turns load-more off. If a load-more of page 3 comes back
					// empty, currentPage drops to 2, so a later attempt asks for page 3 again. On
					// a refresh, the list is cleared and the empty-state text replaces it.
					mrlLayout.setLoadMore(false);
					// 没有更多数据了
					if (isLoadMore) {
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					} else {
						historyList.clear();
						adapter.notifyDataSetChanged();

						tvNoContent.setVisibility(View.VISIBLE);// 显示没有数据
						lvDuobaoHistory.setVisibility(View.GONE);// 隐藏列表
					}
				}
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
		}
	}

	@Override
	protected void reqeustFailure(int what, SimpleJsonData result) {
		// Indicators stop for any failed request, but the page is stepped back only for a failed
		// history load-more, undoing the increment in onRefreshLoadMore.
		mrlLayout.finishRefresh();
		mrlLayout.finishRefreshLoadMore();
		if (what == 100108 && isLoadMore) {
			currentPage -= 1;
		}
	}

	private void getDuobaoHistoryList(int size, int page) {
		// With no network nothing is sent, so a load-more must undo its page increment here rather
		// than in reqeustFailure.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			if (isLoadMore) {
				currentPage -= 1;
			}
			return;
		}
		if(isFirstTime){
			showLoading("加载中...");
		}
		isFirstTime = false;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("page", "" + page));
		param.add(new BasicNameValuePair("limit", "" + size));
		mCircleBusinessNew.getDuobaoHistoryList(100108, param, baseHandler);
	}

}
