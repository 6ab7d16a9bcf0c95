/*
 * Binds a list of moment comments to rows that show either a plain comment or a reply from one
 * user to another. getView inflates pyq_item_shuo_huifu only for new rows and caches their views
 * in a ViewHolder stored as the view tag. It then picks the reply or comment layout from the
 * item's comment type and builds the name-and-content text with Html.fromHtml. Tapping a sender or
 * receiver name runs Click, which opens MyUserInfoActivity only when that user id equals the id
 * held by SharePreUtil.
 */
package com.lorleren.servicehall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.servicehall.activity.MyUserInfoActivity;
import com.lorleren.servicehall.eneity.PyqHuifuInfo;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.youxin.servicehall.R;

import java.util.List;

public class PyqShuoHuifuAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied, so after changing it the caller must call
	 * notifyDataSetChanged to keep getCount and the rows in step.
	 */
	private List<PyqHuifuInfo> mListData;
	public static class ViewHolder {
		public RelativeLayout llPingLay;
		public RelativeLayout llHuiLay;
		public TextView tvPingContent;
		public TextView tvPingSender;
		public TextView tvHuiContent;
		public TextView tvHuiSender;
		public TextView tvHuiReceiver;
	}

	public PyqShuoHuifuAdapter(Context cxt, List<PyqHuifuInfo> objects) {
		mContext = cxt;
		mListData = objects;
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
		// Positions double as ids, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.pyq_item_shuo_huifu, null);
			holder.tvPingContent = (TextView) convertView
					.findViewById(R.id.tvPingContent);
			holder.tvPingSender = (TextView) convertView
					.findViewById(R.id.tvPingSender);
			holder.tvPingContent = (TextView) convertView
					.findViewById(R.id.tvPingContent);
			holder.tvHuiContent = (TextView) convertView
					.findViewById(R.id.tvHuiContent);
			holder.tvHuiSender = (TextView) convertView
					.findViewById(R.id.tvHuiSender);
			holder.tvHuiReceiver = (TextView) convertView
					.findViewById(R.id.tvHuiReceiver);
			holder.llPingLay = (RelativeLayout) convertView.findViewById(R.id.llPingLay);
			holder.llHuiLay = (RelativeLayout) convertView.findViewById(R.id.llHuiLay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PyqHuifuInfo mHuiPing = mListData.get(position);
		// Only the exact type string 回复 selects the reply layout, and every other value gets the
		// plain-comment layout. The type must not be null, since equals is called on it.
		if(mHuiPing.getPyq_comment_type().equals("回复")){
			// Both layouts live in one row, so each bind sets both visibilities; without this a
			// recycled row could still show the layout of the item it held before.
			holder.llPingLay.setVisibility(View.GONE);
			holder.llHuiLay.setVisibility(View.VISIBLE);
			
			holder.tvHuiSender.setText(mHuiPing.getPyq_comment_sendtruename().replace(" ", ""));
			holder.tvHuiReceiver.setText(mHuiPing.getPyq_comment_receivetruename());
			
			// Spaces are stripped from both names, which are joined around 回复 and followed by " :"
			// and the content. The names must not be null, because replace is called on them.
			String html = "<html><body><font color=\"#ffffffff\">"+mHuiPing.getPyq_comment_sendtruename().replace(" ", "")
					+"<html><body><font color=\"#ffffffff\">回复"
					+"<html><body><font color=\"#ffffffff\">"+mHuiPing.getPyq_comment_receivetruename().replace(" ", "")
					+"<html><body><font color=\"#333333\"> :"
					+mHuiPing.getPyq_comment_content();
			
			holder.tvHuiContent.setText(Html.fromHtml(html));
		}else{
			holder.llPingLay.setVisibility(View.VISIBLE);
			holder.llHuiLay.setVisibility(View.GONE);
			
			holder.tvPingSender.setText(mHuiPing.getPyq_comment_sendtruename().replace(" ", ""));
			
			String html = "<html><body><font color=\"#ffffffff\">"+mHuiPing.getPyq_comment_sendtruename().replace(" ", "")
					+"<html><body><font color=\"#333333\"> :"+mHuiPing.getPyq_comment_content();
			
			holder.tvPingContent.setText(Html.fromHtml(html));
		}
		
		// Listeners are reset on all three names on every bind, hidden ones included, so a
		// recycled row never keeps the user ids of its previous item.
		holder.tvPingSender.setOnClickListener(new Click(mHuiPing.getPyq_comment_senduserid()));
		holder.tvHuiSender.setOnClickListener(new Click(mHuiPing.getPyq_comment_senduserid()));
		holder.tvHuiReceiver.setOnClickListener(new Click(mHuiPing.getPyq_comment_receiveuserid()));
		
		return convertView;
	}
	
	/**
	 * Declared as an inner class so it can use the adapter's mContext to start the activity.
	 */
	class Click implements View.OnClickListener{

		private int userid;
		
		public Click(int userid) {
			this.userid = userid;
		}

		@Override
		public void onClick(View v) {
			// A tap on any other user's name does nothing.
			if(SharePreUtil.getInstance().getPyqUserID() == userid){
				mContext.startActivity(new Intent(mContext,MyUserInfoActivity.class));
			}
		}
		
	}

}
