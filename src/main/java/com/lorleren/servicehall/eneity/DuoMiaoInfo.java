/*
 * Holds one boolean flag, hasMiaoshaCoupon, which reads false until the setter is called; its
 * getter uses the isHas naming.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class DuoMiaoInfo implements Serializable {

	private static final long serialVersionUID = 4455921102803887693L;
	private boolean hasMiaoshaCoupon;

	public boolean isHasMiaoshaCoupon() {
		return hasMiaoshaCoupon;
	}

	public void setHasMiaoshaCoupon(boolean hasMiaoshaCoupon) {
		this.hasMiaoshaCoupon = hasMiaoshaCoupon;
	}

}
