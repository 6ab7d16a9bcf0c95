/*
 * Lists app categories, with each row showing the category name above a non-scrolling grid of that
 * category's apps. The apps come from itemMap, keyed by the category's type string, and getView
 * builds a new AppGridListAdapter for the grid each time. Tapping a category title flips that
 * category's gone flag and redraws the list, which collapses or expands the grid. The flag is kept
 * on the AppTypeInfo objects, so the expanded state lasts as long as the caller keeps the same
 * list.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.AppTypeInfo;
import com.lorleren.servicehall.eneity.MyAppInfo;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:精品推荐type列表
 */
public class AppTuijianListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<AppTypeInfo> mListData;
    private Map<String, ArrayList<MyAppInfo>> itemMap;

    public AppTuijianListAdapter(Context context, List<AppTypeInfo> listData, Map<String, ArrayList<MyAppInfo>> itemMap) {
        this.mContext = context;
        this.mListData = listData;
        this.itemMap = itemMap;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jingpin_tuijian, null);
            viewHolder.tvAppType = (TextView) convertView.findViewById(R.id.tvAppType);
            viewHolder.gvAppList = (NoScrollGridView) convertView.findViewById(R.id.gvAppList);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AppTypeInfo app = mListData.get(position);

        viewHolder.tvAppType.setText(app.getType());
        // itemMap must hold a list for every category type, because the grid adapter calls size()
        // on whatever it is given.
        AppGridListAdapter appGridListAdapter = new AppGridListAdapter(mContext, itemMap.get(app.getType()));
        viewHolder.gvAppList.setAdapter(appGridListAdapter);

        // A collapsed category hides its grid and shows the up arrow; an expanded one shows the
        // grid with the down arrow.
        if (app.isGone()) {
            viewHolder.gvAppList.setVisibility(View.GONE);
            viewHolder.tvAppType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jingpin_tuijian_up, 0);
        } else {
            viewHolder.gvAppList.setVisibility(View.VISIBLE);
            viewHolder.tvAppType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jingpin_tuijian_down, 0);
        }

        viewHolder.tvAppType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.isGone()) {
                    app.setGone(false);
                } else {
                    app.setGone(true);
                }
                // Redrawing runs getView again for the visible rows, and that applies the flipped
                // flag to the grid and the arrow.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public NoScrollGridView gvAppList;
        public TextView tvAppType;

    }
}
