/*
 * Shows rounds still open, each with title, price, how many have joined, how many are needed, how
 * many remain and a progress bar of the joined share. Rows are recycled through a ViewHolder
 * cached in the view tag, so each bind overwrites every field. The remaining count and the
 * percentage are derived here from getDone() and getSum() rather than read from the entity.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.Duobao;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class DuobaoIngAdapter extends android.widget.BaseAdapter {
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
		// Position stands in for the id, so ids move when the list changes.
		return position;
	}
	
	private Context mContext;
	private List<Duobao> mListData;
	private PictureLoader loader;
	
	public DuobaoIngAdapter(Context context, List<Duobao> listData) {
		mContext = context;
		mListData = listData;
		loader = new PictureLoader(R.drawable.app_logo_square);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its seven child views looked up; a reused row
		// supplies its holder from the tag.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.duo_item_duobao_ing_list, null);
			holder.tvBaoTitle = (TextView) convertView.findViewById(R.id.tvBaoTitle);
			holder.tvBaoPrice = (TextView) convertView.findViewById(R.id.tvBaoPrice);
			holder.tvYiCanyu = (TextView) convertView.findViewById(R.id.tvYiCanyu);
			holder.tvXuCanyu = (TextView) convertView.findViewById(R.id.tvXuCanyu);
			holder.tvYuCanyu = (TextView) convertView.findViewById(R.id.tvYuCanyu);
			holder.ivBaoIcon = (ImageView) convertView.findViewById(R.id.ivBaoIcon);
			holder.pbCanyuPercent = (ProgressBar) convertView.findViewById(R.id.pbCanyuPercent);
			convertView.setTag(holder);
		}else{ 
			holder=( ViewHolder) convertView.getTag(); 
		}
		Duobao bao = mListData.get(position);
		holder.tvBaoTitle.setText(CommonUtils.IsNullOrNot(bao.getProduct().getName()));
		holder.tvBaoPrice.setText(NumberFormatUtil.doubleNumPoint2(bao.getProduct().getSumprice())+"元");
		// Concatenating with an empty string turns the int into text; passing the int straight to
		// setText would be read as a string resource id.
		holder.tvYiCanyu.setText(""+bao.getDone());
		holder.tvXuCanyu.setText(""+bao.getSum());
		// Remaining equals needed minus joined, clamped at zero for display: sum 120 and done 130
		// give -10, shown as 0.
		int yu = bao.getSum() - bao.getDone();
		holder.tvYuCanyu.setText((yu<0? 0 : yu)+"");
		loader.displayImage(Utils.getImageUrl(bao.getProduct().getCoverpic()), holder.ivBaoIcon);
		int percent = 0;
		// Integer math, multiplying before dividing: done 30 and sum 120 give 3000/120 = 25; done
		// 1 and sum 3 give 33. getSum() must be non-zero or the division throws
		// ArithmeticException; a value above the bar's max is clamped by ProgressBar.
		percent = bao.getDone()*100/bao.getSum();
		holder.pbCanyuPercent.setProgress(percent);
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tvBaoTitle;
		public TextView tvBaoPrice;
		public TextView tvYiCanyu;
		public TextView tvXuCanyu;
		public TextView tvYuCanyu;
		public ImageView ivBaoIcon;
		public ProgressBar pbCanyuPercent;
	}
}
