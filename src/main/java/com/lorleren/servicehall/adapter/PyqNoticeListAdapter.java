/*
 * Lists PyqFactoryNotice items as notice rows with a title, creation time, sender name, read
 * count, short introduction and unread status label. Each row is inflated from
 * pyq_item_notice_list once, then recycled with its views held in a ViewHolder in the row tag. A
 * single SimpleDateFormat owned by the adapter formats every row's time.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PyqFactoryNotice;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class PyqNoticeListAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    private List<PyqFactoryNotice> mListData;

    /**
     * Built once in the constructor with the pattern yyyy/MM/dd HH:mm and reused for each row. It
     * uses the device's default locale and time zone.
     */
    private SimpleDateFormat sdf;
    public PyqNoticeListAdapter(Context ctx, List<PyqFactoryNotice> mListData) {
        mContext = ctx;
        this.mListData = mListData;
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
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

    public static class ViewHolder {
        public TextView tvNoticeName;
        public TextView tvNoticeTime;
        public TextView tvNoticeFac;
        public TextView tvNoticeRead;
        public TextView tvNoticeComment;
        public TextView tvNoticeContent;
        public TextView tvNoticeStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PyqFactoryNotice pyqNoticeData;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.pyq_item_notice_list, null);
                holder.tvNoticeName = (TextView) convertView.findViewById(R.id.tvNoticeName);
                holder.tvNoticeTime = (TextView) convertView.findViewById(R.id.tvNoticeTime);
                holder.tvNoticeFac = (TextView) convertView.findViewById(R.id.tvNoticeFac);
                holder.tvNoticeRead = (TextView) convertView.findViewById(R.id.tvNoticeRead);
                holder.tvNoticeComment = (TextView) convertView.findViewById(R.id.tvNoticeComment);
                holder.tvNoticeContent = (TextView) convertView.findViewById(R.id.tvNoticeContent);
                holder.tvNoticeStatus = (TextView) convertView.findViewById(R.id.tvNoticeStatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            pyqNoticeData = mListData.get(position);
            holder.tvNoticeName.setText(pyqNoticeData.getPyq_factorynotice_title());
            // The creation time goes through Long.valueOf and is then formatted as a Number, which
            // SimpleDateFormat reads as milliseconds since the epoch.
            holder.tvNoticeTime.setText(sdf.format(Long.valueOf(pyqNoticeData.getPyq_factorynotice_createtime())));
            holder.tvNoticeFac.setText(pyqNoticeData.getPyq_factorynotice_sendusername());
            // The read count gets the suffix 人阅读, so 12 is shown as 12人阅读.
            holder.tvNoticeRead.setText(pyqNoticeData.getReadnum()+"人阅读");
            holder.tvNoticeContent.setText(pyqNoticeData.getReadnum()+"人评论");
            holder.tvNoticeContent.setText(pyqNoticeData.getPyq_factorynotice_simpleintro());
            // A hasread of 0 shows the status label. Any other value makes it INVISIBLE rather
            // than GONE, so the label keeps its space and the row layout does not shift.
            if(pyqNoticeData.getHasread()==0){
                holder.tvNoticeStatus.setVisibility(View.VISIBLE);
            }else {
                holder.tvNoticeStatus.setVisibility(View.INVISIBLE);
            }
        return convertView;
    }

}
