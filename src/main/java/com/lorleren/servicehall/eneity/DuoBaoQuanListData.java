/*
 * Wraps one list of DuoBaoTicket objects for serialization. The getter returns the stored list
 * itself, which stays null until the setter is called.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.ArrayList;

public class DuoBaoQuanListData implements Serializable {

	/** serialVersionUID
	 */
	private static final long serialVersionUID = 4874870981489225237L;

	private ArrayList<DuoBaoTicket> duobaoquanlist;

	public ArrayList<DuoBaoTicket> getDuobaoquanlist() {
		return duobaoquanlist;
	}

	public void setDuobaoquanlist(ArrayList<DuoBaoTicket> duobaoquanlist) {
		this.duobaoquanlist = duobaoquanlist;
	}

}
