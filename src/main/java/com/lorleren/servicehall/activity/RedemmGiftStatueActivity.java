/*
 * Shows the outcome of a charge passed in the "ChargeStatu" and "ChargeMessage" extras. When the
 * status is missing or false, the success text is swapped for the failure text, and the message
 * appears below it only if one was supplied. A true status leaves the layout as inflated.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivity;
import com.youxin.servicehall.R;

public class RedemmGiftStatueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem_gift_statu_activity);
        setTitle(R.string.lable_charge);
        showBackButton();
        
        Intent intent = getIntent();
       boolean statu = intent.getBooleanExtra("ChargeStatu", false);
       String msg = intent.getStringExtra("ChargeMessage");
        
        if(!statu){
            TextView tvSuccess = (TextView) findViewById(R.id.redeem_gift_statu_tv_success);
            TextView tvFalse = (TextView) findViewById(R.id.redeem_gift_statu_tv_false);
            TextView tvMsg  = (TextView) findViewById(R.id.redeem_gift_statu_tv_msg);
            
            tvSuccess.setVisibility(View.GONE);
            tvFalse.setVisibility(View.VISIBLE);
            if(msg != null){
                tvMsg.setText(msg);
                tvMsg.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    

}
