/*
 * Shows the user's point balance, a horizontal strip of twelve months, and the point history for
 * the chosen month. onInitView fills the header from InfoSession, highlights the first month and
 * requests history for today. Tapping a month moves the highlight and requests that month's
 * history. requestListSuccess does not check the task id: it treats any list reply as history.
 * Each reply replaces the list, and an empty reply clears it and shows a toast.
 */
package com.lorleren.servicehall.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleren.servicehall.adapter.BaseAdapter;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.request.PointHistoryReq;
import com.lorleren.servicehall.net.response.PointHistoryResp;
import com.lorleren.servicehall.tool.DateUtil;
import com.lorleren.servicehall.view.HorizontalListView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoldInfoFragment extends BaseFragment {

	private GoldInfoFragment.HListViewAdapter horTimeAdapter;
	private HistoryListAdapter historyAdapter;

	@Override
	public void onInitView() {

		TextView personName = (TextView) getView().findViewById(R.id.mygold_info_tv_welcome_custom);
		TextView goldCount = (TextView) getView().findViewById(R.id.mygold_info_tv_gold_count);

		personName.setText(String.format(getString(R.string.lable_hallo), InfoSession.getName()));
		goldCount.setText(InfoSession.getPoints());

		HorizontalListView horTimeListView = (HorizontalListView) getView().findViewById(
						R.id.gold_info_frag_hor_ListView);
		horTimeAdapter = new HListViewAdapter(getActivity(), creatList());
		horTimeListView.setAdapter(horTimeAdapter);
		// Position 0 is the current month in creatList's order, which matches the first request
		// made for today's date.
		horTimeAdapter.setSelectedItem(0);
		horTimeListView.setOnItemClickListener(new ItemOnClickListner());

		ListView historyListView = (ListView) getView().findViewById(R.id.gold_info_frag_listview_history);

		historyAdapter = new HistoryListAdapter(getActivity(),new ArrayList<PointHistoryResp>());
		historyListView.setAdapter(historyAdapter);


		// With today's date the end stays as today, so the first range runs from this month's
		// start up to now.
		getGoldHistory(new Date());
	}

	@Override
	public int getContentView() {
		return R.layout.gold_info_fragment;
	}

	private void getGoldHistory(Date date) {
		PointHistoryReq request = new PointHistoryReq();
		// The range ends at the given date and starts at that month's start. For a picked past
		// month, the end is that month's last day.
		Calendar end = Calendar.getInstance();
		end.setTime(date);
		Calendar now = Calendar.getInstance();
		if (end.get(Calendar.YEAR) != now.get(Calendar.YEAR) || end.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
			// getActualMaximum gives the real length of the month. For example, a February in a
			// leap year ends on day 29 and a June ends on day 30.
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		request.setEnd(DateUtil.formatDate(end.getTime(),"yyyy-MM-dd"));
		// The start is derived from the date as passed in, not from the adjusted end calendar.
		request.setStart(DateUtil.getMonthStart(DateUtil.FORMAT_DATE,date));
		doRequestNetWork(request, PointHistoryResp.class);
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		super.requestListSuccess(taskid, responseObj);

		// Each item is cast to PointHistoryResp. A list holding another type throws
		// ClassCastException here.
		if(responseObj.size() > 0){
			List<PointHistoryResp> list = new ArrayList<PointHistoryResp>();
			for (Object obj:responseObj) {
				list.add((PointHistoryResp)obj);
			}
			historyAdapter.setList(list);
		}else {
			historyAdapter.setList(new ArrayList<PointHistoryResp>());
			Toast.makeText(getActivity(),R.string.lable_gold_history_tip_nolist,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One strip entry: the month and year strings for display, plus the Date that getGoldHistory
	 * receives when the entry is tapped.
	 */
	class DateModel {
		String year;
		String month;
		Date time;
	}

	private List<GoldInfoFragment.DateModel> creatList() {
		List<GoldInfoFragment.DateModel> list = new ArrayList<GoldInfoFragment.DateModel>();
		// Entry i lies i months before now, so index 0 is the current month and index 11 the
		// oldest. Only past months pass through DateUtil.initDay before the shift. The current
		// month keeps the present time.
		for (int i = 0; i < 12; i++) {
			Date time = new Date();
			if(i > 0){
				time = DateUtil.initDay(time);
			}
			time = DateUtil.getAnyTimeAgo(time, Calendar.MONTH,-i);
			GoldInfoFragment.DateModel model = new GoldInfoFragment.DateModel();
			model.time = time;
			Log.i("janu","time : "+time.toString());
			model.month = DateUtil.getMonthString(time);
			model.year = DateUtil.getYearString(time);
			list.add(model);
		}
		return list;
	}

	class HListViewAdapter extends BaseAdapter<GoldInfoFragment.DateModel> {

		/**
		 * Only one position is highlighted at a time. It is set to 0 at start and changes on each
		 * tap.
		 */
		private int selectedPosition;

		public void setSelectedItem(int position) {
			selectedPosition = position;
		}

		public HListViewAdapter(Context context, List<GoldInfoFragment.DateModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated fresh every time, so both branches below set the selected state
			// explicitly on the row and on its two texts.
			convertView = inflate(R.layout.time_hor_listview_item);
			TextView tvMonth = (TextView) convertView.findViewById(R.id.recharge_item_month);
			TextView tvYear = (TextView) convertView.findViewById(R.id.recharge_item_year);
			tvMonth.setText(getItem(position).month + "月");
			tvYear.setText(getItem(position).year);

			if (position == selectedPosition) {
				convertView.setSelected(true);
				tvMonth.setSelected(true);
				tvYear.setSelected(true);
			} else {
				convertView.setSelected(false);
				tvMonth.setSelected(false);
				tvYear.setSelected(false);
			}
			return convertView;
		}
	}

	class ItemOnClickListner implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

			// Switching on the parent's id makes only the month strip react. Any other AdapterView
			// using this listener is ignored.
			switch (parent.getId()) {
			case R.id.gold_info_frag_hor_ListView:
				horTimeAdapter.setSelectedItem(position);
				// Redrawing the strip clears the old highlight and marks the tapped month before
				// its history is requested.
				horTimeAdapter.notifyDataSetChanged();
				GoldInfoFragment.DateModel model =  (GoldInfoFragment.DateModel)((Adapter)parent.getAdapter()).getItem(position);
				getGoldHistory(model.time);
				break;

			default:
				break;
			}

		}
	}


	class HistoryListAdapter extends BaseAdapter<PointHistoryResp>{

		public HistoryListAdapter(Context context, List<PointHistoryResp> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(R.layout.gold_expense_history_item);
			TextView tvContent = (TextView) convertView.findViewById(R.id.gold_expense_history_tv_content);
			TextView tvTime = (TextView) convertView.findViewById(R.id.gold_expense_history_tv_time);
			TextView tvCount = (TextView) convertView.findViewById(R.id.gold_expense_history_tv_count);

			tvContent.setText(getItem(position).getDescription());
			tvTime.setText(getItem(position).getCreated());
			// Amounts containing a minus sign turn red. For example, "-20" is red while "30" keeps
			// the layout colour. Fresh inflation keeps the red from leaking into other rows.
			if(getItem(position).getAmount() != null && getItem(position).getAmount().contains("-")){
				tvCount.setTextColor(getResources().getColor(R.color.red));
			}
			tvCount.setText(getItem(position).getAmount());

			return convertView;
		}
	}

	class HistoryModel {
		String time;
		String content;
		String count;
	}
}
