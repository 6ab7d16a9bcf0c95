/*
 * Holds one menu entry, made of an icon resource id, a title and a module name, each with a getter
 * and a setter.
 */
package com.lorleren.servicehall.modle;

/**
 * 菜单项：图标、标题和模块名
 */
public class MenuModel {

	/**
	 * res is an int resource id; 0 is its default when unset, and 0 is never a valid Android
	 * resource id.
	 */
	private int res;
	private String title;
	private String modelname;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}
}
