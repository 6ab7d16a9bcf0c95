/*
 * Hosts the one-yuan duobao screen, where three radio buttons swap three fragments inside
 * flDuobaoLay, each given the quanziid value from the "arg1" extra. The first fragment is added in
 * initViews and the others are created on their first tap. switchContent hides the current
 * fragment and adds or shows the next, so each one keeps its state. onCreate also requests marquee
 * text under code 100117, which reqeustSuccess formats. It registers a receiver that shows a
 * miaosha-success dialog when a "miaosha_success" broadcast arrives.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.fragment.Duo_Faqi_Fragment;
import com.lorleren.servicehall.fragment.Duo_History_Fragment;
import com.lorleren.servicehall.fragment.Duo_Zhong_Fragment;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.view.CustomMarqueeTextView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 一元夺宝的主页面，可切换进行中的夺宝、发起的夺宝、历史夺宝
 */
public class DuoYiyuanActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * Body text of the miaosha-success dialog; showMiaoshaSuccessDialog appends the QQ number to
     * it.
     */
    public static final String MIAOSHA_SUCCESS_HINT = "工作人员会在72小时内发货，地址如需修改请添加客服QQ：";
    private RadioButton rbDuobaoFaqi, rbDuobaoing, rbDuobaoHistory;
    private CircleBusinessNew mCircleBusinessNew;
    private Duo_Zhong_Fragment duobaoIng;
    private Duo_Faqi_Fragment faqiDuobao;
    private Duo_History_Fragment historyDuo;
    private Fragment mContent;
    private TextView tvPaomadeng;
    private TextView tvLineFaqi, tvLineing, tvLineHistory;
    /**
     * -100 is the sentinel for a missing "arg1" extra, checked in onCreate before any fragment is
     * built.
     */
    private int quanziid = -100;
    /**
     * Set only by initBroadcast, so onDestroy unregisters the receiver only when it was
     * registered.
     */
    private boolean isReceiverRegistered = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duo_yiyuan_activity);
        quanziid = getIntent().getIntExtra("arg1", -100);
        if (quanziid == -100) {
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
            // Returning here leaves the layout without fragments and skips the receiver, the title
            // setup and the marquee request.
            return;
        }
        setTitleText("一元夺宝");
        showHeadRightImage(R.drawable.common_question_icon);
        initViews();
        initBroadcast();
        mCircleBusinessNew = new CircleBusinessNew(mContext);
        TongjiParams.umengDuobaoShowNum(mContext);
        // The reply arrives in reqeustSuccess under code 100117. A failure is ignored by the empty
        // reqeustFailure, so the marquee keeps the visibility the layout gave it.
        getDuobaoPaomadeng();
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("miaosha_success");
        registerReceiver(mReceiver, filter);
        isReceiverRegistered = true;
    }

    private void showMiaoshaSuccessDialog() {
        // The left button copies the QQ number and opens QQ through CommonUtils; the right button
        // opens the miaosha record screen.
        LikeIOSDialog littleLiked = new LikeIOSDialog(mContext, "秒杀成功", MIAOSHA_SUCCESS_HINT + "123456789", "复制客服QQ", "我知道了");
        littleLiked.show();
        littleLiked.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
            @Override
            public void clickRight() {
                startActivity(new Intent(mContext, DuoMiaoshaRecordActivity.class));
            }
        });
        littleLiked.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
            @Override
            public void clickLeft() {
                CommonUtils.copyServerQQAndOpenQQ("123456789");
            }
        });
    }

    /**
     * Does nothing when the target is already current. mContent must be non-null before the first
     * call, which initViews ensures by setting it to the first fragment.
     */
    public void switchContent(Fragment to) {
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                // Fragments are hidden rather than replaced, so a fragment added once stays in the
                // manager and a later tap only shows it again.
                transaction.hide(mContent).add(R.id.flDuobaoLay, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rbDuobaoing = (RadioButton) findViewById(R.id.rbDuobaoing);
        rbDuobaoFaqi = (RadioButton) findViewById(R.id.rbDuobaoFaqi);
        rbDuobaoHistory = (RadioButton) findViewById(R.id.rbDuobaoHistory);

        tvLineing = (TextView) findViewById(R.id.tvLineing);
        tvLineFaqi = (TextView) findViewById(R.id.tvLineFaqi);
        tvLineHistory = (TextView) findViewById(R.id.tvLineHistory);

        tvPaomadeng = (CustomMarqueeTextView) findViewById(R.id.tvPaomadeng);

        rbDuobaoing.setOnClickListener(this);
        rbDuobaoFaqi.setOnClickListener(this);
        rbDuobaoHistory.setOnClickListener(this);

        // The first tab's fragment is added with commitAllowingStateLoss and becomes mContent, the
        // fragment that the first switchContent call hides.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        duobaoIng = new Duo_Zhong_Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg1", quanziid);
        duobaoIng.setArguments(bundle);
        mContent = duobaoIng;
        transaction.add(R.id.flDuobaoLay, mContent);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Each case shows only the underline under its own tab, creates that tab's fragment once
        // with quanziid in "arg1", and hands it to switchContent. Tapping the current tab leaves
        // the screen as it is.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rbDuobaoFaqi:
                tvLineing.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.INVISIBLE);
                tvLineFaqi.setVisibility(View.VISIBLE);
                if (faqiDuobao == null) {
                    faqiDuobao = new Duo_Faqi_Fragment();
                    bundle = new Bundle();
                    bundle.putInt("arg1", quanziid);
                    faqiDuobao.setArguments(bundle);
                }
                switchContent(faqiDuobao);
                break;
            case R.id.rbDuobaoHistory:
                tvLineing.setVisibility(View.INVISIBLE);
                tvLineFaqi.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.VISIBLE);
                if (historyDuo == null) {
                    historyDuo = new Duo_History_Fragment();
                    bundle = new Bundle();
                    bundle.putInt("arg1", quanziid);
                    historyDuo.setArguments(bundle);
                }
                switchContent(historyDuo);
                break;
            case R.id.rbDuobaoing:
                tvLineing.setVisibility(View.VISIBLE);
                tvLineFaqi.setVisibility(View.INVISIBLE);
                tvLineHistory.setVisibility(View.INVISIBLE);
                if (duobaoIng == null) {
                    duobaoIng = new Duo_Zhong_Fragment();
                    bundle = new Bundle();
                    bundle.putInt("arg1", quanziid);
                    duobaoIng.setArguments(bundle);
                }
                switchContent(duobaoIng);
                break;
            default:
                break;
        }
    }


    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {

    }

    private void getDuobaoPaomadeng() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        mCircleBusinessNew.getDuobaoPaomadeng(100117, params, baseHandler);

    }

    @Override
    public void clickHeadRightImage() {
        super.clickHeadRightImage();
        // Opens the help page in PublicWebViewActivity, passing the title and the address as the
        // "title" and "url" extras.
        Intent intent = new Intent(mContext, PublicWebViewActivity.class);
        intent.putExtra("title", "常见疑问");
        intent.putExtra("url", "http://mall.example:8080/html/CJYW2");
        startActivity(intent);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        if (requestCode == 100117) {
            // The message goes through CommonUtils.IsNullOrNot before the emptiness check, and the
            // marquee is shown only for a non-empty result.
            String str = CommonUtils.IsNullOrNot(jsonData.getMessage());
            if (!TextUtils.isEmpty(str)) {
                tvPaomadeng.setVisibility(View.VISIBLE);
                // The same run of spaces replaces every ",;," separator and is also put in front,
                // so "A,;,B" becomes padding+"A"+padding+"B" and each entry scrolls in after a
                // wide blank gap.
                String padding = "                                                                                                                  ";
                str = str.replace(",;,", padding);
                str = padding + str;
                tvPaomadeng.setText(str);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 数据异常提前返回时接收器未注册，不能注销
        if (mReceiver != null && isReceiverRegistered) {
            unregisterReceiver(mReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Registered in initBroadcast for the "miaosha_success" action only, so onReceive shows the
     * miaosha-success dialog whenever that broadcast arrives while the receiver is registered.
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
}
