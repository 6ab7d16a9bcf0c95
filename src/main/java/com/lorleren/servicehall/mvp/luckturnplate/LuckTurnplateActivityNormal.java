/*
 * Runs a prize wheel screen where the user spins for prizes, sometimes after confirming a gold
 * cost. A static entry method fetches the wheel images and the prize list into static fields, and
 * only then starts the activity, so every instance reads those shared values. Pull-to-refresh and
 * a one-time retry after an image load failure overwrite the same fields. Three requests go out
 * through baseHandler and come back by request code: 100158 loads the winners ticker, 100159 loads
 * today's draw button and its cost, and 100160 performs a draw. A draw result is matched against
 * the prize list to pick a wheel sector, the pointer is rotated onto it, and a result dialog
 * follows; the draw button is made unclickable on tap and re-enabled by the dialog and failure
 * paths.
 */
package com.lorleren.servicehall.mvp.luckturnplate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.lorleren.servicehall.activity.BuyGoldPayActivity;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.LuckDrawInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.mvp.luckturnplate.model.TurnpplateModel;
import com.lorleren.servicehall.mvp.luckturnplate.model.TurnpplateResource;
import com.lorleren.servicehall.mvp.luckturnplate.tools.MyBitmapUtils;
import com.lorleren.servicehall.mvp.luckturnplate.widget.MImageView;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lidroid.xutils.util.LogUtils;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 转盘抽奖
 */
public class LuckTurnplateActivityNormal extends BaseActivityNew{

    /**
     * Static, so startLuckTurnplateActivity can use it before any instance exists.
     */
    private static TurnpplateModel turnpplateModel = new TurnpplateModel();

    
    /**
     * Wheel image resources shared by all instances. showBitmapResource uses them only when there
     * are exactly three: index 0 is the pointer, 1 the wheel and 2 the background.
     */
    private static List<TurnpplateResource> resources;
    /**
     * Prize names in wheel order; a prize's position here is the sector index the pointer is
     * turned to. It keeps its old value when the data string fails to parse.
     */
    private static JSONArray array;
    /**
     * Base spin of five full turns (5 × 360), added to every draw.
     */
    private final float rotateNum=1800f;
    /**
     * Width of one wheel sector in degrees, which gives eight sectors.
     */
    private final float angle=45f;
    private int luckNum;

    private ImageView btn_luck_draw;
    private ImageView iv_turnplate_pointer;
    private ImageView iv_turnplate;
    private LinearLayout ll_root_bg;
    private MImageView iv_background;
    private AlertDialog dialog;
    private View view;
    private MyBitmapUtils bitmapUtil;//异步加载图片
    private LikeIOSDialog likeIOSDialog;
    private UserBusiness mUserBusinessNew;
    /**
     * Target sector for the next spin. It starts at 7 and keeps its last value when a drawn prize
     * is not found in array.
     */
    private int index=7;
    private float needDegrees;
    private RotateAnimation rotateAnim;
    private float toDegrees;
    /**
     * fromDegrees holds the pointer's resting angle, in 0..360, after each spin, so the next
     * animation starts where the last one stopped.
     */
    private float fromDegrees;
    private float startAngle;
    private String prize;
    private Random random;
    private BitmapLoadListener bitmapLoadListener;
    /**
     * Set once the first image failure triggers a resource refetch and never reset, so any later
     * failure only hides the loading indicator.
     */
    private boolean resourcesReloaded;
    //中奖记录
    private String notice = "手气爆棚，恭喜130****0001获得200金币。       手气爆棚，恭喜130****0002获得1000金币。      手气爆棚，恭喜130****0003获得200金币。      手气爆棚，恭喜130****0004获得30天夺宝兑换券。   ";
    private MaterialRefreshLayout mrlLayout;
    private PictureLoader pictureLoader;
    /**
     * Today's draw button data from request 100159. Its luckdraw_points decides whether a tap
     * first asks to confirm the gold cost; it stays null until that request succeeds.
     */
    private TurnpplateResource turnpplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_turnplate);
        setTitleText("抽奖签到");
        // Created before initViews, which already loads images through it.
        bitmapUtil = new MyBitmapUtils(this);
        initViews();
        TongjiParams.umengClickChouJiang(this);
        // Must exist before the two requests below, which are sent through it.
        mUserBusinessNew = new UserBusiness(this);
        random = new Random();
        getWinningRecord();
        getTodayDrawNum();
        // Shows the built-in sample ticker until the winners request replaces it.
        setNotice(notice);
        btn_luck_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Block repeated taps while a draw is pending. Every exit path (dialog buttons,
                // cancel, request result) turns clicking back on.
                btn_luck_draw.setClickable(false);
                // A nonzero cost asks for confirmation first. A null turnpplate (draw data not
                // loaded yet) or a zero cost starts the draw at once.
                if(turnpplate!=null &&turnpplate.getLuckdraw_points()!=0){
                    likeIOSDialog = new LikeIOSDialog(LuckTurnplateActivityNormal.this, "温馨提示", "抽奖需要扣除" + turnpplate.getLuckdraw_points() +"金币，您确定支付吗?", "不抽了", "有钱任性");
                    likeIOSDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            likeIOSDialog.dismiss();
                            btn_luck_draw.setClickable(true);
                        }
                    });
                    likeIOSDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                        @Override
                        public void clickRight() {
                            // Sends the draw request. The button stays unclickable until the
                            // result or a result dialog turns it back on.
                            goLuckDraw();
                        }
                    });
                    likeIOSDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                        @Override
                        public void clickCancel() {
                            btn_luck_draw.setClickable(true);
                        }
                    });
                    likeIOSDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            btn_luck_draw.setClickable(true);
                        }
                    });
                    likeIOSDialog.show();
                }else{
                    // The button stays blocked until the draw result has been handled.
                    goLuckDraw();
                }
            }
        });
    }

    /**
     * Binds the views, shows the cached wheel images and sets up pull-to-refresh. It runs again
     * after a resource refetch, which rebinds the same views and replaces bitmapLoadListener and
     * the refresh listener.
     */
    private void initViews() {
        iv_turnplate_pointer=(ImageView) findViewById(R.id.iv_turnplate_pointer);
        btn_luck_draw = (ImageView) findViewById(R.id.btn_luck_draw);
        iv_turnplate = (ImageView) findViewById(R.id.iv_turnplate);
        ll_root_bg = (LinearLayout) this.findViewById(R.id.ll_root_bg);
        iv_background = (MImageView) findViewById(R.id.iv_background);
        //第一次初始化的时候加入背景 可能没有加载到，用加载转圈，刷新不需要
        bitmapLoadListener = new BitmapLoadListener();
        // Hidden here only if showBitmapResource finds three resources.
        showLoading("加载中");
        showBitmapResource();
        mrlLayout = (MaterialRefreshLayout) this.findViewById(R.id.mrlLayout);
        //下拉刷新监听
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                turnpplateModel.getTurnpplateResources(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                        if (simpleJsonData != null && simpleJsonData.getRows()!=null) {
                            // Overwrites the shared static fields, so later draws map prizes using
                            // the refreshed order.
                            resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                            String data = simpleJsonData.getData();
                            try {
                                array = new JSONArray(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Redraws the images only if the refreshed list still has exactly
                            // three entries.
                            showBitmapResource();
                        }
                        // Called on both success and failure so the pull spinner always stops.
                        mrlLayout.finishRefresh();
                    }

                    @Override
                    public void onRequestFailed(SimpleJsonData error) {
                        super.onRequestFailed(error);
                        mrlLayout.finishRefresh();
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless exactly three resources are held. dismissLoading runs right after the
     * loads are started, not when they finish.
     */
    private void showBitmapResource(){
        if(resources!=null && resources.size()==3){
            bitmapUtil.display(iv_background, resources.get(2).getUrl(), bitmapLoadListener);
            bitmapUtil.display(iv_turnplate,resources.get(1).getUrl(), bitmapLoadListener);
            bitmapUtil.display(iv_turnplate_pointer,resources.get(0).getUrl(), bitmapLoadListener);
            // Shifts the content down by 87dp, converted to pixels for the device density.
            ll_root_bg.setPadding(0,(int) Tools.dip2px(87),0,0);
            dismissLoading();
        }
    }

    /**
     * 进入本页面
     */
    public static void startLuckTurnplateActivity(final Context context) {
        //获取转盘资源后再进入页面
        turnpplateModel.getTurnpplateResources(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // The activity is launched only when the response carries rows, so the caller gets
                // no screen when the fetch returns nothing. context is used when the callback
                // arrives, so it must still be able to start an activity then.
                if (simpleJsonData != null && simpleJsonData.getRows() != null) {
                    resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                    String data = simpleJsonData.getData();
                    try {
                        array = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(new Intent(context, LuckTurnplateActivityNormal.class));
                }

            }
        });




    }

    /**
     * Handles image load results. The first failed image triggers a fresh resource fetch followed
     * by a full view re-initialisation.
     */
    private class BitmapLoadListener extends OnRequestComplete {

        @Override
        public void onRequestSuccess(SimpleJsonData response) {

        }

        @Override
        public void onRequestFailed(SimpleJsonData error) {
            // Only the first failure refetches. After that the indicator is hidden and the failed
            // image is left as it is.
            if (resourcesReloaded) {
                dismissLoading();
                return;
            }
            resourcesReloaded = true;
            showLoading("加载中");
            // Uses getResTurnpplateResources, not the getTurnpplateResources call used by the
            // entry method and the refresh.
            turnpplateModel.getResTurnpplateResources(new OnRequestComplete() {
                @Override
                public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                    if (simpleJsonData != null && simpleJsonData.getRows()!=null) {
                        resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                        String data = simpleJsonData.getData();
                        try {
                            array = new JSONArray(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //出错了用加载转圈
                        initViews();
                    }
                }

                @Override
                public void onRequestFailed(SimpleJsonData error) {
                    dismissLoading();
                    super.onRequestFailed(error);
                }
            });


        }
    }

    /**
     * Spins the pointer onto sector index. The final angle mod 360 is startAngle plus 5..39
     * degrees, which is index*45 - 17.5 to index*45 + 16.5, inside the 45-degree sector centred on
     * index*45. Example: starting from 0 with index 7 and nextInt 10, startAngle is 292.5,
     * needDegrees is 1815 and toDegrees is 2107.5, so the pointer rests at 307.5.
     */
    private void drawAnim(){
        Log.e("tag",index+"---"+prize);
        //startAngle为某个图标的角度与某个图标角度的小和差的中间值(45/2)
        startAngle = (index*angle) - (angle/2);
        // nextInt(35) gives 0..34, so needDegrees is 1805..1839.
        needDegrees = random.nextInt(35)+5+rotateNum;
        // Adds one extra turn when the pointer already rests past the target start. The landing
        // angle mod 360 is the same in both branches.
        if(fromDegrees>startAngle){
            toDegrees = 360f + startAngle + needDegrees;
        }else{
            toDegrees = startAngle + needDegrees;
        }
        // Rotates around the pointer's centre. Fill-after keeps the pointer at toDegrees instead
        // of snapping back.
        rotateAnim = new RotateAnimation(fromDegrees,toDegrees, RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setDuration(4000);
        rotateAnim.setFillAfter(true);
        iv_turnplate_pointer.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps only the angle within one turn, so the next fromDegrees stays below 360
                // and the next toDegrees, at least 1782.5, stays ahead of it.
                fromDegrees = toDegrees % 360;
                //刷新次数
                getTodayDrawNum();
                // The no-prize text gets a try-again prompt; any other prize is put into the
                // congratulation string resource.
                if("谢谢惠顾".equals(prize)){
                    showReminderDialog("很遗憾~","哎呀，你与大奖擦身而过....","明日再战","我不信邪",false);
                }else {
                    String message = String.format(getResources().getString(R.string.Luck_turnplate_dialog_message), prize);
                    showReminderDialog("恭喜您",message,"明日再战","继续抽奖",false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reuses one dialog and view across calls, setting the texts and listeners again each time so
     * the buttons act on the latest goBuyGold. Quit closes the whole screen. Continue or back only
     * re-enables the draw button, and with goBuyGold it also opens the gold purchase screen with
     * buyType 1. goBuyGold is unboxed in the click handler, so callers pass a non-null value.
     */
    protected void showReminderDialog(String title, String message,String left,String right,Boolean goBuyGold) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            view = LayoutInflater.from(this).inflate(R.layout.dialog_luck_turnplater, null);
        }
        // setView runs on every call, including reuse, before show.
        dialog.setView(view);
        dialog.show();
        TextView tv_LuckDraw_dialog_title = (TextView) view.findViewById(R.id.tv_LuckDraw_dialog_title);
        TextView tv_LuckDraw_dialog_message = (TextView) view.findViewById(R.id.tv_LuckDraw_dialog_message);
        Button btn_LuckDraw_dialog_quit = (Button) view.findViewById(R.id.btn_LuckDraw_dialog_quit);
        Button btn_LuckDraw_dialog_continue = (Button) view.findViewById(R.id.btn_LuckDraw_dialog_continue);
        tv_LuckDraw_dialog_title.setText(title);
        tv_LuckDraw_dialog_message.setText(message);
        btn_LuckDraw_dialog_quit.setText(left);
        btn_LuckDraw_dialog_continue.setText(right);

        //点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                btn_luck_draw.setClickable(true);
            }
        });
        btn_LuckDraw_dialog_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_luck_draw.setClickable(true);
                dialog.dismiss();
                LuckTurnplateActivityNormal.this.finish();
            }
        });
        btn_LuckDraw_dialog_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_luck_draw.setClickable(true);
                if(goBuyGold){
                    startActivity(new Intent(LuckTurnplateActivityNormal.this, BuyGoldPayActivity.class).putExtra("buyType", 1));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Without a network the button is re-enabled at once. Otherwise the result comes back to
     * reqeustSuccess or reqeustFailure under code 100160.
     */
    private void goLuckDraw() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            btn_luck_draw.setClickable(true);
            return;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        mUserBusinessNew.goLuckDraw(100160, params, baseHandler);
    }
    /**
     * Requests today's draw data under code 100159. It runs at start and again after every spin;
     * without a network it only shows a toast.
     */
    private void getTodayDrawNum() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mUserBusinessNew.getTodayDrawNum(100159, params, baseHandler);
    }
    /**
     * Requests recent winners under code 100158 without a network check. On failure,
     * reqeustFailure falls back to the saved ticker.
     */
    private void getWinningRecord() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        mUserBusinessNew.getWinningRecord(100158, params, baseHandler);
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
        switch (requestCode) {
            case 100158:
                List<LuckDrawInfo> luckDrawInfos = JSON.parseArray(data.getRows(), LuckDrawInfo.class);
                if (luckDrawInfos != null && luckDrawInfos.size() > 0) {
                    notice = "";
                    // Joins at most 20 records, each formatted from luck_draw_notice with the
                    // username and prize.
                    for (int i = 0; i < luckDrawInfos.size() && i < 20; i++) {
                        String username = luckDrawInfos.get(i).getUsername();
                        String prize = luckDrawInfos.get(i).getPrize();
                        String format = getString(R.string.luck_draw_notice);
                        String notice_1 = String.format(format, username, prize);
                        notice += notice_1;
                    }
                    //保存中奖记录
                    SharePreUtil.getInstance().setWinningRecord(notice);
                } else {
                    // An empty list keeps the last saved ticker, or the current notice if nothing
                    // was saved.
                    String winningRecord = SharePreUtil.getInstance().getWinningRecord();
                    if (!TextUtils.isEmpty(winningRecord)) {
                        notice = winningRecord;
                    }
                }
                setNotice(notice);
                break;
            case 100159:
                LogUtils.e("result:"+data.getResult()+"  data:"+data.getData()+"  message:"+data.getMessage()+"   extraData:"+data.getExtraData());
                if(data.getData()!=null){
                    // 刷新次数使用
                    try {
                        // A parse error leaves turnpplate as it was. A null parse result is also
                        // caught, when getUrl is called on it.
                        turnpplate = JSON.parseObject(data.getData(),TurnpplateResource.class);
                        bitmapUtil.display(btn_luck_draw,turnpplate.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 100160:
                LuckDrawInfo paltes = JSON.parseObject(data.getData(), LuckDrawInfo.class);
                // Status 2 means the draw failed: nothing spins and the button is re-enabled.
                if(paltes.getStatus()==2){
                    ToastUtil.showToast("抽奖失败");
                    btn_luck_draw.setClickable(true);
                }
                else{
                    prize=paltes.getPrize();
                    if(array!=null &&array.length()!=0) {
                        // Scans the whole list without stopping, so the last match wins if a prize
                        // name repeats. With no match, index keeps its previous value.
                        for(int i = 0; i < array.length(); i++){
                            try {
                                if (array.getString(i).equals(prize)) {
                                    index = i;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Below two, the wheel spins at once. Otherwise a dialog showing paypoints
                    // must be confirmed first, and declining re-enables the button.
                    if(luckNum <2 ){
                        drawAnim();
                    }else{
                        String message = String.format(getString(R.string.luck_draw_dialog_message), paltes.getPaypoints());
                        LikeIOSDialog likeIOSDialog = new LikeIOSDialog(this, message, "不抽了", "有钱任性");
                        likeIOSDialog.show();
                        likeIOSDialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                            @Override
                            public void clickRight() {
                                drawAnim();
                            }
                        });
                        likeIOSDialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                            @Override
                            public void clickLeft() {
                                btn_luck_draw.setClickable(true);
                            }
                        });
                        likeIOSDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                            @Override
                            public void clickCancel() {
                                btn_luck_draw.setClickable(true);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
        switch (requestCode) {
            case 100158:
                String winningRecord = SharePreUtil.getInstance().getWinningRecord();
                if (!TextUtils.isEmpty(winningRecord)) {
                    notice = winningRecord;
                }
                setNotice(notice);
                break;
            case 100160:
                btn_luck_draw.setClickable(true);
                // Result 88 offers the gold purchase path through the reminder dialog. Other
                // failures only re-enable the button.
                if (data.getResult() == 88) {
                    showReminderDialog("很遗憾~", data.getMessage(), "明日再战", "购买金币", true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog window does not outlive the activity.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void reloadData() {

    }
}
