/*
 * Shows a paged list of notices for the circle whose id arrives in the "arg1" extra, with
 * pull-to-refresh and pull-up load-more. The refresh listener and the load-more listener both set
 * the paging fields and call getNoticeList, which sends page and limit through CircleBusinessNew
 * with action id 100091. The result comes back through reqeustSuccess or reqeustFailure, and these
 * replace or append rows, toggle load-more and switch between the list and the empty view. Tapping
 * a row opens PyqNoticeDetailActivity, and an OK result marks that row as read.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqNoticeListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqFactoryNotice;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: PyqNoticeListActivity
 * @Description: 企业圈通知列表
 */
public class PyqNoticeListActivity extends BaseActivityNew {
	private ScrollView svNoContent;
	private ListView lvNoticeList;
	private PyqNoticeListAdapter adapter;
	private MaterialRefreshLayout mrlLayout;
	/**
	 * Circle id taken from the "arg1" extra, where -1 means the extra was missing; it is forwarded
	 * to the detail screen as "arg2".
	 */
	private int quanzi_id;
	private static final int PAGE_SIZE = 10;
	private List<PyqFactoryNotice> noticeList = new ArrayList<>();
	/**
	 * Tells reqeustSuccess whether to append the rows (load-more) or replace the whole list (first
	 * load or refresh).
	 */
	private boolean isLoadMore = false;
	/**
	 * One-based page number; it is advanced before a load-more request and rolled back when that
	 * request fails, has no network or returns an empty page, so the next pull retries the same
	 * page.
	 */
	private int currentPage = 1;
	private CircleBusinessNew mCircleBusinessNew;
	/**
	 * Keeps the loading dialog to the first request only; later requests rely on the pull
	 * indicators.
	 */
	private boolean isFirstTime = true;
	/**
	 * Row opened in the detail screen, so its read flag can be updated when that screen returns.
	 */
	private int clickPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_notice_list_activity);
		setTitleText("企业公告");
		quanzi_id = getIntent().getIntExtra("arg1", -1);
		// Returns before views, adapter or request exist, so the screen only shows the dialog.
		if (quanzi_id == -1) {
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
			return;
		}
		initViews();
		mCircleBusinessNew = new CircleBusinessNew(mContext);
		adapter = new PyqNoticeListAdapter(mContext, noticeList);
		lvNoticeList.setAdapter(adapter);
		getNoticeList(PAGE_SIZE, currentPage);
	}

	private void initViews() {
		svNoContent = (ScrollView) findViewById(R.id.svNoContent);
		lvNoticeList = (ListView) findViewById(R.id.lvNoticeList);
		mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
		mrlLayout.setLoadMore(true);
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// A refresh always restarts at page 1 in replace mode.
				currentPage = 1;
				isLoadMore = false;
				getNoticeList(PAGE_SIZE, currentPage);
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {
				isLoadMore = true;
				currentPage++;
				getNoticeList(PAGE_SIZE, currentPage);
			}
		});
		lvNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PyqFactoryNotice item = (PyqFactoryNotice) adapter
						.getItem(position);
				if (null != item) {
					clickPosition = position;
					Intent intent = new Intent(mContext,
							PyqNoticeDetailActivity.class);
					intent.putExtra("arg1",
							item.getPyq_factorynotice_id());
					intent.putExtra("arg2", quanzi_id);
					// Request code 2222 is matched again in onActivityResult.
					startActivityForResult(intent, 2222);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 2222) {
			if (clickPosition != -1) {
				// Updates the read flag locally instead of fetching the list again.
				noticeList.get(clickPosition).setHasread(1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void reqeustSuccess(int actionId, SimpleJsonData data) {
		if (actionId == 100091) {
			List<PyqFactoryNotice> pyqList;
			// An empty rows string leaves the list unchanged and only stops the indicators below.
			if (!TextUtils.isEmpty(data.getRows())) {
				pyqList = new ArrayList<>(JSONArray.parseArray(data.getRows(),
						PyqFactoryNotice.class));
				if (pyqList.size() > 0) {
					if (!isLoadMore) {
						lvNoticeList.setVisibility(View.VISIBLE);
						svNoContent.setVisibility(View.GONE);
						noticeList.clear();
						noticeList.addAll(pyqList);
						adapter.notifyDataSetChanged();
					} else {
						noticeList.addAll(pyqList);
						adapter.notifyDataSetChanged();
					}
					// A short page means the end: for example, a load-more of page 3 that returns
					// 4 rows turns load-more off, while 10 rows leave it on.
					if (pyqList.size() < PAGE_SIZE) {
						mrlLayout.setLoadMore(false);
					} else {
						mrlLayout.setLoadMore(true);
					}
				} else {
					mrlLayout.setLoadMore(false);
					if (isLoadMore) {
						// An empty load-more page undoes the increment so currentPage still names
						// the last page that had rows.
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					} else {
						// A refresh that returns no rows clears the list and shows the empty view
						// instead.
						noticeList.clear();
						adapter.notifyDataSetChanged();
						svNoContent.setVisibility(View.VISIBLE);
						lvNoticeList.setVisibility(View.GONE);
					}
				}
			}
			// Both indicators are finished because the code does not track which gesture started
			// the request.
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
		}
	}

	private void getNoticeList(int limit, int page) {
		if (hasNetBeforeCall()) {
			if (isFirstTime) {
				showLoading("加载中...");
			}
			isFirstTime = false;
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("page", page + ""));
			nvps.add(new BasicNameValuePair("limit", limit + ""));
			mCircleBusinessNew.getNoticeList(100091, nvps, baseHandler);
		} else {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			// Only load-more advanced the page, so only load-more rolls it back.
			if (isLoadMore) {
				currentPage--;
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
		}
	}

	@Override
	public void reloadData() {
	}

	@Override
	protected void reqeustFailure(int actionId, SimpleJsonData data) {
		// Same rollback as the no-network path, so a failed load-more can be retried on the same
		// page.
		if (actionId == 100091 && isLoadMore) {
			currentPage--;
		}
		mrlLayout.finishRefreshLoadMore();
		mrlLayout.finishRefresh();
	}

}
