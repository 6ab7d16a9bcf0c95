/*
 * Daily task screen with a task list and a node progress bar of activity points with reward boxes,
 * driven by a DailyTaskPresenter built around this view. onCreate decodes the bar images and binds
 * views; every onResume and every pull-to-refresh asks the presenter to load vitality data and the
 * task list. Results arrive through the DailyTaskView methods: setDailyTaskListAdapter fills the
 * list, initVitalityProgress rebuilds the bar, and showDialog and jumpActivity report or navigate.
 * Tapping an unclaimed box hands its threshold and position back to the presenter.
 */
package com.lorleren.servicehall.mvp.dailytasks;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.mvp.dailytasks.model.VitalityInfo;
import com.lorleren.servicehall.mvp.dailytasks.presenter.DailyTaskPresenter;
import com.lorleren.servicehall.mvp.dailytasks.view.DailyTaskView;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.liangrunxiang.vitalityprogress.NodeProgressBar;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class DailyTasksActivity extends BaseActivityNew implements DailyTaskView {
    private NodeProgressBar npb;
    private TextView tv_progress;
    private ListView lv_daily_task_list;
    private DailyTaskPresenter presenter;

    /**
     * drawable2 marks nodes with receive_type "0" and drawable3 all others; drawableGitNoOpen is
     * the reachable unclaimed box and drawableGitOpened the unreachable one.
     */
    private BitmapDrawable drawable2,drawable3, drawableGitNoOpen, drawableGitOpened, drawableGold;
    /**
     * Both lists are cleared and refilled on each initVitalityProgress call, one entry per node in
     * node order.
     */
    List<BitmapDrawable> list_blue_circle = new ArrayList<>();//蓝色小圆点
    List<BitmapDrawable> list_git_box = new ArrayList<>();//宝箱图片集合
    /**
     * progressInit fills this with 51 images: goldsId[0] first, then all 50 ids, so golds.get(n)
     * is image addn for n from 1 to 50, and index 0 repeats add1.
     */
    private List<BitmapDrawable> golds = new ArrayList<BitmapDrawable>();//金币图片集合
    private int[] goldsId = new int[]{R.drawable.add1, R.drawable.add2, R.drawable.add3, R.drawable.add4, R.drawable.add5,
            R.drawable.add6, R.drawable.add7, R.drawable.add8, R.drawable.add9, R.drawable.add10,
            R.drawable.add11, R.drawable.add12, R.drawable.add13, R.drawable.add14, R.drawable.add15,
            R.drawable.add16, R.drawable.add17, R.drawable.add18, R.drawable.add19, R.drawable.add20,
            R.drawable.add21, R.drawable.add22, R.drawable.add23, R.drawable.add24, R.drawable.add25,
            R.drawable.add26, R.drawable.add27, R.drawable.add28, R.drawable.add29, R.drawable.add30,
            R.drawable.add31, R.drawable.add32, R.drawable.add33, R.drawable.add34, R.drawable.add35,
            R.drawable.add36, R.drawable.add37, R.drawable.add38, R.drawable.add39, R.drawable.add40,
            R.drawable.add41, R.drawable.add42, R.drawable.add43, R.drawable.add44, R.drawable.add45,
            R.drawable.add46, R.drawable.add47, R.drawable.add48, R.drawable.add49, R.drawable.add50};
    private MaterialRefreshLayout mrlLayout;
    private List<VitalityInfo.VitalityInfoBean> vitalityInfoBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_tasks);
        setTitleText("每日任务");

        presenter = new DailyTaskPresenter(this);
        progressInit();
        // initViews must run here because onResume, which follows onCreate, calls hiddenNpb on
        // npb.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bar on each return to the foreground, before both presenter requests are
        // issued.
        hiddenNpb();
        presenter.initVitalityData();
        presenter.getVitalityTaskList(mContext);

    }

    private void progressInit() {
        drawable3 = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.progress_blue_circle));
        drawable2 = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.progress_blue_circle_xuanzhong));
        drawableGitNoOpen = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_baoxiangkai));
        drawableGitOpened = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_baoxiang));
        drawableGold = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.add10));
        golds.clear();
        golds.add(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), goldsId[0])));//金币图片集合
        for (int i = 0;
             i < goldsId.length; i++) {
            golds.add(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), goldsId[i])));//金币图片集合
        }
    }

    private void initViews() {
        npb = (NodeProgressBar) findViewById(R.id.npb);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        lv_daily_task_list = (ListView) findViewById(R.id.lv_daily_task_list);

        mrlLayout = (MaterialRefreshLayout)findViewById(R.id.mrlLayout);
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                presenter.initVitalityData();
                presenter.getVitalityTaskList(DailyTasksActivity.this);
                // Called straight after the two presenter calls, so the refresh indicator closes
                // without waiting for any later view callback.
                mrlLayout.finishRefresh();
            }
        });
        lv_daily_task_list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On touch down, a list at its very top (first position visible and first child at
                // top 0) lets the refresh layout intercept and start a pull; otherwise
                // interception is disallowed so the list scrolls itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // With no children, getChildAt(0) is null; the catch drops that exception and
                    // leaves the intercept state unchanged.
                    try {
                        if (lv_daily_task_list.getFirstVisiblePosition() == 0 && lv_daily_task_list.getChildAt(0).getTop() == 0) {
                            mrlLayout.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mrlLayout.requestDisallowInterceptTouchEvent(true);
                        }
                    } catch (Exception e) {
                    }
                }
                // Returning false lets the ListView still handle the event.
                return false;
            }
        });
    }

    public void hiddenNpb() {
        npb.setVisibility(View.INVISIBLE);
    }

    public void showNpb() {
        npb.setVisibility(View.VISIBLE);
    }


    @Override
    public void setDailyTaskListAdapter(BaseAdapter adapter) {
        lv_daily_task_list.setAdapter(adapter);
    }


    @Override
    public void initVitalityProgress(VitalityInfo vitalityInfo) {
        list_blue_circle.clear();
        list_git_box.clear();
        vitalityInfoBeanList = vitalityInfo.getVitality_info();
        // A synthetic node with vitality "0", golds "0" and receive_type "1" is inserted at index
        // 0 of the list from getVitality_info, so the bar starts at zero and n entries become n+1
        // nodes; box positions count this node.
        VitalityInfo.VitalityInfoBean vitalityInfoBean = new VitalityInfo.VitalityInfoBean();
        vitalityInfoBean.setGolds("0");
        vitalityInfoBean.setReceive_type("1");
        vitalityInfoBean.setVitality("0");
        vitalityInfoBeanList.add(0, vitalityInfoBean);//为了多加一个 0个活跃度的宝箱
        double nodeValues[] = new double[vitalityInfoBeanList.size()];
        String nodeWords[] = new String[vitalityInfoBeanList.size()];


        // Each vitality string must parse as a number, or parseDouble throws
        // NumberFormatException.
        for (int i = 0; i < vitalityInfoBeanList.size(); i++) {
            nodeValues[i] = Double.parseDouble(vitalityInfoBeanList.get(i).getVitality());
            nodeWords[i] = vitalityInfoBeanList.get(i).getVitality();
            String goldCount = vitalityInfoBeanList.get(i).getGolds();//金币数量
            if (vitalityInfoBeanList.get(i).getReceive_type().equals("0")) {
                list_blue_circle.add(drawable2);
            } else {
                list_blue_circle.add(drawable3);
            }
            // With current vitality c and threshold v there are three cases: c >= v with "0" gives
            // the claimable box, c >= v with "1" gives the gold image for that node's golds count,
            // and anything else gives the locked box. With c = 40, node 30 with "0" shows
            // drawableGitNoOpen, node 30 with "1" and golds "5" shows golds.get(5), node 60 shows
            // drawableGitOpened, and the synthetic zero node shows golds.get(0).
            if ((Double.parseDouble(vitalityInfo.getCurrent_vitality()) >= (Double.parseDouble(vitalityInfoBeanList.get(i).getVitality())) && vitalityInfoBeanList.get(i).getReceive_type().equals("0"))) {
                list_git_box.add(drawableGitNoOpen);//可领但未领取
            } else if ((Double.parseDouble(vitalityInfo.getCurrent_vitality()) >= (Double.parseDouble(vitalityInfoBeanList.get(i).getVitality())) && vitalityInfoBeanList.get(i).getReceive_type().equals("1"))) {//已领取，取金币数量
                // golds must be an integer from 0 to 50 to index the golds list.
                int gold_position = Integer.parseInt(vitalityInfo.getVitality_info().get(i).getGolds());
                list_git_box.add(golds.get(gold_position));
            } else {//不可领宝箱
                list_git_box.add(drawableGitOpened);
            }

        }
        npb.init(this, nodeValues, nodeWords, list_blue_circle, list_git_box);
        // Unlike the parseDouble calls above, parseInt needs an integer string here: "40" works,
        // but "40.5" throws.
        npb.setProgressAndIndex(Integer.parseInt(vitalityInfo.getCurrent_vitality()));
        npb.setOnGitBoxClickListener(new NodeProgressBar.OnGitBoxClickListener() {
            @Override
            public void onGitBoxClick(int position) {
                // Only nodes still marked receive_type "0" request an award, passing the node's
                // vitality string and its bar position, where 0 is the synthetic zero node.
                if (vitalityInfoBeanList != null && vitalityInfoBeanList.size() >= position && vitalityInfoBeanList.get(position).getReceive_type().equals("0")) {
                    presenter.giveAwardByVitality(vitalityInfoBeanList.get(position).getVitality(), position);
                }

            }
        });
        // Shows current vitality exactly as received, with no formatting.
        tv_progress.setText(vitalityInfo.getCurrent_vitality());
    }

    @Override
    public void showDialog(String message, String title, String btn_content) {
        // A new dialog is built and shown on every call.
        OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(mContext, message, title, btn_content, false);
        onlySureBtnDialog.show();
        onlySureBtnDialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
            @Override
            public void clickSure() {

            }
        });
    }

    @Override
    public void jumpActivity(Class clazz) {
        Intent intent = new Intent(this,clazz);
        startActivity(intent);
    }

    /**
     * Overload for callers that build their own Intent with extras.
     */
    public void jumpActivity( Intent intent) {
        startActivity(intent);
    }

    /**
     * Opens ContainerActivity with index as its "fragment" extra: 0 shows EarnGoldFragment and 1
     * shows DiscoverFragment.
     */
    public void jumpFragment(int index){
        Intent intent = new Intent(this,ContainerActivity.class);
        intent.putExtra("fragment",index);
        startActivity(intent);
    }

}
