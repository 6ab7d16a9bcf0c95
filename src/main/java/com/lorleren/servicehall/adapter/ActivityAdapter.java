/*
 * Adapts a list of ActivityInfo items for a list view, with each row showing the item's name and
 * an image. The image address comes from Utils.getImageUrl, and a shared PictureLoader loads it.
 * Rows are recycled by keeping a ViewHolder in the row view's tag.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.ActivityInfo;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<ActivityInfo> mListData;
	private PictureLoader loader;
	
	/**
	 * Swaps in a new list and turns null into an empty list, so getCount cannot fail. It does not
	 * call notifyDataSetChanged; the caller must do that.
	 */
	public void setDataEntity(ArrayList<ActivityInfo> listData){
	    if(listData!=null){
	           this.mListData=listData;
	        }else{
	            this.mListData=new ArrayList<ActivityInfo>();
	        }
	}

	/**
	 * The list is stored as given, so a null list here makes getCount throw until setDataEntity
	 * replaces it.
	 */
	public ActivityAdapter(Context context, List<ActivityInfo> listData) {
		this.mContext = context;
		this.mListData = listData;
		loader=new PictureLoader(R.drawable.img_global_refresh_icon);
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
		// A new row is inflated and its views are cached only when there is no recycled view.
		// Otherwise the cached holder is reused, which avoids repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_hot_activity, null);
			viewHolder.tvActivityName = (TextView) convertView
					.findViewById(R.id.tvActivityName);
			viewHolder.ivActivityImage = (ImageView) convertView.findViewById(R.id.ivActivityImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActivityInfo info=mListData.get(position);
		
		viewHolder.tvActivityName.setText(info.getOname());
		loader.displayImage(Utils.getImageUrl(info.getImageurl()), viewHolder.ivActivityImage);
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvActivityName;
		public ImageView ivActivityImage;
	}
}
