/*
 * Builds a tabbed screen. A subclass's init() calls addTabFrag, which inflates one footer view per
 * tab into the footer LinearLayout. It also records a TabSpec that pairs the tab's RadioButton
 * with either a fragment class or a click listener. Checking a button runs changeListener, which
 * unchecks the other buttons and then either creates the tab's fragment in the container or runs
 * the listener and re-selects the previous tab. previousId and isShowPrevious are shared by that
 * listener and showPreviousTab, so a re-check made by code does not rebuild the fragment. As a
 * NetWorkObserver it also starts requests tagged with a generated task id.
 */
package com.lorleren.servicehall.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorleren.servicehall.net.BaseRequest;
import com.lorleren.servicehall.net.NetError;
import com.lorleren.servicehall.net.NetWorkEngin;
import com.lorleren.servicehall.net.NetWorkObserver;
import com.lorleren.servicehall.tool.NetErrorUtil;
import com.youxin.servicehall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class BaseGroupFragActivity  extends BaseFragmentActivity implements NetWorkObserver{

	private LinearLayout mContainer;
	private List<TabSpec> mTabSpecs = new ArrayList<TabSpec>();
	
	/**
	 * Any setCurrentTab call clears this, so a subclass that picks a tab inside init() stops
	 * onCreate from checking the first tab.
	 */
	private boolean isDefaultTab = true;
	/**
	 * Index of the last tab whose fragment was shown. Click-only tabs never change it, so it is
	 * where the selection returns after their listener runs.
	 */
	private int previousId = 0;
	/**
	 * Set just before code re-checks a tab. The listener then clears it and skips creating a
	 * fragment, keeping the one already shown.
	 */
	private boolean isShowPrevious = false;
	private boolean fragClean = true;
	private LinearLayout footParent;
	private Dialog loadingDialog ;
	/**
	 * Layout inflated for each tab; it must contain the RadioButton and count TextView ids that
	 * TabSpec looks up.
	 */
	private int footViewRes = R.layout.tabgroup_comm_tabitem;
	protected static final int tab_bottom = 0;
	protected static final int tab_top = 1;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		if(isDefaultTab){
			setDefaultTab();
		}
	}
	
	protected abstract void init();

	@Override
	protected void onResume() {
		super.onResume();
	}


	public void TitleBackOnclick(View v){
		finish();
	}
	protected void showBackButton(){
		findViewById(R.id.comm_activity_title_left_ibtn).setVisibility(View.VISIBLE);
	}
	
	protected View inflate(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResID, null);
		return view;
	}
	protected void setFootViewResource(int resId){
		this.footViewRes =  resId;
	}
	/**
	 * Each footer gets weight 1, so the tabs share footParent's space equally; with four tabs each
	 * takes a quarter.
	 */
	private View createFootView() {
		View foot = inflate(footViewRes);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.weight = 1;
		footParent.addView(foot, lp);
		return foot;
	}
	private void initView() {
		mContainer = (LinearLayout) findViewById(R.id.tabgroup_ll_container_parent);
		footParent = (LinearLayout) findViewById(R.id.tabgroup_ll_tab_parent);
	}
	/**
	 * The returned id is the one handed to NetWorkEngin, so a subclass can match it against the
	 * taskid its callbacks receive.
	 */
	protected String doRequestNetWork(BaseRequest request,Class<?> respClass){
		String taskid = getSerialID();
		showLoading();
		new NetWorkEngin(this,taskid,this,respClass).requestNetWork(request);
		return taskid;
	}
	/**
	 * A seconds-precision yyyyMMddHHmmss timestamp followed by five random digits, 19 characters
	 * in all; two ids made in the same second differ only in the suffix.
	 */
	private String getSerialID(){
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+getRandomNumbers(5);
	}
	private String getRandomNumbers(int length){
		String number = "";
		if(length > 0){
			Random random = new Random();
			StringBuilder sb = new StringBuilder(); 
			for(int ii=0; ii<length; ii++){//输出length个随机数字
				sb.append(random.nextInt(10));
			}
			number = sb.toString();
		}
		return number;
	}
	
	/**
	 * Empty hooks. doRequestNetWork calls showLoading and all three observer callbacks call
	 * dismissLoading, so a subclass overriding one should override both.
	 */
	protected void showLoading(){
		
	}
	
	protected void dismissLoading() {
		
	}
	

	@Override
	public void requestSuccess(String taskid, Object responseObj) {
		dismissLoading();
		Log.i(getClass().getSimpleName(), "onResponse : "+responseObj.toString());
	}

	@Override
	public void requestError(String taskid, NetError error) {
		dismissLoading();
		NetErrorUtil.ErrorToast(this,error);
		Log.i(getClass().getSimpleName(),"onErrorResponse : "+error.getMessage());;
	}

	@Override
	public void requestListSuccess(String taskid, List<Object> responseObj) {
		dismissLoading();
		
	}
	
	/**
	 * The first tab is auto-selected only when it has a fragment class and no click listener; a
	 * click-only first tab stays unchecked, so its listener is not fired at startup.
	 */
	private void setDefaultTab(){
		Class<?> frag = (Class<?>) mTabSpecs.get(tab_bottom).getFrag();
		OnClickListener click = mTabSpecs.get(tab_bottom).getClick();
		if(frag!=null && click == null){
			mTabSpecs.get(tab_bottom).setChecked(true);
		}
	}

	private boolean isOutOfBounds(int position) {
		return position < 0 || position >= mTabSpecs.size()  ;
	}

	/**
	 * Only a button becoming checked is handled; the setChecked(false) calls from
	 * setOtherButtonChecked re-enter here with isChecked false and are ignored.
	 */
	private OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if (isChecked) {
				String tab = (String) buttonView.getTag();
				int position = getPositon(tab);
				// 将不需要起效的ButtonView setChecked(false)
				setOtherButtonChecked(position);
				Fragment frag = null;
				try {
					OnClickListener click = mTabSpecs.get(position).getClick();
					Class<? extends Fragment> fragClass = (Class<? extends Fragment>) mTabSpecs
							.get(position).getFrag();
					
					if(fragClass!=null){
						frag = (Fragment) fragClass.newInstance();
					}
					
					if (frag != null) {
						// A re-check made by showPreviousTab or by the click branch below arrives
						// here with the flag set; the flag is cleared and the fragment already in
						// the container is kept.
						if (!isShowPrevious) {
							frag.setArguments(mTabSpecs.get(position).getBundle());
							if(fragClean){
								replace(R.id.tabgroup_ll_container_parent, frag);
							}else{
								toggleView(R.id.tabgroup_ll_container_parent, frag);
							}
							
							previousId = position;
						} else {
							isShowPrevious = false;
						}
					} else {
						// Click-only tab: after its listener runs, the selection goes back to
						// previousId. With tab 0 showing a fragment and tab 1 click-only, tapping
						// tab 1 runs its listener, unchecks tab 1, sets isShowPrevious and
						// re-checks tab 0. The listener pass for tab 0 then only clears the flag.
						if(click != null){
							click.onClick(buttonView);
							setOtherButtonChecked(previousId);
							if (previousId != position) {
								isShowPrevious = true;
								mTabSpecs.get(previousId).setChecked(true);
							}
						}
					}
				} catch (IllegalAccessException e) {
					Log.e(getClass().getSimpleName(), e.toString());
				} catch (InstantiationException e) {
					Log.e(getClass().getSimpleName(), e.toString());
				}
			}
		}
	};
	
	private class TabSpec {
		private String tag;
		private Class<? extends Fragment> frag;
		private OnClickListener click;
		//底部选项卡底部
		private View foot;
		private Bundle bundle;
		
		
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public Class<? extends Fragment> getFrag() {
			return frag;
		}
		public void setFrag(Class<? extends Fragment> frag) {
			this.frag = frag;
		}
		public OnClickListener getClick() {
			return click;
		}
		public void setClick(OnClickListener click) {
			this.click = click;
		}
		public void setFoot(View foot) {
			this.foot = foot;
		}
		public Bundle getBundle() {
			return bundle;
		}
		public void setBundle(Bundle bundle) {
			this.bundle = bundle;
		}
		public void setChecked(boolean checked){
			getButton().setChecked(checked);
		}
		public void setMessageNum(String num){
			TextView tvCount = (TextView) foot.findViewById(R.id.tabgroup_tv_tabtime_count);
			// num must parse as an integer or valueOf throws; "0" or a negative value hides the
			// badge, while "3" shows it with text 3.
			tvCount.setVisibility(Integer.valueOf(num)<=0?View.GONE:View.VISIBLE);//只显示大于0的消息数量
			tvCount.setText(num);
		}
		public RadioButton getButton(){
			return (RadioButton) foot.findViewById(R.id.tabgroup_rb_tabitem_cotent);
		}
	}

	protected LinearLayout getContainerView() {
		return mContainer;
	}

	protected void addTabFrag(int res, String tab, OnClickListener onClickListener,
		 Bundle bundle) {
		addTabFrag(res,tab, onClickListener, null, bundle);
	}
	@SuppressWarnings("deprecation")
	protected void addTabFrag(int res, String tab, Class<? extends Fragment> frag,
		 Bundle bundle) {
		addTabFrag(res,tab, null, frag, bundle);
	}
	/**
	 * Tabs are kept in call order, and that order is the position used by setCurrentTab and
	 * setMessageNum. Tags should differ, since getPositon returns the first match.
	 * setFootViewResource must run before this call to change the layout used.
	 */
	private void addTabFrag(int res, String tab, OnClickListener onClickListener,
			Class<? extends Fragment> frag, Bundle bundle) {
		initView();
		TabSpec tabSpec = new TabSpec();
		tabSpec.setTag(tab);
		tabSpec.setClick(onClickListener);
		tabSpec.setFrag(frag);
		tabSpec.setBundle(bundle);
		View foot = createFootView();
		tabSpec.setFoot(foot);
		mTabSpecs.add(tabSpec);
		
		
		RadioButton rb = tabSpec.getButton();
		rb.setOnCheckedChangeListener(changeListener);
		setTabBackground(rb, res, tab);
		rb.setTag(tab);

	}
	protected void setTabBackground(RadioButton tab, int res, String label){
		tab.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0) ;
		tab.setText(label);
	}
	/**
	 * These setters only touch tabs already added, so call them after the addTabFrag calls.
	 */
	protected void setTabTextSize(float size){
		for(TabSpec tab :mTabSpecs){
			tab.getButton().setTextSize(size);
		}
	}
	protected void setTabTextColor(int color){
		for(TabSpec tab :mTabSpecs){
			tab.getButton().setTextColor(color);
		}
	}
	protected void setTabBackgroud(int resId){
		for(TabSpec tab :mTabSpecs){
			tab.getButton().setBackgroundResource(resId);
		}
	}
	/**
	 * Returns mTabSpecs.size() when no tag matches (3 for three tabs), which isOutOfBounds
	 * rejects, so setCurrentTab(String) then does nothing.
	 */
	private int getPositon(String tab) {
		int i;
		for (i = 0; i < mTabSpecs.size(); i++) {
			TabSpec tabspec = mTabSpecs.get(i);
			if (tabspec.getTag().equals(tab))
				break;
		}
		return i;
	}
	
	/**
	 * CompoundButton only notifies on a state change, so choosing the tab that is already checked
	 * creates no new fragment.
	 */
	public void setCurrentTab(int position) {
		isDefaultTab = false;
		if (!isOutOfBounds(position)) {
			mTabSpecs.get(position).setChecked(true);
		}
	}
	public void setCurrentTab(String tab) {
		setCurrentTab(getPositon(tab));
	}
	/**
	 * The bundle is stored first so the listener passes it as the new fragment's arguments; it
	 * also stays on the spec for later selections.
	 */
	public void setCurrentTab(int position, Bundle bundle) {
		isDefaultTab = false;
		if (!isOutOfBounds(position)) {
			mTabSpecs.get(position).setBundle(bundle);
			mTabSpecs.get(position).setChecked(true);
		}
	}
	public void setCurrentTab(String tab, Bundle bundle) {
		setCurrentTab(getPositon(tab), bundle);
	}

	protected void showPreviousTab() {
		if (!isOutOfBounds(previousId)) {
			isShowPrevious = true;
			mTabSpecs.get(previousId).setChecked(true);
		}
	}

	protected void setOtherButtonChecked(int position) {
		for (int i = 0; i < mTabSpecs.size(); i++) {
			if (i != position) {
				mTabSpecs.get(i).setChecked(false);
			}
		}
	}
	
	public void setMessageNum(int position,String num){
		mTabSpecs.get(position).setMessageNum(num);
	}

	protected void setFragClean(boolean fragClean) {
		this.fragClean = fragClean;
	}

}
