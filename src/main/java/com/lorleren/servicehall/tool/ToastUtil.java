/*
 * Shows toasts through the application context. Plain text toasts reuse one Toast, so rapid calls
 * replace the text instead of queueing. Result and top toasts inflate a custom layout and build a
 * new Toast on each call. Every show method catches and prints its own exceptions, so a failed
 * toast never reaches the caller.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youxin.servicehall.R;

/**
 * Toast显示工具类
 */
public class ToastUtil {

	/**
	 * Created on the first showToast and reused after that; mMidToast and mTopToast are replaced
	 * on every call.
	 */
	private static Toast mToast;
	private static Toast mMidToast;
	private static Toast mTopToast;

	public static void showToast(String text) {
		try {
			if (mToast != null) {
				mToast.setText(text);
			} else {
				mToast = Toast.makeText(ApplicationUtil.getContext(), text, Toast.LENGTH_SHORT);
			}

			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(int resId) {
		showToast(ApplicationUtil.getContext().getString(resId).toString());
	}

	public static void show(String text) {
		showToast(text);
	}

	public static void show(int resId) {
		showToast(resId);
	}
	
	public static void showResultToast(int resId) {
		showResultToast(ApplicationUtil.getContext().getString(resId).toString());
	}

	public static void showResultToast(String content) {
		// Uses the success icon by default; the two-argument overloads take any image resource.
		showResultToast(content, R.drawable.ic_success);
	}
	
	public static void showResultToast(int resId,int resImgId) {
		showResultToast(ApplicationUtil.getContext().getString(resId).toString(),resImgId);
	}
	
	public static void showResultToast(String content,int resid) {
		try {
			mMidToast = Toast.makeText(ApplicationUtil.getContext(), content,  Toast.LENGTH_SHORT);
			LayoutInflater inflater = LayoutInflater.from(ApplicationUtil.getContext());
			View v = inflater.inflate(R.layout.view_progress_hud, null);
			// The message view is looked up by the design library's message id, so
			// view_progress_hud must contain a view with that id.
			TextView tv = (TextView) v.findViewById(android.support.design.R.id.message);
			tv.setText(content);
			ImageView iv = (ImageView) v.findViewById(R.id.spinnerImageView);
			iv.setImageResource(resid);
			mMidToast.setView(v);
			mMidToast.setGravity(Gravity.CENTER, 0, 0);
			mMidToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showTopToast(String message, int distance) {
		try {
			mTopToast = Toast.makeText(ApplicationUtil.getContext(), message, 2000);
			LayoutInflater inflater = (LayoutInflater) ApplicationUtil.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Makes the text span the width stored in ApplicationUtil.width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ApplicationUtil.width, LinearLayout.LayoutParams.MATCH_PARENT);
			View view = inflater.inflate(R.layout.view_toast_top, null);
			TextView textView = (TextView) view.findViewById(R.id.tvToast);
			textView.setLayoutParams(params);
			textView.setText(message);
			mTopToast.setView(view);
			// The distance is given in dp and converted to pixels as the offset from the top.
			mTopToast.setGravity(Gravity.TOP, 0, (int) Tools.dip2px(distance));
			mTopToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showTopToast(String message) {
		try {
			mTopToast = Toast.makeText(ApplicationUtil.getContext(), message, 2000);
			LayoutInflater inflater = (LayoutInflater) ApplicationUtil.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ApplicationUtil.width, LinearLayout.LayoutParams.MATCH_PARENT);
			View view = inflater.inflate(R.layout.view_toast_top, null);
			TextView textView = (TextView) view.findViewById(R.id.tvToast);
			textView.setLayoutParams(params);
			textView.setText(message);
			mTopToast.setView(view);
			// Same as the overload above, with a fixed offset of 42 dp.
			mTopToast.setGravity(Gravity.TOP, 0, (int) Tools.dip2px(42));
			mTopToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
