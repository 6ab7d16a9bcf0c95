/*
 * First step of the area picker. It lists the provinces passed in arg1. On a tap it records the
 * province name and asks the server for that province's cities. When the reply holds a non-empty
 * rows array, it opens PyqCheckCityActivity with the parsed cities and the selection map,
 * forwarding the receiving-address flag. Otherwise it toasts that there is no data. The city
 * screen finishes and delivers the choice.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.CityInfo;
import com.lorleren.servicehall.eneity.ProvinceInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择省
 */
public class PyqCheckProvinceActivity extends BaseActivityNew {
    private ListView lvProvince;// 省

    private ProvinceAdapter adapter;
    private List<ProvinceInfo> provinces;
    private UserBusiness mUserBusiness;
    /**
     * Starts empty and receives "province" on each tap; it is passed to the city screen as arg2,
     * where "city" is added.
     */
    private Map<String, String> selected = new HashMap<String, String>();
    /**
     * Not acted on here; only forwarded to the city screen.
     */
    private boolean isFromEditReceiveAddress = false;// 判断是否来自编辑收货地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_check_province_activity);
        // Joins the same group that the city screen clears after the choice is delivered.
        ActivityManagers.addActivityToAddressList(this);
        isFromEditReceiveAddress = getIntent().getBooleanExtra("isFromEditReceiveAddress", false);
        provinces = (List<ProvinceInfo>) getIntent().getSerializableExtra("arg1");
        if (provinces == null || provinces.size() < 1) {
            // The warning does not stop onCreate; the list is still built.
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
        }

        setTitleText("选择省");
        initViews();
        mUserBusiness = new UserBusiness(mContext);
    }

    private void initViews() {
        lvProvince = (ListView) findViewById(R.id.lvProvince);
        // 填充省市数据
        adapter = new ProvinceAdapter(mContext, provinces);
        lvProvince.setAdapter(adapter);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ProvinceInfo province = (ProvinceInfo) adapter.getItem(position);
                // A later tap on another province overwrites this key, so the map names one
                // province at a time.
                selected.put("province", province.getProvince_name());

                // Cities are requested on every tap, keyed by the province id rather than its
                // name.
                getCities(province.getProvince_id());
            }
        });
    }

    /**
     * 获取所有市
     */
    private void getCities(String province_id) {
        // Without network only a toast is shown and no request is made.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("province_id", province_id));
        // 100068 tags the request so its reply reaches the matching case in reqeustSuccess.
        mUserBusiness.getCities(100068, data, baseHandler);
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int tag, SimpleJsonData jsonResult) {
        switch (tag) {
            case 100068:// 获取所有市区
                // Null or empty rows shows "暂无数据" and does not navigate.
                if (!TextUtils.isEmpty(jsonResult.getRows())) {
                    // The parsed items are copied into an ArrayList, a Serializable type, which
                    // the putExtra cast below relies on.
                    List<CityInfo> cities = new ArrayList<CityInfo>(JSONArray.parseArray(jsonResult
                            .getRows(), CityInfo.class));
                    // A rows value that parses to an empty array also ends in the "暂无数据" toast.
                    if (cities.size() > 0) {
                        // 跳转到选择市页面
                        Intent intent = new Intent(mContext, PyqCheckCityActivity.class);
                        intent.putExtra("arg1", (Serializable) cities);
                        intent.putExtra("arg2", (Serializable) selected);
                        // The extra is added only when true; the city screen reads it with a
                        // default of false, so leaving it out selects the hometown path.
                        if (isFromEditReceiveAddress) {
                            intent.putExtra("isFromEditReceiveAddress", isFromEditReceiveAddress);
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
                break;
        }
    }

    @Override
    protected void reqeustFailure(int tag, SimpleJsonData jsonResult) {
    }

    class ProvinceAdapter extends BaseAdapter {
        private Context mContext;
        private List<ProvinceInfo> mListData;

        /**
         * A null argument becomes an empty list, so getCount and getItem always have a list from
         * this path.
         */
        public void setDataEntity(ArrayList<ProvinceInfo> list) {
            if (list != null) {
                this.mListData = list;
            } else {
                this.mListData = new ArrayList<ProvinceInfo>();
            }
        }

        public ProvinceAdapter(Context mContext,
                               List<ProvinceInfo> provinces) {
            this.mContext = mContext;
            this.mListData = provinces;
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
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; the ViewHolder tag lets
            // reused rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_province_list, null);
                viewHolder.tvAreaName = (TextView) convertView
                        .findViewById(R.id.tvAreaName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ProvinceInfo pro = (ProvinceInfo) getItem(position);
            viewHolder.tvAreaName.setText(pro.getProvince_name());
            return convertView;
        }
    }

    /**
     * Holder for the one TextView of a row, stored as the row view's tag.
     */
    public static class ViewHolder {
        public TextView tvAreaName;
    }
}
