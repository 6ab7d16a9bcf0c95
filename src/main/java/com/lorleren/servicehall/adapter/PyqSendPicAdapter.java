/*
 * Shows the pictures picked for a new post as square grid cells, each a third of the screen width
 * minus 4dp, loaded from local file paths with Picasso. The entry "addImage" is drawn as the
 * add-picture icon instead of a file. setItemSize lets the grid replace the computed size and
 * rebinds all cells.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.youxin.servicehall.R;

import java.io.File;
import java.util.List;

/**
 * @Description: 朋友圈发说说的图片适配器
 */
public class PyqSendPicAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mListData;
	private int mItemSize;
	private AbsListView.LayoutParams mItemLayoutParams;

	/**
	 * Converts dp to pixels with rounding: at density 2.0, 4dp gives 8 + 0.5, truncated to 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	public PyqSendPicAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mListData = list;
		// For example, a 1080px-wide screen at density 3 gives (1080 - 12) / 3 = 356px cells.
		int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels-dip2px(mContext, 4);
		mItemSize = widthPixels / 3;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
	}

	/**
	 * An unchanged width returns early to avoid a needless rebind; otherwise new shared layout
	 * params are built and every cell is redrawn.
	 */
	public void setItemSize(int columnWidth) {
		if (mItemSize == columnWidth) {
			return;
		}
		mItemSize = columnWidth;
		mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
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
	public static class ViewHolder {
		public ImageView ivShuoPic;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final View view = mInflater.inflate(R.layout.pyq_item_shuo_picture, parent, false);
			holder = new ViewHolder();
			holder.ivShuoPic = (ImageView)view.findViewById(R.id.ivShuoPic);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Check the height matches our calculated column width
		if (((AbsListView.LayoutParams) convertView.getLayoutParams()).height != mItemSize) {
			convertView.setLayoutParams(mItemLayoutParams);
		}

		String path = mListData.get(position);

		// Both branches resize to the cell size and center-crop, so each picture fills its square.
		if(path.equals("addImage")){
			Picasso.with(mContext)
					.load(R.drawable.add_image_icon)
					.resize(mItemSize, mItemSize)        // resizes the image to these dimensions (in pixel). does not respect aspect ratio
					.centerCrop()
					.into(holder.ivShuoPic);

		}else{
			Picasso.with(mContext)
					.load(new File(path))
					.placeholder(R.drawable.default_error)
					.resize(mItemSize, mItemSize)        // resizes the image to these dimensions (in pixel). does not respect aspect ratio
					.centerCrop()
					.into(holder.ivShuoPic);
		}

		return convertView;
	}

}
