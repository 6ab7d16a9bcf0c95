/*
 * Shows the payment-success screen with three exits. The finish button returns to the main screen,
 * and the two links open the welfare gift box and the gold details screens. Only the finish button
 * closes this screen; the links open the new screen on top of it.
 */
package com.lorleren.servicehall.mvp.firstpack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorleren.servicehall.activity.MainActivity;
import com.lorleren.servicehall.activity.MyGoldsActivity;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.welfaregiftbox.WelfareGiftBoxActivity;
import com.youxin.servicehall.R;

public class PayCompleteActivity extends BaseActivityNew implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        setTitleText("支付成功");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_fulilihe).setOnClickListener(this);
        findViewById(R.id.tv_jinbixiangqing).setOnClickListener(this);
        findViewById(R.id.btnFinish).setOnClickListener(this);
    }

    /**
     * The request callbacks are left empty because this class makes no requests of its own.
     */
    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {

    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnFinish:
                // Finishing before starting MainActivity keeps the success screen out of the back
                // stack.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.tv_fulilihe:
                // This screen is not finished here, so pressing back from the gift box returns to
                // it.
                startActivity(new Intent(this, WelfareGiftBoxActivity.class));
                break;
            case R.id.tv_jinbixiangqing:
                startActivity(new Intent(this, MyGoldsActivity.class));
                break;
        }
    }
}
