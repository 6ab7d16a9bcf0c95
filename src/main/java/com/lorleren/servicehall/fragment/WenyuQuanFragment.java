/*
 * Shows a row of tabs over a ViewPager, with one web page per menu entry fetched from the server.
 * getNewsMenu checks the network and sends request 100130. The base class's callbacks deliver the
 * response to reqeustSuccess or reqeustFailure. On success the rows are parsed, cached as raw JSON
 * and used to rebuild the CheckBox tabs and one WenyuPagerFragment per menu; an empty list falls
 * back to the cached JSON. Tab clicks and page swipes both go through setSelectTab, which keeps
 * the checked box, text colours, columnSelectIndex and current page in step. On failure an error
 * image replaces the content, and tapping it retries.
 */
package com.lorleren.servicehall.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.cjj.Util;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.adapter.WenyuPagerAdapter;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.WenyuBusiness;
import com.lorleren.servicehall.eneity.WenyuMenu;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WenyuQuanFragment extends BaseFragmentNew2 implements
		View.OnClickListener {

	/**
	 * Must exist before initViews runs, because initViews sends the request at once.
	 */
	private WenyuBusiness mWenyuBusiness;
	private ImageView ivRequestFail;
	private LinearLayout llHasContent;

	/**
	 * Index i of menus matches boxes[i] and fragments[i]; all three are rebuilt together on each
	 * successful response.
	 */
	private ArrayList<WenyuMenu> menus = new ArrayList<WenyuMenu>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_wenyu_quan_hl, null);
		mWenyuBusiness = new WenyuBusiness(mActivity);
		initViews(mView);
		return mView;
	}

	/** tab 标签 */

	private LinearLayout hlWenyuTab;
	/** tab 选项栏 */
	private ViewPager mViewPager;

	/** 新闻tab栏选中值 */
	private ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();
	/** 新闻Tab Fragment */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void initViews(View view) {

		hlWenyuTab = (LinearLayout) view.findViewById(R.id.hlWenyuTab);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		ivRequestFail = (ImageView) view.findViewById(R.id.ivRequestFail);
		llHasContent = (LinearLayout) view.findViewById(R.id.llHasContent);
		ivRequestFail.setOnClickListener(this);

		getNewsMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts a show when tab 3 is checked on resume; onHiddenChanged counts it when the
		// fragment becomes visible again.
		if(MainActivity.getCheckedTab() == 3){
			TongjiParams.umengWenyuShowNum(mActivity);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			TongjiParams.umengWenyuShowNum(mActivity);
		}
	}

	/** 获取新闻栏目 */
	private void getNewsMenu() {
		showLoading("加载中...");
		// With no network, the no-network image is shown in place of the content and the loading
		// dialog is dismissed here, since no response will arrive.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			ivRequestFail.setBackgroundResource(R.drawable.exception_no_net_page);
			llHasContent.setVisibility(View.GONE);
			ivRequestFail.setVisibility(View.VISIBLE);
			dismissLoading();
			return;
		} else {
			ArrayList<NameValuePair> postDatas = new ArrayList<NameValuePair>();
			// 100130 is the request code that both response callbacks check before acting.
			mWenyuBusiness.getWenyuTab(100130, postDatas, baseHandler);
		}
	}

	/** 栏目菜单请求处理 */
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonResult) {
		if (requestCode == 100130) {
			llHasContent.setVisibility(View.VISIBLE);
			ivRequestFail.setVisibility(View.GONE);
			// Empty rows only show a toast and leave existing tabs and pages as they were.
			if (!TextUtils.isEmpty(jsonResult.getRows())) {
				List<WenyuMenu> menus_net = new ArrayList<WenyuMenu>(
						JSONArray.parseArray(jsonResult.getRows(),
								WenyuMenu.class));
				if (menus_net.size() > 0) {
					SharePreUtil.getInstance().setWenyuTAB(
							jsonResult.getRows());
					menus.clear();
					menus.addAll(menus_net);
					// 初始化Tab
					initTabMenu();
					// 初始化Fragment
					initFragment();
				} else {
					// A non-empty response that parses to zero menus, such as "[]", falls back to
					// the JSON cached by the last non-empty response.
					ArrayList<WenyuMenu> menus_json_local = new ArrayList<WenyuMenu>(
							JSONArray.parseArray(SharePreUtil.getInstance()
									.getWenyuTAB(), WenyuMenu.class));
					if (menus_json_local.size() > 0) {
						menus.clear();
						menus.addAll(menus_json_local);
						// 初始化Tab
						initTabMenu();
						// 初始化Fragment
						initFragment();
					} else {
						ToastUtil.showToast("暂无数据");
					}
				}
			} else {
				ToastUtil.showToast("暂无数据");
			}
		}
	}

	/** 动态创建Tab标签 */
	private void initTabMenu() {

		// Clearing old views and boxes first keeps a retry from adding a second row of tabs.
		hlWenyuTab.removeAllViews();
		boxes.clear();
		// 栏目菜单设置
		for (int i = 0; i < menus.size(); i++) {
			final WenyuMenu menu = menus.get(i);
			final CheckBox button = new CheckBox(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			params.gravity = Gravity.CENTER;
			button.setLayoutParams(params);
			button.setChecked(false);
			if (i == 0) {
				button.setChecked(true);
				button.setTextColor(getResources().getColor(R.color.comm_color));
			} else {
				button.setChecked(false);
				button.setTextColor(getResources()
						.getColor(R.color.dark_666666));
			}
			// The tag is the index followed by "10000", so index 2 gives "210000". setSelectTab
			// finds tabs by equality on this string.
			button.setTag(i + "10000");
			button.setTextSize(16);
			button.setText(menu.getName());
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, Util.dip2px(mActivity, 8), 0,
					Util.dip2px(mActivity, 8));
			button.setButtonDrawable(null); // 去除checkbox选择框图片
			// A fully transparent drawable replaces the check mark, so only the text and its
			// colour show the selection.
			button.setButtonDrawable(new ColorDrawable(0));
			boxes.add(button);
			hlWenyuTab.addView(button);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectTab((String) button.getTag());
				}
			});
		}
	}

	/** 设置Fragment */
	private void initFragment() {
		// Each page gets only "arg1", so WenyuPagerFragment loads the menu URL when it is
		// non-empty and otherwise falls through to its own fallbacks.
		fragments.clear();
		int size = menus.size();

		// 获取Tab的对应Fragment
		for (int i = 0; i < size; i++) {
			Bundle data = new Bundle();
			data.putSerializable("arg1", menus.get(i));
		
			WenyuPagerFragment fragment = new WenyuPagerFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		// 设置Fragment布局
		WenyuPagerAdapter mAdapter = new WenyuPagerAdapter(getChildFragmentManager(),
				fragments);
		// 适配器设置
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/** 新闻tab选中设置 */
	private int columnSelectIndex = 0;
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			columnSelectIndex = position;
			setSelectTab((String) boxes.get(columnSelectIndex).getTag());
		}

		@Override
		public void onPageScrolled(int state, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/** Tab菜单切换 */
	private void setSelectTab(String tag) {
		for (int i = 0; i < boxes.size(); i++) {
			if (boxes.get(i).getTag().equals(tag)) {
				boxes.get(i).setChecked(true);
				boxes.get(i).setTextColor(
						getResources().getColor(R.color.comm_color));
				columnSelectIndex = i;
			} else {
				boxes.get(i).setChecked(false);
				boxes.get(i).setTextColor(
						getResources().getColor(R.color.dark_666666));
			}
		}
		mViewPager.setCurrentItem(columnSelectIndex);
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonResult) {
		if (requestCode == 100130) {
			if (jsonResult.isReload()) {
				if (jsonResult.getResult() == 9999) {
					ivRequestFail.setBackgroundResource(R.drawable.exception_net_cannot_use);
				} else if (jsonResult.getResult() == 503) {
					ivRequestFail.setBackgroundResource(R.drawable.exception_server_busy);
				} else if (jsonResult.getResult() >= 500
						&& jsonResult.getResult() <= 505) {
					ivRequestFail.setBackgroundResource(R.drawable.exception_server_error);
				} else if (jsonResult.getResult() >= 400
						&& jsonResult.getResult() <= 404) {
					ivRequestFail.setBackgroundResource(R.drawable.exception_error);
				} else if (jsonResult.getResult() >= 300
						&& jsonResult.getResult() <= 310) {
					ivRequestFail.setBackgroundResource(R.drawable.exception_net_cannot_use);
				} else {
					ivRequestFail.setBackgroundResource(R.drawable.exception_connect_fail);
				}
				llHasContent.setVisibility(View.GONE);
				ivRequestFail.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivRequestFail:
			// Tapping the error image resends the menu request.
			getNewsMenu();
			break;
		default:
			break;
		}
	}
}
