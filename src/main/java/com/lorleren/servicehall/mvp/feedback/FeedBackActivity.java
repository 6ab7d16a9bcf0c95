/*
 * Feedback form screen that reads a content field, a QQ field and a phone field. It creates a
 * FeedBackPresenter with itself as the FeedBackView and passes commit taps to the presenter's
 * doCommit. The view methods expose the trimmed field text, toasts, a "submitting" loading
 * indicator and a way to finish the activity.
 */
package com.lorleren.servicehall.mvp.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.feedback.presenter.FeedBackPresenter;
import com.lorleren.servicehall.mvp.feedback.view.FeedBackView;
import com.youxin.servicehall.R;

public class FeedBackActivity extends BaseActivityNew implements FeedBackView, View.OnClickListener {


    private EditText et_feed_back_content;
    private EditText et_qq;
    private EditText et_phone;
    private View btn_commit;
    private FeedBackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitleText("意见反馈");
        // Created before initView registers the click listener, so onClick never sees a null
        // presenter.
        presenter = new FeedBackPresenter(this);
        initView();
    }

    private void initView() {
        et_feed_back_content = (EditText) findViewById(R.id.et_feed_back_content);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_commit = findViewById(R.id.btn_commit);

        btn_commit.setOnClickListener(this);
    }

    @Override
    public String getContent() {
        // Trimming means whitespace-only input comes back as an empty string.
        return et_feed_back_content.getText().toString().trim();
    }

    @Override
    public String getQQ() {
        return et_qq.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public void toastMsg(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        super.showLoading("正在提交");
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled; any other clicked view is ignored.
        int id = v.getId();
        if (id == R.id.btn_commit) {
            presenter.doCommit();
        }
    }

    /**
     * Required by the base class; this screen does nothing on reload.
     */
    @Override
    public void reloadData() {

    }

    /**
     * Required by the base class; this screen ignores request results that come through this path,
     * both success and failure.
     */
    @Override
    protected void reqeustSuccess(int taskId, SimpleJsonData jsonData) {

    }

    @Override
    protected void reqeustFailure(int taskId, SimpleJsonData jsonData) {

    }
}
