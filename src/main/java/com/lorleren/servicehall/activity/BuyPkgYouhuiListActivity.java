/*
 * Shows three grids: discounted packages and tickets handed over in the intent, and VIP tickets
 * fetched from the server, each item carrying a countdown. A background thread advances a shared
 * clock value, beginTime, once a second and posts a message. The main-thread handler stamps that
 * time onto every item and refreshes all three adapters. Network replies arrive in reqeustSuccess
 * keyed by request code: 100129 fills the VIP list, and 100164 updates the scratch-card count,
 * which rebuilds the ticket grid. initView must run before the first tick because the handler uses
 * the adapters it creates.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.DuobaoQuanAdapter;
import com.lorleren.servicehall.adapter.DuobaoVIPAdapter;
import com.lorleren.servicehall.adapter.YouhuiPkgAdapter;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.lorleren.servicehall.eneity.DuoVIPTicket;
import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BuyPkgYouhuiListActivity extends BaseActivityNew {

    /**
     * Created in onCreate after initView, and used only from onStart and onResume, which run
     * later.
     */
    private NetBusinessNew          mNetBusinessNew;

    private YouhuiPkgAdapter        youhuiAdapter;

    private DuobaoQuanAdapter       quanAdapter;
    private DuobaoVIPAdapter        vipAdapter;

    private List<PackageInfo>       youhuiList;

    private NoScrollGridView        gvYouhuiList;
    private NoScrollGridView        gvDuobaoQuanList;
    private NoScrollGridView        gvVIPQuanList;
    private LinearLayout            llYouhuiLay;
    private LinearLayout            llDuobaoQuanLay;
    private LinearLayout            llVIPQuanLay;

    private List<DuoBaoTicket>      quanList;
    /**
     * Starts empty and is only changed in place with clear and addAll, never reassigned, so it
     * stays the same object that was handed to vipAdapter.
     */
    private List<DuoVIPTicket>      vipList       = new ArrayList<DuoVIPTicket>(); ;

    /**
     * Number of scratch cards. It is read from the intent and replaced when the 100164 reply
     * reports a different count.
     */
    private int                     cardNum;
    /**
     * Shared clock in milliseconds. It is seeded from the saved server time in initView, advanced
     * by 1000 per tick on the timer thread, and read on the main thread.
     */
    private long                    beginTime;
    /**
     * 是否运行时间线程
     */
    private volatile boolean        isRun         = true;

    /**
     * Bound to the main looper because the activity is constructed on the main thread, so
     * TimeThread's posts lead to adapter refreshes there rather than on the timer thread.
     */
    private Handler                 handler       = new Handler() {
                                                      @Override
                                                      public void handleMessage(
                                                              Message msg) {
                                                          // Message 1001 is the one-second tick: every item in
                                                          // all three lists gets the advanced beginTime, then
                                                          // each adapter is notified so the countdowns redraw.
                                                          // For example, after three ticks a clock that
                                                          // started at T reads T + 3000.
                                                          if (msg.what == 1001) {

                                                              for (DuoBaoTicket ticket : quanList) {
                                                                  ticket.setBeginTime(beginTime);
                                                              }
                                                              for (PackageInfo info : youhuiList) {
                                                                  info.setBeginTime(beginTime);
                                                              }
                                                              for (DuoVIPTicket ticket : vipList) {
                                                                  ticket.setBeginTime(beginTime);
                                                              }

                                                              quanAdapter.notifyDataSetChanged();
                                                              youhuiAdapter.notifyDataSetChanged();
                                                              vipAdapter.notifyDataSetChanged();
                                                          }
                                                      };
                                                  };

    /**
     * 时间线程，每秒推进时间并刷新倒计时
     * 
     */
    class TimeThread extends Thread {

        /**
         * Each pass sleeps one second, then adds 1000 ms to beginTime and posts tick 1001. isRun
         * is checked only after the sleep, so one more tick can be posted after onDestroy clears
         * it. An interrupt skips that pass's increment and message, and the loop carries on.
         */
        @Override
        public void run() {
            while (isRun) {
                try {
                    Thread.sleep(1000L);
                    beginTime += 1000L;
                    handler.sendEmptyMessage(1001);
                }

                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_package_youhui_list_activity);
        setTitleText("福利礼盒");

        ActivityManagers.addActivityToList(this);

        // The three extras are read by fixed keys; arg3 defaults to 0 cards when absent.
        youhuiList = (List<PackageInfo>) getIntent().getSerializableExtra("arg1");
        quanList = (List<DuoBaoTicket>) getIntent().getSerializableExtra("arg2");
        cardNum = getIntent().getIntExtra("arg3", 0);

        // If either list extra is missing, both lists are replaced with empty ones, so a supplied
        // list is dropped when its partner is null. Afterwards neither list is null, which the
        // later loops and size checks rely on.
        if (youhuiList == null || quanList == null) {
            youhuiList = new ArrayList<PackageInfo>();
            quanList = new ArrayList<DuoBaoTicket>();
        }

        initView();
        mNetBusinessNew = new NetBusinessNew(mContext);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Runs on every start, not only the first, so returning to the screen fetches the VIP list
        // again.
        getVIPTicketList();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Fetched on every resume; the reply rebuilds the ticket grid only when the count has
        // changed.
        getScratchCardNum();
    }

    /**
     * 获取刮刮卡的数量
     */
    private void getScratchCardNum() {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // No parameters are sent; the reply is matched by code 100164 in reqeustSuccess.
        mNetBusinessNew.getScratchCardNum(100164, params, baseHandler);
    }

    private void initView() {

        gvYouhuiList = (NoScrollGridView) findViewById(R.id.gvYouhuiList);
        gvDuobaoQuanList = (NoScrollGridView) findViewById(R.id.gvDuobaoQuanList);
        gvVIPQuanList = (NoScrollGridView) findViewById(R.id.gvVIPQuanList);

        llYouhuiLay = (LinearLayout) findViewById(R.id.llYouhuiLay);
        llDuobaoQuanLay = (LinearLayout) findViewById(R.id.llDuobaoQuanLay);
        llVIPQuanLay = (LinearLayout) findViewById(R.id.llVIPQuanLay);

        // Long.parseLong throws if the saved server time is not a decimal number, so that value
        // must already be stored when this screen opens.
        beginTime = Long.parseLong(SharePreUtil.getInstance().getServerTime());

        // Each offer is stamped with the starting clock, so its countdown starts from the server
        // time instead of waiting for the first tick.
        if (youhuiList != null && youhuiList.size() > 0) {

            llYouhuiLay.setVisibility(View.VISIBLE);
            for(PackageInfo info:youhuiList)
            {
            	info.setBeginTime(beginTime);
            }
        }
        else {
            llYouhuiLay.setVisibility(View.GONE);
        }
        youhuiAdapter = new YouhuiPkgAdapter(mContext, youhuiList);
        gvYouhuiList.setAdapter(youhuiAdapter);
        if (youhuiList.size() > 0) {

            // If any offer is present, the saved has-seen flag is reset to false.
            SharePreUtil.getInstance().setHasSeeYouhui(false);
        }

        // The ticket section shows when there are tickets or at least one scratch card; for
        // example, zero tickets with cardNum 2 still shows it.
        if ((quanList != null && quanList.size() > 0) || cardNum > 0) {

            llDuobaoQuanLay.setVisibility(View.VISIBLE);
            for(DuoBaoTicket ticket:quanList)
            {
            	ticket.setBeginTime(beginTime);
            }
        }
        else {
            llDuobaoQuanLay.setVisibility(View.GONE);
        }
        // cardNum is a constructor argument, so a later change in the count needs a new adapter,
        // as in the 100164 case.
        quanAdapter = new DuobaoQuanAdapter(mContext, quanList, cardNum);
        gvDuobaoQuanList.setAdapter(quanAdapter);

        // Started once per creation and stopped only through isRun in onDestroy.
        TimeThread timeThread = new TimeThread();
        timeThread.start();

        gvDuobaoQuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Positions below quanList.size() open DuoYiyuanActivity with arg1 of -1, and any
                // later position opens the scratch-card screen. Either way this screen then
                // finishes.
                if (position < quanList.size()) {

                    Intent intent = new Intent(mContext, DuoYiyuanActivity.class);
                    intent.putExtra("arg1", -1);
                    startActivity(intent);
                }
                else {
                    ScratchCardActivity.startScratchActivity(BuyPkgYouhuiListActivity.this);
                }
                BuyPkgYouhuiListActivity.this.finish();
            }
        });

        vipAdapter = new DuobaoVIPAdapter(mContext, vipList);
        gvVIPQuanList.setAdapter(vipAdapter);

        gvVIPQuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Every VIP entry opens the same screen with arg1 of -1, whatever its position.
                // Unlike a ticket click, this leaves the screen open.
                Intent intent = new Intent(mContext, DuoYiyuanActivity.class);
                intent.putExtra("arg1", -1);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取VIP券列表
     */
    private void getVIPTicketList() {
        // Without a network the user gets a toast and no loading indicator is shown.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        mNetBusinessNew.getVIPTicketList(100129, params, baseHandler);
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Lets TimeThread leave its loop after its current sleep.
        isRun = false;
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
        switch (requestCode) {
            case 100129:
                String rows = data.getRows();
                if (!TextUtils.isEmpty(rows)) {
                    // A blank rows value, or a parsed list with no entries, leaves the current VIP
                    // list and the section's visibility unchanged. A non-empty list replaces the
                    // old one entirely and makes the section visible.
                    List<DuoVIPTicket> list = new ArrayList<DuoVIPTicket>(JSONArray.parseArray(rows, DuoVIPTicket.class));
                    if (list.size() > 0) {
                        vipList.clear();
                        vipList.addAll(list);
                        vipAdapter.notifyDataSetChanged();
                        llVIPQuanLay.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 100164:
                // Integer.parseInt throws on a non-numeric data string; the parsed value is held
                // as a double only for the comparison with cardNum.
                double num = Integer.parseInt(data.getData());
                // The grid is rebuilt only when the server count differs from the current one.
                if (num != cardNum) {
                    cardNum = (int) num;
                    // A new adapter is set because the count is a constructor argument. Visibility
                    // then follows the same rule as in initView; for example, no tickets and a new
                    // count of 0 hide the section.
                    quanAdapter = new DuobaoQuanAdapter(mContext, quanList, cardNum);
                    gvDuobaoQuanList.setAdapter(quanAdapter);
                    llDuobaoQuanLay.setVisibility(quanList.size() > 0 || cardNum > 0 ? View.VISIBLE : View.GONE);
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
        
    }

}
