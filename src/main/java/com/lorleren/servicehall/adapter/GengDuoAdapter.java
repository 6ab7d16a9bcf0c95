/*
 * Binds each module group cell to its name and to a red badge for the count from getShowRedIcon.
 * Cells are inflated once and reused through a ViewHolder tag. Every bind sets the badge's
 * visibility again, so a reused cell never keeps a previous module's badge.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.GengDuoInfo;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Grid of the user centre's module groups: each cell is a module's name, with a red count of its
 * new messages when it has any (shown as "99+" from 100 on).
 */
public class GengDuoAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<GengDuoInfo> mListData;

	public GengDuoAdapter(Context context, List<GengDuoInfo> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public GengDuoInfo getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_geng_duo, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvGengDuoName);
			holder.tvRedNum = (TextView) convertView.findViewById(R.id.tvGengDuoRedNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GengDuoInfo info = getItem(position);
		holder.tvName.setText(info.getModuleName());
		int num = info.getShowRedIcon();
		// A count of zero or less hides the badge.
		if (num <= 0) {
			holder.tvRedNum.setVisibility(View.GONE);
		} else {
			holder.tvRedNum.setVisibility(View.VISIBLE);
			// For example, 7 shows "7", 99 shows "99", and 100 or more shows "99+".
			holder.tvRedNum.setText(num < 100 ? String.valueOf(num) : "99+");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvRedNum;
	}
}
