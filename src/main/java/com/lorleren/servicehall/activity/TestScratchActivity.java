/*
 * Runs the same load-then-open scratch card flow, but draws the scratch layer itself on a plain
 * ImageView. A cover drawable is decoded into before and copied into a mutable bitmap through
 * canvas. Once a card is open, touch moves clear squares of that bitmap to transparent and show
 * it. hasInfo is true after a successful load, until a touch sends the open request. isOpen is set
 * by a successful open and is what turns scratching on. A failed load with result 2 offers a
 * purchase, unless a stored purchase time falls on today.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.BuyPackageOrder;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TestScratchActivity extends BaseActivityNew implements View.OnClickListener, View.OnTouchListener {

	private ImageView iv_scratch_top;
	private Button btn_scratch_again, btn_scratch_complete;
	private TextView tv_scratch_prize;
    private float mPercentage;
    /**
     * before stays as the unchanged cover and is the source for every reset. bitmap is the mutable
     * copy that scratching makes transparent.
     */
    private Bitmap bitmap,before;
    private Canvas canvas;
    private Paint paint;
    /**
     * hasInfo is true from a successful load until the next touch. isOpen is true from a
     * successful open until the next load or failed open.
     */
    private boolean hasInfo=false;
    private OnlySureBtnDialog dialog;
	private NetBusinessNew mNetBusinessNew;
	private BuyPackageOrder info;
	private String status;
	private boolean isInit = true;
	private boolean isOpen=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch_card);
		setTitleText("幸运刮刮卡");
		mNetBusinessNew = new NetBusinessNew(mContext);
		iv_scratch_top = (ImageView) findViewById(R.id.iv_scratch_top);
		btn_scratch_again = (Button) findViewById(R.id.btn_scratch_again);
		btn_scratch_complete = (Button) findViewById(R.id.btn_scratch_complete);
		tv_scratch_prize = (TextView) findViewById(R.id.tv_scratch_prize);
		btn_scratch_again.setOnClickListener(this);
		btn_scratch_complete.setOnClickListener(this);
		iv_scratch_top.setOnTouchListener(this);
		
		getScratchCard();
		//设置刮奖图层顶层图片   
		before = BitmapFactory.decodeResource(getResources(), R.drawable.bg_guaguakadingceng);
	iv_scratch_top.setImageBitmap(before);
	// Bitmap.createBitmap with a size and config returns a mutable bitmap, which setPixel needs.
	// Drawing before onto it through canvas fills it with the cover.
	bitmap = Bitmap.createBitmap(before.getWidth(),
			     before.getHeight(), before.getConfig());
			    
			    paint = new Paint();
			    paint.setStrokeWidth(5);
			    paint.setColor(Color.BLACK);
			    
			    canvas = new Canvas(bitmap);
			    canvas.drawBitmap(before, new Matrix(), paint);

	}
	
	

@Override
	public boolean onTouch(View v, MotionEvent event) {
	 // hasInfo is cleared even when ScratchCardPrice stops for lack of network. After that,
	 // touches send nothing until a new card is loaded.
	 if (hasInfo) {
		ScratchCardPrice();
		hasInfo = false;
	}
	 
	 if(isOpen){
		 // Each move clears a 20 by 20 square, because i and j run from -10 to 9. For example, a
		 // move at (100, 50) clears x 90 to 109 and y 40 to 59.
		 if(event.getAction() == MotionEvent.ACTION_MOVE){
			    int x = (int) event.getX();
			    int y = (int) event.getY();
			    for(int i =-10; i<10; i++){
			     for(int j=-10; j<10; j++){
			      // Touch coordinates are used directly as bitmap pixels. Near an edge the event
			      // returns as soon as one pixel falls out of range: the columns already cleared
			      // stay cleared, but setImageBitmap is skipped for that event.
			      if (x+i >= before.getWidth())//防止越界
			       return false;
			      if (y+j >= before.getHeight())//防止越界
			       return false;
			      if(x+i<0 || y+j<0)
			   return false;
			      
			      bitmap.setPixel(x+i, y+j, Color.TRANSPARENT);
			     }
			    }
			    iv_scratch_top.setImageBitmap(bitmap);
			   }
	 }
		// Returning true consumes ACTION_DOWN, so the view keeps receiving the ACTION_MOVE events
		// that do the scratching.
		return true;
	}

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
	 * This needs info from a successful 100169 response, because it sends that card's oid as
	 * "ggkid".
	 */
	private void ScratchCardPrice() {
		if(!hasNetBeforeCall()){
			ToastUtil.showToast(getResources().getString(R.string.has_no_net));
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
			// Scratching is only enabled once the server has accepted the open, and the prize text
			// is set under the cover at the same time.
			isOpen=true;
			tv_scratch_prize.setText(info.getOdesc());
			break;
		case 100169:
			hasInfo=true;
			// This blocks scratching until the new card is opened. The cover is redrawn over the
			// transparent pixels, which restores the full cover.
			isOpen=false;
			tv_scratch_prize.setText("");
			iv_scratch_top.setImageBitmap(before);
			canvas.drawBitmap(before, new Matrix(), paint);
			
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
			isOpen=false;
			// Only results 97 to 100 show a toast. Any other failed open is silent and leaves
			// isOpen false.
			switch (data.getResult()) {
			case 97:
				status="未找到该刮刮卡无法开奖";
				ToastUtil.showToast(status);
				break;
			case 98:
				status="该刮刮卡已开过，无法再开";
				ToastUtil.showToast(status);
				break;
			case 99:
				status="参数错误";
				ToastUtil.showToast(status);
				break;
			case 100:
				status="产品参数错误无法开奖";
				ToastUtil.showToast(status);
				break;

			default:
				break;
			}
			break;
		case 100169:
			// After a failed load, touches send no open request.
			hasInfo=false;
			if(data.getResult()==2){
				// The purchase screen opens only when the stored purchase time is not today by
				// DateUtil.isTodyaTime. Otherwise a toast is shown.
				if(!DateUtil.isTodyaTime(SharePreUtil.getInstance().getAbleBuyScratch())){
					startActivityForResult(new Intent(this, BuyGoldPayActivity.class).putExtra("isScratch", true).putExtra("buyType", 2),1);
				}else {
					ToastUtil.showToast("您今日已购买刮刮卡，请明日再来！");
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// On RESULT_OK from any child, the cover is restored and a new card is loaded. isOpen
    	// stays as it was until that load succeeds.
    	if(resultCode==RESULT_OK){
			tv_scratch_prize.setText("");
			iv_scratch_top.setImageBitmap(before);
			canvas.drawBitmap(before, new Matrix(), paint);
			getScratchCard();
    	}
    }
}
