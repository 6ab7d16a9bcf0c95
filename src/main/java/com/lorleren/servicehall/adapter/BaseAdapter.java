package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Base of the list adapters that show one row per item of a list. The list is kept by reference:
 * a caller that changes it calls notifyDataSetChanged, or hands a new one to setList.
 * Subclasses write getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows the given list instead of the current one. */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Empties the current list. */
	public void clear() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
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

	/** Inflates a row layout without a parent. */
	protected View inflate(int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
