/*
 * Shows a scratch card and opens it over the network. onCreate asks for a card with request code
 * 100169, and the first touch after a load sends the open request, code 100168, with the card's
 * oid. Responses come back through baseHandler into reqeustSuccess and reqeustFailure, picked by
 * request code. The flag field ties load, touch and open together. info must come from a
 * successful load before any open request, because ScratchCardPrice reads its oid. A load that
 * fails with result 2 opens the purchase screen, and a RESULT_OK return from it loads a new card.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.scratchcard.ScratchCardView;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScratchCardActivity extends BaseActivityNew implements View.OnClickListener {
	private ScratchCardView iv_scratch_top;
	private Button btn_scratch_again, btn_scratch_complete;
	private TextView tv_scratch_prize;
    private float mPercentage;
    private Bitmap bitmap;
    private OnlySureBtnDialog dialog;
    private TextView tv_scratch_details;
	private NetBusinessNew mNetBusinessNew;
	boolean flag = false;
	/**
	 * The card parsed from the last successful 100169 response. The open request sends its oid,
	 * and a successful open shows its odesc.
	 */
	private BuyPackageOrder info;
	private String status;
	/**
	 * Only the first getScratchCard call that gets past the network check shows the loading
	 * indicator. Retries and reloads after a purchase run without it.
	 */
	private boolean isInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch_card);
		setTitleText("幸运刮刮卡");
		iv_scratch_top = (ScratchCardView) findViewById(R.id.iv_scratch_top);
		btn_scratch_again = (Button) findViewById(R.id.btn_scratch_again);
		btn_scratch_complete = (Button) findViewById(R.id.btn_scratch_complete);
		tv_scratch_prize = (TextView) findViewById(R.id.tv_scratch_prize);
		tv_scratch_details = (TextView) findViewById(R.id.tv_scratch_details);
		btn_scratch_again.setOnClickListener(this);
		btn_scratch_complete.setOnClickListener(this);
		// This has to exist before getScratchCard runs on the next line, which sends the load
		// through it.
		mNetBusinessNew = new NetBusinessNew(mContext);
		getScratchCard();
		// The first touch on a freshly loaded card requests its prize
		iv_scratch_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// flag is set by a successful card load (100169), a failed open (100168) or an open
				// skipped for lack of network, and is cleared when the open request is sent, so one
				// touch sends at most one open request.
				if (flag) {
					flag = false;
					ScratchCardPrice();
				}
				// Returning false leaves the event unconsumed, so the ScratchCardView still gets
				// every touch for its own scratching.
				return false;
			}
		});
	}
	
	public static void startScratchActivity(Context ctx) {
		ctx.startActivity(new Intent(ctx,ScratchCardActivity.class));
	}


	/**
	 * With no network it only shows a toast, so flag, info and the shown card stay as they were.
	 * Otherwise it sends an empty parameter list under code 100169.
	 */
	private void getScratchCard() {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(getResources().getString(
					R.string.has_no_net));
			return;
		}
		if(isInit){
			showLoading("加载中...");
			isInit=false;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		mNetBusinessNew.getScratchCard(100169, list,
				baseHandler);
		
	}
	
	
	/**
	 * When there is no network, flag is set back to true so the next touch tries again. The
	 * request carries the card as the "ggkid" parameter.
	 */
	private void ScratchCardPrice() {
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
			flag = true;
			return;
		}
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("ggkid", info.getOid()));
		mNetBusinessNew.ScratchCardPrice(100168, list,
				baseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scratch_again:
			getScratchCard();
			break;
		case R.id.btn_scratch_complete:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void reloadData() {

	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100168:
			flag = false;
			tv_scratch_prize.setText(info.getOdesc());
			break;
		case 100169:
			flag = true;
			tv_scratch_details.setText(data.getMessage());
			tv_scratch_prize.setText("");
			mPercentage = 0;
			iv_scratch_top.resetView();
			
			info=JSON.parseObject(data.getData(), BuyPackageOrder.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData data) {
		switch (requestCode) {
		case 100168:
			// A failed open re-arms flag, so the next touch retries opening the same card. Result
			// codes other than 97 to 100 show the response's own message.
			flag=true;
			switch (data.getResult()) {
			case 97:
				status="未找到该刮刮卡无法开奖";
				break;
			case 98:
				status="该刮刮卡已开过，无法再开";
				break;
			case 99:
				status="参数错误";
				break;
			case 100:
				status="产品参数错误无法开奖";
				break;

			default:
				status=data.getMessage();
				break;
			}
			ToastUtil.showToast(status);
			// The cover is reset after a failed open, so the card is hidden again before the retry
			// that flag allows.
			mPercentage = 0;
			iv_scratch_top.resetView();
			break;
		case 100169:
			// Only result 2 is handled. It opens BuyGoldPayActivity with isScratch true and
			// buyType 2 under request code 1. Any other failed load leaves the screen unchanged.
			if(data.getResult()==2){
				startActivityForResult(new Intent(this, BuyGoldPayActivity.class).putExtra("isScratch", true).putExtra("buyType", 2),1);
				System.gc();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// This checks resultCode only, so any child that finishes with RESULT_OK clears the prize,
    	// resets the cover and loads a new card.
    	if(resultCode==RESULT_OK){
			tv_scratch_prize.setText("");
			mPercentage = 0;
			iv_scratch_top.resetView();
			getScratchCard();
    	}
    }
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tv_scratch_prize.setText("");
		mPercentage = 0;
		iv_scratch_top.resetView();
		getScratchCard();
	}
	
	@Override
	protected void onDestroy() {
		mPercentage = 0;
		iv_scratch_top.resetView();
		iv_scratch_top=null;
		super.onDestroy();
	}
}
