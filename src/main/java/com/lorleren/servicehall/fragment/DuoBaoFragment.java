/*
 * Hosts the three tabs of the one-yuan auction screen (ongoing, launched and history) and swaps
 * child fragments inside R.id.flDuobaoLay as the radio buttons are clicked. onCreateView reads the
 * circle id, builds the views with the ongoing tab already showing, registers a receiver for the
 * "miaosha_success" broadcast and requests the marquee text. Each child fragment is created on
 * first use with the circle id under "arg1", and after that it is hidden or shown rather than
 * replaced, with mContent tracking the visible one. The marquee reply comes back through
 * reqeustSuccess under request code 100117, and the receiver stays registered until onDetach.
 */
package com.lorleren.servicehall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorleren.servicehall.activity.DuoMiaoshaRecordActivity;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.view.CustomMarqueeTextView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一元夺宝第一层界面
 */
public class DuoBaoFragment extends BaseFragmentNew2 implements
        View.OnClickListener {

    private RadioButton rbDuobaoing;
    private RadioButton rbDuobaoFaqi;
    private RadioButton rbDuobaoHistory;
    /**
     * These are the underline views under each tab. onClick sets only the selected tab's line to
     * VISIBLE and the other two to INVISIBLE, so the row keeps its layout space.
     */
    private TextView tvLineing;
    private TextView tvLineFaqi;
    private TextView tvLineHistory;
    /**
     * It is declared as a TextView but bound to a CustomMarqueeTextView in initViews, and only
     * reqeustSuccess ever makes it VISIBLE.
     */
    private TextView tvPaomadeng;

    /* 拍卖历史 */
    private Duo_History_Fragment historyDuo;
    /* 正在拍卖 */
    private Duo_Zhong_Fragment duobaoIng;
    /* 发起拍卖的 */
    private Duo_Faqi_Fragment faqiDuobao;

    /**
     * It must exist before getDuobaoPaomadeng runs, which is why onCreateView creates it before
     * requesting the marquee.
     */
    private CircleBusinessNew mCircleBusinessNew;

    /**
     * -100 means no circle id; it is also the default used when the intent lacks the "arg1" extra.
     */
    private int quanziid = -100;
    /**
     * This is the child currently shown in flDuobaoLay. switchContent hides it before showing
     * another, so it has to be non-null before any tab click, and initViews sets it to the ongoing
     * tab.
     */
    private Fragment mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duo_yiyuan_activity, null);

        quanziid = mActivity.getIntent().getIntExtra("arg1", -100);
        // The value read on the previous line is replaced here, so every child fragment receives
        // -1 as its "arg1".
        quanziid = -1;
        // When the id is -100, a dialog asks the user to leave and retry, and no view is returned,
        // so initViews, the receiver registration and the marquee request are all skipped.
        if (quanziid == -100) {
            OnlySureBtnDialog d = new OnlySureBtnDialog(mActivity,
                    "数据异常，请退出重试！", true);
            d.show();
            return null;
        }
        // The views come first because switchContent and reqeustSuccess use the fields set there,
        // and the business object must exist before the marquee request that uses it.
        initViews(view);
        initBroadcast();
        mCircleBusinessNew = new CircleBusinessNew(mActivity);
        // 友盟统计：1元夺宝界面显示次数
        TongjiParams.umengDuobaoShowNum(mActivity);
        getDuobaoPaomadeng();
        return view;
    }

    /**
     * The receiver registered here is released in onDetach; each "miaosha_success" broadcast that
     * arrives while attached pops the success dialog.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("miaosha_success");
        mActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * This public hint text has the service number appended where the dialog is built.
     */
    public static final String MIAOSHA_SUCCESS_HINT = "工作人员会在72小时内发货，地址如需修改请添加客服QQ：";

    /** 秒杀成功弹出提示 */
    private void showMiaoshaSuccessDialog() {
        // The left button hands the service number to CommonUtils.copyServerQQAndOpenQQ, and the
        // right button opens DuoMiaoshaRecordActivity.
        final LikeIOSDialog dialog = new LikeIOSDialog(mActivity, "秒杀成功", MIAOSHA_SUCCESS_HINT+"1234567890", "复制客服QQ","我知道了");
        dialog.show();
        dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {

            @Override
            public void clickRight() {
                Intent intent = new Intent(mActivity,
                        DuoMiaoshaRecordActivity.class);
                startActivity(intent);
            }
        });
        dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {

            @Override
            public void clickLeft() {
                CommonUtils.copyServerQQAndOpenQQ("1234567890");
            }
        });
    }

    /**
     * It is kept in a field so that the same instance can be unregistered in onDetach.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("miaosha_success")) {
                showMiaoshaSuccessDialog();
            }
        }
    };

    /**
     * 切换Fragment
     * 
     * @param fragment
     */
    public void switchContent(Fragment fragment) {
        // Clicking the tab already shown does nothing. Otherwise the current child is hidden
        // rather than removed, so each tab keeps its views and state. A child is added on its
        // first show and only shown afterwards: for example, going from ongoing to history adds
        // history, and going back to ongoing just shows it again.
        if (mContent != fragment) {
            FragmentTransaction transaction = ((FragmentActivity) mActivity)
                    .getSupportFragmentManager().beginTransaction();

            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.flDuobaoLay, fragment)
                        .commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            // This is updated after the commit is queued, so the next switch hides the fragment
            // shown now.
            mContent = fragment;
        }
    }

    private void initViews(View view) {
        rbDuobaoing = (RadioButton) view.findViewById(R.id.rbDuobaoing);
        rbDuobaoFaqi = (RadioButton) view.findViewById(R.id.rbDuobaoFaqi);
        rbDuobaoHistory = (RadioButton) view.findViewById(R.id.rbDuobaoHistory);

        tvLineing = (TextView) view.findViewById(R.id.tvLineing);
        tvLineFaqi = (TextView) view.findViewById(R.id.tvLineFaqi);
        tvLineHistory = (TextView) view.findViewById(R.id.tvLineHistory);
        tvPaomadeng = (CustomMarqueeTextView) view.findViewById(R.id.tvPaomadeng);

        rbDuobaoing.setOnClickListener(this);
        rbDuobaoFaqi.setOnClickListener(this);
        rbDuobaoHistory.setOnClickListener(this);

        // The first child goes in with commitAllowingStateLoss, while later tab switches use plain
        // commit.
        FragmentTransaction transaction = ((FragmentActivity)mActivity)
        .getSupportFragmentManager().beginTransaction();
        duobaoIng = new Duo_Zhong_Fragment();
        Bundle b = new Bundle();
        b.putInt("arg1", quanziid);
        duobaoIng.setArguments(b);
        mContent = duobaoIng;
        transaction.add(R.id.flDuobaoLay, duobaoIng);
        transaction.commitAllowingStateLoss(); // 防止崩溃

    }

    @Override
    public void onClick(View v) {
        // Each case sets the underline, creates its child lazily with the circle id under "arg1",
        // then switches to it. Because of the null checks, each child is built at most once per
        // DuoBaoFragment instance.
        switch (v.getId()) {
            case R.id.rbDuobaoFaqi:
                tvLineing.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.INVISIBLE);
                tvLineFaqi.setVisibility(View.VISIBLE);
                if (faqiDuobao == null) {
                    faqiDuobao = new Duo_Faqi_Fragment();
                    Bundle b = new Bundle();
                    b.putInt("arg1", quanziid);
                    faqiDuobao.setArguments(b);
                }
                switchContent(faqiDuobao);
                break;
            case R.id.rbDuobaoHistory:
                tvLineing.setVisibility(View.INVISIBLE);
                tvLineFaqi.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.VISIBLE);
                if (historyDuo == null) {
                    historyDuo = new Duo_History_Fragment();
                    Bundle b = new Bundle();
                    b.putInt("arg1", quanziid);
                    historyDuo.setArguments(b);
                }
                switchContent(historyDuo);
                break;
            case R.id.rbDuobaoing:
                tvLineing.setVisibility(View.VISIBLE);
                tvLineFaqi.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.INVISIBLE);
                if (duobaoIng == null) {
                    duobaoIng = new Duo_Zhong_Fragment();
                    Bundle b = new Bundle();
                    b.putInt("arg1", quanziid);
                    duobaoIng.setArguments(b);
                }
                switchContent(duobaoIng);
                break;

            default:
                break;
        }
    }

    /** 获取跑马灯信息 */
    private void getDuobaoPaomadeng() {
        // It sends an empty parameter list, and the reply returns to reqeustSuccess through
        // baseHandler tagged 100117.
        List<NameValuePair> parasm = new ArrayList<>();
        mCircleBusinessNew.getDuobaoPaomadeng(100117, parasm,
                baseHandler);
    }


    @Override
    protected void reqeustSuccess(int requstCode, SimpleJsonData data) {
        if (requstCode == 100117) {
            String paomadeng = CommonUtils.IsNullOrNot(data.getMessage());
            if (!TextUtils.isEmpty(paomadeng)) {
                tvPaomadeng.setVisibility(View.VISIBLE);
                // Each ",;," separator becomes a long run of spaces, and the same run is put in
                // front. For example, "A,;,B" becomes pad+"A"+pad+"B", so messages scroll past
                // with blank gaps between them. An empty message leaves the view's visibility
                // unchanged.
                String result = paomadeng.replace(",;,",
                        "                                                                                                                  ");
                result = "                                                                                                                  "
                        + result;
                tvPaomadeng.setText(result);
            }
        }
    }


    /**
     * Failures are ignored, and the marquee stays as it was.
     */
    @Override
    protected void reqeustFailure(int requstCode, SimpleJsonData data) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

}
