/*
 * Shows one treasure-draw period (Duobao) that arrives in the intent as "arg1", and keeps it
 * current by reloading its details from the server on pull-to-refresh, on the "continue_duobao"
 * broadcast and when the countdown ends. Each answer to request 100098 replaces mDuobao. Its
 * status, checked against the saved server time, picks one of three panels: in progress, finished
 * with a winner, or expired. The in-progress panel starts a one-second ticker thread whose
 * messages drive the countdown view. Its plus and minus buttons keep a purchase count capped by
 * both the user's remaining allowance and the unsold shares. Buttons open DuoPayActivity with a
 * product or period, a count or mode in "arg2" and a circle id in "arg3", while tabs swap a
 * picture fragment and a participation-record fragment.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.adapter.BannerDuobaoAdapter;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.DuoMiaoInfo;
import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.fragment.Duo_Canyu_Record_Fragment;
import com.lorleren.servicehall.fragment.Duo_Pro_Pic_Fragment;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.CountDownView;
import com.lorleren.servicehall.view.CustomMarqueeTextView;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 夺宝中商品详情
 */

public class DuoZhongProductActivity extends BaseActivityNew implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Issues the detail, share and marquee requests with baseHandler; their answers come back
     * through reqeustSuccess and reqeustFailure, keyed by the request code passed in.
     */
    private CircleBusinessNew mCircleBusinessNew;

    private Duo_Canyu_Record_Fragment canyuList_Fragment;  //参与记录
    private Duo_Pro_Pic_Fragment pictext_Fragment; //商品详情
    /**
     * Fragment now shown in the flProductDetail container; null until initFragment or a tab click
     * places one there, and switchContent hides it before showing another.
     */
    private Fragment mContent;

    private TextView tvProName, tvProDesc;

    //夺宝真颜：进行中
    private View layDuobaoZhong;
    private TextView tvPaomadeng;
    private TextView tvProQiNumber, tvYiCanyu, tvXuCanyu, tvYuCanyu, tvBuyYuTimes, tvNeedMoney, tvCanyuPersonTimes, tvShareDuobao, tvToDuobao;
    private TextView tvToMiaosha, tvProPriceTotal, tvMiaoshhaPrice;
    private TextView tvVipPrice;
    private ImageView ivReduce, ivAdd;
    private CountDownView countDownView;
    private ProgressBar pbCanyuPercent;
    private LinearLayout llVipMiaosha;

    //夺宝真颜：已成功
    private View layDuobaoSuccess;
    private TextView tvSucNumber, tvSucTrueName, tvSucUserName, tvSucRenci, tvSucLuckMa, tvSucDay, tvSucFaqi, tvSucMiaosha;
    private ImageView ivUserHead;

    //夺宝真颜：已失效
    private View layDuobaoShixiao;
    private TextView tvShiNumber, tvShiRenci, tvShiDay, tvShiFaqi, tvShiMiaosha;

    private TextView tvLinePic, tvLineCanyu;
    private RadioButton rbPicDetail, rbCanyuRecord;
    private MaterialRefreshLayout mrlLayout;

    private PictureLoader laoder;
    private SimpleDateFormat sdfDay;

    private LikeIOSDialog VIPDialog;

    /**
     * Set from the extra data of each detail answer; it picks the miaosha button label and is
     * passed on to DuoPayActivity as "is_vip_miaosha".
     */
    private boolean hasMiaoshaCoupon;

    /**
     * Replaced by the parsed server copy on every successful detail load, so click handlers and
     * the ticker always read the latest period.
     */
    private Duobao mDuobao;
    /**
     * Ticker thread running CountDownTimes; created by the first in-progress display only and
     * interrupted in onDestroy.
     */
    private Thread times;
    /**
     * Lets onDestroy skip unregistering when onCreate returned before initBroadcast ran.
     */
    private boolean isReceiverRegistered = false;

    /**
     * -100 means the intent carried no circle id; the click handlers then derive one from the
     * period's scope before sending it on.
     */
    private int quanziid = -100;
    /**
     * Set once initFragment has run, so later detail loads do not add the picture fragment again.
     */
    private boolean isInitFragment = false;
    /**
     * Read once in onCreate from the intent's product; later detail loads do not change it. When
     * false, the initiate buttons on every panel are greyed and made unclickable.
     */
    private boolean canFanqi = true;//商品是否可以发起

    //广告栏
    private ViewPager viewPager_ad;
    private LinearLayout ll_ad;
    private ImageView[] imageViews_ad = null;
    private ImageView imageView_ad = null;
    private int currentItem_ad = 0;
    /**
     * Only the first detail load shows the loading dialog; refreshes rely on the pull-to-refresh
     * indicator instead.
     */
    private boolean isFirstTime = true;

    /**
     * Static, so every instance of this activity shares it; each detail load with a picture list
     * clears it and refills it with full image URLs.
     */
    public static List<String> mListAdInfo = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManagers.addActivityToMap("DuoZhongProductActivity", this);

        mDuobao = (Duobao) getIntent().getSerializableExtra("arg1");
        quanziid = getIntent().getIntExtra("arg2", -100);
        // Without a period nothing can be shown; returning before setContentView leaves every view
        // field unset, so no load, click or receiver is set up.
        if (mDuobao == null) {
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
            return;
        }

        // An empty product keeps the many getProduct() calls below and in the click handlers from
        // failing on a null product.
        if (mDuobao.getProduct() == null) {
            mDuobao.setProduct(new DuobaoProduct());
        }
        canFanqi = mDuobao.getProduct().isCanFaqi();

        // Content view and initViews must come before initBroadcast and the first load, since
        // their callbacks write to these views.
        setContentView(R.layout.duo_product_detail_ing_activity);

        setTitleText("商品详情");
        showHeadRightImage(R.drawable.common_question_icon);
        sdfDay = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        laoder = new PictureLoader(R.drawable.app_logo_square);

        initViews();

        mCircleBusinessNew = new CircleBusinessNew(mContext);

        initBroadcast();

        // The intent's copy only fills the fixed parts until this answer arrives; the fresh server
        // copy decides which panel appears.
        getDuobaoDetail(mDuobao.getId());
    }

    /**
     * Only "continue_duobao" triggers a reload; the other action in the filter reaches here but
     * does nothing.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("continue_duobao")) {  //刷新页面
                getDuobaoDetail(mDuobao.getId());
            }
        }
    };

    private void initBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("continue_duobao");
        mFilter.addAction("miaosha_success");
        registerReceiver(mReceiver, mFilter);
        isReceiverRegistered = true;
    }

    private void initViews() {
        //广告栏
        ll_ad = (LinearLayout) findViewById(R.id.ll);
        viewPager_ad = (ViewPager) findViewById(R.id.pager);


        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        // Load-more is turned off, so pulling only ever reloads the detail.
        mrlLayout.setLoadMore(false);

        tvProName = (TextView) findViewById(R.id.tvProName);
        tvProDesc = (TextView) findViewById(R.id.tvProDesc);

        //进行中
        layDuobaoZhong = findViewById(R.id.layDuobaoZhong);
        tvProPriceTotal = (TextView) layDuobaoZhong.findViewById(R.id.tvProPriceTotal);
        tvPaomadeng = (CustomMarqueeTextView) layDuobaoZhong.findViewById(R.id.tvPaomadeng);
        tvProQiNumber = (TextView) layDuobaoZhong.findViewById(R.id.tvProQiNumber);
        tvYiCanyu = (TextView) layDuobaoZhong.findViewById(R.id.tvYiCanyu);
        tvXuCanyu = (TextView) layDuobaoZhong.findViewById(R.id.tvXuCanyu);
        tvYuCanyu = (TextView) layDuobaoZhong.findViewById(R.id.tvYuCanyu);
        tvNeedMoney = (TextView) layDuobaoZhong.findViewById(R.id.tvNeedMoney);
        tvBuyYuTimes = (TextView) layDuobaoZhong.findViewById(R.id.tvBuyYuTimes);
        tvShareDuobao = (TextView) layDuobaoZhong.findViewById(R.id.tvShareDuobao);
        tvToDuobao = (TextView) layDuobaoZhong.findViewById(R.id.tvToDuobao);
        countDownView = (CountDownView) layDuobaoZhong.findViewById(R.id.countDownView);
        pbCanyuPercent = (ProgressBar) layDuobaoZhong.findViewById(R.id.pbCanyuPercent);
        ivReduce = (ImageView) layDuobaoZhong.findViewById(R.id.ivReduce);
        ivAdd = (ImageView) layDuobaoZhong.findViewById(R.id.ivAdd);
        tvCanyuPersonTimes = (TextView) layDuobaoZhong.findViewById(R.id.tvCanyuPersonTimes);
        tvToMiaosha = (TextView) layDuobaoZhong.findViewById(R.id.tvToMiaosha);
        tvMiaoshhaPrice = (TextView) layDuobaoZhong.findViewById(R.id.tvMiaoshhaPrice);
        llVipMiaosha = (LinearLayout) layDuobaoZhong.findViewById(R.id.llVipMiaosha);
        tvVipPrice = (TextView) layDuobaoZhong.findViewById(R.id.tvVipPrice);
        tvToMiaosha.setOnClickListener(this);
        tvVipPrice.setOnClickListener(this);

        //已成功
        layDuobaoSuccess = findViewById(R.id.layDuobaoSuccess);
        tvSucNumber = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucNumber);
        tvSucTrueName = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucTrueName);
        tvSucUserName = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucUserName);
        tvSucRenci = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucRenci);
        tvSucLuckMa = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucLuckMa);
        tvSucDay = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucDay);
        tvSucFaqi = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucFaqi);
        tvSucMiaosha = (TextView) layDuobaoSuccess.findViewById(R.id.tvSucMiaosha);
        tvSucFaqi.setOnClickListener(this);
        tvSucMiaosha.setOnClickListener(this);

        //已失效
        layDuobaoShixiao = findViewById(R.id.layDuobaoShixiao);
        tvShiNumber = (TextView) layDuobaoShixiao.findViewById(R.id.tvShiNumber);
        tvShiRenci = (TextView) layDuobaoShixiao.findViewById(R.id.tvShiRenci);
        tvShiDay = (TextView) layDuobaoShixiao.findViewById(R.id.tvShiDay);
        tvShiFaqi = (TextView) layDuobaoShixiao.findViewById(R.id.tvShiFaqi);
        ivUserHead = (ImageView) layDuobaoSuccess.findViewById(R.id.ivUserHead);
        tvShiMiaosha = (TextView) layDuobaoShixiao.findViewById(R.id.tvShiMiaosha);
        tvShiFaqi.setOnClickListener(this);
        tvShiMiaosha.setOnClickListener(this);

        rbPicDetail = (RadioButton) findViewById(R.id.rbPicDetail);
        rbCanyuRecord = (RadioButton) findViewById(R.id.rbCanyuRecord);
        tvLinePic = (TextView) findViewById(R.id.tvLinePic);
        tvLineCanyu = (TextView) findViewById(R.id.tvLineCanyu);

        // When the countdown runs out, the period is reloaded so the server status can move the
        // screen to the finished or expired panel.
        countDownView.setOnCountDownOutListener(new CountDownView.OnCountDownOutListener() {
            @Override
            public void doSomething() {
                getDuobaoDetail(mDuobao.getId());
            }
        });

        // Pull-to-refresh reloads the same period; reqeustSuccess and reqeustFailure both end the
        // refresh animation.
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getDuobaoDetail(mDuobao.getId());
            }
        });

        rbPicDetail.setOnClickListener(this);
        rbCanyuRecord.setOnClickListener(this);
        tvShareDuobao.setOnClickListener(this);
        tvToDuobao.setOnClickListener(this);

        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
    }

    /**
     * 替换Fragment，如果未添加则替换进去，否则显示这个fragment
     * @param fragment  要显示的fragment
     */
    public void switchContent(Fragment fragment) {
        // Does nothing when the fragment is already shown. mContent is hidden first when it has
        // been set.
        if (mContent != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {    // 先判断是否被add过
                if (mContent != null) {
                    transaction.hide(mContent);
                }
                transaction.replace(R.id.flProductDetail, fragment).commit();
            } else {
                transaction.hide(mContent).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = fragment;
        }
    }

    /**
     * Builds the picture-detail fragment from the product's pic field and adds it as the first
     * content. commitAllowingStateLoss lets this run from a network callback even after the
     * activity's state has been saved.
     */
    private void initFragment() {
        // A tab tapped before the first answer has already put its fragment in the container.
        if (mContent != null) {
            isInitFragment = true;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        pictext_Fragment = new Duo_Pro_Pic_Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg1", mDuobao.getProduct().getPic());
        pictext_Fragment.setArguments(bundle);

        mContent = pictext_Fragment;
        transaction.add(R.id.flProductDetail, mContent);
        transaction.commitAllowingStateLoss();

        isInitFragment = true;
    }

    /**进行中**/
    private boolean isFirst = true;

    /**
     * Fills the in-progress panel from the period and hides the other two. The count shown starts
     * at 1, or 0 when nothing is left, and the cost, remaining-share hint and button state are all
     * derived from it.
     */
    private void showZhongView(Duobao duo) {
        if (duo == null) {
            return;
        }

        layDuobaoSuccess.setVisibility(View.GONE);
        layDuobaoShixiao.setVisibility(View.GONE);
        layDuobaoZhong.setVisibility(View.VISIBLE);

        // Only one ticker thread is started per activity, however many refreshes show this panel
        // again.
        if (times == null) {
            times = new Thread(new CountDownTimes());
            times.start();
        }

        tvProPriceTotal.setText(NumberFormatUtil.doubleNumPoint2(duo.getProduct().getSumprice()) + "元");
        // Miaosha price is the total price times the benefit factor, e.g. a total of 200 with
        // benefit 0.6 gives 120.
        tvMiaoshhaPrice.setText(NumberFormatUtil.doubleNumPoint2(duo.getProduct().getSumprice() * duo.getProduct().getBenefit()) + "元");

        tvProQiNumber.setText("第" + duo.getId() + "期");
        tvYiCanyu.setText("" + duo.getDone());
        tvXuCanyu.setText("" + duo.getSum());
        tvYuCanyu.setText("" + (duo.getSum() - duo.getDone()));
        // Integer percent of shares sold: done 37 of sum 50 gives 3700 / 50 = 74.
        pbCanyuPercent.setProgress(duo.getDone() * 100 / duo.getSum());

        if (duo.getSurplus() <= 0) {//剩余次数不足，参与人次为0，立即夺宝按钮灰显
            tvCanyuPersonTimes.setText("0");
            tvToDuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_nor);
            tvToDuobao.setClickable(false);
        } else {//剩余次数充足，参与人次为1，立即夺宝按钮可点击
            tvCanyuPersonTimes.setText("1");
            tvToDuobao.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
            tvToDuobao.setClickable(true);
        }
        if (!canFanqi) {
            tvToDuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
            tvToDuobao.setClickable(false);
        } else {
            tvToDuobao.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
            tvToDuobao.setClickable(true);
        }
        // Reads back the "0" or "1" just written, so the shown cost starts at one share's price or
        // at zero.
        int cantimes = Integer.parseInt(tvCanyuPersonTimes.getText().toString());
        tvNeedMoney.setText(NumberFormatUtil.doubleNumPoint2(duo.getProduct().getOneprice() * cantimes)+"元");

        int surplus = duo.getSurplus();
        int singleLimit = duo.getLimit();
        int limit = duo.getSum() - duo.getDone();

        // Label compares the per-person limit with the user's surplus: limit 5 with surplus 5
        // shows "立即夺宝", limit 5 with surplus 3 shows "追加购买".
        if (singleLimit <= surplus) {
            tvToDuobao.setText("立即夺宝");
        } else {
            tvToDuobao.setText("追加购买");
        }

        int cantime = Integer.parseInt(tvCanyuPersonTimes.getText().toString().trim());
        // Caps the buyable amount at the unsold shares: surplus 10 with sum 100 and done 96 caps
        // to 4, and with count 1 the hint reads "还可以购买3份".
        if (surplus >= limit) {
            surplus = limit;
        }
        tvBuyYuTimes.setText("（还可以购买" + (surplus - cantime) + "份）");
        // Runs after the surplus and canFanqi branches above, so its result is the clickable state
        // and background the duobao button keeps.
        if (surplus > 0) {
            tvToDuobao.setClickable(true);
            tvToDuobao.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
        } else {
            tvToDuobao.setClickable(false);
            tvToDuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_nor);
        }

        if (hasMiaoshaCoupon) {
            tvToMiaosha.setText("VIP秒杀");
        } else {
            tvToMiaosha.setText("我要秒杀");
        }

        // The VIP price row appears only for a VIP factor strictly between 0 and 1; 0 or 1 and
        // above hide it.
        if (duo.getProduct().getVipBenefit() > 0 && duo.getProduct().getVipBenefit() < 1) {
            tvVipPrice.setText(NumberFormatUtil.doubleNumPoint2(duo.getProduct().getSumprice() * duo.getProduct().getVipBenefit()) + "元");
            llVipMiaosha.setVisibility(View.VISIBLE);
        } else {
            llVipMiaosha.setVisibility(View.GONE);
        }
    }

    /**已成功**/
    private void showSuccessView(Duobao duo) {
        if (duo == null) {
            return;
        }
        layDuobaoSuccess.setVisibility(View.VISIBLE);
        layDuobaoShixiao.setVisibility(View.GONE);
        layDuobaoZhong.setVisibility(View.GONE);

        tvSucNumber.setText("第" + duo.getId() + "期");
        laoder.displayImage(Utils.getImageUrl(CommonUtils.IsNullOrNot(duo.getPrizeheadimage())), ivUserHead);
        tvSucTrueName.setText(CommonUtils.IsNullOrNot(duo.getPrizetruename()));
        tvSucUserName.setText("账号：" + CommonUtils.IsNullOrNot(duo.getPrizeusername()));
        tvSucRenci.setText(duo.getSum() + "人次");
        tvSucLuckMa.setText(CommonUtils.IsNullOrNot(duo.getPrizenumber()));
        // prizetime is turned into a Long and formatted as milliseconds since the epoch with the
        // "yyyy-MM-dd  HH:mm:ss" pattern.
        tvSucDay.setText(sdfDay.format(Long.valueOf(duo.getPrizetime())));

        if (!canFanqi) {
            tvSucFaqi.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
            tvSucFaqi.setClickable(false);
        } else {
            tvSucFaqi.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
            tvSucFaqi.setClickable(true);
        }
    }

    /**已失效**/
    private void showShixiaoView(Duobao duo) {
        if (duo == null) {
            return;
        }

        layDuobaoSuccess.setVisibility(View.GONE);
        layDuobaoShixiao.setVisibility(View.VISIBLE);
        layDuobaoZhong.setVisibility(View.GONE);

        tvShiNumber.setText("第" + duo.getId() + "期");
        tvShiRenci.setText(duo.getSum() + "人次");
        tvShiDay.setText(sdfDay.format(duo.getEndtime()));

        if (!canFanqi) {
            tvShiFaqi.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
            tvShiFaqi.setClickable(false);
        } else {
            tvShiFaqi.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
            tvShiFaqi.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShareDuobao://去分享
                if (CommonUtils.isFastClick()) {
                    break;
                }
                // Circle id from scope: "同厂圈" gives 1, "同乡圈" gives 2, "一元夺宝" gives -1, and any
                // other scope leaves -100. Once set it sticks for later clicks; the same block
                // recurs in the branches below.
                if (quanziid == -100) {
                    if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同厂圈")) {
                        quanziid = 1;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同乡圈")) {
                        quanziid = 2;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("一元夺宝")) {
                        quanziid = -1;
                    }
                }
                shareDuobao(mDuobao.getId());
                break;
            // All three miaosha buttons open payment with the product and mode 0, plus the circle
            // id and the coupon flag.
            case R.id.tvToMiaosha://我要秒杀
            case R.id.tvShiMiaosha:
            case R.id.tvSucMiaosha:
                if (CommonUtils.isFastClick()) {
                    break;
                }
                if (mDuobao == null) {
                    break;
                }
                Intent miaosha = new Intent(mContext, DuoPayActivity.class);
                miaosha.putExtra("arg1", mDuobao.getProduct());
                miaosha.putExtra("arg2", 0);
                if (quanziid == -100) {
                    if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同厂圈")) {
                        quanziid = 1;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同乡圈")) {
                        quanziid = 2;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("一元夺宝")) {
                        quanziid = -1;
                    }
                }
                miaosha.putExtra("arg3", quanziid);
                miaosha.putExtra("is_vip_miaosha", hasMiaoshaCoupon);
                startActivity(miaosha);
                break;
            // Re-initiate opens payment with the product and mode 1.
            case R.id.tvSucFaqi://我要再发起
                Intent sucFaqi = new Intent(mContext, DuoPayActivity.class);
                sucFaqi.putExtra("arg1", mDuobao.getProduct());
                sucFaqi.putExtra("arg2", 1);
                if (quanziid == -100) {
                    if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同厂圈")) {
                        quanziid = 1;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同乡圈")) {
                        quanziid = 2;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("一元夺宝")) {
                        quanziid = -1;
                    }
                }
                sucFaqi.putExtra("arg3", quanziid);
                startActivity(sucFaqi);
                break;
            case R.id.rbPicDetail:
                tvLinePic.setVisibility(View.VISIBLE);
                tvLineCanyu.setVisibility(View.INVISIBLE);
                // Each tab fragment is made on first tap and reused afterwards, so switchContent
                // can show it again instead of rebuilding it.
                if (pictext_Fragment == null) {
                    pictext_Fragment = new Duo_Pro_Pic_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("arg1", mDuobao.getProduct().getPic());
                    pictext_Fragment.setArguments(bundle);
                }
                switchContent(pictext_Fragment);
                break;
            case R.id.rbCanyuRecord://参与记录
                tvLineCanyu.setVisibility(View.VISIBLE);
                tvLinePic.setVisibility(View.INVISIBLE);
                if (canyuList_Fragment == null) {
                    canyuList_Fragment = new Duo_Canyu_Record_Fragment();
                    Bundle data = new Bundle();
                    data.putString("arg1", mDuobao.getId());
                    canyuList_Fragment.setArguments(data);
                }
                switchContent(canyuList_Fragment);
                break;
            case R.id.ivReduce://减号
            {
                // Same cap as in showZhongView; when nothing can be bought the count is forced to
                // 0.
                int surplus = mDuobao.getSurplus();
                int limit = mDuobao.getSum() - mDuobao.getDone();
                if (surplus >= limit) {
                    surplus = limit;
                }
                if (surplus <= 0) {
                    tvCanyuPersonTimes.setText("0");
                    break;
                }
                String dpTime = tvCanyuPersonTimes.getText().toString();
                // Empty text counts as 0 and the count never drops below 0: with cap 4, count 3
                // becomes 2, the hint shows 2 left and the cost is two share prices.
                int times = Integer.parseInt(TextUtils.isEmpty(dpTime) ? "0" : dpTime);
                int accumulation = times <= 0 ? 0 : times - 1;
                tvCanyuPersonTimes.setText("" + accumulation);
                tvBuyYuTimes.setText("（还可以购买" + (surplus - accumulation) + "份）");
                tvNeedMoney.setText(NumberFormatUtil.doubleNumPoint2(mDuobao.getProduct().getOneprice() * accumulation)+"元");
            }
            break;
            case R.id.ivAdd://加号
            {
                int surplus = mDuobao.getSurplus();
                int limit = mDuobao.getSum() - mDuobao.getDone();

                if (surplus >= limit) {
                    surplus = limit;
                }
                if (surplus <= 0) {
                    break;
                }
                String dpTime = tvCanyuPersonTimes.getText().toString();
                int times = Integer.parseInt(TextUtils.isEmpty(dpTime) ? "0" : dpTime);
                // Count rises by one up to the cap: cap 4 with count 3 gives 4 and "还可以购买0份", and
                // pressing again keeps 4.
                int accumulation = times >= surplus ? surplus : times + 1;
                tvCanyuPersonTimes.setText("" + accumulation);
                tvBuyYuTimes.setText("（还可以购买" + (surplus - accumulation) + "份）");
                tvNeedMoney.setText(NumberFormatUtil.doubleNumPoint2(mDuobao.getProduct().getOneprice() * accumulation)+"元");
            }
            break;
            case R.id.tvToDuobao:
                if (CommonUtils.isFastClick()) {
                    break;
                }
                // The count label decides the purchase; 0 stops here with a toast and no payment
                // screen.
                int times = Integer.parseInt(tvCanyuPersonTimes.getText().toString().trim());
                if (times == 0) {
                    ToastUtil.showToast("购买数量必须大于1");
                    break;
                }

                Intent duobaoIntent = new Intent(mContext, DuoPayActivity.class);
                // Unlike the miaosha path, this passes the whole period and the share count, plus
                // "is_buy_duobao".
                duobaoIntent.putExtra("arg1", mDuobao);
                duobaoIntent.putExtra("arg2", times);
                if (quanziid == -100) {
                    if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同厂圈")) {
                        quanziid = 1;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("同乡圈")) {
                        quanziid = 2;
                    } else if (CommonUtils.IsNullOrNot(mDuobao.getScope()).equals("一元夺宝")) {
                        quanziid = -1;
                    }
                }
                duobaoIntent.putExtra("arg3", quanziid);
                duobaoIntent.putExtra("is_buy_duobao", true);
                startActivity(duobaoIntent);
                break;
            case R.id.tvVipPrice://VIP秒杀价格
                if (CommonUtils.isFastClick()) {
                    break;
                }

                // The explanation dialog is built on first tap and reused after that.
                if (VIPDialog != null) {
                    VIPDialog.show();
                } else {
                    VIPDialog = new LikeIOSDialog(mContext, "如何获取VIP秒杀价？", "购买30天及以上天数的套餐，都可以获得VIP秒杀资格券，拥有秒杀资格券就可以进VIP超低价秒杀啦！", "明白了", "去购买");
                    VIPDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                        @Override
                        public void clickRight() {
                            // Going to buy a package opens that screen and closes this one.
                            Intent intent1 = new Intent(mContext, BuyPkgActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    });
                    VIPDialog.show();
                }
            default:
                break;
        }
    }

    @Override
    public void clickHeadRightImage() {
        super.clickHeadRightImage();
        // Question icon in the header opens the common-questions page in the in-app web view.
        Intent intent = new Intent(mContext, PublicWebViewActivity.class);
        intent.putExtra("title", "常见疑问");
        intent.putExtra("url", "http://shop.example:8080/html/CJYW2");
        startActivity(intent);
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
        switch (requestCode) {
            case 100098:
                // Coupon flag comes from the extra data; any parse failure, including a null
                // result, counts as having no coupon.
                try {
                    DuoMiaoInfo miaoInfo = JSONObject.parseObject(data.getExtraData(), DuoMiaoInfo.class);
                    hasMiaoshaCoupon = miaoInfo.isHasMiaoshaCoupon();
                } catch (Exception e) {
                    hasMiaoshaCoupon = false;
                }

                Duobao duobao = JSONObject.parseObject(data.getData(), Duobao.class);
                // A null parse leaves the previous period on screen; the refresh is still ended
                // below.
                if (duobao != null) {
                    mDuobao = duobao;
                    if (!isInitFragment) {
                        initFragment();
                    }

                    if (!TextUtils.isEmpty(mDuobao.getProduct().getPiclist())) {
                        // The picture list is split on ",;,", each part is turned into a full
                        // image URL, and the banner and its dots are rebuilt.
                        String imgs[] = mDuobao.getProduct().getPiclist().split(",;,");
                        if (imgs != null && imgs.length > 0) {
                            mListAdInfo.clear();
                            for (int i = 0; i < imgs.length; i++) {
                                mListAdInfo.add(Utils.getImageUrl(imgs[i]));
                            }
                            initViewPager(mListAdInfo);
                        }
                    }

                    tvProName.setText(CommonUtils.IsNullOrNot(mDuobao.getProduct().getName()));
                    tvProDesc.setText(CommonUtils.IsNullOrNot(mDuobao.getProduct().getText()));

                    if (TextUtils.isEmpty(mDuobao.getStatus())) {
                        ToastUtil.showToast("数据异常");
                    } else if (mDuobao.getStatus().equals("进行中")) {
                        // An in-progress period whose end time is before the saved server time and
                        // that is not sold out is shown as expired; a sold-out one past its end
                        // keeps the in-progress panel.
                        if (Long.parseLong(SharePreUtil.getInstance().getServerTime()) > mDuobao.getEndtime() && mDuobao.getDone() < mDuobao.getSum()) {
                            showShixiaoView(mDuobao);
                        } else {
                            showZhongView(mDuobao);
                            //查询跑马灯
                            getDuobaoPaomadeng();
                        }
                    } else if (mDuobao.getStatus().equals("已结束")) {
                        showSuccessView(mDuobao);
                    } else if (mDuobao.getStatus().equals("已失效")) {
                        showShixiaoView(mDuobao);
                    } else {
                        ToastUtil.showToast("数据异常");
                    }
                }

                // Runs for both null and non-null results, so the refresh indicator always stops
                // after a detail answer.
                mrlLayout.finishRefresh();
                break;
            case 100106:
                ToastUtil.showToast("分享成功");
                break;
            case 100118:
                String msg = CommonUtils.IsNullOrNot(data.getMessage());
                if (!TextUtils.isEmpty(msg)) {
                    tvPaomadeng.setVisibility(View.VISIBLE);
                    // Entries arrive separated by ",;,"; each separator becomes a long run of
                    // spaces, and one more run is put in front, so the scrolling entries are
                    // spaced apart.
                    msg = msg.replace(",;,", "                                                                                                                  ");
                    msg = "                                                                                                                  " + msg;
                    tvPaomadeng.setText(msg);
                }
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
        // Any failed request stops the refresh indicator; the panels keep showing the last data.
        mrlLayout.finishRefresh();
    }

    /**
     * 获取夺宝详情
     *  duobaoId  夺宝ID
     */
    private void getDuobaoDetail(String duobaoId) {
        // An empty id or no network shows a toast and ends the refresh, so a pull never spins
        // forever.
        if (TextUtils.isEmpty(duobaoId)) {
            ToastUtil.showToast("参数错误");
            mrlLayout.finishRefresh();
            return;
        }

        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            mrlLayout.finishRefresh();
            return;
        }

        // The flag is cleared even on this first call, so every later load skips the dialog.
        if (isFirstTime) {
            showLoading("加载中...");
        }
        isFirstTime = false;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("duobaoId", "" + duobaoId));

        // Request code 100098 is the one reqeustSuccess matches to parse the period.
        mCircleBusinessNew.getDuobaoDetail(100098, list, baseHandler);
    }

    /**
     * 分享夺宝
     */
    private void shareDuobao(String duobaoId) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("duobaoId", duobaoId));
        // The circle id is sent as onClick resolved it, which may still be -100 for an unknown
        // scope.
        list.add(new BasicNameValuePair("pyq_topic_quanziid", "" + quanziid));

        mCircleBusinessNew.shareDuobao(100106, list, baseHandler);
    }

    /*
    * 获取跑马灯夺宝信息.
    * */
    private void getDuobaoPaomadeng() {
        // The marquee request carries no parameters; its answer is handled under code 100118.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        mCircleBusinessNew.getDuobaoPaomadeng(100118, list, baseHandler);
    }

    /**
     * Ticks posted so far by CountDownTimes; written on the ticker thread and read by the handler
     * on the main thread.
     */
    private int index = 0;

    /**
     * Posts message 1001 to the main thread once a second and counts ticks in index. The loop ends
     * when the thread is interrupted.
     */
    class CountDownTimes implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    handler.sendEmptyMessage(1001);
                    index = index + 1;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main thread. The first tick passes the end time unchanged with true; later ticks
     * subtract (index - 1) seconds, with index read when the message is handled, e.g. index 3
     * gives end time minus 2000. The end time is read from mDuobao each tick, so a refresh takes
     * effect on the next tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (isFirst) {
                        countDownView.reflashData(mDuobao.getEndtime(), true);
                        isFirst = false;
                    } else {
                        countDownView.reflashData(mDuobao.getEndtime() - (index - 1) * 1000, false);
                    }
                    break;
            }
        }
    };

    //-----------------广告栏的处理----------------

    /**
     * 销毁监听器
     */
    @Override
    protected void onDestroy() {
        // onCreate may return before registering the receiver, which this check covers.
        if (mReceiver != null && isReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        if (times != null) {
            // Interrupting the sleeping thread ends its loop.
            times.interrupt();
        }
        // Drops queued ticks so the handler does not update countDownView after the activity is
        // gone.
        handler.removeMessages(1001);
        super.onDestroy();
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager(List<String> imgs) {
        // Removes the old dots when the banner is rebuilt by a later load.
        if (imageViews_ad != null) {
            ll_ad.removeAllViews();
        }
        // One dot per image, the first white as the selected page and the rest dark.
        imageViews_ad = new ImageView[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            imageView_ad = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 5, 0, 5);
            imageView_ad.setLayoutParams(params);
            imageViews_ad[i] = imageView_ad;
            if (i == 0) {
                imageViews_ad[i].setBackgroundResource(R.drawable.white_dot);
            } else {
                imageViews_ad[i].setBackgroundResource(R.drawable.dark_dot);
            }
            ll_ad.addView(imageViews_ad[i]);
        }
        // A new adapter is set on every rebuild, and this activity keeps the dots in step with the
        // page.
        viewPager_ad.setAdapter(new BannerDuobaoAdapter(mContext, imgs));
        viewPager_ad.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Leaves the dot of the selected page white and every other dot dark.
        for (int i = 0; i < imageViews_ad.length; i++) {
            imageViews_ad[position].setBackgroundResource(R.drawable.white_dot);
            if (position != i) {
                imageViews_ad[i].setBackgroundResource(R.drawable.dark_dot);
            }
        }
    }

    /**
     * Advances currentItem_ad, wrapping at the number of dots, e.g. 2 of 3 goes to 0, and posts to
     * lunboHandler so the page change happens on the main thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager_ad) {
                currentItem_ad = (currentItem_ad + 1) % imageViews_ad.length;
                lunboHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * Moves the banner to the page chosen by ScrollTask.
     */
    private Handler lunboHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager_ad.setCurrentItem(currentItem_ad);
        }
    };

}
