/*
 * Lists FactoryYoufenInfo contacts with name, phone and factory name, and gives each row a dial
 * button and a save button. Saving uses a DbUtils handle for the YOUFEN_CACHE database obtained
 * once in the constructor. A save click creates the table if needed, loads every stored record,
 * and saves the row's record only if no stored record has the same mobile number. With type 1 the
 * save button is hidden.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.db.SqliteCache;
import com.lorleren.servicehall.eneity.FactoryYoufenInfo;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class YoufenListAdapter extends android.widget.BaseAdapter {

	private String TAG = "YoufenListAdapter";
	private Context mContext;
	private List<FactoryYoufenInfo> mListData;
	private DbUtils dbUtils;
	private int type;

	public YoufenListAdapter(Context context, List<FactoryYoufenInfo> listData,
			int type) {
		this.mContext = context;
		this.mListData = listData;
		// The database handle is obtained once per adapter and shared by the save listeners of
		// every row.
		dbUtils = SqliteCache.getDBUtils(mContext, SqliteCache.YOUFEN_CACHE);
		this.type = type;
	}

	/**
	 * Replaces the list without notifying the view, turning null into an empty list so getCount
	 * returns 0.
	 */
	public void setDataEntity(ArrayList<FactoryYoufenInfo> listData) {
		if (listData != null) {
			this.mListData = listData;
		} else {
			this.mListData = new ArrayList<FactoryYoufenInfo>();
		}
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.youfen_list, null);
			viewHolder.ivYoufenPhone = (ImageView) convertView
					.findViewById(R.id.ivYoufenPhone);
			viewHolder.tvYoufenName = (TextView) convertView
					.findViewById(R.id.tvYoufenName);
			viewHolder.tvYoufenPhone = (TextView) convertView
					.findViewById(R.id.tvYoufenPhone);
			viewHolder.tvFactoryName = (TextView) convertView
					.findViewById(R.id.tvFactoryName);
			viewHolder.tvSaveYoufen = (TextView) convertView
					.findViewById(R.id.tvSaveYoufen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 1 hides the save button; no branch here makes it visible again, so other types keep
		// the visibility set by the layout.
		if (type == 1) {
			viewHolder.tvSaveYoufen.setVisibility(View.GONE);
		}

		final FactoryYoufenInfo youfen = mListData.get(position);
		viewHolder.tvYoufenName.setText("姓名:" + youfen.getTruename());
		viewHolder.tvYoufenPhone.setText("电话:" + youfen.getMobile());
		viewHolder.tvFactoryName.setText("工厂名称:" + youfen.getFactoryname());
		// Listeners are replaced on every bind and capture the current row's item, so a recycled
		// row acts on the record it now shows.
		viewHolder.ivYoufenPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
				// Activity. An empty or null mobile does nothing.
				if (!TextUtils.isEmpty(youfen.getMobile())) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + youfen.getMobile()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
		viewHolder.tvSaveYoufen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The table is created first so findAll can run on a fresh database. The
					// stored records are then compared with this row by mobile number before
					// saving.
					dbUtils.createTableIfNotExist(FactoryYoufenInfo.class);
					List<FactoryYoufenInfo> factoryYoufenInfos = dbUtils
							.findAll(FactoryYoufenInfo.class);
					if (isSaved(factoryYoufenInfos, youfen)) {
						ToastUtil.showToast("亲，该有粉已经保存过了哦！");
					} else {
						dbUtils.save(youfen);
						ToastUtil.showToast("保存成功");
					}

				} catch (DbException e) {
					// A DbException from any step is only printed, and no toast is shown.
					e.printStackTrace();
				}

			}
		});

		return convertView;
	}

	/**
	 * Returns true on the first stored record whose mobile equals the candidate's; a null or empty
	 * stored list counts as not saved. Two contacts with different names but the same number count
	 * as the same record.
	 */
	private boolean isSaved(List<FactoryYoufenInfo> factoryYoufenInfos,
			FactoryYoufenInfo factoryYoufenInfo) {
		boolean result = false;
		if (factoryYoufenInfos != null && factoryYoufenInfos.size() > 0) {
			for (int i = 0; i < factoryYoufenInfos.size(); i++) {
				if (factoryYoufenInfo.getMobile().equals(
						factoryYoufenInfos.get(i).getMobile())) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	public static class ViewHolder {
		public ImageView ivYoufenPhone;
		public TextView tvYoufenName;
		public TextView tvYoufenPhone;
		public TextView tvFactoryName;
		public TextView tvSaveYoufen;
	}
}
