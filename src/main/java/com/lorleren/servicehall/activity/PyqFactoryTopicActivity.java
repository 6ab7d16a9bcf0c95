/*
 * Shows the topic categories of one circle, passed in as a PyqQuanzi under "arg1", for the user
 * stored by SharePreUtil, and opens the matching list screen when a topic is tapped. onStart and
 * pull-to-refresh both call getTopicList, which sends request 100058. reqeustSuccess then splits
 * the returned rows through resetDuobaoPosition into two lists that use the same adapter class:
 * "夺宝" entries go to a separate section, and "公告" entries are placed first in the main list. A
 * 100085 response sets new-message flags on the main list; opening an ordinary topic clears its
 * flag and stores the server time through saveNewMsgTime. Everything after onCreate assumes both
 * the circle and the user were present.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqTopicListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.lorleren.servicehall.eneity.PyqTopNewMsg;
import com.lorleren.servicehall.eneity.PyqTopNewMsgList;
import com.lorleren.servicehall.eneity.PyqTopicClass;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PyqNesMsgReflashTimeSharePre;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PyqFactoryTopicActivity extends BaseActivityNew implements View.OnClickListener {

	/**
	 * Shows the loading dialog only for the first getTopicList call; later onStart calls and
	 * refreshes show no dialog.
	 */
	private boolean isFirstTime = true;
 
	private PyqQuanzi quanzi;
	private PyqUserInfo pyqUser;
 
	private TextView tvWuJiaKeGui;
	private LinearLayout llYiyuanList;
	private MaterialRefreshLayout mrlLayout;
 
	private NoScrollListView lvTopicList;
	private NoScrollListView lvYiyuanList;
	
	/**
	 * Main list: notices first, then the rest, in the order resetDuobaoPosition builds. The
	 * adapter holds this same instance, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<PyqTopicClass> topicData = new ArrayList<PyqTopicClass>();
	/**
	 * Entries of type "夺宝"; the llYiyuanList section is shown only while this list is non-empty.
	 */
	private List<PyqTopicClass> yiyuanData = new ArrayList<PyqTopicClass>();
	
	private PyqTopicListAdapter topicAdapter;
	private PyqTopicListAdapter yiyuanAdapter;
	private CircleBusinessNew mCircleBusinessNew;

	/**
	 * Formats stored refresh times in getHuatiRefashTime.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_factory_topic_class_list_activity);
		
		quanzi = (PyqQuanzi) getIntent().getSerializableExtra("arg1");
		pyqUser = SharePreUtil.getInstance().getPyqUserInfo();
		
		// Without both objects init() is skipped, so the views, adapters and mCircleBusinessNew
		// stay unset and only the error dialog is shown.
		if(quanzi!=null&&pyqUser!=null){
			showHeadRightImage(R.drawable.friend_icon);
			init();
		}else{
			new OnlySureBtnDialog(mContext, "数据异常，请退出重试！" , true).show();
		}
	}
 
	private void init() {
		tvWuJiaKeGui =  (TextView) findViewById(R.id.tvWuJiaKeGui);
		llYiyuanList =  (LinearLayout) findViewById(R.id.llYiyuanList);
 
		// Title choice: circle id 1 uses the user's own factory name, id 2 the user's province, a
		// "运营工厂圈" circle its own factory name, and any other circle its province. A factory id of
		// 0, from the user for id 1 or from the circle for "运营工厂圈", makes tvWuJiaKeGui visible.
		if(quanzi.getPyq_quanzi_id()==1){
			if(pyqUser.getPyq_user_factoryid()==0){
				tvWuJiaKeGui.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(pyqUser.getSamefactoryname())){
				setTitleText(pyqUser.getSamefactoryname());
			}
		}else if(quanzi.getPyq_quanzi_id()==2){
			setTitleText(pyqUser.getPyq_user_provience());
		}else if(quanzi.getPyq_quanzi_type().equals("运营工厂圈")){ //运营工厂圈
			if(quanzi.getPyq_quanzi_factoryid()==0){
				tvWuJiaKeGui.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(quanzi.getPyq_quanzi_factoryname())){
				setTitleText(quanzi.getPyq_quanzi_factoryname());
			}
		}else{
			setTitleText(quanzi.getPyq_quanzi_provience());
		}
		
		mrlLayout =  (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
		lvTopicList = (NoScrollListView) findViewById(R.id.lvTopicList);
		lvYiyuanList = (NoScrollListView) findViewById(R.id.lvYiyuanList);
		
		topicAdapter = new PyqTopicListAdapter(mContext, topicData);
		lvTopicList.setAdapter(topicAdapter);
		
		yiyuanAdapter = new PyqTopicListAdapter(mContext, yiyuanData);
		lvYiyuanList.setAdapter(yiyuanAdapter);
		
		
		// Pull-to-refresh reloads the whole topic list; reqeustSuccess and reqeustFailure end the
		// refresh animation.
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

				getTopicList();
			}

		});
		
		// Only "夺宝" entries open DuoYiyuanActivity, passing the circle id; taps on other types do
		// nothing.
		lvYiyuanList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PyqTopicClass _tc= (PyqTopicClass) yiyuanAdapter.getItem(position);
				if(!TextUtils.isEmpty(_tc.getPyq_topicclass_type())&&_tc.getPyq_topicclass_type().equals("夺宝")){
					HashMap<String, String> _map = new HashMap<String, String>();
					
					_map.put("话题点击",_tc.getPyq_topicclass_name());
					
					Intent _in=new Intent(mContext,DuoYiyuanActivity.class);
					_in.putExtra("arg1", quanzi.getPyq_quanzi_id());
					startActivity(_in);
				}
				
			}});
		
		lvTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PyqTopicClass _tc= (PyqTopicClass) topicAdapter.getItem(position);
				

				HashMap<String, String> _map = new HashMap<String, String>();
				
				_map.put("话题点击",_tc.getPyq_topicclass_name());
				
				
				// Type "公告" opens the notice list for this circle, an empty type or "普通" opens the
				// post list, and any other type is ignored.
				if(!TextUtils.isEmpty(_tc.getPyq_topicclass_type())&&_tc.getPyq_topicclass_type().equals("公告")){
					Intent _inNotice=new Intent(mContext,PyqNoticeListActivity.class);
					_inNotice.putExtra("arg1", quanzi.getPyq_quanzi_id());
					startActivity(_inNotice);
				}else if(TextUtils.isEmpty(_tc.getPyq_topicclass_type())||_tc.getPyq_topicclass_type().equals("普通")){
					Intent _in=new Intent(mContext,PyqShuoListActivity.class);
					_in.putExtra("arg1", _tc);
					_in.putExtra("arg3", quanzi);
					
					// arg2 sets the scope of the post list: the user's factory id for "同厂圈", the
					// circle's factory id for "运营工厂圈", and the user's province for every other
					// circle type.
					if(quanzi.getPyq_quanzi_type().equals("同厂圈")||quanzi.getPyq_quanzi_type().equals("运营工厂圈")){
						if(quanzi.getPyq_quanzi_type().equals("同厂圈")){
							_in.putExtra("arg2", pyqUser.getPyq_user_factoryid()+"");
						}else{
							_in.putExtra("arg2", quanzi.getPyq_quanzi_factoryid()+"");
						}
					}else{
						_in.putExtra("arg2", pyqUser.getPyq_user_provience());
					}
					// Marks the topic as read and records the time before the post list starts.
					saveNewMsgTime(position);
					startActivity(_in);
				}
			}});

		mCircleBusinessNew = new CircleBusinessNew(mContext);

	}
 

	/**
	 * Clears the new-message flag of the tapped entry and stores the server time, parsed as a
	 * long, keyed by topic class id and that entry's circle id. position indexes topicData
	 * directly, so it relies on the adapter showing topicData in the same order; the adapter is
	 * refreshed even when the list is empty.
	 */
	private void saveNewMsgTime(int position) {

		if(topicData!=null&&topicData.size()>0){
			topicData.get(position).setHasNewMsg(false);
			PyqNesMsgReflashTimeSharePre.getInstance().setPyqNewMSgRefalshTime(Long.parseLong(SharePreUtil.getInstance().getServerTime()), 
					topicData.get(position).getPyq_topicclass_id(),
					topicData.get(position).getPyq_topicclass_quanzi_id());
		}
		
				topicAdapter.notifyDataSetChanged();
	}

	/**
	 * Reloads on every start, including on return from a topic screen, so order and content come
	 * from the server again.
	 */
	@Override
	protected void onStart() {
 
		super.onStart();
		// init() only ran when the circle and user data were present
		if(quanzi!=null&&pyqUser!=null){
			getTopicList();
		}
	}
 
	/**
	 * The header image opens the member grid for this circle.
	 */
	@Override
	public void clickHeadRightImage() {

		super.clickHeadRightImage();
		Intent _in = new Intent(mContext,PyqFactoryUserActivity.class);
		_in.putExtra("arg1", quanzi);
		startActivity(_in);
	}
 
	@Override
	public void onClick(View v) {


	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

		// 100058: rows is a JSON array of topic classes. A non-empty array is split by
		// resetDuobaoPosition. An empty array or an empty rows string clears both lists, hides the
		// 夺宝 section and shows a no-data toast.
		if(requestCode==100058){
			if(!TextUtils.isEmpty(data.getRows())){

				List<PyqTopicClass> topicClassObj = new ArrayList<PyqTopicClass>(JSONArray.parseArray(data.getRows(), PyqTopicClass.class));
				if(topicClassObj.size()>0){
					
					resetDuobaoPosition(topicClassObj);
					// The 夺宝 section is shown only when the reply contained at least one such
					// entry.
					if(yiyuanData!=null&&yiyuanData.size()>0){
						llYiyuanList.setVisibility(View.VISIBLE);
						yiyuanAdapter.notifyDataSetChanged();
					}else{
						llYiyuanList.setVisibility(View.GONE);
					}
					topicAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast("暂无数据");
					topicData.clear();
					yiyuanData.clear();
					topicAdapter.notifyDataSetChanged();
					yiyuanAdapter.notifyDataSetChanged();
					llYiyuanList.setVisibility(View.GONE);
				}
			}else{
				ToastUtil.showToast("暂无数据");
				topicData.clear();
				yiyuanData.clear();
				topicAdapter.notifyDataSetChanged();
				yiyuanAdapter.notifyDataSetChanged();
				llYiyuanList.setVisibility(View.GONE);
			}
			// Ends the refresh animation for every 100058 reply, with or without data.
			mrlLayout.finishRefresh();
		}else if(requestCode==100085){
			PyqTopNewMsgList _topNewMsgList = JSONObject.parseObject(data.getData(), PyqTopNewMsgList.class);
			if(quanzi.getPyq_quanzi_id()==1){
				List<PyqTopNewMsg> _msgList =  _topNewMsgList.getTc_list();
				if(topicData!=null&&topicData.size()>0&&_msgList!=null&&_msgList.size()>0){
					for(int i = 0;i<topicData.size();i++){
						for(int j= 0 ;j<_msgList.size();j++){
							if(topicData.get(i).getPyq_topicclass_id()==_msgList.get(j).getPyq_topicclass_id()){
								if(_msgList.get(j).getNum()>0){
									topicData.get(i).setHasNewMsg(true);
								}else{
									topicData.get(i).setHasNewMsg(false);
								}
							}
						}
					}
					
				}
			}
			
			if(quanzi.getPyq_quanzi_id()==2){
				List<PyqTopNewMsg> _msgList =  _topNewMsgList.getTx_list();
				if(topicData!=null&&topicData.size()>0&&_msgList!=null&&_msgList.size()>0){
					for(int i = 0;i<topicData.size();i++){
						for(int j= 0 ;j<_msgList.size();j++){
							if(topicData.get(i).getPyq_topicclass_id()==_msgList.get(j).getPyq_topicclass_id()){
								if(_msgList.get(j).getNum()>0){
									topicData.get(i).setHasNewMsg(true);
								}else{
									topicData.get(i).setHasNewMsg(false);
								}
							}
						}
					}
					
				}
			}
			

			topicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds both lists from one reply in a single pass. "夺宝" entries go to yiyuanData, and
	 * topicData gets "公告" entries followed by all others, each group keeping its reply order. The
	 * type is passed through CommonUtils.IsNullOrNot before comparing. For example, [A 普通, B 公告, C
	 * 夺宝, D 普通] gives topicData [B, A, D] and yiyuanData [C]. A null or empty input leaves both
	 * lists untouched.
	 */
	private void resetDuobaoPosition(List<PyqTopicClass> _list) {
		if(_list!=null&&_list.size()>0){
			List<PyqTopicClass> _resetList= new ArrayList<PyqTopicClass>();
			List<PyqTopicClass> _duoResultList= new ArrayList<PyqTopicClass>();
			List<PyqTopicClass> _gongGaoList= new ArrayList<PyqTopicClass>();
			for(int i=0;i<_list.size();i++){
				String _tpString = CommonUtils.IsNullOrNot(_list.get(i).getPyq_topicclass_type());
				if(_tpString.equals("夺宝")){
					_duoResultList.add(_list.get(i));
				}else if(_tpString.equals("公告")){
					_gongGaoList.add(_list.get(i));
				}else{
					_resetList.add(_list.get(i));
				}
			}
			topicData.clear();
			yiyuanData.clear();
			yiyuanData.addAll(_duoResultList);
			topicData.addAll(_gongGaoList);
			topicData.addAll(_resetList);
		}
	}

	/**
	 * Builds "id,time" pairs joined by ";", reading each topic's stored refresh time from
	 * PyqNesMsgReflashTimeSharePre under circle 1 or 2 as chosen by _number and formatting it with
	 * sdf. For example, topics 3 and 7 give "3,<time>;7,<time>" once the trailing ";" is cut. A
	 * null list, or a _number other than 1 or 2, returns an empty string.
	 */
	private String getHuatiRefashTime(List<PyqTopicClass> clist,int _number) {
		String _result="";
		if(clist==null){
			return _result;
		}
		if(_number==1){ //同厂
			
			for(int i=0;i<clist.size();i++){
				int _tcType = clist.get(i).getPyq_topicclass_id();
				_result=_result+_tcType+","+sdf.format(new Date(PyqNesMsgReflashTimeSharePre.getInstance().getPyqNewMSgRefalshTime(_tcType,1)))+";";
			}
			
			_result = _result.substring(0, _result.length()-1);
		}else if(_number==2){ //同乡
			for(int i=0;i<clist.size();i++){
				int _tcType = clist.get(i).getPyq_topicclass_id();
				_result=_result+_tcType+","+sdf.format(new Date(PyqNesMsgReflashTimeSharePre.getInstance().getPyqNewMSgRefalshTime(_tcType,2)))+";";
			}
			_result = _result.substring(0, _result.length()-1);
		}
		return _result;
	}

 	/**
 	 * Sends request 100058 for the current circle id; the reply comes back through baseHandler to
 	 * reqeustSuccess or reqeustFailure. Without a network it shows a toast and ends the refresh at
 	 * once.
 	 */
 	private void getTopicList(){
 		if(!hasNetBeforeCall())
		{
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			mrlLayout.finishRefresh();
			return ;
		}
 		if(isFirstTime){
 			showLoading("加载中...");
 		}
 		isFirstTime=false;	
 		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
 		valuePairs.add(new BasicNameValuePair("quanziid",quanzi.getPyq_quanzi_id()+""));
 		mCircleBusinessNew.getTopicList(100058, valuePairs, baseHandler);	
		
	}


 


	@Override
	public void reloadData() {
	}


	/**
	 * Ends the refresh animation for any failed request; both lists keep their previous contents.
	 */
	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		mrlLayout.finishRefresh();
	}
}
