/*
 * Lists search-history strings, one TextView per row, with row views reused through a ViewHolder
 * tag. setDataEntity replaces the backing list and turns null into an empty list, so getCount
 * stays valid after that call. It does not refresh the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mListData;

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to it show up after
     * the next refresh.
     */
    public void setDataEntity(ArrayList<String> entity) {
        if(entity != null){
            this.mListData = entity;
        }else{
            this.mListData = new ArrayList<String>();
        }
    }

    public SearchHistoryAdapter(Context mContext, List<String> mListData) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
            viewHolder.tvCompanyType = (TextView) convertView.findViewById(R.id.tvCompanyType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each item is already a String, so getItem's result only needs a cast.
        viewHolder.tvCompanyType.setText((String)getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvCompanyType;
    }

}
