/*
 * Splash screen that opens LoginActivity only once two flags are both true. animationEnd is set by
 * a 1.5-second delayed post. beenCheckUpgrade is set when a version check finds no newer build,
 * when the broadcast registered in initData arrives, or when the system-info request fails past
 * its retries. Each path calls gotoLoginActivity, so whichever finishes last does the navigation.
 * A newer server version instead shows a non-cancellable dialog; accepting starts a background APK
 * download whose percent updates reach the UI through uiHandler, and on completion the system
 * installer opens.
 */
package com.lorleren.servicehall.activity;

import a.b.c.CommonManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.brokeupgrade.DownloadProgressListener;
import com.lorleren.servicehall.brokeupgrade.FileDownloader;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.FactorySysInfoReq;
import com.lorleren.servicehall.net.response.SysInfoResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.UpdateHandler;
import com.youxin.servicehall.R;

import java.io.File;

public class StartUpActivity extends BaseActivity {
	
	protected String TAG =getClass().getSimpleName();
	
	private String taskidSysInfo;
	private Context mContext;
	private boolean animationEnd=false;
	private boolean beenCheckUpgrade=false;
	private UpdateHandler updateMan;
	/**
	 * Resends of the system-info request after "999" errors; the value before the increment must
	 * be below 5, so at most five resends are made.
	 */
	private int errorReRequestCount;
	
	private ProgressBar progressBar;
	private FileDownloader fileDownloader;
	private TextView tvProgress;
	private static final String MIME_APK = "application/vnd.android.package-archive";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registers finishReceiver before the layout exists; onDestroy unregisters it.
		initData();
		setContentView(R.layout.startup_activity);
		// The first check is delegated to UpdateHandler; doCheckUpdate here runs only as a resend
		// from requestError.
		updateMan = new UpdateHandler(mContext,this);
		updateMan.checkUpdate();
		CommonManager manager = CommonManager.getInstance(StartUpActivity.this);
		manager.init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		manager.setUserDataCollect(true);  		
		// Created on the main thread, so the runnable runs there after 1500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				animationEnd=true;
				gotoLoginActivity();
			}
		}, 1500);
		
	}
	
	private void gotoLoginActivity(){
		// Both flags are required. For example, if the check ends at 400 ms, navigation happens
		// when the timer fires at 1500 ms.
		if(animationEnd&&beenCheckUpgrade){
			startActivity(new Intent(this, LoginActivity.class ));
			finish();
		}
	}
	
	private void doCheckUpdate(){
		FactorySysInfoReq request = new FactorySysInfoReq();
		taskidSysInfo = doRequestNetWork(request, SysInfoResp.class);
	}
	
	private void checkVersion(SysInfoResp resp){
		int localVersion = getVersionCode(this);
		String newVersion = resp.getAndroidVersion();
		// Used when parsing fails. For example, a version text of "abc" with an installed
		// versionCode of 3 still shows the upgrade dialog, while 7 continues to login.
		int newVersionCode=5;
		try {
			newVersionCode =  Integer.parseInt(newVersion);
		} catch (Exception e) {
			Log.i(TAG,e.toString());
		}
		if(newVersionCode>localVersion)
			showHaveNewDialog(resp);
		else{
			beenCheckUpgrade=true;
			gotoLoginActivity();
		}
	}
	
	private void showHaveNewDialog(final SysInfoResp resp){
		// Strips backslashes so escaped slashes such as \/ become /.
		final String url = resp.getAndroidLink().replace("\\", "");
		final DialogUtil dialog = new DialogUtil(this);
		dialog.setTitle("新版本：" + resp.getServerVersion());
		dialog.setMessage(resp.getAndroidChangeLog());
		dialog.setSureText(R.string.lable_upgrade_now);
		dialog.setCancelText("退出");
		// Not cancellable, so the user must pick upgrade or exit; exit finishes without reaching
		// login.
		dialog.setCancelable(false);
		dialog.setSureButtonListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				upgradeSystem(url);
			}
		});
		dialog.setCancelButtonListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();		
	}

	/** 下载-- ***/

	private void upgradeSystem(final String url) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Log.i(TAG, "url : " + url);
				File file = new File(Environment.getExternalStorageDirectory() + "/downloads/");
				fileDownloader = new FileDownloader(StartUpActivity.this, url,
						file, 1);
				try {
					fileDownloader
							.download(new DownloadProgressListener() {
								@Override
								public void onDownloadSize(int size) {
									Log.i(TAG, "size : " + size);
									// Posting to uiHandler moves the progress update onto the main
									// thread instead of touching views from the download work.
									Message msg = new Message();
									msg.arg1 = size;
									uiHandler.sendMessage(msg);
								}

								@Override
								public void onDownloadComplete(File file) {
									// The installer is started straight from the completion
									// callback.
									installPackageViaIntent(
											StartUpActivity.this, file);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception ends the task with false, and onPostExecute then writes the
					// failure text.
					return false;
				}
				return true;

			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result && tvProgress != null) {
					tvProgress.setText("下载失败");
				}
			}

		}.execute();

		// Runs right after the task starts; tvProgress is assigned here, and the handler drops any
		// message that arrives while it is still null.
		showUpgradingDialog();
	}

	public static void installPackageViaIntent(Context context, File file) {
		Intent intent = new Intent();
		// Needed because the method accepts any Context, and starting an activity from a
		// non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, MIME_APK);
		context.startActivity(intent);
	}

	private void showUpgradingDialog() {
		final DialogUtil dialog = new DialogUtil(this);
		View view = inflate(R.layout.layout_downloadprogress);
		tvProgress = (TextView) view.findViewById(R.id.download_tv);
		tvProgress.setMovementMethod(ScrollingMovementMethod.getInstance());
		progressBar = (ProgressBar) view.findViewById(R.id.download_proBar);
		progressBar.setProgress(0);
		dialog.setMessageView(view);
		dialog.setCancelable(false);
		// The confirm button is disabled; cancel stops the download threads and exits.
		dialog.setSureButtonEnable(false);
		dialog.setCancelButtonListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fileDownloader != null) {
					fileDownloader.killAllThread();
				}
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	Handler uiHandler = new Handler() {
		// Skips redraws when the same percent repeats; starting at -1 lets the first value, even
		// 0, be drawn.
		int lastpresent = -1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int size = msg.arg1;
			if (tvProgress != null) {
				if (lastpresent != size) {
					tvProgress.setText(String.valueOf(size) + "%");
					progressBar.setProgress(size);
					lastpresent = size;
				}
			}
		}
	};

	
	/**获取本地版本号**/
	public static int getVersionCode( Context context ){    
		// Looks up this app's own package.
		return getVersionCode(context,context.getApplicationContext().getPackageName());
	}
	public static int getVersionCode( Context context,String packagename ){    
		PackageManager manager = context.getPackageManager();    
		// Stays 0 if the package is not found, so any server version above 0 would offer the
		// upgrade.
		int versionCode=0;   
		try {      
			PackageInfo info = manager.getPackageInfo(packagename, 0);      
			versionCode = info.versionCode;    
		}catch (PackageManager.NameNotFoundException e) {      
		}    
		return versionCode;
	}
	
	
	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		if(taskid.equals(taskidSysInfo)){
			SysInfoResp response = (SysInfoResp) responseObj;
			checkVersion(response);
		}
	}
	
	
	/**
	 * Any matching broadcast counts as a finished upgrade check.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			beenCheckUpgrade=true;
			gotoLoginActivity();
		}
	};
	
	private void initData(){
		IntentFilter filter = new IntentFilter();
		// Filters on this one custom action string only.
		filter.addAction("dsdsds");
		registerReceiver(finishReceiver, filter);
		
	}
	
	@Override
	public void requestError(String taskid, NetError error) {
		if(taskid.equals(taskidSysInfo)){
			// A "999" error is resent within the limit and returns early; any other code, or an
			// exhausted limit, gives up on the check and moves on to login.
			if("999".equals(error.getCode())&&errorReRequestCount++<5) {
				doCheckUpdate();
				return ;
			}
			else {
				beenCheckUpgrade=true;
				gotoLoginActivity();
			}
		}
		else
		super.requestError(taskid, error);;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	
	/**
	 * Image cache for Volley's ImageLoader, limited to 8 MiB measured in bytes. For example, a
	 * 100x100 ARGB_8888 bitmap is 400 row bytes × 100 rows = 40,000 bytes, so about 209 of them
	 * fit.
	 */
	public class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}

	}

}
