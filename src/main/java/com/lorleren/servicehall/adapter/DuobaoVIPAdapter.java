package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.DuoVIPTicket;
import com.lorleren.servicehall.tool.DateUtil;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Grid of the VIP seckill tickets in the welfare box, each with the time it stays valid. The time
 * left counts from each ticket's beginTime, which the screen advances every second.
 */
public class DuobaoVIPAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<DuoVIPTicket> mListData;

	public DuobaoVIPAdapter(Context context, List<DuoVIPTicket> listData) {
		mContext = context;
		mListData = listData;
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
		TextView tvYouTime;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duobao_vip, parent, false);
			tvYouTime = (TextView) convertView.findViewById(R.id.tvVipYouTime);
			convertView.setTag(tvYouTime);
		} else {
			tvYouTime = (TextView) convertView.getTag();
		}
		DuoVIPTicket ticket = mListData.get(position);
		tvYouTime.setText(DateUtil.getTimeBetween(ticket.getBeginTime(), ticket.getEndtime()));
		return convertView;
	}
}
