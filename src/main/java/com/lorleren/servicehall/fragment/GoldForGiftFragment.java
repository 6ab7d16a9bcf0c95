/*
 * Lists gifts in a grid and redeems one after the user confirms, then refreshes the user's
 * balance. onInitView shows the name and points from InfoSession, attaches an empty GiftAdapter
 * and requests the gift list. Each request's task id is kept in a field so the shared success and
 * error callbacks can tell the replies apart. A successful redemption asks for user info and opens
 * the status screen. The user-info reply saves the new balance and redraws the grid, so each
 * gift's enabled state follows the balance.
 */
package com.lorleren.servicehall.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorleren.servicehall.activity.RedemmGiftStatueActivity;
import com.lorleren.servicehall.adapter.BaseAdapter;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.GiftsReq;
import com.lorleren.servicehall.net.request.RedeemReq;
import com.lorleren.servicehall.net.request.UserReq;
import com.lorleren.servicehall.net.response.GiftsResp;
import com.lorleren.servicehall.net.response.RedeemResp;
import com.lorleren.servicehall.net.response.UserResp;
import com.lorleren.servicehall.tool.DialogUtil;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

public class GoldForGiftFragment extends BaseFragment {

	private GiftAdapter giftAdapter;
	/**
	 * Each field holds the id returned by doRequestNetWork for its request. The callbacks compare
	 * the incoming taskid against these ids.
	 */
	private String taskidGiftList;
	private String taskidRedeemGift;
	private String taskidInfo;

	@Override
	public void onInitView() {

		initUI();
		GridView gView = (GridView) getView().findViewById(R.id.gold_for_gift_gridview);
		giftAdapter = new GiftAdapter(getActivity(), new ArrayList<GiftsResp>());
		gView.setAdapter(giftAdapter);
		gView.setOnItemClickListener(new ItemOnClickListner());
		getGiftList();
	}

	/**
	 * Runs at start and again after a user-info reply, so the header shows the values that
	 * InfoSession.saveInfo just stored.
	 */
	private void initUI() {

		TextView tvName = (TextView) getView().findViewById(R.id.gold_for_gift_tv_welcome_custom);
		tvName.setText(String.format(getString(R.string.lable_hallo), InfoSession.getName()));

		TextView goldCount = (TextView) getView().findViewById(R.id.gold_for_gif_tv_gold_count);
		goldCount.setText(InfoSession.getPoints());
	}

	class GiftAdapter extends BaseAdapter<GiftsResp> {

		public GiftAdapter(Context context, List<GiftsResp> list) {

			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			boolean enable = false;
			// A fresh row is inflated on every call instead of reusing convertView, so no
			// background or enabled state carries over from another position.
			convertView = inflate(R.layout.gold_for_gift_frag_gridview_item);
			View root = convertView.findViewById(R.id.gift_ll_root);
			TextView tvName = (TextView) convertView.findViewById(R.id.gift_gv_item_tv_name);
			TextView tvCount = (TextView) convertView.findViewById(R.id.gift_gv_item_tv_gold);
			tvName.setText(getItem(position).getName());
			tvName.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_gift, 0, 0);
			tvCount.setText(getItem(position).getPoints() + getString(R.string.lable_gold_unit_price));
			// Both the cost and the balance are parsed from strings as floats. A non-numeric
			// string throws NumberFormatException at this point.
			Float points = Float.parseFloat(getItem(position).getPoints());
			Float totalPoints = Float.parseFloat(InfoSession.getPoints());

			// A gift is enabled when its cost does not exceed the balance. A 100 gift with a 100
			// balance is enabled; a 101 gift with the same balance stays disabled.
			if (points <= totalPoints) {
				enable = true;
			}

			if (enable) {
				root.setBackgroundResource(R.drawable.selector_gift_item);
			} else {
				root.setBackgroundResource(R.color.gray);
			}
			// The click listener reads this flag from the tapped view, so tapping a greyed-out
			// gift does nothing.
			convertView.setEnabled(enable);
			return convertView;
		}
	}

	class ItemOnClickListner implements AdapterView.OnItemClickListener {

		int pos;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

			if (view.isEnabled()) {
				final DialogUtil dialog = new DialogUtil(getActivity());
				dialog.setTitleEnable(true);
				dialog.setMessage(giftAdapter.getItem(position).getName());
				// The position is kept on the listener so that the confirm button's callback can
				// look up the gift from the latest tap.
				pos = position;

				dialog.setSureButtonListner(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The gift id is read from the adapter when the user confirms, not when
						// the dialog opens.
						String giftId = giftAdapter.getItem(pos).getId();
						redeemGift(giftId);
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		}
	}

	@Override
	public int getContentView() {

		return R.layout.gold_for_gift_fragment;
	}

	private void getGiftList() {

		GiftsReq request = new GiftsReq();
		taskidGiftList = doRequestNetWork(request, GiftsResp.class);
	}

	private void redeemGift(String id) {

		RedeemReq request = new RedeemReq();
		request.setGiftId(id);
		// Each redemption asks for exactly one unit.
		request.setQuantity("1");
		taskidRedeemGift = doRequestNetWork(request, RedeemResp.class);
	}

	private void getPersonInfo() {

		UserReq req = new UserReq();
		taskidInfo = doRequestNetWork(req, UserResp.class);
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {

		super.requestSuccess(taskid, responseObj);
		// A list reply with another task id, or an empty gift list, leaves the grid as it was.
		if (taskid.equals(taskidGiftList) && responseObj.size() > 0) {
			List<GiftsResp> list = new ArrayList<GiftsResp>();
			for (Object obj : responseObj) {
				list.add((GiftsResp) obj);
			}
			giftAdapter.setList(list);
		}
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {

		super.requestSuccess(taskid, responseObj);
		if (taskid.equals(taskidRedeemGift)) {
			// The balance refresh is requested before the status screen opens. Its reply arrives
			// later through the taskidInfo branch.
			getPersonInfo();

			Intent intent = new Intent(getActivity(), RedemmGiftStatueActivity.class);
			intent.putExtra("ChargeStatu", true);
			startActivity(intent);
		} else if (taskid.equals(taskidInfo)) {
			UserResp response = (UserResp) responseObj;
			InfoSession.saveInfo(response);
			// After the header update, invalidateViews reruns getView for the visible cells. For
			// example, after spending 100 of 150 points, a 60-point gift turns from enabled to
			// grey.
			initUI();
			((GridView) getView().findViewById(R.id.gold_for_gift_gridview)).invalidateViews();
		}
	}

	@Override
	public void requestError(String taskid, NetError error) {

		// Only redeem failures open the status screen with the error message. Gift-list and
		// user-info errors go to the base handler.
		if (taskid.equals(taskidRedeemGift)) {
			Intent intent = new Intent(getActivity(), RedemmGiftStatueActivity.class);
			intent.putExtra("ChargeStatu", false);
			intent.putExtra("ChargeMessage", error.getMessage());
			startActivity(intent);
		} else {
			super.requestError(taskid, error);
		}
	}

	class GiftModel {

		int ImageresId;
		String name;
		String count;
	}
}
