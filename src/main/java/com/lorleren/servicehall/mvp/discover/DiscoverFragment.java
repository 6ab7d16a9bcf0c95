/*
 * Shows a tabbed pager of discover pages whose list comes from the server through
 * DiscoverPresenter, and sends analytics events as tabs are chosen. onStart asks the presenter for
 * data; on success bundlePagesData stores the list, hands it to the pager adapter and logs the
 * first tab. The adapter picks a fragment class per page from the page's stateMent and type. A
 * background clock thread counts seconds into the static data counter, up to 30, while the
 * fragment is shown; pausing, destroying or hiding clears startClock and resets the counter.
 */
package com.lorleren.servicehall.mvp.discover;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.fragment.DuoBaoFragment;
import com.lorleren.servicehall.fragment.EarnGoldFragment;
import com.lorleren.servicehall.fragment.PageDiscoverFragment;
import com.lorleren.servicehall.fragment.WenyuPagerFragment;
import com.lorleren.servicehall.modle.FindPageBean;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends BaseFragmentNew2 {
    private TabLayout mTab;
    private ViewPager mViewPager;
    private DiscoverPagerAdapter adapter;
    private List<FindPageBean> list;
    private DiscoverPresenter presenter;
    private MainActivity mainActivity;
    /**
     * Static, so one seconds counter is shared by every instance of this fragment and by every
     * clock thread; the lifecycle methods below reset it to 0.
     */
    public static int data = 0;
    volatile boolean startClock = true; //是否启动时钟线程
    /**
     * Latest clock thread started; an older thread sees it is no longer this value and leaves its
     * loop.
     */
    private volatile Thread clockThread;
    /**
     * startLookNews only starts a clock thread while this is true.
     */
    boolean hasRequestLookNew = true;   //阅读新闻

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before onStart, because initData calls it there.
        presenter = new DiscoverPresenter(this);
        return inflater.inflate(R.layout.fragment_discover_new, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host is not a MainActivity, the cast fails, mainActivity stays null and the clock
        // starts at once.
        try {
            mainActivity = (MainActivity) getActivity();
        } catch (Exception e) {
            startLookNews();
        }
        // Builds the adapter before onStart requests data, since bundlePagesData writes into that
        // adapter.
        initViews(getView());
        if (isAdded()) {
            TongjiParams.umengFindPageShowNum(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the page list is requested again each time the fragment becomes
        // visible.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starts the clock only when MainActivity's mContent equals its discover field; any
            // exception, such as a null mContent, is swallowed.
            if (mainActivity != null && mainActivity.mContent.equals(mainActivity.discover)) {
                startLookNews();
            }
            // Without a MainActivity host, the clock always starts on resume.
            if (mainActivity == null) {
                startLookNews();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running thread sees this at its next loop check, so it can still add one more second
        // after pausing.
        startClock = false;
        try {
            // If mainActivity is null, the exception is swallowed and data keeps its value.
            if (mainActivity.mContent.equals(mainActivity.discover)) {
                if (data != 0) {
                    data = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startClock = false;
        try {
            if (mainActivity.mContent.equals(mainActivity.discover)) {
                if (data != 0) {
                    data = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    public void initData() {
        presenter.setPagerData();
    }

    public void bundlePagesData(FindPageBean pagers) {
        List<FindPageBean> pageList = pagers.getList();
        // A null or empty list leaves the previous list and tabs unchanged.
        if(pageList != null && pageList.size()>0){
            list = pageList;
            TongjiFaXianYe(list.get(0).getModuleName()); //保证第一个在阅读状态下，也可以统计
            // The fragment and the adapter share the same list, so a tab position also indexes
            // list in the tab listener.
            adapter.setListBeans(pagers.getList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each module name that matches one of the fixed labels fires its own analytics event, and the
     * earn-money label also sets a flag in SharePreUtil. Every name, matched or not, is then sent
     * as a detail event keyed by the module name.
     */
    private void TongjiFaXianYe(String moduleName) {
        if (moduleName.equals("笑话")) {
            TongjiParams.umengClickFindXiaoHua(mActivity);

        }
        if (moduleName.equals("游戏")) {
            TongjiParams.umengClickFindYouXi(mActivity);
        }
        if (moduleName.equals("东莞无限")) {
            TongjiParams.umengClickNetPageADVNum(mActivity);
        }
        if (moduleName.equals("美女")) {
            TongjiParams.umengClickFindMeiNv(mActivity);
        }
        if (moduleName.equals("社会")) {
            TongjiParams.umengClickFindSheHui(mActivity);
        }
        if (moduleName.equals("赚钱")) {
            SharePreUtil.getInstance().setEarnMoney();
            TongjiParams.umengClickFindZhuanQian(mActivity);
        }
        if(moduleName.equals("影视")){
            TongjiParams.umengClickFindYingshi(mActivity);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("发现页内页点击", moduleName);
        TongjiParams.umengClickDescoverDetail(mainActivity, hashMap);
    }


    private void initViews(View view) {
        mTab = (TabLayout) view.findViewById(R.id.tab);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Starts with a null list, so getCount returns 0 and no tabs show until bundlePagesData
        // supplies pages.
        adapter = new DiscoverPagerAdapter(getChildFragmentManager(), null);
        mViewPager.setAdapter(adapter);
        // Builds one tab per adapter page, titled from getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LogUtils.e("position1=", tab.getPosition());
                // list is null until the first successful load, so selections before then are not
                // logged.
                if (list != null) {
                    String moduleName = list.get(position).getModuleName();
                    TongjiFaXianYe(moduleName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Pager adapter over the discover page list. FragmentPagerAdapter keeps a fragment it has
     * already created for a position, so replacing the list does not rebuild existing pages.
     */
    private class DiscoverPagerAdapter extends FragmentPagerAdapter {


        private List<FindPageBean> listBeans;

        public DiscoverPagerAdapter(FragmentManager fm, List<FindPageBean> listBeans) {
            super(fm);
            this.listBeans = listBeans;
        }

        public void setListBeans(List<FindPageBean> listBeans) {
            this.listBeans = listBeans;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only called for positions below getCount, so listBeans is non-null here.
            return listBeans.get(position).getModuleName();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }


        /**
         * A stateMent of 0 gives a WenyuPagerFragment that receives the whole bean under "arg2".
         * Otherwise type decides: "zuanqian" gives EarnGoldFragment, "duobao" gives
         * DuoBaoFragment, and any other type, null included, goes to
         * PageDiscoverFragment.newInstance. For example, stateMent 1 with type "duobao" yields a
         * DuoBaoFragment.
         */
        private Fragment getFragment(int position) {
            if (listBeans.get(position).getStateMent() == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("arg2", listBeans.get(position));
                WenyuPagerFragment fragment = new WenyuPagerFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                String type = listBeans.get(position).getType();
                if ("zuanqian".equals(type)) {
                    return new EarnGoldFragment();
                } else if ("duobao".equals(type)) {
                    return new DuoBaoFragment();
                } else {
                    return PageDiscoverFragment.newInstance(type);
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return listBeans == null ? 0 : listBeans.size();
        }
    }

    /**
     * Resets the counter and starts a new thread that counts seconds up to 30, stopping early if
     * startClock is false; every call starts its own thread on the same static counter and an
     * earlier thread stops.
     */
    private void startLookNews() {
        data = 0;
        try {
            // Set before the thread starts; otherwise a false value left by onPause would end the
            // new loop at once.
            startClock = true;
            if (hasRequestLookNew) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Increments before sleeping, so data reads n during the nth second. After
                        // the 30th increment and sleep, the check fails and the thread ends about
                        // 30 seconds after starting.
                        while (data < 30 && startClock && clockThread == this) {

                            data++;
                            SystemClock.sleep(1000);
                            LogUtils.e(data + "    thread_dev_00000000000");
                        }

                    }
                };
                // Assigned before start(), so the new thread's first identity check already
                // matches itself.
                clockThread = thread;
                thread.start();
                LogUtils.e(data + "开启线程" + "    thread_dev_00000000000");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("发现界面",hidden+"");
        if(data!=0){
            data=0;
        }
        // Stops the old loop. A following startLookNews sets startClock back to true, but the old
        // thread still exits through the clockThread check.
        startClock = false;
        if(!hidden){
            startLookNews();
        }
    }
}
