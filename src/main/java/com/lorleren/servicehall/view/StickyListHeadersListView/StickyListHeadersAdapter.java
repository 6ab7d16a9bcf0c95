package com.lorleren.servicehall.view.StickyListHeadersListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带吸顶分组头的列表适配器：相邻且 getHeaderId 相同的行共用一个分组头
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** 第 position 行所在分组的头部 */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** 第 position 行所在分组的标识 */
    long getHeaderId(int position);
}
