/*
 * Shows the result of a duobao payment in one of two ways, chosen by the boolean extra "arg2".
 * When it is true, the caller passes the bought entries in "arg1", and success is shown at once
 * with their prize numbers. Otherwise "arg1" carries an order whose status is queried through
 * CircleBusinessNew under request code 100105. reqeustSuccess and reqeustFailure then re-query, up
 * to three requests in all, before showing success or failure. On success, a dialog offers the
 * record screen or a return to buying, and the finish override drops "DuoPayActivity" from
 * ActivityManagers.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.DuobaoFaqi;
import com.lorleren.servicehall.eneity.DuobaoOrderInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DuoPaySuccessActivity extends BaseActivityNew implements View.OnClickListener {
    private CircleBusinessNew mCircleBusinessNew;
    private DuobaoOrderInfo orderInfo;
    private TextView tvTosee;
    private TextView tvLuckma;
    private TextView tvPayTishi;
    private LinearLayout llTosee;
    private LinearLayout llPaySuccess;
    private LinearLayout llPayFail;
    private ImageView iv_head_back_db;
    private List<DuobaoFaqi> duobaoList;
    /**
     * Holds whichever follow-up dialog was created, either on the balance path in initData or on a
     * SUCCESS reply, so onDestroy can close it.
     */
    LikeIOSDialog dialog;
    private boolean isFromBalancePay = false;  // 是否从余额支付页面跳转过来的
    private int index = 0;                          // 获取订单信息的次数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type read from "arg1" depends on this flag: a List of DuobaoFaqi when true, a
        // DuobaoOrderInfo when false.
        isFromBalancePay = getIntent().getBooleanExtra("arg2", false);
        if (isFromBalancePay) {
            duobaoList = (List<DuobaoFaqi>) getIntent().getSerializableExtra("arg1");
            if (duobaoList == null || duobaoList.size() <= 0) {
                // Returning here skips setContentView and initViews, so only the error dialog
                // appears and no request is sent whose callback would touch the views.
                new OnlySureBtnDialog(mContext, "数据异常！", true).show();
                return;
            }
        } else {
            orderInfo = (DuobaoOrderInfo) getIntent().getSerializableExtra("arg1");
            if (orderInfo == null) {
                new OnlySureBtnDialog(mContext, "数据异常！", true).show();
                return;
            }
        }
        // The views must exist before initData, and mCircleBusinessNew must be built before it,
        // because the order path of initData sends the first request.
        setContentView(R.layout.duo_pay_success_activity);
        initViews();
        mCircleBusinessNew = new CircleBusinessNew(mContext);
        initData();
    }

    private void initData() {
        if (isFromBalancePay) {
            llTosee.setVisibility(View.VISIBLE);
            llPaySuccess.setVisibility(View.VISIBLE);
            if(duobaoList!=null&&duobaoList.size()>0){
                // Each prize number is followed by a newline, so entries with numbers 1001 and
                // 1002 display as "1001\n1002\n".
                String str = "";
                for(int i=0;i<duobaoList.size();i++){
                    str += duobaoList.get(i).getPrizenumber() + "\n";
                }
                tvLuckma.setText(str);
                // The left button opens the record screen and leaves this page open; the right one
                // broadcasts "continue_duobao" and finishes this page.
                dialog = new LikeIOSDialog(mContext, "您知道吗", "每个商品最多可夺宝10次，多次夺宝可以提高中奖几率哦", "狠心拒绝", "立即前往");
                dialog.show();
                dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                    @Override
                    public void clickLeft() {
                        startActivity(new Intent(mContext, DuobaoMyRecordActivity.class));
                    }
                });
                dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                    @Override
                    public void clickRight() {
                        sendBroadcast(new Intent("continue_duobao"));
                        finish();
                    }
                });
            }
        } else{
            // index is still 0 here, so this always sends the first status query; any later
            // queries come only from the two callbacks.
            if (index < 3) {
                getDuobaoOrderInfo();
            }
        }
    }


    private void initViews() {
        tvTosee = (TextView) findViewById(R.id.tvTosee);
        tvLuckma = (TextView) findViewById(R.id.tvLuckma);
        tvPayTishi = (TextView) findViewById(R.id.tvPayTishi);
        llTosee = (LinearLayout) findViewById(R.id.llTosee);
        llPaySuccess = (LinearLayout) findViewById(R.id.llPaySuccess);
        llPayFail = (LinearLayout) findViewById(R.id.llPayFail);
        iv_head_back_db = (ImageView) findViewById(R.id.iv_head_back_db);
        iv_head_back_db.setOnClickListener(this);
        tvTosee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTosee:
                if (!CommonUtils.isFastClick()) {
                    startActivity(new Intent(mContext, DuobaoMyRecordActivity.class));
                }
                break;
            case R.id.iv_head_back_db:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {
        // Only replies to the query sent by getDuobaoOrderInfo are handled, and each one counts
        // toward the three-request limit.
        if (requestCode == 100105) {
            index++;
            if ("SUCCESS".equals(jsonData.getData())) {
                // Setting index to 3 marks polling as finished, so no path re-queries after a
                // success.
                index = 3;
                dismissLoading();
                llTosee.setVisibility(View.VISIBLE);
                llPaySuccess.setVisibility(View.VISIBLE);
                setTitleText("支付成功");
                if (!TextUtils.isEmpty(jsonData.getMessage())) {
                    // The comma-separated message is shown one item per line: "1001,1002" becomes
                    // "1001\n1002".
                    String str = jsonData.getMessage().replace(",", "\n");
                    tvLuckma.setText(str);
                }
                // This dialog is held in the field, so onDestroy dismisses it as well.
                dialog = new LikeIOSDialog(mContext, "您知道吗", "每个商品最多可夺宝10次，多次夺宝可以提高中奖几率哦", "狠心拒绝", "立即前往");
                dialog.show();
                dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                    @Override
                    public void clickLeft() {
                        startActivity(new Intent(mContext, DuobaoMyRecordActivity.class));
                    }
                });
                dialog.setOnRightBtnClickListener(new LikeIOSDialog.OnRightBtnClickListener() {
                    @Override
                    public void clickRight() {
                        sendBroadcast(new Intent("continue_duobao"));
                        finish();
                    }
                });
            } else {
                // Only a WAITPAY status is retried. Trace: the first WAITPAY makes index 1 and
                // re-queries, a second makes it 2 and re-queries, and a third makes it 3 and falls
                // to the failure view. Any other status fails at once.
                if (index < 3 && !TextUtils.isEmpty(jsonData.getData()) && "WAITPAY".equals(jsonData.getData())) {
                    getDuobaoOrderInfo();
                } else {
                    setTitleText("支付失败");
                    tvPayTishi.setText("订单正在处理中,请稍后前往《主页》-《更多》-《夺宝记录》-《查看详情》查看，如果购买失败请联系客服退款。");
                    llTosee.setVisibility(View.VISIBLE);
                    tvTosee.setVisibility(View.INVISIBLE);
                    llPayFail.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void getDuobaoOrderInfo() {
        // Without a network no request is sent and neither callback runs, so the polling chain
        // ends here after the toast.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ordercode", orderInfo.getOrdercode()));
        // Request code 100105 ties the reply to reqeustSuccess and reqeustFailure, which both
        // match on the same code.
        mCircleBusinessNew.getDuobaoOrderInfo(100105, params, baseHandler);

    }

    @Override
    public void finish() {
        // This runs for every way the screen closes, including the back arrow and the dialog's
        // right button, so the "DuoPayActivity" entry is removed from ActivityManagers each time.
        ActivityManagers.removeActivityFromMap("DuoPayActivity");
        super.finish();
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
        if (requestCode == 100105) {
            // Failures share the counter with WAITPAY replies, so any mix of the two still stops
            // at three requests. After the third, the loading indicator is closed and the failure
            // view is shown.
            index++;
            if (index < 3) {
                getDuobaoOrderInfo();
            } else {
                dismissLoading();
                setTitleText("支付失败");
                tvPayTishi.setText("订单正在处理中,请稍后前往《主页》-《更多》-《夺宝记录》-《查看详情》查看，如果购买失败请联系客服退款。");
                llTosee.setVisibility(View.VISIBLE);
                tvTosee.setVisibility(View.INVISIBLE);
                llPayFail.setVisibility(View.VISIBLE);
            }
        }
    }
}
