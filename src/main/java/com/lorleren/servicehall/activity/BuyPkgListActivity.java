/*
 * Lists the packages a user can buy, grouped into net, TV, net-plus-TV and activity sections, and
 * shows the user's gold points and a scratch-card prompt. onCreate sends the package-list request
 * (100044) and the scratch-card count request (100164), and onRestart sends the user-info request
 * (100017), all through mNetBusinessNew with baseHandler. Results come back in reqeustSuccess,
 * keyed by those codes. reflashData sorts packages into lists that the grid adapters share, and
 * the discount list goes to the discount screen through the header icon. Tapping a package opens
 * either the web purchase page or the native purchase page.
 */
package com.lorleren.servicehall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.adapter.TimeListAdapter;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.DuoBaoQuanListData;
import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购买套餐列表
 * 
 */

public class BuyPkgListActivity extends BaseActivityNew implements View.OnClickListener {
	private LinearLayout llNetTimeList;
	private NoScrollGridView gvNetTimeList;
	private TimeListAdapter netAdapter;
	private TimeListAdapter tvAdapter;
	private TimeListAdapter nettvAdapter;
	private LinearLayout llTVList;
	private NoScrollGridView gvTVTimeList;
	private LinearLayout llNetTVTime;
	private NoScrollGridView gvNetTVTimeList;
	private NoScrollGridView gvHotActivityList;
	private LinearLayout llHotActivityList;
	private TextView tvHotActivityTypeName;
	private TextView tvHotActivityTimeName;
	private TextView tvToEarnPoints;
	private TextView tvUserPoints;
	private TimeListAdapter otherAdapter;
	/**
	 * Each list is handed to its adapter in initView and is never reassigned, only cleared and
	 * refilled, so notifyDataSetChanged is enough to show new contents; youhuiList has no grid and
	 * is only passed on by clickHeadRightImage.
	 */
	private List<PackageInfo> netList = new ArrayList<PackageInfo>();
	private List<PackageInfo> tvList = new ArrayList<PackageInfo>();
	private List<PackageInfo> nettvList = new ArrayList<PackageInfo>();
	private List<PackageInfo> otherList = new ArrayList<PackageInfo>();
	private List<PackageInfo> youhuiList = new ArrayList<PackageInfo>();
	private UserInfo userInfo;
	private Intent intent;
	private boolean help;
	private String userName;
	private NetBusinessNew mNetBusinessNew;
	/**
	 * Stays null until a 100044 response parses, and is passed on even when null.
	 */
	private List<DuoBaoTicket> duobaoQuanList;
	private Dialog scratchCardDialog;//刮刮卡dialog
	/**
	 * Zero until a 100164 response arrives, so a confirm click before then takes the exchange
	 * route.
	 */
	private int cardNum;//可用刮刮卡数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_package_list_activity);
		ActivityManagers.addActivityToList(this);
		
		help = getIntent().getBooleanExtra("help", false);			//帮好友购买
		if(help) {
			setTitleText("帮好友购买时长");
			userName = getIntent().getStringExtra("userName");
		} else {
			setTitleText("购买时长");
		}
		mNetBusinessNew = new NetBusinessNew(mContext);
		initView();
		getPackageList();
		getScratchCardNum();
		// The dialog shows right after the requests are issued, whatever cardNum holds at that
		// point; cardNum is read only when confirm is clicked.
		if(!DateUtil.isTodyaTime(SharePreUtil.getInstance().getAbleBuyScratch())) {
			showScratchCardDialog();
		}
		
	}
	
	@Override
	protected void onRestart() {
		// onRestart runs only when the activity returns from being stopped, for example after
		// BuyGoldPayActivity, so the points text is refreshed then; on first start the points come
		// from SharePreUtil in the 100044 handler.
		super.onRestart();
		getUserInfo();
	}
	
	private void getUserInfo() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		mNetBusinessNew.getUserInfo(100017, list, baseHandler, false, false);
	}

	/**
	 * 获取刮刮卡数量
	 *
	 */
	private void getScratchCardNum() {
		List<NameValuePair> params = new ArrayList<>();
		mNetBusinessNew.getScratchCardNum(100164, params, baseHandler);
	}
	
	/**
	 * 显示刮刮卡Dialog
	 *
	 */
	private void showScratchCardDialog() {

		View view = LayoutInflater.from(BuyPkgListActivity.this).inflate(R.layout.dialog_scratch_card, null);

		ImageView iv_scratch_close = (ImageView) view.findViewById(R.id.iv_scratch_close);
		Button btn_scratch_quit = (Button) view.findViewById(R.id.btn_scratch_quit);
		Button btn_scratch_confirm = (Button) view.findViewById(R.id.btn_scratch_confirm);

		// Each call builds a new Dialog and replaces the field, and its three buttons are routed
		// to this activity's onClick by view id.
		scratchCardDialog = new Dialog(BuyPkgListActivity.this, R.style.Dialog_Fullscreen);
		scratchCardDialog.setContentView(view);

		iv_scratch_close.setOnClickListener(this);
		btn_scratch_quit.setOnClickListener(this);
		btn_scratch_confirm.setOnClickListener(this);

		scratchCardDialog.show();
	}

	private void initView() {
		// In help mode the header icon that opens the discount screen is hidden.
		if(help) {
			goneHeadRight();
		} else {
			showHeadRightImage(R.drawable.gift_icon_white);
		}
		gvNetTimeList = (NoScrollGridView) findViewById(R.id.gvNetTimeList);
		gvTVTimeList = (NoScrollGridView) findViewById(R.id.gvTVTimeList);
		gvNetTVTimeList = (NoScrollGridView) findViewById(R.id.gvNetTVTimeList);
		gvHotActivityList = (NoScrollGridView) findViewById(R.id.gvHotActivityList);
		llTVList = (LinearLayout) findViewById(R.id.llTVList);
		llNetTVTime = (LinearLayout) findViewById(R.id.llNetTVTime);
		llNetTimeList = (LinearLayout) findViewById(R.id.llNetTimeList);
		llHotActivityList = (LinearLayout) findViewById(R.id.llHotActivityList);
		tvHotActivityTypeName = (TextView) findViewById(R.id.tvHotActivityTypeName);
		tvHotActivityTimeName = (TextView) findViewById(R.id.tvHotActivityTimeName);
		tvUserPoints = (TextView) findViewById(R.id.tvUserPoints);
		tvToEarnPoints = (TextView) findViewById(R.id.tvToBuyPoints);
		gvNetTimeList.setFocusable(false);
		gvTVTimeList.setFocusable(false);
		gvNetTVTimeList.setFocusable(false);
		gvHotActivityList.setFocusable(false);
		tvToEarnPoints.setOnClickListener(this);
		// Each grid looks up the tapped item in its own adapter by position, and all four lead to
		// clickGVItem.
		gvNetTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PackageInfo packageInfo = (PackageInfo) netAdapter.getItem(position);
				clickGVItem(packageInfo);
			}
		});
		
		gvTVTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PackageInfo packageInfo = (PackageInfo) tvAdapter.getItem(position);
				clickGVItem(packageInfo);
			}
		});
		
		gvNetTVTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PackageInfo packageInfo = (PackageInfo) nettvAdapter.getItem(position);
				clickGVItem(packageInfo);
			}
		});
		
		gvHotActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PackageInfo packageInfo = (PackageInfo) otherAdapter.getItem(position);
				clickGVItem(packageInfo);
			}
		});
				
		otherAdapter = new TimeListAdapter(this, otherList, 1);
		gvHotActivityList.setAdapter(otherAdapter);
		netAdapter = new TimeListAdapter(this, netList, 2);
		gvNetTimeList.setAdapter(netAdapter);
		tvAdapter = new TimeListAdapter(this, tvList, 2);
		gvTVTimeList.setAdapter(tvAdapter);
		nettvAdapter = new TimeListAdapter(this, nettvList, 2);
		gvNetTVTimeList.setAdapter(nettvAdapter);
		
	}
	private void clickGVItem(PackageInfo packageInfo) {
		// The package-click statistic, keyed by package name, is recorded only when NEW_HOST_URL
		// equals this exact host string.
		if(Constants.NEW_HOST_URL.equals("http://shop.example:8080")) {
			Map<String,String> map = new HashMap<String, String>();
			map.put("套餐点击", packageInfo.getOname());
			TongjiParams.umengClickPackage(mContext, map);
		}
		// A non-empty buy URL leads to the web purchase page; a null or empty one leads to
		// BuyPkgActivity. Both get the package, plus userName and help in help mode.
		if(!TextUtils.isEmpty(packageInfo.getBuyurl())) {
			intent = new Intent(BuyPkgListActivity.this, BuyPkgBuyUrlActivity.class);
			if(help) {
				intent.putExtra("userName", userName);
				intent.putExtra("help", help);
			}
			intent.putExtra("PackageInfo", packageInfo);
			startActivity(intent);
		} else {
			intent = new Intent(BuyPkgListActivity.this, BuyPkgActivity.class);
			if(help) {
				intent.putExtra("userName", userName);
				intent.putExtra("help", help);
			}
			intent.putExtra("PackageInfo", packageInfo);
			startActivity(intent);
		}
	}
	
	private void getPackageList() {
		// Without network the reload view is shown and no loading indicator or request starts;
		// reloadData is the retry path.
		if(!hasNetBeforeCall()) {
			showReloadView(R.drawable.exception_no_net_page);
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Only the first page of at most 50 packages is requested; any further packages are never
		// loaded.
		paramsList.add(new BasicNameValuePair("page", "1"));
		paramsList.add(new BasicNameValuePair("limit", "50"));
		mNetBusinessNew.getUserPackages(100044, paramsList, baseHandler);
	}

	/**
	 * Sorts by oclass and then otype: a NORMAL package with otype PACKAGE_TV goes to tvList. A
	 * NORMAL package with any other otype, and any oclass other than NORMAL, YOUHUI or ACTIVITY,
	 * is dropped. Each section is then shown only when its list is non-empty.
	 */
	private void reflashData(List<PackageInfo> packageList) {
		netList.clear();
		tvList.clear();
		nettvList.clear();
		otherList.clear();
		youhuiList.clear();
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo packageInfo = packageList.get(i);
			if(packageInfo.getOclass().equals("NORMAL")) {
				if(packageInfo.getOtype().equals("PACKAGE_WIFI")) {
					netList.add(packageInfo);
				} else if(packageInfo.getOtype().equals("PACKAGE_TV")) {
					tvList.add(packageInfo);
				} else if(packageInfo.getOtype().equals("PACKAGE_WIFITV")) {
					nettvList.add(packageInfo);
				}
			} else if(packageInfo.getOclass().equals("YOUHUI")) {
				youhuiList.add(packageInfo);
			} else if(packageInfo.getOclass().equals("ACTIVITY")) {
				otherList.add(packageInfo);
			}
		}
		// The section title and date range come from the first activity package only. Its start
		// and end dates are parsed as epoch-millisecond longs and formatted as "MM月dd日", so a
		// non-numeric date makes Long.valueOf throw.
		if(otherList != null && otherList.size() > 0) {
			llHotActivityList.setVisibility(View.VISIBLE);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
			tvHotActivityTypeName.setText(otherList.get(0).getGrouptitle());
			tvHotActivityTimeName.setText("(限" + simpleDateFormat.format(Long.valueOf(otherList.get(0).getStartdate())) + "-" + simpleDateFormat.format(Long.valueOf(otherList.get(0).getEnddate())) + ")");
		} else {
			llHotActivityList.setVisibility(View.GONE);
		}
		if(netList != null && netList.size() > 0) {
			llNetTimeList.setVisibility(View.VISIBLE);
		} else {
			llNetTimeList.setVisibility(View.GONE);
		}
		if(tvList != null && tvList.size() > 0) {
			llTVList.setVisibility(View.VISIBLE);
		} else {
			llTVList.setVisibility(View.GONE);
		}
		if(nettvList != null && nettvList.size() > 0) {
			llNetTVTime.setVisibility(View.VISIBLE);
		} else {
			llNetTVTime.setVisibility(View.GONE);
		}
		otherAdapter.notifyDataSetChanged();
		netAdapter.notifyDataSetChanged();
		tvAdapter.notifyDataSetChanged();
		nettvAdapter.notifyDataSetChanged();
		// The red dot shows only when there are discount packages and SharePreUtil.getHasSeeYouhui
		// returns true; otherwise it is hidden.
		if(youhuiList != null && youhuiList.size() > 0) {
			if(SharePreUtil.getInstance().getHasSeeYouhui()) {
				showHeadRightRedCycle();
			} else {
				goneHeadRightRedCycle();
			}
		} else {
			goneHeadRightRedCycle();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
		switch (requestCode) {
		case 100044:
			// Empty rows, or an empty parsed list, skip reflashData, so the previous lists and
			// section visibility stay as they were.
			if(!TextUtils.isEmpty(jsonData.getRows())) {
				List<PackageInfo> packageList = new ArrayList<PackageInfo>(JSONArray.parseArray(jsonData.getRows(), PackageInfo.class));
				if(packageList.size() > 0) {
					reflashData(packageList);
				}
			}
			// Any parse failure is swallowed, leaving duobaoQuanList at its previous value, which
			// is null the first time. The points text always uses the stored value here.
			try {
				DuoBaoQuanListData data = JSONObject.parseObject(jsonData.getData(), DuoBaoQuanListData.class);
				duobaoQuanList = data.getDuobaoquanlist();
			} catch (Exception e) {}
			tvUserPoints.setText("您的可用金币："+SharePreUtil.getInstance().getPoints()+ "个");
			break;
		case 100017:
			// Both the text and the stored points are updated, so a later 100044 response shows
			// the same number.
			userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
			if(userInfo != null) {
				tvUserPoints.setText("您的可用金币："+userInfo.getPoints()+ "个");
				SharePreUtil.getInstance().setPoints(userInfo.getPoints());
			}
			break;
		case 100164:
			// The response data must be a plain integer string; anything else makes
			// Integer.parseInt throw.
			cardNum = Integer.parseInt(jsonData.getData());
			break;
		}
	}

	/**
	 * Failures of every request code are ignored, so the screen keeps whatever it last showed.
	 */
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
	}

	/**
	 * Unlike getPackageList's own check, this path shows a toast rather than the reload view when
	 * there is no network.
	 */
	public void reloadData() {
		if(!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		getPackageList();
	}
	
	@Override
	protected void onStart() {
		// Runs on every return to the foreground, so the red dot is hidden whenever
		// getHasSeeYouhui reads false, overriding what reflashData set.
		super.onStart();
		if(!SharePreUtil.getInstance().getHasSeeYouhui()) {
			goneHeadRightRedCycle();
		}
	}
	
	@Override
	public void clickHeadRightImage() {
		super.clickHeadRightImage();
		Intent intent = new Intent(mContext, BuyPkgYouhuiListActivity.class);
		// The discount packages go under "arg1" and the duobao list under "arg2", as Serializable
		// casts; "arg2" may be null.
		intent.putExtra("arg1", (Serializable)youhuiList);
		intent.putExtra("arg2", (Serializable)duobaoQuanList);
		startActivity(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvToBuyPoints:
			// buyType 1 marks the entry from the points link; the confirm button with no cards
			// sends buyType 2.
			Intent intent33 = new Intent(mContext, BuyGoldPayActivity.class);
			intent33.putExtra("buyType", 1);
			startActivity(intent33);
			break;
		case R.id.iv_scratch_close:
			scratchCardDialog.dismiss();
			break;
		case R.id.btn_scratch_quit:
			scratchCardDialog.dismiss();
			break;
		case R.id.btn_scratch_confirm:
			TongjiParams.umengClickGuaGuaKa(this);
			// With at least one card the scratch screen opens; otherwise the user goes to exchange
			// for one. The dialog is dismissed in both cases.
			if(cardNum > 0){
				ScratchCardActivity.startScratchActivity(this);
			}else{
				Intent intent = new Intent(this, BuyGoldPayActivity.class);
				intent.putExtra("buyType", 2);//无刮刮卡时去兑换
				startActivity(intent);
			}
			scratchCardDialog.dismiss();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed if still showing so its window does not outlive the activity,
		// and the field is cleared so the activity no longer holds the Dialog.
		if (scratchCardDialog != null && scratchCardDialog.isShowing()) {
			scratchCardDialog.dismiss();
		}
		scratchCardDialog = null;
	}
	
	
	
}
