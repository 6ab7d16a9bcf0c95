/*
 * Lists purchasable time packages in a ListView, one row per PackageInfo, and reuses row views
 * through a ViewHolder stored in each view's tag. Each row shows the price with a label suffix
 * chosen by the package type, plus a coin count derived from that price.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PackageInfo;
import com.lorleren.servicehall.tool.StringUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class BuyPkgAdapter extends BaseAdapter {

    private Context mContext;
    private List<PackageInfo> mListData;

    /**
     * Replacing the list does not redraw anything, so the caller must call notifyDataSetChanged
     * afterwards. A null argument becomes an empty list, which keeps getCount from ever seeing
     * null after this call.
     */
    public void setDataEntity(ArrayList<PackageInfo> data) {
        if (data != null) {
            mListData = data;
        } else {
            mListData = new ArrayList<>();
        }
    }

    public BuyPkgAdapter(Context context, List<PackageInfo> mListData) {
        this.mContext = context;
        this.mListData = mListData;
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

        // Views are inflated and looked up only for a new row; a recycled row gets its views back
        // from the holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.buy_package_item, null);
            holder.tvPkgGoldNum = (TextView) convertView.findViewById(R.id.tvPkgGoldNum);
            holder.tvPkgName = (TextView) convertView.findViewById(R.id.tvPkgName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PackageInfo info = mListData.get(position);
        // getOtype() must not be null, and an unknown type falls back to the same suffix as
        // PACKAGE_WIFI.
        if (info.getOtype().equals("PACKAGE_WIFI")){
            holder.tvPkgName.setText(StringUtil.stringToMoney(info.getPrice())+"元"+ info.getOname() + "上网时长");
        }else if (info.getOtype().equals("PACKAGE_TV")){
            holder.tvPkgName.setText(StringUtil.stringToMoney(info.getPrice())+"元"+ info.getOname() + "电视时长");
        }else if (info.getOtype().equals("PACKAGE_WIFITV")){
            holder.tvPkgName.setText(StringUtil.stringToMoney(info.getPrice())+"元"+ info.getOname() + "上网+电视时长");
        }else{
            holder.tvPkgName.setText(StringUtil.stringToMoney(info.getPrice())+"元"+ info.getOname() + "上网时长");
        }


        // The coin count is the price times 100: a price of "1.5" becomes 150.0, and its string
        // "150.0" then goes through stringToMoney. A null or non-numeric price makes parseDouble
        // throw, which stops the row from being built.
        holder.tvPkgGoldNum.setText(StringUtil.stringToMoney(Double.parseDouble(info.getPrice())*100 + "")+"金币");
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvPkgName;
        public TextView tvPkgGoldNum;
    }

}
