/*
 * Binds a list of PackageInfo packages to rows of the item_buy_time layout. Each row's child views
 * are reused through a ViewHolder stored as the row's tag. getView fills in the holder, then runs
 * a series of independent checks in a fixed order: group id 3011 gets green styling, names
 * containing 送 and the monthly package names adjust the badge, and names containing 随心套餐 replace
 * the price texts with fixed strings. Later checks overwrite what earlier ones set, so their order
 * decides the final look of a row. The flags haveNewbie and isChangeFreeStyleDay, given at
 * construction, only change which styling branches apply.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.StringUtil;
import com.youxin.servicehall.R;

import java.util.List;

public class TimeAdapter extends android.widget.BaseAdapter{

	private Context mContext;
	private List<PackageInfo> mListData;
	/**
	 * haveNewbie chooses between the two branches for the monthly package. isChangeFreeStyleDay
	 * excludes 月上网套餐 from that styling and turns on the extra styling for 随心套餐 rows.
	 */
	private boolean haveNewbie, isChangeFreeStyleDay;
	
	/**
	 * Same as the four-argument constructor with isChangeFreeStyleDay set to false.
	 */
	public TimeAdapter(Context context, List<PackageInfo> listData, boolean haveNewbie) {
		super();
		this.mContext = context;
		// The caller's list is stored as passed, so changes the caller makes to it show up here
		// after the adapter is notified.
		this.mListData = listData;
		this.haveNewbie = haveNewbie;
		this.isChangeFreeStyleDay = false;
	}
	
	public TimeAdapter(Context context, List<PackageInfo> listData, boolean haveNewbie,boolean isChangeFreeStyleDay) {
		super();
		this.mContext = context;
		this.mListData = listData;
		this.haveNewbie = haveNewbie;
		this.isChangeFreeStyleDay = isChangeFreeStyleDay;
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
		// The row position doubles as the id, so ids change whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated with
		// attachToRoot false and its child views are cached in a ViewHolder tag; otherwise the
		// cached holder is reused and findViewById is skipped.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_time, parent, false);
			viewHolder.tvPkgDesc = (TextView) convertView.findViewById(R.id.tv_buy_time_desc);
			viewHolder.tvOPrice = (TextView) convertView.findViewById(R.id.tv_buy_time_OPrice);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_buy_time_price);
			viewHolder.tvPkgTip = (TextView) convertView.findViewById(R.id.tvPkgTip);
			viewHolder.tvVipTip = (TextView) convertView.findViewById(R.id.tvVipTip);
			viewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			viewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_buy_time_parent);
			viewHolder.iv_buy_time_recommend = (ImageView) convertView.findViewById(R.id.iv_buy_time_recommend);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The strike-through is set on every bind, not only on inflation, because the 随心套餐 branch
		// below clears the paint flags and a recycled row must get the strike-through back.
		viewHolder.tvOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	    viewHolder.tvOPrice.getPaint().setAntiAlias(true);
		final PackageInfo p = mListData.get(position);
		// Group id 3011 shows the bg_xinshou badge and turns the border and the three price texts
		// green.
		if("3011".equals(p.getGroupid())){
			viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
			viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.bg_xinshou);
			viewHolder.rlParent.setBackgroundResource(R.drawable.shape_greenline_green_bg);
			viewHolder.tvPkgDesc.setTextColor(mContext.getResources().getColor(R.color.comm_green));
			viewHolder.tvOPrice.setTextColor(mContext.getResources().getColor(R.color.comm_green));
			viewHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.comm_green));
		}
		// Names containing 送 hide the badge and color only the description orange; a later check
		// in this method may make the badge visible again.
		if(p.getOname().contains("送")){
			viewHolder.iv_buy_time_recommend.setVisibility(View.GONE);
			viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.bg_tuijian);
			viewHolder.tvPkgDesc.setTextColor(mContext.getResources().getColor(R.color.orange));
		}
		// && binds tighter than ||, so 30天上网套餐 matches whatever isChangeFreeStyleDay is, while
		// 月上网套餐 matches only when isChangeFreeStyleDay is false.
		if("30天上网套餐".equals(p.getOname()) || "月上网套餐".equals(p.getOname()) && !isChangeFreeStyleDay){
			// Both branches show the bg_tuijian badge. Without haveNewbie the row also gets the
			// bg_goumaijinbikuang border and comm_color on all five texts.
			if(haveNewbie){
				// 推荐
				viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
				viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.bg_tuijian);
			}else{
				// 推荐
				viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
				viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.bg_tuijian);
				
				viewHolder.rlParent.setBackgroundResource(R.drawable.bg_goumaijinbikuang);
				viewHolder.tvPkgDesc.setTextColor(mContext.getResources().getColor(R.color.comm_color));
				viewHolder.tvOPrice.setTextColor(mContext.getResources().getColor(R.color.comm_color));
				viewHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.comm_color));
				viewHolder.tvVipTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
				viewHolder.tvPkgTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
			}
		}
		// 随心套餐 rows use fixed texts instead of the package's own prices and tips. setFlags(0)
		// removes the strike-through so the daily rate reads as plain text.
		if(p.getOname().contains("随心套餐")){
			viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
			viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
			viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.icon_huobao);
			viewHolder.tvPkgDesc.setText("随心套餐");
			viewHolder.tvOPrice.setText("￥ 1.5元/天");
			viewHolder.tvPrice.setText("购买8天以上1.2元/天");
			viewHolder.tvOPrice.getPaint().setFlags(0);
			viewHolder.tvOPrice.getPaint().setAntiAlias(true);
		}else {
			// The label shows the formatted price in yuan and the same amount in coins at 100
			// coins per yuan, with the int cast truncating the fraction; if stringToMoney yields
			// 9.90 the label reads ￥9.90元/990金币.
			viewHolder.tvPrice.setText("￥"+StringUtil.stringToMoney(p.getPrice())+"元/"
					+(int)(Double.parseDouble((StringUtil.stringToMoney(p.getPrice())))*100)+"金币");
			viewHolder.tvOPrice.setText("原价："+"￥"+StringUtil.stringToMoney(p.getOprice())+"元");
			viewHolder.tvPkgDesc.setText(p.getOname());
			String duobaotip = p.getDuobaotip();
			String sendVipMiaosha = p.getSendVipMiaosha();
			// Each tip line is shown only when its text is non-empty; otherwise GONE removes it
			// from the row's layout.
			if(!TextUtils.isEmpty(p.getDuobaotip())){
				viewHolder.tvPkgTip.setText(CommonUtils.IsNullOrNot(duobaotip));
				viewHolder.tvPkgTip.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvPkgTip.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(sendVipMiaosha)){
				viewHolder.tvVipTip.setText(CommonUtils.IsNullOrNot(sendVipMiaosha));
				viewHolder.tvVipTip.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvVipTip.setVisibility(View.GONE);
			}
		}
		// With isChangeFreeStyleDay set, 随心套餐 rows additionally get the bg_goumaijinbikuang border
		// and comm_color on all five texts, on top of the fixed texts set above.
		if(isChangeFreeStyleDay && p.getOname().contains("随心套餐")){
			viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
			viewHolder.iv_buy_time_recommend.setVisibility(View.VISIBLE);
			viewHolder.iv_buy_time_recommend.setBackgroundResource(R.drawable.icon_huobao);
			viewHolder.rlParent.setBackgroundResource(R.drawable.bg_goumaijinbikuang);
			viewHolder.tvPkgDesc.setTextColor(mContext.getResources().getColor(R.color.comm_color));
			viewHolder.tvOPrice.setTextColor(mContext.getResources().getColor(R.color.comm_color));
			viewHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.comm_color));
			viewHolder.tvVipTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
			viewHolder.tvPkgTip.setTextColor(mContext.getResources().getColor(R.color.comm_color));
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder{
		public TextView tvPkgDesc,tvOPrice,tvPrice,tvPkgTip,tvVipTip;
		public LinearLayout llParent;
		public RelativeLayout rlParent;
		public ImageView iv_buy_time_recommend; 
	}
}
