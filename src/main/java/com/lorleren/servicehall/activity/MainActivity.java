/*
 * Hosts the app's main tab screen, in which three radio buttons switch one fragment container
 * between a network fragment, a discover fragment and a user-center fragment, and the checked tab
 * is derived from whichever fragment is current. On create and on every resume, when a user is
 * logged in, it refreshes the profile from the server, caches it through SharePreUtil and may send
 * a one-time Wi-Fi newbie reward request. It also runs timed lottery dialogs, an update check that
 * can lead to a download page or an APK install, and the back-press exit rule. Aria download
 * events reach it through the generated proxy; they update the progress views and then start the
 * package installer.
 */
package com.lorleren.servicehall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.callback.TongjiCallback;
import com.lorleren.servicehall.eneity.AppUpdateEntity;
import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.FlopAdwardEntity;
import com.lorleren.servicehall.eneity.KeyStatus;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.eneity.PyqTopNewMsgList;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.fragment.UserCenter_Fragment;
import com.lorleren.servicehall.fragment.WenyuQuanFragment;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.mvp.netconnect.NetFragmentNewest;
import com.lorleren.servicehall.mvp.netconnect.model.NetModel;
import com.lorleren.servicehall.mvp.usevoucher.PayVoucherActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.lorleren.servicehall.mvp.welfaregiftbox.model.WelfareModelImpl;
import com.lorleren.servicehall.mvp.welfaregiftbox.presenter.WelfarePresenter;
import com.lorleren.servicehall.tool.ApplicationUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.MD5Util;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.CustomDialog;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youxin.servicehall.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends BaseActivityNew implements OnClickListener {

	/**
	 * 获取到的新消息（最新一条朋友圈消息）
	 */
	PyqTopNewMsgList newMsgInfo;

	public static boolean isInit = false;

	// 上网
	private static RadioButton rbToNet;
	// 我的
	private static RadioButton rbMore;
	/**
	 * The tab buttons are static so that the static getCheckedTab can read them without an
	 * instance; initViews assigns them, and onDestroy does not clear them.
	 */
	private static RadioButton rb_discover;

	private UserCenter_Fragment userCenter;

	/**
	 * 发现
	 */
	public DiscoverFragment discover;
	private WenyuQuanFragment wenyuQuan;
	private NetFragmentNewest index;

	private ImageView ivFindHasMsgIcon, iv_bg_discover,iv_bg_net,iv_bg_mine;
	private ImageView iv_draw_sign_redicon;

	private Context mContext;

	/**
	 * The fragment now shown in the container; switchContent hides it before showing another, and
	 * setCheckView compares it with index, userCenter and discover to choose the checked tab.
	 */
	public Fragment mContent;

	/**
	 * Set in onCreate and cleared in onDestroy, so anything reading it gets null once this
	 * activity is destroyed.
	 */
	public static MainActivity activityInstance;

	private String userName;
	private UserBusiness mUserBusiness;
	private DialogUtil dialog2;

	private ProgressBar progressBar;
	private TextView tvProgress;
	/**
	 * Guards switchDiscover so the automatic jump to the discover tab happens at most once per
	 * activity instance.
	 */
	private boolean isFirst = true;
	private int size;
	private int oldprogress;
	LikeIOSDialog tuiSongDialog;
	/**
	 * Created once in initViews and reused each time showqunjieDialog runs; the award dialog
	 * builds its own local dialog of the same style.
	 */
	Dialog choujiangDialog;
	CustomDialog dialog1;
	/**
	 * Parallel to voucherarg: the picture at index i belongs to the amount at the same index, so
	 * both arrays must keep the same length and order; for example, amount 13 sits at index 3 and
	 * maps to the thirteen-yuan picture.
	 */
	int voucherpicIds[] = new int[]{R.drawable.two_yuan_voucher,R.drawable.five_yuan_voucher,R.drawable.ten_yuan_voucher,R.drawable.thirteen_yuan_voucher,R.drawable.twenty_yuan_voucher,R.drawable.fourty_yuan_voucher};
	int voucherarg[] = new int[]{2,5,10,13,20,40};
	int happyNewYearRes[] = new int[]{R.drawable.happynewyear_1,R.drawable.happynewyear_2,R.drawable.happynewyear_3,R.drawable.happynewyear_4,R.drawable.happynewyear_5};

	/**
	 * Filled in onCreate with the APK location on external storage; the install calls read it, so
	 * they depend on onCreate having run first.
	 */
	public static String DOWNLOAD_PATH = "";
	public boolean showTimeExpire = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		// Fixed target for the downloaded APK: a downloads folder under external storage holding
		// servicehall.apk. Because the field is static, each new instance rewrites it with the
		// same value.
		DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + File.separator + "downloads" + File.separator + "servicehall.apk";
		mContext = this;
		activityInstance = this;
		mUserBusiness = new UserBusiness(mContext);
		initViews();
		userName = SharePreUtil.getInstance().getUserName();
		ActivityManagers.addMainToList(activityInstance);
		// Registering with Aria attaches the generated listener proxy, which is how running and
		// taskComplete get called.
		Aria.download(this).register();
		if (SharePreUtil.getInstance().getHasLogin()) {
			UserBusiness.getUserInfo(new OnRequestComplete() {
				@Override
				public void onRequestSuccess(SimpleJsonData json) {
					// Result 901 skips all follow-up work. Any other result still runs the Wi-Fi
					// newbie check, and only result 1 stores the profile and sets the push alias
					// to the user name, using the app version code as the sequence number.
					if (json.getResult() != 901) {
						checkWifiValue();
						if (json.getResult() == 1) {

							PyqUserInfo userNewInfo = JSON.parseObject(json.getData(), PyqUserInfo.class);
							SharePreUtil.getInstance().setPyqUserInfo(userNewInfo);
							SharePreUtil.getInstance().setPyqFactoryId(userNewInfo.getPyq_user_factoryid());
							JPushInterface.setAlias(getApplicationContext(),ApplicationUtil.getInstance().versionCode,SharePreUtil.getInstance().getUserInfo().getUsername()+"");
						}
					}
				}
			});
			// Runs right after the profile request is sent, not after it returns, so the lottery
			// flag check does not wait for the profile.
			checkCanShowDialog();
		}
		rxPermission();


		// The update check runs only for logged-in users; logged-out users never see an update
		// prompt from this screen.
		if (SharePreUtil.getInstance().getHasLogin()) {
			doCheckUpdate();
		}

	}

	/**
	 * 启用Rx动态申请权限
	 */
	private void rxPermission() {
		// requestEach emits one Permission per requested name, so the toast can appear once for
		// each permission denied with never-ask-again; grants and plain denials do nothing.
		new RxPermissions(this)
				.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_WIFI_STATE)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) throws Exception {
						if (permission.granted) {
							// Granted
						}else if (!permission.shouldShowRequestPermissionRationale) {
							// Denied permission with ask never again
							// Need to go to the settings
							ToastUtil.showToast("拒绝权限，可能会影响正常使用，请前往APP应用设置中打开此权限");
						} else {
							// Denied permission without ask never again
						}
					}
				});
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the newbie gift dialog opening the welfare screen; returning
		// from that screen rechecks for updates.
		if(requestCode == 1) { // 如果是刷新检测一次
			doCheckUpdate();
		}
		if (requestCode == REQUEST_CODE_UNKNOWN_APP) {
			installPackageViaIntent(this,DOWNLOAD_PATH);
		}
		// 10086 is the unknown-sources settings screen opened by
		// startInstallPermissionSettingActivity, and the install is retried only when it returns
		// RESULT_OK (-1); for 2001 the install runs whatever the result code.
		if (resultCode == -1&&requestCode==10086) {
			installPackageViaIntent(this,DOWNLOAD_PATH);

		}
	}

	/**
	 * Fetches server feature flags. Only when the result is 1 and the flopaward flag reads "true"
	 * is the timed lottery dialog scheduled; the flag outcome is saved to preferences either way,
	 * and parse errors are shown as a toast.
	 */
	public void checkCanShowDialog(){
		new NetModel().getHuanxinSettingStatus(new OnRequestComplete() {

			@Override
			public void onRequestSuccess(SimpleJsonData json) {
				if(json.getResult() == 1){
					try {
						KeyStatus status = JSON.parseObject(json.getData(), KeyStatus.class);
						if(status != null){
							if(CommonUtils.IsNullOrNot(status.getFlopaward()).equals("true")){
								dingshitanchuang();
								SharePreUtil.getInstance().setShowActivityDialog(true);
							}else{
								SharePreUtil.getInstance().setShowActivityDialog(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(""+e.getMessage());
					}
				}
			}
		});
	}


	/**
	 * Shows the lottery dialog two seconds later, and only when the current time lies between the
	 * two fixed timestamps, with both ends included; outside that window nothing happens.
	 */
	public void dingshitanchuang(){
		long currentTime_useful = System.currentTimeMillis();
		long endTime = DateUtil.getDateByString("2018-3-2 23:59:59");
		long starttime = DateUtil.getDateByString("2018-2-15 23:59:59");
		if(currentTime_useful<=endTime && currentTime_useful>=starttime){
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showqunjieDialog();
				}
			}, 2000L);

		}
	}

	/** 群接抽奖的弹出层 */
	public void showqunjieDialog() {
		// Inflates a fresh view on each call into the shared dialog from initViews; if the stored
		// draw day equals today, the remaining-draw count shows 0 before the dialog appears.
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_qun_jie_choujiang, null);
		view.findViewById(R.id.ll_red_packages).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//上报给友盟
				TongjiParams.umengClickGetRedPack(getApplicationContext());
				showLoading("加载中");
				// On result 1 the award is parsed from data and the voucher from extra data, the
				// award dialog opens and this dialog closes. Any other result shows the server
				// message, sets the count to 0 and records today as the draw day.
				mUserBusiness.getflopAward(new OnRequestComplete() {
					@Override
					public void onRequestSuccess(SimpleJsonData data) {
						dismissLoading();
						int result = data.getResult();
						if(result == 1){
							//弹层
							FlopAdwardEntity flopaward = JSON.parseObject(data.getData(), FlopAdwardEntity.class);
							CashCouponInfo cashCouponInfo = JSON.parseObject(data.getExtraData(), CashCouponInfo.class);

							showqunjieFlodAwardDialog(flopaward,cashCouponInfo);
							choujiangDialog.dismiss();
						}
						else{
							ToastUtil.showToast(""+data.getMessage());
							((TextView)view.findViewById(R.id.tv_chou_times)).setText("0");
							SharePreUtil.getInstance().setTodayTime(DateUtil.getYearMonthDay(System.currentTimeMillis()));
						}
					}
				});
			}
		});

		if(SharePreUtil.getInstance().getTodayTime().equals(DateUtil.getYearMonthDay(System.currentTimeMillis()))){
			((TextView)view.findViewById(R.id.tv_chou_times)).setText("0");
		}

		choujiangDialog.setCanceledOnTouchOutside(true);
		choujiangDialog.setContentView(view);
		// Shows the dialog only when it is not already visible, so a repeat call while it is open
		// just swaps in the new content view.
		if (choujiangDialog != null && !choujiangDialog.isShowing()) {
			choujiangDialog.show();
		}
	}

	/**
	 * Records today as the draw day, then picks the award picture from the award type and
	 * argument. Only vouchers keep the button row visible.
	 */
	private void showqunjieFlodAwardDialog(FlopAdwardEntity flopAward,final CashCouponInfo cashCouponInfo){
		SharePreUtil.getInstance().setTodayTime(DateUtil.getYearMonthDay(System.currentTimeMillis()));
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_qun_jie_choujiang_award, null);
		// This local dialog shadows the field of the same name, so dismissing it here never closes
		// the lottery dialog.
		final Dialog choujiangDialog = new Dialog(this, R.style.AnimationDialogStyle);
		ImageView iv_award_pic = (ImageView) view.findViewById(R.id.iv_award_pic);
		LinearLayout ll_award_btn = (LinearLayout) view.findViewById(R.id.ll_award_btn);
		ImageView iv_qunjie_fanjinlihe = (ImageView) view.findViewById(R.id.iv_qunjie_fanjinlihe);
		ImageView iv_qunjie_lijishiyong = (ImageView) view.findViewById(R.id.iv_qunjie_lijishiyong);
		if("voucher".equals(flopAward.getOtype())){
			// The argument is looked up in voucherarg; for example, 10 matches index 2 and shows
			// voucherpicIds[2], and an amount not in the list leaves the layout's own picture.
			for (int i = 0; i < voucherarg.length; i++) {
				if(voucherarg[i] == flopAward.getArg()){
					iv_award_pic.setImageResource(voucherpicIds[i]);
				}
			}
			ll_award_btn.setVisibility(View.VISIBLE);
		}else if("wifi".equals(flopAward.getOtype())){
			iv_award_pic.setImageResource(R.drawable.seven_day_wifi_award);
			ll_award_btn.setVisibility(View.GONE);
		}else if("point".equals(flopAward.getOtype())){
			// Points show the ten-point picture only for exactly 10; any other argument gets the
			// twenty-point picture.
			if(flopAward.getArg() == 10){
				iv_award_pic.setImageResource(R.drawable.ten_point_award);
			}else{
				iv_award_pic.setImageResource(R.drawable.twenty_point_award);
			}
			ll_award_btn.setVisibility(View.GONE);
		}else if("HappyNewYear".equals(flopAward.getOtype())){
			// Picks an index from 0 to the array length minus one, so one of the five greeting
			// pictures is shown at random.
			int i = random.nextInt(happyNewYearRes.length);
			iv_award_pic.setImageResource(happyNewYearRes[i]);
			ll_award_btn.setVisibility(View.GONE);
		}

		choujiangDialog.setCanceledOnTouchOutside(true);
		choujiangDialog.setContentView(view);
		choujiangDialog.show();
		iv_qunjie_fanjinlihe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choujiangDialog.dismiss();
			}
		});
		iv_qunjie_lijishiyong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading("加载中");
				// Asks for a package usable with this voucher's package group. The message
				// "跳转至所有套餐" opens the full package list. Result 1 with data opens the voucher
				// payment screen with a one-item list holding this voucher, marked selected, plus
				// the package. Anything else shows the message.
				new WelfareModelImpl().getAvailableVorcher(""+cashCouponInfo.getPackagegroupid(), new OnRequestComplete() {
					@Override
					public void onRequestSuccess(SimpleJsonData json) {
						dismissLoading();
						if(json != null && json.getMessage() != null && json.getMessage().equals("跳转至所有套餐")){
							startActivity(new Intent(mContext, BuyPkgActivity.class));
						}else if(json.getResult() == 1 && json.getData()!=null){
							PackageInfo packageInfo = JSON.parseObject(json.getData(), PackageInfo.class);
							List<CashCouponInfo> voucherList = new ArrayList<CashCouponInfo>();
							cashCouponInfo.setSelect(true);
							voucherList.add(cashCouponInfo);
							Intent intent = new Intent(MainActivity.this, PayVoucherActivity.class);
							intent.putExtra("arg1", (Serializable) voucherList);
							intent.putExtra("PackageInfo", packageInfo);
							startActivity(intent);
							choujiangDialog.dismiss();
						}else{
							ToastUtil.showToast(""+json.getMessage());
						}
					}
				});
			}
		});
	}

	/**
	 * Runs the newbie task only while no Wi-Fi marker is stored and the current SSID contains the
	 * expected network name; newbieTask stores "OK" on any server reply, so after one answered
	 * request this never fires again.
	 */
	private void checkWifiValue() {

		String trueWiFI = SharePreUtil.getInstance().getTrueWiFI();

		if ("".equals(trueWiFI)) {
			if (NetUtil.getCurrentSSID().contains("Your-WiFi")) {
				newbieTask(userName);
			}
		}

	}

	/**
	 * Builds an app key as the MD5 of IP, user name, AP MAC, device UUID and a fixed mix-in
	 * string, concatenated and trimmed, then sends the key with the IP, user name and AP MAC.
	 */
	public void newbieTask(String userName) {
		String ip = NetUtil.getWifiIP();
		String username = userName;
		String apmac = SharePreUtil.getInstance().getAPMac();
		String deviceid = SharePreUtil.getInstance().getDeviceUUID();
		String mixkey = "YOUR_APP_KEY_SALT";
		String appkeyString = (ip + username + apmac + deviceid + mixkey).trim();
		String appkey = MD5Util.getMD5String(appkeyString);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Without a network, no request is sent and a no-network toast is shown.
		if (hasNetBeforeCall()) {
			params.clear();
			params.add(new BasicNameValuePair("register_nasip", ip));
			params.add(new BasicNameValuePair("register_username", username));
			params.add(new BasicNameValuePair("register_apmac", apmac));
			params.add(new BasicNameValuePair("register_appkey", appkey));

			mUserBusiness.getWifiValue(params, new OnRequestComplete() {
				@Override
				public void onRequestSuccess(SimpleJsonData json) {
					// The marker is read before it is overwritten, so the reward dialog opens only
					// on the first reply that finds it unset.
					String previousWiFI = SharePreUtil.getInstance().getTrueWiFI();
					SharePreUtil.getInstance().setTrueWiFI("OK");
					int result = json.getResult();
					if (result == 1) {
						String message = json.getMessage();
						LogUtils.e("getData:" + json.getData() + "  getMessage: " + json.getMessage() + "  getResult: "
								+ json.getResult());
						// For result 1, the gift dialog opens unless the server says the login
						// task is already done or the marker was already set; in those cases the
						// server message is shown instead.
						if(!"用户已完成登录任务".equals(message) && "".equals(previousWiFI)){
							showTimeExpire=false;
							showNewRegistGitTipDialog(result);
						}else{
							ToastUtil.showToast(""+json.getMessage());
						}

					} else if (result == 3) {

					} else if (result == 2) {
						// Result 2 shows a toast only for this exact message, result 3 does
						// nothing, and result 4 opens the gift dialog with its alternate
						// background.
						if("您的所在工厂当前不支持赠送wifi体验时长。".equals(json.getMessage())){
							ToastUtil.showToast("您的所在工厂当前不支持赠送wifi体验时长!");
						}
					} else if (json.getResult() == 4) {
						showNewRegistGitTipDialog(result);
					}
				}
			});
		} else {
			ToastUtil.showToast(R.string.has_no_net);
		}
	}

	/**
	 * Creates the reusable lottery dialog, binds the three tab buttons to onClick and commits the
	 * network fragment as the first content, so mContent is set before any switch happens.
	 */
	private void initViews() {
		choujiangDialog = new Dialog(this,R.style.AnimationDialogStyle);
		rbToNet = (RadioButton) findViewById(R.id.rbToNet);
		rbMore = (RadioButton) findViewById(R.id.rbMore);
		rb_discover = (RadioButton) findViewById(R.id.rb_discover);
		ivFindHasMsgIcon = (ImageView) findViewById(R.id.ivFindHasMsgIcon);
		iv_draw_sign_redicon = (ImageView) findViewById(R.id.iv_draw_sign_redicon);
		iv_bg_discover = (ImageView) findViewById(R.id.iv_bg_discover);
		iv_bg_net = (ImageView) findViewById(R.id.iv_bg_net);
		iv_bg_mine = (ImageView) findViewById(R.id.iv_bg_mine);
		rbToNet.setOnClickListener(this);
		rbMore.setOnClickListener(this);
		rb_discover.setOnClickListener(this);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		index = new NetFragmentNewest();
		mContent = index;
		transaction.add(R.id.main_center_fragment, index);
		// commitAllowingStateLoss lets the transaction proceed even after state has been saved, at
		// the cost of that change not being restored.
		transaction.commitAllowingStateLoss();

		index.setOnWifiLogonListener(new NetFragmentNewest.OnWifiLogonListener() {
			@Override
			public void initSDKS() {
			}

			//第一次切换到发现界面时
			public void switchDiscover(){
			// The first call moves to discover one second later, creating the fragment if needed
			// and skipping the switch if the activity is finishing; later calls do nothing.
			if (isFirst) {
				isFirst = false;
					new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							if(discover == null)
							discover = new DiscoverFragment();
							if(!MainActivity.this.isFinishing())
							switchContent(discover);
							TongjiCallback tongjiCallback = new TongjiCallback(mContext);
							tongjiCallback.addClickToServer(TongjiParams.clickParams("TAB_打电话", "TabClick",""));
						}}, 1000l);
				}
			}});

	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Sign-in state drives two red dots, the one on this screen and the one inside the network
	 * fragment; results other than 1 or 99 leave both unchanged.
	 */
	private void checkVitalityStatus() {
		mUserBusiness.checkVitalityStatus(new OnRequestComplete() {
			@Override
			public void onRequestSuccess(SimpleJsonData json) {
				if (json.getResult() == 1) {
					// 1 表示 已经签到了，不显示红点,
					iv_draw_sign_redicon.setVisibility(View.GONE);

					index.showSignRedIcon(false);
				} else if (json.getResult() == 99) {
					// 99 表示未签到，显示红点
					iv_draw_sign_redicon.setVisibility(View.VISIBLE);

					index.showSignRedIcon(true);

				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing the current fragment makes switchContent skip the transaction and only resync
		// the checked tab.
		switchContent(mContent);

		if (SharePreUtil.getInstance().getHasLogin()) {

			new UserBusiness(this);
			// Refreshes the profile on every resume. Result 901 skips everything; any other result
			// updates the welfare dot and runs the Wi-Fi check, and non-empty data is stored both
			// as UserInfo and as PyqUserInfo.
			UserBusiness.getUserInfo(new OnRequestComplete() {
				@Override
				public void onRequestSuccess(SimpleJsonData json) {

					if (json.getResult() != 901) {
						//福利红点显示
						checkFuliDataLength();
						checkWifiValue();
						if (!TextUtils.isEmpty(json.getData())) {
							UserInfo userInfo = JSON.parseObject(json.getData(), UserInfo.class);
							SharePreUtil.getInstance().setUserInfo(userInfo);
							PyqUserInfo userNewInfo = JSON.parseObject(json.getData(), PyqUserInfo.class);
							SharePreUtil.getInstance().setPyqUserInfo(userNewInfo);
							SharePreUtil.getInstance().setPyqFactoryId(userInfo.getPyq_user_factoryid());
						}
					}
				}
			});

		}
	}

	/**
	 * Only loading state 3 updates the welfare dot in the network fragment: it shows for a list
	 * with at least one item and hides for an empty list, while other states leave it unchanged.
	 */
	private void checkFuliDataLength() {
		WelfarePresenter presenter = new WelfarePresenter(new WelfareGiftBoxActivity());
		presenter.setWelfareList(new WelfarePresenter.OnFinishLoading() {
			@Override
			public void onFinishLoading(int state, List<WelfareData> welfareDataList) {
				if (state == 3) {

					if (welfareDataList.size() > 0)
						index.showFuliRedIcon(true);
					else
						index.showFuliRedIcon(false);
				}
			}
		});

	}

	/**
	 * Hides the current fragment, then adds the target on first use or shows it if it is already
	 * added, and records it as current; passing the current fragment skips the transaction. An
	 * exception is printed and leaves mContent unchanged, and the tab buttons are resynced in
	 * every case.
	 */
	public void switchContent(Fragment fragment) {
		try {
			if (mContent != fragment) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				if (!fragment.isAdded()) {
					transaction.hide(mContent).add(R.id.main_center_fragment, fragment).commitAllowingStateLoss();

				} else {
					transaction.hide(mContent).show(fragment).commitAllowingStateLoss();
				}

				mContent = fragment;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setCheckView();
	}

	@Override
	public void onClick(View v) {
		// Every tab except the network one needs login; when logged out, the login screen opens
		// and the current fragment stays. Each successful switch creates the tab's fragment on
		// first use and reports a tab click to the stats server.
		switch (v.getId()) {
		case R.id.rbToNet:
			if (index == null) {
				index = new NetFragmentNewest();
			}
			switchContent(index);
			//上报上网
			TongjiCallback tongjiCallbackNet = new TongjiCallback(mContext);
			tongjiCallbackNet.addClickToServer(TongjiParams.clickParams("TAB_上网", "TabClick",""));
			break;
		case R.id.rbCallPhone:
			if (SharePreUtil.getInstance().getHasLogin()) {
				if (wenyuQuan == null) {
					wenyuQuan = new WenyuQuanFragment();
				}

				switchContent(wenyuQuan);
				//上报打电话
				TongjiCallback tongjiCallback = new TongjiCallback(mContext);
				tongjiCallback.addClickToServer(TongjiParams.clickParams("TAB_打电话", "TabClick",""));
			} else {
				LoginActivity.startLoginActivity(this);
			}
			break;
		case R.id.rbFriendCircle:
			if (SharePreUtil.getInstance().getHasLogin()) {
				//上报看电视
				TongjiCallback tongjiCallback3 = new TongjiCallback(mContext);
				tongjiCallback3.addClickToServer(TongjiParams.clickParams("TAB_看电视", "TabClick",""));
			} else {
				LoginActivity.startLoginActivity(this);
			}
			break;
		case R.id.rbMore:
			if (SharePreUtil.getInstance().getHasLogin()) {
				if (userCenter == null) {
					userCenter = new UserCenter_Fragment();
				}
				switchContent(userCenter);
				//上报我的
				TongjiCallback tongjiCallback4 = new TongjiCallback(mContext);
				tongjiCallback4.addClickToServer(TongjiParams.clickParams("TAB_更多", "TabClick",""));
			} else {
				LoginActivity.startLoginActivity(this);
			}
			break;
		case R.id.rb_discover:
			if(!SharePreUtil.getInstance().getHasLogin()){
				LoginActivity.startLoginActivity(this);
			}else{
				if(discover == null)
					discover = new DiscoverFragment();

				switchContent(discover);
				//上报发现
				TongjiCallback tongjiCallback4 = new TongjiCallback(mContext);
				tongjiCallback4.addClickToServer(TongjiParams.clickParams("TAB_打电话", "TabClick",""));
			}
			break;
		}

	}

	/**
	 * Maps the checked button to a code: network gives 1, discover 0 and mine 4. With nothing
	 * checked, or the buttons not yet bound, it also returns 1, so the network tab and the
	 * fallback give the same code.
	 */
	public static int getCheckedTab() {
		if (null != rbToNet && rbToNet.isChecked())
			return 1;
		else if(null != rb_discover && rb_discover.isChecked())
			return 0;
		else if (null != rbMore && rbMore.isChecked())
			return 4;
		else
			return 1;
	}

	// 切换到第position个标签: 0 上网, 1 发现, 2 我的
	public void setCurrentTab(int position) {
		// Clicking the button goes through onClick, including the login check and the click
		// report; a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		RadioButton[] tabs = {rbToNet, rb_discover, rbMore};
		tabs[position].performClick();
	}

	/**
	 * Checks the button matching mContent and unchecks the other two; for any other fragment, such
	 * as the call fragment, the buttons keep their state.
	 */
	public void setCheckView() {
		if (mContent == index) {
			rbToNet.setChecked(true);

			rbMore.setChecked(false);
			rb_discover.setChecked(false);
		}else if (mContent == userCenter) {
			rbToNet.setChecked(false);
			rb_discover.setChecked(false);
			rbMore.setChecked(true);
		}
		else if (mContent == discover) {
			rbToNet.setChecked(false);
			rbMore.setChecked(false);
			rb_discover.setChecked(true);
		}


	}



	@Override
	protected void onDestroy() {
		// Dismisses the push dialog if one exists and clears the static instance before the base
		// class teardown.
		if (tuiSongDialog != null) {
			tuiSongDialog.dismiss();
			tuiSongDialog = null;
		}
		activityInstance = null;
		super.onDestroy();
	}

	public void setFindHasNewMessageRedIcon() {
		// The discover dot shows if either stored counter is positive; INVISIBLE rather than GONE
		// keeps its space in the layout.
		if (SharePreUtil.getInstance().getFindNewMsgNum() > 0 || SharePreUtil.getInstance().getPyqNewMsgNum() > 0) {
			ivFindHasMsgIcon.setVisibility(View.VISIBLE);
		} else {
			ivFindHasMsgIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void reqeustSuccess(int type, SimpleJsonData json) {
		// Type 100071 stores the new moments message count, with empty data counted as 0;
		// non-numeric data makes parseInt throw NumberFormatException. Type 100086 keeps the
		// latest message in newMsgInfo, and other types are ignored.
		switch (type) {
		case 100071:
			if (TextUtils.isEmpty(json.getData())) {
				SharePreUtil.getInstance().setPyqNewMsgNum(0);
			} else {
				SharePreUtil.getInstance().setPyqNewMsgNum(Integer.parseInt(json.getData()));
			}
			break;
		case 100086:
			newMsgInfo = JSON.parseObject(json.getData(), PyqTopNewMsgList.class);
			break;
		}
	}

	@Override
	protected void reqeustFailure(int type, SimpleJsonData json) {

	}

	@Override
	public void reloadData() {

	}

	/**新手任务任务弹框*/
	private void showNewRegistGitTipDialog(int result) {
		// Full-screen dialog whose background depends on the result: 1 and 4 pick different
		// pictures, and other values keep the layout default. Tapping the background opens the
		// welfare screen with request code 1, so onActivityResult reruns the update check when
		// that screen returns.
		final Dialog scratchCardDialog;
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_regist_git, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_scratch_close);
		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_scratch_bg);
		if(result == 1){
			iv_bg.setImageResource(R.drawable.bg_tanchuang_xinshou);
		}
		if(result == 4){
			iv_bg.setImageResource(R.drawable.xinshouzengsong);
		}
		scratchCardDialog = new Dialog(MainActivity.this, R.style.Dialog_Fullscreen);
		scratchCardDialog.setContentView(view);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scratchCardDialog.dismiss();
			}
		});

		iv_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this,WelfareGiftBoxActivity.class),1);
				scratchCardDialog.dismiss();
			}
		});
		scratchCardDialog.show();
	}

	/**
	 * 两次点击返回退出应用程序的时间差
	 */
	private static final long HALF_SECOND = 2000;
	/**
	 * Time of the last back press that showed the hint; starting at 0 means the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms finishes the activity. For example, presses at t and
			// t+1500 exit, while presses at t and t+2500 only show the hint again and restart the
			// window.
			if (System.currentTimeMillis() - exitTime > HALF_SECOND) {
				ToastUtil.showToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 升级检测
	 */
	public void doCheckUpdate() {
		// Sends the platform type and acts only on result 1 with parsable data; a version code
		// equal to the one the user chose to ignore gets no prompt.
		if (hasNetBeforeCall()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", "android"));
			mUserBusiness.update(params, new OnRequestComplete() {
				@Override
				public void onRequestSuccess(SimpleJsonData json) {
					if (json.getResult() == 1) {
						AppUpdateEntity updateEntity = JSON.parseObject(json.getData(), AppUpdateEntity.class);
						if (updateEntity != null) {
							// 检测到已经检测过本次升级，则不需要升级了
							if(SharePreUtil.getInstance().getHulueCode() != updateEntity.getCode()){
								dealUpdateInfo(updateEntity);
							}

						}
					}
				}

				@Override
				public void onRequestFailed(SimpleJsonData json) {
					super.onRequestFailed(json);
				}

			});
		}else {
			Log.e("1", "检测升级失败，没有网络！");
		}
	}

	private void dealUpdateInfo(AppUpdateEntity updateEntity) {
		// Offers the update only when the server code is strictly higher than the installed
		// version code, and clears cached moments data at the same time.
		if (ApplicationUtil.getInstance().versionCode < updateEntity.getCode()) {
			showUpdateDialog(updateEntity);
			CommonUtils.clearPyqData(mContext);
		}
	}

	/**
	 * 更新升级对话框
	 *
	 * @param updateEntity
	 */
	private void showUpdateDialog(final AppUpdateEntity updateEntity) {

		String leftBtnText = "下次再说";
		String rightBtnText = "立即更新";
		String middleBtnText = "忽略此版本";
		String title = "有新版本：" + updateEntity.getVersion();
		String message = updateEntity.getContent();
		// A mandatory update puts a warning before the content text, and a mobile-data note is
		// added at the end when not on Wi-Fi.
		if (updateEntity.getMustupdate()) {
			message = "本次版本必须更新,否则将不能继续使用!\n" + updateEntity.getContent();
		}

		if (!NetUtil.isWifi()) {
			message+= "\n您当前连接的是移动网络，更新会产生流量！";
		}

		dialog1 = new CustomDialog(
				mContext,
				updateEntity.getMustupdate(),
				title,
				message,
				leftBtnText, rightBtnText,middleBtnText);
		// The dialog cannot be cancelled by the back key or an outside touch, so the user must
		// pick a button; for a mandatory update, the left button finishes the activity.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.setCancelable(false);
		dialog1.setOnLeftBtnClickListener(new CustomDialog.OnLeftBtnClickListener() {

			@Override
			public void clickLeft() {
				if (updateEntity.getMustupdate()) {
					finish();
				}
			}
		});

		dialog1.setOnRightBtnClickListener(new CustomDialog.OnRightBtnClickListener() {
			@Override
			public void clickRight() {
				dialog1.dismiss();
				// When online, it goes straight to the download page. Otherwise, on the target
				// Wi-Fi while logged in, it first asks for the three-minute grant, continues on
				// result 1 or 2 with a Wi-Fi sign-on, and opens the download page only if the
				// sign-on returns 1.
				NetUtil.checkNet(MainActivity.this, new SignOnWifiHandler.OnCheckNetCompleteListener() {
					@Override
					public void checkNetStatus(int netStatus) {
						if (netStatus == NetUtil.STATUS_ONLINE) {
							upgradeSystem(getDownloadurl(updateEntity.getDownloadurl()));
						} else if(NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi") && SharePreUtil.getInstance().getHasLogin()) {
							add3MinutesForUpdate(new OnRequestComplete() {
								@Override
								public void onRequestSuccess(SimpleJsonData json) {
									if(json.getResult() == 1 || json.getResult() == 2){
										signOnForWifi(new OnRequestComplete() {
											@Override
											public void onRequestSuccess(SimpleJsonData json) {
												if (json.getResult() == 1) upgradeSystem(getDownloadurl(updateEntity.getDownloadurl()));
											}
										});
									}
								}
							});
						}

					}
				});
			}
		});

		dialog1.setOnMiddleBtnClickListener(new CustomDialog.OnMiddleBtnClickListener() {
			@Override
			public void clickMiddle() {
				// Storing this code makes doCheckUpdate skip this version until the server reports
				// a different code.
				SharePreUtil.getInstance().setHulueCode(updateEntity.getCode());
				dialog1.dismiss();
			}
		});
		if (!dialog1.isShowing())
			dialog1.show();
	}

	/**
	 * 更新升级中的对话框
	 */
	private void showUpgradingDialog() {
		// Assigns tvProgress and progressBar, which running and taskComplete write to, so the
		// download callbacks need this dialog built first; its cancel button closes the dialog and
		// finishes the activity.
		dialog2 = new DialogUtil(this);
		View view = inflate(R.layout.layout_downloadprogress);
		tvProgress = (TextView) view.findViewById(R.id.download_tv);
		tvProgress.setMovementMethod(ScrollingMovementMethod.getInstance());

		progressBar = (ProgressBar) view.findViewById(R.id.download_proBar);
		progressBar.setProgress(0);
		dialog2.setMessageView(view);
		dialog2.setCancelable(false);
		dialog2.setSureButtonEnable(false);
		dialog2.setCancelButtonListner(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				finish();
			}
		});
		if (!dialog2.isShowing())
			dialog2.show();
	}

	/**
	 * 执行wifi上网操作
	 */
	private void signOnForWifi(OnRequestComplete onRequestComplete) {
		// Stored credentials and the Wi-Fi MAC go first, followed by the shared AC parameters from
		// SignOnWifiHandler; the reply goes straight to the caller's callback.
		List<NameValuePair> acPairs = new ArrayList<NameValuePair>();

		acPairs.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		acPairs.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
		acPairs.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));

		acPairs.addAll(SignOnWifiHandler.lstACPairMap);

		// 调用上网接口
		NetBusinessNew netBusiness = new NetBusinessNew();
		netBusiness.onekeyToNet(acPairs,onRequestComplete);

	}

	/**
	 * A list joined by ",;," yields one entry chosen at random; for example, "a,;,b" splits into
	 * two parts and Math.random()*2 gives index 0 or 1. A string without the separator, or one
	 * starting with it (indexOf 0), is returned unchanged, and null input hits the catch and comes
	 * back as null.
	 */
	public  String getDownloadurl(String downloadurl) {
		try {
			if (downloadurl.indexOf(",;,") > 0) {
				String[] urlList = downloadurl.split(",;,");
				int i = (int) (Math.random() * (double) urlList.length);
				try {
					return urlList[i];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadurl;
	}

	/**
	 * wifi ,3分钟赠送 (之后还需要执行signOnForWifi进行上网操作)
	 */
	public void add3MinutesForUpdate(OnRequestComplete onRequestComplete) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		mUserBusiness.add3MinutesForUpdate(params, onRequestComplete);
	}



	/**
	 * Called through the download proxy on each running event; the percent, from 0 to 100, feeds
	 * both the text and the bar directly.
	 */
	protected void running(DownloadTask task) {
		int p = task.getPercent();  //任务进度百分比
		tvProgress.setText(p + "%");
		progressBar.setProgress(p);
		LogUtils.e("InstallUtils----onLoading:-----progress:"+p);
		p = task.getPercent();  //任务进度百分比
		task.getSpeed(); //任务速度
	}

	/**
	 * 跳转到设置-允许安装未知来源-页面
	 */
	private void startInstallPermissionSettingActivity() {
		//注意这个是8.0新API
		Uri packageURI = Uri.parse("package:" + getPackageName());
		// Opens the per-app unknown-sources screen with request code 10086, which onActivityResult
		// uses to retry the install.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		startActivityForResult(intent, 10086);
	}
	
	/**
	 * Request code for which onActivityResult installs the package whatever the result code.
	 */
	public static final int REQUEST_CODE_UNKNOWN_APP = 2001;
	/**
	 * Forces the display to 100%. On Android 8.0 and later, it installs only if this app may
	 * request package installs and otherwise sends the user to the permission screen first; older
	 * versions install at once.
	 */
	void taskComplete(DownloadTask task) {

		// 提示安装
		tvProgress.setText("100%");
		progressBar.setProgress(100);
		//判断是否是8.0Android O,是否有允许安装未知来源权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean b = ((Activity) mContext).getPackageManager().canRequestPackageInstalls();
			if (!b) {
				//请求安装未知应用来源的权限
				startInstallPermissionSettingActivity();
			}else{
				installPackageViaIntent(this,DOWNLOAD_PATH);
			}
		} else {
			installPackageViaIntent(this,DOWNLOAD_PATH);
		}

	}

	/**
	 * Opens a fixed download page in whatever app handles ACTION_VIEW for web addresses, usually
	 * the browser.
	 */
	private void upgradeSystem(String downUrl) {

		Intent intent = new Intent();// 创建Intent对象
		intent.setAction(Intent.ACTION_VIEW);// 设置Intent Action属性
		intent.setData(Uri.parse("http://download.example/app/wifidownload.html"));
		startActivity(intent);// 调用系统浏览器
	}
	
	public void installPackageViaIntent(Context context, String fileDownloadPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7.0 a file Uri cannot be passed to another app, so a FileProvider content
		// Uri under this app's authority is used; older versions pass the file Uri directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri fileLocation = null;
			//兼容7.0 读取私有目录必须使用uri 否则报错
			String authority = "com.youxin.servicehall.provider";
			fileLocation = FileProvider.getUriForFile(context.getApplicationContext(), authority,
					new File(fileDownloadPath));

			intent.setDataAndType(fileLocation, "application/vnd.android.package-archive");
			//给目标应用一个临时授权
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// setFlags replaces every flag, dropping the read grant set just above; the addFlags
			// that follows puts it back alongside NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(fileLocation, "application/vnd.android.package-archive"); //这个类型要对应

		} else {
			intent.setDataAndType(Uri.fromFile(new File(fileDownloadPath)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// NEW_TASK is set in both branches, so the installer can start even when the given context
		// is not an activity.
		context.startActivity(intent);

	}

}
