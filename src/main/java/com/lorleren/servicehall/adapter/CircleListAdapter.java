/*
 * Lists a user's circles in a ListView, one row per PyqQuanzi, with the visible name chosen by the
 * circle type. Factory circles show the factory name; hometown circles show the province, with the
 * city added only when the province appears in a fixed lookup string. Rows are recycled through a
 * ViewHolder in the view's tag.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PyqQuanzi;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class CircleListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PyqQuanzi> mListData;
    /**
     * Used only through indexOf as a plain substring search, so any province text that occurs
     * anywhere inside this string counts as a match.
     */
    private static final String hasCityProvicne = "湖南湖北广西江西四川";

    /**
     * A null argument becomes an empty list; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDataEntity(ArrayList<PyqQuanzi> data) {
        if (data != null) {
            mListData = data;
        } else {
            mListData = new ArrayList<>();
        }
    }



    public CircleListAdapter(Context context, List<PyqQuanzi> list) {
        this.mContext = context;
        this.mListData = list;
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

        // Inflate only for a new row; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pyq_item_list_circle, null);
            holder.tvCircleName = (TextView) convertView.findViewById(R.id.tvCircleName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PyqQuanzi info = mListData.get(position);

        // The type is compared with equals on the getter, so it must not be null. Types other than
        // these two show an empty name.
        if (info.getPyq_quanzi_type().equals("运营工厂圈")){
            holder.tvCircleName.setText(info.getPyq_quanzi_factoryname());
        }else if (info.getPyq_quanzi_type().equals("运营同乡圈")){
            // indexOf throws if the province is null. On a match the city follows after one space;
            // otherwise the province is shown alone.
            if(hasCityProvicne.indexOf(info.getPyq_quanzi_provience()) >=0){
                holder.tvCircleName.setText(info.getPyq_quanzi_provience()+" "+info.getPyq_quanzi_city());
            }else{
                holder.tvCircleName.setText(info.getPyq_quanzi_provience());
            }
        }else{
            holder.tvCircleName.setText("");
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvCircleName;
    }
}
