/*
 * One home-page picture entry that holds only its image address, as a string.
 */
package com.lorleren.servicehall.net.response;

public class HomePagePicturesResp {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
