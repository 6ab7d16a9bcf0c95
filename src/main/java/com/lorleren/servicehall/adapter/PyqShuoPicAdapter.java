/*
 * Feeds a grid of square thumbnails for a moment's pictures. The constructor works out one side
 * length from the screen width, and getView reuses cells through a ViewHolder tag and forces each
 * cell to that square size. It then hands the thumbnail URL, mapped by Utils.getImageUrl, to a
 * PictureLoader built with the default_error drawable.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cjj.Util;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class PyqShuoPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageInfo> mListData;
	private PictureLoader loader;
	private int mWidth;
	private LayoutInflater mInflater;

	public static class ViewHolder {
		public ImageView ivShuoPic;
	}

	public PyqShuoPicAdapter(Context cxt, List<ImageInfo> objects) {
		mContext = cxt;
		mListData = objects;
		loader = new PictureLoader(R.drawable.default_error);
		// Side length is the screen width minus the dip2px value of 80, divided by three, minus
		// the dip2px value of 5. If getWidthInPx gives 1080 and dip2px gives 240 and 15, the side
		// is (1080 - 240) / 3 - 15 = 265 px. It is computed once, so a later change in width is
		// not picked up.
		mWidth = (Util.getWidthInPx(mContext) - Util.dip2px(mContext, 80)) / 3
				- Util.dip2px(mContext, 5);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pyq_item_shuo_picture,
					parent, false);
			holder.ivShuoPic = (ImageView) convertView
					.findViewById(R.id.ivShuoPic);
			convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth,
					mWidth));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast requires the parent to be an AbsListView such as a GridView. A recycled cell
		// whose height no longer matches is reset to the mWidth square.
		if (((AbsListView.LayoutParams) convertView.getLayoutParams()).height != mWidth) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
		}

		String url = mListData.get(position).getThumbimage();
		loader.displayImage(Utils.getImageUrl(url), holder.ivShuoPic);
		return convertView;
	}
}
