/*
 * Builds the personal-center tab: a menu list taken from the modules map under key "4", plus the
 * user's name from InfoSession. onInitView sets the title, builds the list through
 * netCallbackUpdate, finds the name view and fills it. onResume refills the name so that changes
 * made elsewhere show when the tab returns.
 */
package com.lorleren.servicehall.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleren.servicehall.adapter.MenuItemListAdapter;
import com.lorleren.servicehall.adapter.MenuItemListListner;
import com.lorleren.servicehall.base.BaseFragment;
import com.lorleren.servicehall.modle.MenuModel;
import com.lorleren.servicehall.net.InfoSession;
import com.lorleren.servicehall.net.response.AppModulesResp;
import com.lorleren.servicehall.tool.StringUtil;
import com.youxin.servicehall.R;

import java.util.List;
import java.util.Map;

public class IndividualCenterFragment extends BaseFragment
{
    View view;
    ListView listView;
    private TextView tvName;

    private List<MenuModel> mModelList;

    @Override
    public void onInitView()
    {
        setTitle(R.string.main_tab_individualcenter);
        // Runs before tvName is looked up and builds the list only when the map is present; a
        // later network callback can build it then.
        netCallbackUpdate();

        getView().findViewById(R.id.myinfo_rl_icon);
        tvName = (TextView) getView().findViewById(R.id.tab_person_name);

        setUserInfo();
    }

    private void initUI()
    {
        ListView listView = (ListView) getView().findViewById(R.id.tab_individualcenter_frag_list);
        // A new adapter is set on each call, replacing the previous list contents.
        MenuItemListAdapter adapter = new MenuItemListAdapter(getActivity(), mModelList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemListListner(getActivity(), getActivity()));
    }

    @Override
    public void onResume()
    {
        setUserInfo();
        super.onResume();
    }

    @Override
    public void netCallbackUpdate()
    {
        Map<String, AppModulesResp> map = (Map<String, AppModulesResp>) InfoSession.getAppModlesMap().get("4");
        if (map != null)
        {
            mModelList = initItemViewSort(map);
            initUI();
        }

    }

    public void setUserInfo()
    {
        // tvName stays null until onInitView has run, and an empty name leaves the old text in
        // place.
        if (tvName != null && !StringUtil.isEmpty(InfoSession.getName()))
        {
            tvName.setText(InfoSession.getName());
        }
    }

    @Override
    public int getContentView()
    {
        return R.layout.tab_individualcenter_fragment;
    }

}
