/*
 * Binds each discount package cell to its name, its price with a yuan suffix, and the countdown
 * text from DateUtil.getTimeBetween(beginTime, enddate). Cells are inflated once and reused
 * through a ViewHolder tag. The countdown is worked out again on every bind, so it changes only
 * when the grid is redrawn.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.StringUtil;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Grid of the discount packages in the welfare box: name, price and the time left until the
 * offer ends. The time left counts from each item's beginTime, which the screen advances every
 * second before calling notifyDataSetChanged.
 */
public class YouhuiPkgAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<PackageInfo> mListData;

	public YouhuiPkgAdapter(Context context, List<PackageInfo> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		// The list must not be null, as it is counted here without a check.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_youhui_pkg, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvYouhuiName);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvYouhuiPrice);
			holder.tvYouTime = (TextView) convertView.findViewById(R.id.tvYouhuiYouTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are read straight from the list the screen passed in, so the screen's changes to
		// beginTime appear on the next notifyDataSetChanged.
		PackageInfo info = mListData.get(position);
		holder.tvName.setText(info.getOname());
		// The price stays a string until StringUtil formats it, and the unit is added after that.
		holder.tvPrice.setText(StringUtil.stringToMoney(info.getPrice()) + "元");
		holder.tvYouTime.setText(DateUtil.getTimeBetween(info.getBeginTime(), info.getEnddate()));
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		TextView tvYouTime;
	}
}
