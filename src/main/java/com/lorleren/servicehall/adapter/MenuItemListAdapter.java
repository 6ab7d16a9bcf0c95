package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.modle.MenuModel;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Menu list of the hall, found and personal tabs: each row is a module's icon and title.
 * MenuItemListListner opens the module of the tapped row.
 */
public class MenuItemListAdapter extends BaseAdapter<MenuModel> {

	public MenuItemListAdapter(Context context, List<MenuModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.item_menu_list);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.menu_item_iv_icon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.menu_item_tv_title);
		MenuModel model = getItem(position);
		// res is 0 when the module has no icon drawable, which leaves the icon empty.
		ivIcon.setImageResource(model.getRes());
		tvTitle.setText(model.getTitle());
		return convertView;
	}
}
