/*
 * Shows the outcome of a network speed-up run, which arrives as an integer intent extra. The value
 * picks an icon, a headline, the advice text and whether the customer-support row is shown. Result
 * 1 hides the advice. Result 2 shows tips without support. Result 3 shows troubleshooting steps
 * plus the support row, whose phone and QQ entries ignore rapid repeat taps.
 */
package com.lorleren.servicehall.mvp.netconnect.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.Tools;
import com.youxin.servicehall.R;

public class CheckNetResultActivity extends BaseActivityNew implements View.OnClickListener {

    private LinearLayout dianhuaKefu;


    private LinearLayout qqkefu;

    private ImageView iv_test_result;

    private TextView tv_test_result;

    private TextView tv_test_result2;

    private LinearLayout ll_kefu_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net_result);
        // Defaults to 0 when the extra is absent. 0, or any value other than 1 to 3, matches no
        // case below, so the views keep what the layout defines.
        int result = getIntent().getIntExtra("testresult", 0);
        setTitleText("加速结果");
        iv_test_result = findViewById(R.id.iv_test_result);
        tv_test_result = findViewById(R.id.tv_test_result);
        tv_test_result2 = findViewById(R.id.tv_test_result2);
        ll_kefu_enter = findViewById(R.id.ll_kefu_enter);
        switch (result) {
            case 1:
                iv_test_result.setImageResource(R.drawable.test_result_henhao);
                tv_test_result.setText("已帮您加速成功，祝您上网愉快！");
                // GONE removes the advice text from the layout, while INVISIBLE on the support row
                // keeps its space so the rest of the screen does not shift.
                tv_test_result2.setVisibility(View.GONE);
                ll_kefu_enter.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_test_result.setImageResource(R.drawable.test_result_yiban);
                tv_test_result.setText("已帮您加速成功，网络状态正常。");
                tv_test_result2.setText("以下方式会导致网速降低：\n" +
                        "1、距离WIFI信号源距离过远；\n" +
                        "2、同一个地方使用网络的人过多；\n" +
                        "3、单位区域内多用户在大量下载，过度使用网络。\n" +
                        "避免以上情况，网速会更好！祝你上网愉快!");
                tv_test_result2.setVisibility(View.VISIBLE);
                ll_kefu_enter.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_test_result.setImageResource(R.drawable.test_result_cha);
                tv_test_result.setText("已帮您加速成功，当前网络状态差。");
                tv_test_result2.setText("你可以进行以下操作，改善网络环境：\n" +
                        "1、退出APP认证，从新登陆；\n" +
                        "2、点击首页“一键修复”修复网络；\n" +
                        "3、断开WIFI，重新连接。\n" +
                        "以上操作无效，请联系客服，我们的工作人员会及时查看并解决问题！祝您上网愉快！");
                tv_test_result2.setVisibility(View.VISIBLE);
                // Only the poor-result case exposes the support row, matching the advice to
                // contact support when the steps do not help.
                ll_kefu_enter.setVisibility(View.VISIBLE);
                break;
        }

        dianhuaKefu = (LinearLayout) findViewById(R.id.tv_dlg_phone_kefu);
        qqkefu = (LinearLayout) findViewById(R.id.tv_dlg_qq_kefu);
        // The activity handles both clicks itself, and onClick tells them apart by view id.
        dianhuaKefu.setOnClickListener(this);
        qqkefu.setOnClickListener(this);
    }


    /***
     * 防止重复点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dlg_phone_kefu:
                // When isFastClick reports a recent click the tap is dropped, so a double tap
                // cannot dial twice.
                if (!CommonUtils.isFastClick()) {
                    Tools.dialNumber(this, getResources().getString(R.string.youxin_kefu_number));
                }
                break;
            case R.id.tv_dlg_qq_kefu:
                if (!CommonUtils.isFastClick()) {
                    // The QQ id, like the phone number, comes from string resources, so changing
                    // it needs no code edit.
                    CommonUtils.copyServerQQAndOpenQQ(getResources().getString(R.string.youxin_kefu_qq));
                }
                break;
        }

    }

    public void startChatSession() {

    }


}
