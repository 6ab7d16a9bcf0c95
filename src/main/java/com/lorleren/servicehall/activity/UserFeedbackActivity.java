/*
 * Collects a feedback text, an optional phone number and up to five photos, then submits them in
 * two network steps. Tapping send first re-logs in through UserBusiness with the stored
 * credentials, tagged with request code 100007. When reqeustSuccess receives that code, addPhotos
 * posts the content, the mobile number and the selected photo paths as a multipart request on a
 * background thread. The outcome comes back to the main thread as message 100062 on the private
 * handler, which closes the loading dialog and either finishes the screen or shows a failure
 * toast. The photo grid is driven by the images list, which always ends with an "addImage"
 * placeholder cell.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.adapter.PyqSendPicAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PostFilesUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.lorleren.servicehall.view.ProgressHUD;
import com.lorleren.servicehall.view.photoselect.MultiImageSelectorActivity;
import com.youxin.servicehall.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends BaseActivityNew implements View.OnClickListener {
	private static final int REQUEST_IMAGE = 2;// 相册
	private static final int REQUEST_IMAGE_PREVIEW = 3;// 预览
	private EditText etPhone, etShuoContent;
	private GridView gvSelectPhotos;
	private TextView tvSendShuo;
	private ImageView ivClickBack;
	private UserBusiness mUserBusiness;
	/**
	 * Backing list for the grid adapter. Every rebuild in this class writes the selected paths
	 * first and the "addImage" placeholder last, so the add cell always sits at the end.
	 */
	private List<String> images = new ArrayList<>();
	private PyqSendPicAdapter adapter;// 照片adapter
	/**
	 * Null until the selector first returns a result. It seeds the selector's "default_list" so
	 * earlier picks stay checked, and it is the path list handed to the upload.
	 */
	private ArrayList<String> mSelectPath;// 选择的照片路径
	private String addImage;
	private String mContent;// 反馈内容
	protected ProgressHUD progressHUD;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		init();
	}

	private void init() {
		gvSelectPhotos = (NoScrollGridView) findViewById(R.id.gvSelectPhotos);
		etShuoContent = (EditText) findViewById(R.id.etShuoContent);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvSendShuo = (TextView) findViewById(R.id.tvSendShuo);
		ivClickBack = (ImageView) findViewById(R.id.ivClickBack);
		tvSendShuo.setOnClickListener(this);
		ivClickBack.setOnClickListener(this);
		gvSelectPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the placeholder cell reacts to a tap; tapping a photo cell does nothing
				// here.
				if (images.get(position).equals("addImage")) {
					Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// The selector caps the selection at five photos, and the camera entry is
					// shown.
					intent.putExtra("max_select_count", 5);
					intent.putExtra("select_count_mode", 1);
					if (mSelectPath != null && mSelectPath.size() > 0) {
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, REQUEST_IMAGE);
				}
			}
		});
		gvSelectPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// Column count is the grid width divided by the image size, truncated. For
				// example, a width of 1080 with image_size2 of 200 gives 5 columns. With
				// space_size 10, each cell is (1080 - 10*4) / 5 = 208 pixels wide.
				int width = gvSelectPhotos.getWidth();
				int column = width / getResources().getDimensionPixelOffset(R.dimen.image_size2);

				int childWidth = (width - getResources().getDimensionPixelOffset(R.dimen.space_size) * (column - 1))
						/ column;
				adapter.setItemSize(childWidth);

				// The listener removes itself after the first layout pass, so the cell size is
				// computed once. The removal method has a different name before Jelly Bean.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					gvSelectPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					gvSelectPhotos.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		addImage = "addImage";
		// The placeholder goes in before the adapter is built, so the grid first shows only the
		// add cell.
		images.add("addImage");
		adapter = new PyqSendPicAdapter(mContext, images);
		gvSelectPhotos.setAdapter(adapter);
		mUserBusiness=new UserBusiness(mContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// A null or empty result leaves both the grid and the previous selection
				// unchanged.
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (mSelectPath != null && mSelectPath.size() > 0) {
					images.clear();
					images.addAll(mSelectPath);
					images.add(addImage);
					adapter.notifyDataSetChanged();
				}
			}
		}else if(requestCode==REQUEST_IMAGE_PREVIEW){
			if(resultCode==RESULT_OK){
				// The preview screen returns the edited path list under "arg1". It replaces the
				// selection in place, and the grid is rebuilt with the placeholder appended.
				ArrayList<String> public_imagePath_list =(ArrayList<String>) data.getSerializableExtra("arg1");
				if(public_imagePath_list!=null){
					mSelectPath.clear();
					mSelectPath.addAll(public_imagePath_list);
					images.clear();
					images.addAll(mSelectPath);
					images.add(addImage);
					adapter.notifyDataSetChanged();
				}
			}
		}
	
	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClickBack:
			finish();
			break;
		case R.id.tvSendShuo:
			mContent=etShuoContent.getText().toString();
			// Empty content stops the submission with a toast. Otherwise the login step starts,
			// and the upload follows it.
			if(TextUtils.isEmpty(mContent)){
				ToastUtil.showToast("请您反馈的问题");
			}else{
				doLogin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData resultData) {
		switch (requestCode) {
		// 100007 is the tag doLogin passes to UserBusiness, so the upload only starts after that
		// login succeeds.
		case 100007:// 登录成功后上传反馈
			addPhotos(mSelectPath);
			break;
		default:
			break;
		}

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData resultData) {
		
	}
	/** 反馈上传前先登录 */
	public void doLogin() {
		// Without a network connection, the method shows a toast and returns before any loading
		// indicator appears.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		// The stored username and password are sent again together with pushtype "2". The upload
		// that follows reads the session from SharePreUtil.
		String username = SharePreUtil.getInstance().getUserName();
		String password = SharePreUtil.getInstance().getPassword();
		parames.add(new BasicNameValuePair("username", username));
		parames.add(new BasicNameValuePair("password", password));
		parames.add(new BasicNameValuePair("pushtype", "2"));
		mUserBusiness.doLogin(100007, parames, baseHandler);
	}
	
	/**
	 * Created on the main thread, so it handles the worker's results there. It acts only on
	 * message 100062: a result of 1 shows the thanks toast and closes the screen, and any other
	 * value keeps the screen open.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			if (msg.what == 100062) {
				SimpleJsonData resultData = (SimpleJsonData) data.getSerializable("resultData");
				mProgressHUD.dismiss();
				if (resultData.getResult() == 1) {
					ToastUtil.showToast("提交成功，感谢您的反馈！");
					finish();
				} else {
					ToastUtil.showToast("提交失败！");
				}
			}

		};
	};
	private void addPhotos(final List<String> listPath) {
		// This dialog is the one the handler dismisses once message 100062 arrives.
		mProgressHUD = ProgressHUD.show(mContext, "加载中...");
		mProgressHUD.setCanceledOnTouchOutside(false);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("content", mContent);
					String mobile=etPhone.getText().toString();
					// The phone number is optional. It is sent only when CommonUtils.isMobileNO
					// accepts it; otherwise the request carries only the content and the photos.
					if(CommonUtils.isMobileNO(mobile)){
						 params.put("mobile", mobile);
					}
					String sendResult = PostFilesUtil.postFeedback(Constants.NEW_HOST_URL + "/rest/v1/feedback",
							params, listPath, SharePreUtil.getInstance().getSession());
					Log.e("1", "sendResult = " + sendResult);
					// A response that is empty or not JSON becomes a local result of 999. That way
					// the handler still gets a 100062 message and closes the dialog.
					if (!TextUtils.isEmpty(sendResult) && Utils.isJson(sendResult)) {
						SimpleJsonData resultData = JSON.parseObject(sendResult, SimpleJsonData.class);
						Bundle data = new Bundle();
						data.putSerializable("resultData", resultData);
						Message msg = new Message();
						msg.what = 100062;
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						SimpleJsonData resultData = new SimpleJsonData();
						resultData.setMessage("提交失败");
						resultData.setResult(999);
						Bundle data = new Bundle();
						data.putSerializable("resultData", resultData);
						Message msg = new Message();
						msg.what = 100062;
						msg.setData(data);
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					Log.e("1", "IO异常");
					e.printStackTrace();
					SimpleJsonData resultData = new SimpleJsonData();
					resultData.setMessage("提交失败");
					resultData.setResult(999);
					Bundle data = new Bundle();
					data.putSerializable("resultData", resultData);
					Message msg = new Message();
					msg.what = 100062;
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		});
		t.start();
	}
}
