/*
 * Shows one product's detail page, from which a circle can start a grab or buy at a flash-sale
 * price, and passes the chosen action to DuoPayActivity. onCreate reads the product and circle id
 * from the launching intent and renders that product at once with showData. It then requests fresh
 * details with request code 100097; reqeustSuccess swaps in the returned product, renders it again
 * and rebuilds the image pager and its indicator dots from the product's picture list. A failure
 * with result 2 opens DuoZhongProductActivity and closes this page instead. Pull-to-refresh and a
 * "continue_duobao" broadcast both repeat the detail request; the receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lorleren.servicehall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 发起夺宝
 */
public class DuoFaqiProductActivity extends BaseActivityNew implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager_ad;
    /**
     * Static, so every instance of this activity shares it; reqeustSuccess clears and refills it
     * before handing it to initViewPager.
     */
    public static List<String> mListAdInfo = new ArrayList<String>();
    private ImageView[] imageViews_ad = null;
    private ImageView imageView_ad = null;
    /**
     * ScrollTask advances this index and lunboHandler moves the pager to it.
     */
    private int currentItem_ad = 0;// 当前图片的索引号
    private LinearLayout ll_ad;
    private TextView tvProName, tvProDesc, tvProPriceTotal, tvProActivityTime, tvProPersonTimes, tvFaqiuobao, tvMiaosha,
            tvMiaoshaPrice, tvVipPrice;
    private WebView wbNoticeDetail;
    private MaterialRefreshLayout mrlLayout;
    /**
     * Lets only the first detail request show the loading indicator; refreshes and broadcast
     * reloads run without it.
     */
    private boolean isFirstTime = true;

    private DuobaoProduct product;//夺宝商品
    private CircleBusinessNew mCircleBusinessNew;
    /**
     * -100 means the "arg2" extra was absent, and onCreate then refuses to build the page.
     */
    private int quanziid = -100;

    /**
     * hasMiaoshaCoupon starts false and is reset from each detail response; it picks the
     * flash-sale button label and is sent to the payment screen. canFanqi decides whether the
     * start button is clickable.
     */
    private boolean hasMiaoshaCoupon, canFanqi = true;
    private LinearLayout llVipMiaosha;

    private LikeIOSDialog VIPDialog;

    /**
     * Set only once initBroadcast has run, so onDestroy does not unregister a receiver that was
     * never registered.
     */
    private boolean isReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagers.addActivityToMap("DuoFaqiProductActivity", this);

        product = (DuobaoProduct) getIntent().getSerializableExtra("arg1");
        quanziid = getIntent().getIntExtra("arg2", -100);
        // When either extra is missing, only a dialog is shown and the method returns before
        // setContentView, so no views, business object or receiver are created.
        if (product == null || quanziid == -100) {
            new OnlySureBtnDialog(mContext,
                    "数据异常，请退出重试！",
                    true)
                    .show();
            return;
        }
        // Read once from the caller's product; a refreshed product from the server does not change
        // it, so the caller's decision stays in force.
        canFanqi = product.isCanFaqi();
        setContentView(R.layout.duo_product_detail_faqi_activity);
        setTitleText("商品详情");
        showHeadRightImage(R.drawable.common_question_icon);
        initViews();
        // Rendering the passed-in product first gives the page content before the network reply
        // arrives.
        showData(product);
        // Must be created before getProductDetail below, which sends its request through this
        // object.
        mCircleBusinessNew = new CircleBusinessNew(mContext);
        initBroadcast();
        getProductDetail(product.getId());
    }

    private void initBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("continue_duobao");
        registerReceiver(mReceiver, mFilter);
        isReceiverRegistered = true;
    }

    private void initViews() {
        ll_ad = (LinearLayout) findViewById(R.id.ll);
        viewPager_ad = (ViewPager) findViewById(R.id.pager);

        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        mrlLayout.setLoadMore(false);

        tvProName = (TextView) findViewById(R.id.tvProName);
        tvProDesc = (TextView) findViewById(R.id.tvProDesc);
        tvProPriceTotal = (TextView) findViewById(R.id.tvProPriceTotal);
        tvProActivityTime = (TextView) findViewById(R.id.tvProActivityTime);
        tvProPersonTimes = (TextView) findViewById(R.id.tvProPersonTimes);
        tvFaqiuobao = (TextView) findViewById(R.id.tvFaqiuobao);
        tvMiaosha = (TextView) findViewById(R.id.tvMiaosha);
        tvMiaoshaPrice = (TextView) findViewById(R.id.tvMiaoshaPrice);
        wbNoticeDetail = (WebView) findViewById(R.id.wbNoticeDetail);

        llVipMiaosha = (LinearLayout) findViewById(R.id.llVipMiaosha);
        tvVipPrice = (TextView) findViewById(R.id.tvVipPrice);

        tvFaqiuobao.setOnClickListener(this);
        tvVipPrice.setOnClickListener(this);
        tvMiaosha.setOnClickListener(this);

        WebSettings settings = wbNoticeDetail.getSettings();

        // The page's HTML is loaded as a string by showData, with scripts turned off.
        settings.setJavaScriptEnabled(false);//不支持js
        settings.setAllowFileAccess(true);//设置可以访问文件

        settings.setBuiltInZoomControls(false);//不支持缩放变焦
        settings.setSupportZoom(false);//不支持放大

        //缩放比适合屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {//下拉刷新
                // Uses the current product's id, which reqeustSuccess may have replaced with the
                // server's copy.
                getProductDetail(product.getId());
            }
        });

    }

    /**
     * Fills the text views from the product, loads its HTML into the web view, then sets the
     * flash-sale label and the VIP price row; a null product changes nothing.
     */
    private void showData(DuobaoProduct duobaoProduct) {
        if (duobaoProduct == null) {
            return;
        }
        if (!canFanqi) {//不能发起
            tvFaqiuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
            tvFaqiuobao.setClickable(false);
        } else {
            tvFaqiuobao.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
            tvFaqiuobao.setClickable(true);
        }
        tvProName.setText(CommonUtils.IsNullOrNot(duobaoProduct.getName()));
        tvProDesc.setText(CommonUtils.IsNullOrNot(duobaoProduct.getText()));
        tvProPriceTotal.setText(NumberFormatUtil.doubleNumPoint2(duobaoProduct.getSumprice()) + "元");
        // Flash-sale price is the total price times the benefit factor, e.g. a total of 100 with
        // benefit 0.8 gives 80 before formatting.
        tvMiaoshaPrice.setText(NumberFormatUtil.doubleNumPoint2(duobaoProduct.getSumprice() * duobaoProduct.getBenefit()) + "元");
        tvProActivityTime.setText("商品参与" + duobaoProduct.getActivitytime() + "天");
        // Participations needed are the total price divided by the price of one participation,
        // e.g. 100 / 1 gives 100.
        tvProPersonTimes.setText("总需" + duobaoProduct.getSumprice() / duobaoProduct.getOneprice() + "人次");

        // The value from getPic is passed as HTML content to loadDataWithBaseURL, not as a URL to
        // fetch.
        String proDetailsUrl = duobaoProduct.getPic();
        if (TextUtils.isEmpty(proDetailsUrl)) {
            wbNoticeDetail.setVisibility(View.GONE);
        } else {
            wbNoticeDetail.setVisibility(View.VISIBLE);

            // With no network the web view is hidden and the method returns here, so the
            // flash-sale label and the VIP row keep their previous state.
            if (!hasNetBeforeCall()) {
                ToastUtil.showToast(getResources().getString(R.string.has_no_net));
                wbNoticeDetail.setVisibility(View.GONE);
                return;
            }
            wbNoticeDetail.loadDataWithBaseURL(null, proDetailsUrl, "text/html", "utf-8", null);
        }
        if (hasMiaoshaCoupon) {
            tvMiaosha.setText("VIP秒杀");
        } else {
            tvMiaosha.setText("我要秒杀");
        }
        //是否可以开通秒杀
        if (duobaoProduct.getVipBenefit() > 0 && duobaoProduct.getVipBenefit() < 1) {
            tvVipPrice.setText(NumberFormatUtil.doubleNumPoint2(duobaoProduct.getSumprice() * duobaoProduct.getVipBenefit()) + "元");
            llVipMiaosha.setVisibility(View.VISIBLE);
        } else {
            llVipMiaosha.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both purchase buttons ignore rapid repeat taps and send DuoPayActivity the product, a
        // mode in "arg2" (1 to start a grab, 0 for the flash sale) and the circle id.
        switch (v.getId()) {
            case R.id.tvFaqiuobao://发起
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (product != null) {
                    Intent duoPayFaqiIntent = new Intent(mContext,
                            DuoPayActivity.class);
                    duoPayFaqiIntent.putExtra("arg1", product);
                    duoPayFaqiIntent.putExtra("arg2", 1);
                    duoPayFaqiIntent.putExtra("arg3", quanziid);
                    startActivity(duoPayFaqiIntent);
                }
                break;
            case R.id.tvMiaosha://秒杀
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (product != null) {
                    Intent duoPayFaqiIntent = new Intent(mContext,
                            DuoPayActivity.class);
                    duoPayFaqiIntent.putExtra("arg1", product);
                    duoPayFaqiIntent.putExtra("arg2", 0);
                    duoPayFaqiIntent.putExtra("arg3", quanziid);
                    // Only the flash-sale path tells the payment screen whether a VIP coupon is
                    // held.
                    duoPayFaqiIntent.putExtra("is_vip_miaosha", hasMiaoshaCoupon);
                    startActivity(duoPayFaqiIntent);
                }
                break;
            case R.id.tvVipPrice:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The dialog is built once and then reused on later taps.
                if (VIPDialog != null) {
                    VIPDialog.show();
                    return;
                }
                VIPDialog = new LikeIOSDialog(mContext,
                        "如何获取VIP秒杀价？",
                        "购买30天及以上天数的套餐，都可以获得VIP秒杀资格券，拥有秒杀资格券就可以进VIP超低价秒杀啦！",
                        "明白了",
                        "去购买");
                VIPDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                    @Override
                    public void clickRight() {
                        // The right-hand button opens the package purchase page and closes this
                        // one.
                        startActivity(new Intent(mContext, BuyPkgActivity.class));
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void clickHeadRightImage() {
        super.clickHeadRightImage();
        // The header question icon opens a fixed FAQ page in the shared web view activity.
        Intent webViewIntent = new Intent(mContext, PublicWebViewActivity.class);
        webViewIntent.putExtra("title", "常见疑问");
        webViewIntent.putExtra("url", "http://help.example:8080/html/CJYW2");
        startActivity(webViewIntent);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        // 100097 is the request code that getProductDetail sends.
        if (requestCode == 100097) {//商品详情
            try {
                // A null result or any parse error in the extra data counts as holding no coupon,
                // so the detail data below is still handled.
                hasMiaoshaCoupon = JSONObject.parseObject(jsonData.getExtraData(), DuoMiaoInfo.class).isHasMiaoshaCoupon();
            } catch (Exception e) {
                hasMiaoshaCoupon = false;
            }
            // A non-null result replaces the product used by later taps, refreshes and broadcasts.
            DuobaoProduct duobaoProduct = JSONObject.parseObject(jsonData.getData(), DuobaoProduct.class);
            if (duobaoProduct != null) {
                product = duobaoProduct;
                showData(product);
                if (!TextUtils.isEmpty(product.getPiclist())) {
                    // Pictures are separated by the three-character sequence ",;,", and each part
                    // is passed through Utils.getImageUrl.
                    String[] proImgs = product.getPiclist().split(",;,");
                    if (proImgs != null && proImgs.length > 0) {
                        mListAdInfo.clear();
                        for (int i = 0; i < proImgs.length; i++) {
                            mListAdInfo.add(Utils.getImageUrl(proImgs[i]));
                        }
                        initViewPager(mListAdInfo);
                    }
                }
            }

        }
    }

    /**
     * 获取商品详情（不带夺宝）
     *
     * @param productId 商品id
     */
    private void getProductDetail(int productId) {
        // With no network only a toast appears; no request is made and no loading indicator is
        // shown.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        if (isFirstTime) {
            isFirstTime = false;
            showLoading("加载中...");
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("quanziid", quanziid + ""));
        params.add(new BasicNameValuePair("productId", productId + ""));
        // The reply reaches reqeustSuccess or reqeustFailure through baseHandler with request code
        // 100097.
        mCircleBusinessNew.getProductDetail(100097,
                params, baseHandler, true);
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
        if (requestCode == 100097) {//商品详情
            // The response data then holds the existing Duobao, which opens with the same circle
            // id; finish removes this page from the back stack.
            if (jsonData.getResult() == 2) {//当前用户圈子已经参与过该商品抢夺
                Duobao duobao = JSONObject.parseObject(jsonData.getData(), Duobao.class);
                if (duobao != null) {
                    Intent intent = new Intent(mContext, DuoZhongProductActivity.class);
                    intent.putExtra("arg1", duobao);
                    intent.putExtra("arg2", quanziid);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void reloadData() {

    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A continue broadcast reloads the current product's details.
            if (intent.getAction().equals("continue_duobao")) {//继续参与
                getProductDetail(product.getId());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters only when initBroadcast ran, which the early return in onCreate may have
        // skipped.
        if (mReceiver != null && isReceiverRegistered) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    public void initViewPager(List<String> mLists) {
        // Old dots are removed first, so each new detail response does not add a second set.
        if (imageViews_ad != null) {
            ll_ad.removeAllViews();
        }
        // Creates one dot per image, with the first white and the rest dark, e.g. 3 images give
        // white, dark, dark.
        imageViews_ad = new ImageView[mLists.size()];
        for (int i = 0; i < mLists.size(); i++) {
            imageView_ad = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 10 on the left and 5 above and below.
            layoutParams.setMargins(10, 5, 0, 5);
            imageView_ad.setLayoutParams(layoutParams);
            imageViews_ad[i] = imageView_ad;
            if (i == 0) {
                imageViews_ad[i].setBackgroundResource(R.drawable.white_dot);
            } else {
                imageViews_ad[i].setBackgroundResource(R.drawable.dark_dot);
            }
            ll_ad.addView(imageViews_ad[i]);
        }
        viewPager_ad.setAdapter(new BannerDuobaoAdapter(mContext, mLists));
        viewPager_ad.setOnPageChangeListener(this);

    }

    @Override
    public void onPageSelected(int position) {
        // Turns the selected dot white and every other dot dark, e.g. position 2 of 3 gives dark,
        // dark, white.
        for (int i = 0; i < imageViews_ad.length; i++) {
            imageViews_ad[position].setBackgroundResource(R.drawable.white_dot);
            if (position != i) {
                imageViews_ad[i].setBackgroundResource(R.drawable.dark_dot);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves the index forward and wraps it at the dot count, e.g. 2 of 3 wraps to 0. It then sends
     * a message so the pager changes on the handler's thread; the index update is synchronized on
     * the pager.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager_ad) {
                currentItem_ad = (currentItem_ad + 1) % imageViews_ad.length;
                lunboHandler.obtainMessage().sendToTarget();// 通过Handler切换图片
            }
        }

    }

    /**
     * Moves the pager to whatever index ScrollTask last stored.
     */
    private Handler lunboHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager_ad.setCurrentItem(currentItem_ad);
        }

    };
}
