/*
 * System info from the server: the latest version of the Android client, its download link and
 * change log, and the server version.
 */
package com.lorleren.servicehall.net.response;

public class SysInfoResp {

	/**
	 * This is a string, so comparing versions needs parsing; as plain text, "1.10" sorts before
	 * "1.9".
	 */
	private String androidVersion;
	private String androidLink;
	private String androidChangeLog;
	private String serverVersion;

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidLink() {
		return androidLink;
	}

	public void setAndroidLink(String androidLink) {
		this.androidLink = androidLink;
	}

	public String getAndroidChangeLog() {
		return androidChangeLog;
	}

	public void setAndroidChangeLog(String androidChangeLog) {
		this.androidChangeLog = androidChangeLog;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
}
