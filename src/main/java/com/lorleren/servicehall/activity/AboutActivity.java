/*
 * Shows the installed version and offers an upgrade. onCreate reads versionCode and versionName
 * and disables the upgrade row, then requests system info. checkVersion enables the row only when
 * the reported version number is greater than versionCode. Tapping the row downloads the APK on a
 * background task and shows a progress dialog fed through uiHandler. When the download completes,
 * the file is handed to the system installer only if its package name and signature set match the
 * installed app. Cancelling stops the downloader and finishes the activity.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.brokeupgrade.DownloadProgressListener;
import com.lorleren.servicehall.brokeupgrade.FileDownloader;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.FactorySysInfoReq;
import com.lorleren.servicehall.net.response.SysInfoResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.youxin.servicehall.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AboutActivity extends BaseActivity{

	
	protected String TAG = getClass().getSimpleName();
	
	private String taskidSysInfo;
	private int versionCode;
	private String versionName;
	private String upgradeUrl;
	private FileDownloader fileDownloader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		showBackButton();
		setTitle(R.string.lable_about);
		
		getVersionInfo(this);
		//检测升级
		findViewById(R.id.about_ll_upgrade).setClickable(false);
        // The row stays disabled unless checkVersion later finds a newer version.
        findViewById(R.id.about_ll_upgrade).setEnabled(false);
		((TextView) findViewById(R.id.tv_current_version)).setText(versionName);
		doCheckUpdate();
	}

	private void doCheckUpdate() {
		FactorySysInfoReq request = new FactorySysInfoReq();
		taskidSysInfo = doRequestNetWork(request, SysInfoResp.class);
	
		
	}
	/**
	 * 对比版本
	 */
	private void checkVersion(SysInfoResp resp) {
		String newVersion = resp.getAndroidVersion();
		int newVersionCode = 0;
		try {
			// A value that does not parse leaves 0, which is never greater than versionCode, so
			// the row stays off. For example, "12" against versionCode 11 enables it.
			newVersionCode = Integer.parseInt(newVersion);
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		if (newVersionCode> versionCode) {
			upgradeUrl = resp.getAndroidLink();
			// 激活可升级button
			findViewById(R.id.about_ll_upgrade).setClickable(true);
	        findViewById(R.id.about_ll_upgrade).setEnabled(true);
			((TextView) findViewById(R.id.tv_newest_version)).setText(getString(R.string.lable_has_new_version));
		}
	}

	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.about_ll_upgrade:
			upgradeSystem();
			break;

		default:
			break;
		}
	}

	private void upgradeSystem() {
		
		// showUpgradingDialog runs right after execute on the main thread. uiHandler also delivers
		// on that thread, so tvProgress is set before any progress message is handled.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Log.i(TAG, "url : "+upgradeUrl);
				File file = new File(Environment.getExternalStorageDirectory() + "/downloads/");
				// Kept in a field so the dialog's cancel button can stop it.
				fileDownloader = new FileDownloader(AboutActivity.this, upgradeUrl, file, 1);
				
				try {
					fileDownloader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int size) {
							Log.i(TAG, "size : " + size);
							// uiHandler displays arg1 as a percentage.
							Message msg = new Message();
							msg.arg1 = size;
							uiHandler.sendMessage(msg);
						}

						@Override
						public void onDownloadComplete(File file) {
							installPackageViaIntent(AboutActivity.this, file);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// onPostExecute shows a failure message in the dialog for this result.
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// A false result means download threw; the null check covers a dialog that never
				// got its view.
				if (!result && tvProgress != null) {
					tvProgress.setText("下载失败");
				}
			}
		}.execute();
		showUpgradingDialog();
	}
	
	private static final String MIME_APK = "application/vnd.android.package-archive";

	/** 
     * 通过隐式意图调用系统安装程序安装APK 
     */ 
    public static void installPackageViaIntent(Context context, File file) { 
            // Returns without any message when the archive fails the check.
            if (!isSignedAsThisApp(context, file)) {
                return;
            }
            Intent intent = new Intent(); 
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            intent.setAction(Intent.ACTION_VIEW); 
             
            Uri uri = Uri.fromFile(file); 
             
            intent.setDataAndType(uri, MIME_APK); 
             
            context.startActivity(intent); 
    }

    private static boolean isSignedAsThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        // Without the archive's package info, signatures and matching package name, the file is
        // rejected before the installed app is consulted.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !pkgName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets ignores order and duplicates. An archive signed with {A,B} matches an
            // installed {B,A} but not {A}.
            return new HashSet<Object>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	private TextView tvProgress ;
	private ProgressBar progressBar;
	Handler uiHandler = new Handler() {
		// Starts at -1 so the first value is always shown; a repeated value is skipped.
		int lastpresent = -1 ;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int size = msg.arg1;
				if (tvProgress != null && lastpresent != size ) {
					tvProgress.setText(size+"%");
					progressBar.setProgress(size);
					lastpresent = size;
				} 
		}
		
	} ;
	
	/**
	 * 显示升级进度条
	 */
	private void showUpgradingDialog() {
		final DialogUtil dialog = new DialogUtil(this);
		View view = inflate(R.layout.layout_downloadprogress);
		tvProgress = (TextView) view.findViewById(R.id.download_tv);
		tvProgress.setMovementMethod(ScrollingMovementMethod.getInstance());
		progressBar = (ProgressBar) view.findViewById(R.id.download_proBar);
		//进度
		progressBar.setProgress(0);
		
		dialog.setMessageView(view);
		// Not cancellable, so the cancel button is the only way out while downloading.
		dialog.setCancelable(false);
		// 升级过程中无“确定”按钮
		dialog.setSureButtonEnable(false);
		dialog.setCancelButtonListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 停止下载
				FileDownloader downloader = fileDownloader;
				if (downloader != null) {
					// Null if the background task has not yet created the downloader.
					downloader.killAllThread();
				}
				dialog.dismiss();
				// 升级取消，无应用执行，直接退出
				finish();
			}
		});
		
		dialog.show();
	}
	
	
	/*
	 * 获取当前程序的版本号
	 */
	public void getVersionInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			String pkgName = context.getApplicationContext().getPackageName();
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback when the package lookup fails.
			versionCode = 0;
			versionName = "v1.0.0";
		}
	}

	
	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		super.requestSuccess(taskid, responseObj);
		// Only the system-info task leads to a version check.
		if (taskid.equals(taskidSysInfo)) {
			SysInfoResp response = (SysInfoResp) responseObj;
			
			checkVersion(response);
		}
	}
	
	@Override
	public void requestError(String taskid, NetError error) {
		super.requestError(taskid, error);
	}
}
