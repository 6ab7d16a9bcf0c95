/*
 * Lets a tab fragment name its layout and set up its views after the host activity exists. It also
 * turns a numbered module map into menu entries and sends requests whose answers come back to this
 * fragment's NetWorkObserver callbacks. showLoading puts a dialog on the host activity, and each
 * callback closes it.
 */
package com.lorleren.servicehall.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleren.servicehall.modle.MenuModel;
import com.lorleren.servicehall.net.BaseRequest;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.NetWorkEngin;
import com.lorleren.servicehall.net.NetWorkObserver;
import com.lorleren.servicehall.net.response.AppModulesResp;
import com.lorleren.servicehall.tool.NetErrorUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Base of the older tab fragments: the subclass names its layout (getContentView), builds its views
 * once they exist (onInitView), fills its menu from the module map (netCallbackUpdate) and asks the
 * server through NetWorkEngin.
 */
public abstract class BaseFragment extends Fragment implements NetWorkObserver {
	private ProgressHUD mProgressHUD;

	public abstract int getContentView();

	public abstract void onInitView();

	public void netCallbackUpdate() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(getContentView(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once both the view and the host activity exist, so onInitView can use getView() and
		// getActivity().
		onInitView();
	}

	protected void setTitle(int titleId) {
		// Works only while attached; getActivity() is null otherwise.
		getActivity().setTitle(titleId);
	}

	/**
	 * Menu entries from the module map, in the order of its keys "1".."size"; each icon is the
	 * drawable "hall_icon_" plus the lower-cased module name.
	 */
	protected List<MenuModel> initItemViewSort(Map<String, AppModulesResp> map) {
		List<MenuModel> list = new ArrayList<MenuModel>();
		// The map {"1": A, "3": B} has size 2, so only keys "1" and "2" are read: A is kept, "2"
		// is absent and skipped, and B is never reached.
		for (int i = 1; i <= map.size(); i++) {
			AppModulesResp resp = map.get(String.valueOf(i));
			if (resp != null) {
				String name = resp.getModuleName().toLowerCase();
				MenuModel info = new MenuModel();
				// getIdentifier gives 0 when no drawable matches; for example, module name "News"
				// looks for hall_icon_news.
				info.setRes(getResources().getIdentifier("hall_icon_" + name, "drawable", getActivity().getPackageName()));
				info.setTitle(resp.getModuleCnName());
				info.setModelname(name);
				list.add(info);
			}
		}
		return list;
	}

	protected View inflate(int layoutResID) {
		return LayoutInflater.from(getActivity()).inflate(layoutResID, null);
	}

	protected void toast(String msg) {
		ToastUtil.showToast(msg);
	}

	protected String doRequestNetWork(BaseRequest request, Class<?> respClass) {
		String taskid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + new Random().nextInt(100000);
		// The host activity is the context and this fragment the observer; the id is built the
		// same way as in BaseActivity.
		new NetWorkEngin(getActivity(), taskid, this, respClass).requestNetWork(request);
		return taskid;
	}

	public void showLoading(String msg) {
		// Skips the dialog when detached or when the host is finishing, since there is then no
		// window to show it on.
		if (getActivity() == null || getActivity().isFinishing()) return;
		mProgressHUD = ProgressHUD.show(getActivity(), msg);
	}

	public void dismissLoading() {
		if (mProgressHUD != null && mProgressHUD.isShowing()) {
			mProgressHUD.dismiss();
		}
	}

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		dismissLoading();
		Log.i(getClass().getSimpleName(), "onResponse : " + responseObj);
	}

	@Override
	public void requestError(String taskid, NetError error) {
		dismissLoading();
		NetErrorUtil.ErrorToast(getActivity(), error);
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		dismissLoading();
	}
}
