/*
 * Lists, for one item, each entry's user name, "参与了N人次" count, time and avatar. onCreateView reads
 * the item id as a String under "arg1"; when the arguments or the id are missing, it returns the
 * bare layout and sends no request. Otherwise it requests the records with code 100099, and
 * reqeustSuccess parses the JSON rows into DuoCanyuRecord objects and attaches a fresh
 * CanyuAdapter. The adapter recycles row views through ViewHolder and formats each record's text
 * and image.
 */
package com.lorleren.servicehall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseFragmentNew2;
import com.lorleren.servicehall.business.CircleBusinessNew;
import com.lorleren.servicehall.eneity.DuoCanyuRecord;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.NoScrollListView;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Duo_Canyu_Record_Fragment extends BaseFragmentNew2 {

    private NoScrollListView lvCanyuList;
    private CanyuAdapter adapter;
    private CircleBusinessNew mCircleBusinessNew;

    /**
     * The id is kept as text and sent unchanged as the "duobaoId" request parameter.
     */
    private String duobaoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duo_product_canyu_list_fragment, null);
        Bundle args = getArguments();
        if (args == null) {
            return view;
        }
        duobaoId = args.getString("arg1");
        if (TextUtils.isEmpty(duobaoId)) {
            return view;
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        lvCanyuList = (NoScrollListView) view.findViewById(R.id.lvCanyuList);
        mCircleBusinessNew = new CircleBusinessNew(mActivity);
        // The list is loaded once, when the view is built; nothing here reloads it later.
        getDuoCanyuList(duobaoId);
    }

    @Override
    protected void reqeustSuccess(int requstCode, SimpleJsonData data) {
        if (requstCode == 100099) {
            // Missing rows or an empty array leave the list with no adapter, so it shows nothing.
            // Each successful reply builds a new adapter rather than updating an existing one.
            if (!TextUtils.isEmpty(data.getRows())) {
                List<DuoCanyuRecord> mListData = new ArrayList<>(JSONArray.parseArray(data.getRows(), DuoCanyuRecord.class));
                if (mListData.size() > 0) {
                    adapter = new CanyuAdapter(mActivity, mListData);
                    lvCanyuList.setAdapter(adapter);
                }
            }
        }
    }

    private void getDuoCanyuList(String duoId) {
        // Without a network connection, the user only sees a toast; no request is sent and nothing
        // retries.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("duobaoId", duoId));
        mCircleBusinessNew.getDuoCanyuList(100099, params, baseHandler);
    }

    /**
     * It shows exactly the list it was given, and getItemId is simply the row position.
     */
    public class CanyuAdapter extends BaseAdapter {
        private PictureLoader loader;
        /**
         * These two formats split one timestamp into a date line (yyyy.MM.dd) and a time line
         * (HH:mm).
         */
        private SimpleDateFormat sdf1;
        private SimpleDateFormat sdf2;

        public CanyuAdapter(Context mContext, List<DuoCanyuRecord> mListData) {
            super();
            this.mContext = mContext;
            this.mListData = mListData;
            loader = new PictureLoader(R.drawable.app_logo_square);
            sdf1 = new SimpleDateFormat("yyyy.MM.dd");
            sdf2 = new SimpleDateFormat("HH:mm");
        }

        private Context mContext;
        private List<DuoCanyuRecord> mListData;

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
            // A new row view and holder are inflated only when no recycled view is offered;
            // otherwise the cached holder is read back from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.duo_item_canyu_list, null);
                holder.tvCanyuUser = (TextView) convertView.findViewById(R.id.tvCanyuUser);
                holder.tvCanyuTime = (TextView) convertView.findViewById(R.id.tvCanyuTime);
                holder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DuoCanyuRecord d = mListData.get(position);
            // For example, a name "A" with count 3 renders as "A", a line break, then "参与了3人次".
            holder.tvCanyuUser.setText(CommonUtils.IsNullOrNot(d.getName()) + "\n参与了" + d.getCount() + "人次");
            // The date is turned into a Long and formatted as epoch milliseconds in the device's
            // default time zone, with the date above the time.
            holder.tvCanyuTime.setText(sdf1.format(Long.valueOf(d.getDate())) + "\n" + sdf2.format(Long.valueOf(d.getDate())));
            loader.displayImage(Utils.getImageUrl(d.getHeadimage()),
                    holder.ivUserIcon);
            return convertView;
        }
    }

    /**
     * Being a static class, it holds no reference to the fragment, and it is stored as each row
     * view's tag.
     */
    public static class ViewHolder {
        public TextView tvCanyuUser;
        public TextView tvCanyuTime;
        public ImageView ivUserIcon;
    }

    /**
     * Failures are ignored, so the list stays empty.
     */
    @Override
    protected void reqeustFailure(int requstCode, SimpleJsonData data) {

    }

}
