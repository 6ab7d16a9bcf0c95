/*
 * Shows a success layout under a fixed title and hands result code 1202 back to the caller when
 * the user leaves through the back action.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

public class AskForYoufenActivity extends BaseActivityNew
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_for_youfen_success_activity);
        setTitleText("有粉申请成功");
      
    }
    @Override
    public void clickBack()
    {
        // The result is set before the base back handling runs, so it is already in place if that
        // handling finishes the activity.
        setResult(1202);
        super.clickBack();
    }
    @Override
    public void reloadData()
    {
        
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData simpleJsonData)
    {
        
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData simpleJsonData)
    {
        
    }
}
