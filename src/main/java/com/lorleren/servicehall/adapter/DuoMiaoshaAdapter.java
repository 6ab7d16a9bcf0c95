/*
 * Shows flash-sale results in a ListView, one row per DuoMiaosha, with the winner's name, a price
 * formatted by NumberFormatUtil, an end time and a product picture. Rows are recycled through a
 * ViewHolder in the view's tag, while the picture loader and the date formatter are created once
 * per adapter and shared by every row.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.DuoMiaosha;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.NumberFormatUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class DuoMiaoshaAdapter extends BaseAdapter {

    private PictureLoader loader;

    private Context mContext;
    private List<DuoMiaosha> mListData;
    private SimpleDateFormat sdf1;

    public DuoMiaoshaAdapter(Context context, List<DuoMiaosha> list) {
        this.mContext = context;
        this.mListData = list;
        // The square app logo serves as the placeholder drawable while each product picture loads.
        loader = new PictureLoader(R.drawable.app_logo_square);
        // The pattern has two spaces between date and time, and this one instance formats every
        // row on the UI thread.
        sdf1 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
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

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.duo_item_miaosha_list, null);
            holder.tvWinner = (TextView) convertView.findViewById(R.id.tvWinner);
            holder.tvProPrice = (TextView) convertView.findViewById(R.id.tvProPrice);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            holder.ivSended = (ImageView) convertView.findViewById(R.id.ivSended);
            holder.ivProIcon = (ImageView) convertView.findViewById(R.id.ivProIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must be below mListData.size(), which getCount reports from the same list.
        DuoMiaosha miaoShaRecord = mListData.get(position);

        holder.tvWinner.setText(CommonUtils.IsNullOrNot(miaoShaRecord.getTruename()));
        holder.tvProPrice.setText(NumberFormatUtil.doubleNumPoint2(miaoShaRecord.getPrice()));
        // getDate() is converted to a Long and formatted as epoch milliseconds in the device time
        // zone; a value that cannot be read as a number makes Long.valueOf throw.
        holder.tvEndTime.setText("结束时间："+sdf1.format(Long.valueOf(miaoShaRecord.getDate())));

        // The stored picture path goes through Utils.getImageUrl before being loaded into the
        // recycled icon view.
        loader.displayImage(Utils.getImageUrl(miaoShaRecord.getProductpic()), holder.ivProIcon);

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvWinner;
        public TextView tvProPrice;
        public TextView tvEndTime;
        public ImageView ivSended;
        public ImageView ivProIcon;
    }
}
