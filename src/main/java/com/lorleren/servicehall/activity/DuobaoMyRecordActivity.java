/*
 * Shows the user's prize records in pages of 20, from request 100103. onStart reloads page 1 each
 * time the screen becomes visible. Pull-to-refresh also reloads page 1, while load-more asks for
 * the next page. reqeustSuccess replaces the list on a refresh and appends on load-more. An empty
 * page, a failure or a missing network rolls currentPage back, so the next load-more retries the
 * same page. Tapping a row opens the product screen, and the header text opens the other record
 * list.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.DuobaoRecordAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.DuobaoRecord;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的夺宝记录
 * 
 */
public class DuobaoMyRecordActivity extends BaseActivityNew {

	private static final int PAGE_SIZE = 20;
	private TextView tvNoContent;
	private NoScrollListView lvDuobaoRecord;
	private MaterialRefreshLayout mrlLayout;

	private DuobaoRecordAdapter adapter;
	private List<DuobaoRecord> recordList = new ArrayList<DuobaoRecord>();
	/**
	 * Tells reqeustSuccess and the rollback paths whether the pending request is a load-more
	 * (append, roll back page) or a refresh (replace).
	 */
	private boolean isLoadMore = false;
	private int currentPage = 1;
	/**
	 * Controls whether the loading indicator is shown. Only the first request after onStart shows
	 * it; pull gestures rely on the refresh layout's own animation.
	 */
	private boolean isFirstTime = true;
	private CircleBusinessNew mCircleBusinessNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duobao_record_list_activity);
		setTitleText("夺宝记录");
		showHeadRightText("壕秒杀记录");
		initViews();
		mCircleBusinessNew = new CircleBusinessNew(mContext);
		adapter = new DuobaoRecordAdapter(mContext, recordList);
		lvDuobaoRecord.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Resetting here makes returning from another screen reload page 1 and show the loading
		// indicator again.
		currentPage = 1;
		isLoadMore = false;
		isFirstTime = true;
		getDuobaoRecordList(PAGE_SIZE, currentPage);
	}

	private void initViews() {
		tvNoContent = (TextView) findViewById(R.id.tvNoContent);
		lvDuobaoRecord = (NoScrollListView) findViewById(R.id.lvDuobaoRecord);

		mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
		mrlLayout.setLoadMore(true);
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				currentPage = 1;
				isLoadMore = false;
				getDuobaoRecordList(PAGE_SIZE, currentPage);
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {
				isLoadMore = true;
				// The page is increased before the request is sent. It is decreased again if that
				// page comes back empty, fails or cannot be sent.
				currentPage++;
				getDuobaoRecordList(PAGE_SIZE, currentPage);
			}
		});

		this.lvDuobaoRecord
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DuobaoRecord data = (DuobaoRecord) adapter.getItem(position);

						// The new Duobao carries only the record's duobaoid. It is passed as
						// "arg1", with -100 as "arg2".
						Duobao duobao = new Duobao();
						duobao.setId(data.getDuobaoid());

						Intent intent = new Intent(mContext, DuoZhongProductActivity.class);
						intent.putExtra("arg1", duobao);
						intent.putExtra("arg2", -100);

						startActivity(intent);
					}
				});

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100103:
			// Empty rows are handled the same way as an empty page.
			{
				ArrayList<DuobaoRecord> moreRecord = TextUtils.isEmpty(data.getRows()) ? new ArrayList<DuobaoRecord>()
						: new ArrayList<DuobaoRecord>(JSONArray.parseArray(data.getRows(),
								DuobaoRecord.class));
				if (moreRecord.size() > 0) {
					// On a refresh, the old rows are replaced and the list is shown in place of
					// the empty message.
					if (!isLoadMore) {
						lvDuobaoRecord.setVisibility(View.VISIBLE);
						tvNoContent.setVisibility(View.GONE);

						recordList.clear();
						recordList.addAll(moreRecord);
						adapter.notifyDataSetChanged();
					} else {
						recordList.addAll(moreRecord);
						adapter.notifyDataSetChanged();
					}

					// A page shorter than PAGE_SIZE ends paging. For example, 7 rows disable
					// load-more, while a full 20 keep it enabled.
					if (moreRecord.size() < PAGE_SIZE) {
						mrlLayout.setLoadMore(false);
					} else {
						mrlLayout.setLoadMore(true);
					}
				} else {
					// An empty page on load-more undoes the page increment and toasts. An empty
					// first page clears the list and shows the no-content view.
					mrlLayout.setLoadMore(false);
					if (isLoadMore) {
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					} else {
						recordList.clear();
						adapter.notifyDataSetChanged();
						tvNoContent.setVisibility(View.VISIBLE);
						lvDuobaoRecord.setVisibility(View.GONE);
					}
				}
			}
			// Both finish calls run whichever gesture started the request, so neither spinner is
			// left running.
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取我的夺宝记录
	 */
	private void getDuobaoRecordList(int pageSize, int currentPage) {
		// The parameter currentPage hides the field, so the rollback writes this.currentPage
		// explicitly.
		if (!hasNetBeforeCall()) {
			ToastUtil.showTopToast("请检查您的网络,下拉可刷新...");
			if (isLoadMore) {
				this.currentPage--;
			}

			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return;
		}
		if (isFirstTime) {
			showLoading("加载中...");
		}
		isFirstTime = false;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", "" + currentPage));
		params.add(new BasicNameValuePair("limit", "" + pageSize));
		mCircleBusinessNew.getDuobaoRecordList(100103, params, baseHandler);
	}

	@Override
	public void clickHeadRightText() {
		Intent intent = new Intent(mContext, DuoMiaoshaRecordActivity.class);
		startActivity(intent);
		super.clickHeadRightText();
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {

		mrlLayout.finishRefreshLoadMore();
		mrlLayout.finishRefresh();
		// Only a failed load-more rolls the page back; a failed refresh is already on page 1.
		if (requestCode == 100103 && isLoadMore) {
			currentPage--;
		}
	}

	@Override
	public void reloadData() {

	}

}
