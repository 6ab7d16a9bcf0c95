/*
 * Adapts a list of WelfareData into ListView rows built from one item layout. Each row's icon,
 * title, expiry text, amount and unit come from the item's datatype field. Rows are recycled
 * through a ViewHolder stored in the view tag, so layout lookups happen only when a row is first
 * inflated.
 */
package com.lorleren.servicehall.mvp.welfaregiftbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.mvp.firstpack.model.WelfareData;
import com.lorleren.servicehall.tool.DateUtil;
import com.youxin.servicehall.R;

import java.util.Date;
import java.util.List;

/**
 * 福利礼盒适配器
 */
public class WelfareBoxAdapter extends BaseAdapter {
	private List<WelfareData> list;
	private Context context;

	/**
	 * Caches the five child views of a row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView iv_ticket_type;
		private TextView tv_ticket_name;
		private TextView tv_ticket_expire;
		private TextView tv_ticket_size;
		private TextView tv_ticket_suffix;
	}

	public WelfareBoxAdapter(Context context, List<WelfareData> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		// A null list produces an empty ListView, not an exception.
		return list == null ? 0 : list.size();
	}

	public WelfareData getItem(int index) {
		return list.get(index);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder is
		// read back from the tag set below.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_welfare_box, null);
			//图标
			holder.iv_ticket_type = (ImageView) convertView
					.findViewById(R.id.iv_ticket_type);
			//卡类型标题
			holder.tv_ticket_name = (TextView) convertView
					.findViewById(R.id.tv_ticket_name);
			//过期日期
			holder.tv_ticket_expire = (TextView) convertView
					.findViewById(R.id.tv_ticket_expire);
			//天数/数量
			holder.tv_ticket_size = (TextView) convertView
					.findViewById(R.id.tv_ticket_size);
			//天/张/次
			holder.tv_ticket_suffix = (TextView) convertView
					.findViewById(R.id.tv_ticket_suffix);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 按数据类型展示不同的券
		WelfareData wd = list.get(position);
		if (wd.getDatatype() == -1) {
			holder.iv_ticket_type
					.setImageResource(R.drawable.bg_shangwangtaocanduobaojuan);
			// The title is the text after the first "天". For example "30天套餐" shows "套餐". If there
			// is no "天", indexOf returns -1, substring(0) runs, and the whole name is shown.
			holder.tv_ticket_name.setText(wd.getOname().substring(wd.getOname().indexOf("天")+1));
			holder.tv_ticket_expire.setText("有效期至："
					+ DateUtil.FORMAT_DATE.format(new Date(wd.getEnddate())));
			holder.tv_ticket_size.setText(wd.getPackagetime() + "");
			holder.tv_ticket_suffix.setText("天");
		} else if (wd.getDatatype() == 0) {
			// 商网多宝卷
			holder.iv_ticket_type
					.setImageResource(R.drawable.bg_shangwangtaocanduobaojuan);
			// Same title trimming as the -1 branch, but using the mall-specific name, end time and
			// package length fields.
			holder.tv_ticket_name.setText(wd.getMall_duobao_quan_name().substring(wd.getMall_duobao_quan_name().indexOf("天") + 1));
			holder.tv_ticket_expire.setText("有效期至："
					+ DateUtil.FORMAT_DATE.format(new Date(wd
							.getMall_duobao_quan_endtime())));
			holder.tv_ticket_size.setText(wd.getMall_duobao_quan_packagetime()
					+ "");
			holder.tv_ticket_suffix.setText("天");
		} else if(wd.getDatatype()==1){
			holder.iv_ticket_type.setImageResource(R.drawable.bg_yiyuanmiaoshajuan);
			holder.tv_ticket_name.setText("VIP秒杀资格券");
			// Types 1, 3 and 4 pass their end value straight to FORMAT_DATE, without wrapping it
			// in new Date as the branches above do.
			holder.tv_ticket_expire.setText("有效期至："+DateUtil.FORMAT_DATE.format(wd.getEndtime()));
			holder.tv_ticket_size.setText("1");
			holder.tv_ticket_suffix.setText("张");
		}else if(wd.getDatatype()==2){
			holder.iv_ticket_type.setImageResource(R.drawable.bg_guaguakajuan);
			holder.tv_ticket_name.setText("刮刮卡券");
			// Scratch cards show a fixed validity text and a count of one, not a date.
			holder.tv_ticket_expire.setText("有效期365天");
			holder.tv_ticket_size.setText("1");
			holder.tv_ticket_suffix.setText("次");
		}else if(wd.getDatatype()==3){
			// Any voucher name containing "16元" gets its own image. All other vouchers share the
			// generic voucher image.
			if(wd.getVouchers_name().contains("16元")) {
				holder.iv_ticket_type.setImageResource(R.drawable.daijinquan_16);
			} else {
				holder.iv_ticket_type.setImageResource(R.drawable.bg_daijinjuan);
			}
			holder.tv_ticket_name.setText(wd.getVouchers_name());
			holder.tv_ticket_expire.setText("有效期至："+DateUtil.FORMAT_DATE.format(wd.getEnd_at()));
			holder.tv_ticket_size.setText("1");
			holder.tv_ticket_suffix.setText("张");
		}else if(wd.getDatatype()==4){
			// The card subtype picks the icon and title. Every type other than 0 or 1 falls
			// through to the third card style.
			if (wd.getType() == 0) {
				// 赠时卡
				holder.iv_ticket_type.setImageResource(R.drawable.bg_zengshika);
				holder.tv_ticket_name.setText("赠时卡");
			} else if (wd.getType() == 1) {
				// 时长卡
				holder.iv_ticket_type.setImageResource(R.drawable.bg_shichangka);
				holder.tv_ticket_name.setText("时长卡");
			} else {
				// 补时卡
				holder.iv_ticket_type.setImageResource(R.drawable.bg_bushika);
				holder.tv_ticket_name.setText("补时卡");
			}
			holder.tv_ticket_expire.setText("有效期至："+DateUtil.FORMAT_DATE.format(wd.getEnd_date()));
			holder.tv_ticket_size.setText(wd.getWifi_datevalue()+"");
			holder.tv_ticket_suffix.setText("小时");
		}
		
		return convertView;
	}

	/**
	 * Left at the base value, so all datatypes share one recyclable layout. This is why getView
	 * must reset every field for each row.
	 */
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
	
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across list reloads.
		return position;
	}
}
