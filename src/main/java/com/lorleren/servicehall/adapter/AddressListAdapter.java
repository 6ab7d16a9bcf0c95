/*
 * Renders the user's shipping addresses and hands row actions to the owning screen through a
 * Handler instead of acting on them. Each row shows the receiver with the phone number, the
 * locality joined to the street address, and a default-address toggle. Delete, edit and
 * set-default taps post messages with what codes 1000, 1001 and 1002, with arg1 set to the row
 * position. The owner must resolve that position against the same list, which the adapter holds by
 * reference.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.UserAddress;
import com.lorleren.servicehall.tool.CommonUtils;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * 收货地址列表 适配器
 * 
 */
public class AddressListAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<UserAddress> mListData;
	/**
	 * Gets every row-action message; it must not be null, or any tap throws.
	 */
	private Handler handler;

	public AddressListAdapter(Context context, List<UserAddress> listData,Handler handler) {
		this.mContext = context;
		this.mListData = listData;
		this.handler=handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address_list, null);
			viewHolder.tvUserAndName = (TextView) convertView
					.findViewById(R.id.tvUserAndName);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			viewHolder.tvDeleteAddress = (TextView) convertView
					.findViewById(R.id.tvDeleteAddress);
			viewHolder.tvEditAddress = (TextView) convertView
					.findViewById(R.id.tvEditAddress);
			viewHolder.tvDefault = (TextView) convertView
					.findViewById(R.id.tvDefault);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserAddress mAddress = mListData.get(position);
		// Each part is passed through CommonUtils.IsNullOrNot before joining. The locality and
		// street are put together with no separator.
		viewHolder.tvAddress.setText(CommonUtils.IsNullOrNot(mAddress.getReceivelocality())+CommonUtils.IsNullOrNot(mAddress.getReceiveaddress()));
		viewHolder.tvUserAndName.setText(CommonUtils.IsNullOrNot(mAddress.getReceiveuser())+"   "+CommonUtils.IsNullOrNot(mAddress.getReceivephone()));
		
		// The default address shows the selected icon with "默认地址"; every other row shows the
		// unselected icon with "设为默认地址", inviting a tap.
		if(mAddress.isIsdefault()){
			viewHolder.tvDefault.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bg_xuanzhongshouhuodizhi, 0, 0, 0);
			viewHolder.tvDefault.setText("默认地址");
		}else{
			viewHolder.tvDefault.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bg_weixuanzhongshouhuodizhi, 0, 0, 0);
			viewHolder.tvDefault.setText("设为默认地址");
		}
		
		// Listeners are set again on every getView call, so a recycled row always reports its
		// current position rather than the position it was first built for.
		viewHolder.tvDeleteAddress.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Message msDelete=new Message();
                msDelete.what=1000;
                msDelete.arg1=position;
                handler.sendMessage(msDelete);
            }
        });
		
		viewHolder.tvEditAddress.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Message msEdit=new Message();
                msEdit.what=1001;
                msEdit.arg1=position;
                handler.sendMessage(msEdit);
            }
        });
		
		viewHolder.tvDefault.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The item is read again at tap time, so tapping the row that is already default
            	// sends nothing; only a non-default row posts 1002.
            	UserAddress useraddr=mListData.get(position);
            	if(!useraddr.isIsdefault()){
	                Message msEdit=new Message();
	                msEdit.what=1002;
	                msEdit.arg1=position;
	                handler.sendMessage(msEdit);
            	}
            }
        });
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView tvUserAndName;// 收货人
		public TextView tvAddress;// 收货地址
		public TextView tvDeleteAddress;// 删除
		public TextView tvEditAddress;// 编辑
		public TextView tvDefault;// 设为默认地址
	}
}
