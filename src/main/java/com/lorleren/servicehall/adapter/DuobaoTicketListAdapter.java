/*
 * Shows one list of either duobao tickets or cash coupons, chosen by the constructor that built
 * it; isCashCoupon then decides how getView casts and binds each item. Rows are inflated once and
 * their views kept in a ViewHolder tag for reuse, and each row's check box mirrors the item's own
 * select flag.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.CashCouponInfo;
import com.lorleren.servicehall.eneity.DuoBaoTicket;
import com.youxin.servicehall.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Tickets a payment can use, each row with its name and a check mark for the selected one: duobao
 * tickets on the duobao payment, or cash coupons (with their discount) on the voucher payment.
 * The caller keeps the selection in the items and calls notifyDataSetChanged.
 */
public class DuobaoTicketListAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<?> mListData;
	/** true: the items are CashCouponInfo; false: DuoBaoTicket. */
	private boolean isCashCoupon;
	/**
	 * Always two decimals: a discount of 5 shows as "5.00" and 2.5 as "2.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public DuobaoTicketListAdapter(Context context, List<DuoBaoTicket> listData) {
		mContext = context;
		mListData = listData;
		// The two-argument constructor takes only DuoBaoTicket lists, so the flag is fixed to
		// false here.
		isCashCoupon = false;
	}

	public DuobaoTicketListAdapter(Context context, List<CashCouponInfo> listData, boolean isCashCoupon) {
		mContext = context;
		mListData = listData;
		// The flag must be true for a CashCouponInfo list, because getView casts each item by this
		// flag.
		this.isCashCoupon = isCashCoupon;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return mListData == null ? 0 : mListData.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_duobao_ticket, parent, false);
			holder.tvTicketName = (TextView) convertView.findViewById(R.id.tvTicketName);
			holder.tvTicketDiscount = (TextView) convertView.findViewById(R.id.tvTicketDiscount);
			holder.cbTicketSelect = (CheckBox) convertView.findViewById(R.id.cbTicketSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isCashCoupon) {
			CashCouponInfo coupon = (CashCouponInfo) getItem(position);
			holder.tvTicketName.setText(coupon.getVouchers_name());
			holder.tvTicketDiscount.setText("抵扣" + df.format(coupon.getDiscount()) + "元");
			// Visibility is set in both branches, so a reused row never keeps the other branch's
			// setting.
			holder.tvTicketDiscount.setVisibility(View.VISIBLE);
			holder.cbTicketSelect.setChecked(coupon.isSelect());
		} else {
			DuoBaoTicket ticket = (DuoBaoTicket) getItem(position);
			holder.tvTicketName.setText(ticket.getMall_duobao_quan_name());
			holder.tvTicketDiscount.setVisibility(View.GONE);
			// setChecked only shows the state; the selection lives in the item and is changed by
			// the caller.
			holder.cbTicketSelect.setChecked(ticket.isSelect());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvTicketName;
		TextView tvTicketDiscount;
		CheckBox cbTicketSelect;
	}
}
