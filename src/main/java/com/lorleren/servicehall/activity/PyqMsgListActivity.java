/*
 * Shows a paginated list of circle messages, loaded page by page through CircleBusinessNew, with
 * each result handled in reqeustSuccess or reqeustFailure under the same action id. A pull-down
 * resets to page 1 and replaces the list, while a pull-up advances currentPage and appends.
 * isLoadMore is set by the listener and read later by the response handler to choose between the
 * two. The page number is rolled back when a load-more finds no network, fails, or comes back
 * empty. Tapping an unread comment marks it read, the header text marks every message read, and
 * both back paths set RESULT_OK.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqMsgListAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqMessage;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PyqMsgListActivity extends BaseActivityNew implements
		View.OnClickListener {

	private ListView lvMsgList;//消息列表 里面是pyqmessage
	private MaterialRefreshLayout mrlLayout;

	/**
	 * Must be set before getMsgList runs, because reqeustSuccess reads it afterwards to decide
	 * between clearing and appending.
	 */
	private boolean isLoadMore = false;		//是否为上拉加载更多
	private int currentPage = 1;			//当前请求的页码
	private int pageSize = 30;				//每一页请求多少东西

	/**
	 * Only the first fetch shows the loading dialog; later pulls do not.
	 */
	private boolean isFirstTime = true;
	private PyqMsgListAdapter adapter;
	
	private CircleBusinessNew mCircleBusiness;//业务

	/**
	 * The adapter is built over this same list, so it is changed in place and then
	 * notifyDataSetChanged is called, instead of being replaced.
	 */
	private List<PyqMessage> msgData = new ArrayList<PyqMessage>();//消息列表的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyq_msg_list_activity);
		setTitleText("我的消息");//打开时的标题
		showHeadRightText("全部已读");
		init();
	}

	private void init() {
		mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
		mrlLayout.setLoadMore(true);		//开启上拉加载更多
		lvMsgList = (ListView) findViewById(R.id.lvMsgList);
		adapter = new PyqMsgListAdapter(mContext, msgData);
		lvMsgList.setAdapter(adapter);
		
		
		
		// 上下拉控件的监听
		mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				currentPage = 1;
				isLoadMore = false;
				getMsgList(pageSize, currentPage);	//加载消息列表
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isLoadMore = true;		//为了判断是下拉还是上拉的标志
				currentPage = currentPage + 1;
				getMsgList(pageSize, currentPage);	//  加载消息列表(会加载到一个list里面) 接口回调 
			}

		});
		
		//点击效果
		lvMsgList.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Only COMMENT messages react to a tap. An UNREAD one lowers the stored
						// new-message count by one, is reported read to the server, and is flipped
						// to HASREAD at once without waiting for a reply. msgData.get(position)
						// assumes the adapter's items line up with msgData.
						PyqMessage pyqMessage = (PyqMessage) adapter.getItem(position);
						
						//判断消息分类
						if (pyqMessage.getPyq_msgcenter_otype().equals("COMMENT")) {
	
							// 消息状态--------- UNREAD（未读）HASREAD（已读）
							
							//判断是否已经读过
							if(pyqMessage.getPyq_msgcenter_status().equals("UNREAD")) {
								// 1.设置本地消息数量
								SharePreUtil.getInstance().setPyqNewMsgNum(SharePreUtil.getInstance().getPyqNewMsgNum() - 1);
								// 2.设置本条消息已读
								setMsgHasRead(pyqMessage.getPyq_msgcenter_id());
								//这条消息设置已读
								msgData.get(position).setPyq_msgcenter_status("HASREAD");
								//刷新
								adapter.notifyDataSetChanged();
							}
						
							//判断载入信息
							if(!TextUtils.isEmpty(pyqMessage.getPyq_msgcenter_pushdata())) {
								// pushdata is a JSON string. Only its topic id is passed to the
								// detail screen as "arg1", and an empty pushdata opens nothing.
								PyqHuifuInfo pyqHuifuInfo = JSON.parseObject(pyqMessage.getPyq_msgcenter_pushdata(),  PyqHuifuInfo.class);
								Intent intent = new Intent(mContext,PyqShuoDetailActivity.class);
								intent.putExtra("arg1", pyqHuifuInfo.getPyq_comment_topicid());
								startActivity(intent);
							}
									
						} 
					}
				});

		mCircleBusiness = new CircleBusinessNew(mContext);
		// First load asks for page 1 with isLoadMore false, so the result fills the list.
		getMsgList(pageSize, currentPage);	//加载消息列表
	}

	@Override
	public void clickHeadRightText() {		//全部已读
		super.clickHeadRightText();
		setMsgAllHasRead();
	}

	@Override
	public void reloadData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void clickBack() {
		super.clickBack();
		setResult(RESULT_OK);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	protected void reqeustSuccess(int actionId, SimpleJsonData jsonData) {

		switch (actionId) {
		case 100064:
			if (!TextUtils.isEmpty(jsonData.getRows())) {
				List<PyqMessage> newList = new ArrayList<PyqMessage>(JSONArray.parseArray(jsonData.getRows(), PyqMessage.class));
				if (newList.size() > 0) {
					if (!isLoadMore) {		//加载列表的判断
						msgData.clear();
						msgData.addAll(newList);
						adapter.notifyDataSetChanged();

					} else {
						msgData.addAll(newList);
						adapter.notifyDataSetChanged();
					}

					// With pageSize 30, a full page of 30 keeps pull-up enabled, but a page of 12
					// turns it off because no further page is expected.
					if (newList.size() < pageSize) {
						mrlLayout.setLoadMore(false);
					} else {
						mrlLayout.setLoadMore(true);
					}
				} else {
					// An empty load-more page means that page does not exist. For example, if page
					// 3 is empty, currentPage goes back to 2, so the next pull-up asks for page 3
					// again.
					if (isLoadMore) {
						currentPage--;
						ToastUtil.showToast("没有更多数据了");
					} else {
						ToastUtil.showToast("暂无数据");
						msgData.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Both animations are ended whichever one was running, even when rows is empty.
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();

			break;
		case 100079:
			// Statuses are flipped locally only after the server confirms the mark-all request,
			// and the stored counter is then set to zero.
			if (msgData!=null && msgData.size() > 0) {
				for(PyqMessage pyqMessage: msgData) {
					if(pyqMessage.getPyq_msgcenter_status().equals("UNREAD")) {
						pyqMessage.setPyq_msgcenter_status("HASREAD");
					}
				}
				adapter.notifyDataSetChanged();
			}
			//设置本地消息数量
			SharePreUtil.getInstance().setPyqNewMsgNum(0);
			break;
		}
	}

	@Override
	protected void reqeustFailure(int reqState, SimpleJsonData simpleJsonData) {
		// Any failure ends both animations, but only a failed list load rolls back the page.
		mrlLayout.finishRefreshLoadMore();
		mrlLayout.finishRefresh();
		switch (reqState) {
		case 100064:
			if (isLoadMore) {
				currentPage--;
			}
			break;
		}
	}

	
	/**
	 * 获取列表
	 */
	private void getMsgList(int pageSize, int currentPage) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showTopToast("请检查您的网络,下拉可刷新...");
			// Undoes the page increment from onRefreshLoadMore because no request is sent.
			// isFirstTime stays unchanged, so the dialog still appears on the first real fetch.
			boolean wasLoadingMore = isLoadMore;
			if (wasLoadingMore) {
				this.currentPage--;
			}
			mrlLayout.finishRefreshLoadMore();
			mrlLayout.finishRefresh();
			return;
		}

		if (isFirstTime) {
			showLoading("加载中...");
		}
		isFirstTime = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Page and limit are sent as decimal strings.
		params.add(new BasicNameValuePair("page", currentPage+ ""));//当前页
		params.add(new BasicNameValuePair("limit", pageSize + ""));//每页条数
		mCircleBusiness.getMsgList(100064, params, baseHandler);
	}
	
	/**
	 * 设置全部消息已读
	 */
	private void setMsgAllHasRead() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading("加载中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		mCircleBusiness.setMsgAllHasRead(100079, params, baseHandler);
	}
	
	
	/**
	 * 设置单条消息已读
	 */
	private void setMsgHasRead(int msgID) {
		// A single id goes under msgids as a string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("msgids", msgID + ""));//msgids类型:str
		mCircleBusiness.setMsgHasRead(100078, params, baseHandler);
	}
}
