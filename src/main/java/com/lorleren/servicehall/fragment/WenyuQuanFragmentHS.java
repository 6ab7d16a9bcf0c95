/*
 * Builds a tab strip and a swipeable set of pages from a menu list fetched over the network.
 * getNewsMenu runs once the views are bound, and again when the failure image is tapped; it
 * requests the menu with request code 100130. reqeustSuccess parses the returned rows into menus,
 * falling back to the locally stored copy when the response holds none. initTabColumn then draws
 * one column per menu, and initFragment creates one WenyuPagerFragment per menu. Tapping a column
 * turns the ViewPager, and the page listener calls selectTab to move the highlight, so column j
 * and page j must stand for the same menu.
 */
package com.lorleren.servicehall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.adapter.WenyuPagerAdapter;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.WenyuBusiness;
import com.lorleren.servicehall.eneity.WenyuMenu;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ColumnHorizontalScrollView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WenyuQuanFragmentHS extends BaseFragmentNew2 implements View.OnClickListener {

    /**
     * Shared source for both the columns and the pages; it is replaced as a whole on each load, so
     * both are built with the same length and order.
     */
    private ArrayList<WenyuMenu> menus = new ArrayList<WenyuMenu>();

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;

    /**
     * Index of the highlighted column. It starts at 0, so the first column is selected on the
     * first draw, and selectTab updates it so a redraw keeps the current choice.
     */
    private int columnSelectIndex = 0;
    /**
     * Screen width in pixels, read once in onCreateView and used to centre the selected column.
     */
    private int mScreenWidth = 0;

    private LinearLayout llHasContent;
    public ImageView ivRequestFail;
    public ImageView shade_left;
    public ImageView shade_right;

    /**
     * Rebuilt by initFragment in menu order; it backs the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private WenyuBusiness mWenyuBusiness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_wenyu_quan_hl, null);
        // These two fields must be set before initViews, because initViews ends by starting the
        // menu request.
        mWenyuBusiness = new WenyuBusiness(mActivity);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews(mView);
        return mView;
    }

    private void initViews(View view) {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) view.findViewById(R.id.ll_more_columns);
        llHasContent = (LinearLayout) view.findViewById(R.id.llHasContent);
        rl_column = (RelativeLayout) view.findViewById(R.id.rl_column);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);

        ivRequestFail = (ImageView) view.findViewById(R.id.ivRequestFail);
        ivRequestFail.setOnClickListener(this);
        // The request starts only after every view is bound, since both the success and the
        // failure handlers write to these views.
        getNewsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A show is counted here only when main tab 3 is checked; onHiddenChanged counts the case
        // where the fragment becomes visible again without a resume.
        if (MainActivity.getCheckedTab() == 3) {
            TongjiParams.umengWenyuShowNum(mActivity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            TongjiParams.umengWenyuShowNum(mActivity);
        }
    }

    /**
     * 加载数据
     */
    private void getNewsMenu() {
        showLoading("加载中...");
        // With no network the request is never sent. The no-network image replaces the content,
        // and the loading indicator is closed here directly.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            ivRequestFail.setBackgroundResource(R.drawable.exception_no_net_page);
            llHasContent.setVisibility(View.GONE);
            ivRequestFail.setVisibility(View.VISIBLE);
            dismissLoading();
            return;
        }

        // The menu request carries no parameters.
        ArrayList<NameValuePair> mList = new ArrayList<NameValuePair>();

        // The response comes back through baseHandler to reqeustSuccess or reqeustFailure, tagged
        // with request code 100130.
        mWenyuBusiness.getWenyuTab(100130, mList, baseHandler);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData mJsonData) {
        if (requestCode == 100130) {
            // The rows string is parsed as a JSON array of WenyuMenu and copied into a new
            // ArrayList.
            List<WenyuMenu> items = new ArrayList<WenyuMenu>(JSONArray.parseArray(mJsonData.getRows(), WenyuMenu.class));
            if (items.size() > 0) {
                // This path stores only a rows string that held at least one menu, so a later
                // empty response still finds the last usable list.
                SharePreUtil.getInstance().setWenyuTAB(mJsonData.getRows());
                menus.clear();
                menus.addAll(items);
                initTabColumn();
                initFragment();
            } else {
                // Fall back to the cached menu when the server returns none
                List<WenyuMenu> cached = new ArrayList<WenyuMenu>(JSONArray.parseArray(SharePreUtil.getInstance().getWenyuTAB(), WenyuMenu.class));
                // If the stored copy is empty too, only a toast is shown and the current columns
                // and pages are left as they were.
                if (cached.size() > 0) {
                    menus.clear();
                    menus.addAll(cached);
                    initTabColumn();
                    initFragment();
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }
        }
    }

    /**
     * 初始化头部tab栏
     */
    private void initTabColumn() {
        llHasContent.setVisibility(View.VISIBLE);
        ivRequestFail.setVisibility(View.GONE);
        // Old columns are cleared so a reload doesn't append a second set; child index i then
        // equals menu index i, which the click handler and selectTab rely on.
        mRadioGroup_content.removeAllViews();
        int count = menus.size();
        // Gives the scroll view the screen width, the column row and the shade and side views it
        // works with.
        mColumnHorizontalScrollView.setParam(mActivity, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            View columnContainer = LayoutInflater.from(mActivity).inflate(R.layout.view_column_item, null);
            TextView columnTextView = (TextView) columnContainer.findViewById(R.id.tvColumnName);
            columnTextView.setText(CommonUtils.IsNullOrNot(menus.get(i).getName()));
            // Only the column at columnSelectIndex is marked selected, on both the container and
            // its text, so selection styling applies to each.
            if (columnSelectIndex == i) {
                columnContainer.setSelected(true);
                columnTextView.setSelected(true);
            } else {
                columnContainer.setSelected(false);
                columnTextView.setSelected(false);
            }
            columnContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped column's position by identity among the row's children and
                    // turns the pager to that page; the page listener then moves the highlight.
                    for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                        View checkView = mRadioGroup_content.getChildAt(j);
                        if (checkView == v) {
                            mViewPager.setCurrentItem(j);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnContainer, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Pages are rebuilt from menus on each load, one per menu, in the same order as the
        // columns.
        fragments.clear();
        int count = menus.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            // Each page receives its menu entry under the key arg1.
            data.putSerializable("arg1", menus.get(i));

            WenyuPagerFragment newfragment = new WenyuPagerFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FragmentManager fm = getChildFragmentManager();
        WenyuPagerAdapter adapter = new WenyuPagerAdapter(fm, fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Brings the column highlight and the scroll position into line with a page reached by
            // a swipe or by a column tap.
            selectTab(position);
        }

    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Stored so a later redraw of the strip keeps this column selected.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            View checktext = mRadioGroup_content.getChildAt(tab_postion);
            int scrollPos = checkView.getMeasuredWidth();
            // Scrolls so the column's centre lands at the screen centre: a column with left 600
            // and width 200 on a 1080-pixel screen gives 600 + 100 - 540 = 160.
            int l = checktext.getLeft() + scrollPos / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(l, 0);
        }
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // The cast and getChildAt(0) assume each column's root is a RelativeLayout whose first
            // child is the label.
            RelativeLayout checkView = (RelativeLayout) mRadioGroup_content.getChildAt(j);
            View mTextextName = checkView.getChildAt(0);
            // Every column is cleared, and only the target is reselected, so exactly one column
            // stays highlighted.
            checkView.setSelected(false);
            mTextextName.setSelected(false);
            if (j == tab_postion) {
                checkView.setSelected(true);
                mTextextName.setSelected(true);
            }
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData mJsonData) {
        if (requestCode == 100130) {
            // The error image changes only when the response is marked for reload; otherwise the
            // views stay as they are.
            if (mJsonData.isReload()) {
                // The checks run in order, so 503 is caught before the wider 500–505 range: 502
                // gets the server-error image and 503 the server-busy one. Result 9999 and the
                // range 300–310 share one image, and any other value gets the connect-fail image.
                if (mJsonData.getResult() == 9999) {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_net_cannot_use);
                } else if (mJsonData.getResult() == 503) {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_server_busy);
                } else if (mJsonData.getResult() >= 500 && mJsonData.getResult() <= 505) {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_server_error);
                } else if (mJsonData.getResult() >= 400 && mJsonData.getResult() <= 404) {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_error);
                } else if (mJsonData.getResult() >= 300 && mJsonData.getResult() <= 310) {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_net_cannot_use);
                } else {
                    ivRequestFail.setBackgroundResource(R.drawable.exception_connect_fail);
                }
                // The content is hidden and the failure image is shown; tapping that image retries
                // the load.
                llHasContent.setVisibility(View.GONE);
                ivRequestFail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRequestFail:
                // A tap repeats the whole load, including the network check.
                getNewsMenu();
                break;
        }
    }

}
