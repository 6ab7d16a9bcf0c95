/*
 * Shows recommended apps in a grid. Each cell has a logo, name, intro, size and a download button.
 * A download tap records the click twice, once through TongjiCallback to the server and once
 * through TongjiParams' umeng call. It then opens the app's Android URL with an ACTION_VIEW intent
 * and leaves the choice of handler to the system. AppTuijianListAdapter creates one of these for
 * each category grid.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.callback.TongjiCallback;
import com.lorleren.servicehall.eneity.MyAppInfo;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:精品推荐app列表
 */
public class AppGridListAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<MyAppInfo> mListData;
	private PictureLoader loader;


	public AppGridListAdapter(Context context, List<MyAppInfo> listData) {
		this.mContext = context;
		this.mListData = listData;
		loader=new PictureLoader(R.drawable.app_logo_conor);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_jingpin_tuijian_app, null);
			viewHolder.tvAppDownload = (TextView) convertView
					.findViewById(R.id.tvAppDownload);
			viewHolder.tvAppInfo = (TextView) convertView
					.findViewById(R.id.tvAppInfo);
			viewHolder.tvAppName = (TextView) convertView
					.findViewById(R.id.tvAppName);
			viewHolder.tvAppSize = (TextView) convertView
					.findViewById(R.id.tvAppSize);
			viewHolder.ivAppLogo = (ImageView) convertView.findViewById(R.id.ivAppLogo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the click listener captures this cell's item. The listener is replaced
		// on each getView, so recycled cells download the right app.
		final MyAppInfo appInfo = (MyAppInfo) getItem(position);
		
		viewHolder.tvAppInfo.setText(appInfo.getIntro());
		viewHolder.tvAppName.setText(appInfo.getName());
		// The size is shown with an "M" suffix, so a size of 12 reads "12M".
		viewHolder.tvAppSize.setText(appInfo.getSize()+"M");
		
		loader.displayImage(Utils.getImageUrl(appInfo.getLogo()), viewHolder.ivAppLogo);
		
		viewHolder.tvAppDownload.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// The click id is "DOWNLOAD_" followed by the app name, so an app named "Foo" is
		    	// recorded as "DOWNLOAD_Foo" under the "DOWNLOAD" category.
		    	new TongjiCallback(mContext).addClickToServer(TongjiParams.clickParams("DOWNLOAD_"+appInfo.getName(), "DOWNLOAD", appInfo.getName()));
		    	
		    
		    	Map<String, String> map=new HashMap<String, String>();
				   // Every download is reported under the same fixed event key, and the app name
				   // tells them apart.
				   map.put("应用分发点击", appInfo.getName());
				 TongjiParams.umengClickAPPDownload(mContext, map);
		    	
		        Intent downloadAppIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(appInfo.getAndroidurl()));
			    mContext.startActivity(downloadAppIntent);
		    }
		});
		return convertView;
	}

	public static class ViewHolder {
		public ImageView ivAppLogo;
		public TextView tvAppInfo;
		public TextView tvAppName;
		public TextView tvAppSize;
		public TextView tvAppDownload;

	}
}
