/*
 * Opens a charge page in an external browser, then shows a dialog whose confirm button opens
 * AcountInfoActivity with Check_Again_Action and closes the calling activity. getUrl builds a
 * login address whose host starts with the session location code and whose query carries the
 * session username and password, an app channel and the callback path.
 */
package com.lorleren.servicehall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.tool.DialogUtil;
import com.youxin.servicehall.R;

public class WebViewChargeUtil {
	
	/**
	 * Value of the "Action" extra sent by the dialog's confirm button.
	 */
	public static final String Check_Again_Action = "GetPayAgain";



	/**
	    userId: 用户名<br>
	    password: 密码<br>
	    channel：调用渠道<br>
	    callBack: 登录成功后的跳转路径<br>
	*/
	private static String getUrl(){
		StringBuffer sBuffer = new StringBuffer();
		// Values are appended exactly as InfoSession returns them.
		sBuffer.append("http://").append(InfoSession.getLocationCode())
				.append(".payhall.example/weblt/do_login.jsp?")
				.append("userId="+InfoSession.getUsername()).append("&password="+InfoSession.getPassword())
				.append("&channel=app&callBack=/webllt/payfee/payfeemobile.jsp");
		return sBuffer.toString();
	}
	
	public static void startWapCharge(Activity activity){
		// ACTION_VIEW on an http URI hands the page to a browser; the dialog below is shown on the
		// calling activity at the same time.
		Uri uri = Uri.parse(getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);

        final Activity context= activity;
        final DialogUtil dialog = new DialogUtil(activity);
        dialog.setMessage(activity.getString(R.string.lable_charge_dialog_msg));
        dialog.setCancelText(activity.getString(R.string.lable_charge_dialog_close));
        dialog.setSureText(activity.getString(R.string.lable_charge_dialog_acount));
        dialog.setSureButtonListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AcountInfoActivity.class);
                intent.putExtra("Action", Check_Again_Action);
                context.startActivity(intent);
                dialog.dismiss();
                // Runs after the new activity starts, so the calling screen closes behind it.
                context.finish();
            }
        });
        dialog.show();
	}
	
}
