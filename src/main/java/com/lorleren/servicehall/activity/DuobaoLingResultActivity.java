/*
 * Shows the outcome of a prize claim, chosen by the int "arg1" extra. The value 2 shows the
 * expired image and hides the copy view. Any other value, including the default -1 and the 1 sent
 * after a successful address submit, shows the shipping image and the copy view.
 */
package com.lorleren.servicehall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.youxin.servicehall.R;

/**
 * 夺宝领取结果
 * 
 */
public class DuobaoLingResultActivity extends BaseActivityNew implements
		View.OnClickListener {

	private ImageView ivResult;
	private TextView tvCopyQQ;
	/**
	 * Read once in onCreate before initViews, which chooses the image and the copy view's
	 * visibility from it.
	 */
	private int duobaoResult = -1;// 2：过期；其他：发货中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duobao_lingqu_result_activity);
		setTitleText("");
		duobaoResult = getIntent().getIntExtra("arg1", -1);
		initViews();
	}

	private void initViews() {
		this.ivResult = (ImageView) this.findViewById(R.id.ivResult);
		this.tvCopyQQ = (TextView) this.findViewById(R.id.tvCopyQQ);
		tvCopyQQ.setOnClickListener(this);

		if (duobaoResult == 2) {
			ivResult.setImageResource(R.drawable.duobao_guoqi);
			tvCopyQQ.setVisibility(View.GONE);
		} else {
			ivResult.setImageResource(R.drawable.duobao_sending);
			tvCopyQQ.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCopyQQ:
			// Hands a fixed service number to CommonUtils.copyServerQQAndOpenQQ.
			CommonUtils.copyServerQQAndOpenQQ("100000001");
			break;
		}
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {

	}

	@Override
	public void reloadData() {

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {

	}

}
