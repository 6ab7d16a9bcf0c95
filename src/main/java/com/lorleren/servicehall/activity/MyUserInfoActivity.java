/*
 * Shows the signed-in user's profile and lets the user edit it. On creation it asks the circle
 * business layer for the profile record, and reqeustSuccess fills the views from it and caches it
 * in SharePreUtil. Tapping a row opens an edit screen under result code 1001, opens the address
 * list, or loads provinces for a hometown picker whose choice comes back as the "user_check_area"
 * broadcast. A new avatar goes through a permission request, a source dialog, the camera or
 * gallery, a crop, then an upload on a worker thread whose outcome reaches a Handler as message
 * 100069. imageUri and cropImageUri link these steps and are saved across activity recreation.
 */
package com.lorleren.servicehall.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.BitmapUtil;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.PhotoUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.PostFilesUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.EditDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youxin.servicehall.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息Actvity
 */
public class MyUserInfoActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * Filled by showData; tvYouxinNum and tvBelongFac have no tappable row and are display only.
     */
    private TextView tvTrueName, tvYouxinNum, tvUserSex, tvHomeTown, tvBelongFac, tvUserSign, tvAddress;
    private ImageView ivUserHead;
    /**
     * Each row is wired to onClick in initViews; llHomeTown also has a long-click handler that
     * edits server addresses.
     */
    private LinearLayout llUserHead, llTrueName, llUserSex, llHomeTown, llUserSign, llAddress;

    /**
     * Built in onCreate with app_logo_square as its first argument; it draws the avatar both in
     * showData and after an upload.
     */
    private PictureLoader loader;
    /**
     * Stays null until the first query, broadcast or 1003 result supplies a record; most row taps
     * do nothing while it is null.
     */
    private PyqUserInfo mPyqUserInfo;
    private UserBusiness mUserBusiness;
    private CircleBusinessNew mCircleBusinessNew;

    private MaterialRefreshLayout mrlLayout;

    private ImageView photo;//头像
    /**
     * 拍照生成的原图
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * 剪切后的图
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Set by takePhoto before the camera starts and read when the camera result arrives, so it is
     * saved in onSaveInstanceState in case the activity is recreated in between.
     */
    private Uri imageUri;//原图的Uri地址
    private Uri cropImageUri;//裁剪后图的Uri地址
    /**
     * These three codes tell the photo results apart in onActivityResult; the edit screens use
     * 1001 instead.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * Makes only the first successful-network query show the loading dialog; later pull-to-refresh
     * queries rely on the refresh indicator.
     */
    private boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the URIs saved by onSaveInstanceState; without this a recreated activity would
        // have a null imageUri when the camera result asks for the crop.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
            cropImageUri = savedInstanceState.getParcelable("crop_image_uri");
        }
        setContentView(R.layout.activity_my_usercenter);
        setTitleText("个人信息");
        initViews();
        // The loader is created before queryPyqUserInfo because the query's result path draws the
        // avatar through it.
        loader = new PictureLoader(R.drawable.app_logo_square, 0);
        mUserBusiness = new UserBusiness(mContext);
        mCircleBusinessNew = new CircleBusinessNew(mContext);
        // Registered here and unregistered in onDestroy, so hometown updates are handled only
        // while this activity exists.
        initBroadcast();
        queryPyqUserInfo();
    }

    private void initViews() {
        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);

        tvTrueName = (TextView) findViewById(R.id.tvTrueName);
        tvYouxinNum = (TextView) findViewById(R.id.tvYouxinNum);
        tvUserSex = (TextView) findViewById(R.id.tvUserSex);
        tvHomeTown = (TextView) findViewById(R.id.tvHomeTown);
        tvBelongFac = (TextView) findViewById(R.id.tvBelongFac);
        tvUserSign = (TextView) findViewById(R.id.tvUserSign);

        ivUserHead = (ImageView) findViewById(R.id.ivUserHead);
        tvAddress = (TextView) findViewById(R.id.tvAddress);

        llUserHead = (LinearLayout) findViewById(R.id.llUserHead);
        llTrueName = (LinearLayout) findViewById(R.id.llTrueName);
        llUserSex = (LinearLayout) findViewById(R.id.llUserSex);
        llHomeTown = (LinearLayout) findViewById(R.id.llHomeTown);
        llUserSign = (LinearLayout) findViewById(R.id.llUserSign);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);

        llUserHead.setOnClickListener(this);
        llTrueName.setOnClickListener(this);
        llUserSex.setOnClickListener(this);
        llHomeTown.setOnClickListener(this);
        llUserSign.setOnClickListener(this);
        llAddress.setOnClickListener(this);

        // Pull-to-refresh reruns the profile query; reqeustSuccess or reqeustFailure later stops
        // the indicator.
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                queryPyqUserInfo();
            }
        });

        // Long-press opens a dialog prefilled with the stored other-host URL; returning true
        // consumes the press so the ordinary click handler does not run as well.
        llHomeTown.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final EditDialog eitDialog = new EditDialog(mContext, "其他服务器", SharePreUtil.getInstance().getOtherHostUrl(), "取消", "确定");
                eitDialog.show();
                eitDialog.setOnRightBtnClickListener(new EditDialog.OnRightBtnClickListener() {

                    @Override
                    public void clickRight(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            SharePreUtil.getInstance().setBaseServerUrl(content.startsWith("http://") ? content : "http://" + content);
                            SharePreUtil.getInstance().setBasePicServerUrl(content.startsWith("http://") ? content : "http://" + content);
                            SharePreUtil.getInstance().setIsChangeUrl(true);
                            // The static constants are updated too so later requests in this
                            // process use the new host at once; both take the base server URL just
                            // stored.
                            Constants.NEW_HOST_URL = SharePreUtil.getInstance().getBaseServerUrl();
                            Constants.PICTURE_HOST_URL = SharePreUtil.getInstance().getBaseServerUrl();
                        }
                    }
                });
                return true;
            }
        });
    }

    private void initBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("user_check_area");
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Carries the record in extra "arg1"; the held record is replaced and the whole screen is
     * redrawn from it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("user_check_area")) {
                mPyqUserInfo = (PyqUserInfo) intent.getSerializableExtra("arg1");
                showData(mPyqUserInfo);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUserHead:
                showPicChooseView();
                break;
            // The name, sex and signature rows all send a field label in "arg1" and the current
            // record in "arg2" under code 1001; onActivityResult matches the same labels to know
            // which field came back.
            case R.id.llTrueName:
                if (mPyqUserInfo != null) {
                    Intent intent = new Intent(mContext, MyEditUserInfoActivity.class);
                    intent.putExtra("arg1", "名字");
                    intent.putExtra("arg2", mPyqUserInfo);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.llUserSex:
                if (mPyqUserInfo != null) {
                    Intent intent = new Intent(mContext, MyEditUserInfoActivity.class);
                    intent.putExtra("arg1", "性别");
                    intent.putExtra("arg2", mPyqUserInfo);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.llHomeTown:
                // Hometown can be chosen only once: a province already set, or no record loaded
                // yet, gives the contact-support toast; otherwise the province list is requested
                // under 100067.
                if (mPyqUserInfo == null || !TextUtils.isEmpty(mPyqUserInfo.getPyq_user_provience())) {
                    ToastUtil.showToast("您已经修改过家乡信息，如真需修改，可联系客服！");
                } else {
                    queryAllProvince();
                }
                break;
            case R.id.llUserSign:
                if (mPyqUserInfo != null) {
                    Intent intent = new Intent(mContext, MyEditUserInfoActivity.class);
                    intent.putExtra("arg1", "个性签名");
                    intent.putExtra("arg2", mPyqUserInfo);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.llAddress:
                if (mPyqUserInfo != null) {
                    startActivity(new Intent(mContext, MyAddressListActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
        outState.putParcelable("crop_image_uri", cropImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo codes are handled in the first block and edit results in the second; a cancelled
        // result returns between them, and a result that is neither OK nor CANCELED matches
        // neither block.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST://拍照完成回调

                    // The camera output at imageUri becomes the crop input; the crop is square
                    // (1:1) at 480 by 480 and is written to fileCropUri.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, fileUri, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);

                    break;
                case CODE_GALLERY_REQUEST://访问相册完成回调

                    if (Tools.hasSDCard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri=Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {//适配android 7.0

                            newUri = FileProvider.getUriForFile(this, "com.MainActivity.provider",
                                    new File(newUri.getPath()));

                        }
                        PhotoUtils.cropImageUri(this, this.fileUri, newUri, cropImageUri
                               , 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    } else {
                        Toast.makeText(this, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // The cropped image is read back, rewritten to the fixed crop file, and
                    // uploaded only if that file exists after the save.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        BitmapUtil.saveBitmap2File(bitmap, fileCropUri.getAbsolutePath());
                        if (fileCropUri.exists()) {
                            updateHead(fileCropUri);
                        }
                    }
                    break;

            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Model and view are both updated from the returned label and value, so the
                    // screen matches without another query.
                    String key = data.getStringExtra("arg1");
                    String value = data.getStringExtra("arg2");
                    if (key.equals("性别")) {
                        mPyqUserInfo.setPyq_user_sex(value);
                        tvUserSex.setText(mPyqUserInfo.getPyq_user_sex());
                    } else if (key.equals("名字")) {
                        mPyqUserInfo.setPyg_user_truename(value);
                        tvTrueName.setText(mPyqUserInfo.getPyg_user_truename());
                    } else if (key.equals("个性签名")) {
                        mPyqUserInfo.setPyq_user_gxqm(value);
                        tvUserSign.setText(mPyqUserInfo.getPyq_user_gxqm());
                    }
                    break;
                case 1003:
                    // A record returned under 1003 replaces the held one and redraws every field;
                    // a null extra leaves the screen as it was.
                    PyqUserInfo pyqUserInfo = (PyqUserInfo) data.getSerializableExtra("arg1");
                    if (pyqUserInfo != null) {
                        mPyqUserInfo = pyqUserInfo;
                        showData(mPyqUserInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData dataObject) {
        // Results of the queries issued in this class come back here under the codes they were
        // sent with.
        switch (requestCode) {
            case 100065:
                // The record is cached only when parsing yields one, but finishRefresh runs either
                // way so the pull indicator always stops.
                mPyqUserInfo = JSON.parseObject(dataObject.getData(), PyqUserInfo.class);
                if (mPyqUserInfo != null) {
                    showData(mPyqUserInfo);
                    SharePreUtil.getInstance().setPyqUserInfo(mPyqUserInfo);
                }
                mrlLayout.finishRefresh();
                break;
            case 100067:
                if (!TextUtils.isEmpty(dataObject.getRows())) {
                    // The parsed list is copied into an ArrayList, which is Serializable, so it
                    // can travel as an intent extra to the province picker.
                    List<ProvinceInfo> list = new ArrayList<>(JSONArray.parseArray(dataObject.getRows(), ProvinceInfo.class));
                    startActivity(new Intent(mContext, PyqCheckProvinceActivity.class).putExtra("arg1", (java.io.Serializable) list));
                } else {
                    ToastUtil.showToast("暂无数据");
                }
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData dataObject) {
        // Every failed request stops the refresh indicator; nothing else is undone here.
        mrlLayout.finishRefresh();
    }

    private void showData(PyqUserInfo mPyqUserInfo) {
        loader.displayImage(Utils.getImageUrl(mPyqUserInfo.getPyq_user_headimage()), ivUserHead);
        // Spaces are removed from the real name, e.g. "Li Ming" shows as "LiMing".
        tvTrueName.setText(mPyqUserInfo.getPyg_user_truename().replace(" ", ""));
        tvYouxinNum.setText(mPyqUserInfo.getPyq_user_username());
        tvUserSex.setText(mPyqUserInfo.getPyq_user_sex());
        // Hometown text: province "A" and city "B" give "A B"; province only gives "A " with a
        // trailing space; city only gives "B"; neither gives an empty string.
        String address = "";
        if (!TextUtils.isEmpty(mPyqUserInfo.getPyq_user_provience())) {
            address = address + mPyqUserInfo.getPyq_user_provience() + " ";
        }
        if (!TextUtils.isEmpty(mPyqUserInfo.getPyq_user_city())) {
            address = address + mPyqUserInfo.getPyq_user_city();
        }
        tvHomeTown.setText(address);
        tvBelongFac.setText(mPyqUserInfo.getPyq_user_factoryname());
        tvUserSign.setText(mPyqUserInfo.getPyq_user_gxqm());
    }

    //查询用户信息
    private void queryPyqUserInfo() {
        // With no network both refresh animations are stopped so a pull does not spin forever.
        // isFirstTime is cleared only after this check, so a first attempt without network still
        // leaves the loading dialog for the next try.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            mrlLayout.finishRefreshLoadMore();
            mrlLayout.finishRefresh();
            return;
        }
        if (isFirstTime) {
            showLoading("加载中...");
        }
        isFirstTime = false;
        ArrayList<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        // The request carries no parameters; its result arrives in reqeustSuccess as 100065.
        mCircleBusinessNew.queryPyqUserInfo(100065, paramsValue, baseHandler);
    }

    //查询所有省份信息
    private void queryAllProvince() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        // The loading dialog is shown on every province query, unlike the profile query.
        showLoading("加载中...");
        ArrayList<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        mUserBusiness.queryAllProvince(100067, paramsValue, baseHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initBroadcast.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void reloadData() {

    }

    /**
     * 登录接口
     */
    public void doLogin(OnRequestComplete mListener) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        // Sends the stored username and password with pushtype "2"; the reply goes to mListener
        // rather than to reqeustSuccess.
        showLoading("加载中...");
        List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
        paramsValue.add(new BasicNameValuePair("username", SharePreUtil.getInstance()
                .getUserName()));
        paramsValue.add(new BasicNameValuePair("password", SharePreUtil.getInstance()
                .getPassword()));
        paramsValue.add(new BasicNameValuePair("pushtype", "2"));//推送类型
        mUserBusiness.doLogin(paramsValue, mListener);
    }

    //选择头像
    public void showPicChooseView() {
        // requestEach asks for all three permissions at once. A one-element array is used because
        // the anonymous consumer cannot assign a captured local variable.
        RxPermissions rxPermissions = new RxPermissions(this);
        // One answer comes for each permission; the dialog opens on the first one granted.
        final boolean[] shown = {false};
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (!shown[0]) {
                                shown[0] = true;
                                DialogUtil.showImageSourceDialog(MyUserInfoActivity.this, mChoiceImageSourceListener);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.showToast("获取权限失败，请点击重试");
                        } else {
                            ToastUtil.showToast("拒绝权限，可能会影响正常使用，请前往APP应用设置中打开此权限");
                        }
                    }
                });
    }

    /**
     * Routes the source dialog's two choices to the camera path or the gallery path.
     */
    DialogUtil.OnChoiceImageSourceListener mChoiceImageSourceListener = new DialogUtil.OnChoiceImageSourceListener() {
        @Override
        public void clickPhotograph() {
            takePhoto();
        }

        @Override
        public void clickAlbum() {
            getPhoto();
        }
    };

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        if (Tools.hasSDCard()) {
            if (Build.VERSION.SDK_INT>=24){//适配android 7.0
                imageUri = FileProvider.getUriForFile(this, "com.youxin.servicehall.fileprovider", fileUri);
            }else{
                imageUri = Uri.fromFile(fileUri);
            }
            PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
        } else {
            Toast.makeText(this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            Log.e("asd", "设备没有SD卡");
        }
    }

    /**
     * 从相册中获取图片
     */
    public void getPhoto() {
        // The chosen image comes back as CODE_GALLERY_REQUEST, and onActivityResult reads it from
        // the result intent's data Uri.
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);

    }

    /**
     * 上传头像
     *
     * @param upFile 文件
     */
    private void updateHead(final File upFile) {

        // The network check runs on the main thread; the upload itself runs on a new thread
        // because network I/O on the main thread throws NetworkOnMainThreadException.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Map<String, File> uploadFiles = new HashMap<>();

                    // The form has no text fields; the single file is keyed by its own name and
                    // sent with the stored session.
                    uploadFiles.put(upFile.getName(), upFile);
                    String sendResult = PostFilesUtil.changeHead(Constants.NEW_HOST_URL
                                    + "/rest/v1/pyqquanzi/replaceUserHeadImage", map, uploadFiles,
                            SharePreUtil.getInstance().getSession());
                    Log.e("1", "sendResult == " + sendResult);
                    // A JSON reply is passed on as parsed. A non-JSON reply or an IOException is
                    // turned into a local result 999 with an upload-failed message, so both cases
                    // reach the handler as message 100069.
                    if (Utils.isJson(sendResult)) {
                        SimpleJsonData dataObject = JSON.parseObject(sendResult,
                                SimpleJsonData.class);
                        Bundle dataargs = new Bundle();
                        dataargs.putSerializable("resultData", dataObject);

                        Message msg = new Message();
                        msg.what = 100069;
                        msg.setData(dataargs);
                        handler.sendMessage(msg);
                    } else {
                        SimpleJsonData dataObject = new SimpleJsonData();
                        dataObject.setMessage("上传失败");
                        dataObject.setResult(999);

                        Bundle dataargs = new Bundle();
                        dataargs.putSerializable("resultData", dataObject);

                        Message msg = new Message();
                        msg.what = 100069;
                        msg.setData(dataargs);
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    Log.e("1", "IO异常");
                    e.printStackTrace();
                    SimpleJsonData dataObject = new SimpleJsonData();
                    dataObject.setMessage("上传失败");
                    dataObject.setResult(999);

                    Bundle dataargs = new Bundle();
                    dataargs.putSerializable("resultData", dataObject);

                    Message msg = new Message();
                    msg.what = 100069;
                    msg.setData(dataargs);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * views may be touched; it dismisses the loading dialog for every message it gets.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            dismissLoading();
            switch (msg.what) {
                case 100069:
                    final SimpleJsonData dataObject = (SimpleJsonData) data.getSerializable("resultData");
                    // Result 1 means success, and the server's data holds the updated record; only
                    // the avatar is redrawn and the record is cached. Any other result shows its
                    // message, either from the server or the local failure text.
                    if (dataObject.getResult() == 1) {
                        ToastUtil.showToast("上传成功");
                        mPyqUserInfo = JSON.parseObject(dataObject.getData(), PyqUserInfo.class);
                        if (mPyqUserInfo != null) {
                            SharePreUtil.getInstance().setPyqUserInfo(mPyqUserInfo);
                            loader.displayImage(Utils.getImageUrl(mPyqUserInfo.getPyq_user_headimage()), ivUserHead);
                        }
                    } else {
                        ToastUtil.showToast(dataObject.getMessage());
                    }
                    break;
            }
        }

    };
}
