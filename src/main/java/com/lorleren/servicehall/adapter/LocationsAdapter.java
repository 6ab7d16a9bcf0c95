package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorleren.servicehall.net.response.LocationsResp;
import com.youxin.servicehall.R;

import java.util.ArrayList;

/**
 * Locations to register under, one name per row; the row last tapped is the selected one and shows
 * a check mark.
 */
public class LocationsAdapter extends BaseAdapter<LocationsResp> {

	private int selectPosition = -1;

	public LocationsAdapter(Context context) {
		super(context, new ArrayList<LocationsResp>());
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
	}

	/** The selected location, or null while none is selected. */
	public LocationsResp getSelectItem() {
		if (selectPosition < 0 || selectPosition >= getCount()) {
			return null;
		}
		return getItem(selectPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.item_location);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.location_item_tv_name);
		CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.location_item_cb_select);
		tvName.setText(getItem(position).getName());
		cbSelect.setChecked(position == selectPosition);
		return convertView;
	}
}
