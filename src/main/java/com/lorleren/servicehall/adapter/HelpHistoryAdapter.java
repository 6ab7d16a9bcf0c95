/*
 * Binds each help history row to the friend's user name, inflating the row layout only when no
 * view is offered for reuse. Counting and item lookup come from the shared BaseAdapter.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.HelpHistory;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Friends the user bought time for before: one user name per row.
 */
public class HelpHistoryAdapter extends BaseAdapter<HelpHistory> {

	public HelpHistoryAdapter(Context context, List<HelpHistory> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.item_help_history);
		}
		// Looked up on each bind because no holder is kept; the text is always replaced, so reused
		// rows show the right name.
		TextView tvUserName = (TextView) convertView.findViewById(R.id.tvHelpFriendUserName);
		tvUserName.setText(getItem(position).getFriend_username());
		return convertView;
	}
}
