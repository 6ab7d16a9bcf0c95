/*
 * Shows the about_gold_activity layout with a title from a string resource. Its request success,
 * failure and reload hooks are overridden with empty bodies, so it sends no requests and ignores
 * any results.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

public class AboutGoldActivity extends BaseActivityNew
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_gold_activity);
        setTitleText(R.string.label_title_nearterm);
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
