/*
 * Shows a single list of menu entries built from the module group stored in InfoSession under key
 * "3". A tap on an entry is handled by MenuItemListListner. onInitView sets the title and then
 * runs netCallbackUpdate. That method sorts the group through initItemViewSort and rebuilds the
 * list adapter only when the group exists.
 */
package com.lorleren.servicehall.fragment;

import android.widget.ListView;

import com.lorleren.servicehall.adapter.MenuItemListAdapter;
import com.lorleren.servicehall.adapter.MenuItemListListner;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.modle.MenuModel;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.request.AddPointsReq;
import com.lorleren.servicehall.net.response.AddPointsResp;
import com.lorleren.servicehall.net.response.AppModulesResp;
import com.youxin.servicehall.R;

import java.util.List;
import java.util.Map;

public class FoundFragment extends BaseFragment {

	private List<MenuModel> mModelList;

	@Override
	public int getContentView() {
		return R.layout.tab_found_fragment;
	}

	@Override
	public void onInitView() {
		setTitle(R.string.main_tab_shoppingmall);
		netCallbackUpdate(); 
	 
	}

	private void initUI() {

		// initUI reads getView(), so it must run after the fragment's view exists.
		// netCallbackUpdate calls it only after mModelList has been assigned.
		ListView lv = (ListView) getView().findViewById(R.id.tab_hound_frag_list);

		MenuItemListAdapter adaptercommfunc = new MenuItemListAdapter( getActivity(), mModelList);
		lv.setAdapter(adaptercommfunc);
		lv.setOnItemClickListener(new MenuItemListListner(getActivity(), getActivity()));
	}

	@Override
	public void netCallbackUpdate() {
		Map<String, AppModulesResp> map = InfoSession.getAppModlesMap().get("3");
		// A missing group leaves mModelList as it was and the list untouched, so initUI is never
		// handed a list that was not built.
		if(map != null) {
			mModelList = initItemViewSort(map);
			initUI();
		}
	}

	private void addGold() {
		// Builds a points request with a fixed description and point type. Its reply reaches
		// requestSuccess or requestError as an AddPointsResp.
		AddPointsReq request = new AddPointsReq();
		request.setDesc("APP");
		request.setPointType("APP_DOWN");
		doRequestNetWork(request, AddPointsResp.class);
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {

		super.requestSuccess(taskid, responseObj);
	}

	@Override
	public void requestError(String taskid, NetError error) {

		super.requestError(taskid, error);
	}
}
