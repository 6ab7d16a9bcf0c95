/*
 * Holds one stored delivery entry as a serializable bean. It keeps an id, the owning username,
 * receiver and location strings, and a default flag, all set and read through plain accessors.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

public class UserAddress implements Serializable {

	private static final long serialVersionUID = -2805967441216850452L;
	
	private int id;
	private String username;
	private String receiveuser;
	private String receivephone;
	private String receivelocality;
	private String receiveaddress;
	/**
	 * The accessors isIsdefault and setIsdefault make the bean property name isdefault. Nothing
	 * here limits the flag to one entry per username.
	 */
	private boolean isdefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getReceiveuser() {
		return receiveuser;
	}

	public void setReceiveuser(String receiveuser) {
		this.receiveuser = receiveuser;
	}

	public String getReceivephone() {
		return receivephone;
	}

	public void setReceivephone(String receivephone) {
		this.receivephone = receivephone;
	}

	public String getReceivelocality() {
		return receivelocality;
	}

	public void setReceivelocality(String receivelocality) {
		this.receivelocality = receivelocality;
	}

	public String getReceiveaddress() {
		return receiveaddress;
	}

	public void setReceiveaddress(String receiveaddress) {
		this.receiveaddress = receiveaddress;
	}

	public boolean isIsdefault() {
		return isdefault;
	}

	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}
	
}
