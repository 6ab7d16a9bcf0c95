/*
 * Shows the coverage-conditions layout under a fixed title and is opened from AppryWifiActivity's
 * rule link. Its request and reload hooks have empty bodies, so it does no network work and
 * ignores any callbacks.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

/**
 * 免费覆盖 
 */
public class AppryWifiRuleActivity extends BaseActivityNew
{
  
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_appry_wifi_activity_rule);
        setTitleText("免费覆盖条件");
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
