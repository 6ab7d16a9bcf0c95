/*
 * Lists, page by page, the products the user can launch an auction for in the circle given under
 * "arg1", and opens a product's detail when a row is tapped. onStart and pull-to-refresh reload
 * page 1, while load-more requests the next page; currentPage is moved back whenever a load-more
 * finds no network, fails or returns nothing. List replies (code 100094) carry the rows and, in
 * data, the number of products the user may still launch, which is stored in canFabuNum. Detail
 * replies (code 100096) read that stored count, and a failed detail request with result 2 opens
 * DuoZhongProductActivity instead of DuoFaqiProductActivity.
 */
package com.lorleren.servicehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.DuoFaqiProductActivity;
import com.lorleren.servicehall.activity.DuoZhongProductActivity;
import com.lorleren.servicehall.adapter.DuobaoFaqiAdapter;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发起一元拍卖的界面
 */
public class Duo_Faqi_Fragment extends BaseFragmentNew2 implements
        AdapterView.OnItemClickListener {

    /**
     * This is sent as "limit". A reply shorter than this turns load-more off.
     */
    private final static int PAGE_SIZE = 20;
    // 发起拍卖的
    private LinearLayout llHasContent;
    private LinearLayout llAllPro;
    private TextView tvNoContent;
    private TextView tvCanFabuNum;
    private NoScrollListView lvDuobaoFaqi;
    private MaterialRefreshLayout mrlLayout;

    /**
     * The backing list is shared with the adapter. It is replaced in place on refresh and appended
     * to on load-more, so notifyDataSetChanged sees the change.
     */
    private List<DuobaoProduct> baoList = new ArrayList<DuobaoProduct>();
    private DuobaoFaqiAdapter adapter;
    /**
     * It is true while the request in flight is a load-more. reflashListData and the failure paths
     * use it to choose between replace and append, and to decide whether to roll back currentPage.
     */
    private boolean isLoadMore = false;
    private int currentPage = 1;
    /**
     * Only the first list request shows the loading dialog; later refreshes rely on the pull
     * indicator.
     */
    private boolean isFirstTime = true;

    private CircleBusinessNew mCircleBusinessNew;
    private int quanziid = -100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duobao_faqi, null);
        Bundle b = getArguments();
        if (b == null) {
            return view;
        }
        // getInt returns 0 when the key is absent, so initViews is skipped only when the parent
        // explicitly passes -100.
        quanziid = b.getInt("arg1");
        if (quanziid == -100) {
            return view;
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        llHasContent = (LinearLayout) view.findViewById(R.id.llHasContent);
        llAllPro = (LinearLayout) view.findViewById(R.id.llAllPro);
        tvNoContent = (TextView) view.findViewById(R.id.tvNoContent);
        tvCanFabuNum = (TextView) view.findViewById(R.id.tvCanFabuNum);
        lvDuobaoFaqi = (NoScrollListView) view.findViewById(R.id.lvDuobaoFaqi);
        mrlLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrlLayout);
        lvDuobaoFaqi.setOnItemClickListener(this);
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentPage = 1;
                isLoadMore = false;
                getDuobaoProductList(PAGE_SIZE, currentPage);
            }

            @Override
            public void onRefreshLoadMore(
                    MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = true;
                // The page number is advanced before the request and rolled back if no page
                // actually arrives.
                currentPage += 1;
                getDuobaoProductList(PAGE_SIZE, currentPage);
            }
        });
        adapter = new DuobaoFaqiAdapter(mActivity, baoList, quanziid);
        lvDuobaoFaqi.setAdapter(adapter);
        mCircleBusinessNew = new CircleBusinessNew(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        DuobaoProduct d = (DuobaoProduct) adapter.getItem(position);
        if (d != null) {
            getProductDetail(d.getId());
        }
    }

    /* 每次显示时请求列表数据 */
    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including on return from the detail activities, so the list
        // and launch flags are refreshed each time.
        currentPage = 1;
        isLoadMore = false;
        getDuobaoProductList(PAGE_SIZE, currentPage);
    }

    /** 获取一元拍卖详情 */
    private void getProductDetail(int id) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("quanziid", quanziid + ""));
        params.add(new BasicNameValuePair("productId", id + ""));
        mCircleBusinessNew.getProductDetail(100096, params,
                baseHandler, true);
    }

    /** 获取一元拍卖商品数据 */
    private void getDuobaoProductList(int size, int pageIndex) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            mrlLayout.finishRefresh();
            mrlLayout.finishRefreshLoadMore();
            // There is no network, so the load-more that already advanced the page is undone.
            if (isLoadMore) {
                currentPage -= 1;
            }
            return;
        }
        if (isFirstTime) {
            showLoading("加载中...");
        }
        isFirstTime = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", pageIndex + ""));
        params.add(new BasicNameValuePair("limit", size + ""));
        params.add(new BasicNameValuePair("quanziid", quanziid + ""));
        mCircleBusinessNew.getDuobaoProductList(100094,
                params, baseHandler);
    }

    @Override
    protected void reqeustSuccess(int requstCode, SimpleJsonData data) {
        // 100094 is the list reply and 100096 the detail reply. Empty rows are handled the same
        // way as an empty page.
        if (requstCode == 100094) {
            List<DuobaoProduct> list = TextUtils.isEmpty(data.getRows()) ? new ArrayList<DuobaoProduct>()
                    : new ArrayList<DuobaoProduct>(JSONArray.parseArray(data.getRows(), DuobaoProduct.class));
            // Both indicators are stopped whichever action started the request.
            reflashListData(list, data);
            mrlLayout.finishRefresh();
            mrlLayout.finishRefreshLoadMore();
        } else if (requstCode == 100096) {
            DuobaoProduct d = JSONObject.parseObject(data.getData(),
                    DuobaoProduct.class);
            if (d != null) {
                /* 当前可发起的产品为0时标记为不可发起 */
                if (canFabuNum <= 0) {
                    d.setCanFaqi(false);
                }
                Intent intent = new Intent(mActivity,
                        DuoFaqiProductActivity.class);
                intent.putExtra("arg1", d);
                intent.putExtra("arg2", quanziid);
                startActivity(intent);
            }
        }
    }

    /**
     * It is set only in reflashListData and read by both detail paths.
     */
    int canFabuNum = 0; /* 登陆用户当前可以发起的产品数量，获取不到时为0 */

    private void reflashListData(List<DuobaoProduct> list, SimpleJsonData data) {
        try {
            // For example, data "3" gives 3, while empty data or "abc" (which fails to parse)
            // gives 0.
            canFabuNum = Integer
                    .parseInt(TextUtils.isEmpty(data.getData()) ? "0" : data
                            .getData());
        } catch (Exception e) {
            canFabuNum = 0;
        }
        if (list != null && list.size() > 0) {
            if (!isLoadMore) {
                llHasContent.setVisibility(View.VISIBLE);
                llAllPro.setVisibility(View.VISIBLE);
                tvNoContent.setVisibility(View.GONE);
                baoList.clear();
                baoList.addAll(list);
                /* 当前可发起的产品为0时标记为不可发起 */
                if (canFabuNum <= 0) {
                    // Every row, including those from earlier pages, is flagged. A refresh
                    // replaces them with newly parsed objects.
                    setIsCanFanbu(baoList, canFabuNum);
                }
                adapter.notifyDataSetChanged();
                // The count label is updated only when page 1 is loaded.
                tvCanFabuNum.setText(CommonUtils.IsNullOrNot(data.getData()));
            } else {
                baoList.addAll(list);
                /* 当前可发起的产品为0时标记为不可发起 */
                if (canFabuNum <= 0) {
                    setIsCanFanbu(baoList, canFabuNum);
                }
                adapter.notifyDataSetChanged();
            }
            // For example, 20 rows keep load-more on, while 7 rows turn it off.
            if (list.size() < PAGE_SIZE) {
                mrlLayout.setLoadMore(false);
            } else {
                mrlLayout.setLoadMore(true);
            }
        } else {
            // An empty load-more page adds nothing, so the page number is undone. An empty first
            // page clears the list and shows the no-content text instead.
            if (isLoadMore) {
                currentPage -= 1;
                ToastUtil.showToast("没有更多数据了");
            } else {
                baoList.clear();
                adapter.notifyDataSetChanged();
                tvNoContent.setVisibility(View.VISIBLE);
                llAllPro.setVisibility(View.INVISIBLE);
                llHasContent.setVisibility(View.GONE);
            }
        }
    }

    /** 将列表中的商品都标记为不可发起 */
    private void setIsCanFanbu(List<DuobaoProduct> list, int num) {
        if (list != null && list.size() > 0) {
            for (DuobaoProduct d : list) {
                d.setCanFaqi(false);
            }
        }
    }

    @Override
    protected void reqeustFailure(int requstCode, SimpleJsonData data) {
        // The indicators are stopped for every failed request, whatever its code.
        mrlLayout.finishRefresh();
        mrlLayout.finishRefreshLoadMore();
        if (requstCode == 100094 && isLoadMore) {
            currentPage -= 1;
        }
        if (requstCode == 100096) {
            // With result 2, a detail failure carries a Duobao in data, and its inner product gets
            // the same launch flag as a normal detail reply.
            if (data.getResult() == 2) {
                Duobao d = JSONObject.parseObject(data.getData(),
                        Duobao.class);
                if (d != null) {
                    /* 当前可发起的产品为0时标记为不可发起 */
                    if (canFabuNum <= 0) {
                        d.getProduct().setCanFaqi(false);
                    }
                    Intent intent = new Intent(mActivity,
                            DuoZhongProductActivity.class);
                    intent.putExtra("arg1", d);
                    intent.putExtra("arg2", quanziid);
                    startActivity(intent);
                }
            }
        }
    }

}
