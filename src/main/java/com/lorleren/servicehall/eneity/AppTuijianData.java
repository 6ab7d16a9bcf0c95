/*
 * Pairs a list of type strings with a map from string keys to MyAppInfo lists, plus an isGone
 * flag. The setters keep the given collections as they are, without copying them.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppTuijianData implements Serializable {

	private static final long serialVersionUID = 4455921102803887693L;
	private ArrayList<String> types;
	/**
	 * No check here ties these keys to the entries in types.
	 */
	private HashMap<String, ArrayList<MyAppInfo>> itemMap;
	private boolean isGone;
	
	public ArrayList<String> getTypes() {
		return types;
	}
	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
	public HashMap<String, ArrayList<MyAppInfo>> getItemMap() {
		return itemMap;
	}
	public void setItemMap(HashMap<String, ArrayList<MyAppInfo>> itemMap) {
		this.itemMap = itemMap;
	}
	public boolean isGone() {
		return isGone;
	}
	public void setGone(boolean isGone) {
		this.isGone = isGone;
	}

}
