/*
 * Renders a user's participation records: product name and picture, join time, round number, entry
 * count, a status label, a prize-claim button and a lucky-code link. Raw status strings on each
 * DuobaoRecord are mapped to display text and colour, and the claim status also decides which
 * activity a tap opens and which extra it carries. Rows are recycled through a ViewHolder, so each
 * bind resets the text, colour and visibility it touches and attaches fresh listeners that capture
 * the current record.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.activity.DuobaoLingAddressActivity;
import com.lorleren.servicehall.activity.DuobaoLingResultActivity;
import com.lorleren.servicehall.activity.DuobaoLuckMaActivity;
import com.lorleren.servicehall.eneity.DuobaoRecord;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class DuobaoRecordAdapter extends android.widget.BaseAdapter {
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mListData.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private Context mContext;
	private List<DuobaoRecord> mListData;
	private PictureLoader loader;
	/**
	 * Formats times as year.month.day, two spaces, then 24-hour hours and minutes; one instance
	 * serves all rows.
	 */
	private SimpleDateFormat sdf1;
	
	public DuobaoRecordAdapter(Context context, List<DuobaoRecord> listData) {
		mContext = context;
		mListData = listData;
		// PictureLoader built with the square app logo resource and shared by every row.
		loader = new PictureLoader(R.drawable.app_logo_square);
		sdf1 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its eight child views cached in the tag; a reused row skips
		// the lookups.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.duo_item_duobao_record_list, null);
			holder.tvProName = (TextView) convertView.findViewById(R.id.tvProName);
			holder.tvCanyuDay = (TextView) convertView.findViewById(R.id.tvCanyuDay);
			holder.tvDuobaoQi = (TextView) convertView.findViewById(R.id.tvDuobaoQi);
			holder.tvDuobaoStatus = (TextView) convertView.findViewById(R.id.tvDuobaoStatus);
			holder.tvCanyuCi = (TextView) convertView.findViewById(R.id.tvCanyuCi);
			holder.tvSeeLuckMa = (TextView) convertView.findViewById(R.id.tvSeeLuckMa);
			holder.ivProIcon = (ImageView) convertView.findViewById(R.id.ivProIcon);
			holder.tvLingjiang = (TextView) convertView.findViewById(R.id.tvLingjiang);
			convertView.setTag(holder);
		}else{ 
			holder=( ViewHolder) convertView.getTag(); 
		}
		// Final so the listeners below capture this row's record rather than a later one.
		final DuobaoRecord record = mListData.get(position);
		holder.tvProName.setText(CommonUtils.IsNullOrNot(record.getName()));
		// getTime() goes to SimpleDateFormat.format, which accepts a Date or a millisecond Number
		// and throws IllegalArgumentException otherwise.
		holder.tvCanyuDay.setText("参与时间："+sdf1.format(record.getTime()));
		holder.tvDuobaoQi.setText("第"+record.getDuobaoid()+"期");
		holder.tvCanyuCi.setText("参与次数："+record.getCount()+"人次");
		
		String status = CommonUtils.IsNullOrNot(record.getStatus());//三种状态（进行中，已结束，已失效）
		// 进行中 is shown red with trailing dots, 已结束 is relabelled 已成功, 已失效 keeps its text, and any
		// other value reads 未知. Every branch sets a colour because a recycled row keeps the
		// previous one.
		if(status.equals("进行中")){
			holder.tvDuobaoStatus.setText("进行中...");
			holder.tvDuobaoStatus.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(status.equals("已结束")){
			holder.tvDuobaoStatus.setText("已成功");
			holder.tvDuobaoStatus.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
		}else if(status.equals("已失效")){
			holder.tvDuobaoStatus.setText("已失效");
			holder.tvDuobaoStatus.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
		}else{
			holder.tvDuobaoStatus.setText("未知");
			holder.tvDuobaoStatus.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
		}
		
		
		
		loader.displayImage(Utils.getImageUrl(record.getPic()), holder.ivProIcon);
		// Final so the claim listener can test the same string later.
		final String lingjiang = record.getReceivestatus();//领奖的状态:未领奖，已领奖，已过期
		// No claim status means no claim button at all.
		if(TextUtils.isEmpty(lingjiang)){
			holder.tvLingjiang.setVisibility(View.GONE);
		}else{
			holder.tvLingjiang.setVisibility(View.VISIBLE);
			// 未领奖 shows 去领奖, 已领奖 shows 已发货 and 已过期 keeps its text; any other value hides the
			// button, though the listener below is still attached.
			if(lingjiang.equals("未领奖")){
				holder.tvLingjiang.setText("去领奖");
			}else if(lingjiang.equals("已过期")){
				holder.tvLingjiang.setText("已过期");
			}else if(lingjiang.equals("已领奖")){
				holder.tvLingjiang.setText("已发货");
			}else{
				holder.tvLingjiang.setVisibility(View.GONE);
			}
			// The tap re-checks the same string: 未领奖 opens DuobaoLingAddressActivity with the
			// round id as arg1, while 已过期 and 已领奖 both open DuobaoLingResultActivity with arg1 set
			// to 2 and 1. An unmatched value does nothing.
			holder.tvLingjiang.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(lingjiang.equals("未领奖")){
						mContext.startActivity(new Intent(mContext,DuobaoLingAddressActivity.class).putExtra("arg1", record.getDuobaoid()));
					}else if(lingjiang.equals("已过期")){
						mContext.startActivity(new Intent(mContext,DuobaoLingResultActivity.class).putExtra("arg1", 2));
					}else if(lingjiang.equals("已领奖")){
						mContext.startActivity(new Intent(mContext,DuobaoLingResultActivity.class).putExtra("arg1", 1));
					}
				}
				
			});
		}
		
		// Bound on every row, but a tap opens DuobaoLuckMaActivity, passing the prize number as
		// arg1, only when that number is non-empty; otherwise the tap does nothing.
		holder.tvSeeLuckMa.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(record.getPrizeNum())){
					Intent intent = new Intent(mContext,DuobaoLuckMaActivity.class);
					intent.putExtra("arg1", record.getPrizeNum());
					mContext.startActivity(intent);
				}
			}});
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tvProName;
		public TextView tvCanyuDay;
		public TextView tvDuobaoQi;
		public TextView tvDuobaoStatus;
		public TextView tvCanyuCi;
		public TextView tvSeeLuckMa;
		public TextView tvLingjiang;
		public ImageView ivProIcon;
	}
}
