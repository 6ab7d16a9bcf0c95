package com.lorleren.servicehall.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * FragmentActivity base of the older tab screens (BaseGroupFragActivity): puts a tab's fragment
 * into a container, either replacing what it held or keeping the others hidden.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 替换容器中的Fragment
	protected void replace(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	// 显示一个Fragment, 隐藏容器中的其他Fragment; 同类的Fragment只添加一次
	protected void toggleView(int containerId, Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		String tag = fragment.getClass().getName();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment shown = manager.findFragmentByTag(tag);
		for (Fragment f : manager.getFragments()) {
			if (f != shown) {
				transaction.hide(f);
			}
		}
		if (shown == null) {
			transaction.add(containerId, fragment, tag);
		} else {
			transaction.show(shown);
		}
		transaction.commitAllowingStateLoss();
	}
}
