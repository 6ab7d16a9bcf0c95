/*
 * Shows purchase records in a ListView, one row per BuyRecord, giving the points count, the amount
 * paid, a description and the order time. Rows are recycled through a ViewHolder stored in each
 * view's tag, and a single date formatter is shared by every row.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.BuyRecord;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyRecordAdapter extends BaseAdapter {

    private String TAG = "ClosedOrderListAdapter";

    private Context mContext;
    private List<BuyRecord> mListData;
    private SimpleDateFormat sdf;

    public BuyRecordAdapter(Context context, List<BuyRecord> mListData) {
        this.mContext = context;
        this.mListData = mListData;
        // Built once per adapter and reused for every row; getView runs on the UI thread, so no
        // two rows use it at the same time.
        sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
    }

    /**
     * A null argument becomes an empty list, and the caller must call notifyDataSetChanged itself
     * to redraw.
     */
    public void setDataEntity(ArrayList<BuyRecord> data) {
        if (data != null) {
            mListData = data;
        } else {
            mListData = new ArrayList<>();
        }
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
        ViewHolder holder = null;

        // Only a new row is inflated and wired up; a recycled row reads its views back from the
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_buy_record, null);
            holder.tvBuyGoldNum = (TextView) convertView.findViewById(R.id.tvBuyGoldNum);
            holder.tvBuyPayNum = (TextView) convertView.findViewById(R.id.tvBuyPayNum);
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tvOrderDate);
            holder.tvBuyDescription = (TextView) convertView.findViewById(R.id.tvBuyDescription);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuyRecord info = mListData.get(position);
        holder.tvBuyGoldNum.setText(info.getPoints()+"个");
        // paymoney must parse as a double; "%.2f" rounds it to two places, so "12.5" shows as
        // "12.50", using the default locale's decimal separator.
        holder.tvBuyPayNum.setText(String.format("%.2f", Double.parseDouble(info.getPaymoney()))+"元");
        holder.tvBuyDescription.setText(info.getDescription());
        // createddate must be a string of epoch milliseconds; SimpleDateFormat.format takes the
        // Long as a Number and renders it in the device time zone.
        holder.tvOrderDate.setText(sdf.format(Long.parseLong(info.getCreateddate())));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvBuyGoldNum;
        public TextView tvBuyPayNum;
        public TextView tvOrderDate;
        public TextView tvBuyDescription;
    }
}
