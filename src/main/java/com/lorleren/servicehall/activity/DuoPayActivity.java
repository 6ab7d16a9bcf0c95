/*
 * Pays for an item from the product and count passed in the intent, either as a flash sale (count
 * 0, which needs a delivery address) or as one or more entries (where one selectable ticket can
 * cover one entry). User info loads first, then the address list or the ticket list. setTextValue
 * splits the total between the balance and an external payment. Pressing pay submits the order,
 * and replies come back through reqeustSuccess and reqeustFailure. A failure with result 6 carries
 * an order that still needs paying, so a background connectivity probe runs first, possibly
 * signing on to Wi-Fi. Then an Alipay or WeChat order is created, and its outcome arrives through
 * alipayHandler or the broadcast receiver.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorleren.servicehall.adapter.DuobaoTicketListAdapter;
import com.lorleren.servicehall.alipay.AlipayUtil;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AlipayEntity;
import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.DuobaoFaqi;
import com.lorleren.servicehall.eneity.DuobaoOrderInfo;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.eneity.UserAddress;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.WeixinPayEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.TimeUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollListView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class DuoPayActivity extends BaseActivityNew implements View.OnClickListener{

	private PictureLoader loader;
	
	/**
	 * Set straight from the intent, or from mDuobao when buying into an existing one; a 100096
	 * reply can replace it later.
	 */
	private DuobaoProduct product;
	/**
	 * is_buy_duobao picks buyDuobao over faqiDuobao on pay; a 100096 reply can flip it either way.
	 */
	private boolean is_buy_duobao,isVIPMiaosha;
	private Duobao mDuobao;

	private LinearLayout llHasAddressLay,llAddressLay,llPayType;
	private ImageView ivProIcon;
	private TextView tvProName,tvRenciNum,tvPayMoney1,tvPayMoney2,tvBalancePay,tvBalance,tvNeedPay,tvToPay,tvAddAdress,tvAddress,tvNamePhone;
	private RadioButton rbAlipay,rbWeixin;
	private CheckBox cbBalancePay;
	
	private UserInfo userInfo;
	private WeixinPayEntity weixinPay;
	private AlipayEntity alipay;
	private DuobaoOrderInfo orderInfo;
	
	private NoScrollListView nslDuobaoTicket;

	private CircleBusinessNew mCircleBusinessNew;
	private UserBusiness mUserBusiness;

	private List<UserAddress> addresses = new ArrayList<UserAddress>();
	private List<DuoBaoTicket> ticketList = new ArrayList<DuoBaoTicket>();
	private DuobaoTicketListAdapter ticketAdapter;
	/**
	 * renci 0 selects the flash-sale paths everywhere; addressId 0 means no address is chosen and
	 * blocks flash-sale payment; quanziid -100 is the "missing" marker checked in onCreate.
	 */
	private int renci = 1,addressId, quanziid = -100;
	
	IWXAPI weixinApi;
	private boolean isNewbie = false;  //是否是新手
	//Lock对象
	private Lock lock = new ReentrantLock();
	public static final int STATUS_OFFLINE = 1001;
	public static final int STATUS_ONLINE = 1002;
	public static final int STATUS_ROUTEERROR = 1003;
	public static final int NETWORK_CHECK_NET = 1004;
	/**
	 * Written by CheckThread off the main thread and read on the main thread when
	 * NETWORK_CHECK_NET arrives.
	 */
	private int checkstatus;
	//ac参数
	private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.duo_pay_activity);
		// Registered under this key so that the ActivityManagers.clearMap() calls on flash-sale
		// success include this screen.
		ActivityManagers.addActivityToMap("DuoPayActivity", this);
		setTitleText("支付订单");
		
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("weixin_pay_callback");
		// Registered before any early return below, so onDestroy can always unregister it.
		registerReceiver(mReceiver, filter);
		
		isNewbie = getIntent().getBooleanExtra("is_newbie", false);
		is_buy_duobao = getIntent().getBooleanExtra("is_buy_duobao", false);
		isVIPMiaosha = getIntent().getBooleanExtra("is_vip_miaosha", false);
		// Each early return below leaves the views unbound and sends no request; only the error
		// dialog is shown.
		if (is_buy_duobao) {
			mDuobao = (Duobao) getIntent().getSerializableExtra("arg1");
			if (mDuobao == null) {
				new OnlySureBtnDialog(mContext, "数据异常，请退出重试！",true).show();
				return;
			}
			product = mDuobao.getProduct();
		}else {
			product = (DuobaoProduct) getIntent().getSerializableExtra("arg1");
			if (product == null) {
				new OnlySureBtnDialog(mContext, "数据异常，请退出重试！",true).show();
				return;
			}
		}
		// -1 means the extra is missing; 0 is valid and means a flash sale.
		renci = getIntent().getIntExtra("arg2", -1);
		quanziid = getIntent().getIntExtra("arg3", -100);
		if (renci == -1||quanziid == -100) {
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！",true).show();
			return;
		}
		
		// Must be registered before weixinApi.sendReq in the 100102 success branch.
		weixinApi = WXAPIFactory.createWXAPI(this, null);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

		// initViews calls showValue, so product and renci must already be set here.
		initViews();
		mCircleBusinessNew = new CircleBusinessNew(mContext);
		mUserBusiness = new UserBusiness(mContext);
		
		// Starts the load chain: either reply to 100017 goes on to load addresses (flash sale) or
		// tickets.
		getUserInfo();
		
		ticketAdapter = new DuobaoTicketListAdapter(mContext, ticketList);
		nslDuobaoTicket.setAdapter(ticketAdapter);
		// The 100096 reply replaces product on success, or on failure result 2 switches to buying
		// into a Duobao.
		if (isNewbie) {//新手固定使用商品9
			getProductDetail(9);
		}
	
	}
	
	/**
	 * Receives the WeChat payment outcome; the default of 1 means a broadcast without the extra
	 * counts as failure, and only 0 is success.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("weixin_pay_callback")){
				dismissLoading();
				int errCode = intent.getIntExtra("weixinpay", 1);
				if (errCode == 0) {
					if (renci == 0) {
						sendBroadcast(new Intent("miaosha_success"));
						ActivityManagers.clearMap();
					}else{
						Intent success = new Intent(mContext, DuoPaySuccessActivity.class);
						success.putExtra("arg1", orderInfo);
						success.putExtra("arg2", false);
						startActivity(success);
					}
				}else{
					// orderInfo was set by the failure branch with result 6 that started this
					// payment.
					cancelOrder(orderInfo.getOrdercode());
				}
			}
		}
	};

	private void initViews() {
		ivProIcon = (ImageView) findViewById(R.id.ivProIcon);
		tvProName = (TextView) findViewById(R.id.tvProName);
		tvRenciNum = (TextView) findViewById(R.id.tvRenciNum);
		tvPayMoney1 = (TextView) findViewById(R.id.tv_voucher_pay_price);
		tvPayMoney2 = (TextView) findViewById(R.id.tvPayMoney2);
		tvBalancePay = (TextView) findViewById(R.id.tvBalancePay);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		tvNeedPay = (TextView) findViewById(R.id.tvNeedPay);
		tvToPay = (TextView) findViewById(R.id.tvToPay);
		tvAddAdress = (TextView) findViewById(R.id.tvAddAdress);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvNamePhone = (TextView) findViewById(R.id.tvNamePhone);
		llHasAddressLay = (LinearLayout) findViewById(R.id.llHasAddressLay);
		llAddressLay = (LinearLayout) findViewById(R.id.llAddressLay);
		tvAddAdress.setOnClickListener(this);
		llHasAddressLay.setOnClickListener(this);
		// The address section matters only for a flash sale, whose order needs addressId.
		if (renci == 0) {
			llAddressLay.setVisibility(View.VISIBLE);
		}else{
			llAddressLay.setVisibility(View.GONE);
		}
		llPayType = (LinearLayout) findViewById(R.id.llPayType);
		rbAlipay = (RadioButton) findViewById(R.id.rbAlipay);
		rbWeixin = (RadioButton) findViewById(R.id.rbWeixin);
		cbBalancePay = (CheckBox) findViewById(R.id.cbBalancePay);
		nslDuobaoTicket = (NoScrollListView) findViewById(R.id.nslDuobaoTicket);
		
		tvToPay.setOnClickListener(this);
		// Toggling the balance box recomputes the split between balance and external payment.
		cbBalancePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setTextValue(userInfo);
			}
		});
		// Tapping the selected ticket clears it; tapping another moves the single selection to it.
		nslDuobaoTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DuoBaoTicket ticket = (DuoBaoTicket) ticketAdapter.getItem(position);
				if (ticket.isSelect()) {
					ticket.setSelect(false);
				}else{
					setSelectTicket(position);
				}
				ticketAdapter.notifyDataSetChanged();
				setTextValue(userInfo);
			}
		});
		loader = new PictureLoader(R.drawable.app_logo_square);
		
		showValue();
	}

	/**
	 * Fills the product header; the price shown is sumprice times the (VIP) benefit for a flash
	 * sale, e.g. 100 x 0.8 = 80, or oneprice times renci otherwise, e.g. 2.5 x 4 = 10.
	 */
	private void showValue(){
		loader.displayImage(Utils.getImageUrl(product.getCoverpic()), ivProIcon);
		tvProName.setText(CommonUtils.IsNullOrNot(product.getName()));
		if (renci == 0) {
			if (isVIPMiaosha) {
				tvRenciNum.setText("VIP秒杀"+"/");
				tvPayMoney1.setText(NumberFormatUtil.doubleNumPoint2(product.getSumprice()*product.getVipBenefit())+"元");
				tvPayMoney2.setText(NumberFormatUtil.doubleNumPoint2(product.getSumprice()*product.getVipBenefit())+"元");
			}else{
				tvRenciNum.setText("秒杀"+"/");
				tvPayMoney1.setText(NumberFormatUtil.doubleNumPoint2(product.getSumprice()*product.getBenefit())+"元");
				tvPayMoney2.setText(NumberFormatUtil.doubleNumPoint2(product.getSumprice()*product.getBenefit())+"元");
			}
		}else{
			tvRenciNum.setText(renci+"人次"+"/");
			tvPayMoney1.setText(NumberFormatUtil.doubleNumPoint2(product.getOneprice()*renci)+"元");
			tvPayMoney2.setText(NumberFormatUtil.doubleNumPoint2(product.getOneprice()*renci)+"元");
		}
	}
	
	/**
	 * 设置金额
	 */
	private void setTextValue(UserInfo info){
		if (info == null) {
			return;
		}
		
		double userBalance = 0d,totalPay=0d;
		try {
			// An unparseable or null balance leaves userBalance at 0.
			userBalance = Double.parseDouble(info.getBalance());//用户余额
		} catch (Exception e) {}
		tvBalance.setText(NumberFormatUtil.doubleNumPoint2(info.getBalance())+"元");
		
		if (renci == 0) {//秒杀价
			if (isVIPMiaosha) {
				totalPay = product.getSumprice()*product.getVipBenefit();
			}else{
				totalPay = product.getSumprice()*product.getBenefit();
			}
		}else{
			totalPay = product.getOneprice()*renci;//未选券时的总支付金额
			// A ticket covers exactly one entry. With renci 1 the total drops to 0, and unchecking
			// the box fires its listener, which runs this method once more before this call goes
			// on with the box unchecked.
			if (ticketList.size()>0 && getSelectTicket()>=0) {//选了券时减去一人次的价格
				totalPay -= product.getOneprice();
				if (totalPay<=0) {
					cbBalancePay.setChecked(false);
				}
			}
		}
		
		if (cbBalancePay.isChecked()) {
			if (userBalance>=totalPay) {
				llPayType.setVisibility(View.GONE);
				tvBalancePay.setText(NumberFormatUtil.doubleNumPoint2(totalPay)+"元");
				tvNeedPay.setText("0.00元");
			} else {
				llPayType.setVisibility(View.VISIBLE);
				tvBalancePay.setText(NumberFormatUtil.doubleNumPoint2(userBalance)+"元");
				tvNeedPay.setText(NumberFormatUtil.doubleNumPoint2(totalPay-userBalance)+"元");
			}
		}else{
			// Without balance, the pay-type row is hidden only when a ticket has brought the total
			// to zero or below.
			if (getSelectTicket()>=0) {
				if (totalPay>0) {
					llPayType.setVisibility(View.VISIBLE);
				}else{
					llPayType.setVisibility(View.GONE);
				}
			}else{
				llPayType.setVisibility(View.VISIBLE);
			}
			tvBalancePay.setText("0.00元");
			tvNeedPay.setText(NumberFormatUtil.doubleNumPoint2(totalPay)+"元");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAddAdress://添加收货地址
			if (CommonUtils.isFastClick()) {
				return;
			}
			Intent intent = new Intent(mContext, MyAddressEditActivity.class);
			intent.putExtra("arg3", true);
			startActivityForResult(intent, 101);
			break;
		case R.id.llHasAddressLay://更换收货地址
			if (CommonUtils.isFastClick()) {
				return;
			}
			Intent intent1 = new Intent(mContext, MyAddressListActivity.class);
			intent1.putExtra("select_address", true);
			startActivityForResult(intent1, 102);
			break;
		case R.id.tvToPay://去支付
			if (CommonUtils.isFastClick()) {
				return;
			}
			// addressId is set by setAddressView from the default address or by onActivityResult.
			if (renci==0) {//秒杀
				if(product==null||userInfo==null){
					return;
				}
				if (addressId != 0) {
					miaoshaBao();
				}else{
					ToastUtil.showToast("请先完善收货信息");
				}
			}else{
				if(product==null||userInfo==null){
					return;
				}else if (is_buy_duobao) {//是否是直接购买
					buyDuobao();
				}else{
					faqiDuobao();
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both address screens answer with result code 101; arg3 true clears the selection, which
		// sets addressId back to 0 and blocks flash-sale payment.
		if (resultCode == 101) {
			if (requestCode == 101||requestCode == 102) {
				boolean isAddress = data.getBooleanExtra("arg3", false);
				if (isAddress) {
					llHasAddressLay.setVisibility(View.GONE);
					tvAddAdress.setVisibility(View.VISIBLE);
					tvAddress.setText("");
					tvNamePhone.setText("");
					addressId = 0;
				} else {
					UserAddress address = (UserAddress) data.getSerializableExtra("arg1");
					if (address != null) {
						addressId = address.getId();
						tvAddAdress.setVisibility(View.GONE);
						llHasAddressLay.setVisibility(View.VISIBLE);
						tvAddress.setText(CommonUtils.IsNullOrNot(address.getReceivelocality())+CommonUtils.IsNullOrNot(address.getReceiveaddress()));
						tvNamePhone.setText(CommonUtils.IsNullOrNot(address.getReceiveuser())+"  "+CommonUtils.IsNullOrNot(address.getReceivephone()));
					}
				}
			}
		}
		
	}

	/**
	 * Created on the main thread, so messages are handled there. 0 and -1 arrive from the
	 * AlipayUtil.pay call in reqeustSuccess, and NETWORK_CHECK_NET arrives from CheckThread.
	 */
	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://支付成功
				if (renci == 0) {
					sendBroadcast(new Intent("miaosha_success"));
					ActivityManagers.clearMap();
				}else{
					Intent success = new Intent(mContext, DuoPaySuccessActivity.class);
					success.putExtra("arg1", orderInfo);
					success.putExtra("arg2", false);
					startActivity(success);
				}
				break;
			case -1://支付失败
				cancelOrder(orderInfo.getOrdercode());
				break;
			case NETWORK_CHECK_NET:
				// If neither radio button is checked, nothing is created.
				if (checkstatus == STATUS_ONLINE) {//在线模式直接支付
					if (rbAlipay.isChecked()) {
						createAlipayOrder(orderInfo.getOrdercode());
					} else if (rbWeixin.isChecked()) {
						createWeixinOrder(orderInfo.getOrdercode());
					}
				} else {//离线模式
					// Offline means a portal blocks traffic. Only on Wi-Fi with the matching SSID
					// does the code try to sign on. The add2Minutes path reaches signOnForWifi
					// through the 100041 reply, and the 100022 success reply then creates the
					// payment order.
					if(NetUtil.isWifi()&&NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {
						if (userInfo.getType()== 1&&TimeUtil.isTimeDaoqi(userInfo.getWifidate())) {//客户认证了,且过期了,直接续期2分钟;
							add2Minutes();
						} else {
							signOnForWifi();
						}
					} else {
						showNoNetDialog();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Loads a product for the current circle; the reply arrives as request code 100096 in
	 * reqeustSuccess or reqeustFailure.
	 */
	private void getProductDetail(int productid){
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("quanziid", quanziid+""));
		values.add(new BasicNameValuePair("productId", productid+""));
		mCircleBusinessNew.getProductDetail(100096,
				values, baseHandler, false);
	}
	
	private void getUserInfo(){
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		mUserBusiness.getUserInfo(100017, values,
				baseHandler, false);
	}
	
	private void add2Minutes(){
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		mUserBusiness.add2Minutes(100041, values,
				baseHandler);
	}
	
	/**
	 * Has no network check, because it runs when traffic is blocked by the portal; it sends the
	 * stored credentials, the Wi-Fi MAC and the portal parameters from lstACPairMap.
	 */
	private void signOnForWifi(){
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("username", SharePreUtil.getInstance()
				.getUserName()));
		values.add(new BasicNameValuePair("password", SharePreUtil.getInstance()
				.getPassword()));
		values.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
		values.addAll(lstACPairMap);
		mUserBusiness.onekeyToNet(100022, values, baseHandler);
	}
	
	
	/**
	 * Starts a new Duobao; useBalance is read back from the text setTextValue wrote, with the
	 * currency suffix removed.
	 */
	private void faqiDuobao() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("quanziid", quanziid + ""));
		values.add(new BasicNameValuePair("productId", product.getId() + ""));//发起夺宝，需要传递商品ID
		values.add(new BasicNameValuePair("useBalance", tvBalancePay.getText().toString().trim().replace("元", "")));
		int position = getSelectTicket();
		if (position>=0) {
			values.add(new BasicNameValuePair("quanno", ticketList.get(position).getMall_duobao_quan_no()));
		}
		mCircleBusinessNew.faqiDuobao(100100, values, baseHandler);
	}
	
	/**
	 * Submits the flash-sale order with the chosen address; useCoupon carries the VIP flag.
	 */
	private void miaoshaBao() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("useBalance", tvBalancePay.getText().toString().trim().replace("元", "")));
		values.add(new BasicNameValuePair("productid", product.getId() + ""));//参与秒宝，需要传递商品ID
		values.add(new BasicNameValuePair("addressid", addressId + ""));//地址
		values.add(new BasicNameValuePair("useCoupon", isVIPMiaosha + ""));
		mCircleBusinessNew.miaoshaBao(100111, values, baseHandler);
	}
	
	/**
	 * Buys renci entries in the existing mDuobao, with the selected ticket if any.
	 */
	private void buyDuobao() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("duobaoId", mDuobao.getId() + ""));
		values.add(new BasicNameValuePair("count", (renci) + ""));
		values.add(new BasicNameValuePair("useBalance", tvBalancePay.getText().toString().trim().replace("元", "")));
		int position = getSelectTicket();
		if (position>=0) {
			values.add(new BasicNameValuePair("quanno", ticketList.get(position).getMall_duobao_quan_no()));
		}	
		mCircleBusinessNew.buyDuobao(100104, values, baseHandler);
	}

	// 支付宝充值
	private void createAlipayOrder(String ordercode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		Log.e("1", "订单号1 = " + ordercode);
		// When the balance covers everything, tvNeedPay reads 0.00, so no external order is
		// created.
		if (Double.parseDouble(tvNeedPay.getText().toString().trim().replace("元", "")) <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建支付宝订单...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("ordercode", ordercode));
		// Both endpoints reply under 100101, so one success branch starts the Alipay payment.
		if (renci == 0) {
			mCircleBusinessNew.miaoshaByAlipay(100101,values, baseHandler);
		}else{
			mCircleBusinessNew.duobaoChargeByAlipay(100101,values, baseHandler);
		}
	}

	private void createWeixinOrder(String ordercode) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}

		if (Double.parseDouble(tvNeedPay.getText().toString().trim().replace("元", "")) <= 0) {
			ToastUtil.showToast("金额太少，无法充值");
			dismissLoading();
			return;
		}
		showLoading("创建微信订单...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("ordercode", ordercode));
		if (renci == 0) {
			mCircleBusinessNew.miaoshaByWexin(100102,values, baseHandler);
		}else{
			mCircleBusinessNew.duobaoChargeByWexin(100102,values, baseHandler);
		}
	}
	
	//取消订单
	private void cancelOrder(String ordercode){
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("ordercode", ordercode));
		mCircleBusinessNew.duobaoChargeByWexin(100107, values, baseHandler);
	}
	
	//获取用户地址列表
	private void getAddressList() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("page", "1"));
		values.add(new BasicNameValuePair("limit", "50"));
		mCircleBusinessNew.getAddressList(100110, values, baseHandler);
	}
	
	//获取用户夺宝券列表
	private void getDuobaoQuanList() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// A newbie always asks for product 9's tickets, matching the product requested in
		// onCreate.
		if (isNewbie) {
			values.add(new BasicNameValuePair("productid", 9+""));
		}else{
			values.add(new BasicNameValuePair("productid", product.getId()+""));
		}
		mCircleBusinessNew.getDuobaoQuanList(100116, values, baseHandler);
	}

	/**
	 * The left button opens the system settings; the right one opens FindYouFenActivity.
	 */
	private void showNoNetDialog() {
		LikeIOSDialog mDialog = new LikeIOSDialog(mContext,
				"        您当前的网络不能上网，无法完成购买，可选择以下方式完成购买：" + "\n1.关闭WiFi开启流量完成支付"
						+ "\n2.如手机无流量，可找朋友代付", "去设置", "朋友代付", 3);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
			
			@Override
			public void clickRight() {
				startActivity(new Intent(mContext, FindYouFenActivity.class));
			}
		});
		mDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
			
			@Override
			public void clickLeft() {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
	}
	
	/**
	 * The probe does blocking HTTP, so it runs on its own thread and reports back through
	 * alipayHandler.
	 */
	private void checkNet() {
		Thread mThread = new CheckThread();
		mThread.start();
	}

	/**
	 * Computes checkstatus under the lock and posts NETWORK_CHECK_NET; the lock is released after
	 * the message is posted.
	 */
	public class CheckThread extends Thread {
		@Override
		public void run() {
			if (lock.tryLock()) {
				checkstatus = testCanConnectInternet();
				alipayHandler.sendEmptyMessage(NETWORK_CHECK_NET);
				lock.unlock();
			}
		}

		/**
		 * Classifies connectivity with redirects turned off, so a 301/302 from a portal is seen
		 * directly. A 200 whose body is a script redirect means offline; any other non-empty 200
		 * means online; an empty body means route error. A 30x whose Location is recognised by
		 * CheckNetUtil means offline, and another Location means online. Any other status, a
		 * missing Location, or an exception gives route error. Connect and read timeouts are 10
		 * seconds each.
		 */
		public int testCanConnectInternet() {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(CheckNetUtil.getConnectWebsite());
				HttpParams httpParam = httpClient.getParams();
				httpParam.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
						10 * 1000);
				httpParam.setParameter(CoreConnectionPNames.SO_TIMEOUT,
						10 * 1000);
				httpParam.setParameter("http.protocol.handle-redirects", false);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse != null) {
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						if (!TextUtils.isEmpty(strResult)) {
							if(strResult.startsWith("<script>self.location.href='")||strResult.startsWith("<script>top.self.location.href='")) {
								// Takes the query between '?' and the closing quote, e.g.
								// href='x?a=1&b=2' gives the pairs a=1 and b=2.
								String[] array = strResult.substring(strResult.indexOf("?") + 1, strResult.lastIndexOf("'</script>")).split("&");
								// Cleared before each fill, so only the latest portal's parameters
								// are sent.
								lstACPairMap.clear();
								for(int i=0;i<array.length;i++) {
									String str = array[i];
									// A segment without '=' throws on pairs[1] and is logged and
									// skipped; with more than one '=', all the text after the
									// first '=' is kept as the value.
									String[] pairs = str.split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(pairs[0], pairs[1]));
									} catch(Exception e) {
										LogUtils.e(e.getMessage() + "");
									}
								}
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}
						}else{
							return STATUS_ROUTEERROR;
						}
					} else if (httpResponse.getStatusLine().getStatusCode() == 302||httpResponse.getStatusLine().getStatusCode() == 301) {
						String location = getRedirectUrl(httpResponse);
						if (!TextUtils.isEmpty(location)) {
							if(CheckNetUtil.isYourWiFiLocation(location)) {
								// Everything after '?' is the query; with no '?' the indexOf of -1
								// makes the whole Location the query.
								String[] array = location.substring(location.indexOf("?") + 1).split("&");
								lstACPairMap.clear();
								for(int i=0;i<array.length;i++) {
									String str = array[i];
									String[] pairs = str.split("=", 2);
									try {
										lstACPairMap.add(new BasicNameValuePair(pairs[0], pairs[1]));
									} catch(Exception e) {
										LogUtils.e(e.getMessage() + "");
									}
								}
								return STATUS_OFFLINE;
							} else {
								return STATUS_ONLINE;
							}
						}
					}else{
						return STATUS_ROUTEERROR;
					}
				}
			} catch (Exception e) {
			} finally {
				// Runs on every return path, including the ones inside the try.
				httpClient.getConnectionManager().shutdown();
			}
			return STATUS_ROUTEERROR;
		}
	}
	
	/**
	 * Returns the first header named location, compared ignoring case, or null when none exists.
	 */
	private String getRedirectUrl(HttpResponse response) {
		String location = null;
		Header[] header = response.getAllHeaders();
		for (int i = 0; i < header.length; i++) {
			if ("location".equalsIgnoreCase(header[i].getName())) {
				location = header[i].getValue();
				break;
			}
		}
		return location;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver is set at construction, so this always unregisters the receiver registered at
		// the start of onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Shows the first default address and takes its id; a non-empty list with no default changes
	 * nothing, and addressId keeps its value.
	 */
	private void setAddressView(){
		if (addresses==null||addresses.size()<=0) {
			tvAddAdress.setVisibility(View.VISIBLE);
			llHasAddressLay.setVisibility(View.GONE);
			return;
		}else{
			for(int i=0;i<addresses.size();i++){
				UserAddress address0 = addresses.get(i);
				if (address0.isIsdefault()) {//查询出默认地址
					addressId = address0.getId();
					tvAddAdress.setVisibility(View.GONE);
					llHasAddressLay.setVisibility(View.VISIBLE);
					tvAddress.setText(CommonUtils.IsNullOrNot(address0.getReceivelocality())+CommonUtils.IsNullOrNot(address0.getReceiveaddress()));
					tvNamePhone.setText(CommonUtils.IsNullOrNot(address0.getReceiveuser())+"  "+CommonUtils.IsNullOrNot(address0.getReceivephone()));
					
					return;
				}
			}
		}	
	}
	
	/**
	 * Keeps at most one ticket selected; index must be a valid position in ticketList.
	 */
	private void setSelectTicket(int index){
		for (int i = 0; i < ticketList.size(); i++) {
			ticketList.get(i).setSelect(false);
		}
		ticketList.get(index).setSelect(true);
	}
	
	/**
	 * Returns the first selected index, or -1 when none is selected or the list is empty.
	 */
	private int getSelectTicket(){
		for (int i = 0; i < ticketList.size(); i++) {
			if (ticketList.get(i).isSelect()) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void reloadData() {
	}
	
	/**
	 * Request codes match those passed by the request methods above; 100017 and 100022 carry their
	 * own labels.
	 */
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
		switch (requestCode) {
		case 100017:// 用户信息
			userInfo = JSON.parseObject(jsonData.getData(), UserInfo.class);
			if (userInfo != null) {
				SharePreUtil.getInstance().setUserInfo(userInfo);
			}else{
				// A null parse falls back to the cached user, so later steps still have a balance.
				userInfo = SharePreUtil.getInstance().getUserInfo();
			}
			setTextValue(userInfo);
			if (renci == 0) {
				getAddressList();
			}else{
				getDuobaoQuanList();
			}
			break;
		case 100022:// 一键上网
			if (rbAlipay.isChecked()) {
				createAlipayOrder(orderInfo.getOrdercode());
			} else if (rbWeixin.isChecked()) {
				createWeixinOrder(orderInfo.getOrdercode());
			}
			break;
		case 100041:
			signOnForWifi();
			break;
		case 100101:// 创建支付宝充值订单
			alipay = JSON.parseObject(jsonData.getData(),AlipayEntity.class);

			AlipayUtil mAlipayUtils = new AlipayUtil(this);
			// Description is used as both subject and body; the outcome is posted to alipayHandler
			// as 0 or -1.
			mAlipayUtils.pay(orderInfo.getDescription(),orderInfo.getDescription(), NumberFormatUtil.amountFormat().format(orderInfo.getPaymoney()), alipay.getTradeno(), alipayHandler,alipay.getFurl(),alipay.getBurl(),alipay.getSign());
			break;
		case 100102:// 创建微信充值订单
			showLoading("订单创建成功\n正在进行微信充值");
			weixinPay = JSON.parseObject(jsonData.getData(),WeixinPayEntity.class);
			PayReq req = new PayReq();
			req.appId = weixinPay.getAppid();
			req.partnerId = weixinPay.getPartnerid();
			req.prepayId = weixinPay.getPrepayid();
			// Fixed value the WeChat pay request uses alongside the server-signed fields.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = weixinPay.getNoncestr();
			req.timeStamp = weixinPay.getTimestamp();
			req.sign = weixinPay.getSign();

			weixinApi.sendReq(req);
			break;
			
		case 100110:// 获取收货地址列表
			if (!TextUtils.isEmpty(jsonData.getRows())) {
				List<UserAddress> lists = new ArrayList<UserAddress>(
						JSONArray.parseArray(jsonData.getRows(), UserAddress.class));
				// An empty reply keeps the previous addresses before setAddressView runs.
				if (lists.size() > 0) {
					addresses.clear();
					addresses.addAll(lists);
				}
			}
			setAddressView();
			break;
		case 100100:// 夺宝成功
		case 100104:// 捡漏成功
			if (!TextUtils.isEmpty(jsonData.getData())) {
				List<DuobaoFaqi> lists = new ArrayList<DuobaoFaqi>(
						JSONArray.parseArray(jsonData.getData(), DuobaoFaqi.class));
				if (lists.size() > 0) {
					boolean isNew = false;//是否是新手免费券
					int selectTicket = getSelectTicket();
					if (selectTicket!=-1) {
						// A ticket whose name contains 新手 is reported to the success screen as a
						// newbie ticket.
						isNew = ticketList.get(selectTicket).getMall_duobao_quan_name().contains("新手");
					}
					Intent success = new Intent(mContext, DuoPaySuccessActivity.class);
					success.putExtra("arg1", (Serializable)lists);
					// arg2 true tells the success screen it got a list of results; the payment
					// paths pass a single orderInfo with arg2 false.
					success.putExtra("arg2", true);
					success.putExtra("arg3", isNew);
					startActivity(success);
				}
			}
			break;
		case 100111:
			sendBroadcast(new Intent("miaosha_success"));
			ActivityManagers.clearMap();
			break;
		case 100096:
			product = JSONObject.parseObject(jsonData.getData(), DuobaoProduct.class);
			if (product != null) {
				// A product reply means a new Duobao is started, so pay goes to faqiDuobao.
				is_buy_duobao = false;
				showValue();
			}
			break;
			
		case 100116:
			if (!TextUtils.isEmpty(jsonData.getRows())) {
				List<DuoBaoTicket> lists = new ArrayList<DuoBaoTicket>(
						JSONArray.parseArray(jsonData.getRows(), DuoBaoTicket.class));
				if (lists.size() > 0) {
					ticketList.clear();
					ticketList.addAll(lists);
					nslDuobaoTicket.setVisibility(View.VISIBLE);
					// The first ticket is selected by default, and the totals are redone to
					// subtract it.
					setSelectTicket(0);
					ticketAdapter.notifyDataSetChanged();
					setTextValue(userInfo);
				}else{
					nslDuobaoTicket.setVisibility(View.GONE);
				}
			}else{
				nslDuobaoTicket.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Result codes here come from the server reply and pick the follow-up step.
	 */
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
		switch (requestCode) {
		case 100017:
			userInfo = SharePreUtil.getInstance().getUserInfo();
			if (userInfo != null) {
				setTextValue(userInfo);
			}
		
			if (renci == 0) {
				getAddressList();
			}else{
				getDuobaoQuanList();
			}
			break;
		case 100022:
			showNoNetDialog();
			break;
		case 100041:
			// On result 2 sign-on is attempted; any other result shows the no-network dialog.
			if (jsonData.getResult() == 2) {
				signOnForWifi();
			} else {
				showNoNetDialog();
			}
			break;
		case 100100:// 夺宝成功
		case 100104:// 捡漏成功
		case 100111:
			// Result 6 is the only place orderInfo is assigned; the pay, success and cancel paths
			// all read the order saved here.
			if (jsonData.getResult() == 6) {
				orderInfo = JSONObject.parseObject(jsonData.getData(),DuobaoOrderInfo.class);
				if (orderInfo != null) {
					checkNet();
		    	} else {
		    		ToastUtil.showToast("订单返回错误");
		    	}
			}
			break;
			
		case 100096:
			// Result 2 carries an existing Duobao instead, switching pay to buyDuobao with its
			// product.
			if (jsonData.getResult() == 2) {
				mDuobao = JSONObject.parseObject(jsonData.getData(), Duobao.class);
				if (mDuobao != null) {
					is_buy_duobao = true;
					product = mDuobao.getProduct();
					showValue();
				}
			}
			break;
		default:
			break;
		}
	}

}
