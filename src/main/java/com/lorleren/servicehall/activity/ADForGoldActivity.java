/*
 * Offers three ad rows that reward gold. onCreate initializes two ad SDKs and requests the list of
 * rows. When the list arrives, requestListSuccess keys each entry by its sort number into adMap
 * and initUI fills the matching labels. A button click turns its row into a sort number and reads
 * that entry's mine code. The code picks one of three destinations: the SDK offer wall, a second
 * score wall, or a web view. The activity is registered as a points listener in initYouMiAD and
 * unregistered in onDestroy.
 */
package com.lorleren.servicehall.activity;

import a.b.c.DynamicSdkManager;
import a.b.c.OWManager;
import a.b.c.listener.IPointsListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.EVTALIA.offer.init.AdManager;
import com.EVTALIA.offer.score.GetScoreWall;
import com.EVTALIA.offer.score.SetScoreWall;
import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.RealTimeGoldMinesReq;
import com.lorleren.servicehall.net.response.RealTimeGoldMinesResp;
import com.lorleren.servicehall.tool.ConfigUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADForGoldActivity extends BaseActivity implements IPointsListener {

    /**
     * Task id returned by doRequestNetWork; requestListSuccess compares against it to recognise
     * this response.
     */
    private String taskIdRealTimeGoldMines;
    /**
     * Null until the list response arrives, and replaced whole on each later response.
     */
    private Map<String, RealTimeGoldMinesResp> adMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_for_gold_activity);
        showBackButton();

        initYouMiAD();
        initZMAd();

        doRequestGoldRemain();
    }

    private void initUI() {
        //重用信息UI赋值
        TextView tv1 = (TextView) findViewById(R.id.ad_gold_item_1);
        TextView tvRemain1 = (TextView) findViewById(R.id.adgold_remain_time_1);
        TextView tv2 = (TextView) findViewById(R.id.ad_gold_item_2);
        TextView tvRemain2 = (TextView) findViewById(R.id.adgold_remain_time_2);
        TextView tv3 = (TextView) findViewById(R.id.ad_gold_item_3);
        TextView tvRemain3 = (TextView) findViewById(R.id.adgold_remain_time_3);
        // A row whose sort number is absent from the response keeps its layout text.
        if (adMap.get("1") != null) {
            tv1.setText(String.format(getString(R.string.lable_adgold_ad_1), adMap.get("1").getRemainPoints()));
            tvRemain1.setText(String.format(getString(R.string.lable_adgold_remain_times), adMap.get("1").getRemainTimes()));
        }
        if (adMap.get("2") != null) {
            tv2.setText(String.format(getString(R.string.lable_adgold_ad_2), adMap.get("2").getRemainPoints()));
            tvRemain2.setText(String.format(getString(R.string.lable_adgold_remain_times), adMap.get("2").getRemainTimes()));
        }
        if (adMap.get("3") != null) {
            tv3.setText(String.format(getString(R.string.lable_adgold_ad_3), adMap.get("3").getRemainPoints()));
            tvRemain3.setText(String.format(getString(R.string.lable_adgold_remain_times), adMap.get("3").getRemainTimes()));
        }
    }

    private void doRequestGoldRemain() {
        RealTimeGoldMinesReq request = new RealTimeGoldMinesReq();
        taskIdRealTimeGoldMines = doRequestNetWork(request, RealTimeGoldMinesResp.class);
    }

    private String getMineCode(String sortNum) {
        // Returns "" when no list has arrived or the sort number is missing. "" matches none of
        // the codes below, so the click is ignored.
        RealTimeGoldMinesResp resp = adMap == null ? null : adMap.get(sortNum);
        return resp == null ? "" : resp.getMineCode();
    }

    /**
     * Does nothing until the list response has arrived and contains the clicked row's sort number.
     * adMap is only assigned in requestListSuccess.
     */
    public void ButtonOnClick(View v) {
        String mineCode = "";
        switch (v.getId()) {
            case R.id.adgold_btn_1:
                mineCode = getMineCode("1");
                break;
            case R.id.adgold_btn_2:
                mineCode = getMineCode("2");
                break;
            case R.id.adgold_btn_3:
                mineCode = getMineCode("3");
                break;
        }

        // Any other mine code, including "", does nothing.
        if ("YMGM".equals(mineCode)) {
            // 跳转到有米
            gotoADYoumi();
        } else if ("ZMGM".equals(mineCode)) {
            //跳转到ZM
            gotoADZM();
        } else if ("CKGM".equals(mineCode)) {
            //跳转到触控
            gotoADChuKong();
        }
    }

    /**
     * 跳转到有米广告页面
     *
     */
    private void gotoADYoumi() {
        // Opens the wall only after the SDK reports its load as complete; otherwise it shows a
        // toast.
        if (DynamicSdkManager.getInstance(this).isSdkLoadComplete()) {
            OWManager.getInstance(this).showOfferWallActivity();
        } else {
            Toast.makeText(this, "金矿凝聚中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到ZM广告页面
     *
     */
    private void gotoADZM() {
        SetScoreWall sw = new SetScoreWall();
        // GetScoreWall runs only when ScoreWallManager returns true.
        boolean ss = sw.ScoreWallManager(this);
        if (ss) {
            GetScoreWall gs = new GetScoreWall();
            gs.get(this);
        }
    }
    
    /**
     * 跳转到触控广告页面
     */
    private void gotoADChuKong() {
    	//location/username/
    	Intent intent = new Intent(this,WebViewActivity.class);
    	intent.putExtra("webview_title", "③号金矿");
    	// The page path is the location code followed by the username, each taken from InfoSession
    	// at click time.
    	intent.putExtra("webview_url", "http://zzchannel.cocospay.com/games/"+InfoSession.getLocationCode()+"/"+InfoSession.getUsername());
    	startActivity(intent);
    }

    //初始化有米广告
    private void initYouMiAD() {
        //有米初始化
        OWManager.getInstance(this).initOfferWall();

        // 注册积分变化监听器
        OWManager.getInstance(this).registerPointsChangeListener(this);

        // 自定义浏览器标题栏文字
        OWManager.getInstance(this).setBrowserTitleText("①号金矿");

        // 自定义浏览器标题栏背景颜色
        OWManager.getInstance(this).setBrowserTitleBackgroundColor(getResources().getColor(com.wandoujia.ads.sdk.R.color.yellow_theme));

        // 设置积分墙可见性：false为隐藏
        OWManager.getInstance(this).setPointsLayoutVisibility(false);

        //用户标识
        OWManager.getInstance(this).setCustomUserId(InfoSession.getLocationCode()+"_"+InfoSession.getUsername());
    }

    //初始化ZM广告
    private void initZMAd() {
        // init saves these ids and starts the two background ad requests.
        AdManager ad = new AdManager(this, "YOUR_ZM_APP_ID", ConfigUtil.ZHIMENG_USERID);
        ad.init();
    }

    @Override
    protected void onDestroy() {
        // 注销积分变化监听器
        OWManager.getInstance(this).unRegisterPointsChangeListener(this);
        // 调用退出回调方法
        OWManager.getInstance(this).releaseOfferWall();
        // The listener is unregistered and the offer wall released before the base teardown.
        super.onDestroy();

    }

    // 以下是积分墙积分变化回调方法
    @Override
    public void onPointBalanceChange(int arg0) {

    }

    @Override
    public void requestListSuccess(String taskid, List<Object> responseObj) {
        super.requestListSuccess(taskid, responseObj);

        // Responses for other task ids get only the base handling. With duplicate sort numbers,
        // the later entry overwrites the earlier one.
        if (taskid.equals(taskIdRealTimeGoldMines)) {
            adMap = new HashMap<String, RealTimeGoldMinesResp>();
            for (Object object : responseObj) {
                RealTimeGoldMinesResp resp = (RealTimeGoldMinesResp) object;
                adMap.put(resp.getSortNum(), resp);
            }
            initUI();
        }
    }

    @Override
    public void requestError(String taskid, NetError error) {
        // Every failed request shows the same toast, whatever its task id.
        super.requestError(taskid, error);
        //异常显示
        ToastUtil.show("金矿找不到了，稍后再找找");
    }
}
