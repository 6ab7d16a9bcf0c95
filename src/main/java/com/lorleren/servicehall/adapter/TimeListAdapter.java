/*
 * Binds PackageInfo packages to grid cells of gold_for_gift_frag_gridview_item, caching each
 * cell's child views in a ViewHolder kept as its tag. The type given at construction selects the
 * color theme: 1 gives a yellow background and icons, any other value a blue background, with blue
 * icons only for 2. Each package's otype chooses which of the wifi and TV icons show. getView then
 * fills in the duration with its unit, the price in yuan and coins, the original price when
 * present, and the two optional tip lines. setDataEntity swaps in a new list and replaces null
 * with an empty one.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class TimeListAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<PackageInfo> mListData;
	/**
	 * 1 selects the yellow theme and any other value the blue background; the icons are set only
	 * for 1 and 2.
	 */
	private int type;

	/**
	 * Replaces the list without notifying the view; call notifyDataSetChanged afterwards to
	 * refresh the grid. A null argument becomes an empty list, so getCount returns 0 instead of
	 * throwing.
	 */
	public void setDataEntity(ArrayList<PackageInfo> listData) {

		if (listData != null) {

			this.mListData = listData;
		} else {
			this.mListData = new ArrayList<PackageInfo>();
		}
	}

	public TimeListAdapter(Context context, List<PackageInfo> listData, int type) {
		super();
		this.mContext = context;
		this.mListData = listData;
		this.type = type;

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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gold_for_gift_frag_gridview_item, null);
			viewHolder.tvPackageTime = (TextView) convertView
					.findViewById(R.id.tvPackageTime);
			viewHolder.tvDayNumUnit = (TextView) convertView
					.findViewById(R.id.tvDayNumUnit);
			viewHolder.tvOPrice = (TextView) convertView
					.findViewById(R.id.tvOPrice);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvPkgDesc = (TextView) convertView
					.findViewById(R.id.tvPkgDesc);
			viewHolder.ivWifiIcon = (ImageView) convertView
					.findViewById(R.id.ivWifiIcon);
			viewHolder.ivTVIcon = (ImageView) convertView.findViewById(R.id.ivTVIcon);
			viewHolder.tvPkgTip = (TextView) convertView.findViewById(R.id.tvPkgTip);
			viewHolder.rlOprice = (RelativeLayout) convertView.findViewById(R.id.rlOprice);
			viewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			viewHolder.tvVipTip = (TextView) convertView.findViewById(R.id.tvVipTip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PackageInfo p = mListData.get(position);
		if (type == 1) {
			viewHolder.llParent
					.setBackgroundResource(R.drawable.selector_buy_package_yellow_bg);
		} else {
			viewHolder.llParent
					.setBackgroundResource(R.drawable.selector_buy_package_blue_bg);
		}
		//套餐类型,PACKAGE_WIFI:上网，PACKAGE_TV:电视，PACKAGE_WIFITV:上网电视
		if (p.getOtype().equals("PACKAGE_WIFI")) {
			// PACKAGE_WIFI shows one icon and hides the TV icon with INVISIBLE, which keeps that
			// icon's space in the layout.
			if(type==1){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.INVISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_wifi_yellow);
			}else if(type==2){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.INVISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_wifi_blue);
			}
		} else if(p.getOtype().equals("PACKAGE_TV")){
			// PACKAGE_TV puts the TV image into the ivWifiIcon slot, so it sits where the wifi
			// icon sits for wifi-only packages.
			if(type==1){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.INVISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_tv_yellow);
			}else if(type==2){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.INVISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_tv_blue);
			}
		}else if(p.getOtype().equals("PACKAGE_WIFITV")){
			// PACKAGE_WIFITV is the one type that shows both icons. An otype other than the three
			// listed leaves both icons as they were.
			if(type==1){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.VISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_wifi_yellow);
				viewHolder.ivTVIcon.setImageResource(R.drawable.buy_package_tv_yellow);
			}else if(type==2){
				viewHolder.ivWifiIcon.setVisibility(View.VISIBLE);
				viewHolder.ivTVIcon.setVisibility(View.VISIBLE);
				viewHolder.ivWifiIcon.setImageResource(R.drawable.buy_package_wifi_blue);
				viewHolder.ivTVIcon.setImageResource(R.drawable.buy_package_tv_blue);
			}
		}
		// Appending an empty string makes the argument a String, so setText never treats the value
		// as a string resource id.
		viewHolder.tvPackageTime.setText(p.getPackagetime() + "");
		// An empty or null unit falls back to 天. A non-empty unit other than Y, M, d, H, m or s
		// leaves the label's previous text in place.
		if (!TextUtils.isEmpty(p.getTimeunit())){
			//时间单位，Y：年，M：月，d：日，H：时，m:分,s:秒
			if (p.getTimeunit().equals("Y")) {
				viewHolder.tvDayNumUnit.setText("年");
			} else if (p.getTimeunit().equals("M")) {
				viewHolder.tvDayNumUnit.setText("月");
			} else if(p.getTimeunit().equals("d")){
				viewHolder.tvDayNumUnit.setText("天");
			}else if(p.getTimeunit().equals("H")){
				viewHolder.tvDayNumUnit.setText("小时");
			}else if(p.getTimeunit().equals("m")){
				viewHolder.tvDayNumUnit.setText("分钟");
			}else if(p.getTimeunit().equals("s")){
				viewHolder.tvDayNumUnit.setText("秒");
			}
		}else {
			viewHolder.tvDayNumUnit.setText("天");
		}
		// The coin amount is the raw price parsed as a double and multiplied by 100, then
		// formatted by stringToMoney; for example, price 12.5 becomes "1250.0" before formatting.
		// Double.parseDouble throws NumberFormatException on an empty or non-numeric price.
		viewHolder.tvPrice.setText("￥"+StringUtil.stringToMoney(p.getPrice())+"元/"
				+StringUtil.stringToMoney(""+Double.parseDouble(p.getPrice())*100)+"金币");
		// When there is no original price, the whole rlOprice block is hidden, not only its text.
		if(!TextUtils.isEmpty(p.getOprice())){
			viewHolder.rlOprice.setVisibility(View.VISIBLE);
			viewHolder.tvOPrice.setText("原价："+"￥"+StringUtil.stringToMoney(p.getOprice())+"元");
		}else{
			viewHolder.rlOprice.setVisibility(View.GONE);
		}
		viewHolder.tvPkgDesc.setText(p.getOname());
		String duobaotip = p.getDuobaotip();
		String sendVipMiaosha = p.getSendVipMiaosha();
		if(!TextUtils.isEmpty(p.getDuobaotip())){
			viewHolder.tvPkgTip.setText(CommonUtils.IsNullOrNot(duobaotip));
			viewHolder.tvPkgTip.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the tip's space, so the cell layout does not shift
			// between packages with and without tips.
			viewHolder.tvPkgTip.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(sendVipMiaosha)){
			viewHolder.tvVipTip.setText(CommonUtils.IsNullOrNot(sendVipMiaosha));
			viewHolder.tvVipTip.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvVipTip.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds the cell's child views, found once when the cell is inflated.
	 */
	public static class ViewHolder {
		public TextView tvPackageTime, tvDayNumUnit, tvOPrice, tvPrice,tvPkgDesc,tvPkgTip,tvVipTip;
		public ImageView ivWifiIcon, ivTVIcon;
		public RelativeLayout rlOprice;
		public LinearLayout llParent;
	}
}
