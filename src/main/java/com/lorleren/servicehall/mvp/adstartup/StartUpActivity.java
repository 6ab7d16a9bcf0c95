/*
 * Shows a start-up screen with a two-second countdown, then opens MainActivity no sooner than
 * three seconds after creation. On creation it compares the installed version code with the stored
 * one; on a change it wipes stored preferences but keeps the login name, password and login flag.
 * It can show a cached start-up ad and refresh the ad list from a server request, whose answer
 * arrives in reqeustSuccess. It also holds an upgrade flow: a dialog offers the update, a
 * background CheckThread probes internet access and collects captive-portal parameters into
 * lstACPairMap, Wi-Fi sign-on may follow, and then the APK is downloaded under a progress dialog
 * and handed to the installer. canConnectNet and lstACPairMap are written by the probe thread and
 * read later on the UI thread.
 */
package com.lorleren.servicehall.mvp.adstartup;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.brokeupgrade.FileDownloader;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.AdvertisementInfo;
import com.lorleren.servicehall.eneity.AppUpdateEntity;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CheckNetUtil;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.InstallUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.SignOnWifiHandler;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.CustomDialog;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youxin.servicehall.PermissionsActivity;
import com.youxin.servicehall.PermissionsChecker;
import com.youxin.servicehall.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class StartUpActivity extends BaseActivityNew {

    private UserBusiness mUserBusiness;
    private NetBusinessNew mNetBusinessNew;
    /**
     * timeFront is set in onCreate and timeBehind in gotoMainActivity; their difference is how
     * long the screen has already been shown.
     */
    private long timeFront = 0;
    private long timeBehind = 0;
    /**
     * CheckThread.run uses tryLock. While one probe holds the lock, a second thread skips the
     * probe and never calls its listener.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Filled by the probe from a portal redirect's query string, one pair per key=value piece, and
     * appended to the Wi-Fi sign-on request.
     */
    private List<NameValuePair> lstACPairMap = new ArrayList<NameValuePair>();          //参数
    public static final int NETWORK_CHECK_NET = 1004;
    private boolean canConnectNet = false;                                              //是否可以访问网络

    /**
     * 999 is also what getCurVersion returns when the package lookup fails.
     */
    private int currentVersion = 999;                                                    //当前系统版本号，在清除本地数据都要比较版本号
    // 广告图片
    private ImageView ivStartAD;
    /**
     * Replaced either by the cached list in initADs or by the server list in reqeustSuccess.
     */
    private List<AdvertisementInfo> mListAdInfo = new ArrayList<AdvertisementInfo>();
    // 广告个数记录
    int index;
    // 广告跳转
    private boolean hasShowed = false;
    private TextView tv_skip_to_main;

    private PictureLoader picLoader;

    /**
     * Countdown: onCreate shows "02秒" and posts a message after 1 s. The first message shows "01秒"
     * and posts again. The second finds "01秒", turns the label into a skip button and calls
     * gotoMainActivity, about two seconds after creation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tv_skip_to_main.getText().toString().equals("01秒")) {
                tv_skip_to_main.setText("跳过");
                tv_skip_to_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping starts MainActivity at once, without waiting for the
                        // three-second minimum that gotoMainActivity enforces.
                        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                        finish();

                    }
                });
                canConnectNet = true;
                gotoMainActivity();
            } else {
                tv_skip_to_main.setText("01秒");
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_activity);
        initState(0);
        mPermissionsChecker = new PermissionsChecker(this);
        mUserBusiness = new UserBusiness(mContext);
        mNetBusinessNew = new NetBusinessNew(mContext);

        tv_skip_to_main = findViewById(R.id.tv_skip_to_main);
        tv_skip_to_main.setText("02秒");
        // Recorded before the first countdown message is posted, so gotoMainActivity measures
        // elapsed time from this point.
        timeFront = new Date().getTime();
        handler.sendEmptyMessageDelayed(0, 1000);

        // 检查当前版本和之前安装版本是否一致，如果不一致则清除本地数据，只保留登录信息
        currentVersion = getCurVersion();
        // Any difference, such as after an app upgrade, triggers the wipe below.
        if (currentVersion != SharePreUtil.getInstance().getAppVersionCode()) {
            Log.e("1", "版本不一致，清除本地数据， 当前版本 = " + currentVersion + "之前版本 = " + SharePreUtil.getInstance().getAppVersionCode());
            //跟新app的时候，清除派友圈数据
            CommonUtils.clearPyqData(mContext);

            // The three login values are read before clear() because clear() removes them. The new
            // version code is stored afterwards, so the wipe runs only once per version change.
            String loginAccount = SharePreUtil.getInstance().getUserName();
            String pwd = SharePreUtil.getInstance().getPassword();
            boolean needLogin = SharePreUtil.getInstance().getHasLogin();
            SharePreUtil.getInstance().clear();
            SharePreUtil.getInstance().setHasLogin(needLogin);
            SharePreUtil.getInstance().setUserName(loginAccount);
            SharePreUtil.getInstance().setPassword(pwd);
            SharePreUtil.getInstance().setAppVersionCode(currentVersion);
        }
    }

    private void initADs() {

        // 首先展示本地数据
        if (!TextUtils.isEmpty(SharePreUtil.getInstance().getStartAdsData())) {
            // The cached value is a JSON array string, parsed into AdvertisementInfo objects.
            List<AdvertisementInfo> localAds = new ArrayList<AdvertisementInfo>(JSONArray.parseArray(SharePreUtil.getInstance().getStartAdsData(), AdvertisementInfo.class));
            if (localAds.size() > 0) {
                mListAdInfo.clear();
                mListAdInfo.addAll(localAds);
                // Example with 3 cached ads: a stored index of 2 shows ad 2 and saves 3. On the
                // next launch 3 is not below 3, so index resets to 0; if the ad switch preference
                // is on, SplashActivity is opened instead, otherwise ad 0 is shown and 1 is saved.
                index = SharePreUtil.getInstance().getCurrentIndex();
                if (index < localAds.size()) {
                    loadADPic(Utils.getImageUrl(localAds.get(index).getImageurl()), ivStartAD);
                    index++;
                } else {
                    index = 0;
                    if (SharePreUtil.getInstance().getAdSwitchValue()) {
                        startActivity(new Intent(StartUpActivity.this, SplashActivity.class));
                    } else {
                        loadADPic(Utils.getImageUrl(localAds.get(index).getImageurl()), ivStartAD);
                        index++;
                    }
                }
                // The event label uses index after the increment, so showing list item 0 reports
                // 1. In the SplashActivity branch it reports 0.
                Map<String, String> eventAgentMap = new HashMap<>();
                eventAgentMap.put("启动广告展示", "广告" + index);
                TongjiParams.umengClickStartADV(mContext, eventAgentMap);
                SharePreUtil.getInstance().setCurrentIndex(index);
            }
        }
        // 再去服务器上拉取最新数据，跟现在的数据进行对比
        getAdvertise();
    }

    /**
     * The image view is clickable only once its image has finished loading; it stays unclickable
     * while loading and after a failure.
     */
    private void loadADPic(String imageUrl, final ImageView iv) {
        picLoader.displayImage(imageUrl, iv, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                iv.setClickable(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                iv.setClickable(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                iv.setClickable(true);
            }
        });
    }

    /**
     * Waits out the rest of a 3000 ms minimum. Example: a call 2100 ms after onCreate posts the
     * launch with a 900 ms delay. Both paths check isOnTop, so nothing launches once onStop has
     * run; onRestart covers that case.
     */
    private void gotoMainActivity() {
        timeBehind = new Date().getTime();
        long timeDiffer = timeBehind - timeFront;
        if (timeDiffer < 3000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOnTop) {
                        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }, 3000 - timeDiffer);
        } else {
            if (isOnTop) {
                startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 请求码

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so revoking the permission while the app is in the background
        // sends the user back through PermissionsActivity.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码1表示权限被拒绝
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * Runs one reachability probe off the UI thread and reports ONLINE or OFFLINE to the listener
     * on the UI thread.
     */
    public class CheckThread extends Thread {
        private SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener;

        public CheckThread(SignOnWifiHandler.OnCheckNetCompleteListener onCompleteListener) {
            onCheckNetCompleteListener = onCompleteListener;
        }

        /**
         * Returns true only for a 200 response whose non-empty body is not a script redirect, or
         * for a 301/302 response whose Location is not recognised by
         * CheckNetUtil.isYourWiFiLocation. Every other outcome, including any exception, returns
         * false. Redirects are turned off so that 3xx responses can be inspected here.
         */
        public boolean testCanConnectInternet() {
            boolean bRet = false;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet();
                URI uri = URI.create(CheckNetUtil.getConnectWebsite());
                httpGet.setURI(uri);

                HttpParams httpParams = httpClient.getParams();
                httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
                httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
                httpParams.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                if (httpResponse != null) {
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String httpEntity = EntityUtils.toString(httpResponse.getEntity());
                        if (!TextUtils.isEmpty(httpEntity)) {
                            if (httpEntity.startsWith("<script>self.location.href='") || httpEntity.startsWith("<script>top.self.location.href='")) {
                                String startStrip = "?";
                                int indexStart = httpEntity.indexOf(startStrip);

                                String endStrip = "'</script>";
                                int indexEnd = httpEntity.lastIndexOf(endStrip);
                                httpEntity = httpEntity.substring(indexStart + 1, indexEnd);

                                String[] array = httpEntity.split("&");
                                lstACPairMap.clear();
                                for (int i = 0; i < array.length; i++) {
                                    String strTemp = array[i];
                                    // The limit of 2 keeps any '=' inside a value. A piece without
                                    // '=' yields one element, so keyValue[1] throws and that piece
                                    // is only logged.
                                    String[] keyValue = strTemp.split("=", 2);

                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(keyValue[0], keyValue[1]));
                                    } catch (Exception ex) {
                                        LogUtils.e("" + ex.getMessage());
                                    }
                                }
                            } else {
                                bRet = true;
                            }
                        }
                    } else if ((httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) || (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY)) {
                        // 判断是wifi Portal 认证还是有线Portal认证，还是途中被拦截--start
                        String httpEntity = getRedirectUrl(httpResponse);
                        if (!TextUtils.isEmpty(httpEntity)) {
                            // 处理WiFi的Portal认证
                            if (CheckNetUtil.isYourWiFiLocation(httpEntity)) {
                                String startStrip = "?";
                                int indexStart = httpEntity.indexOf(startStrip);
                                // Takes everything after the first "?". If there is no "?",
                                // indexOf gives -1 and the whole location is parsed.
                                httpEntity = httpEntity.substring(indexStart + 1);

                                String[] array = httpEntity.split("&");
                                lstACPairMap.clear();
                                for (int i = 0; i < array.length; i++) {
                                    String strTemp = array[i];
                                    String[] keyValue = strTemp.split("=", 2);

                                    try {
                                        lstACPairMap.add(new BasicNameValuePair(keyValue[0], keyValue[1]));
                                    } catch (Exception uex) {
                                        LogUtils.e("" + uex.getMessage());
                                    }
                                }
                            }
                            // 处理非WiFi的Portal认证
                            else {
                                bRet = true;
                            }
                        }
                        // 判断是wifi Portal 认证还是有线Portal认证，还是途中被拦截--end
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Runs on every path, including after an exception, so the client's connections
                // are always released.
                httpClient.getConnectionManager().shutdown();
            }

            return bRet;
        }

        @Override
        public void run() {
            // The result is stored in the shared canConnectNet before the listener is posted, so
            // the listener and later code read the same value.
            if (lock.tryLock()) {
                canConnectNet = testCanConnectInternet();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckNetCompleteListener.checkNetStatus(canConnectNet ? NetUtil.STATUS_ONLINE : NetUtil.STATUS_OFFLINE);
                    }
                });
                lock.unlock();
            }
        }

    }

    /**
     * Matches the header name case-insensitively and returns the first match, or null when no
     * Location header exists.
     */
    private String getRedirectUrl(HttpResponse httpResponse) {
        String strRet = null;
        Header[] headers = httpResponse.getAllHeaders();
        Header header = null;
        for (int i = 0; i < headers.length; i++) {
            header = headers[i];
            if ("location".equalsIgnoreCase(header.getName())) {
                strRet = header.getValue();
                break;
            }
        }

        return strRet;
    }

    private AppUpdateEntity updateInfo;
    CustomDialog dialog1;
    private DialogUtil dialog2;

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean isOnTop = true;

    /**
     * Coming back after the screen was stopped goes straight to MainActivity, because onStop
     * cleared isOnTop and any pending delayed launch was suppressed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that a delayed launch from gotoMainActivity does nothing while the activity
        // is in the background.
        isOnTop = false;
    }

    private void getAdvertise() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("oclass", "ACTIVITY"));
        // Request code 100141 routes the answer, through the inherited baseHandler, to the 100141
        // case of reqeustSuccess.
        mUserBusiness.getAdvertise(100141, pairs, baseHandler);
    }

    public void add3MinutesForUpdate(OnRequestComplete onRequestComplete) {
        ArrayList<NameValuePair> lstData = new ArrayList<NameValuePair>();
        mUserBusiness.add3MinutesForUpdate(lstData, onRequestComplete);
    }

    /**
     * Combines the stored credentials and the Wi-Fi MAC with the portal pairs collected by the
     * last probe, so it needs a probe to have filled lstACPairMap first.
     */
    private void signOnForWifi(OnRequestComplete onRequestComplete) {
        List<NameValuePair> signInPairs = new ArrayList<>();
        signInPairs.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
        signInPairs.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
        signInPairs.add(new BasicNameValuePair("yapmac", NetUtil.getMacForWifi()));
        signInPairs.addAll(lstACPairMap);
        mNetBusinessNew.onekeyToNet(signInPairs, onRequestComplete);
    }


    //弹出跟新版本dialog
    private void showUpdateDialog(final AppUpdateEntity updateEntity) {

        // For a mandatory update the message gets a warning prefix; off Wi-Fi a mobile-data notice
        // is appended as well.
        String title = "有新版本：" + updateEntity.getVersion();
        String content = updateEntity.getContent();
        if (updateEntity.getMustupdate()) {            //是否是强制跟新
            content = "本次版本必须更新,否则将不能继续使用!\n" + content;
        }
        String leftButton = "下次再说";
        if (!NetUtil.isWifi()) {
            content = content + "\n" + "您当前连接的是移动网络，更新会产生流量！";
        }
        dialog1 = new CustomDialog(mContext,
                updateEntity.getMustupdate(), title, content, leftButton, "立即更新", "忽略此版本");
        dialog1.setCanceledOnTouchOutside(false);  //点击阴影不消失对话框
        dialog1.setCancelable(false);    //点击返回键不能返回
        dialog1.setOnLeftBtnClickListener(new CustomDialog.OnLeftBtnClickListener() {
            @Override
            public void clickLeft() {
                // For a mandatory update, declining closes the app instead of continuing.
                if (updateEntity.getMustupdate()) {
                    finish();
                } else {
                    canGoNextActivty = true;
                    gotoMainActivity();
                }
            }
        });
        // 右边的按钮
        dialog1.setOnRightBtnClickListener(new CustomDialog.OnRightBtnClickListener() {
            @Override
            public void clickRight() {
                // Probes first. When online, it downloads directly. Otherwise, on Wi-Fi with the
                // SSID named below and a stored login, it extends the session; results 1 or 2 lead
                // to sign-on, and a sign-on result of 1 starts the download, while any other
                // sign-on result does nothing. All other cases show the failure dialog.
                dialog1.dismiss();
                checkNet(new SignOnWifiHandler.OnCheckNetCompleteListener() {
                    @Override
                    public void checkNetStatus(int status) {
                        if (status == NetUtil.STATUS_ONLINE) {  //在线
                            upgradeSystem(getDownloadurl(updateEntity.getDownloadurl()));
                        } else if (NetUtil.isWifi() && NetUtil.getCurrentSSID().equalsIgnoreCase("Your-WiFi")) {    //当前是wifi连接状态
                            if (SharePreUtil.getInstance().getHasLogin()) {
                                //先触发一下,三分钟在线的保证
                                add3MinutesForUpdate(new OnRequestComplete() {
                                    @Override
                                    public void onRequestSuccess(SimpleJsonData data) {
                                        if (data.getResult() == 1 || data.getResult() == 2) {
                                            signOnForWifi(new OnRequestComplete() {
                                                @Override
                                                public void onRequestSuccess(SimpleJsonData data) {
                                                    if (data.getResult() == 1) {
                                                        canConnectNet = true;
                                                        upgradeSystem(getDownloadurl(updateEntity.getDownloadurl()));
                                                    }
                                                }
                                            });
                                        } else {
                                            showCkeckUpdateFailedDialog();
                                        }
                                    }
                                });
                            } else {
                                showCkeckUpdateFailedDialog();
                            }
                        } else {
                            showCkeckUpdateFailedDialog();
                        }
                    }
                });


            }
        });
        //中间的按钮
        dialog1.setOnMiddleBtnClickListener(new CustomDialog.OnMiddleBtnClickListener() {
            @Override
            public void clickMiddle() {
                // Stores this version code as the ignored one, then continues to the main screen.
                SharePreUtil.getInstance().setHulueCode(updateEntity.getCode());
                canGoNextActivty = true;
                gotoMainActivity();
            }
        });
        if (!dialog1.isShowing()) {
            dialog1.show();
        }
    }

    // 多个下载地址以",;,"分隔时随机选取一个
    public String getDownloadurl(String url) {
        try {
            if (url.indexOf(",;,") <= 0) {
                return url;
            }
            String[] url_sz = url.split(",;,");
            double nLine = Math.random() * url_sz.length;
            return url_sz[(int) nLine];
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private void showCkeckUpdateFailedDialog() {
        // Both buttons close the activity; this dialog cannot be dismissed by touching outside it
        // or by pressing back.
        CustomDialog dialog = new CustomDialog(mContext, true, "温馨提示", "网络错误，升级失败！\n请连接Your-WiFi或者其他可用网络进行升级。", "取消", "确定", "");
        dialog.setCanceledOnTouchOutside(false);  //点击阴影不消失对话框
        dialog.setCancelable(false);    //点击返回键不能返回
        dialog.show();
        dialog.setOnLeftBtnClickListener(new CustomDialog.OnLeftBtnClickListener() {
            @Override
            public void clickLeft() {
                finish();
            }
        });
        dialog.setOnRightBtnClickListener(new CustomDialog.OnRightBtnClickListener() {
            @Override
            public void clickRight() {
                finish();
            }
        });
    }

    private boolean flag = true;

    /**
     * Reads versionCode from PackageManager; the 999 fallback matches the field default.
     */
    private int getCurVersion() {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 999;
        }
    }

    private HttpHandler<File> httpHandler;
    //----------------------------
    private DownloadManager downloadManager;
    private long mTaskId;
    private final static String MIME_APK = "application/vnd.android.package-archive";

    /**
     * Shows the progress dialog while flag is set, then checks the network again through NetUtil
     * before starting the InstallUtils download.
     */
    private void upgradeSystem(final String url) {
        // 弹出对话框进行下载提示
        if (flag) {
            showUpgradingDialog();
        }
        LogUtils.e("url=" + url);
        // 首先判断网络能否联通，然后才去下载，不然功能形同虚设
        NetUtil.checkNet(this, new SignOnWifiHandler.OnCheckNetCompleteListener() {
            @Override
            public void checkNetStatus(int status) {
                if (status == NetUtil.STATUS_ONLINE) {  //在线
                    new InstallUtils(StartUpActivity.this, url, "yourwifi", new InstallUtils.DownloadCallBack() {

                        @Override
                        public void onStart() {
                            LogUtils.e("InstallUtils---onStart");
                        }

                        @Override
                        public void onComplete(String path) {
                            LogUtils.e("InstallUtils---onComplete:" + path);
                            // Installs the file that InstallUtils reports, not the path passed to
                            // onComplete.
                            installPackageViaIntent(StartUpActivity.this,InstallUtils.getFile());
                            tvProgress.setText("100%");

                        }

                        @Override
                        public void onLoading(long total, long current) {

                            // The percentage is computed in long arithmetic before the int cast.
                            // Example: total 2,000,000 and current 500,000 give 25, which drives
                            // both the label and the bar.
                            size = (int) (current * 100 / total);
                            LogUtils.e("InstallUtils----onLoading:-----total:" + total + ",current:" + current);
                            LogUtils.e(size);
                            tvProgress.setText(String.valueOf(size) + "%");
                            progressBar.setProgress(size);


                        }
                        @Override
                        public void onFail(Exception e) {
                            LogUtils.e("InstallUtils---onFail:" + e.getMessage());
                            Toast.makeText(mContext,"安装失败:" + e.toString(),Toast.LENGTH_SHORT).show();
                        }
                    }).downloadAPK();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("没有可用网络");
                        }
                    });
                }
            }
        });


    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the installer from any Context, not only an Activity.
     */
    public static void installPackageViaIntent(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), MIME_APK);
        context.startActivity(intent);

    }


    //----------------------
    private void downloadAPK(String url, String fileName) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);  //漫游网络是否可以下载
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);  //设置文件类型，可以在下载结束后自动打开该文件
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir("/download/", fileName);

        // 将下载请求加入下载队列
        downloadManager = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
        // 加入下载队列后会给该任务返回一个long型的id，
        // 通过该id可以取消任务，重启任务、获取下载的文件等等
        mTaskId = downloadManager.enqueue(request);

        // 注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // 广播监听下载的各个状态
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }

    };

    // 检查下载状态
    private void checkDownloadStatus() {
        // Only the row for mTaskId is read. If the query returns no row, nothing happens.
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);

        if (c.moveToFirst()) {

            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            // PAUSED and PENDING have no break: a paused status logs all three messages, a pending
            // one the last two, before the break under RUNNING.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:

                    Log.e("1", ">>>下载暂停");

                case DownloadManager.STATUS_PENDING:

                    Log.e("1", ">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    Log.e("1", ">>>正在下载");
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:

                    Log.e("1", ">>>下载完成");

                    // Installs the file named yxwx in the public Downloads directory.
                    String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String APK_NAME = "yxwx";

                    String path = absolutePath + File.separator + APK_NAME;

                    // 下载完成，安装apk
                    installAPK(new File(path));

                    break;

                case DownloadManager.STATUS_FAILED:

                    Log.e("1", ">>>下载失败");

                    break;

            }
        }
    }

    // 下载到本地后执行安装
    protected void installAPK(File file) {
        // Returns silently when the file is missing, so no installer is shown.
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                MIME_APK);

        // 在非Activity的Context中开启activity必须设置flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }


    /**
     * Each call starts a new thread; the lock in CheckThread decides whether it actually probes.
     */
    private void checkNet(SignOnWifiHandler.OnCheckNetCompleteListener onCheckNetCompleteListener) {
        new CheckThread(onCheckNetCompleteListener).start();
    }

    //---------------------------------------------------------------
    private TextView tvProgress;
    private ProgressBar progressBar;

    private int size;

    /**
     * The progress dialog cannot be cancelled with back and its confirm button is disabled, so its
     * cancel button is the only way out. That button stops any active downloader and handler, then
     * closes the activity.
     */
    private void showUpgradingDialog() {
        dialog2 = new DialogUtil(StartUpActivity.this);//设置对话框的布局

        View v = inflate(R.layout.layout_downloadprogress);
        tvProgress = (TextView) v.findViewById(R.id.download_tv);
        // 设置滚动播放
        tvProgress.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) v.findViewById(R.id.download_proBar);
        progressBar.setProgress(0);
        dialog2.setMessageView(v);
        dialog2.setCancelable(false);
        dialog2.setSureButtonEnable(false);

        // 设置取消按钮点击事件：停止下载并退出
        dialog2.setCancelButtonListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileDownloader != null) {
                    fileDownloader.killAllThread();
                }
                if (httpHandler != null) {
                    httpHandler.cancel();
                }
                dialog2.dismiss();
                finish();
            }
        });

        if (!dialog2.isShowing()) {
            dialog2.show();
        }
    }

    private FileDownloader fileDownloader;

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that the dialog window does not outlive its
        // activity.
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
        switch (requestCode) {

            case 100141:
                // The raw JSON string is compared with the cache, so an identical answer changes
                // nothing. A non-empty list is cached and shown, picking nextInt(size), an index
                // from 0 to size-1. An empty list clears the cache string.
                if (!SharePreUtil.getInstance().getStartAdsData().equals(data.getRows())) {     //接口返回和本地数据不一致
                    List<AdvertisementInfo> resultAd = new ArrayList<AdvertisementInfo>(JSONArray.parseArray(data.getRows(), AdvertisementInfo.class));
                    if (resultAd.size() > 0) {
                        SharePreUtil.getInstance().setStartAdsData(data.getRows());
                        // 用新的广告列表替换本地列表，并随机展示一张
                        mListAdInfo.clear();
                        mListAdInfo.addAll(resultAd);
                        loadADPic(Utils.getImageUrl(resultAd.get(new Random().nextInt(resultAd.size())).getImageurl()), ivStartAD);
                    } else {
                        SharePreUtil.getInstance().setStartAdsData("");
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back does not leave the start-up screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean canGoNextActivty = false;
}
