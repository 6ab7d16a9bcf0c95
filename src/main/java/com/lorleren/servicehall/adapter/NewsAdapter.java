/*
 * Binds each message to an unread dot, its title, a formatted send time and its content. Rows are
 * inflated once and their views held in a ViewHolder tag. Each bind resets the dot and all three
 * texts, so reused rows carry nothing over.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.NewsInfo;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of the message centre: title, send time and content of each message, with a dot on the
 * ones still UNREADED.
 */
public class NewsAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<NewsInfo> mListData;
	/**
	 * Month and day are shown without leading zeros, and hours in 24-hour form with two digits.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d HH:mm");

	public NewsAdapter(Context context, List<NewsInfo> listData) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
			holder.vUnread = convertView.findViewById(R.id.vNewsUnread);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvNewsItemTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvNewsItemTime);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvNewsItemContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsInfo info = mListData.get(position);
		// INVISIBLE rather than GONE keeps the dot's space, so titles line up whether a message is
		// read or not.
		holder.vUnread.setVisibility("UNREADED".equals(info.getOstaus()) ? View.VISIBLE : View.INVISIBLE);
		holder.tvTitle.setText(info.getOtitle());
		// sendtime is a string of epoch milliseconds; Long.valueOf throws NumberFormatException if
		// it is not a number, and the time is shown in the device's default time zone.
		holder.tvTime.setText(df.format(Long.valueOf(info.getSendtime())));
		holder.tvContent.setText(info.getOcontent());
		return convertView;
	}

	static class ViewHolder {
		View vUnread;
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;
	}
}
