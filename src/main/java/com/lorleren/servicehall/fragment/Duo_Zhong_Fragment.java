/*
 * Lists the ongoing Duobao entries of the circle whose id arrives as "arg1", ten per page, in a
 * pull-to-refresh layout. initViews only wires the views; the first page is requested from
 * onStart, which reloads page 1 on every start once the views exist. Tapping a row requests that
 * entry's details under code 100095, and reqeustSuccess opens DuoZhongProductActivity only for one
 * of three accepted status values. List pages use code 100093; rows are replaced or appended
 * according to isLoadMore, and currentPage steps back when a load-more fails or returns nothing.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.adapter.DuobaoIngAdapter;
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
 * 正在进行的夺宝
 * 
 */
public class Duo_Zhong_Fragment extends BaseFragmentNew2 implements AdapterView.OnItemClickListener {

	// 数据都放在内存中
	private List<Duobao> baoList = new ArrayList<Duobao>();

	private DuobaoIngAdapter adapter;
	private CircleBusinessNew mCircleBusinessNew;

	private MaterialRefreshLayout mrlLayout;
	private ListView lvDuobaoIng;
	private TextView tvNoContent;

	/**
	 * Set by the refresh callbacks and onStart. It decides in reqeustSuccess whether rows replace
	 * or extend baoList, and whether a failure steps currentPage back.
	 */
	private boolean isLoadMore = false;// 是否为加载下一页的过程
	private static final int PAGE_SIZE = 10;
	private int currentPage = 1;
	
	private boolean isFirstTime = true;

	/**
	 * Sent as the quanziid parameter of each list request and passed on as "arg2" to the product
	 * screen. getInt gives 0 for a missing key, so only an explicit -100 skips setup.
	 */
	private int quanziid = -100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_duobao_zhong, null);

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

		// The found view is cast to NoScrollListView but kept in a ListView field, so only
		// ListView methods are used on it.
		lvDuobaoIng = (NoScrollListView) view.findViewById(R.id.lvDuobaoIng);
		lvDuobaoIng.setOnItemClickListener(this);

		mrlLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrlLayout);
		mrlLayout.setLoadMore(true);
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				currentPage = 1;
				isLoadMore = false;
				getDuobaoIngList(PAGE_SIZE, currentPage);
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isLoadMore = true;// 加载更多，分页
				currentPage++;
				getDuobaoIngList(PAGE_SIZE, currentPage);
			}
		});

		adapter = new DuobaoIngAdapter(mActivity, baoList);
		// mCircleBusinessNew is assigned after this as the last step, so onStart can treat a
		// non-null value as proof that every view field is set.
		lvDuobaoIng.setAdapter(adapter);

		// 网络请求的类
		mCircleBusinessNew = new CircleBusinessNew(mActivity);

	}

	@Override
	public void onStart() {
		super.onStart();
		// 每次显示时重新加载数据；未初始化视图时不加载
		if (mCircleBusinessNew == null)
			return;
		// The first load happens here rather than in initViews, because onStart runs after
		// onCreateView. Each restart reloads from the first page, replacing the list.
		currentPage = 1;
		isLoadMore = false;
		getDuobaoIngList(PAGE_SIZE, currentPage);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Duobao d = (Duobao) adapter.getItem(position);
		// The row itself is not passed on; its id is used to fetch fresh details, and the screen
		// opens from that reply.
		getDuobaoDetail(d.getId());
	}

	/**
	 * 获取夺宝进行中的列表
	 * 
	 * @param size
	 * @param page
	 */
	private void getDuobaoIngList(int size, int page) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			mrlLayout.finishRefresh();
			mrlLayout.finishRefreshLoadMore();
			if (isLoadMore) {
				currentPage -= 1;
			}
			return;
		}
		// Only the first list request that goes out, normally the one from onStart, shows the
		// loading dialog; later refreshes and restarts show none.
		if(isFirstTime){
			showLoading("加载中...");
		}
		isFirstTime = false;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("page", "" + page));
		param.add(new BasicNameValuePair("limit", "" + size));
		param.add(new BasicNameValuePair("quanziid", "" + quanziid));
		mCircleBusinessNew.getDuobaoIngList(100093, param, baseHandler);
	}

	
	private void getDuobaoDetail(String duobaoId) {
		// An empty id gets a toast and nothing is sent.
		if (TextUtils.isEmpty(duobaoId)) {
			ToastUtil.showToast("参数错误");
			return;
		}

		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		
		// The detail request shows the loading dialog on every tap, unlike the list request.
		showLoading("加载中...");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("duobaoId", "" + duobaoId));
		mCircleBusinessNew.getDuobaoDetail(100095, param, baseHandler);
	}
	
	@Override
	protected void reqeustSuccess(int what, SimpleJsonData result) {
		if (what == 100093) {// 获取夺宝进行中列表
			if (!TextUtils.isEmpty(result.getRows())) {
				List<Duobao> dataList = new ArrayList<Duobao>(JSONArray.parseArray(result.getRows(), Duobao.class));
				if (dataList.size() > 0) {

					if (!isLoadMore) {// 如果是加载更多，就不用处理显示或者隐藏
						lvDuobaoIng.setVisibility(View.VISIBLE);
						tvNoContent.setVisibility(View.GONE);

						baoList.clear();
						baoList.addAll(dataList);
						adapter.notifyDataSetChanged();
					} else {
						baoList.addAll(dataList);
						adapter.notifyDataSetChanged();
					}

					// With PAGE_SIZE 10, a page of 7 rows disables load-more, while exactly 10
					// keeps it on even if the next page turns out empty.
					if (dataList.size() < PAGE_SIZE) {
						mrlLayout.setLoadMore(false);// 没有更多数据，就不允许加载更多
					} else {
						mrlLayout.setLoadMore(true);
					}
				} else {
					// An empty page turns load-more off. A load-more steps currentPage back so the
					// same page is asked for next time; a refresh clears baoList and shows the
					// empty-state text.
					mrlLayout.setLoadMore(false);
					// 没有更多数据了
					if (isLoadMore) {
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					} else {
						baoList.clear();
						adapter.notifyDataSetChanged();

						tvNoContent.setVisibility(View.VISIBLE);// 显示没有数据
						lvDuobaoIng.setVisibility(View.GONE);// 隐藏列表
					}
				}
			}
			mrlLayout.finishRefresh();
			mrlLayout.finishRefreshLoadMore();
		}else if (what == 100095) {//跳转到夺宝详情界面
			// A null parse result is ignored without a toast. An empty status, or one outside the
			// three accepted strings, gets a "数据异常" toast instead of opening the screen.
			Duobao duobao = JSONObject.parseObject(result.getData(), Duobao.class);
			if (null != duobao) {
				if(!TextUtils.isEmpty(duobao.getStatus())){
					if(duobao.getStatus().equals("进行中") || duobao.getStatus().equals("已结束")|| duobao.getStatus().equals("已失效")){
						Intent intent = new Intent(mActivity, DuoZhongProductActivity.class);
						intent.putExtra("arg1", duobao);
						intent.putExtra("arg2", quanziid);
						startActivity(intent);
					}else{
						ToastUtil.showToast("数据异常");
					}
				}else{
					ToastUtil.showToast("数据异常");
				}
				
			}
		}
	}

	@Override
	protected void reqeustFailure(int what, SimpleJsonData result) {
		// Both request codes stop the indicators. Only a failed list load-more steps the page
		// back; a detail failure leaves paging untouched.
		mrlLayout.finishRefresh();
		mrlLayout.finishRefreshLoadMore();
		if (what == 100093 && isLoadMore) {
			currentPage -= 1;
		}
	}
}
