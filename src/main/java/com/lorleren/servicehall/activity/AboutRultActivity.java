/*
 * Shows the rules screen. A "from" extra hides the don't-show-again checkbox. The main button
 * stores the inverse of that checkbox under "download_gold_tips", opens the ads SDK app wall and
 * closes the screen. The second button goes to AboutGoldActivity. Fixed character ranges in three
 * text views are coloured red.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivity;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.wandoujia.ads.sdk.Ads;
import com.youxin.servicehall.R;

/*
 *关于玩法 
 */
public class AboutRultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_gold_tips_activity);
        setTitle(R.string.lable_about_rult_title);
        showBackButton();
        String nocheck = null;
        Intent intent = getIntent();
        if(intent != null){
        	nocheck = intent.getStringExtra("from");
        }
        final CheckBox cbox = (CheckBox) findViewById(R.id.download_gold_tips_checkbox);
        if(nocheck != null){
        	cbox.setVisibility(View.GONE);
        }
		findViewById(R.id.download_gold_tips_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A checked box stores false and an unchecked box stores true.
				SharePreUtil.getInstance().putBoolean("download_gold_tips", !cbox.isChecked());
				Ads.showAppWall(AboutRultActivity.this, "YOUR_WANDOUJIA_APP_WALL_ID");
				finish();
			}
		});
		
		findViewById(R.id.download_gold_tips_gold).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutRultActivity.this, AboutGoldActivity.class));
				finish();
			}
		});
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		TextView tv2 = (TextView) findViewById(R.id.textView2);
		TextView tv3 = (TextView) findViewById(R.id.textView3);
		//改变颜色
		ForegroundColorSpan txt_color1 = new ForegroundColorSpan(Color.RED);
		// Each range needs its own span object, because setting one span object again on the same
		// text moves it instead of adding it.
		ForegroundColorSpan txt_color2 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan txt_color3 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan txt_color4 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan txt_color5 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan txt_color6 = new ForegroundColorSpan(Color.RED);
		SpannableStringBuilder builder = new SpannableStringBuilder(tv1.getText().toString());  
		// Offsets are character indexes into the layout text with the end excluded, so 13–17
		// colours four characters. setSpan throws if the text is shorter than an end offset.
		builder.setSpan(txt_color1, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(txt_color2, 25, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv1.setText(builder);
		SpannableStringBuilder builder2 = new SpannableStringBuilder(tv2.getText().toString());  
		builder2.setSpan(txt_color3, 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder2.setSpan(txt_color4, 33, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder2.setSpan(txt_color5, 45, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(builder2);
		String content = tv3.getText().toString();
		SpannableStringBuilder builder3 = new SpannableStringBuilder(content);
		// Colours everything from index 2 to the end; a 20-character text has characters 2 through
		// 19 coloured.
		builder3.setSpan(txt_color6, 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv3.setText(builder3);
        
    }
}
