/*
 * Binds a list of PhonePackage records to rows of the item_phone_package layout. getView reuses
 * rows through a ViewHolder kept in each row's tag, picks a display path from the package type
 * string, and passes the two known types to showData for the name, price and WiFi line. A row of
 * any other type is blanked, and a short toast appears each time such a row is bound.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleren.servicehall.eneity.PhonePackage;
import com.lorleren.servicehall.tool.CommonUtils;
import com.youxin.servicehall.R;

import java.util.List;

public class PhonePkgAdapter extends android.widget.BaseAdapter {

    private Context mContext;

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show up the
     * next time getCount and getView run.
     */
    private List<PhonePackage> mListData;

    public PhonePkgAdapter(Context ctx, List<PhonePackage> mListData) {
        mContext = ctx;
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
        // The id is just the position, so it does not stay with a package if the list is
        // reordered.
        return position;
    }

    public static class ViewHolder {
        public TextView packagename;
        public TextView packagepricenow;
        public TextView tv_wifi_time;
        public TextView tv_surplus_num;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PhonePackage phoneData;
        // A row is inflated only when there is none to recycle. Every branch below resets the
        // visibility of the views it uses, because a recycled row keeps whatever state its
        // previous item left.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_phone_package, parent, false);
            holder.packagename = (TextView) convertView.findViewById(R.id.packagename);
            holder.packagepricenow = (TextView) convertView.findViewById(R.id.packagepricenow);
            holder.tv_wifi_time = (TextView) convertView.findViewById(R.id.tv_wifi_time);
            holder.tv_surplus_num = (TextView) convertView.findViewById(R.id.tv_surplus_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        phoneData = mListData.get(position);
        // Both known types are drawn the same way. An amount of 0 hides the count line; otherwise
        // the line shows the total and the remaining share, so an amount of 20 and a restricted
        // share of 5 give 总共20位/剩余5位.
        if ("活动".equals(phoneData.getPackagetype())) {
            if (phoneData.getAmount() == 0) {
                holder.tv_surplus_num.setVisibility(View.GONE);
            } else {
                holder.tv_surplus_num.setVisibility(View.VISIBLE);
                holder.tv_surplus_num.setText("总共" + phoneData.getAmount() + "位" + "/" + "剩余" + phoneData.getRestrictedshare() + "位");
            }

            showData(holder, phoneData);

        } else if ("常规".equals(phoneData.getPackagetype())) {
            if (phoneData.getAmount() == 0) {
                holder.tv_surplus_num.setVisibility(View.GONE);
            } else {
                holder.tv_surplus_num.setVisibility(View.VISIBLE);
                holder.tv_surplus_num.setText("总共" + phoneData.getAmount()+ "位" + "/" + "剩余" + phoneData.getRestrictedshare() + "位");
            }
            showData(holder, phoneData);

        } else {
            // For an unknown type, both texts are cleared and both optional lines hidden, so a
            // recycled row shows nothing stale; then the toast is raised.
            holder.packagename.setText("");
            holder.packagepricenow.setText("");
            holder.tv_wifi_time.setVisibility(View.GONE);
            holder.tv_surplus_num.setVisibility(View.GONE);
            Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }


    /**
     * A WiFi value of zero or less hides the WiFi line. A positive value such as 7 becomes
     * 送7天WiFi时长 and is passed through CommonUtils.IsNullOrNot before display. The price is shown
     * as 售价, then the price, then 元.
     */
    private void showData(ViewHolder holder, PhonePackage phoneData) {
        if (phoneData.getWifi() <= 0 ) {
            holder.tv_wifi_time.setVisibility(View.GONE);
        } else {
            holder.tv_wifi_time.setVisibility(View.VISIBLE);
            holder.tv_wifi_time.setText(CommonUtils.IsNullOrNot("送"+phoneData.getWifi()+"天WiFi时长"));
        }
        holder.packagename.setText(phoneData.getPackagename());
        holder.packagepricenow.setText("售价" + phoneData.getPackagepricenow() + "元");
    }
}
