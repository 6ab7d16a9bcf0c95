/*
 * Binds each package template row to its alias name and its user package name, inflating the row
 * layout only when the list offers no view to reuse. The shared BaseAdapter holds the list, counts
 * it and returns its items.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleren.servicehall.net.response.PackageTemplatesResp;
import com.youxin.servicehall.R;

import java.util.List;

/**
 * Package templates the user can change to: each row is a template's alias and its package name.
 */
public class ChgPkgAdapter extends BaseAdapter<PackageTemplatesResp> {

	public ChgPkgAdapter(Context context, List<PackageTemplatesResp> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.item_chg_pkg);
		}
		// The views are looked up on every call, with no holder, and both texts are always
		// overwritten, so a reused row shows only the current template.
		TextView tvName = (TextView) convertView.findViewById(R.id.chgpkg_item_tv_name);
		TextView tvContent = (TextView) convertView.findViewById(R.id.chgpkg_item_tv_content);
		PackageTemplatesResp item = getItem(position);
		tvName.setText(item.getPackageAliasName());
		tvContent.setText(item.getUserPackageName());
		return convertView;
	}
}
