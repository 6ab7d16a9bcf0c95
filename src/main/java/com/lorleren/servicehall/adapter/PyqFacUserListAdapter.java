/*
 * Shows a list of PyqUserInfo entries as rows with a name and a head image, and reuses inflated
 * pyq_item_fac_user rows through a ViewHolder stored in the row tag. One PictureLoader, built with
 * the square app logo drawable, loads each row's head image from the URL that Utils.getImageUrl
 * builds.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class PyqFacUserListAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    private List<PyqUserInfo> mListData;

    private PictureLoader loader;
    public PyqFacUserListAdapter(Context context,List<PyqUserInfo> listData) {
        mContext = context;
        mListData = listData;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PyqUserInfo pyqFacUserInfo;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pyq_item_fac_user, null);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.ivUserHead = (ImageView) convertView.findViewById(R.id.ivUserHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        pyqFacUserInfo = mListData.get(position);
        // TextUtils.isEmpty counts both null and an empty string as empty, so a user with no true
        // name is labelled with the username instead.
        if(TextUtils.isEmpty(pyqFacUserInfo.getPyg_user_truename())){
            holder.tvUserName.setText(pyqFacUserInfo.getPyq_user_username());
        }else{
            holder.tvUserName.setText(pyqFacUserInfo.getPyg_user_truename());
        }
         // This runs on every bind, recycled rows included, so each row requests the image of its
         // current user.
         loader.displayImage(Utils.getImageUrl(pyqFacUserInfo.getPyq_user_headimage()),holder.ivUserHead);
        return convertView;
    }
    /**
     * Caches the two views of a row so that a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView tvUserName;
        public ImageView ivUserHead;
    }

}
