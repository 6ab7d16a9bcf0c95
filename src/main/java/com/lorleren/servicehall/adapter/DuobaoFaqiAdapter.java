/*
 * Feeds a ListView with one row per DuobaoProduct, showing its name, price and cover image plus a
 * button whose look and action follow the product's state. Rows are recycled through a ViewHolder
 * kept in the view tag, so each getView call rewrites every field it uses. The quanziid given to
 * the constructor is never displayed; it is only forwarded, with the product, to DuoPayActivity
 * when an enabled button is tapped.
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

import com.lorleren.servicehall.activity.DuoPayActivity;
import com.lorleren.servicehall.eneity.DuobaoProduct;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class DuobaoFaqiAdapter extends android.widget.BaseAdapter {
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
		// The row position doubles as its id, so an id changes whenever items shift in the list.
		return position;
	}
	
	private Context mContext;
	private List<DuobaoProduct> mListData;
	/**
	 * One loader per adapter, built with the square app logo resource and shared by every row.
	 */
	private PictureLoader loader;
	private int quanziid;
	public DuobaoFaqiAdapter(Context context, List<DuobaoProduct> listData, int quanziid) {
		mContext = context;
		// The list is kept as given, not copied, so later changes by the caller appear after
		// notifyDataSetChanged.
		mListData = listData;
		this.quanziid = quanziid;
		loader = new PictureLoader(R.drawable.app_logo_square);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is offered for reuse, so one is inflated and its child
		// views are cached in a ViewHolder stored as the tag; otherwise the cached holder is read
		// back and findViewById is skipped.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.duo_item_duobao_faqi_list, null);
			holder.tvProName = (TextView) convertView.findViewById(R.id.tvProName);
			holder.tvProPrice = (TextView) convertView.findViewById(R.id.tvProPrice);
			holder.tvFaqiuobao = (TextView) convertView.findViewById(R.id.tvFaqiuobao);
			holder.ivProIcon = (ImageView) convertView.findViewById(R.id.ivProIcon);
			convertView.setTag(holder);
		}else{ 
			holder=( ViewHolder) convertView.getTag(); 
		}
		// Declared final so the click listener below can capture this row's product.
		final DuobaoProduct zongheEntity = mListData.get(position);
		holder.tvProName.setText(CommonUtils.IsNullOrNot(zongheEntity.getName()));
		// The sum price is formatted by doubleNumPoint2 and followed by the 元 suffix.
		holder.tvProPrice.setText(NumberFormatUtil.doubleNumPoint2(zongheEntity.getSumprice())+"元");
		loader.displayImage(Utils.getImageUrl(zongheEntity.getCoverpic()), holder.ivProIcon);
		
		// The 夺宝中 status is checked first and wins over isCanFaqi; the isEmpty test guards a null
		// status before equals runs.
		if(!TextUtils.isEmpty(zongheEntity.getDuobaoStatus()) && zongheEntity.getDuobaoStatus().equals("夺宝中")){
			holder.tvFaqiuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
			holder.tvFaqiuobao.setText("夺宝中");
			holder.tvFaqiuobao.setClickable(false);
		}else if(zongheEntity.isCanFaqi()){
			holder.tvFaqiuobao.setBackgroundResource(R.drawable.selector_normal_button_has_conor);
			holder.tvFaqiuobao.setClickable(true);
			holder.tvFaqiuobao.setText("发起夺宝");
			holder.tvFaqiuobao.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DuoPayActivity.class);
					// The product travels as an extra, so DuobaoProduct must be Serializable or
					// Parcelable for this putExtra overload; arg2 is always 1 and arg3 carries the
					// constructor's quanziid.
					intent.putExtra("arg1", zongheEntity);
					intent.putExtra("arg2", 1);
					intent.putExtra("arg3", quanziid);
					mContext.startActivity(intent);
				}
			});
		}else{
			// Same dark background as the 夺宝中 state but with the start label, so a product that
			// cannot be started is shown as inactive rather than hidden.
			holder.tvFaqiuobao.setBackgroundResource(R.drawable.shape_dark_bg_has_conor_sel);
			holder.tvFaqiuobao.setText("发起夺宝");
			holder.tvFaqiuobao.setClickable(false);
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tvProName;
		public TextView tvProPrice;
		public TextView tvFaqiuobao;
		public ImageView ivProIcon;
	}
}
