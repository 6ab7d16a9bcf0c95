/*
 * Shows the user's welfare gift box: a list of coupons and cards, plus an optional first-recharge
 * gift banner with a live countdown. WelfarePresenter fills the list through setListAdapter and
 * switchPage, handles item clicks, and calls back into the goTo methods to open the matching
 * purchase or activity screen. initFirstCharge runs on every onResume and pull-to-refresh. It asks
 * the server whether the gift applies, then starts a one-second Handler loop that rewrites
 * remain_time and the countdown label. Results 96, 98 and 94 set a preference flag, after which
 * the banner request is never made again.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.BuyNewOnlyPackage;
import com.lorleren.servicehall.activity.BuyPkgActivity;
import com.lorleren.servicehall.activity.DuoYiyuanActivity;
import com.lorleren.servicehall.activity.ScratchCardActivity;
import com.lorleren.servicehall.activity.TicketInstructionsActivity;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.callback.BaseHttpCallbackNew;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.FirstPackDetail;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.firstpack.FirstPackActivity;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.usevoucher.PayVoucherActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.adapter.WelfareBoxAdapter;
import com.lorleren.servicehall.mvp.welfaregiftbox.presenter.WelfarePresenter;
import com.lorleren.servicehall.mvp.welfaregiftbox.view.WelfareView;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.RequestParams;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelfareGiftBoxActivity extends BaseActivityNew implements	WelfareView {
	/**
	 * Built in onCreate with this activity as its WelfareView. The click and refresh listeners
	 * below call into it, so it must exist before they are set.
	 */
	private WelfarePresenter presenter;
	private ListView lv_welfare_gift_box;
	private RelativeLayout rl_root;
	private MaterialRefreshLayout materialRefreshLayout;//下拉刷新布局
	//第一次充值大礼包
	private ImageView iv_first_gift;
	private TextView tv_first_gift_time;
	private FirstPackDetail firstPackDetail;
	//第一次充值大礼包剩余时间
	private long end_date;//到期日期
	/**
	 * Holds the last countdown text shown. It is forwarded to FirstPackActivity on tap, and it is
	 * checked against "已过期" before a new countdown is started.
	 */
	private String remain_time;//剩余时间
	private RelativeLayout rl_first_gift;
	/**
	 * Each message recomputes the remaining time from end_date. If the text is "已过期" or contains
	 * no comma, it is shown as is and the loop stops. Otherwise it is reformatted and another
	 * message is scheduled one second later.
	 */
	private Handler timehandler=new Handler(){
		//第一次充值的礼包倒计时
		public void handleMessage(Message msg) {
			remain_time=DateUtil.getTimeBetween(end_date);
			if(remain_time.equals("已过期") || !remain_time.contains(",")){
				tv_first_gift_time.setText(remain_time);
			}else{
				// Keeps comma fields 1 to 3 and joins them with colons, dropping field 0. For
				// example "a,b,c,d" becomes "b:c:d". This needs at least four fields.
				remain_time=remain_time.split(",")[1]+":"+remain_time.split(",")[2]+":"+remain_time.split(",")[3];
				tv_first_gift_time.setText(remain_time);
				if(timehandler!=null)
				timehandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_gift_box);
		setTitleText("福利礼盒");
		showHeadRightText(R.string.instructions);
		presenter=new WelfarePresenter(this);
		lv_welfare_gift_box=(ListView)findViewById(R.id.lv_welfare_gift_box);
		rl_root=(RelativeLayout)findViewById(R.id.rl_root);
		lv_welfare_gift_box.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击ListView Item
				presenter.onWelfareItemClick(position);
			}
			
		});
		//初始化刷新控件
		materialRefreshLayout=(MaterialRefreshLayout)findViewById(R.id.mrlLayout);
		// A pull reloads both the list and the first-charge banner. The spinner is closed by
		// finishRefresh from the presenter, or by the banner's success branch.
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				//刷新数据
				presenter.setWelfareList();
				initFirstCharge();
			}
		});
	}
	
	/**
	 * 初始化第一次充值大礼包
	 */
	private void initFirstCharge() {
		// Once the preference flag is set (see results 96/98/94), this whole block is skipped and
		// the banner is no longer requested.
		if(!SharePreUtil.getInstance().getHasShowFirstPackage()){
			tv_first_gift_time=(TextView) findViewById(R.id.tv_first_gift_time);
			iv_first_gift=(ImageView) findViewById(R.id.iv_first_gift);
			rl_first_gift=(RelativeLayout) findViewById(R.id.rl_first_gift);
			// Returns true, so every touch on the banner is consumed. Navigation only happens on
			// ACTION_UP.
			rl_first_gift.setOnTouchListener(new android.view.View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// 点击大礼包跳转到第一次充值界面
					if(event.getAction()==MotionEvent.ACTION_UP){
						//传递当前显示的剩余时间
						firstPackDetail.setRemain_time(remain_time+""); 
						Intent intent = new Intent(WelfareGiftBoxActivity.this, FirstPackActivity.class);
						intent.putExtra("firstPackDetail", firstPackDetail);
						startActivity(intent);
					}
					return true;
				}
			});
			String url=Constants.NEW_HOST_URL+ "/rest/v1/userGuide/checkRegisterUserGift";
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("key","freestylepackage"));
			RequestParams rParams=new RequestParams("utf-8");
			rParams.addBodyParameter(params);
			new BaseHttpCallbackNew().requestWithAutoLogin(url, rParams, new OnRequestComplete() {
				
				@Override
				public void onRequestSuccess(SimpleJsonData simpleJsonData) {
					// Result 1 means the gift applies: the refresh indicator closes, the banner is
					// shown, and the detail is parsed when data is present.
					if(simpleJsonData!=null && simpleJsonData.getResult()==1){
						//返回详情
						LogUtils.e(simpleJsonData.getData());
						materialRefreshLayout.finishRefresh();
						rl_first_gift.setVisibility(View.VISIBLE);
						if(simpleJsonData.getData()!=null){
							firstPackDetail=JSON.parseObject(simpleJsonData.getData(), FirstPackDetail.class);
							try {
								end_date=Long.parseLong(firstPackDetail.getEnd_date());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// remain_time still holds the previous tick's text here, and it is
							// null on the first response. So the countdown starts, and its first
							// tick decides whether the gift has expired.
							if(!"已过期".equals(remain_time)){
								// Clears any pending tick first. onResume and refresh can both
								// reach this point, and without this two loops would update the
								// label at once.
								timehandler.removeMessages(0);
								timehandler.sendEmptyMessageDelayed(0, 1000);
							}else{
								rl_first_gift.setVisibility(View.GONE);
							}
						}
					}else if(simpleJsonData.getResult()==96 || simpleJsonData.getResult()==98 || simpleJsonData.getResult()==94){
						//已经使用过，或者超过时间限制
						if(simpleJsonData.getResult()==94){
							ToastUtil.showToast(""+simpleJsonData.getMessage());
						}
						SharePreUtil.getInstance().setHasShowFirstPackage(true);
					}else if(simpleJsonData.getResult()==93){
						//提示不能进行操作,但是不应该隐藏
						ToastUtil.showToast(""+simpleJsonData.getMessage());
					}else{
						rl_first_gift.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// The list and the banner are reloaded each time the screen becomes visible again, for
		// example after returning from a purchase screen.
		super.onResume();
		//填充ListView数据
		presenter.setWelfareList();
		initFirstCharge();
	}
	
	//点击头部按钮
	@Override
	public void clickHeadRightText() {
		startActivity(new Intent(mContext, TicketInstructionsActivity.class));
	};
	//点击返回按钮
	@Override
	public void clickBack() {
		// Uses the same result code 3 as onBackPressed, so the caller sees one code whichever way
		// the user leaves.
		setResult(3);
	};
	
	@Override
	public void onBackPressed() {
		// 设置返回值
		setResult(3);
		super.onBackPressed();
	}
	
	@Override
	public WelfareBoxAdapter setListAdapter(List<WelfareData> list) {
		//关闭加载中弹出框
		dismissLoadingMsg();
		// A new adapter is built for each list. It is returned so the presenter can keep a
		// reference to it.
		WelfareBoxAdapter wa = new WelfareBoxAdapter(this, list);
		lv_welfare_gift_box.setAdapter(wa);
		return wa;
	}
	
	@Override
	public void goToDuoYiyuanActivity() {
		// 跳转到夺一元活动界面
		Intent intent = new Intent(mContext, DuoYiyuanActivity.class);
		intent.putExtra("arg1", -1);
		startActivity(intent);
	}

	@Override
	public void goToScratchCardActivity() {
		// 跳转到刮刮卡界面
		ScratchCardActivity.startScratchActivity(mContext);
	}
	
	@Override
	public void goToBuyPackActivity() {
		// 跳转到购买套餐包界面
		Intent intent = new Intent(mContext, BuyPkgActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void goToBuyPackage(PackageInfo packageInfo,List<CashCouponInfo> CashCouponInfos) {
		Intent intent=new Intent(this,PayVoucherActivity.class);
		// The cast to ArrayList makes putExtra take its Serializable overload. Callers must
		// therefore pass an ArrayList.
		intent.putExtra("arg1", (ArrayList<CashCouponInfo>)CashCouponInfos);
		intent.putExtra("PackageInfo", packageInfo);
		startActivity(intent);
	}

	@Override
	public void showLoadingMsg(String msg) {
		showLoading(msg);
	}
	
	@Override
	public void dismissLoadingMsg() {
		dismissLoading();
	}
	
	@Override
	public WelfareGiftBoxActivity getActivity() {
		return this;
	}
	
	@Override
	public void goToBuy30Package(PackageInfo packageInfo) {
		Intent intent = new Intent(this, BuyNewOnlyPackage.class);
		intent.putExtra("PackageInfo", packageInfo);
		// The extra buyGift is set to true for BuyNewOnlyPackage when it is opened from here.
		intent.putExtra("buyGift", true);
		startActivity(intent);
	}
	@Override
	public void finishRefresh() {
		materialRefreshLayout.finishRefresh();
	}

	@Override
	public void switchPage(boolean IsHasWelfareList) {
		//有福利时显示普通背景，否则显示无数据背景
		if(IsHasWelfareList){
			rl_root.setBackgroundColor(getResources().getColor(R.color.app_background));			
		}else{
			rl_root.setBackgroundResource(R.drawable.fulinodata);
		}
	}
}
