/*
 * Sends request objects through one shared Volley queue and routes each JSON reply to an observer
 * registered under a task id. The constructor binds an instance to one taskid and response class,
 * registers the observer in a static map, and creates the queue on first use, so an instance must
 * be constructed before requestNetWork runs. requestNetWork builds the URL from the base URL, the
 * request code and an optional token. A GET sends non-empty String fields as query pairs; other
 * methods send a Gson body, optionally encrypted and wrapped in IncodeReq. On reply the task's
 * observer is taken out of the map, and notifySuccess unpacks a code/data/message envelope into
 * one object, a list or a NetError.
 */
package com.lorleren.servicehall.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorleren.servicehall.net.request.IncodeReq;
import com.lorleren.servicehall.tool.ConfigUtil;
import com.lorleren.servicehall.tool.EncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkEngin {
	/**
	 * Shared by every instance and created from the Context of the first constructor call.
	 */
	private static RequestQueue mRequestQueue;
	private static final String URL = ConfigUtil.NETWORK_URL;
	protected String TAG = getClass().getSimpleName();

	/**
	 * 使用taskId管理request对应Observer的列表
	 */
	private static Map<String, List<NetWorkObserver>> mObservers = new HashMap<String, List<NetWorkObserver>>();

	private String taskid;
	private Class<?> respClass;

	public NetWorkEngin(Context context, String taskid, NetWorkObserver o,
			Class<?> respClass) {
		this.taskid = taskid;
		registerObserver(taskid, o);
		this.respClass = respClass;
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
	}

	// 拼接GET URL
	private String pairsMethodForGET(Object object) {
		// getDeclaredFields covers only the request's own class, not its superclasses. Only
		// non-null, non-empty String fields are emitted. For example, a = "1 2" and b = null give
		// "a=1+2", because URLEncoder writes a space as '+'.
		Field[] metaFields = object.getClass().getDeclaredFields();
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < metaFields.length; i++) {
			// 序列化所有String类型的字段
			if (String.class.isAssignableFrom(metaFields[i].getType())) {

				metaFields[i].setAccessible(true);
				try {
					String name = metaFields[i].getName();
					try {
						String value = (String) metaFields[i].get(object);
						if (value != null && value.length() > 0) {
							if (sBuffer.length() > 0) {
								sBuffer.append("&");
							}
							sBuffer.append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
						}
					} catch (IllegalAccessException e) {

					} catch (UnsupportedEncodingException e) {

					}
				} catch (IllegalArgumentException e1) {

				}
			}
		}
		return sBuffer.toString();
	}

	/**
	 * 取消请求队列中所有的请求
	 */
	public static void cancelAll() {
		// Drops every pending observer and stops the queue. The queue object is kept, and a later
		// requestNetWork restarts it.
		if (mObservers != null) {
			mObservers.clear();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	// 进行网络请求
	public void requestNetWork(final BaseRequest request) {
		JSONObject jsonObj = null;
		String url = URL + request.getRequestCode();
		
		// Example: token "t" and request code "login" give URL + "login?token=t&", and GET pairs
		// are appended after that. With no pairs, a trailing '&' or '?' remains.
		if(InfoSession.getToken()!=null){
			url = url + "?token="+InfoSession.getToken()+"&";
		}else {
			url = url + "?";
		}
		if (request.getRequestType() == Method.GET) {
			url+= pairsMethodForGET(request);
		} else {
			try {
				// When encryption is needed, the JSON text is encrypted with the request's key,
				// and the ciphertext is placed in IncodeReq's param field before serializing
				// again. JSONObject then parses the final text into the POST body.
				String jsonContext = GsonUtil.toJson(request);
				if(request.isNeedIncode()){
					// 加密map转字符串请求数据
					jsonContext = EncryptionUtil.encrypt(jsonContext,
							request.getEncryptKey());
					jsonContext = GsonUtil.toJson(getIncodeRequest(jsonContext));
				}
				jsonObj = new JSONObject(jsonContext);
				Log.i(TAG, "jsonObj : " + jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				// On any build failure the task's observers are removed and none of them receives
				// a callback.
				mObservers.remove(taskid);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				mObservers.remove(taskid);
				return;
			}
		}

		// jsonObj stays null for GET, so no body is sent.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				request.getRequestType(), url, jsonObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.w(TAG, "onResponse : " + response.toString());
						// The observer is read before its entry is removed. If the callback
						// creates a new engine with the same taskid, that new registration happens
						// after the removal and is kept.
						NetWorkObserver observer = getNetWorkObserver(taskid);
						mObservers.remove(taskid);
						if (observer != null) {
							notifySuccess(taskid, observer, response);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.w(TAG, "onErrorResponse : " + error.toString());
						NetWorkObserver observer = getNetWorkObserver(taskid);
						mObservers.remove(taskid);
						if (observer != null) {
							NetError netError = new NetError();
							// Every transport failure is reported as code "999" with Volley's
							// message, which may be null.
							netError.setCode("999");
							netError.setMessage(error.getMessage());
							notifyError(taskid, observer, netError);
						}
					}

				});
		// 该请求不缓存数据
		jsonRequest.setShouldCache(false);
		// 请求20s超时，最大重试次数为1，每次增加的延时乘数为1。
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
		mRequestQueue.add(jsonRequest);
		// start() runs after every add, so a queue stopped by cancelAll dispatches again.
		mRequestQueue.start();

	}

	/**
	 * The same observer is not added twice under one taskid. Other observers are appended, but
	 * getNetWorkObserver notifies only the first non-null one.
	 */
	private final void registerObserver(String taskid, NetWorkObserver o) {
		List<NetWorkObserver> observers = mObservers.get(taskid);
		if (null != observers) {
			if (!observers.contains(o)) {
				observers.add(o);
				mObservers.put(taskid, observers);
			}
		} else {

			observers = new ArrayList<NetWorkObserver>();
			observers.add(o);
			mObservers.put(taskid, observers);
		}
	}

	/**
	 * Returns the first non-null observer in the list, or null when the task has no entry.
	 */
	private NetWorkObserver getNetWorkObserver(String taskid) {
		List<NetWorkObserver> observers = mObservers.get(taskid);
		if (null == observers) {
			return null;
		} else {
			try {
				for (NetWorkObserver observer : observers) {
					if (null != observer) {
						return observer;
					}
				}
			} catch (Exception e) {
				Log.e(TAG,"NetWorkObserver List no this Observer." + e.toString());
			}

			return null;
		}
	}

	private void notifySuccess(String taskid, NetWorkObserver observer,
			JSONObject response) {
		try {
		// Code "0" means success. The first character of data chooses the shape: '{' gives one
		// respClass object, '[' gives a list, and anything else, including missing data (optString
		// gives ""), gives requestSuccess with a bare Object. A non-zero code requires a "message"
		// key; without it getString throws, and the catch reports only the code.
		if (response!=null && response.has("code")) {
			String code = response.optString("code");
			String data = response.optString("data");
			Object object;
			List<Object> objList;
			switch (getJSONType(data)) {
			case 1: // JSONObject类型
				if ("0".equals(code)) {
					 object = fromJson(data.toString(),respClass);
					 observer.requestSuccess(taskid, object);
				}else {
					String message = response.getString("message");
					NetError error = new NetError();
					error.setCode(code);
					error.setMessage(message);
					observer.requestError(taskid, error);
				}		
				break;
			case 2: // JSONArray类型
				if ("0".equals(code)) {
					objList =fromJsonArray(data.toString(),respClass);
					observer.requestListSuccess(taskid, objList);
				}else {
					String message = response.getString("message");
					NetError error = new NetError();
					error.setCode(code);
					error.setMessage(message);
					observer.requestError(taskid, error);
				}
				break;
			default:
				if ("0".equals(code)) {
					observer.requestSuccess(taskid, new Object());
				}else {
					String message = response.getString("message");
					NetError error = new NetError();
					error.setCode(code);
					error.setMessage(message);
					observer.requestError(taskid, error);
				}
				break;
			}
			
		}else {
			// A reply with no "code" key is treated as the payload itself and parsed whole as
			// respClass.
			Object object = fromJson(response.toString(),respClass);
			observer.requestSuccess(taskid, object);
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
			NetError error = new NetError();
			error.setCode(response.optString("code"));
			observer.requestError(taskid, error);
		} 
	}
	
	private void notifyError(String taskid, NetWorkObserver observer,
			NetError error) {
		observer.requestError(taskid, error);
	}

	public Object getIncodeRequest(String contextString) {
		IncodeReq request = new IncodeReq();
		request.setParam(contextString);
		return request;
	}

	private static Object fromJson(String jsonString, Class<?> claz) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Object respone = gson.fromJson(jsonString, claz);
		return respone;
	}
	
	
	private static List<Object> fromJsonArray(String jsonString, Class<?> claz) {
		List<Object> list = new ArrayList<Object>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each array element must be a JSON object. On the first element that is not,
				// getJSONObject throws and the elements parsed so far are returned.
				list.add(fromJson(jsonArray.getJSONObject(i).toString(), claz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/*
	 * String--->Json类型(数组,对象)
	 */
	public static int getJSONType(String str) {
		// Looks only at the first character. For example, "{...}" gives 1, "[...]" gives 2, and ""
		// or " {" with a leading space gives 0.
		int strType = 0;
		if (!TextUtils.isEmpty(str)) {
			char[] strChar = str.substring(0, 1).toCharArray();
			char firstChar = strChar[0];
			if (firstChar == '{') {
				strType = 1;
			} else if (firstChar == '[') {
				strType = 2;
			}
		}
		return strType;
	}

}
