/*
 * Runs a lucky-wheel draw screen: it loads the wheel images and prize names, asks the server for a
 * draw result, spins the pointer to the sector that holds that prize, and then shows a result
 * dialog or a prize-claim dialog. The static resources and array fields are filled by
 * startLuckTurnplateActivity or by pull-to-refresh, and showBitmapResource and goLuckDraw read
 * them. getTodayDrawNum sets the mode flags and the draw-button resource that the click handler
 * reads, and it runs again after each spin. Each tap makes the draw button unclickable, and the
 * dialog handlers set it clickable again. The winners ticker starts with a default text, which is
 * replaced by server data or by a cached copy.
 */
package com.lorleren.servicehall.mvp.luckturnplate;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.EditText;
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
import com.lorleren.servicehall.mvp.luckturnplate.model.DefaultAddressBean;
import com.lorleren.servicehall.mvp.luckturnplate.model.TurnpplateModel;
import com.lorleren.servicehall.mvp.luckturnplate.model.TurnpplateResource;
import com.lorleren.servicehall.mvp.luckturnplate.widget.MImageView;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Tools;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wheel draw screen. BaseActivityNew supplies showLoading, dismissLoading, hasNetBeforeCall,
 * mContext and baseHandler; the request code sent with baseHandler is matched in reqeustSuccess
 * and reqeustFailure.
 */
public class LuckTurnplateActivity extends BaseActivityNew {
    private RotateAnimation rotateAnim;
    /**
     * Extra rotation added to every spin. 1800 degrees is five full turns, so the pointer circles
     * before it stops on its target.
     */
    private final float rotateNum = 1800f;
    private final float angle = 45;
    private View view;
    private AlertDialog dialog;
    /**
     * Static, so all instances share one model object for the draw, draw-count and address
     * requests.
     */
    private static TurnpplateModel turnpplateModel = new TurnpplateModel();
    private Random random;

    /**
     * Start angle of the target sector, computed in drawAnim as index*45 - 22.5.
     */
    private float startAngle;
    /**
     * Random offset inside the sector plus the 1800 degrees of full turns.
     */
    private float needDegrees;
    /**
     * Resting angle of the pointer after the last spin, reduced to 0..360 at animation end. It is
     * 0 before the first spin.
     */
    private float fromDegrees;
    /**
     * End angle of the current spin before reduction. It can be well over 1800.
     */
    private float toDegrees;
    private String prize;
    /**
     * Sector of the won prize, found by matching the prize name against array. When no name
     * matches, the previous value is kept, which is 7 before any match.
     */
    private int index = 7;
    /**
     * Static list of prize names in sector order, shared across instances. Every successful
     * resource parse replaces it; if the JSON fails to parse, the older array stays.
     */
    private static JSONArray array;
    private ImageView iv_turnplate;
    private ImageView iv_turnplate_pointer;
    private ImageView btn_luck_draw;
    private LinearLayout ll_root_bg;
    private MImageView iv_background;
    /**
     * Static wheel image list. showBitmapResource uses it only when it holds exactly three
     * entries: pointer, wheel and background.
     */
    private static List<TurnpplateResource> resources;
    /**
     * Draw-button resource from getTodayDrawNum. Its points value decides whether a paid-draw
     * confirm dialog appears, and its url is the button image.
     */
    private TurnpplateResource turnpplate;
    private BitmapUtils bitmapUtil;
    private BitmapLoadListener bitmapLoadListener;
    private MaterialRefreshLayout mrlLayout;
    /**
     * Id of the last won prize, passed along with the shipping address submission.
     */
    private int prizeid;
    private LikeIOSDialog likeIOSDialog;
    private int luckNum;
    private UserBusiness mUserBusinessNew;
    /**
     * Default ticker text, shown until the winners record reply or a cached record replaces it.
     */
    private String notice = "手气爆棚，恭喜130****0001获得200金币。       "
            + "手气爆棚，恭喜130****0002获得1000金币。      "
            + "手气爆棚，恭喜130****0003获得200金币。      "
            + "手气爆棚，恭喜130****0004获得30天夺宝兑换券。   ";
    /**
     * Both flags are set from getTodayDrawNum's result code. 99 and 11 set special mode and 1
     * clears it; hasShuangshiyiChoujiangQuan is true only for 11.
     */
    private boolean isShuangShiYi;
    boolean hasShuangshiyiChoujiangQuan;

    /**
     * Builds the views, then starts the winners record and draw-count requests and wires the draw
     * button. The click handler reads isShuangShiYi and turnpplate, which stay at their defaults
     * until the draw-count reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_turnplate);
        setTitleText("抽奖签到");
        bitmapUtil = new BitmapUtils(this);
        initViews();
        TongjiParams.umengClickChouJiang(this);
        mUserBusinessNew = new UserBusiness(this);
        random = new Random();
        getWinningRecord();
        getTodayDrawNum();
        setNotice(notice);
        btn_luck_draw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled first so that a second tap cannot start another draw while a request,
                // dialog or spin is pending. The later paths re-enable it when their dialog closes
                // or the draw fails.
                btn_luck_draw.setClickable(false);

                // In special mode a draw is allowed only with a ticket, that is result 11. Without
                // one, an info dialog is shown, and all four of its close routes re-enable the
                // button.
                if (isShuangShiYi) {
                    if (hasShuangshiyiChoujiangQuan) {
                        goLuckDraw();
                    } else {
                        LikeIOSDialog dialog = new LikeIOSDialog(LuckTurnplateActivity.this, "温馨提示", "双11期间抽奖转盘需要分享获取抽奖资格", "知道了", "立即前往");
                        dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                            @Override
                            public void clickLeft() {
                                btn_luck_draw.setClickable(true);
                            }
                        });

                        dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                            @Override
                            public void clickRight() {
                                btn_luck_draw.setClickable(true);
                            }
                        });

                        dialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                            @Override
                            public void clickCancel() {
                                btn_luck_draw.setClickable(true);
                            }
                        });

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                btn_luck_draw.setClickable(true);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Normal mode. When the draw costs points, the user confirms first; with no
                    // turnpplate loaded yet or a cost of zero, the draw starts at once.
                    if (turnpplate != null && turnpplate.getLuckdraw_points() != 0) {
                        // The confirm text embeds the cost from turnpplate.
                        likeIOSDialog = new LikeIOSDialog(LuckTurnplateActivity.this, "温馨提示", "抽奖需要扣除" + turnpplate.getLuckdraw_points() + "金币，您确定支付吗?", "不抽了", "有钱任性");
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
                                // Starts a draw only when no spin is running: no animation yet,
                                // one not started, or one already ended.
                                if (rotateAnim == null || !rotateAnim.hasStarted() || rotateAnim.hasEnded()) {
                                    goLuckDraw();
                                }
                                btn_luck_draw.setClickable(true);
                            }
                        });
                        likeIOSDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {
                            @Override
                            public void clickCancel() {
                                btn_luck_draw.setClickable(true);
                            }
                        });
                        likeIOSDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                btn_luck_draw.setClickable(true);
                            }
                        });
                        likeIOSDialog.show();
                    } else {
                        goLuckDraw();
                    }
                }
            }
        });
    }

    /**
     * Finds the views, shows the loading indicator and paints any resources already loaded, then
     * sets pull-to-refresh to reload them.
     */
    private void initViews() {
        iv_turnplate_pointer = (ImageView) findViewById(R.id.iv_turnplate_pointer);
        btn_luck_draw = (ImageView) findViewById(R.id.btn_luck_draw);
        iv_turnplate = (ImageView) findViewById(R.id.iv_turnplate);
        ll_root_bg = (LinearLayout) findViewById(R.id.ll_root_bg);
        iv_background = (MImageView) findViewById(R.id.iv_background);
        bitmapLoadListener = new BitmapLoadListener();
        // The indicator stays up until showBitmapResource finds three images or another request
        // dismisses it.
        showLoading("加载中");
        showBitmapResource();

        mrlLayout = (MaterialRefreshLayout) findViewById(R.id.mrlLayout);
        mrlLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh fetches the images and prize names into the static fields again.
                // finishRefresh runs on both the success and the failure callback, so the refresh
                // spinner stops either way.
                TurnpplateModel.getTurnpplateResources(new OnRequestComplete() {
                    @Override
                    public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                        // Null data or null rows leave the existing resources and array untouched.
                        if (simpleJsonData != null && simpleJsonData.getRows() != null) {
                            resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                            String data = simpleJsonData.getData();
                            try {
                                array = new JSONArray(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            showBitmapResource();
                        }
                        mrlLayout.finishRefresh();
                    }

                    @Override
                    public void onRequestFailed(SimpleJsonData simpleJsonData) {
                        super.onRequestFailed(simpleJsonData);
                        mrlLayout.finishRefresh();
                    }
                });
            }
        });
    }

    /**
     * Fallback loader. Its failure path requests the resources from getResTurnpplateResources
     * instead and, on success, runs initViews again to display them. Its success path does
     * nothing.
     */
    private class BitmapLoadListener extends OnRequestComplete {

        @Override
        public void onRequestFailed(SimpleJsonData simpleJsonData) {
            showLoading("加载中");
            TurnpplateModel.getResTurnpplateResources(new OnRequestComplete() {
                @Override
                public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                    if (simpleJsonData != null && simpleJsonData.getRows() != null) {
                        resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                        String data = simpleJsonData.getData();
                        try {
                            array = new JSONArray(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Running initViews again shows the loading indicator, attaches the
                        // refresh listener again and then paints the new resources.
                        initViews();
                    }
                }

                @Override
                public void onRequestFailed(SimpleJsonData simpleJsonData) {
                    super.onRequestFailed(simpleJsonData);
                }
            });
        }

        @Override
        public void onRequestSuccess(SimpleJsonData simpleJsonData) {
        }
    }

    /**
     * Paints the wheel only when the list has exactly three entries, read as pointer, wheel and
     * background at indices 0, 1 and 2. A null list or any other size leaves the views and the
     * loading indicator as they are.
     */
    private void showBitmapResource() {
        if (resources != null) {
            if (resources.size() == 3) {
                bitmapUtil.display(iv_background, resources.get(2).getUrl());
                bitmapUtil.display(iv_turnplate, resources.get(1).getUrl());
                bitmapUtil.display(iv_turnplate_pointer, resources.get(0).getUrl());
                // A top padding of 87dp, converted to pixels, is applied together with the images.
                ll_root_bg.setPadding(0, (int) Tools.dip2px(87), 0, 0);
                dismissLoading();
            }
        }
    }

    /**
     * Entry point. It fetches the resources first and starts the screen only from a success
     * callback with non-null rows, so the activity opens with resources already set.
     */
    public static void startLuckTurnplateActivity(final Context context) {
        TurnpplateModel.getTurnpplateResources(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                if (simpleJsonData != null && simpleJsonData.getRows() != null) {
                    resources = JSON.parseArray(simpleJsonData.getRows(), TurnpplateResource.class);
                    String data = simpleJsonData.getData();
                    try {
                        array = new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(new Intent(context, LuckTurnplateActivity.class));
                }
            }
        });
    }

    /**
     * Spins the pointer from its resting angle to a random spot inside the sector for index, then
     * picks the result dialog by prize and mode.
     */
    private void drawAnim() {
        Log.e("tag", index + "---" + prize);
        // Sectors are 45 degrees wide. Index 2 gives 2*45 - 22.5 = 67.5, and index 0 gives -22.5.
        startAngle = index * 45 - (45 / 2.0f);
        // nextInt(35) + 5 gives an offset of 5..39 degrees past the sector start, which keeps the
        // pointer inside the 45-degree sector and off its edges. With index 2, offset 20 and
        // fromDegrees 0, toDegrees = 67.5 + 20 + 1800 = 1887.5, which rests at 87.5.
        needDegrees = random.nextInt(35) + 5;
        needDegrees += rotateNum;
        // fromDegrees是上一次转动结束后记录下来的角度，再次点击时指针仍停在上一次的位置，
        // 所以需要和目标角度比较，保证指针继续向前转到正确的位置。
        if (fromDegrees > startAngle) {
            toDegrees = 360 + startAngle + needDegrees;
        } else {
            toDegrees = startAngle + needDegrees;
        }
        // Rotates around the pointer's centre. Starting at fromDegrees keeps the motion continuous
        // with where the last spin left the image.
        rotateAnim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(4000);
        // Keeps the pointer drawn at toDegrees after the animation ends instead of snapping back
        // to 0.
        rotateAnim.setFillAfter(true);
        iv_turnplate_pointer.startAnimation(rotateAnim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reduces the angle to 0..360 so the next comparison with startAngle works; 1887.5
                // becomes 87.5. getTodayDrawNum then refreshes the button image and the mode flags
                // for the next tap.
                fromDegrees = toDegrees % 360;
                getTodayDrawNum();
                // This exact prize text marks a result with no win and gets the consolation
                // dialog.
                if ("谢谢惠顾".equals(prize)) {
                    showReminderDialog("很遗憾~", "哎呀，你与大奖擦身而过....", "明日再战", "我不信邪", false);
                } else {
                    if (isShuangShiYi) {
                        // In special mode, sectors 5 and 3 get the plain congratulation dialog.
                        // Any other sector opens a flow that asks for shipping details.
                        if (index == 5 || index == 3) {
                            String message = String.format(getResources().getString(R.string.Luck_turnplate_dialog_message), prize);
                            showReminderDialog("恭喜您", message, "明日再战", "继续抽奖", false);
                        } else {
                            String mes = "获得" + prize + "，请完善收货信息";
                            View.OnClickListener fillAddressListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    // On tapping the fill-address button, the server reports
                                    // whether a default address exists, and the edit dialog is
                                    // built from that reply.
                                    turnpplateModel.checkHasDefaultAddress(new OnRequestComplete() {
                                        @Override
                                        public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                                            dismissLoading();
                                            final Dialog editDialog = new Dialog(LuckTurnplateActivity.this, R.style.AnimationDialogStyle);

                                            View editView = LayoutInflater.from(LuckTurnplateActivity.this).inflate(R.layout.dialog_luck_turnplater_edit_address, null);
                                            editDialog.setContentView(editView);
                                            final ImageView radio_default_address = (ImageView) editView.findViewById(R.id.radio_default_address);
                                            final ImageView radio_new_address = (ImageView) editView.findViewById(R.id.radio_new_address);

                                            final TextView tv_receive_name = (TextView) editView.findViewById(R.id.tv_receive_name);
                                            final TextView tv_receive_phone = (TextView) editView.findViewById(R.id.tv_receive_phone);
                                            final TextView tv_receive_address = (TextView) editView.findViewById(R.id.tv_receive_address);
                                            final View root_default = editView.findViewById(R.id.root_default);

                                            final EditText et_receive_name = (EditText) editView.findViewById(R.id.et_receive_name);
                                            final EditText et_receive_phone = (EditText) editView.findViewById(R.id.et_receive_phone);
                                            final EditText et_receive_address = (EditText) editView.findViewById(R.id.et_receive_address);
                                            Button btn_submit_address = (Button) editView.findViewById(R.id.btn_submit_address);
                                            ImageView ivDialogClose = (ImageView) editView.findViewById(R.id.ivDialogClose);
                                            editDialog.show();
                                            useDefault = false;

                                            // Result 1 means a default address exists, so its
                                            // name, phone and address are shown for the default
                                            // choice. Otherwise that block is hidden and the
                                            // new-address radio is shown selected.
                                            if (simpleJsonData.getResult() == 1) {
                                                root_default.setVisibility(View.VISIBLE);
                                                DefaultAddressBean parseObject = JSON.parseObject(simpleJsonData.getData(), DefaultAddressBean.class);
                                                tv_receive_name.setText(parseObject.getReceiveuser());
                                                tv_receive_phone.setText(parseObject.getReceivephone());
                                                tv_receive_address.setText(parseObject.getReceiveaddress());
                                            } else {
                                                root_default.setVisibility(View.GONE);
                                                radio_new_address.setBackgroundResource(R.drawable.selectred);
                                            }
                                            // Touching outside does not close the form. Its close
                                            // icon and a successful submit both re-enable the draw
                                            // button.
                                            editDialog.setCanceledOnTouchOutside(false);
                                            radio_default_address.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    radio_default_address.setBackgroundResource(R.drawable.selectred);
                                                    radio_new_address.setBackgroundResource(R.drawable.select_default);
                                                    // useDefault is reset to false each time the
                                                    // dialog opens, so a submit without tapping
                                                    // uses the typed fields.
                                                    useDefault = true;
                                                    et_receive_name.setEnabled(false);
                                                    et_receive_phone.setEnabled(false);
                                                    et_receive_address.setEnabled(false);
                                                }
                                            });
                                            radio_new_address.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    radio_default_address.setBackgroundResource(R.drawable.select_default);
                                                    radio_new_address.setBackgroundResource(R.drawable.selectred);
                                                    et_receive_name.setEnabled(true);
                                                    et_receive_phone.setEnabled(true);
                                                    et_receive_address.setEnabled(true);
                                                    useDefault = false;
                                                }
                                            });
                                            ivDialogClose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    btn_luck_draw.setClickable(true);
                                                    editDialog.dismiss();
                                                }
                                            });
                                            btn_submit_address.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The default path passes only prizeid, through
                                                    // userDefaultAddress. The typed path passes prizeid
                                                    // with the three text fields.
                                                    if (useDefault) {
                                                        turnpplateModel.userDefaultAddress(prizeid, new OnRequestComplete() {
                                                            @Override
                                                            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                                                                btn_luck_draw.setClickable(true);
                                                                editDialog.dismiss();
                                                                showChoujiangSuccessDialog();
                                                            }
                                                        });
                                                    } else {
                                                        String name = et_receive_name.getText().toString();
                                                        String phone = et_receive_phone.getText().toString();
                                                        String address = et_receive_address.getText().toString();
                                                        // Fields are checked in order: name, phone, address,
                                                        // and only for emptiness. The first empty one shows
                                                        // a toast and stops the submit, leaving the dialog
                                                        // open.
                                                        if (TextUtils.isEmpty(name)) {
                                                            ToastUtil.showToast("请输入收货人姓名");
                                                            return;
                                                        }
                                                        if (TextUtils.isEmpty(phone)) {
                                                            ToastUtil.showToast("请输入收货人联系方式");
                                                            return;
                                                        }
                                                        if (TextUtils.isEmpty(address)) {
                                                            ToastUtil.showToast("请输入收货人地址");
                                                            return;
                                                        }
                                                        turnpplateModel.luckdrawReceiverAddress(prizeid, name, phone, address, new OnRequestComplete() {

                                                            @Override
                                                            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                                                                btn_luck_draw.setClickable(true);
                                                                editDialog.dismiss();
                                                                showChoujiangSuccessDialog();
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            };
                            // Congratulation dialog whose button opens the address form.
                            // Cancelling it re-enables the draw button.
                            LikeIOSDialog likeIOSDialog = new LikeIOSDialog(LuckTurnplateActivity.this, "恭喜您", mes, "填写收货信息", true, fillAddressListener);
                            likeIOSDialog.setOnCancelBtnClickListener(new LikeIOSDialog.OnCancelBtnClickListener() {

                                @Override
                                public void clickCancel() {
                                    btn_luck_draw.setClickable(true);
                                }
                            });
                            likeIOSDialog.show();
                        }
                    } else {
                        // In normal mode every prize other than the losing text gets the formatted
                        // congratulation.
                        String message = String.format(getResources().getString(R.string.Luck_turnplate_dialog_message), prize);
                        showReminderDialog("恭喜您", message, "明日再战", "继续抽奖", false);
                    }
                }
            }
        });
    }

    /**
     * Chooses the submit path in the address dialog: true calls userDefaultAddress, false
     * validates and sends the typed fields.
     */
    boolean useDefault;

    /**
     * Final notice after a prize address is saved. Its sure handler is empty, so the dialog only
     * closes.
     */
    private void showChoujiangSuccessDialog() {
        OnlySureBtnDialog onlySureBtnDialog = new OnlySureBtnDialog(mContext, "恭喜您", "领奖成功，小优将尽快安排配送~", false);
        onlySureBtnDialog.show();
        onlySureBtnDialog.setOnSureBtnClickListener(new OnlySureBtnDialog.OnSureBtnClickListener() {
            @Override
            public void clickSure() {
            }
        });
    }

    /**
     * Shows the shared result dialog. One AlertDialog and one view are created lazily and reused
     * on every call, and each call overwrites the texts and listeners. Quit closes the whole
     * screen; continue stays on it, and with goBuyGold true it also opens BuyGoldPayActivity with
     * buyType 1.
     */
    protected void showReminderDialog(String title, String message,
                                      final String backText, final String confirmText, final Boolean goBuyGold) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            view = LayoutInflater.from(LuckTurnplateActivity.this).inflate(R.layout.dialog_luck_turnplater, null);

        }
        dialog.setView(view);
        dialog.show();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_LuckDraw_dialog_title);
        TextView tv_message = (TextView) view
                .findViewById(R.id.tv_LuckDraw_dialog_message);
        final Button btn_quit = (Button) view
                .findViewById(R.id.btn_LuckDraw_dialog_quit);
        final Button btn_continue = (Button) view
                .findViewById(R.id.btn_LuckDraw_dialog_continue);

        tv_title.setText(title);
        tv_message.setText(message);
        btn_quit.setText(backText);
        btn_continue.setText(confirmText);
        // Touching outside cancels the dialog, and the cancel listener re-enables the draw button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                btn_luck_draw.setClickable(true);
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_luck_draw.setClickable(true);
                dialog.dismiss();
                finish();
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_luck_draw.setClickable(true);
                if (goBuyGold) {
                    startActivity(new Intent(LuckTurnplateActivity.this, BuyGoldPayActivity.class).putExtra("buyType", 1));

                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks the server for a draw, maps the returned prize name to a sector and starts the spin.
     * Without a network connection it re-enables the button and shows a toast instead.
     */
    private void goLuckDraw() {
        if (!hasNetBeforeCall()) {
            btn_luck_draw.setClickable(true);
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        turnpplateModel.goLuckDraw(params, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // Result 1 carries a draw. A status of 2 inside its data is a failed draw and ends
                // here with a toast.
                if (simpleJsonData.getResult() == 1) {
                    LuckDrawInfo parseObject = JSON.parseObject(simpleJsonData.getData(), LuckDrawInfo.class);
                    if (parseObject.getStatus() == 2) {
                        btn_luck_draw.setClickable(true);
                        ToastUtil.showToast("抽奖失败");
                        return;
                    }
                    prize = parseObject.getPrize();
                    prizeid = parseObject.getPrizeid();
                    // Linear scan of the prize names. With duplicates the last matching position
                    // wins; with no match, or with array null or empty, index keeps its previous
                    // value.
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                if (array.getString(i).equals(prize)) {
                                    index = i;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    drawAnim();
                } else {
                    // Any other result re-enables the button and toasts the server message. Result
                    // 88 also opens the reminder dialog with a buy-gold button.
                    btn_luck_draw.setClickable(true);
                    if (simpleJsonData.getResult() == 88) {
                        String message = simpleJsonData.getMessage();
                        showReminderDialog("很遗憾~", message, "明日再战", "购买金币", true);
                    }
                    ToastUtil.showToast("" + simpleJsonData.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the draw-button resource and the mode: result 1 is normal, 99 is special without a
     * ticket, and 11 is special with a ticket. Any other result leaves both flags and turnpplate
     * as they were. With no network it returns before the loading indicator is shown.
     */
    private void getTodayDrawNum() {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        turnpplateModel.getTodayDrawNum(params, new OnRequestComplete() {

            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                dismissLoading();
                if (simpleJsonData.getResult() == 1) {
                    LogUtils.e("result:" + simpleJsonData.getResult() + "  data:" + simpleJsonData.getData() + "  message:" + simpleJsonData.getMessage() + "   extraData:" + simpleJsonData.getExtraData());
                    if (simpleJsonData.getData() != null) {

                        try {
                            // A parse or display error is caught, so turnpplate may stay as before
                            // or become null, and the button image stays unchanged.
                            turnpplate = JSON.parseObject(simpleJsonData.getData(), TurnpplateResource.class);
                            bitmapUtil.display(btn_luck_draw, turnpplate.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isShuangShiYi = false;
                    hasShuangshiyiChoujiangQuan = false;
                } else if (simpleJsonData.getResult() == 99) {
                    isShuangShiYi = true;
                    hasShuangshiyiChoujiangQuan = false;
                    if (simpleJsonData.getData() != null) {
                        try {
                            turnpplate = JSON.parseObject(simpleJsonData.getData(), TurnpplateResource.class);
                            bitmapUtil.display(btn_luck_draw, turnpplate.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (simpleJsonData.getResult() == 11) {
                    isShuangShiYi = true;
                    hasShuangshiyiChoujiangQuan = true;
                    if (simpleJsonData.getData() != null) {
                        try {
                            turnpplate = JSON.parseObject(simpleJsonData.getData(), TurnpplateResource.class);
                            bitmapUtil.display(btn_luck_draw, turnpplate.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the winners record tagged with code 100158, the code that reqeustSuccess and
     * reqeustFailure match on.
     */
    private void getWinningRecord(){
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        mUserBusinessNew.getWinningRecord(100158, params, baseHandler);
    }

    @Override
    public void reloadData() {

    }

    /**
     * Builds the ticker text from at most the first 20 winners and caches it. An empty or null
     * list falls back to the cached text; with no cache, the current notice stays.
     */
    @Override
    protected void reqeustSuccess(int reqeust, SimpleJsonData jsonData) {
        if (reqeust == 100158) {
            List<LuckDrawInfo> luckDrawInfos = JSON.parseArray(jsonData.getRows(), LuckDrawInfo.class);
            if(luckDrawInfos != null && luckDrawInfos.size() > 0) {
                notice = "";
                for(int i = 0; i < luckDrawInfos.size() && i < 20; i ++) {
                    String name = luckDrawInfos.get(i).getUsername();
                    String prize = luckDrawInfos.get(i).getPrize();
                    // Each winner is appended with the luck_draw_notice format, so 25 winners give
                    // 20 segments.
                    notice += String.format(getString(R.string.luck_draw_notice), name, prize);
                }
                SharePreUtil.getInstance().setWinningRecord(notice);
            }
            else {
                String oldNotice = SharePreUtil.getInstance().getWinningRecord();
                if (!TextUtils.isEmpty(oldNotice)) {
                    notice = oldNotice;
                }
            }

            setNotice(notice);
        }
    }

    @Override
    protected void reqeustFailure(int reqeust, SimpleJsonData jsonData) {
        // On failure the cached ticker text is used when present; otherwise the current notice is
        // shown again.
        if (reqeust == 100158) {
            String oldNotice = SharePreUtil.getInstance().getWinningRecord();
            if (!TextUtils.isEmpty(oldNotice)) {
                notice = oldNotice;
            }
            setNotice(notice);
        }
    }

    /**
     * Dismisses the reused result dialog so its window is not left attached after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the loading indicator when the screen stops, so it is not left showing while a request
     * is still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }
}
