/*
 * Binds finished Duobao rounds to history rows showing the winner's name, product price, the done
 * count, the formatted end time and the product cover. It uses the ViewHolder pattern, inflating a
 * row only when none is offered for reuse. Each entry needs a non-null product, since price and
 * cover are read through getProduct() without a check.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class DuobaoHistoryAdapter extends android.widget.BaseAdapter {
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
		// Position is used as the id, so ids are not stable across data changes.
		return position;
	}
	
	private Context mContext;
	private List<Duobao> mListData;
	private PictureLoader loader;
	/**
	 * Pattern gives year.month.day, two spaces, then 24-hour hours and minutes; one instance is
	 * reused for every row.
	 */
	private SimpleDateFormat sdf1;
	public DuobaoHistoryAdapter(Context context, List<Duobao> listData) {
		mContext = context;
		mListData = listData;
		loader = new PictureLoader(R.drawable.app_logo_square);
		sdf1 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and cache child views only for a fresh row; a recycled row returns its holder
		// from the tag.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.duo_item_duobao_history_list, null);
			holder.tvWinner = (TextView) convertView.findViewById(R.id.tvWinner);
			holder.tvProPrice = (TextView) convertView.findViewById(R.id.tvProPrice);
			holder.tvRenci = (TextView) convertView.findViewById(R.id.tvRenci);
			holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
			holder.ivProIcon = (ImageView) convertView.findViewById(R.id.ivProIcon);
			convertView.setTag(holder);
		}else{ 
			holder=( ViewHolder) convertView.getTag(); 
		}
		Duobao entity = mListData.get(position);
		holder.tvWinner.setText(CommonUtils.IsNullOrNot(entity.getPrizetruename()));
		// Price comes from the nested product, formatted by doubleNumPoint2 with no suffix.
		holder.tvProPrice.setText(NumberFormatUtil.doubleNumPoint2(entity.getProduct().getSumprice()));
		holder.tvRenci.setText("总需人次："+entity.getDone());
		// getPrizetime() goes to SimpleDateFormat.format, which accepts a Date or a millisecond
		// Number and throws IllegalArgumentException for anything else, null included.
		holder.tvEndTime.setText("结束时间："+sdf1.format(entity.getPrizetime()));
		loader.displayImage(Utils.getImageUrl(entity.getProduct().getCoverpic()), holder.ivProIcon);
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tvWinner;
		public TextView tvProPrice;
		public TextView tvRenci;
		public TextView tvEndTime;
		public ImageView ivProIcon;
	}
}
