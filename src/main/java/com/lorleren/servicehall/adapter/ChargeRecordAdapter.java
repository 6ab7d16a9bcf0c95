/*
 * Fills a ListView with account bill entries, one row per ChargeRecord, each showing a
 * description, an amount, a creation time and an icon chosen by whether money went in or out. Rows
 * are recycled through a ViewHolder in the view's tag, so every visual property that varies
 * between records has to be set again on each bind.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.ChargeRecord;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {

    private String TAG = "ClosedOrderListAdapter";

    private Context mContext;
    private List<ChargeRecord> mListData;
    private SimpleDateFormat sdf;

    public ChargeRecordAdapter(Context context, List<ChargeRecord> mListData) {
        this.mContext = context;
        this.mListData = mListData;
        // One formatter per adapter, shared by every row and used only from getView.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A null argument becomes an empty list; the caller redraws with notifyDataSetChanged.
     */
    public void setDataEntity(ArrayList<ChargeRecord> data) {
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

        // New rows are inflated once, and their views are cached in a holder set as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_bill_record, null);
            holder.tv_bill_desc = (TextView) convertView.findViewById(R.id.tv_bill_desc);
            holder.tv_bill_money = (TextView) convertView.findViewById(R.id.tv_bill_money);
            holder.tv_bill_time = (TextView) convertView.findViewById(R.id.tv_bill_time);
            holder.tv_bill_status = (TextView) convertView.findViewById(R.id.tv_bill_status);
            holder.iv_bill_type = (ImageView) convertView.findViewById(R.id.iv_bill_type);
            holder.rl_bill_item = (RelativeLayout) convertView.findViewById(R.id.rl_bill_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeRecord rechargeInfo = mListData.get(position);

        // Zero-amount rows become INVISIBLE, so they keep their height and leave a blank gap. The
        // else branch is needed because a recycled row may still be invisible from an earlier zero
        // record.
        if (rechargeInfo.getAmount() == 0) {
            holder.rl_bill_item.setVisibility(View.INVISIBLE);
        }else{
            holder.rl_bill_item.setVisibility(View.VISIBLE);
        }

        // The amount is appended in its default string form, with no rounding or fixed number of
        // decimals.
        holder.tv_bill_money.setText(rechargeInfo.getAmount() + "元");
        holder.tv_bill_desc.setText(rechargeInfo.getOdesc());
        // The constant-first equals tolerates a null type; a type other than OUT or IN sets no
        // background on this row.
        if ("OUT".equals(rechargeInfo.getOtype())) {
            holder.iv_bill_type.setBackgroundResource(R.drawable.bg_zhichu);
        } else if ("IN".equals(rechargeInfo.getOtype())) {
            holder.iv_bill_type.setBackgroundResource(R.drawable.bg_shouru);
        }

        // createdate must be a string of epoch milliseconds, or parseLong throws while the row is
        // being bound.
        holder.tv_bill_time.setText(sdf.format(Long.parseLong(rechargeInfo.getCreatedate())));

        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_bill_desc;
        public TextView tv_bill_money;
        public TextView tv_bill_time;
        public TextView tv_bill_status;
        public ImageView iv_bill_type;
        public RelativeLayout rl_bill_item;
    }
}
