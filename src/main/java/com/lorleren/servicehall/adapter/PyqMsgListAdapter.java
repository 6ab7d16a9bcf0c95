/*
 * Renders PyqMessage items as message rows. Each row shows the sender's head image, name, content
 * and formatted creation time, then either the related topic's text or its photo, and an unread
 * marker. Rows are inflated from pyq_item_message once, then recycled with their views cached in a
 * ViewHolder in the row tag. One PictureLoader serves both images in a row, and Utils.getImageUrl
 * builds each URL.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PyqMessage;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class PyqMsgListAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    private List<PyqMessage> mListData;
    /**
     * Shared by all rows and by both image slots in a row, and given the square app logo drawable
     * when it is built.
     */
    private PictureLoader loader ;


    public PyqMsgListAdapter(Context ctx, List<PyqMessage> mListData) {
        mContext = ctx;
        this.mListData = mListData;
        loader = new PictureLoader(R.drawable.app_logo_square);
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
        public ImageView ivUserPhoto;
        public ImageView ivUserHead;
        public ImageView ivMsgReadIcon;
        public TextView tvUserTrueName;
        public TextView tvMsgTime;
        public TextView tvMsgContent;
        public TextView tvShuoContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PyqMessage pyqMsgData;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.pyq_item_message, null);
                holder.tvUserTrueName = (TextView) convertView.findViewById(R.id.tvUserTrueName);
                holder.tvMsgContent = (TextView) convertView.findViewById(R.id.tvMsgContent);
                holder.tvMsgTime = (TextView) convertView.findViewById(R.id.tvMsgTime);
                holder.tvShuoContent = (TextView) convertView.findViewById(R.id.tvShuoContent);
                holder.ivUserHead = (ImageView) convertView.findViewById(R.id.ivUserHead);
                holder.ivUserPhoto = (ImageView) convertView.findViewById(R.id.ivUserPhoto);
                holder.ivMsgReadIcon = (ImageView) convertView.findViewById(R.id.ivMsgReadIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The head image, sender and content are set unconditionally, so a recycled row never
            // keeps the previous message's values for these views.
            pyqMsgData = mListData.get(position);
            loader.displayImage(Utils.getImageUrl(pyqMsgData.getPyq_msgcenter_headimage()), holder.ivUserHead);
            holder.tvUserTrueName.setText(pyqMsgData.getPyq_msgcenter_sender());
            holder.tvMsgContent.setText(pyqMsgData.getPyq_msgcenter_content());
            // The creation time is passed to DateUtil.timeToDateFormat with the pattern M月dd日
            // HH:mm.
            holder.tvMsgTime.setText(DateUtil.timeToDateFormat(pyqMsgData.getPyq_msgcenter_createdate(), "M月dd日 HH:mm"));
            // Exactly one of the topic text and the photo is visible. With no photo (null or
            // empty), the topic content is shown; otherwise the photo is loaded. Both visibilities
            // are set in each branch because the row may be recycled with the opposite state.
            if(TextUtils.isEmpty(pyqMsgData.getPyq_msgcenter_photo())) {
                holder.tvShuoContent.setVisibility(View.VISIBLE);
                holder.ivUserPhoto.setVisibility(View.GONE);
                holder.tvShuoContent.setText(pyqMsgData.getPyq_msgcenter_topticcontent());
            }else{
                holder.tvShuoContent.setVisibility(View.GONE);
                holder.ivUserPhoto.setVisibility(View.VISIBLE);
                loader.displayImage(Utils.getImageUrl(pyqMsgData.getPyq_msgcenter_photo()), holder.ivUserPhoto);
            }
            // Only the exact status string UNREAD shows the unread icon; any other value hides it.
            if(pyqMsgData.getPyq_msgcenter_status().equals("UNREAD")){
                holder.ivMsgReadIcon.setVisibility(View.VISIBLE);
            }else {
                holder.ivMsgReadIcon.setVisibility(View.GONE);
            }
        return convertView;
    }

}
