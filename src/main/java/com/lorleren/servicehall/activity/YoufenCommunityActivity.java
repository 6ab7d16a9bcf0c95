/*
 * Asks the server whether the current user is a "有粉" member and switches the screen between a
 * member panel and a not-member panel. onCreate binds the views through initView, which at once
 * calls getUserIsYoufen. That method checks the network, shows a loading indicator and sends
 * request type 100024 through UserBusiness, with baseHandler as the reply target. The base class
 * then calls reqeustSuccess, which parses the reply into youfenInfo and passes it to setView to
 * pick and fill a panel. The apply button opens YoufenApplyActivity for a result, and a returned
 * result code of 1200 closes this screen.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.YoufenInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;

/**
 * 
 * @Description:有粉社群
 *
 */
public class YoufenCommunityActivity extends BaseActivityNew implements View.OnClickListener{

    private Context mContext;

    private UserBusiness mUserBusiness;
    
    private LinearLayout llNotYoufen,llIsYoufen;
    
    private TextView btnKonwYoufen;
    
    private TextView tvAllIncome,tvDealMoney,tvNotYoufenInfo,tvDealTotalNum,tvDealTime,tvYoufenUsername;
    
    /**
     * Last parsed server reply. It stays null when the reply carries no data, and setView treats
     * null as not a member.
     */
    private YoufenInfo youfenInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youfen_community_activity);
        setTitleText("有粉社群");
        mContext=this;
        mUserBusiness=new UserBusiness(mContext);
        initView();
    }
    
    private void initView(){
        llNotYoufen=(LinearLayout)findViewById(R.id.llNotYoufen);
        llIsYoufen=(LinearLayout)findViewById(R.id.llIsYoufen);
        btnKonwYoufen=(TextView)findViewById(R.id.btnKonwYoufen);
        tvAllIncome=(TextView)findViewById(R.id.tvAllIncome);
        tvDealMoney=(TextView)findViewById(R.id.tvDealMoney);
        tvNotYoufenInfo=(TextView)findViewById(R.id.tvNotYoufenInfo);
        tvDealTotalNum=(TextView)findViewById(R.id.tvDealTotalNum);
        tvDealTime=(TextView)findViewById(R.id.tvDealTime);
        tvYoufenUsername=(TextView)findViewById(R.id.tvYoufenUsername);
        
        btnKonwYoufen.setOnClickListener(this);
        // The request goes out only after every view has been found, because the reply callback
        // writes into those views.
        getUserIsYoufen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnKonwYoufen:
            Intent toYoufenApplyActivity=new Intent(YoufenCommunityActivity.this,YoufenApplyActivity.class);
            // Request code 1100 is never checked in onActivityResult; only the result code decides
            // what happens.
            startActivityForResult(toYoufenApplyActivity, 1100);
            break;

        default:
            break;
        }
    }
    
    /**
     * 设置界面数据显示
     * @param youfenInfo
     */
    private void setView(YoufenInfo youfenInfo){
        // A null result means the server returned no data, so the not-member panel shows the "not
        // a member" message.
        if(youfenInfo==null){
            llIsYoufen.setVisibility(View.GONE);
            llNotYoufen.setVisibility(View.VISIBLE);
            tvNotYoufenInfo.setText("对不起！\n您还不是有粉！");
        }else{
            // Status 1 shows the member panel. Any other status shows the not-member panel, with
            // text and button set only for 0 (pending review) and 2 (rejected). Other status
            // values leave the text and button as they already were.
            if(youfenInfo.getOstatus()==1){
                //有粉状态
                llNotYoufen.setVisibility(View.GONE);
                llIsYoufen.setVisibility(View.VISIBLE);
                tvAllIncome.setText(youfenInfo.getMonthsalary()+"元");
                tvDealMoney.setText(youfenInfo.getMonthcharge()+"元");
                tvDealTotalNum.setText(youfenInfo.getMonthcounter()+"笔");
                // Labels the figures with the current device month, formatted as a two-digit year,
                // 年, a two-digit month and 月.
                tvDealTime.setText(new SimpleDateFormat("yy年MM月").format(new Date()));
                tvYoufenUsername.setText(SharePreUtil.getInstance().getUserName());
            }else{
                //不是有粉状态及显示有粉审核状态
                llIsYoufen.setVisibility(View.GONE);
                llNotYoufen.setVisibility(View.VISIBLE);
                if(youfenInfo.getOstatus()==0){
                    // While an application is under review the apply button is hidden, so the user
                    // cannot apply twice. After a rejection (status 2) it is shown again so they
                    // can reapply.
                    btnKonwYoufen.setVisibility(View.GONE);
                    tvNotYoufenInfo.setText("对不起！\n您的申请正在审核中！");
                }else if(youfenInfo.getOstatus()==2){
                    btnKonwYoufen.setVisibility(View.VISIBLE);
                    tvNotYoufenInfo.setText("对不起！\n您的申请审核失败！");
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1200 from the apply screen closes this screen; any other result leaves
        // it open with the old data.
        if(resultCode==1200){
            finish();
        }
    }
    
    private void getUserIsYoufen() {
        // With no network the method shows a toast and returns before the loading indicator, so
        // both panels keep their layout defaults.
        if(!hasNetBeforeCall()){
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> listParms=new ArrayList<NameValuePair>();
        mUserBusiness.getUserIsYoufen(100024, listParms, baseHandler);
    }
    
    @Override
    protected void reqeustSuccess(int type, SimpleJsonData jsonData) {
        if(type==100024){
            // Empty data leaves youfenInfo unchanged, which is null on the first load, so setView
            // falls into the not-member branch.
            if(!TextUtils.isEmpty(jsonData.getData())){
                youfenInfo=JSON.parseObject(jsonData.getData(), YoufenInfo.class);
            }
            setView(youfenInfo);
        }
    }
    
    @Override
    protected void reqeustFailure(int type, SimpleJsonData jsonData) {
    }

    @Override
    public void reloadData() {
    }
}
