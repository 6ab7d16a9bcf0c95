/*
 * Shows the user's messages in a pull-to-refresh list, fetched 20 at a time: refresh reloads page
 * 1 and replaces the list, and load-more requests the next page and appends it. Tapping an item
 * marks it read locally and on the server, then opens it according to its msgtype. The header's
 * right text marks every message read. Requests share baseHandler and come back through
 * reqeustSuccess or reqeustFailure by tag, and leaving with back sets result code 2 for the
 * caller.
 */
package com.lorleren.servicehall.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.NewsAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.NewsInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息中心
 *
 */
public class NewsCenterActivity extends BaseActivityNew implements View.OnClickListener {
    private MaterialRefreshLayout mrlLayout;
    private NoScrollListView lvMeassages;
    private TextView tvNoContent;
    private NewsAdapter adapter;
    private List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
    private UserBusiness mUserBusiness;
    /**
     * True while the latest list request is a load-more. It decides between appending and
     * replacing, and whether currentPage is stepped back.
     */
    private boolean isLoadMore = false;
    /**
     * Pages are 1-based. Load-more bumps the page before sending, and every failed list request or empty page
     * steps it back, so it names the last page that actually loaded.
     */
    private int currentPage = 1;
    /**
     * Also the threshold: a page with fewer items turns load-more off.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Only the first list request shows the loading dialog; later ones rely on the refresh
     * indicators.
     */
    private boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_center_activity);
        setTitleText("消息中心");
        showHeadRightText("全部已读");
        initView();
        mUserBusiness = new UserBusiness(mContext);
        getNewsList(currentPage);
    }

    private void initView() {
        tvNoContent = (TextView) findViewById(R.id.tvNoContent);
        lvMeassages = (NoScrollListView) findViewById(R.id.lvMeassages);
        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        mrlLayout.setLoadMore(true);
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1, and its answer replaces the whole list.
                currentPage = 1;
                isLoadMore = false;
                getNewsList(currentPage);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = true;
                // The page is bumped before sending; a failure or an empty result undoes it.
                currentPage += 1;
                getNewsList(currentPage);
            }
        });
        lvMeassages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                NewsInfo newsInfo = (NewsInfo) adapter.getItem(position);
                clickItem(newsInfo);
            }
        });
        adapter = new NewsAdapter(mContext,newsInfos);
        lvMeassages.setAdapter(adapter);
    }

    @Override
    public void clickBack() {
        // Sets result code 2 so the caller can react on return.
        setResult(2);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, since a result set after finishing
        // would not reach the caller.
        setResult(2);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    private void clickItem(final NewsInfo msg) {
        // Only UNREADED messages send a read request (tag 100083, whose answer falls to the
        // default case). They also lower the stored new-message count by one and flip locally to
        // OPENED, so the list redraws them as read.
        if (!TextUtils.isEmpty(msg.getOstaus())&&msg.getOstaus().equals("UNREADED")) {
            setOneMsgHasRead(msg.getGroupid());
            SharePreUtil.getInstance().setFindNewMsgNum(SharePreUtil.getInstance().getFindNewMsgNum() - 1);
            msg.setOstaus("OPENED");
            adapter.notifyDataSetChanged();
        }
        // Routing by msgtype: an empty or unknown type opens NewsDetailActivity with the message.
        // E_WEBVIEW and go_url hand the URL to an outside viewer, go_app and I_WEBVIEW open it in
        // PublicWebViewActivity, and go_activity and APP start the class named by getActivity.
        if (TextUtils.isEmpty(msg.getMsgtype())) {
            Intent intent = new Intent(NewsCenterActivity.this, NewsDetailActivity.class);
            intent.putExtra("arg1", msg);
            startActivity(intent);
        } else if (msg.getMsgtype().equals("E_WEBVIEW") || msg.getMsgtype().equals("go_url")) {// 跳转到H5页面
            Uri uri = Uri.parse(msg.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (msg.getMsgtype().equals("go_app")
                || msg.getMsgtype().equals("I_WEBVIEW")) {// 跳转到APP内部界面
            Intent intent = new Intent(NewsCenterActivity.this, PublicWebViewActivity.class);
            intent.putExtra("title", msg.getOtitle());
            intent.putExtra("url", msg.getUrl());
            startActivity(intent);
        }else if (msg.getMsgtype().equals("go_activity")
                || msg.getMsgtype().equals("APP")) {// 跳转到APP某一个界面
            String clzName = msg.getActivity();
            // An empty class name does nothing. Otherwise resolveActivity first checks the
            // component in the hard-coded package, so a stale name shows a toast instead of
            // reaching startActivity.
            if (!TextUtils.isEmpty(clzName)) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(
                        "com.youxin.servicehall", clzName);
                intent.setComponent(componentName);
                PackageManager packageManager = getPackageManager();
                if (packageManager.resolveActivity(intent, 0) == null) {
                    ToastUtil.showToast("该类已不存在！");
                    return;
                } else {
                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("arg1", msg);
            startActivity(intent);
        }
    }

    @Override
    protected void reqeustSuccess(int tag, SimpleJsonData data) {
        switch (tag) {
            case 100033: {
                // An empty rows string skips every list change, but the indicators below still
                // stop.
                if (!TextUtils.isEmpty(data.getRows())) {
                    List<NewsInfo> moreList = new ArrayList<>(
                            JSONArray.parseArray(data.getRows(), NewsInfo.class));
                    if (moreList.size() > 0) {
                        // A refresh replaces the list and brings it back from the empty view; a
                        // load-more only appends.
                        if (!isLoadMore) {
                            lvMeassages.setVisibility(View.VISIBLE);
                            tvNoContent.setVisibility(View.GONE);
                            newsInfos.clear();
                            newsInfos.addAll(moreList);
                            adapter.notifyDataSetChanged();
                        } else {
                            newsInfos.addAll(moreList);
                            adapter.notifyDataSetChanged();
                        }
                        // Example: 45 messages arrive as 20, 20 and 5, so load-more turns off
                        // after the third page.
                        if (moreList.size() < PAGE_SIZE) {
                            mrlLayout.setLoadMore(false);
                        } else {
                            mrlLayout.setLoadMore(true);
                        }
                    } else {
                        // An empty page ends paging. On load-more the bumped page is undone: with
                        // exactly 40 messages, page 3 comes back empty and currentPage returns to
                        // 2. On refresh the empty view replaces the list.
                        mrlLayout.setLoadMore(false);
                        if (isLoadMore) {
                            currentPage--;
                            ToastUtil.showToast("没有更多数据了");
                        } else {
                            newsInfos.clear();
                            adapter.notifyDataSetChanged();
                            tvNoContent.setVisibility(View.VISIBLE);
                            lvMeassages.setVisibility(View.GONE);
                        }

                    }
                }
                mrlLayout.finishRefreshLoadMore();
                mrlLayout.finishRefresh();
            }
                break;
            case 100082:
                // Mark-all answer: resets the stored new-message count to 0 and flips local
                // UNREADED items to OPENED; with an empty list nothing changes.
                if (newsInfos != null && newsInfos.size() > 0) {

                    SharePreUtil.getInstance().setFindNewMsgNum(0);
                    for (NewsInfo info : newsInfos) {
                        if ("UNREADED".equals(info.getOstaus())) {
                            info.setOstaus("OPENED");
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void clickHeadRightText() {
        // Sends the mark-all request before the base handling of the tap.
        setAllMsgHasRead();
        super.clickHeadRightText();
    }

    private void getNewsList(int page) {
        // Without a network the load-more bump is undone and both indicators stop, so the layout
        // is not left spinning.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            if (isLoadMore) {
                currentPage--;
            }
            mrlLayout.finishRefreshLoadMore();
            mrlLayout.finishRefresh();
            return;
        }
        if (isFirstTime) {
            showLoading("加载中");
        }
        isFirstTime = false;
        List<NameValuePair> list = new ArrayList<>();
        // The request sends the currentPage field together with PAGE_SIZE.
        list.add(new BasicNameValuePair("page", currentPage + ""));
        list.add(new BasicNameValuePair("limit", PAGE_SIZE + ""));
        mUserBusiness.getNewsList(100033, list, baseHandler);
    }

    private void setAllMsgHasRead() {
        // Needs a network; its answer, tag 100082, updates the list in reqeustSuccess.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中");
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        mUserBusiness.setAllMsgHasRead(100082, arrayList, baseHandler);
    }

    private void setOneMsgHasRead(String id) {

        // Sent without a network check or loading dialog.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("groupids", id));
        mUserBusiness.setOneMsgHasRead(100083, list, baseHandler);

    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustFailure(int tag, SimpleJsonData data) {
        // Any failure stops both indicators, and a failed list request undoes a load-more page bump.
        mrlLayout.finishRefreshLoadMore();
        mrlLayout.finishRefresh();
        if (tag == 100033 && isLoadMore) {
            currentPage--;
        }
    }
}
