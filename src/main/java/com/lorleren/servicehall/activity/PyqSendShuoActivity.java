/*
 * Lets the user write a text post for a circle, attach up to nine photos, and publish it. Tapping
 * send starts a chain of requests whose replies arrive in reqeustSuccess or reqeustFailure. The
 * chain is: keyword check (100175), then posting the text with the photo count (100060), then, if
 * photos exist, a login (100007), then the uploads. The uploads run on a worker thread, and each
 * one posts a 100062 message to the handler, which counts successes and finishes the screen after
 * the last image. The chain shares mSelectPath, images, content, topic and successNum, and the
 * send button's clickable flag is turned off and back on across these steps.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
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
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.db.Constants;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.PostFilesUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lorleren.servicehall.view.ProgressHUD;
import com.lorleren.servicehall.view.photoselect.MultiImageSelectorActivity;
import com.youxin.servicehall.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 朋友圈 发说说
 * 
 */
public class PyqSendShuoActivity extends BaseActivityNew implements View.OnClickListener{
	/** 圈子id */
	private int quanzi_id;

	/** 当前选中话题ID */
	private int topicClass_id;

	/** 说说类型 */
	private String shuoType;

	private ImageView ivClickBack;
	private GridView gvSelectPhotos;

	/** 选择的照片地址集合 */
	private ArrayList<String> mSelectPath;

	/**
	 * Backing list of the grid adapter: the selected paths in order, followed by the "addImage"
	 * marker as the final item, which the grid treats as the add-photo tile.
	 */
	private List<String> images = new ArrayList<>();

	private PyqSendPicAdapter adapter;

	private TextView tvSendShuo;
	private EditText etShuoContent;
	private String content;
	private String addImage;

	/**
	 * onActivityResult compares against the literals 2 and 3, which match these two request codes.
	 */
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_IMAGE_PREVIEW = 3;

	/**
	 * Counts uploads whose reply had result 1. It is reset to zero only when every upload has
	 * failed.
	 */
	private int successNum = 0;

	protected ProgressHUD progressHUD;

	private CircleBusinessNew mCircleBusinessNew;

	private PyqTopic topic;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity. It receives one 100062 message per image from the upload thread in
	 * addPhotos, and extraData carries the 1-based image number.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			SimpleJsonData result;
			switch (msg.what) {
				case 100062:
					result = (SimpleJsonData) bundle.getSerializable("resultData");
					mProgressHUD.dismiss();
					if (result.getResult() == 1) {
						try {
							ToastUtil.showToast("第" + (result.getExtraData()) + "张照片上传成功");
						} catch (Exception e) {
							e.printStackTrace();
						}
						successNum++;
					} else {
						ToastUtil.showToast("第" + (result.getExtraData()) + "张照片上传失败");
					}
					// Success is judged only on the message whose number equals the image count.
					// With 3 images, the activity finishes on message "3" if at least one image
					// has succeeded by then; otherwise that last message takes the failure branch
					// below.
					if (successNum > 0) {
						// extraData is always set to "" + (i + 1) in addPhotos, so parseInt cannot
						// fail on these messages.
						if (Integer.parseInt(result.getExtraData()) == mSelectPath.size()) {
							mProgressHUD.dismiss();
							mSelectPath.clear();
							ToastUtil.showToast("发布成功");
							// Tells the caller that the post was published.
							PyqSendShuoActivity.this.setResult(Activity.RESULT_OK);
							tvSendShuo.setClickable(true);
							PyqSendShuoActivity.this.finish();
						}
					} else if (Integer.parseInt(result.getExtraData()) == mSelectPath.size()) {
						mProgressHUD.dismiss();
						successNum = 0;
						tvSendShuo.setClickable(true);
						ToastUtil.showToast("发布失败，图片上传失败");
					}
					Log.e("1", "接消息 == " + result.getExtraData());
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_send_shuo_activity);
        goneTitle();

		// A value of -1 or an empty type means the caller did not supply the extra.
		quanzi_id = getIntent().getIntExtra("arg1",-1);
		topicClass_id = getIntent().getIntExtra("arg2",-1);
		shuoType = getIntent().getStringExtra("arg3");

		// In this case init() is skipped, so no views, listeners or business object are set up
		// behind the dialog.
		if (quanzi_id == -1 || topicClass_id == -1 || TextUtils.isEmpty(shuoType)) {
			
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
			return;
			
		}
        // Resizes the layout when the soft keyboard opens, so the input and grid stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
	}


	private void init() {
		gvSelectPhotos = (NoScrollGridView) findViewById(R.id.gvSelectPhotos);
		etShuoContent = (EditText) findViewById(R.id.etShuoContent);
		tvSendShuo = (TextView) findViewById(R.id.tvSendShuo);
		tvSendShuo.setClickable(true);
		ivClickBack = (ImageView) findViewById(R.id.ivClickBack);

		tvSendShuo.setOnClickListener(this);
		ivClickBack.setOnClickListener(this);

		gvSelectPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The marker is always the last item in images, so every other position is also
				// the same index in mSelectPath.
				if (images.get(position).equals("addImage")) {// 点击添加照片
					Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
					// 是否显示调用相机拍照
					intent.putExtra("show_camera", true);
					// 最大图片选择数量
					intent.putExtra("max_select_count", 9);
					// 设置为多选模式
					intent.putExtra("select_count_mode", 1);
					// 默认选择
					if (mSelectPath != null && mSelectPath.size() > 0) {
						// Pre-checks the photos already chosen, so reopening the picker edits the
						// current selection rather than starting over.
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, REQUEST_IMAGE);
				} else {// 点击图片查看
					// The preview receives the full path list and the tapped index, and may return
					// an edited list for request code 3.
					Intent intent = new Intent(mContext, PyqSendPhotoPreviewActivity.class);
					intent.putExtra("arg1",mSelectPath);
					intent.putExtra("arg2",position);
					startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
				}
			}
		});

		// Fits the grid columns to its measured width. For example, a width of 1000 px with
		// image_size2 = 300 px gives 3 columns; with space_size = 10 px, each item is (1000 −
		// 2·10)/3 = 326 px. The listener removes itself after the first pass, using the API 16
		// method name where it is available.
		gvSelectPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = gvSelectPhotos.getWidth();
				int columnNum = width / getResources().getDimensionPixelOffset(R.dimen.image_size2);
				int itemWidth = (width - getResources().getDimensionPixelOffset(R.dimen.space_size) * (columnNum - 1))
						/ columnNum;
				// adapter is assigned later in init(), but layout only happens after init()
				// returns, so it is set by the time this runs.
				adapter.setItemSize(itemWidth);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					gvSelectPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					gvSelectPhotos.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		// The grid starts with only the add tile.
		addImage = "addImage";
		images.add(addImage);

		adapter = new PyqSendPicAdapter(mContext, images);
		gvSelectPhotos.setAdapter(adapter);
		
		mCircleBusinessNew = new CircleBusinessNew(mContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {// 返回图片列表
			if (resultCode == RESULT_OK) {
				// The returned list replaces the whole selection. A null or empty result leaves
				// both the grid and mSelectPath unchanged.
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (mSelectPath != null && mSelectPath.size() > 0) {
					images.clear();
					images.addAll(mSelectPath);
					images.add(addImage);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == 3) {// 返回图片预览列表
			if (resultCode == RESULT_OK) {
				// mSelectPath is refilled in place rather than replaced, and the add marker is
				// appended again at the end.
				ArrayList<String> previewList = (ArrayList<String>) data.getSerializableExtra("arg1");
				if (previewList != null) {
					mSelectPath.clear();
					mSelectPath.addAll(previewList);
					images.clear();
					images.addAll(mSelectPath);
					images.add(addImage);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.ivClickBack:// 点击返回
				finish();
				break;
	
			case R.id.tvSendShuo:// 发布说说
				// The text captured here is what both the keyword check and the post request send.
				content = etShuoContent.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showToast("内容不能为空哦！");
	
				} else {
					checkKeyWord();
				}
				break;
	
			default:
				break;
		}

	}
	@Override
	public void reloadData() {
	}
	
	@Override
	protected void reqeustSuccess(int requestId, SimpleJsonData result) {
		
		switch (requestId) {
		
		
			//重新登录成功，上传照片
		case 100007:
			// Login succeeded, so the upload of the chosen photos starts.
			addPhotos(mSelectPath);
			break;
            case 100060:
                // The created topic supplies the topic id that every photo upload references.
                topic = JSON.parseObject(result.getData(), PyqTopic.class);
                //当前有图片，重新登陆
                if(mSelectPath != null && mSelectPath.size()>0){
                    // A login is made before the photos are sent.
                    doLogin();
                }else{
                    //没有图片，直接返回成功
                    PyqSendShuoActivity.this.setResult(Activity.RESULT_OK);
                    tvSendShuo.setClickable(true);
                    PyqSendShuoActivity.this.finish();
                }
                break;
			case 100175:

				// The keyword check passed, so the text itself is posted next.
				SendShuoText();
				break;
		}
	}
	@Override
	protected void reqeustFailure(int requestId, SimpleJsonData result) {
		
		switch (requestId) {
		
        
        // Each failure re-enables the send button where the chain stops, so the user can retry.
        case 100060:
            tvSendShuo.setClickable(true);
            break;
        case 100007:
            tvSendShuo.setClickable(true);
            ToastUtil.showToast("发布失败，图片上传失败");
            break;
		case 100175 :
			// Result 2 triggers a dialog whose right button clears the input, while the left
			// button does nothing.
			if (result.getResult() == 2) {
				LikeIOSDialog mIOSDialog = new LikeIOSDialog(this, getString(R.string.keyword_filter_reminder),
						"反馈客服", "重新输入");
				mIOSDialog.show();
				mIOSDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

					@Override
					public void clickRight() {
						etShuoContent.setText("");
					}
				});
				mIOSDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() { 
					@Override 
					public void clickLeft() { 
					} 
				});
			}
		}
	}
	
    /**
     * 发送说说文字及图片数量
     */
    private void SendShuoText() {
        // Returns without disabling the button when offline, so nothing has to be restored.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        // Disabled to block a second submit while the chain runs. The success and failure paths
        // set it clickable again.
        tvSendShuo.setClickable(false);

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("pyq_topic_quanziid", quanzi_id + ""));
        list.add(new BasicNameValuePair("pyq_topic_classid", topicClass_id + ""));
        list.add(new BasicNameValuePair("pyq_topic_content", content));
        list.add(new BasicNameValuePair("pyq_topic_address", ""));
        list.add(new BasicNameValuePair("pyq_topic_lon", ""));
        list.add(new BasicNameValuePair("pyq_topic_lat", ""));
        list.add(new BasicNameValuePair("pyq_topic_classtype", shuoType));
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Tells the server how many photos will follow; a post with no photos sends "0".
            // Address, longitude and latitude are always sent blank.
            list.add(new BasicNameValuePair("pyq_topic_imagenum", mSelectPath.size() + ""));
        } else {
            list.add(new BasicNameValuePair("pyq_topic_imagenum", "0"));
        }
        // The reply is routed through baseHandler to reqeustSuccess or reqeustFailure with id
        // 100060.
        mCircleBusinessNew.sendShuoText(100060, list, baseHandler);
    }

	/**
	 * 发说说敏感词判断
	 */
	public void checkKeyWord() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return;
		}
		// Unlike SendShuoText, this does not disable the send button.
		showLoading("加载中...");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("keyword", content));
		mCircleBusinessNew.checkKeyWord(100175, list, baseHandler);
	}
	
	/**
	 * 上传照片前先登录
	 */
	public void doLogin() {
		// Logs in again with the stored credentials before uploading. If offline, it re-enables
		// the send button, because the chain ends here.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			tvSendShuo.setClickable(true);
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("username", SharePreUtil.getInstance().getUserName()));
		list.add(new BasicNameValuePair("password", SharePreUtil.getInstance().getPassword()));
		list.add(new BasicNameValuePair("pushtype", "2"));
        new UserBusiness(mContext).doLogin(100007, list, baseHandler);
	}

	/**
	 * 上传照片
	 * 
	 * @param listPath
	 *            照片地址列表
	 */
	private void addPhotos(final List<String> listPath) {
		// The upload dialog is opened on the calling thread before the worker starts, and the
		// handler dismisses it.
		mProgressHUD = ProgressHUD.show(mContext, "上传中...");
		mProgressHUD.setCanceledOnTouchOutside(false);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uploads the photos one at a time in list order, one request each. The server
				// "num" is 0-based, while extraData is 1-based.
				for (int i = 0; i < listPath.size(); i++) {
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("topicid",topic.getPyq_topic_id()+"");
						params.put("num", i + "");

						Map<String, File> files = new HashMap<String, File>();

						File file = new File(listPath.get(i));
						Log.e("1", "照片大小1= " + file.length());
						// Each request carries a single file, keyed by its file name.
						files.put(file.getName(), file);
						String sendResult;
						sendResult = PostFilesUtil.postPhotos("onebigimage",
								Constants.NEW_HOST_URL + "/rest/v1/pyqquanzi/uploadTopicOneBigImage", params, files, SharePreUtil
										.getInstance().getSession());
						Log.e("1", "sendResult = " + sendResult);
						SimpleJsonData data;
						// An empty or non-JSON response becomes a result-999 failure carrying the
						// same image number, so the handler takes its failure branch for that
						// photo.
						if (!TextUtils.isEmpty(sendResult) && Utils.isJson(sendResult)) {
							data = JSON.parseObject(sendResult, SimpleJsonData.class);
							data.setExtraData("" + (i + 1));
						} else {
							data = new SimpleJsonData();
							data.setExtraData("" + (i + 1));
							data.setMessage("上传失败");
							data.setResult(999);
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("resultData", data);
						Message message = new Message();
						message.what = 100062;
						message.setData(bundle);
						Log.e("1", "发消息 == " + (i + 1));
						handler.sendMessage(message);
					} catch (IOException e) {
						Log.e("1", "IO异常");
						e.printStackTrace();
						SimpleJsonData data = new SimpleJsonData();
						data.setExtraData("" + (i + 1));
						data.setMessage("上传失败");
						data.setResult(999);
						Bundle bundle = new Bundle();
						bundle.putSerializable("resultData", data);
						Message message = new Message();
						message.what = 100062;
						message.setData(bundle);
						Log.e("1", "发消息 == " + (i + 1));
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}


}
