/*
 * Keeps the app's settings, session data, cached server responses and two user profiles in one
 * private SharedPreferences file named "system_share", reached through a lazily created single
 * instance. Each setter writes with apply(), so the in-memory value changes at once and the disk
 * write happens in the background, while each getter returns a fixed default when its key is
 * missing. setUserInfo/getUserInfo and setPyqUserInfo/getPyqUserInfo copy whole profile objects
 * field by field through the single-key accessors. setIsYouFen is the only method that performs a
 * network request, and it records its result under two flags. Several keys end with the current
 * user name, so their values follow whatever setUserName last stored.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.eneity.UserInfo;
import com.lorleren.servicehall.eneity.YoufenInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;

import java.util.Date;
import java.util.LinkedList;

/**
 * SharePreference存储类
 */
public class SharePreUtil {// 系统SharePreference
	/**
	 * Static, yet assigned only by the private constructor, which the holder class runs once;
	 * every accessor reads and writes this one preferences object.
	 */
	private static SharedPreferences mSharePre;

	/**
	 * Runs on the first getInstance() call, so ApplicationUtil.getContext() must already return a
	 * usable context by then; MODE_PRIVATE keeps the file readable only by this app.
	 */
	private SharePreUtil(){
		mSharePre = ApplicationUtil.getContext().getSharedPreferences("system_share",
						Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns "" until setBasePicServerUrl has stored a value, so callers must treat an empty
	 * string as "no picture server configured".
	 */
	public String getBasePicServerUrl(){
		return mSharePre.getString("BasePicServerUrl", "");
	}
	
	public String getBaseServerUrl(){
		return mSharePre.getString("BaseServerUrl", "");
	}
	
	public void setBasePicServerUrl(String url){
		mSharePre.edit().putString("BasePicServerUrl", url).apply();
	}
	
	public void setBaseServerUrl(String url){
		mSharePre.edit().putString("BaseServerUrl", url).apply();
	}
	
	/**
	 * Defaults to false when the flag has never been written or after clear().
	 */
	public boolean getIsChangeUrl(){
		return mSharePre.getBoolean("IsChangeUrl", false);
	}
	
	public void setIsChangeUrl(boolean pic){
		mSharePre.edit().putBoolean("IsChangeUrl", pic).apply();
	}
	
	// 标记是否显示广告
	public boolean getAdSwitchValue() {
		return mSharePre.getBoolean("AdSwitchValue", false);
	}

	public void setAdSwitchValue(boolean isTrue) {
		mSharePre.edit().putBoolean("AdSwitchValue", isTrue).apply();
	}
	
	// 保存领取优惠券页面当前的url
	public void setCutPriceShareUrl(String url) {
		mSharePre.edit().putString("cutPriceShareUrl", url).apply();
	}

	public String getCutPriceShareUrl() {
		return mSharePre.getString("cutPriceShareUrl", "");
	}
	
	/**
	 * <pre>
	 * 记录当前选中的索引
	 * </pre>
	 * @param currentIndex
	 * @return void
	 */
	public void setCurrentIndex(int currentIndex) {
		// Stored as an int; getCurrentIndex returns 0 when nothing was saved, which is the same
		// value as a saved index of 0.
		mSharePre.edit().putInt("currentIndex", currentIndex).apply();
	}

	public int getCurrentIndex() {
		return mSharePre.getInt("currentIndex", 0);
	}
	
	/**
	 * <pre>
	 * 记录当前时间
	 * </pre>
	 * 
	 * @param time
	 * @return void
	 */
	public void setTodayTime(String time) {
		// Uses the String key "todayTime", which is separate from the Long key "today_time" used
		// by setTodayTiem; the two methods never share a value.
		mSharePre.edit().putString("todayTime", time).apply();
	}

	public String getTodayTime() {
		return mSharePre.getString("todayTime", "");
	}

	// 标记是否显示了签到活动弹框
	public void setShowActivityDialog(boolean isShow) {
		mSharePre.edit().putBoolean("showActivityDialog", isShow).apply();
	}

	public boolean getShowActivityDialog() {
		return mSharePre.getBoolean("showActivityDialog", false);
	}

	/**
	 * Holds a raw long; getNow returns 0 when it was never set, so a 0 result cannot be told apart
	 * from a stored zero.
	 */
	public void setNow(long now) {
		mSharePre.edit().putLong("now", now).apply();
	}

	/**
	 * <pre>
	 * 获取保存的服务器时间戳now
	 * </pre>
	 * 
	 * @return long
	 */
	public long getNow() {
		return mSharePre.getLong("now", 0);
	}

	// 是否点击"赚钱"
	public boolean getEarnMoney() {
		return mSharePre.getBoolean("earn_money", false);
	}

	/**
	 * This no-argument overload always writes true; use setEarnMoney(false) to reset the flag.
	 */
	public void setEarnMoney() {
		mSharePre.edit().putBoolean("earn_money", true).apply();
	}

	public void setEarnMoney(boolean flag) {
		mSharePre.edit().putBoolean("earn_money", flag).apply();
	}

	public boolean getIsYouFen() {
		return mSharePre.getBoolean("IsYouFen", false);
	}

	/**
	 * Asks the server once whether the user qualifies and caches the answer under "IsYouFen"; the
	 * "hasrequest" flag blocks any further request after one success, until clear() removes it.
	 */
	public void setIsYouFen() {
		if (!mSharePre.getBoolean("hasrequest", false)) {
			// Resets the cached answer to false before the asynchronous request, so getIsYouFen
			// reports false while the request is in flight and after any path that never sets
			// true.
			mSharePre.edit().putBoolean("IsYouFen", false).apply();
			new UserBusiness().getUserIsYoufen(new LinkedList(),
					new OnRequestComplete() {
						@Override
						public void onRequestSuccess(SimpleJsonData data) {
							// Marked before parsing, so even a body that fails to parse counts as
							// a completed request and stops future calls from asking again.
							mSharePre.edit().putBoolean("hasrequest", true).apply();
							YoufenInfo info = null;
							try {
								// An empty data string skips parsing and leaves info null, which
								// the next check treats as qualifying.
								if(!TextUtils.isEmpty(data.getData()))
									info = JSON.parseObject(data.getData(), YoufenInfo.class);
								// Sets true when no data came back or when ostatus equals 1; for
								// example ostatus 0 or 2 leaves the false written before the
								// request. Any exception from parsing is swallowed, and the value
								// stays false.
								if (info == null
										|| (info != null && info.getOstatus() == 1))
									mSharePre.edit().putBoolean("IsYouFen", true).apply();
							} catch (Exception e) {
							}
						}

						@Override
						public void onRequestFailed(SimpleJsonData data) {
							// On failure "hasrequest" stays false, so the next setIsYouFen call
							// sends the request again.
							super.onRequestFailed(data);
							mSharePre.edit().putBoolean("IsYouFen", false).apply();
						}
					});
		}
	}

	public void setRechargePhone(String phone) {
		mSharePre.edit().putString("rechargePhone", phone).apply();
	}

	public String getRechargePhone() {
		return mSharePre.getString("rechargePhone", "");
	}

	public void setRechargeWifi(String wifi) {
		mSharePre.edit().putString("rechargeWifi", wifi).apply();
	}

	public String getRechargeWifi() {
		return mSharePre.getString("rechargeWifi", "");
	}

	/**
	 * <pre>
	 * 推送设置别名成功的标记
	 * </pre>
	 * 
	 * @param flag
	 * @return void
	 */
	public void setAliasSuccess(boolean flag) {
		mSharePre.edit().putBoolean("aliasSetted", flag).apply();
	}

	public boolean getAliasSuccess() {
		return mSharePre.getBoolean("aliasSetted", false);
	}

	/**
	 * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens only
	 * inside getInstance(), and the JVM's class initialization makes that creation run once even
	 * across threads.
	 */
	private static class SysSharePresHolder {
		final static SharePreUtil INSTANCE = new SharePreUtil();
	}

	/**
	 * Every caller shares this single instance, and through it the static preferences object.
	 */
	public static SharePreUtil getInstance() {
		return SysSharePresHolder.INSTANCE;
	}

	/**
	 * Generic read for keys without a dedicated accessor; a missing key yields "", not null.
	 */
	public String getString(String key) {
		return mSharePre.getString(key, "");
	}

	/**
	 * Lets the caller choose the default, unlike the typed getters above whose defaults are fixed.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return mSharePre.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mSharePre.edit().putBoolean(key, value).apply();
	}
	/**
	 * <pre>
	 * 清除所有的字段
	 * </pre>
	 * @return void
	 */
	public void clear(){
		// Removes every key in the file, including "hasrequest", the session, the saved user and
		// "first_open_app", so after this getIsFirstOpen returns true again and setIsYouFen will
		// query the server anew.
		mSharePre.edit().clear().apply();
	}

	/**
	 * 版本号
	 * 
	 * @return
	 */
	public int getAppVersionCode() {
		// Returns 0 when no version code has been stored, for example on the first run or after
		// clear().
		return mSharePre.getInt("app_version_code", 0);
	}

	public void setAppVersionCode(int versionCode) {
		mSharePre.edit().putInt("app_version_code", versionCode).apply();
	}

	// 服务器时间戳
	public void setServerTime(String serverTime) {
		// Stores the server time as a String of epoch digits when the input parses as a long,
		// otherwise it hands the text to DateUtil.getDateByString and stores whatever that
		// returns, converted to a string.
		try{
			// Long.parseLong normalizes the digits, for example "007" is stored as "7"; a null
			// input also throws NumberFormatException and lands in the catch block.
			long longtime = Long.parseLong(serverTime);
			mSharePre.edit().putString("server_time", longtime + "").apply();
		} catch(NumberFormatException e){
			// 不是时间戳时按日期字符串解析
			if(serverTime != null && serverTime.length() > 0){
				// Reached only for non-numeric, non-empty input; null or "" leaves the previously
				// stored server time untouched.
				String time = "" + DateUtil.getDateByString(serverTime);
				mSharePre.edit().putString("server_time", time).apply();
			}
		}
	}

	public String getServerTime() {
		// The default is computed on each call, so with nothing stored this returns the device's
		// current epoch milliseconds as a string, and the value changes from call to call.
		return mSharePre.getString("server_time",  new Date().getTime() + "");
	}

	// 登录后保存的cookie
	public void setSession(String cookie) {
		// Holds the cookie string saved after login; getSession returns "" when no session exists.
		mSharePre.edit().putString("logon_cookie", cookie).apply();
	}

	public String getSession() {
		return mSharePre.getString("logon_cookie", "");
	}

	public void setPassword(String pw) {
		mSharePre.edit().putString("user_pw", pw).apply();
	}

	public String getPassword() {
		return mSharePre.getString("user_pw", "");
	}

	public void setUserName(String username) {
		mSharePre.edit().putString("last_user", username).apply();
	}

	public String getUserName() {
		return mSharePre.getString("last_user", "");
	}
	
	public void setTrueWiFI(String trueWeFi) {
		// The key is "user_truewifi" plus the current user name, so each account keeps its own
		// value and changing the user name switches which value is read; with no user stored the
		// key is the bare prefix.
		mSharePre.edit().putString("user_truewifi" + getUserName(), trueWeFi).apply();
	}

	public String getTrueWiFI() {
		return mSharePre.getString("user_truewifi" + getUserName(), "");
	}

	public void setTrueName(String truename) {
		mSharePre.edit().putString("user_truename", truename).apply();
	}

	public String getTrueName() {
		return mSharePre.getString("user_truename", "");
	}

	public void setBalance(String balance) {
		mSharePre.edit().putString("user_balance", balance).apply();
	}

	public String getBalance() {
		return mSharePre.getString("user_balance", "");
	}
	
	public void setPoints(int points) {
		mSharePre.edit().putInt("user_points", points).apply();
	}
	
	public int getPoints() {
		return mSharePre.getInt("user_points", 0);
	}

	// 判断是否首次安装
	public void setFirstOpen(boolean flag) {
		mSharePre.edit().putBoolean("first_open_app", flag).apply();
	}

	public boolean getIsFirstOpen() {
		// Defaults to true so a fresh install, or a file after clear(), reports a first open until
		// setFirstOpen(false) is called.
		return mSharePre.getBoolean("first_open_app", true);
	}

	// 获取个人信息是否成功,可能失败
	public void setGetInfoSuccess(boolean flag) {
		mSharePre.edit().putBoolean("get_user_success", flag).apply();
	}

	public boolean getGetInfoSuccess() {
		return mSharePre.getBoolean("get_user_success", false);
	}


	// 个人中心
	// 套餐
	public void setPackageName(String packName) {
		mSharePre.edit().putString("package_name", packName).apply();
	}

	public String getPackageName() {
		return mSharePre.getString("package_name", "");
	}
	
	public void setWifiDate(long date) {
		mSharePre.edit().putLong("wifi_date", date).apply();
	}
	
	public long getWifiDate() {
		return mSharePre.getLong("wifi_date", 0);
	}
	
	public void setTvDate(long date) {
		mSharePre.edit().putLong("tv_date", date).apply();
	}

	public long getTvDate() {
		return mSharePre.getLong("tv_date", 0);
	}
	
	public void setTvtype(String type) {
		mSharePre.edit().putString("tv_type", type).apply();
	}
	
	public String getTvtype() {
		return mSharePre.getString("tv_type", "");
	}

	public void setType(int type) {
		mSharePre.edit().putInt("package_type", type).apply();
	}

	public int getType() {
		return mSharePre.getInt("package_type", 0);
	}

	// 首页提示金币变化
	public void setShowGoldTips(boolean b) {
		mSharePre.edit().putBoolean("show_gold_tips", b).apply();
	}

	public boolean getShowGoldTips() {
		return mSharePre.getBoolean("show_gold_tips", false);
	}

	//=============================将UserInfo对象存入到SharePre中========================================================

	public void setUserInfo(UserInfo userInfo) {

		// Writes nine profile fields one key at a time; userInfo must be non-null. The user name
		// is written first, so per-user keys such as "user_truewifi" already refer to the new user
		// afterwards.
		setUserName(userInfo.getUsername());
		setTrueName(userInfo.getTruename());
		setBalance(userInfo.getBalance());
		setPoints(userInfo.getPoints());
		setPackageName(userInfo.getPackagename());
		setWifiDate(userInfo.getWifidate());
		setType(userInfo.getType());
		setTvDate(userInfo.getTvdate());
		setTvtype(userInfo.getTvtype());
		
	}
	//=======================================================================
	
	//========================从sharePer获得一个UserInfo对象=====================================================
	
	public UserInfo getUserInfo() {
		// Rebuilds a fresh UserInfo from the stored keys; missing keys give "" for strings and 0
		// for numbers.
		UserInfo mUserInfo = new UserInfo();
		mUserInfo.setBalance(getBalance());
		mUserInfo.setPackagename(getPackageName());
		mUserInfo.setPoints(getPoints());
		mUserInfo.setTruename(getTrueName());
		mUserInfo.setType(getType());
		mUserInfo.setUsername(getUserName());
		mUserInfo.setWifidate(getWifiDate());
		mUserInfo.setTvdate(getTvDate());
		mUserInfo.setTvtype(getTvtype());
		// This field comes from the talk-area profile key "pyq_user_factoryid", which setUserInfo
		// does not write; it is -1 when never set.
		mUserInfo.setPyq_user_factoryid(getPyqFactoryId());
		return mUserInfo;
	}
	//==========================================================================
	
	

	// 记录上次获取厂区的时间
	public void setGetFactoryTime(String time) {
		mSharePre.edit().putString("get_factory_time", time).apply();
	}

	public String getGetFactoryTime() {
		return mSharePre.getString("get_factory_time", "");
	}

	// wifi注销地址
	public void setWifiLogoutUrl(String url) {
		mSharePre.edit().putString("wifi_logout_url", url).apply();
	}

	public String getWifiLogoutUrl() {
		return mSharePre.getString("wifi_logout_url", "");
	}

	// 安装了广告应用的时间
	public void setIntalledTime(long time) {
		mSharePre.edit().putLong("ad_app_intalled_time", time).apply();
	}

	public long getIntalledTime() {
		// The default expression evaluates to 0, so with no stored install time this returns 0.
		return mSharePre.getLong("ad_app_intalled_time", 0 * 60 * 1000);
	}


	// 全文搜索记录
	public void setSearchList(String history) {
		mSharePre.edit().putString("search_list", history).apply();
	}

	public String getSearchList() {
		return mSharePre.getString("search_list", "");
	}

	// 用户是否登录过
	public void setHasLogin(boolean flag) {
		mSharePre.edit().putBoolean("user_has_login", flag).apply();
	}

	public boolean getHasLogin() {
		return mSharePre.getBoolean("user_has_login", false);
	}

	public void setTVList(String requestAPPApp) {// 存储电视列表
		mSharePre.edit().putString("tv_list", requestAPPApp).apply();
	}

	public String getTVList() {
		return mSharePre.getString("tv_list", "");
	}

	public void setHasGaveTVTime(boolean flag) {
		mSharePre.edit().putBoolean("give_tv_time", flag).apply();
	}

	public boolean getHasGaveTVTime() {
		return mSharePre.getBoolean("give_tv_time", false);
	}
	
	public void setHulueCode(int code){
		mSharePre.edit().putInt("hulue_code", code).apply();
	}
	public int getHulueCode(){
		// Defaults to 1 rather than 0 when no code has been stored.
		return mSharePre.getInt("hulue_code", 1);
	}

	//================服务器返回的网址====================================================================================================================================
	public void setWebsites(String Websites) {// 存储用户常用网站
		mSharePre.edit().putString("server_website", Websites).apply();
	}

	public String getWebsites() {
		// Returns a fixed comma-separated URL list when the server has not supplied one; callers
		// that split on commas get that list.
		return mSharePre.getString("server_website",
				"http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com,http://www.weibo.com,http://www.qq.com");
	}
	//===========================================================================================================================================================
	
	// 其他服务器网址域名，基地址
	public void setOtherHostUrl(String url) {
		mSharePre.edit().putString("ohter_host_url", url).apply();
	}


	public String getOtherHostUrl() {
		// The key is spelled "ohter_host_url"; any other code reading this value directly must use
		// that exact spelling.
		return mSharePre.getString("ohter_host_url",
				"");
	}
	//===========================================================================================================================================================

	// ============网络广告数据=====
	public void setNetAdsData(String url) {
		mSharePre.edit().putString("net_asd_data", url).apply();
	}

	public String getNetAdsData() {
		return mSharePre.getString("net_asd_data", "");
	}

	// ============电视门户广告数据=====

	public void setTVAdsData(String url) {
		mSharePre.edit().putString("tv_asd_data", url).apply();
	}

	public String getTVAdsData() {
		return mSharePre.getString("tv_asd_data", "");
	}


	// ============启动页广告数据=====
	public void setStartAdsData(String url) {
		mSharePre.edit().putString("start_asd_data", url).apply();
	}

	public String getStartAdsData() {
		return mSharePre.getString("start_asd_data", "");
	}
	
	//=============说客区用户端细节配置====================================
	//==============================================================================================================================================================================
	//pyq_user_headimage：用户头像地址
	//==============================================================================================================================================================================
	
	public void setPyqHead(String headimageurl) {
		mSharePre.edit().putString("pyq_user_headimage", headimageurl).apply();
	}

	public String getPyqHead() {
		return mSharePre.getString("pyq_user_headimage", "");
	}
	
	//==============================================================================================================================================================================
	//pyg_user_truename：用户真实姓名
	//==============================================================================================================================================================================
	
	public void setPyqTrueName(String truename) {
		mSharePre.edit().putString("pyg_user_truename", truename).apply();
	}

	public String getPyqTrueName() {
		return mSharePre.getString("pyg_user_truename", "");
	}
	
	//==============================================================================================================================================================================
	//pyq_user_sex：性别
	//==============================================================================================================================================================================
	
	public void setPyqSex(String sex) {
		mSharePre.edit().putString("pyq_user_sex", sex).apply();
	}

	public String getPyqSex() {
		return mSharePre.getString("pyq_user_sex", "");
	}
	
	//==============================================================================================================================================================================
	//pyq_user_borndate：用户出生日期
	//==============================================================================================================================================================================
	
	public void setPyqBirthday(long pyq_user_borndate) {
		mSharePre.edit().putLong("pyq_user_borndate", pyq_user_borndate).apply();
	}

	public long getPyqBirthday() {
		return mSharePre.getLong("pyq_user_borndate", 0);
	}
	
	//==============================================================================================================================================================================
	//pyq_user_provience：省份;pyq_user_city：城市;pyq_user_town：区/县
	//==============================================================================================================================================================================
	
	public void setPyqHomeProvince(String pyq_user_province) {
		mSharePre.edit().putString("pyq_user_provience", pyq_user_province).apply();
	}

	public String getPyqHomeProvince() {
		return mSharePre.getString("pyq_user_provience", "");
	}
	
	
	public void setPyqHomeCity(String pyq_user_city) {
		mSharePre.edit().putString("pyq_user_city", pyq_user_city).apply();
	}

	public String getPyqHomeCity() {
		return mSharePre.getString("pyq_user_city", "");
	}
	
	public void setPyqHomeTown(String pyq_user_town) {
		mSharePre.edit().putString("pyq_user_town", pyq_user_town).apply();
	}

	public String getPyqHomeTown() {
		return mSharePre.getString("pyq_user_town", "");
	}
	//==============================================================================================================================================================================
	//pyq_user_factoryid：厂区(默认值为-1)；pyq_user_factoryname：厂区名称；pyq_user_gxqm：个性签名
	//==============================================================================================================================================================================
	
	public void setPyqFactoryId(int id) {
		mSharePre.edit().putInt("pyq_user_factoryid", id).apply();
	}

	public int getPyqFactoryId() {
		// -1 marks "no factory area chosen", since 0 could be a real id.
		return mSharePre.getInt("pyq_user_factoryid", -1);
	}
	
	public void setPyqFactoryName(String factoryname) {
		mSharePre.edit().putString("pyq_user_factoryname", factoryname).apply();
	}

	public String getPyqFactoryName() {
		return mSharePre.getString("pyq_user_factoryname", "");
	}
	
	public void setPyqGxqm(String pyq_user_gnqm) {
		mSharePre.edit().putString("pyq_user_gxqm", pyq_user_gnqm).apply();
	}

	public String getPyqGxqm() {
		return mSharePre.getString("pyq_user_gxqm", "");
	}
	
	//==============================================================================================================================================================================
	//pyq_user_status：用户状态
	//==============================================================================================================================================================================
	
	public void setPyqStatus(String pyq_user_status) {
		mSharePre.edit().putString("pyq_user_status", pyq_user_status).apply();
	}

	public String getPyqStatus() {
		return mSharePre.getString("pyq_user_status", "");
	}
	
	//==============================================================================================================================================================================
	//判断用户数据是否完整(true：数据完整；flase：数据不完整)
	//==============================================================================================================================================================================
	
	public void setPyqDataIsComplete(boolean IsComplete) {
		mSharePre.edit().putBoolean("checkUserBaseInfo", IsComplete).apply();
	}

	public boolean getPyqDataIsComplete() {
		return mSharePre.getBoolean("checkUserBaseInfo", false);
	}
	//==============================================================================================================================================================================
	//pyq_user_id：用户ID(默认值为-1)
	//==============================================================================================================================================================================
	
	public void setPyqUserID(int userid) {
		mSharePre.edit().putInt("pyq_user_id", userid).apply();
	}

	public int getPyqUserID() {
		return mSharePre.getInt("pyq_user_id", -1);
	}
	//==============================================================================================================================================================================
	//samefactoryname：带回已经选过的厂名
	//==============================================================================================================================================================================
	
	public void setPyqSamefactoryname(String samefactoryname) {
		mSharePre.edit().putString("samefactoryname", samefactoryname).apply();
	}

	public String getPyqSamefactoryname() {
		return mSharePre.getString("samefactoryname", "");
	}
	//===============================================================================================================================================================================
	
	//存储PyqUserInfo类对象到sharePer中
	public void setPyqUserInfo(PyqUserInfo pyqUserInfo){
		// Copies fourteen talk-area profile fields into their own keys; the user name is not among
		// them, because getPyqUserInfo takes it from the shared "last_user" key instead.
		setPyqHead(pyqUserInfo.getPyq_user_headimage());

		setPyqTrueName(pyqUserInfo.getPyg_user_truename());

		setPyqSex(pyqUserInfo.getPyq_user_sex());

		//用户出生日期

		setPyqBirthday(pyqUserInfo.getPyq_user_borndate());

		//设置用户的家乡

		//省份
		setPyqHomeProvince(pyqUserInfo.getPyq_user_provience());
		//城市
		setPyqHomeCity(pyqUserInfo.getPyq_user_city());
		//区/县
		setPyqHomeTown(pyqUserInfo.getPyq_user_town());

		
		//设置用户的厂区
		setPyqFactoryId(pyqUserInfo.getPyq_user_factoryid());
		
		//厂区名称
		setPyqFactoryName(pyqUserInfo.getPyq_user_factoryname());

		
		//设置用户简介信息

		//个性签名
		setPyqGxqm(pyqUserInfo.getPyq_user_gxqm());
		
		//用户状态
		setPyqStatus(pyqUserInfo.getPyq_user_status());
		
		//判断用户数据是否完整(true：数据完整；flase：数据不完整)
		
		setPyqDataIsComplete(pyqUserInfo.isCheckUserBaseInfo());
		
		//用户ID(默认值为-1)
		
		setPyqUserID(pyqUserInfo.getPyq_user_id());
		
		//带回已经选过的厂名
		
		setPyqSamefactoryname(pyqUserInfo.getSamefactoryname());
	}
	
	public PyqUserInfo getPyqUserInfo(){
		// Builds a PyqUserInfo from the stored keys through the shared instance, which holds the
		// same preferences object as this one, so the result matches calling the getters directly.
		PyqUserInfo pyqUserInfo = new PyqUserInfo();
		//用户名字段赋值为SharePreUtil.getInstance().getUserName()
		pyqUserInfo.setPyq_user_headimage(SharePreUtil.getInstance().getPyqHead());//用户头像
		
		pyqUserInfo.setPyg_user_truename(SharePreUtil.getInstance().getPyqTrueName());//真实姓名
		
		pyqUserInfo.setPyq_user_sex(SharePreUtil.getInstance().getPyqSex());//用户性别
		
		pyqUserInfo.setPyq_user_borndate(SharePreUtil.getInstance().getPyqBirthday());//出生年月日
		
		pyqUserInfo.setPyq_user_provience(SharePreUtil.getInstance().getPyqHomeProvince());//省
		
		pyqUserInfo.setPyq_user_city(SharePreUtil.getInstance().getPyqHomeCity());//市
		
		pyqUserInfo.setPyq_user_town(SharePreUtil.getInstance().getPyqHomeTown());//区/县
		
		pyqUserInfo.setPyq_user_factoryid(SharePreUtil.getInstance().getPyqFactoryId());//厂区
		
		pyqUserInfo.setPyq_user_factoryname(SharePreUtil.getInstance().getPyqFactoryName());//厂区名称
		
		pyqUserInfo.setPyq_user_gxqm(SharePreUtil.getInstance().getPyqGxqm());//个性签名
		
		pyqUserInfo.setPyq_user_status(SharePreUtil.getInstance().getPyqStatus());//用户状态
		
		pyqUserInfo.setCheckUserBaseInfo(SharePreUtil.getInstance().getPyqDataIsComplete());//判断用户信息是否完整(true：数据完整；flase：数据不完整)
		
		// Comes from the login user name rather than from any talk-area key, so it follows
		// setUserName and setUserInfo.
		pyqUserInfo.setPyq_user_username(SharePreUtil.getInstance().getUserName());//用户账户名称
		
		pyqUserInfo.setPyq_user_id(SharePreUtil.getInstance().getPyqUserID());//用户ID(默认值为-1)
		
		pyqUserInfo.setSamefactoryname(SharePreUtil.getInstance().getPyqSamefactoryname());//带回已经选过的厂名
		return pyqUserInfo;
	}
	
	
	//说客区小红点显示标识
	public void setIsShowPyqRedIcon(Boolean IsShowPyqRedIcon) {
		mSharePre.edit().putBoolean("is_show_pyq_red_icon", IsShowPyqRedIcon).apply();
	}

	public boolean getIsShowPyqRedIcon() {
		return mSharePre.getBoolean("is_show_pyq_red_icon",false);
	}
	
	//设置说客区新消息数目
	public void setPyqNewMsgNum(int num) {
		mSharePre.edit().putInt("new_message_num", num).apply();
	}

	public int getPyqNewMsgNum() {
		return mSharePre.getInt("new_message_num", 0);
	}
	//设置发现页面说客区新消息数目
	public void setFindNewMsgNum(int num) {
		mSharePre.edit().putInt("find_new_message_num", num).apply();
	}

	public int getFindNewMsgNum() {
		return mSharePre.getInt("find_new_message_num", 0);
	}
	
	//用来判断说客区Activity是否在顶部
	public void setShuoActivityIsTop(boolean IsTop) {
		mSharePre.edit().putBoolean("is_shuo_activity_top", IsTop).apply();
	}

	public boolean getShuoActivityIsTop() {
		return mSharePre.getBoolean("is_shuo_activity_top", false);
	}
	
	//判断是否同意说客区注册协议
	public void setPyqAgreement(boolean isAgreementPyq) {
		mSharePre.edit().putBoolean("pyq_agreement", isAgreementPyq).apply();
	}

	public boolean getPyqAgreement(){
		return mSharePre.getBoolean("pyq_agreement", false);
	}
	
	
	//判断是否同意优惠注册协议
		public void setYiyuanAgreement(boolean isAgreementPyq) {
			mSharePre.edit().putBoolean("yiyuan_agreement", isAgreementPyq).apply();
		}

		public boolean getYiyuanAgreement(){
			return mSharePre.getBoolean("yiyuan_agreement", false);
		}
		
		
		//判断是否已经查看过优惠首页
		public void setHasSeeYouhui(boolean b) {
			mSharePre.edit().putBoolean("has_see_youhui", b).apply();
		}
		
		public boolean getHasSeeYouhui() {
			return mSharePre.getBoolean("has_see_youhui", false);
		}
		
		//UUID
		public void setDeviceUUID(String UUID) {
			mSharePre.edit().putString("device_uuid", UUID).apply();
		}

		public String getDeviceUUID(){
			// A stored UUID wins; when none is stored, CommonUtils.getuniqueId() supplies one, but
			// this method does not write it back, so every later call without setDeviceUUID asks
			// that helper again.
			String UUID = mSharePre.getString("device_uuid", "");
			if(TextUtils.isEmpty(UUID))
				return CommonUtils.getuniqueId();
			
			return UUID;
		}

		/**
		 * 存储AP热点的MAC地址
		 * @param mac
		 */
		public void setAPMac(String mac){
			mSharePre.edit().putString("ap_mac", mac).apply();
		}
		public String getAPMac(){
			// With nothing stored this returns a fixed all-zero MAC string instead of "", so
			// callers always get a MAC-shaped value.
			return mSharePre.getString("ap_mac", "00:00:00:00:00:00");
		}

		public void setHuafeiBtnStatusTime(long time) {
			mSharePre.edit().putLong("huafei_btn_time", time).apply();
		}
		public long getHuafeiBtnStatusTime(){
			return mSharePre.getLong("huafei_btn_time", 0);
		}
		
		public void setHuafeiBtnStatus(boolean status) {
			mSharePre.edit().putBoolean("huafei_btn_status", status).apply();
		}
		public boolean getHuafeiBtnStatus(){
			return mSharePre.getBoolean("huafei_btn_status", false);
		}

		//存储推广分享的时间戳
		public void setTuiguangTime(long time){
			mSharePre.edit().putLong("tuiguang_time", time).apply();
		}
		public long getTuiguangTime(){
			return mSharePre.getLong("tuiguang_time",0);
		}

		public String getWenyuTAB(){
			return mSharePre.getString("wenyu_tab", "");
		}
		public void setWenyuTAB(String wenyuTAB){
			mSharePre.edit().putString("wenyu_tab", wenyuTAB).apply();
		}

		public String getWinningRecord(){
			return mSharePre.getString("winning_record","");
		}

		public void setWinningRecord(String winningRecord){
			mSharePre.edit().putString("winning_record", winningRecord).apply();
		}
		
		//记录今天的日期
		
		public void setTodayTiem(Long todayTiem){
			// A Long parameter is unboxed here, so passing null throws NullPointerException;
			// getTodayTiem returns 0 when unset.
			mSharePre.edit().putLong("today_time", todayTiem).apply();
		}
		public Long getTodayTiem(){
			return mSharePre.getLong("today_time",0);
		}
		
		//记录签到小红点显示
		public void setIsShowSignRedIcon(Long key){
			// The key ends with the current user name, so each account has its own timestamp; a
			// null argument throws on unboxing.
			mSharePre.edit().putLong("is_show_sign_red_icon"+getUserName(), key).apply();
		}
		public Long getIsShowSignRedIcon(){
			return mSharePre.getLong("is_show_sign_red_icon"+getUserName(),0);
		}

		//存储是否可以出现购买刮刮时间戳
		public void SetAbleBuyScratch(Long key){
			// Per-user key like the sign-in flag above; getAbleBuyScratch returns 0 for a user who
			// has never had a value stored.
			mSharePre.edit().putLong("able_buy_scratch"+getUserName(), key).apply();
		}
		public Long getAbleBuyScratch(){
			return mSharePre.getLong("able_buy_scratch"+getUserName(),0);
		}

		/**存储公告内容**/
		public void setNoticeCentent(String centent){
			mSharePre.edit().putString("notice_centent", centent).apply();
		}
		public String getNoticeCentent(){
			return mSharePre.getString("notice_centent", "");
		}

		//记录是否已显示说页面的引导
		public void setAlreadyShowSayGuide(boolean isFirstShowSay){
			mSharePre.edit().putBoolean("already_show_say_guide", isFirstShowSay).apply();
		}
		public boolean getAlreadyShowSayGuide(){
			// Defaults to true, so until setAlreadyShowSayGuide is called this reports the guide
			// as already shown.
			return mSharePre.getBoolean("already_show_say_guide",true);
		}

		public void setScene(String centent){
			mSharePre.edit().putString("save_scene", centent).apply();
		}
		public String getScene(){
			// Returns a fixed Chinese default scene name when none has been saved.
			return mSharePre.getString("save_scene", "工厂");
		}

		/** 发现页分类 **/
		public void setDiscoverData(String content) {
			mSharePre.edit().putString("discover_data", content).apply();
		}

		public String getDiscoverData() {
			// When the server has not supplied discover-page data, this returns a built-in JSON
			// object with a "list" array of modules; the "${tuiguangapplogoip}" token is returned
			// as literal text and is not substituted here.
			return mSharePre.getString("discover_data",
					"{\"list\":[{\"androidUrl\":\"\",\"iosUrl\":\"\","
							+ "\"moduleName\":\"笑话\",\"oclass\":\"findpage\","
							+ "\"oid\":6.0,\"orderid\":0.0,\"stateMent\":1.0,"
							+ "\"type\":\"xiaohua\"},"
							+ "{\"androidUrl\":\"https://u.play.cn/h5/channel/2\","
							+ "\"iosUrl\":\"https://u.play.cn/h5/channel/2\","
							+ "\"moduleName\":\"游戏\",\"oclass\":\"findpage\","
							+ "\"oid\":2.0,\"orderid\":1.0,\"stateMent\":0.0,"
							+ "\"type\":\"\"},"
							+ "{\"androidUrl\":\"http://x.eqxiu.com/s/FIJaIjpd\","
							+ "\"imgageUrl\":\"undefined\","
							+ "\"iosUrl\":\"http://x.eqxiu.com/s/FIJaIjpd\","
							+ "\"moduleName\":\"东莞无限\","
							+ "\"oclass\":\"findpage\",\"oid\":8.0,"
							+ "\"orderid\":2.0,\"stateMent\":0.0,"
							+ "\"type\":\"\"},"
							+ "{\"androidUrl\":\"http://mm.eastday.com/\","
							+ "\"iosUrl\":\"http://mm.eastday.com/\","
							+ "\"moduleName\":\"美女\",\"oclass\":\"findpage\","
							+ "\"oid\":5.0,\"orderid\":3.0,\"stateMent\":0.0,"
							+ "\"type\":\"\"},"
							+ "{\"androidUrl\":\"\",\"iosUrl\":\"\","
							+ "\"moduleName\":\"社会\",\"oclass\":\"findpage\","
							+ "\"oid\":3.0,\"orderid\":4.0,\"stateMent\":1.0,"
							+ "\"type\":\"shehui\"},"
							+ "{\"androidUrl\":\"\",\"iosUrl\":\"\","
							+ "\"moduleName\":\"赚钱\",\"oclass\":\"findpage\","
							+ "\"oid\":7.0,\"orderid\":5.0,\"stateMent\":1.0,"
							+ "\"type\":\"zuanqian\"},"
							+ "{\"androidUrl\":\"http://movie.le.com/izt/cnyx/index.html?ref=cnyxztzw_m\","
							+ "\"iosUrl\":\"http://movie.le.com/izt/cnyx/index.html?ref=cnyxztzw_m\","
							+ "\"moduleName\":\"影视\",\"oclass\":\"findpage\","
							+ "\"oid\":1.0,\"orderid\":6.0,\"stateMent\":0.0,"
							+ "\"type\":\"\"}],"
							+ "\"tuiguangapplogoip\":\"${tuiguangapplogoip}\"}");
		}

		/** 请求前拦截的url **/
		public void setRequrl(String url){
			mSharePre.edit().putString("requrl", url).apply();
		}
		public String getRequrl(){
			return mSharePre.getString("requrl", "");
		}

		/** 请求前拦截的body **/
		public void setReqBody(String body){
			// Stored under the key "resBody"; getReqBody reads that same key, so the pair stays
			// consistent.
			mSharePre.edit().putString("resBody", body).apply();
		}

		public String getReqBody(){
			return mSharePre.getString("resBody", "");
		}

		/** 请求前拦截的ap mac **/
		public void setYouAMac(String mac){
			mSharePre.edit().putString("youaapmac", mac).apply();
		}

		public String getYouAMac(){
			return mSharePre.getString("youaapmac", "");
		}

		public void setHasShowFirstPackage(boolean b){
			mSharePre.edit().putBoolean("HasShowFirstPackage", b).apply();
		}
		public boolean getHasShowFirstPackage(){
			// Defaults to false until setHasShowFirstPackage(true) is called; clear() resets it.
			return mSharePre.getBoolean("HasShowFirstPackage", false);
		}
	
}
