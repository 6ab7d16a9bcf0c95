/*
 * Shows one friend-circle post, loaded by the topic id from the intent, and lets the user like it,
 * comment on it, reply to or delete comments, and delete the whole post. PyqShuoShuoAdapter sends
 * row actions as messages to huifuHandler. The handler stores list and comment positions in
 * fields, then calls a request method that sends its parameters through CircleBusinessNew with a
 * request code and baseHandler. reqeustSuccess switches on those same codes and uses the stored
 * positions to patch shuoshuoList and refresh the adapter. Because the positions are shared
 * fields, each response assumes they still describe the action that started its request.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.PyqShuoShuoAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.eneity.PyqTopic;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.DialogUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PyqShuoDetailActivity extends BaseActivityNew implements View.OnClickListener{
    private MaterialRefreshLayout mrlLayout;
    private ListView lvShuoshuoList;
    private LinearLayout llHuifuLay;
    /**
     * Topic id from the "arg1" extra, or -1 when it is absent; both the first load and
     * pull-to-refresh use it.
     */
    private int top_id;
    private EditText etHuifuContent;
    private TextView tvHuifuBtn;
    /**
     * Only the first detail request shows the loading dialog; getShuoDetail clears this flag after
     * that.
     */
    private boolean isFirstTime=true;
    private CircleBusinessNew mCircleBusinessNew;
    private PyqShuoShuoAdapter adapter;
    private List<PyqTopic> shuoshuoList=new ArrayList<>();
    private PyqHuifuInfo huifu;
    /**
     * huifuType and mPyqtopic are set by message 100005 and read later by onClick, so sending
     * depends on a prior comment or reply tap.
     */
    private String huifuType;
    private PyqTopic mPyqtopic;
    /**
     * Indexes into shuoshuoList, except huifuPosition, which indexes the chosen topic's comment
     * list; after a detail load the list holds exactly one topic.
     */
    private int topPosition,huifuPosition,deletePosition,zanPosition;//那一条动态
    /**
     * Receives row actions from the adapter. Each case reads its arguments from the message Bundle
     * and stores positions before starting a request or opening the input bar.
     */
    private Handler huifuHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100009://赞说说
                    // The like response (case 100090) replaces the item at this same index.
                    zanPosition=msg.getData().getInt("arg1");
                    zanShuoshuo(shuoshuoList.get(zanPosition));
                    break;
                case 100005://评论和回复
                    huifuType=msg.getData().getString("arg3");//评论或回复
                    mPyqtopic= (PyqTopic) msg.getData().getSerializable("arg1");//动态
                    topPosition=msg.getData().getInt("arg2");//第多少条动态
                    // A new comment only opens the input bar with focus and the keyboard; the text
                    // is sent later from onClick.
                    if(huifuType.equals("评论")){//评论动态
                        etHuifuContent.setHint("评论");
                        llHuifuLay.setVisibility(View.VISIBLE);
                        etHuifuContent.setFocusable(true);
                        etHuifuContent.setFocusableInTouchMode(true);
                        etHuifuContent.requestFocus();
                        openKeyBorad(etHuifuContent);
                    }else if(huifuType.equals("回复")){
                        huifuPosition=msg.getData().getInt("which_huifu");//第多少条回复
                        huifu=mPyqtopic.getListComments().get(huifuPosition);
                        // If the tapped comment was sent by the stored pyq user, a delete
                        // confirmation is shown instead of the reply bar.
                        if(huifu.getPyq_comment_senduserid()== SharePreUtil.getInstance().getPyqUserID()){//是自己发的评论或回复
                            DialogUtil.showDeleteShuoDialog(PyqShuoDetailActivity.this, new DialogUtil.OnDeleteShuoListener() {
                                @Override
                                public void delte() {
                                    // The comment is looked up again when the dialog is confirmed,
                                    // so it uses whatever huifuPosition holds at that moment.
                                    deletePinglun(mPyqtopic.getListComments().get(huifuPosition).getPyq_comment_commentid());
                                }
                            });
                        }else{
                            llHuifuLay.setVisibility(View.VISIBLE);
                            etHuifuContent.setFocusable(true);
                            etHuifuContent.setFocusableInTouchMode(true);
                            etHuifuContent.requestFocus();
                            etHuifuContent.setHint("回复"+huifu.getPyq_comment_sendtruename());
                            openKeyBorad(etHuifuContent);
                        }
                    }
                    break;
                case 100006:
                    // Confirming with the left button ("确定") deletes the whole topic at this
                    // index; case 100074 then closes the screen.
                    deletePosition=msg.getData().getInt("arg1");
                    LikeIOSDialog ios=new LikeIOSDialog(mContext,"确定要删除这条说说吗？","确定","取消");
                    ios.show();
                    ios.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            deleteShuoByID(shuoshuoList.get(deletePosition).getPyq_topic_id());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_shuo_detail_activity);
        top_id=getIntent().getIntExtra("arg1",-1);

        // Without an id only the dialog is shown: init and the business object are skipped, so the
        // views and mCircleBusinessNew stay null.
        if(top_id==-1){
            new OnlySureBtnDialog(mContext,"该说说已不存在！",true).show();
        }else{
            setTitleText("详情");
            init();
            // Created after init and before the first request, because getShuoDetail uses it.
            mCircleBusinessNew=new CircleBusinessNew(mContext);
            getShuoDetail(top_id);
        }
    }
    private void init(){
        mrlLayout= (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        lvShuoshuoList= (ListView) findViewById(R.id.lvShuoshuoList);
        llHuifuLay= (LinearLayout) findViewById(R.id.llHuifuLay);
        etHuifuContent= (EditText) findViewById(R.id.etHuifuContent);
        tvHuifuBtn= (TextView) findViewById(R.id.tvHuifuBtn);
        tvHuifuBtn.setOnClickListener(this);
        adapter=new PyqShuoShuoAdapter(PyqShuoDetailActivity.this,shuoshuoList,huifuHandler);
        lvShuoshuoList.setAdapter(adapter);
        // Pull-to-refresh fetches the same topic again; case 100073 stops the refresh indicator.
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getShuoDetail(top_id);
            }
        });
        lvShuoshuoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll closes an open input bar and hides the keyboard; typed text stays in
                // the field.
                if(llHuifuLay.getVisibility()==View.VISIBLE){
                    hiddenKeyBorad(PyqShuoDetailActivity.this);
                    llHuifuLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvHuifuBtn){
            String content=etHuifuContent.getText().toString();
            // Only an empty string is rejected; whitespace-only text is still sent.
            if(TextUtils.isEmpty(content)){
                ToastUtil.showToast("内容不能为空");
            }else{
                // Both branches send to mPyqtopic from the last 100005 message; they differ only
                // in the flag, and that flag picks the receiver inside sendPingOrHui.
                if(huifuType.equals("评论")){
                    sendPingOrHui(mPyqtopic,"评论",content);
                }else{
                    sendPingOrHui(mPyqtopic,"回复",content);
                }
            }
        }
    }



    @Override
    protected void reqeustSuccess(int posCode, SimpleJsonData data) {
        switch (posCode){
            case 100090: {
                // The parsed topic gets the current comment list before it replaces the old entry,
                // so the comments shown stay the same after a like.
                PyqTopic t= JSON.parseObject(data.getData(), PyqTopic.class);
                t.setListComments(shuoshuoList.get(zanPosition).getListComments());
                shuoshuoList.set(zanPosition,t);
                adapter.notifyDataSetChanged();
                break;
            }
            case 100063://评论或回复
                // The response is parsed as the topic's full comment array and replaces the old
                // list; the input bar is cleared and closed only when that array is non-empty.
                if(!TextUtils.isEmpty(data.getData())){
                    List<PyqHuifuInfo> l = new ArrayList<PyqHuifuInfo>(JSONArray.parseArray(data.getData(), PyqHuifuInfo.class));
                    if (l.size() > 0) {
                        shuoshuoList.get(topPosition).setListComments(l);
                        adapter.notifyDataSetChanged();
                        etHuifuContent.setText("");
                        hiddenKeyBorad(PyqShuoDetailActivity.this);
                        llHuifuLay.setVisibility(View.GONE);
                    }
                }
                break;
            case 100070://删除朋友圈评论或者回复
                // Removes the comment locally without a reload. This relies on topPosition and
                // huifuPosition still pointing at the comment that was deleted.
                shuoshuoList.get(topPosition).getListComments().remove(huifuPosition);
                adapter.notifyDataSetChanged();
                break;
            case 100073:
                // A detail load resets the list to just this topic; the refresh indicators are
                // stopped even when the data is empty.
                if(!TextUtils.isEmpty(data.getData())){
                    PyqTopic t= JSON.parseObject(data.getData(), PyqTopic.class);
                    shuoshuoList.clear();
                    shuoshuoList.add(t);
                    adapter.notifyDataSetChanged();
                }
                mrlLayout.finishRefreshLoadMore();
                mrlLayout.finishRefresh();
                break;
            case 100074:
                ToastUtil.showToast("删除成功！");
                finish();
                break;
        }
    }

    @Override
    protected void reqeustFailure(int posCode, SimpleJsonData data) {
        // Result 97 shows a dialog with the server message, or a default text if that message is
        // empty; for this result the refresh indicators are not stopped.
        if(data.getResult()== 97){
            if(TextUtils.isEmpty(data.getMessage())){
                new OnlySureBtnDialog(mContext,"该说说已不存在！",true).show();
            }else{
                new OnlySureBtnDialog(mContext,data.getMessage(),true).show();
            }
        }else{
            mrlLayout.finishRefreshLoadMore();
            mrlLayout.finishRefresh();
        }
    }
    /**
     * 获取查看说说详情
     * @param top_id
     */
    private void getShuoDetail(int top_id){
        // With no network the method returns before isFirstTime is cleared, so a later successful
        // call still shows the loading dialog.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(
                    R.string.has_no_net));
            return;
        }
        if(isFirstTime){
            showLoading("加载中...");
        }
        isFirstTime=false;
        List<NameValuePair> params = new ArrayList<>();
        // The topic id is sent as a decimal string, as in every other request here.
        params.add(new BasicNameValuePair("topicid", top_id + ""));
        mCircleBusinessNew.getShuoDetail(100073,params,baseHandler);
    }
    /**
     * 点赞说说
     * @param p
     */
    public void zanShuoshuo(PyqTopic p) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(
                    R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        // The parameter named pyq_dianzan_id carries the topic id.
        params.add(new BasicNameValuePair("pyq_dianzan_id", p.getPyq_topic_id() + ""));
        mCircleBusinessNew.zanShuoshuo(100090, params, baseHandler);

    }
    /**
     * 动态里评论和回复
     * @param p
     * @param flag
     * @param huifutext
     */
    private void sendPingOrHui(PyqTopic p,String flag,String huifutext){
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(
                    R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pyq_comment_topicid", p.getPyq_topic_id() + ""));
        params.add(new BasicNameValuePair("pyq_comment_type",flag));
        params.add(new BasicNameValuePair("pyq_comment_content",huifutext));
        // The target is always sent as an empty string.
        params.add(new BasicNameValuePair("pyq_comment_target",""));
        // For a reply the receiver is the sender of the comment at huifuPosition; a new comment goes to the post's author.
        params.add(new BasicNameValuePair("pyq_comment_receiveuserid",flag.equals("回复")?p.getListComments().get(huifuPosition).getPyq_comment_senduserid()+"":p.getPyq_topic_userid()+""));
        mCircleBusinessNew.sendPingOrHui(100063, params, baseHandler);
    }

    /**
     * 删除朋友圈评论或者回复
     * @param commentid
     */
    private void deletePinglun(int commentid) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(
                    R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commentid", commentid + ""));
        mCircleBusinessNew.deletePinglun(100070, params, baseHandler);
    }
    /**
     * Deletes the whole topic; case 100074 shows a toast and finishes the activity.
     */
    private void deleteShuoByID(int topicid) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(
                    R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("topicid", topicid + ""));
        mCircleBusinessNew.deleteShuoByID(100074, params, baseHandler);
    }
    @Override
    public void reloadData() {

    }
}
