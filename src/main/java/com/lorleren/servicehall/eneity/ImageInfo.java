/*
 * A serializable bean of two Strings behind plain get/set pairs; the two addresses are set
 * independently, so nothing ties the thumbnail to its full image.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;

/**
 * 图片：缩略图和原图地址
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbimage;
	private String fullimage;

	public String getThumbimage() {
		return thumbimage;
	}

	public void setThumbimage(String thumbimage) {
		this.thumbimage = thumbimage;
	}

	public String getFullimage() {
		return fullimage;
	}

	public void setFullimage(String fullimage) {
		this.fullimage = fullimage;
	}
}
