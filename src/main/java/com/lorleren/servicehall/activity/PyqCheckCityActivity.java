/*
 * Second step of a two-step area picker. It lists the cities handed over by the province screen
 * and completes the province/city map that arrived with them. A tap writes the city name into that
 * map. For a receiving address it then broadcasts the map straight back. Otherwise, once the user
 * confirms, it sends province and city to the server through UserBusiness and broadcasts the
 * updated user info when the reply parses. Both paths end with
 * ActivityManagers.clearAddressList(), the group this screen joins in onCreate.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.CityInfo;
import com.lorleren.servicehall.eneity.PyqUserInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.LikeIOSDialog;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.youxin.servicehall.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择市
 */
public class PyqCheckCityActivity extends BaseActivityNew {
    private ListView lvProvince;

    private CityAdapter adapter;
    /**
     * Last tapped city; each tap overwrites it.
     */
    private CityInfo city;
    private List<CityInfo> cities;
    /**
     * Selection map received as arg2, expected to hold "province" on arrival and given "city" on
     * each tap; the same map is broadcast or read for the server request.
     */
    private Map<String, String> selected;
    private UserBusiness mUserBusiness;
    /**
     * Chooses which of the two outcomes a tap leads to; a missing extra means the hometown path.
     */
    private boolean isFromEditReceiveAddress = false;// 判断是否来自编辑收货地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_check_province_activity);
        // Joins the group of picker screens that clearAddressList() is called on once a choice has
        // been delivered.
        ActivityManagers.addActivityToAddressList(this);
        isFromEditReceiveAddress = getIntent().getBooleanExtra("isFromEditReceiveAddress", false);
        cities = (List<CityInfo>) getIntent().getSerializableExtra("arg1");
        if (cities == null || cities.size() < 1) {
            // The dialog only warns; onCreate carries on and still builds the list.
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
        }
        selected = (Map<String, String>) getIntent().getSerializableExtra("arg2");
        if (selected == null || selected.size() < 1) {
            new OnlySureBtnDialog(mContext, "数据异常，请退出重试！", true).show();
        }

        setTitleText("选择市");
        initViews();
        mUserBusiness = new UserBusiness(mContext);
    }

    private void initViews() {
        lvProvince = (ListView) findViewById(R.id.lvProvince);

        // 填充省市数据
        adapter = new CityAdapter(mContext, cities);
        lvProvince.setAdapter(adapter);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is a direct index into the list passed in, since getItem returns
                // mListData.get(position).
                city = (CityInfo) adapter.getItem(position);
                // For example, a map {province=P} becomes {province=P, city=C}, and a second tap
                // replaces C.
                selected.put("city", city.getCity_name());
                if (isFromEditReceiveAddress) {
                    // 若是来自编辑收货地址,则将信息传给编辑收货地址Activity
                    Intent receiver = new Intent("user_check_receive_area");
                    receiver.putExtra("arg1", (Serializable) selected);
                    // Receivers of this action get the complete province/city map in arg1.
                    sendBroadcast(receiver);
                    ActivityManagers.clearAddressList();
                } else {
                    // 不是来自编辑收货地址,那么此页面是来自个人详情完善家乡地址
                    LikeIOSDialog dialog = new LikeIOSDialog(mContext,
                            "家乡一旦确定将无法更改哦！\n确定要保存吗？", "确定", "取消");
                    dialog.show();
                    // Only the left button ("确定") saves; "取消" leaves the city in the map but sends
                    // nothing.
                    dialog.setOnLeftBtnClickListener(new LikeIOSDialog.OnLeftBtnClickListener() {
                        @Override
                        public void clickLeft() {
                            editUserInfo(selected.get("province"),
                                    selected.get("city"));
                        }
                    });
                }
            }
        });
    }

    /**
     * 修改用户家乡地址
     */
    private void editUserInfo(String pyq_user_provience,
                              String pyq_user_city) {
        // Without network only a toast is shown and no request is made.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        showLoading("加载中...");
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("pyq_user_provience", pyq_user_provience));
        data.add(new BasicNameValuePair("pyq_user_city", pyq_user_city));
        // 100066 tags the request, and the same number is matched in reqeustSuccess to handle its
        // reply.
        mUserBusiness.editUserInfo(100066, data,
                baseHandler);
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int tag, SimpleJsonData jsonResult) {
        switch (tag) {
            case 100066:// 修改用户详细信息
                // The reply's data string is parsed into PyqUserInfo; a null result means no
                // toast, no broadcast and no clearing.
                PyqUserInfo info = JSON.parseObject(jsonResult.getData(), PyqUserInfo.class);
                if (info != null) {
                    ToastUtil.showToast("修改成功");
                    // 广播通知家乡地址已修改
                    Intent receiver = new Intent("user_check_area");
                    // The whole parsed user info travels in arg1, not just the two area fields.
                    receiver.putExtra("arg1", info);
                    sendBroadcast(receiver);
                    ActivityManagers.clearAddressList();
                }
                break;
        }
    }

    @Override
    protected void reqeustFailure(int tag, SimpleJsonData jsonResult) {
    }

    /**
     * Adapter over the list given to its constructor, read directly by position with no copy made.
     */
    class CityAdapter extends BaseAdapter {
        private Context mContext;
        private List<CityInfo> mListData;

        public CityAdapter(Context mContext,
                           List<CityInfo> cities) {
            this.mContext = mContext;
            this.mListData = cities;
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
            // A new row is inflated only when no recycled view is offered; its TextView is cached
            // in a ViewHolder tag so reuse skips findViewById.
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
            CityInfo city = (CityInfo) getItem(position);
            viewHolder.tvAreaName.setText(city.getCity_name());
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
