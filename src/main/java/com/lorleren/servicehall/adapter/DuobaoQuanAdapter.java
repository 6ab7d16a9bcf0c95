/*
 * Lists a user's exchange tickets followed by a number of placeholder rows that show only a
 * scratch-card image. getCount adds cardNum to the ticket count, and getView decides per position
 * which kind of row to show, so both kinds share one layout and one ViewHolder. A real ticket row
 * shows a type label and icons chosen by the key prefix, the package length with its unit, the
 * ticket number, and the remaining time from DateUtil.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.DateUtil;
import com.youxin.servicehall.R;

import java.util.List;

public class DuobaoQuanAdapter extends android.widget.BaseAdapter {
	
	private Context mContext;
	private List<DuoBaoTicket> mListData;
	/**
	 * Number of scratch-card rows appended after the tickets, fixed at construction.
	 */
	private int cardNum;

	public DuobaoQuanAdapter(Context context, List<DuoBaoTicket> listData, int cardNum) {
		mContext = context;
		mListData = listData;
		this.cardNum = cardNum;
	}

	@Override
	public int getCount() {
		// Example: 2 tickets and cardNum 3 give 5 rows, positions 0 and 1 being tickets and 2 to 4
		// scratch cards.
		return mListData.size() + cardNum;
	}

	@Override
	public Object getItem(int position) {
		// Valid only below the ticket count; a scratch-card position would make List.get throw
		// IndexOutOfBoundsException, which is why getView checks the range before calling it.
		return mListData.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views cached; both row kinds use this same layout.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duobao_quan, null);
			holder.tvYouTime = (TextView) convertView.findViewById(R.id.tvYouTime);
			holder.tvPackageTime = (TextView) convertView.findViewById(R.id.tvPackageTime);
			holder.tvDayNumUnit = (TextView) convertView.findViewById(R.id.tvDayNumUnit);
			holder.tvQuanma = (TextView) convertView.findViewById(R.id.tvQuanma);
			holder.tvQuanType = (TextView) convertView.findViewById(R.id.tvQuanType);
			holder.ivTVIcon = (ImageView) convertView.findViewById(R.id.ivTVIcon);
			holder.ivWifiIcon = (ImageView) convertView.findViewById(R.id.ivWifiIcon);
			holder.iv_guagua_icon = (ImageView) convertView.findViewById(R.id.iv_guagua_icon);
			holder.ll_ticket = (LinearLayout) convertView.findViewById(R.id.ll_ticket);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//刮刮乐状态
		if(position >= mListData.size()){
			// Positions at or past the ticket count are scratch-card rows, and the ticket block is
			// set GONE so it takes no space.
			holder.iv_guagua_icon.setVisibility(View.VISIBLE);
			holder.ll_ticket.setVisibility(View.GONE);
		}else{
			// Both branches set both visibilities, since a recycled row may last have shown the
			// other kind.
			holder.iv_guagua_icon.setVisibility(View.GONE);
			holder.ll_ticket.setVisibility(View.VISIBLE);
			DuoBaoTicket ticket = (DuoBaoTicket) getItem(position);
			String type = CommonUtils.IsNullOrNot(ticket.getMall_duobao_quan_key());
			// Keys starting wifi_tv_ get both icons, tv_ gets only the TV icon, and any other key,
			// an empty one included, gets only the internet icon and label. INVISIBLE keeps the
			// hidden icon's space, unlike GONE.
			if(type.startsWith("wifi_tv_")){
				holder.ivWifiIcon.setVisibility(View.VISIBLE);
				holder.ivTVIcon.setVisibility(View.VISIBLE);
				holder.tvQuanType.setText("上网电视套餐夺宝兑换券");
			}else if(type.startsWith("tv_")){
				holder.ivWifiIcon.setVisibility(View.INVISIBLE);
				holder.ivTVIcon.setVisibility(View.VISIBLE);
				holder.tvQuanType.setText("电视套餐夺宝兑换券");
			}else{
				holder.ivWifiIcon.setVisibility(View.VISIBLE);
				holder.ivTVIcon.setVisibility(View.INVISIBLE);
				holder.tvQuanType.setText("上网套餐夺宝兑换券");
			}
			holder.tvPackageTime.setText(""+ticket.getMall_duobao_quan_packagetime());
			String unit = CommonUtils.IsNullOrNot(ticket.getMall_duobao_quan_timeunit());
			// Codes are case-sensitive: M is month and m minute, with Y year, d day, H hour and s
			// second. An empty code shows 天; a non-empty code not listed sets nothing, leaving
			// whatever unit text the row view already held.
			if(!TextUtils.isEmpty(unit)){
				if(unit.equals("Y")){
					holder.tvDayNumUnit.setText("年");
				}else if(unit.equals("M")){
					holder.tvDayNumUnit.setText("月");
				}else if(unit.equals("d")){
					holder.tvDayNumUnit.setText("天");
				}else if(unit.equals("H")){
					holder.tvDayNumUnit.setText("小时");
				}else if(unit.equals("m")){
					holder.tvDayNumUnit.setText("分钟");
				}else if(unit.equals("s")){
					holder.tvDayNumUnit.setText("秒");
				}
			}else{
				holder.tvDayNumUnit.setText("天");
			}
			holder.tvQuanma.setText("券码："+CommonUtils.IsNullOrNot(ticket.getMall_duobao_quan_no()));
			// Remaining time is computed by DateUtil.getTimeBetween from the ticket's begin time
			// and its end time.
			holder.tvYouTime.setText(DateUtil.getTimeBetween(ticket.getBeginTime(), ticket.getMall_duobao_quan_endtime()));
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvYouTime;
		public TextView tvPackageTime;
		public TextView tvDayNumUnit;
		public TextView tvQuanma;
		public TextView tvQuanType;
		public ImageView ivTVIcon,ivWifiIcon;
		public ImageView iv_guagua_icon;
		public LinearLayout ll_ticket;
	}
}
