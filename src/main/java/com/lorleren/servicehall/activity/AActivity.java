/*
 * Shows the aa_wifi_activity layout and nothing more: the base class's request success, failure
 * and reload hooks are overridden with empty bodies, so any such callback arriving here has no
 * effect.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.youxin.servicehall.R;

public class AActivity extends BaseActivityNew
{
    LikeIOSDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_wifi_activity);
    }

    
    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData simpleJsonData)
    {
        
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData simpleJsonData)
    {
        
    }

    @Override
    public void reloadData()
    {
        
    }

}
