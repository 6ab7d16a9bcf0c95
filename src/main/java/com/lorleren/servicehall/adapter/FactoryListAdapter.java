package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.FactoryInfo;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Factories sorted by the first letter of their name's pinyin (sortLetters, "#" for the rest).
 * The first row of each letter shows the letter above the name; the side bar finds a letter's
 * first row through getPositionForSection.
 */
public class FactoryListAdapter extends android.widget.BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<FactoryInfo> mListData;

	public FactoryListAdapter(Context context, List<FactoryInfo> listData) {
		mContext = context;
		mListData = listData;
	}

	/** Shows the given (filtered) list instead of the current one. */
	public void updateListView(List<FactoryInfo> list) {
		mListData = list;
		notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_factory_list, parent, false);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvFactoryLetter);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvFactoryName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FactoryInfo info = mListData.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(info.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(info.getOname());
		return convertView;
	}

	/** The letter (as a char) of the row at position. */
	@Override
	public int getSectionForPosition(int position) {
		return mListData.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose letter is section, or -1 when no row has it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (mListData.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}
}
