package com.lorleren.servicehall.mvp.dailytasks.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T whose rows the caller binds in getView. getItem returns the item
 * typed, so getView needs no cast.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    private List<T> list;

    public CommonListAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
