/*
 * Lists group-buy offers fetched from the server each time the screen resumes, and lets the user
 * tap an offer still marked 进行中 to check it through a second request before the pay screen opens.
 * Both requests hand their replies to baseHandler, which calls reqeustSuccess or reqeustFailure
 * with the request code, so each code picks the branch. The activity and its adapter share the
 * groupList field: each list reply replaces it, and the adapter reads it again on every call. Each
 * row with time left starts a per-row Handler that rewrites its countdown every second, as long as
 * the row's expire TextView holds a GroupBuyInfo tag.
 */
package com.lorleren.servicehall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.eneity.GroupBuyInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.tool.NetUtil;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupBuyingActivity extends BaseActivityNew {

	private ListView lv_group_buy;
	private groupBuyAdapter groupBuyAdapter;
	private UserBusiness mBusiness;
	private List<GroupBuyInfo> groupList = new ArrayList<>();
	private long beginTime;
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buying);
		setTitleText(R.string.lable_index_item_12);
		lv_group_buy = (ListView) findViewById(R.id.lv_group_buy);
		mBusiness = new UserBusiness(this);
		// The saved server time string is parsed as a long, so a missing or non-numeric value
		// throws NumberFormatException here in onCreate.
		beginTime = Long.parseLong(SharePreUtil.getInstance().getServerTime());
		groupBuyAdapter = new groupBuyAdapter(this);
		lv_group_buy.setAdapter(groupBuyAdapter);

		lv_group_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position indexes groupList directly, which matches the rows because
				// the adapter's getItem also reads groupList by position.
				if (groupList != null && groupList.size() > 0) {
					// The tapped offer is stored in a field before the check request goes out,
					// because the 100173 success branch reads it to build the pay intent.
					groupBuyInfo = groupList.get(position);
					if ("进行中".equals(groupBuyInfo.getResult())) {
						hasOpenGroup(groupBuyInfo.getId());
					} else {
						ToastUtil.showToast("该团购已结束");
					}
				}
			}
		});
	}

	/**
	 * Holds the last tapped offer between the click and the 100173 reply; it stays null until the
	 * first tap.
	 */
	private GroupBuyInfo groupBuyInfo;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the list and its statuses are refetched
		// each time the user comes back. Unlike reloadData, it does not check the network first.
		getGroupBuyList();
	}

	/**
	 * 得到团购列表
	 */
	private void getGroupBuyList() {
		showLoading(getString(R.string.p2refresh_doing_end_refresh));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userip", NetUtil.getWifiIP()));
		// The request code 100172 comes back in reqeustSuccess, which then replaces groupList.
		mBusiness.getGroupBuyList(100172, params, baseHandler);
	}

	/**
	 * 是否有开团
	 */
	private void hasOpenGroup(int linshior) {
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		showLoading(getString(R.string.p2refresh_doing_end_refresh));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grouponId",linshior+""));
		// The offer id goes out as a string parameter. The 100173 reply either opens the pay
		// screen or, on failure, may open the success screen.
		mBusiness.hasOpenGroup(100173, params, baseHandler);
	}

	@Override
	protected void reqeustSuccess(int requestCode, SimpleJsonData jsonData) {

		switch (requestCode) {
			case 100172:
				// A new list object replaces the field. The adapter reads groupList on every
				// getCount and getItem, so notifyDataSetChanged picks up the new list without
				// re-binding. When the parse gives null or an empty list, the ListView is only
				// hidden and the adapter is not notified.
				groupList = JSONArray.parseArray(jsonData.getRows(),
						GroupBuyInfo.class);
				if (groupList != null && groupList.size() > 0) {
					groupBuyAdapter.notifyDataSetChanged();
					lv_group_buy.setVisibility(View.VISIBLE);
				} else {
					lv_group_buy.setVisibility(View.GONE);
				}
				break;
			case 100173:
				Intent intent = new Intent(GroupBuyingActivity.this, PayGroupBuyActivity.class);
				// The offer travels as an intent extra, which compiles only if GroupBuyInfo is a
				// Serializable or Parcelable type.
				intent.putExtra("arg1",groupBuyInfo);
				startActivity(intent);
				break;
		}

	}

	@Override
	protected void reqeustFailure(int requestCode, SimpleJsonData jsonData) {
		switch (requestCode) {
			case 100173:
				// Only a failed 100173 reply with result 99 opens GroupBuySuccessActivity; every
				// other failure code falls through with no action here.
				if (jsonData.getResult() == 99) {
					startActivity(new Intent(GroupBuyingActivity.this,
							GroupBuySuccessActivity.class));
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the list set to null, getCount returns 0 and any row countdown still queued stops
		// rescheduling, because the tick checks groupList first.
		groupList = null;
	}

	private class DownTimeThread extends Thread {

		@Override
		public void run() {
			super.run();
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	private class groupBuyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public groupBuyAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The null guard covers the time after onDestroy, when groupList has been cleared.
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public GroupBuyInfo getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is built only when a row is inflated; recycled rows reuse their holder and
			// Handler, so the same countdown Handler can serve different offers over time.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_group_buy, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			initializeViews(getItem(position), (ViewHolder) convertView.getTag());
			return convertView;
		}

		private void initializeViews(final GroupBuyInfo info, ViewHolder holder) {
			holder.itemGroupBuyName.setText(info.getPackage_name());
			// DateUtil returns either a formatted remaining time or the literal 已过期, which is
			// compared below to pick the branch.
			String timeBetween = DateUtil.getTimeBetween(System.currentTimeMillis(), info.getEnd_at());
			if ("已过期".equals(timeBetween)) {
				// The tag is cleared for expired offers because a recycled row may still carry an
				// earlier offer's tag, and the tick would keep rewriting the text from it.
				holder.itemGroupBuyExpire.setTag(null);
				holder.itemGroupBuyExpire.setText(timeBetween);
			} else {
				holder.itemGroupBuyExpire.setText("剩余时间:"+timeBetween);
				holder.itemGroupBuyExpire.setTag(info);
				// Calling startClock again on a recycled row queues an extra message. The first
				// tick calls removeMessages(1000) before it reposts, so after that only one tick
				// stays pending per holder.
				holder.startClock();
			}
			holder.tvGroupBuyOffered.setText(info.getParticipants_num()+"人");
			// Free slots are the total minus participants; for example, total 10 and participants
			// 3 display "7人".
			holder.tvGroupBuyGpfd.setText((info.getTotal_num()-info.getParticipants_num())+"人");

			holder.item_group_buy_price.setText("套餐金额：" + info.getPrice()+"元");
			// setPaintFlags replaces the whole flag set, so the original price is drawn struck
			// through and anti-aliased, with any other flags dropped.
			holder.item_group_buy_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.item_group_buy_rebate.setText("团购只需："+info.getGroupon_price()+"元");

			// Only in-progress offers get the active colours. The 未成功 result and every other
			// result share the same grey text and differ only in their status image.
			if ("进行中".equals(info.getResult())) {
				holder.ivGroupBuyStatus.setImageResource(R.drawable.bg_kaituangzhong);
				holder.itemGroupBuyName.setTextColor(getResources().getColor(R.color.dark_333333));
				holder.itemGroupBuyExpire.setTextColor(getResources().getColor(R.color.dark_74787b));
				holder.tvGroupBuyOffered.setTextColor(getResources().getColor(R.color.comm_color));
				holder.tvGroupBuyGpfd.setTextColor(getResources().getColor(R.color.comm_color));
				holder.item_group_buy_price.setTextColor(getResources().getColor(R.color.dark_74787b));
				holder.item_group_buy_rebate.setTextColor(getResources().getColor(R.color.dark_74787b));
			} else if ("未成功".equals(info.getResult())) {
				holder.ivGroupBuyStatus.setImageResource(R.drawable.bg_weichengong);
				holder.itemGroupBuyName.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.itemGroupBuyExpire.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.tvGroupBuyOffered.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.tvGroupBuyGpfd.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.item_group_buy_price.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.item_group_buy_rebate.setTextColor(getResources().getColor(R.color.dark_999999));
			} else {
				holder.ivGroupBuyStatus.setImageResource(R.drawable.bg_yichengong);
				holder.itemGroupBuyName.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.itemGroupBuyExpire.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.tvGroupBuyOffered.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.tvGroupBuyGpfd.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.item_group_buy_price.setTextColor(getResources().getColor(R.color.dark_999999));
				holder.item_group_buy_rebate.setTextColor(getResources().getColor(R.color.dark_999999));
			}

			// The bar's max is the total slots and its progress is the participant count; for
			// example, 3 of 10 fills 30%.
			holder.pbGroupBuyProgress.setMax(info.getTotal_num());
			holder.pbGroupBuyProgress.setProgress(info.getParticipants_num());
		}

		protected class ViewHolder {
			private TextView itemGroupBuyName;
			private TextView itemGroupBuyExpire;
			private ProgressBar pbGroupBuyProgress;
			private TextView tvGroupBuyOffered;
			private TextView tvGroupBuyGpfd;
			private ImageView ivGroupBuyStatus;
			private TextView item_group_buy_price;
			private TextView item_group_buy_rebate;
			private LinearLayout ll_group_buy_item;

			public ViewHolder(View view) {
				itemGroupBuyName = (TextView) view.findViewById(R.id.item_group_buy_name);
				itemGroupBuyExpire = (TextView) view.findViewById(R.id.item_group_buy_expire);
				pbGroupBuyProgress = (ProgressBar) view.findViewById(R.id.pb_group_buy_progress);
				tvGroupBuyOffered = (TextView) view.findViewById(R.id.tv_group_buy_Offered);
				tvGroupBuyGpfd = (TextView) view.findViewById(R.id.tv_group_buy_gpfd);
				ivGroupBuyStatus = (ImageView) view.findViewById(R.id.iv_group_buy_status);
				item_group_buy_price = (TextView) view.findViewById(R.id.item_group_buy_price);
				item_group_buy_rebate = (TextView) view.findViewById(R.id.item_group_buy_rebate);
				ll_group_buy_item = (LinearLayout) view.findViewById(R.id.ll_group_buy_item);
			}

			public void startClock() {
				downTiemHandler.sendEmptyMessage(1000);
			}

			/**
			 * The no-argument Handler binds to the looper of the thread that builds the holder,
			 * which is the UI thread in getView, so setText here runs on that thread.
			 */
			private Handler downTiemHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 1000:
							// The countdown stops rescheduling when the list is cleared or
							// emptied, or when the row's tag has been set to null for an expired
							// offer.
							if (groupList != null && groupList.size() > 0) {
								GroupBuyInfo tag = (GroupBuyInfo) itemGroupBuyExpire.getTag();
								if (tag != null) {
									// The end time is read from the tag on every tick, so after
									// recycling the row counts down for whichever offer it is
									// bound to now.
									String timeBetween = DateUtil.getTimeBetween(System.currentTimeMillis(), tag.getEnd_at());
									itemGroupBuyExpire.setText("剩余时间:"+timeBetween);
									downTiemHandler.removeMessages(1000);
									downTiemHandler.sendEmptyMessageDelayed(1000, 1000);
								}
							}

							break;
					}
				}
			};
		}
	}

	@Override
	public void reloadData() {
		// The network check happens here, so a manual reload without connectivity shows a toast
		// and does not start a request.
		if (!hasNetBeforeCall()) {
			ToastUtil.showToast(R.string.has_no_net);
			return;
		}
		getGroupBuyList();

	}
}
