/*
 * Process-wide static store for the logged-in user's profile, token, app-module map and
 * service-location list, read and written directly through static accessors. saveInfo copies a
 * UserResp into the profile fields and also sets ConfigUtil's user id. exit clears only the token
 * and location list. NetWorkEngin reads getToken to decide whether to add a token parameter to
 * request URLs.
 */
package com.lorleren.servicehall.net;

import android.util.Log;

import com.lorleren.servicehall.net.response.AppModulesResp;
import com.lorleren.servicehall.net.response.LocationsResp;
import com.lorleren.servicehall.net.response.UserResp;
import com.lorleren.servicehall.tool.ConfigUtil;
import com.lorleren.servicehall.tool.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoSession {
	//用户数据信息
	private static String id;//用户iD
	private static String name;//用户姓名[name]
	private static String gender;// 性别[gender]
	private static String email;//电子邮箱[email]
	private static String username ;//用户账号[username]
	private static String packageName ;//套餐名称[packageName]
	private static String password ;//密码[password]
	private static String token ;//Token
	/**
	 * Starts as "0", so getPoints returns "0" before the first saveInfo. saveInfo can still
	 * overwrite it with whatever the response carries, including null.
	 */
	private static String points = "0";  //积分
	private static String pointsConverted ;//已兑换积分[pointsConverted]
	private static String pointsEarned ; //已累计积分
	private static String accountFee ; //可用信用度[accountFee]
	private static String preAccountFee ; //预占信用度[preAccountFee]
	private static String locationCode ; //[locationCode]
	private static String periodStartTime ; //计费开始日期[periodStartTime]
	private static String expireTime ; //计费截止日期[expireTime]
	private static String userAccountStatus ; //[userAccountStatus]
	//应用列表Map
	private static Map<String,Map<String,AppModulesResp>> appModlesMap ; //应用模块Map列表

	//营业厅列表
	private static List<LocationsResp> locationsList ; 
	/**
	 * Every call is logged. A null result means NetWorkEngin sends requests without a token query
	 * parameter.
	 */
	public static String getToken() {
		Log.i("InfoSession", "getToken");
		return token;
	}
	public static void setToken(String token) {
		InfoSession.token = token;
	}
	public static String getId() {
		return id;
	}
	public static void setId(String id) {
		InfoSession.id = id;
	}
	
	public static String getName() {
		// Falls back to the account name when StringUtil.isEmpty reports name as empty. For
		// example, name "" and username "u1" gives "u1".
		return StringUtil.isEmpty(name)?username:name;
	}
	
	public static void setName(String name) {
		InfoSession.name = name;
	}
	public static String getUsername() {
		return username;
	}
	public static void setUsername(String username) {
		InfoSession.username = username;
	}
	public static String getPoints() {
		return points;
	}
	public static void setPoints(String points) {
		InfoSession.points = points;
	}
	public static String getGender() {
		return gender;
	}
	public static void setGender(String gender) {
		InfoSession.gender = gender;
	}
	
	public static String getPointsEarned() {
		return pointsEarned;
	}
	public static void setPointsEarned(String pointsEarned) {
		InfoSession.pointsEarned = pointsEarned;
	}
	public static String getPointsConverted() {
		return pointsConverted;
	}
	public static void setPointsConverted(String pointsConverted) {
		InfoSession.pointsConverted = pointsConverted;
	}
	
	public static String getEmail() {
		return email;
	}
	public static void setEmail(String email) {
		InfoSession.email = email;
	}
	public static String getAccountFee() {
		return accountFee;
	}
	public static void setAccountFee(String accountFee) {
		InfoSession.accountFee = accountFee;
	}
	public static String getPreAccountFee() {
		return preAccountFee;
	}
	public static void setPreAccountFee(String preAccountFee) {
		InfoSession.preAccountFee = preAccountFee;
	}
	public static String getPackageName() {
		return packageName;
	}
	public static void setPackageName(String packageName) {
		InfoSession.packageName = packageName;
	}
	public static String getPassword() {
		return password;
	}
	public static void setPassword(String password) {
		InfoSession.password = password;
	}
	public static String getLocationCode() {
		return locationCode;
	}
	public static void setLocationCode(String locationCode) {
		InfoSession.locationCode = locationCode;
	}
	public static String getPeriodStartTime() {
		return periodStartTime;
	}
	public static void setPeriodStartTime(String periodStartTime) {
		InfoSession.periodStartTime = periodStartTime;
	}
	public static String getExpireTime() {
		return expireTime;
	}
	public static void setExpireTime(String expireTime) {
		InfoSession.expireTime = expireTime;
	}
	public static String getUserAccountStatus() {
		return userAccountStatus;
	}
	public static void setUserAccountStatus(String userAccountStatus) {
		InfoSession.userAccountStatus = userAccountStatus;
	}
	
	public static Map<String,Map<String,AppModulesResp>> getAppModlesMap() {
		// When nothing has been set, a fresh empty HashMap is returned but not stored, so entries
		// put into it are lost. Use setAppModlesMap to keep a map.
		return appModlesMap==null?new HashMap<String,Map<String,AppModulesResp>>():appModlesMap;
	}
	public static void setAppModlesMap(Map<String,Map<String,AppModulesResp>> appModlesMap) {
		InfoSession.appModlesMap = appModlesMap;
	}

	public static List<LocationsResp> getLocationsList() {
		// Same as getAppModlesMap: the empty list returned when none is set is not retained, so
		// adding to it has no lasting effect.
		return locationsList==null?new ArrayList<LocationsResp>():locationsList;
	}
	public static void setLocationsList(List<LocationsResp> locationsList) {
		InfoSession.locationsList = locationsList;
	}
	
	/**
	 * Copies the profile fields from the response. It sets neither token nor password, so those
	 * must be set separately. resp must be non-null.
	 */
	public static void saveInfo(UserResp resp){
		InfoSession.setId(resp.getId());
		InfoSession.setName(resp.getName());
		InfoSession.setUsername(resp.getUsername());
		InfoSession.setAccountFee(resp.getAccountFee());
		InfoSession.setEmail(resp.getEmail());
		InfoSession.setGender(resp.getGender());
		InfoSession.setPackageName(resp.getPackageName());
		InfoSession.setPoints(resp.getPoints());
		InfoSession.setPointsConverted(resp.getPointsConverted());		
		InfoSession.setPointsEarned(resp.getPointsEarned());
		InfoSession.setPreAccountFee(resp.getPreAccountFee());
		
		InfoSession.setLocationCode(resp.getLocationCode());
		InfoSession.setPeriodStartTime(resp.getPeriodStartTime());
		InfoSession.setExpireTime(resp.getExpireTime());
		InfoSession.setUserAccountStatus(resp.getUserAccountStatus());
		
		// The id is built as locationCode + "_" + username, for example "A01" and "bob" give
		// "A01_bob". A null part becomes the text "null" through string concatenation.
		ConfigUtil.setZMuserID(resp.getLocationCode()+"_"+resp.getUsername());
	}
	
	/**
	 * Only the token and location list are reset. Profile fields and appModlesMap keep their
	 * values until the next saveInfo or setter call, and getLocationsList returns an empty list
	 * afterwards.
	 */
	public static void exit(){
		token=null;
		locationsList=null;
	}

}
