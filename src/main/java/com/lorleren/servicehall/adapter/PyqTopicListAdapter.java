/*
 * Shows topic categories as rows with a title, an icon, a subtitle chosen by category type and a
 * new-message marker. Type "公告" shows an announcement count and "夺宝" shows fixed promotional text,
 * with the message count hidden for both. Every other type shows discussion and message counts.
 * Row views are reused through a ViewHolder stored as the view tag.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.eneity.PyqTopicClass;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.youxin.servicehall.R;

import java.util.List;

public class PyqTopicListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PyqTopicClass> mListData;
    private PictureLoader loader;
    public PyqTopicListAdapter(Context mContext, List<PyqTopicClass> mListData) {
        super();
        this.mContext = mContext;
        this.mListData = mListData;
        // Placeholder drawable shown while a topic icon loads or when it fails.
        loader = new PictureLoader(R.drawable.app_logo_conor);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pyq_item_topic_class, null);
            viewHolder.tvTopicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
            viewHolder.tvDiscussNum = (TextView) convertView.findViewById(R.id.tvDiscussNum);
            viewHolder.tvMsgNum = (TextView) convertView.findViewById(R.id.tvMsgNum);
            viewHolder.ivTopicIcon = (ImageView) convertView.findViewById(R.id.ivTopicIcon);
            viewHolder.ivHasMsgIcon = (ImageView) convertView.findViewById(R.id.ivHasMsgIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PyqTopicClass ptc = mListData.get(position);
        viewHolder.tvTopicTitle.setText(CommonUtils.IsNullOrNot(ptc.getPyq_topicclass_name()));
        if(CommonUtils.IsNullOrNot(ptc.getPyq_topicclass_type()).equals("公告")) {
            viewHolder.tvDiscussNum.setText("当前有" + ptc.getPyq_topicclass_discussnum() + "公告");
            // INVISIBLE keeps the message-count slot's space, so the layout matches rows of the
            // other types.
            viewHolder.tvMsgNum.setVisibility(View.INVISIBLE);
        } else if (CommonUtils.IsNullOrNot(ptc.getPyq_topicclass_type()).equals("夺宝")){
            viewHolder.tvDiscussNum.setText("一元夺宝新上线   各种商品等你来选！");
            viewHolder.tvMsgNum.setVisibility(View.INVISIBLE);
        } else {
            // Counts are joined straight into the labels: a discussion count of 12 and a message
            // count of 3 give "12人讨论" and "3条消息".
            viewHolder.tvDiscussNum.setText(ptc.getPyq_topicclass_discussnum() + "人讨论");
            viewHolder.tvMsgNum.setText(ptc.getPyq_topicclass_msgnum() + "条消息");
            // A recycled row may have hidden this view for an announcement or 夺宝 entry, so it must
            // be made visible again here.
            viewHolder.tvMsgNum.setVisibility(View.VISIBLE);
        }
        loader.displayImage(Utils.getImageUrl(ptc.getPyq_topicclass_image()), viewHolder.ivTopicIcon);
        // The marker is shown or hidden on every bind, so a recycled row never keeps a stale dot.
        if(ptc.isHasNewMsg()){
            viewHolder.ivHasMsgIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivHasMsgIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvTopicTitle,tvDiscussNum,tvMsgNum;//话题主题,话题讨论人数,个人消息条数
        public ImageView ivTopicIcon,ivHasMsgIcon;//话题图标,新消息图标
    }
}
