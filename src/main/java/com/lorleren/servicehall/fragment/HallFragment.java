/*
 * Shows two menu lists built from the module group stored in InfoSession under key "2". The first
 * list holds the first three entries and the second holds the rest. initItemViewSort is overridden
 * to order modules by their numeric string keys and to find each icon by the module's name.
 * onInitView sets the title and calls netCallbackUpdate, which builds the lists only when the
 * group exists.
 */
package com.lorleren.servicehall.fragment;

import android.widget.ListView;

import com.lorleren.servicehall.adapter.MenuItemListAdapter;
import com.lorleren.servicehall.adapter.MenuItemListListner;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.modle.MenuModel;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.response.AppModulesResp;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HallFragment extends BaseFragment {

	private List<MenuModel> mModelList;

	@Override
	public void onInitView() {
		setTitle(R.string.main_tab_healthycheck);
		netCallbackUpdate();
	}

	private void initUI() {
		ListView lvcommfunc = (ListView) getView().findViewById(R.id.tab_hall_frag_list_commfunc);
		// subList(0, 3) needs at least three entries. With fewer, it throws
		// IndexOutOfBoundsException.
		MenuItemListAdapter adaptercommfunc = new MenuItemListAdapter( getActivity(), mModelList.subList(0, 3));
		lvcommfunc.setAdapter(adaptercommfunc);
		lvcommfunc.setOnItemClickListener(new MenuItemListListner(getActivity(), getActivity()));

		ListView lvbussfunc = (ListView) getView().findViewById(R.id.tab_hall_frag_list_bussfunc);
		// The second list covers index 3 to the end. With exactly three modules it is empty.
		MenuItemListAdapter adapterbussfunc = new MenuItemListAdapter( getActivity(), mModelList.subList(3, mModelList.size()));
		lvbussfunc.setAdapter(adapterbussfunc);
		lvbussfunc.setOnItemClickListener(new MenuItemListListner(getActivity(), getActivity()));
	}

	@Override
	public int getContentView() {
		return R.layout.tab_hall_fragment;
	}

	@Override
	public void netCallbackUpdate() {
		Map<String, AppModulesResp> map = InfoSession.getAppModlesMap().get("2");
		if(map != null) {
			mModelList = initItemViewSort(map);
			initUI();
		}
	}

	@Override
	protected List<MenuModel> initItemViewSort(Map<String, AppModulesResp> map) {
		List<MenuModel> mModelList = new ArrayList<MenuModel>();
		// Keys "1" to map.size() are looked up in order. For example, keys "1", "2", "4" give size
		// 3, so only 1 and 2 are added and "4" is never reached.
		for(int i = 1; i <= map.size(); i++) {
			AppModulesResp resp = map.get(String.valueOf(i));
			if(resp != null) {
				String name = resp.getModuleName().toLowerCase();
				// getIdentifier returns 0 when no drawable named hall_icon_ plus the lower-cased
				// module name exists. That 0 is stored as the icon resource.
				int res = getResources().getIdentifier("hall_icon_" + name,
						"drawable", getActivity().getPackageName());
				MenuModel info = new MenuModel();
				info.setRes(res);
				info.setTitle(resp.getModuleCnName());
				info.setModelname(name);
				mModelList.add(info);
			}
		}
		return mModelList;
	}
}
