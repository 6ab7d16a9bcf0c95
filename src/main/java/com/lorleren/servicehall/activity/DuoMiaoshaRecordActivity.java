/*
 * Lists the user's flash-sale records one page at a time, with pull-to-refresh and pull-up
 * loading, and can open a product's detail page. onCreate binds the adapter to historyList and
 * requests page 1 with code 100109. Each list response also carries the number of products that
 * can still be published, kept in canFabuNum. getProductDetail uses code 100096 and opens
 * DuoFaqiProductActivity, or DuoZhongProductActivity when the result is 2; the product is marked
 * as not startable when canFabuNum is 0 or less. A load-more request advances currentPage first
 * and moves it back when the request cannot run, fails or returns nothing.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.DuoMiaoshaAdapter;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.DuoMiaosha;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DuoMiaoshaRecordActivity extends BaseActivityNew {
    /**
     * Page size sent to the server; a page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private NoScrollListView lvDuobaoHistory;
    private DuoMiaoshaAdapter adapter;
    private TextView tvNoContent;
    private MaterialRefreshLayout mrlLayout;
    /**
     * The same list object is given to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<DuoMiaosha> historyList = new ArrayList<>();
    /**
     * Tells the response handler whether to append rows to the list or replace it.
     */
    private boolean isLoadMore = false;
    private int currentPage = 1;
    private CircleBusinessNew mCircleBusiness;
    private boolean isFirstTime = true;
    /**
     * Stays 0 until the first list response arrives, so a product opened before then is marked as
     * not startable.
     */
    private int canFabuNum;//可发布商品数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duobao_history_list_activity);
        setTitleText("壕秒杀记录");
        initViews();
        mCircleBusiness = new CircleBusinessNew(mContext);
        adapter = new DuoMiaoshaAdapter(mContext, historyList);
        lvDuobaoHistory.setAdapter(adapter);
        getMiaoshaList(PAGE_SIZE, currentPage);
    }

    private void initViews() {
        tvNoContent = (TextView) findViewById(R.id.tvNoContent);
        lvDuobaoHistory = (NoScrollListView) findViewById(R.id.lvDuobaoHistory);
        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        // Load-more starts enabled; each list response turns it on or off.
        mrlLayout.setLoadMore(true);

        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {//下拉刷新
                // Refresh always starts again from page 1 and replaces the list.
                currentPage = 1;
                isLoadMore = false;
                getMiaoshaList(PAGE_SIZE, currentPage);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {//上拉加载
                isLoadMore = true;
                // The page number moves forward before the request and moves back if the request
                // cannot run, fails or returns no rows.
                currentPage++;
                getMiaoshaList(PAGE_SIZE, currentPage);
            }
        });

        lvDuobaoHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext, DuobaoLingResultActivity.class);
                // Every row opens the result screen with the same fixed argument.
                intent.putExtra("arg1", 1);
                startActivity(intent);
            }
        });

    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        if (requestCode == 100096) {//商品详情
            DuobaoProduct duobaoProduct = JSONObject.parseObject(jsonData.getData(), DuobaoProduct.class);
            if (duobaoProduct != null) {
                Intent intent = new Intent(mContext, DuoFaqiProductActivity.class);
                // With nothing left to publish, the product is marked so DuoFaqiProductActivity
                // disables its start button.
                if (canFabuNum <= 0) {
                    duobaoProduct.setCanFaqi(false);
                }
                intent.putExtra("arg1", duobaoProduct);
                // Passes -1 as the circle id, which DuoFaqiProductActivity accepts because only
                // -100 counts as missing.
                intent.putExtra("arg2", -1);
                startActivity(intent);
            }

        } else if (requestCode == 100109) {//壕秒杀记录
            try {
                // The data field carries the publishable count as a number string; an empty or
                // unparsable value counts as 0.
                canFabuNum = Integer.parseInt(TextUtils.isEmpty(jsonData.getData()) ? "0" : jsonData.getData());
            } catch (Exception e) {
                canFabuNum = 0;
            }
            // Empty rows are handled the same way as an empty page.
            {
                List<DuoMiaosha> duoMiaoshas = TextUtils.isEmpty(jsonData.getRows()) ? new ArrayList<DuoMiaosha>()
                        : JSONArray.parseArray(jsonData.getRows(), DuoMiaosha.class);
                List<DuoMiaosha> tempList = new ArrayList<>(duoMiaoshas);
                if (duoMiaoshas != null && duoMiaoshas.size() > 0) {
                    if (!isLoadMore) {
                        lvDuobaoHistory.setVisibility(View.VISIBLE);
                        tvNoContent.setVisibility(View.GONE);

                        historyList.clear();
                        historyList.addAll(duoMiaoshas);
                        adapter.notifyDataSetChanged();
                    } else {
                        historyList.addAll(duoMiaoshas);
                        adapter.notifyDataSetChanged();
                    }
                    // A short page turns off load-more, e.g. 7 rows with a page size of 10; a full
                    // page of 10 keeps it on.
                    if (tempList.size() < PAGE_SIZE) {
                        mrlLayout.setLoadMore(false);
                    } else {
                        mrlLayout.setLoadMore(true);
                    }
                } else {
                    mrlLayout.setLoadMore(false);
                    // An empty load-more moves the page number back and shows a toast; an empty
                    // refresh clears the list and shows the empty view.
                    if (isLoadMore) {
                        currentPage--;
                        ToastUtil.showToast("没有更多数据了");
                    } else {
                        historyList.clear();
                        adapter.notifyDataSetChanged();
                        tvNoContent.setVisibility(View.VISIBLE);
                        lvDuobaoHistory.setVisibility(View.GONE);
                    }
                }

            }
            // Both indicators are stopped, so whichever one started this request ends.
            mrlLayout.finishRefreshLoadMore();
            mrlLayout.finishRefresh();
        }
    }

    /**
     * 查询秒杀列表
     *
     * @param limit 每页数量
     * @param page  页码
     */
    private void getMiaoshaList(int limit, int page) {
        // With no network the page number moves back for a load-more and both indicators stop, so
        // the page can be pulled again.
        if (!hasNetBeforeCall()) {
            ToastUtil.showTopToast("请检查您的网络,下拉可刷新...");
            if (isLoadMore) {
                currentPage--;
            }
            mrlLayout.finishRefreshLoadMore();
            mrlLayout.finishRefresh();
            return;
        }
        if (isFirstTime) {
            isFirstTime = false;
            showLoading("加载中...");
        }

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("limit", limit + ""));
        mCircleBusiness.getMiaoshaList(100109,
                params, baseHandler);
    }

    /**
     * 获取商品详情（不带夺宝）
     *
     * @param productId 商品id
     */
    private void getProductDetail(int productId) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<BasicNameValuePair> params = new ArrayList<>();
        // Sends -1 as the circle id, the same value used when opening DuoFaqiProductActivity.
        params.add(new BasicNameValuePair("quanziid", "-1"));
        params.add(new BasicNameValuePair("productId", productId + ""));
        mCircleBusiness.getProductDetail(100096,
                params, baseHandler, true);
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
        // Every failure stops both indicators, whatever its request code.
        mrlLayout.finishRefreshLoadMore();
        mrlLayout.finishRefresh();
        if (requestCode == 100096) {//商品详情
            if (jsonData.getResult() == 2) {//当前用户圈子已经参与过该商品抢夺

                Duobao joinedDuobao = JSONObject.parseObject(jsonData.getData(), Duobao.class);
                if (joinedDuobao != null) {
                    Intent intent = new Intent(mContext, DuoZhongProductActivity.class);
                    if (canFabuNum <= 0) {
                        // The flag is set on the product inside the joined Duobao, since that is
                        // the object the next screen receives.
                        joinedDuobao.getProduct().setCanFaqi(false);
                    }
                    intent.putExtra("arg1", joinedDuobao);
                    intent.putExtra("arg2", -1);
                    startActivity(intent);
                }
            }
        } else if (requestCode == 100109) {//壕秒杀记录
            // A failed load-more moves the page number back so the next pull asks for the same
            // page again.
            if (isLoadMore) {
                currentPage--;
            }
        }
    }
}
