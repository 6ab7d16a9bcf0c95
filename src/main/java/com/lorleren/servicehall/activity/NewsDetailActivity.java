/*
 * Shows one news item handed over by the caller. onCreate reads the NewsInfo from the "arg1"
 * extra, and initView fills the title, send-time and body views from it. The request callbacks are
 * empty, so this screen loads nothing over the network.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.NewsInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;

public class NewsDetailActivity extends BaseActivityNew {
    private NewsInfo newsInfo;
    private TextView tvNewsTitle;
    private TextView tvNewsDate;
    private TextView tvNewsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        // The caller must put a serializable NewsInfo under "arg1", because initView dereferences
        // it without a null check.
        newsInfo = (NewsInfo) getIntent().getSerializableExtra("arg1");
        setTitleText("消息详情");
        initView();
    }

    private void initView() {
        tvNewsTitle = (TextView) findViewById(R.id.tvNewsTitle);
        tvNewsDate = (TextView) findViewById(R.id.tvNewsDate);
        tvNewsContent = (TextView) findViewById(R.id.tvNewsContent);

        tvNewsTitle.setText(newsInfo.getOtitle());
        // The pattern prints month and day without padding and hours in 24-hour form. Long.valueOf
        // yields a Long, which SimpleDateFormat reads as milliseconds since the epoch.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d HH:mm");
        tvNewsDate.setText(df.format(Long.valueOf(newsInfo.getSendtime())));
        tvNewsContent.setText(newsInfo.getOcontent());
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void reqeustSuccess(int requestcode, SimpleJsonData data) {

    }

    @Override
    protected void reqeustFailure(int requestcode, SimpleJsonData data) {

    }
}
