/*
 * Binds TV programme entries to rows showing a "start-end" time and a title, and supplies sticky
 * day headers to StickyListHeadersListView. getHeaderId groups rows by the programme-date string
 * parsed as a long, so that string must be all digits, and neighbouring items with equal dates
 * share one header. getHeaderView formats the same date as "MM月dd日" in a newly created TextView.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.TVChannelProgromInfo;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.view.StickyListHeadersListView.StickyListHeadersAdapter;
import com.youxin.servicehall.R;

import java.util.List;

public class TVProgromAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private List<TVChannelProgromInfo> mListData;
    /**
     * Time-of-day format for both ends of a programme, giving row text such as "19:30-20:15".
     */
    private String pattern = "HH:mm";

    public TVProgromAdapter(Context mContext, List<TVChannelProgromInfo> mListData) {
        super();
        this.mContext = mContext;
        this.mListData = mListData;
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tv_program_list, null);
            viewHolder.tvProgramTime = (TextView) convertView.findViewById(R.id.tvProgramTime);
            viewHolder.tvProgramName = (TextView) convertView.findViewById(R.id.tvProgramName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TVChannelProgromInfo progrom = mListData.get(position);
        String startDate = progrom.getTv_program_startdatetime();
        String endDate = progrom.getTv_program_enddatetime();

        // Both ends are formatted through DateUtil.getStrDate with the same pattern and joined
        // with a hyphen.
        viewHolder.tvProgramTime.setText(DateUtil.getStrDate(startDate, pattern) + "-" + DateUtil.getStrDate(endDate, pattern));
        viewHolder.tvProgramName.setText(progrom.getTv_program_title());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: a new, styled TextView is built on every call.
        TextView headerView = new TextView(mContext);
        headerView.setText(DateUtil.getStrDate(mListData.get(position).getTv_program_date(),"MM月dd日"));
        headerView.setTextSize(16);
        headerView.setPadding(30,10,30,10);
        headerView.setTextColor(mContext.getResources().getColor(R.color.dark_333333));
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        // The date string is parsed as a decimal long, so a non-numeric date throws
        // NumberFormatException. Equal dates give equal ids, and equal ids put rows under the same
        // header.
        return Long.parseLong(mListData.get(position).getTv_program_date());
    }

    public static class ViewHolder {
        public TextView tvProgramTime;
        public TextView tvProgramName;
    }

    public static class HearViewHolder {
        public TextView tvProgramTime;
        public TextView tvProgramName;
    }
}
