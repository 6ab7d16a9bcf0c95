/*
 * Holds one feedback entry, its text plus the sender's phone and QQ contact, all strings with
 * plain getters and setters and no checks.
 */
package com.lorleren.servicehall.mvp.feedback.entity;

public class FeedBackInfo {

	private String content;
	private String phone;
	private String qq;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
