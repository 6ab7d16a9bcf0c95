/*
 * A serializable bean of eight String fields behind plain get/set pairs, stored exactly as set
 * with no parsing.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 发现页新闻，miniimg 为图片列表的 JSON
 */
public class DiscoverPageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rowkey;
	private String topic;
	private String source;
	/**
	 * date is a String, so its format is whatever the setter received.
	 */
	private String date;
	private String url;
	/**
	 * Held as raw text that this class never parses, so reading the list out of the JSON is left
	 * to the caller.
	 */
	private String miniimg;
	/**
	 * Also a plain String, kept separate from miniimg and never checked against it.
	 */
	private String miniimg_size;
	private String src;

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(String miniimg) {
		this.miniimg = miniimg;
	}

	public String getMiniimg_size() {
		return miniimg_size;
	}

	public void setMiniimg_size(String miniimg_size) {
		this.miniimg_size = miniimg_size;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
