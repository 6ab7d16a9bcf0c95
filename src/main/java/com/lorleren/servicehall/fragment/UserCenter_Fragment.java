/*
 * Shows the signed-in user's center screen: balance, gold and welfare counts, a message badge, the
 * avatar and name, and three grids of feature entries. Cached user info is shown first in
 * onCreateView. On every resume and every pull-to-refresh, user info is fetched again, and its
 * success callback fires the module-list, gold-mall, welfare and talk-status requests. Those
 * requests pass baseHandler, and each answer comes back through reqeustSuccess, keyed by request
 * id. The counts stored there (cards, VIP tickets, cash coupons) feed the welfare total. Badge
 * counts are kept in SharePreUtil, so setFindNewsNumRedIcon can redraw the badge from storage at
 * any time.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.activity.ChangePassWordActivity;
import com.lorleren.servicehall.activity.DuobaoMyRecordActivity;
import com.lorleren.servicehall.activity.GroupBuyingActivity;
import com.lorleren.servicehall.activity.HelpChargeActivity;
import com.lorleren.servicehall.activity.LoginActivity;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyAboutActivity;
import com.lorleren.servicehall.activity.MyBillsActivity;
import com.lorleren.servicehall.activity.MyGoldsActivity;
import com.lorleren.servicehall.activity.MyTimeActivity;
import com.lorleren.servicehall.activity.MyUserInfoActivity;
import com.lorleren.servicehall.activity.NetPhoneBillActivity;
import com.lorleren.servicehall.activity.NewsCenterActivity;
import com.lorleren.servicehall.activity.PublicWebViewActivity;
import com.lorleren.servicehall.activity.WoDeWebViewActivity;
import com.lorleren.servicehall.activity.YoufenCommunityActivity;
import com.lorleren.servicehall.adapter.GengDuoAdapter;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.brokeupgrade.MyGridView;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.DuoBaoQuanListData;
import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.lorleren.servicehall.eneity.DuoVIPTicket;
import com.lorleren.servicehall.eneity.GengDuoInfo;
import com.lorleren.servicehall.eneity.GengDuoList;
import com.lorleren.servicehall.eneity.GoldMallUrl;
import com.lorleren.servicehall.eneity.KeyStatus;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.lorleren.servicehall.mvp.feedback.FeedBackActivity;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.luckturnplate.LuckTurnplateActivity;
import com.lorleren.servicehall.mvp.shareqrcode.ShareQRCodeActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.presenter.WelfarePresenter;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.PyqNesMsgReflashTimeSharePre;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCenter_Fragment extends BaseFragmentNew2 implements View.OnClickListener {

	/**
	 * Network helper for the module, gold-mall and status requests; its answers arrive in
	 * reqeustSuccess through baseHandler rather than through a callback.
	 */
	private NetBusinessNew mNetBusinessNew;
	private ImageView iv_Reload;
	private ImageView myMsgIV;
	private RelativeLayout rlMyUserInfo;
	private ImageView ivUserCenterLogo;
	private TextView tvCenterUserName, tvHasMsgNum;

	private LinearLayout balanceLL;
	private TextView tv_title_shenghuo;
	private LinearLayout boonLL;
	private TextView balanceTV;
	private TextView boonTV;
	private LinearLayout goldLL;
	private TextView goldTV;

	private MyGridView bianjieGV;
	private MyGridView shenghuoGV;
	private MyGridView gengduoGV;

	private PictureLoader loader;
	private UserInfo userInfo;
	/**
	 * Head image path read in initViews; setHeadAndTrueName compares it with the current stored
	 * path and reloads the avatar only when the two differ.
	 */
	private String userHeadImage1 = "";
	private String userHeadImage2 = "";
	/**
	 * Holds only the packages whose oclass is "YOUHUI" from the 100044 response; its size is one
	 * term of the welfare total.
	 */
	private List<PackageInfo> youhuiList = new ArrayList<PackageInfo>();
	private List<DuoBaoTicket> duobaoQuanList = new ArrayList<DuoBaoTicket>();
	private List<GengDuoInfo> shenghuoList = new ArrayList<GengDuoInfo>();
	private List<GengDuoInfo> bianjieList = new ArrayList<GengDuoInfo>();
	/**
	 * Card count from response 100164; it is added into the welfare total whenever a 100044
	 * response is handled.
	 */
	private int cardNum;
	private int vipTicketNum;

	// 管理
	private List<GengDuoInfo> otherList = new ArrayList<GengDuoInfo>();
	/**
	 * Stays empty until a 100152 response arrives; the first life-service grid entry opens this
	 * address.
	 */
	private String goldURL = "";// 金币的地址
	/**
	 * Adapter of the life-service grid; it is null until the first 100150 response, which is why
	 * hasShowSayRedIcon checks it before notifying.
	 */
	private GengDuoAdapter gengDuoAdapter;
	private int msgCount; // 消息的个数
	private CircleBusinessNew mCircleBusinessNew;
	private MaterialRefreshLayout mrlLayout;
	private int firstNUm;
	private int cashCouponCount; // 优惠券个数

	/**
	 * Cached user info is read before any request so the balance and gold fields are filled at
	 * once; initViews must run before the null check because it binds balanceTV and goldTV.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_user_info, null);
		userInfo = SharePreUtil.getInstance().getUserInfo();
		initViews(v);
		mNetBusinessNew = new NetBusinessNew(getActivity());
		mCircleBusinessNew = new CircleBusinessNew(mActivity);
		if (userInfo != null) {
			// A stored balance of "0.00" is shown as "0元"; other values keep their digits, with
			// "元" appended.
			balanceTV.setText(userInfo.getBalance().replace("0.00", "0") + "元");
			goldTV.setText(userInfo.getPoints() + "个");
		}
		return v;
	}

	/**
	 * Binds every view, sets up pull-to-refresh with load-more turned off, routes the header
	 * clicks to onClick and shows the stored avatar with the square app logo as placeholder.
	 */
	private void initViews(View v) {
		iv_Reload = (ImageView) v.findViewById(R.id.iv_Reload);
		myMsgIV = (ImageView) v.findViewById(R.id.myMsgIV);
		rlMyUserInfo = (RelativeLayout) v.findViewById(R.id.rlMyUserInfo);
		ivUserCenterLogo = (ImageView) v.findViewById(R.id.ivUserCenterLogo);
		tvCenterUserName = (TextView) v.findViewById(R.id.tvCenterUserName);
		tvHasMsgNum = (TextView) v.findViewById(R.id.tvHasMsgNum);
		tv_title_shenghuo = (TextView) v.findViewById(R.id.tv_title_shenghuo);

		balanceLL = (LinearLayout) v.findViewById(R.id.balanceLL);
		balanceTV = (TextView) v.findViewById(R.id.balanceTV);
		boonLL = (LinearLayout) v.findViewById(R.id.boonLL);
		boonTV = (TextView) v.findViewById(R.id.boonTV);
		goldLL = (LinearLayout) v.findViewById(R.id.goldLL);
		goldTV = (TextView) v.findViewById(R.id.goldTV);

		bianjieGV = (MyGridView) v.findViewById(R.id.bianjieGV);
		shenghuoGV = (MyGridView) v.findViewById(R.id.shenghuoGV);
		gengduoGV = (MyGridView) v.findViewById(R.id.gengduoGV);

		mrlLayout = (MaterialRefreshLayout) v.findViewById(R.id.mrlLayout);


		mrlLayout.setLoadMore(false);


		// A pull fetches user info again; only after it succeeds are the other requests fired.
		// Unlike onResume, it does not fetch the message count or redraw the head and name.
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				UserBusiness mUserBusiness = new UserBusiness(getActivity());
				mUserBusiness.getUserInfo(new OnRequestComplete() {

					@Override
					public void onRequestSuccess(SimpleJsonData simpleJson) {
						getManageList();
						getGoldMall();
						checkFuliDataLength();
						getShuobaStatus();
						// With false, this only updates the stored red-icon flag and leaves the
						// grid untouched.
						hasShowSayRedIcon(false);
						userInfo = JSON.parseObject(simpleJson.getData(),
								UserInfo.class);
						if (userInfo != null) {
							balanceTV.setText(userInfo.getBalance().replace(
									"0.00", "0")
									+ "元");
							goldTV.setText(userInfo.getPoints() + "个");
						}
					}
				});
			}

			@Override
			public void onRefreshLoadMore(
					MaterialRefreshLayout materialRefreshLayout) {

			}
		});

		myMsgIV.setOnClickListener(this);
		rlMyUserInfo.setOnClickListener(this);
		balanceLL.setOnClickListener(this);
		boonLL.setOnClickListener(this);
		goldLL.setOnClickListener(this);
		iv_Reload.setOnClickListener(this);
		loader = new PictureLoader(R.drawable.app_logo_square, 0);
		userHeadImage1 = SharePreUtil.getInstance().getPyqHead();
		loader.displayImage(Utils.getImageUrl(userHeadImage1), ivUserCenterLogo);
	}

	/**
	 * Runs on each resume, so returning from any opened screen reloads user info, the grids, the
	 * welfare count, the talk status and the message badge.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserBusiness mUserBusiness = new UserBusiness(getActivity());
		mUserBusiness.getUserInfo(new OnRequestComplete() {

			@Override
			public void onRequestSuccess(SimpleJsonData simpleJson) {
				getManageList();
				// getGoldMall reads userInfo before it is replaced a few lines below, so the uid
				// sent is the one held from the previous load or from the cache.
				getGoldMall();
				checkFuliDataLength();
				getShuobaStatus();
				hasShowSayRedIcon(false);
				getFindNewMessageNum();
				userInfo = JSON.parseObject(simpleJson.getData(),
						UserInfo.class);
				if (userInfo != null) {
					balanceTV.setText(userInfo.getBalance().replace("0.00", "0")
							+ "元");
					goldTV.setText(userInfo.getPoints() + "个");
					setHeadAndTrueName();
				}
			}
		});
	}

	/**
	 * Skipped when offline. On result 1, the count is stored, with empty data stored as 0, and the
	 * host MainActivity is asked to redraw its own dot before this fragment's badge is redrawn.
	 * Non-numeric data makes Integer.parseInt throw.
	 */
	private void getFindNewMessageNum() {
		if(!hasNetBeforeCall()){
			return;
		}
		mCircleBusinessNew=new CircleBusinessNew(getActivity());
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		mCircleBusinessNew.getFindNewMessageNum(params, new OnRequestComplete() {
			
			@Override
			public void onRequestSuccess(SimpleJsonData simpleJson) {
				if (simpleJson.getResult() == 1) {
					if(TextUtils.isEmpty(simpleJson.getData())){
						SharePreUtil.getInstance().setFindNewMsgNum(0);
					}else{
						SharePreUtil.getInstance().setFindNewMsgNum(Integer.parseInt(simpleJson.getData()));
					}
				//设置发现页小红点
				if (getActivity() != null
						&& getActivity() instanceof MainActivity) {
					((MainActivity) getActivity())
					.setFindHasNewMessageRedIcon();
				}
					setFindNewsNumRedIcon();
				}
			}
		});
	}

    /**
     * Stores whether the circle red icon should show, true only for a positive count. With
     * isShowToast, the first life-service entry with oid 9 also gets the count, and the grid is
     * refreshed; for example a count of 3 sets the flag and puts 3 on that entry.
     */
    private void hasShowSayRedIcon(boolean isShowToast) {
        int pyqNewNum = SharePreUtil.getInstance().getPyqNewMsgNum();
        if (pyqNewNum <= 0) {
            SharePreUtil.getInstance().setIsShowPyqRedIcon(false);
        } else {
            SharePreUtil.getInstance().setIsShowPyqRedIcon(true);

        }
        if (isShowToast) {
            for (GengDuoInfo duoInfo : shenghuoList) {
                if (duoInfo.getOid() == 9) {
                    duoInfo.setShowRedIcon(pyqNewNum);
                    if(gengDuoAdapter!=null){
                        gengDuoAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
	/****
	 * 获取说吧的状态
	 */
	private void getShuobaStatus() {
		// Asks for the SHUOBA_STATUS setting as request 100131; the answer can turn shuobaCanIn
		// off.
		if(!hasNetBeforeCall()){
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", "SHUOBA_STATUS"));
		mNetBusinessNew.getSettingStatus(100131, params,
				baseHandler);
	}

	/*****
	 * 获取便捷管理列表
	 */
	private void getManageList() {
		// When offline, the refresh spinner is stopped and the reload icon is shown, so the user
		// can retry through onClick instead of waiting.
		if(!hasNetBeforeCall()){
			mrlLayout.finishRefresh();
			iv_Reload.setVisibility(View.VISIBLE);
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Request 100150 returns the three module lists that reqeustSuccess turns into the grids.
		mNetBusinessNew.getFeaturesModule(100150, params, baseHandler);
	}

	/**
	 * 获取金币兑换的webview的地址
	 */
	private void getGoldMall() {
		// The uid sent is the username, so nothing is requested until user info exists.
		if(!hasNetBeforeCall() || userInfo == null){
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userInfo.getUsername()));
		mNetBusinessNew.getGoldMallUrl(100152,
				params, baseHandler);
	}

	/*****
	 * 设置头像和昵称
	 */
	private void setHeadAndTrueName() {
		// The name shown is the circle true name if set; otherwise the stored true name if
		// userInfo has a true name; otherwise the stored username.
		userHeadImage2 = SharePreUtil.getInstance().getPyqHead();
		if (!userHeadImage1.equals(userHeadImage2)) {
			loader.displayImage(Utils.getImageUrl(userHeadImage2),
					ivUserCenterLogo);
		}
		if (!TextUtils.isEmpty(SharePreUtil.getInstance().getPyqTrueName())) {
			tvCenterUserName
					.setText(SharePreUtil.getInstance().getPyqTrueName());
		} else if (!TextUtils.isEmpty(userInfo.getTruename())) {
			tvCenterUserName.setText(SharePreUtil.getInstance().getTrueName());
		} else {
			tvCenterUserName.setText(SharePreUtil.getInstance().getUserName());
		}
	}

	/**
	 * Header clicks are routed here. The message center and welfare screens are started for result
	 * with request code 1, so onActivityResult can refresh their counts.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_Reload:// 刷新
			if(!hasNetBeforeCall()){
				ToastUtil.showToast(R.string.has_no_net);
				return;
			}
			// The reload icon is hidden before the calls are made again; getManageList shows it
			// again if the network is still missing.
			iv_Reload.setVisibility(View.GONE);
			//设置发现红点
			setFindNewsNumRedIcon();
			checkFuliDataLength();
			getManageList();
			getGoldMall();
			break;
		case R.id.rlMyUserInfo:// 编辑信息
			Intent intent4 = new Intent(mActivity, MyUserInfoActivity.class);
			startActivity(intent4);
			break;
		case R.id.myMsgIV:
			// 消息中心
			Intent intent = new Intent(mActivity, NewsCenterActivity.class);
			startActivityForResult(intent, 1);

			break;
		case R.id.balanceLL:// 余额
			Intent intent1 = new Intent(mActivity, MyBillsActivity.class);
			startActivity(intent1);

			break;
		case R.id.boonLL:// 福利
			Intent intent2 = new Intent(mActivity, WelfareGiftBoxActivity.class);
			startActivityForResult(intent2, 1);

			break;
		case R.id.goldLL:// 金币
			Intent intent3 = new Intent(getActivity(), MyGoldsActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}

	}

	/**
	 * The result code picks what to refresh: 2 redraws the message badge and 3 recounts welfare.
	 * The request code 10 is checked on its own and also refreshes the circle icon on the grid.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			setFindNewsNumRedIcon();
		} else if (resultCode == 3) {
			//我的福利
			checkFuliDataLength();

		}
		if(requestCode == 10 ){
			hasShowSayRedIcon(true);
		}
	}

	//判断福利长度
	private void checkFuliDataLength() {

		// The presenter loads the welfare list; the count is written only when the callback
		// reports status 3, and any other status leaves boonTV unchanged.
		WelfarePresenter presenter = new WelfarePresenter(new WelfareGiftBoxActivity());
		 presenter.setWelfareList(new WelfarePresenter.OnFinishLoading() {

			@Override
			public void onFinishLoading(int status, List<WelfareData> listData) {
				if (status == 3) {
					boonTV.setText(listData.size() + "个");
				}
			}
		});
	}

	@Override
	protected void reqeustSuccess(int reqeustId, SimpleJsonData data) {
		// Handles each answer by its request id; ids not listed fall through with no effect.
		int size = 0;
		List<PackageInfo> tempList;
		switch (reqeustId) {
		case 100017:// 用户信息
			userInfo = JSON.parseObject(data.getData(), UserInfo.class);
			if (userInfo != null) {
				balanceTV.setText(userInfo.getBalance().replace("0.00", "0")
						+ "元");
				goldTV.setText(userInfo.getPoints() + "个");
			}
			break;
		// Stores the unread count in the same way as getFindNewMessageNum, then redraws the badge
		// from storage.
		case 100081:// 获取未查看数量
			if (TextUtils.isEmpty(data.getData())) {
				msgCount = 0;
				SharePreUtil.getInstance().setFindNewMsgNum(0);
			} else {
				msgCount = Integer.parseInt(data.getData());
				SharePreUtil.getInstance().setFindNewMsgNum(msgCount);
			}
			// 设置我的小红点
			setFindNewsNumRedIcon();
			break;

		// The welfare total is coupons plus prize tickets plus cardNum, vipTicketNum and
		// cashCouponCount, as held when this response arrives. For example, 2 coupons, 1 ticket, 3
		// cards, 0 VIP and 4 cash coupons show "10个". Empty rows keep the previous coupon list.
		case 100044:// 获取福利列表
			if (!TextUtils.isEmpty(data.getRows())) {
				tempList = new ArrayList<PackageInfo>(JSONArray.parseArray(data.getRows(), PackageInfo.class));
				if (tempList.size() > 0) {
					youhuiList.clear();
					for (int i = 0; i < tempList.size(); i++) {
						PackageInfo info = tempList.get(i);
						if (info.getOclass().equals("YOUHUI")) {// 优惠券
							youhuiList.add(info);
						}
					}
				}
			}
			// Any parse failure is caught and ignored, which leaves the welfare text as it was.
			try {
				duobaoQuanList = JSONObject.parseObject(data.getData(),
						DuoBaoQuanListData.class).getDuobaoquanlist();
				if (youhuiList != null) {
					size = youhuiList.size();
				}
				if (duobaoQuanList != null) {
					size = size + duobaoQuanList.size() + cardNum + vipTicketNum + cashCouponCount;
				} else {
					size = size + cardNum + vipTicketNum + cashCouponCount;
				}
				boonTV.setText(size + "个");
			} catch (Exception e) {
			}
			break;
			
		case 100164:// 获取卡数量
			// Non-numeric data makes Integer.parseInt throw here.
			cardNum = Integer.parseInt(data.getData());

			break;

		case 100129:

			// Empty rows keep the previous VIP ticket count.
			if (!TextUtils.isEmpty(data.getRows())) {
				vipTicketNum = new ArrayList<DuoVIPTicket>(JSONArray.parseArray(
						data.getRows(), DuoVIPTicket.class)).size();
			}
			break;
		case 100131://获取说吧状态

			// Only a "Boolean" setting with value "false" changes the flag. Nothing here sets it
			// back to true, so once closed it stays closed for this fragment instance.
			try {
				KeyStatus isStatus = JSON.parseObject(data.getData(), KeyStatus.class);
				if(isStatus != null){
					if (CommonUtils.IsNullOrNot(isStatus.getData_type()).equals("Boolean")) {
						if (CommonUtils.IsNullOrNot(isStatus.getValue()).equals("false")) {
							shuobaCanIn = false;
						}
					}
				}
			} catch (Exception e) {
			}
			break;
		// Rebuilds all three grids. The life-service list is copied without the three excluded
		// module names, so the click positions in clickEventShengHuo count over the filtered list.
		// When it is empty, only its title is hidden.
		case 100150:// 获取更多
			mrlLayout.finishRefresh();
			GengDuoList duoList= JSONObject.parseObject(data.getData(), GengDuoList.class);
			bianjieList=duoList.getBianjie_shenghuo();
			shenghuoList = new ArrayList<GengDuoInfo>();
			for (GengDuoInfo shenhuoInfo : duoList.getShenhuo_service()){
				if(!shenhuoInfo.getModuleName().equals("影视") && !shenhuoInfo.getModuleName().equals("快速学车") && !shenhuoInfo.getModuleName().equals("贷款服务")){
					shenghuoList.add(shenhuoInfo);
				}
			}
			otherList=duoList.getOthers();
			if(bianjieList!=null){
				clickEventBianJie();
			}
			if(shenghuoList!=null&&shenghuoList.size()>0){
				clickEventShengHuo();
			}else {
				tv_title_shenghuo.setVisibility(View.GONE);
			}
			if(otherList!=null){
				clickEventGengDuo();
			}
			break;

		case 100152://金币兑换地址
			GoldMallUrl url = JSONObject.parseObject(data.getData(), GoldMallUrl.class);
			if (url != null) {
				goldURL = url.getUrl();
			}
			break;
		// The coupon count feeds the welfare total only on the next 100044 response.
		case 100174://获取优惠券数量
			List<CashCouponInfo> cashCouponList= JSON.parseArray(data.getRows(), CashCouponInfo.class);
			if(cashCouponList!=null){
				cashCouponCount=cashCouponList.size();
			}
			break;

		default:
			break;
		}

	}

	/****
	 * 设置发现小红点
	 */
	public void setFindNewsNumRedIcon() {
		// Reads the stored count. Zero or less hides the badge, 1 to 99 shows the number, and 100
		// or more shows "99+"; for example 150 shows "99+". The null check allows calls before the
		// view exists.
		int i = SharePreUtil.getInstance().getFindNewMsgNum();
		msgCount = i;
		if (tvHasMsgNum != null) {
			if (i <= 0) {
				tvHasMsgNum.setVisibility(View.INVISIBLE);
			} else if (i > 0 && i < 100) {
				tvHasMsgNum.setVisibility(View.VISIBLE);
				tvHasMsgNum.setText("" + msgCount);
			} else {
				tvHasMsgNum.setVisibility(View.VISIBLE);
				tvHasMsgNum.setText("99+");
			}
		}
	}

	/****
	 * 管理
	 */

	private void clickEventGengDuo() {
		// Entries with statement 0 open their own URL in a web view. Other entries are picked by
		// position: 1 password, 2 about, 3 feedback and 4 logout, while position 0 does nothing.
		GengDuoAdapter adapter = new GengDuoAdapter(mActivity, otherList);
		gengduoGV.setAdapter(adapter);
		gengduoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (otherList.get(position).getStateMent() == 0) {
					Intent intent = new Intent(mActivity, WoDeWebViewActivity.class);
					intent.putExtra("title", otherList.get(position).getModuleName());
					intent.putExtra("url", otherList.get(position).getAndroidUrl());
					startActivity(intent);
				} else {
					if (position == 1) {
						// 修改密码
						startActivity(new Intent(mActivity,
								ChangePassWordActivity.class));
					} else if (position == 2) {
						// 关于
						startActivity(new Intent(mActivity, MyAboutActivity.class));
					} else if (position == 3) {
						// 反馈意见
						startActivity(new Intent(mActivity, FeedBackActivity.class));
					} else if (position == 4) {
						// 注销账号
						DiscoverFragment.data = 0;
						// Logout clears the login flag, opens the login screen, empties the
						// session and the circle data, then finishes the host activity so it
						// cannot be returned to.
						SharePreUtil.getInstance().setHasLogin(false);
						LoginActivity.startLoginActivity(mActivity);
						SharePreUtil.getInstance().setSession("");
						CommonUtils.clearPyqData(mActivity);
						mActivity.finish();
					}
				}

			}
		});
	}

	/*****
	 * 生活
	 */

	GengDuoAdapter bianjieadapter;
	/**
	 * The talk entry uses the third item of this list, so it does nothing unless the list holds at
	 * least three.
	 */
	private List<PyqQuanzi> normalQuanziData = new ArrayList<PyqQuanzi>();
	private boolean shuobaCanIn = true;

	
	/**
	 * Position 0 with a non-zero statement opens goldURL. Any other entry with statement 0 opens
	 * its own URL. Otherwise position 1 opens the net fee screen and position 2 opens the talk.
	 */
	private void clickEventShengHuo() {
		gengDuoAdapter = new GengDuoAdapter(mActivity, shenghuoList);
		shenghuoGV.setAdapter(gengDuoAdapter);
		shenghuoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (position==0&&shenghuoList.get(position).getStateMent() != 0) {
					TongjiParams.umengClickGoldBusiness(mActivity);
					Intent intent = new Intent(mActivity,
							WoDeWebViewActivity.class);
					intent.putExtra("title", shenghuoList.get(position).getModuleName());
					intent.putExtra("url", goldURL);
					startActivity(intent);
				}else if(shenghuoList.get(position).getStateMent() == 0){
					Intent intent = new Intent(mActivity,
							WoDeWebViewActivity.class);
					intent.putExtra("title", shenghuoList.get(position).getModuleName());
					intent.putExtra("url", shenghuoList.get(position).getAndroidUrl());
					startActivity(intent);
				} else if (position == 1) {
					//网费
					startActivity(new Intent(mActivity, NetPhoneBillActivity.class));
				} else if (position == 2) {
					if (normalQuanziData.size() < 3) {
						return;
					}
					PyqQuanzi talk = normalQuanziData.get(2);
					// Until the circle agreement is accepted, a dialog is shown and startTalk runs
					// only from its confirm button.
					if(!SharePreUtil.getInstance().getPyqAgreement()){
						DialogUtil.showPyqAgreementDialog(mActivity, new DialogUtil.OnSureClickListener() {
							
							@Override
							public void clickSure() {
								startTalk(talk);
							}
						});
						return;
					}
					startTalk(talk);
				}
			}
		});
	}

	/**
	 * A closed talk status only shows a maintenance toast. Otherwise the current server time,
	 * parsed as a long, is recorded as the circle's last refresh time for the talk's circle id.
	 */
	private void startTalk(PyqQuanzi talk) {
		if (!shuobaCanIn) {
			ToastUtil.showToast("说吧正在维护...");
			return;
		}
		PyqNesMsgReflashTimeSharePre.getInstance().setPyqNewMSgRefalshTime(
				Long.parseLong(SharePreUtil.getInstance().getServerTime()),
				talk.getPyq_quanzi_id(), talk.getPyq_quanzi_id());
	}
	
	/*****
	 * 边界生活
	 */

	private void clickEventBianJie() {
		// 边界生活
		bianjieadapter = new GengDuoAdapter(mActivity, bianjieList);
		// Entries with statement 0 open a web page and return. Position 4 always loads the fixed
		// help path under NEW_HOST_URL instead of the entry's own URL.
		bianjieGV.setAdapter(bianjieadapter);
		bianjieGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(bianjieList.get(position).getStateMent() == 0){// 为0时打开网页
					if (position == 4) {
						Intent intent = new Intent(mActivity, PublicWebViewActivity.class);
						intent.putExtra("title", bianjieList.get(position).getModuleName());
						intent.putExtra("url", Constants.NEW_HOST_URL
								+ "/html/CJWT");
						startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity,
								WoDeWebViewActivity.class);
						intent.putExtra("title", bianjieList.get(position).getModuleName());
						intent.putExtra("url", bianjieList.get(position).getAndroidUrl());
						startActivity(intent);
					}
					return;
				}
				// 否则按模块名称跳转
				int viewType = -1;
				// The title comes from the adapter, which holds bianjieList, and is mapped to a
				// screen; an unknown title leaves viewType at -1, so the click does nothing.
				String title = bianjieadapter.getItem(position).getModuleName();
				switch (title) {
				case "我的时长":
					viewType = 0;
					break;
				case "帮好友购买时长":
					viewType = 1;
					break;
				case "有粉社区":
					viewType = 2;
					break;
				case "夺宝记录":
					viewType = 3;
					break;
				case "购买金币":
					viewType = 4;
					break;
				case "推荐好友":
					viewType = 5;
					break;
				case "团购":
					viewType = 6;
					break;
				case "抽奖":
					viewType = 7;
					break;
				}
				
				switch (viewType) {
				case 0://我的时长
					startActivity(new Intent(mActivity, MyTimeActivity.class));
					break;
				case 1://帮好友购买时长
					Intent intent = new Intent(mActivity,
							HelpChargeActivity.class);
					startActivity(intent);
					break;
				case 2://有粉社区
					startActivity(new Intent(getActivity(),YoufenCommunityActivity.class));
					break;
				case 3://夺宝记录
					startActivity(new Intent(mActivity,DuobaoMyRecordActivity.class));
					break;
				case 4://购买金币
					startActivity(new Intent(mActivity,BuyGoldPayActivity.class).putExtra("buyType", 1));
					break;
				case 5://推荐好友
					ShareQRCodeActivity.startact(mActivity);
					break;
				case 6:
					startActivity(new Intent(mActivity, GroupBuyingActivity.class));//团购

					break;
				case 7://抽奖
					// The loading dialog is shown before the turnplate screen starts.
					showLoading("加载中");
					LuckTurnplateActivity.startLuckTurnplateActivity(mActivity);
					break;

				default:
					break;
				}
				
			
			}
		});
	}

	/**
	 * Any failed request stops the refresh spinner, so a pull never stays stuck; no other view is
	 * reset.
	 */
	@Override
	protected void reqeustFailure(int reqeustId, SimpleJsonData data) {
		mrlLayout.finishRefresh();
		
	}

}
