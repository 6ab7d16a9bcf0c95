/*
 * Shows a scratch-card screen by inflating its layout on creation; the activity holds no other
 * logic or state.
 */
package com.lorleren.servicehall.mvp.scratchcard;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.youxin.servicehall.R;

public class WScratchCardActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_scratch_card);
    }
}
