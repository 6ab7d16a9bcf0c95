/*
 * Shows one notice and the paged list of topics posted under it, and lets the user comment, reply,
 * delete and zan those topics. onCreate reads the notice and circle ids from the intent, and
 * getNoticeById issues request 100092. Its success handler renders the notice and only then asks
 * for page 1 of the topic list (100059), because that request needs the loaded notice. Taps inside
 * list rows reach huifuHandler, which stores the tapped positions in fields; reqeustSuccess later
 * uses the same fields to patch topicList in place. Refresh and load-more set currentPage and
 * isLoadMore, which the list response and failure paths read to replace, append or roll back a
 * page.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqNoticeShuoAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqFactoryNotice;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.eneity.ShuoDataBean;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.NoScrollListView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PyqNoticeDetailActivity extends BaseActivityNew implements View.OnClickListener{

	private WebView wbNoticeDetail;
	private TextView tvNoticeTitle,tvNoticeTime,tvNoticeFac;
	private CircleBusinessNew mCircleBusinessNew;
	private ListView lvNoticeShuoList;
	private PyqNoticeShuoAdapter adapter;
	private SimpleDateFormat sdf;
	private List<PyqTopic> topicList = new ArrayList<PyqTopic>();
	private MaterialRefreshLayout mrlLayout;
	/**
	 * True while the pending 100059 request is a load-more page. It decides whether results are
	 * appended or replace the list, and whether currentPage is rolled back on an empty or failed
	 * response.
	 */
	private boolean isLoadMore = false;
	/**
	 * 1-based page last requested. Load-more increments it before sending, and empty, offline or
	 * failed responses decrement it again, so the next pull asks for the same page. For example,
	 * on page 2 a pull sends page 3; if that page is empty, currentPage returns to 2.
	 */
	private int currentPage = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * -1 means the intent extra was missing; onCreate then shows an error dialog and sets up
	 * nothing else.
	 */
	private int notice_id = -1,quanzi_id = -1;
	/**
	 * Makes only the first notice load show the loading dialog; later refreshes rely on the pull
	 * indicator.
	 */
	private boolean isFirstTime = true;
	/**
	 * Set from adapter messages and read back when the matching network response arrives, so each
	 * must still index the same item by then.
	 */
	private int zanPosition,deletePosition,huifuPosition,topPosition;
	private PyqFactoryNotice notice;
	/**
	 * Becomes true once a notice has been parsed, and makes finish report RESULT_OK.
	 */
	private boolean result_ok;
	private ScrollView svContent;
	private LinearLayout llHuifuLay;
	private EditText etHuifuContent;
	private TextView tvHuifuBtn;
	private RelativeLayout llParent;
	
	/**
	 * Receives row actions from PyqNoticeShuoAdapter, which was given this handler in onCreate.
	 * Message data is read through the keys "arg1", "arg2", "arg3" and "which_huifu", whose
	 * meaning depends on msg.what.
	 */
	private Handler huifuHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			switch(msg.what){
			case 100005:
				huifuType = b.getString("arg3");
				mPyqtopic = (PyqTopic)b.getSerializable("arg1");
			    topPosition = b.getInt("arg2");
			    // The "评论" type opens an empty input row and raises the keyboard. topPosition
			    // records which topic the reply response will update.
			    if(huifuType.equals("评论")){
			    	etHuifuContent.setText("");
			    	etHuifuContent.setHint("评论");
			    	llHuifuLay.setVisibility(View.VISIBLE);
			    	etHuifuContent.setFocusable(true);   
			    	etHuifuContent.setFocusableInTouchMode(true);
			    	etHuifuContent.requestFocus();
			    	openKeyBorad(etHuifuContent);
			    }else if(huifuType.equals("回复")){
			    	// The tapped comment's index is kept in huifuPosition for the delete success
			    	// handler and for choosing the reply's receiver in sendPingOrHui.
			    	huifuPosition = b.getInt("which_huifu");
			    	huifu = mPyqtopic.getListComments().get(huifuPosition);
			    	// A comment sent by the current user gets a delete dialog instead of a reply
			    	// box.
			    	if(huifu.getPyq_comment_senduserid() == SharePreUtil.getInstance().getPyqUserID()){
			    		DialogUtil.showDeleteShuoDialog(PyqNoticeDetailActivity.this, new DialogUtil.OnDeleteShuoListener() {
							
							@Override
							public void delte() {
								// Reads the comment id through huifuPosition when the dialog
								// callback fires, not from the captured huifu.
								deletePinglun(mPyqtopic.getListComments().get(huifuPosition).getPyq_comment_commentid());
								
							}
						});
			    	}else{
			    		llHuifuLay.setVisibility(View.VISIBLE);
				    	etHuifuContent.setFocusable(true);   
				    	etHuifuContent.setFocusableInTouchMode(true);
				    	etHuifuContent.requestFocus();
				    	etHuifuContent.setText("");
				    	// The hint names the comment's sender.
				    	etHuifuContent.setHint("回复" + huifu.getPyq_comment_sendtruename());
				    	openKeyBorad(etHuifuContent);
			    	}
			    }
				break;
			case 100006:
				// The 100074 success case removes this same index from topicList.
				deletePosition = b.getInt("arg1");
				LikeIOSDialog dialog = new LikeIOSDialog(mContext, "确定要删除这条说说吗？", "确定", "取消");
				dialog.show();
				dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
					
					@Override
					public void clickLeft() {
						deleteShuoByID(topicList.get(deletePosition).getPyq_topic_id());
					}
				});
				break;
			case 100009:
				// The 100090 response replaces the topic at this index.
				zanPosition = b.getInt("arg1");
				zanShuoshuo(topicList.get(zanPosition));
				break;
			}
		};
	};
	
	/**
	 * Measures the soft keyboard as the root view height minus the visible window frame height.
	 * For example, a root of 1920 px with a visible frame from 0 to 1100 gives keyHeight 820. It
	 * runs on every layout pass of llParent.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutLis = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
		    Rect r = new Rect();
		    llParent.getWindowVisibleDisplayFrame(r);
		    screenHeight = llParent.getRootView().getHeight();
		    keyHeight = screenHeight - (r.bottom - r.top);
		}
	}; 
	
	private int screenHeight;
	private int keyHeight ;
	private PyqTopic mPyqtopic;
	private String huifuType;
	private PyqHuifuInfo huifu;
	private boolean isNewComment = true;
	private int oldCommentPosition;   //评论的时候已经存在的评论索引
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_notice_detail_activity);
		setTitleText("企业公告");
		showHeadRightImage(R.drawable.pyq_edit_shuoshuo_icon);
		notice_id = getIntent().getIntExtra("arg1", -1);
		quanzi_id = getIntent().getIntExtra("arg2", -1);
		if(notice_id == -1 || quanzi_id == -1){
			OnlySureBtnDialog dialog = new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true);
			dialog.show();
		}else{
			
			// The same pattern formats both the notice time and the "time" request parameter.
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			initViews();
			mCircleBusinessNew = new CircleBusinessNew(mContext);
			getNoticeById(notice_id);
			adapter = new PyqNoticeShuoAdapter(mContext, topicList, huifuHandler);
			lvNoticeShuoList.setAdapter(adapter);
		}
	}
	private void initViews(){
		lvNoticeShuoList = (NoScrollListView)findViewById(R.id.lvNoticeShuoList);
		mrlLayout = (MaterialRefreshLayout)findViewById(R.id.mrlLayout);
		// Load-more starts enabled; each list response then turns it on or off by page size.
		mrlLayout.setLoadMore(true);
		svContent = (ScrollView)findViewById(R.id.svContent);
		llHuifuLay = (LinearLayout)findViewById(R.id.llHuifuLay);
		etHuifuContent = (EditText)findViewById(R.id.etHuifuContent);
		tvHuifuBtn = (TextView)findViewById(R.id.tvHuifuBtn);
		llParent = (RelativeLayout)findViewById(R.id.llParent);
		tvNoticeTitle = (TextView)findViewById(R.id.tvNoticeTitle);
		tvNoticeTime = (TextView)findViewById(R.id.tvNoticeTime);
		tvNoticeFac = (TextView)findViewById(R.id.tvNoticeFac);
		wbNoticeDetail = (WebView)findViewById(R.id.wbNoticeDetail);
		
		WebSettings settings = wbNoticeDetail.getSettings();
		// The notice HTML is shown without JavaScript, in a single column, with zoom disabled.
		settings.setJavaScriptEnabled(false);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		tvHuifuBtn.setOnClickListener(this);
		llParent.getViewTreeObserver().addOnGlobalLayoutListener(layoutLis );
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Refresh reloads the notice rather than just the list. showData then requests
				// page 1 of the list.
				currentPage = 1;
				isLoadMore = false;
				getNoticeById(notice_id);
			}
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout rl) {
				// Load-more skips the notice and asks only for the next list page.
				isLoadMore = true;
				currentPage++;
				getShuoshuoList(PAGE_SIZE,currentPage);
			}
		});
		
		// Dragging the content hides the input row and keyboard. Returning false lets the
		// ScrollView still handle the scroll.
		svContent.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                switch (event.getAction()) {  
                    case MotionEvent.ACTION_DOWN:  
                        break;  
                    case MotionEvent.ACTION_MOVE:  
                        if(llHuifuLay.getVisibility() == View.VISIBLE){
                        	hiddenKeyBorad(PyqNoticeDetailActivity.this);
                        	llHuifuLay.setVisibility(View.GONE);
                        }
                        break;  
                }  
                return false;  
            }  
        });
	}
	@Override
	public void clickHeadRightImage() {
		super.clickHeadRightImage();
		// Opens the composer with the circle id, notice id and "公告" type; the result comes back
		// under request code 1111.
		Intent sendShuoIntent = new Intent(mContext, PyqSendShuoActivity.class);
		sendShuoIntent.putExtra("arg1", quanzi_id);
		sendShuoIntent.putExtra("arg2", notice_id);
		sendShuoIntent.putExtra("arg3", "公告");
		startActivityForResult(sendShuoIntent, 1111);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful post, page 1 is reloaded so the new topic replaces the old first
		// page.
		if (resultCode == RESULT_OK && requestCode == 1111) {
			currentPage = 1;
			isLoadMore = false;
			getShuoshuoList(PAGE_SIZE,currentPage);
		}
	}
	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
		switch (requestCode) {
		case 100063: //评论或者回复
			String shuo_json = jsonData.getData();
			if(!TextUtils.isEmpty(shuo_json)){
				// The response carries the topic's full comment list, which replaces that topic's
				// comments. An empty array leaves the input row open with its text.
				List<PyqHuifuInfo> huifuData = new ArrayList<PyqHuifuInfo>(JSONArray.parseArray(shuo_json, PyqHuifuInfo.class));
				if(huifuData.size()>0){   //回复评论成功
					topicList.get(topPosition).setListComments(huifuData);
					adapter.notifyDataSetChanged();
					etHuifuContent.setText("");
					hiddenKeyBorad(PyqNoticeDetailActivity.this);
					llHuifuLay.setVisibility(View.GONE);
				}
			}
			break;
		case 100070:   //删除评论成功
			// The comment is removed locally instead of refetching the topic.
			topicList.get(topPosition).getListComments().remove(huifuPosition);
			adapter.notifyDataSetChanged();
			break;
		case 100074:
			topicList.remove(deletePosition);
			adapter.notifyDataSetChanged();
			break;
		case 100090:
			shuo_json = jsonData.getData();
			// The response is the whole updated topic, not a count.
			PyqTopic pyqtopic = JSON.parseObject(shuo_json, PyqTopic.class);
			topicList.set(zanPosition, pyqtopic);
			adapter.notifyDataSetChanged();
			break;
		case 100059:
			shuo_json = jsonData.getData();
			// With isLoadMore false, a non-empty page replaces topicList and an empty page clears
			// it. With isLoadMore true, results are appended, or currentPage is rolled back if the
			// page is empty. A null body on refresh leaves the list untouched.
			ShuoDataBean dataBeans = JSON.parseObject(shuo_json,ShuoDataBean.class);
			List<PyqTopic> listTopic = null;
			if(dataBeans != null){
				listTopic = dataBeans.getAddlist();
				if(listTopic != null && listTopic.size()>0){
					if(!isLoadMore){
						topicList.clear();
						topicList.addAll(listTopic);
						adapter.notifyDataSetChanged();
					}else{
						topicList.addAll(listTopic);
						adapter.notifyDataSetChanged();
					}
					// 10 equals PAGE_SIZE, so a short page ends paging. A page of 7 disables
					// load-more; a full 10 keeps it on.
					if(listTopic.size()<10){  //数据不足以分页
						mrlLayout.setLoadMore(false);
					}else{
						mrlLayout.setLoadMore(true);
					}
				}else{  //无更多数据
					mrlLayout.setLoadMore(false);
					if(isLoadMore){
						currentPage--;
					}else{
						topicList.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}else{
				if(isLoadMore){  //上拉加载数据没更多数据
					mrlLayout.setLoadMore(false);
					currentPage--;
					ToastUtil.showToast("没有更多数据了");
				}
			}
			// Both indicators are stopped because either a refresh or a load-more may have sent
			// the request.
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			break;
		case 100092:
			shuo_json = jsonData.getData();
			// A null notice leaves result_ok false, and the list is never requested.
			PyqFactoryNotice f_notice = JSONObject.parseObject(shuo_json, PyqFactoryNotice.class);
			notice = f_notice;
			if(notice != null){
				showData(notice);
				result_ok = true;
			}
			break;
		}
	}
	/**
	 * Fills the header from the notice, hides the WebView when the HTML is empty, and always ends
	 * by requesting page 1 with the current isLoadMore value.
	 */
	private void showData(PyqFactoryNotice factoryNotice){
		tvNoticeTitle.setText(factoryNotice.getPyq_factorynotice_title());
		tvNoticeTime.setText(sdf.format(factoryNotice.getPyq_factorynotice_createtime()));
		tvNoticeFac.setText(factoryNotice.getPyq_factorynotice_sendusername());
		String content = factoryNotice.getPyq_factorynotice_htmlcontent();
		if(TextUtils.isEmpty(content)){
			wbNoticeDetail.setVisibility(View.GONE);
		}else{
			wbNoticeDetail.setVisibility(View.VISIBLE);
			// The already fetched HTML is loaded even when offline; getShuoshuoList reports the
			// missing network itself.
			wbNoticeDetail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
		getShuoshuoList(PAGE_SIZE, 1);
	}
	/**
	 * Finds each topic whose id equals the comment's topic id. Within its comments, a comment-id
	 * match sets isNewComment false and records the last matching index. The comment then
	 * overwrites that entry when isNewComment is false, or is appended otherwise.
	 */
	private void updateShuo(PyqHuifuInfo huifu){
		if(topicList == null || topicList.size()<=0){
			return;
		}
		for(int i=0;i<topicList.size();i++){
			if(topicList.get(i).getPyq_topic_id() == huifu.getPyq_comment_topicid()){
				List<PyqHuifuInfo> hList = topicList.get(i).getListComments();
				if(hList != null && hList.size()>0){
					for(int j=0;j<hList.size();j++){
						if(hList.get(j).getPyq_comment_commentid() == huifu.getPyq_comment_commentid()){
							isNewComment = false;
							oldCommentPosition = j;
						}
					}
					if(!isNewComment){
						topicList.get(i).getListComments().set(oldCommentPosition, huifu);
					}else{
						topicList.get(i).getListComments().add(huifu);
					}
				}else{
					// A topic with no comments simply gets this one appended.
					topicList.get(i).getListComments().add(huifu);
				}
			}
		}
	}
	@Override
	public void reloadData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(MainActivity.isInit){
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void finish() {
		// setResult must come before super.finish for the caller to receive it.
		if(result_ok){
			setResult(RESULT_OK);
		}
		super.finish();
	}
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10.3 dp at density 2
	 * gives 20.6 + 0.5 = 21.1, which becomes 21.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 根据通知ID获取通知内容
	 * @param noticeID
	 */
	private void getNoticeById(int noticeID){
		// Offline, both pull indicators are stopped so a refresh does not keep spinning.
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return ;
		}
		if(isFirstTime)
			showLoading("加载中...");
		isFirstTime = false;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", "" + noticeID));
		mCircleBusinessNew.getNoticeById(100092, params, baseHandler);
	}
	/**
	 * 获取当前公告下的说说列表
	 * @param limit 每页条数
	 * @param page 页码
	 */
	private void getShuoshuoList(int limit,int page){

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			// An offline load-more undoes the increment made in onRefreshLoadMore.
			if(isLoadMore){
				currentPage--;
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return ;
		}
		// The list needs the notice, which is only known after a 100092 response.
		if(notice == null){
			if(isLoadMore){
				currentPage--;
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return ;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("quanziid", "" + quanzi_id));
		// This requires notice to be non-null, checked above.
		params.add(new BasicNameValuePair("topicclassid", "" + notice.getPyq_factorynotice_id()));
		params.add(new BasicNameValuePair("page", "" + page));
		params.add(new BasicNameValuePair("limit", "" + limit));
		params.add(new BasicNameValuePair("topicclasstype", "公告"));
		
		// The "time" parameter is always the same fixed instant, formatted with sdf's pattern.
		params.add(new BasicNameValuePair("time", sdf.format(1451577600000L)));
		mCircleBusinessNew.getShuoshuoList(100059, params, baseHandler);
	
	}
	/**
	 * 删除评论
	 * @param commentid
	 */
	private void deletePinglun(int commentid){

		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return ;
		}
		showLoading("加载中...");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("commentid", "" + commentid));
		mCircleBusinessNew.deletePinglun(100070, params, baseHandler);
	}
	/**
	 * Success is handled by case 100074, which removes topicList[deletePosition].
	 */
	private void deleteShuoByID(int topicid){
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return ;
		}
		showLoading("加载中...");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("topicid", "" + topicid));
		mCircleBusinessNew.deleteShuoByID(100074, params, baseHandler);
	}
	/**
	 * Sends the topic id as pyq_dianzan_id; case 100090 swaps in the returned topic at
	 * zanPosition.
	 */
	public void zanShuoshuo(PyqTopic pyqtopic){
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return ;
		}
		showLoading("加载中...");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pyq_dianzan_id", "" + pyqtopic.getPyq_topic_id()));
		mCircleBusinessNew.zanShuoshuo(100090, params, baseHandler);
	}
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
		// Only a failed list page rolls back currentPage; other failures just stop the pull
		// indicators.
		if(requestCode==100059 && isLoadMore){
			currentPage--;
		}
		mrlLayout.finishRefreshLoadMore();
		mrlLayout.finishRefresh();
	}
	/**
	 * 给说说发送评论或者回复评论
	 * @param pyqtopic  说说信息对象
	 * @param type 回复的类型  回复或者评论
	 * @param content 回复或者评论的内容
	 */
	private void sendPingOrHui(PyqTopic pyqtopic,String type,String content){
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			return ;
		}
		showLoading("加载中...");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pyq_comment_topicid", "" + pyqtopic.getPyq_topic_id()));
		params.add(new BasicNameValuePair("pyq_comment_type", type));
		params.add(new BasicNameValuePair("pyq_comment_content", content));
		// The target parameter is always sent empty.
		params.add(new BasicNameValuePair("pyq_comment_target", ""));
		if(type.equals("回复")){
			params.add(new BasicNameValuePair("pyq_comment_receiveuserid", "" + pyqtopic.getListComments().get(huifuPosition).getPyq_comment_senduserid()));
		}else{
			params.add(new BasicNameValuePair("pyq_comment_receiveuserid", "" + pyqtopic.getPyq_topic_userid()));
			
		}
		mCircleBusinessNew.sendPingOrHui(100063, params, baseHandler);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHuifuBtn:
			// Repeated taps caught by isFastClick are dropped, so a slow response is not sent
			// twice.
			if(CommonUtils.isFastClick()){
				return;
			}
			String content = etHuifuContent.getText().toString();
			if(TextUtils.isEmpty(content)){
				ToastUtil.showToast("内容不能为空");
				return;
			}
			// huifuType comes from the last 100005 message. Any value other than "评论" is sent as
			// "回复".
			if(huifuType.equals("评论")){
				sendPingOrHui(mPyqtopic, huifuType, content);
			}else{
				sendPingOrHui(mPyqtopic, "回复", content);
			}
			break;
		}
	}
	
}
