/*
 * Holds one picture chosen for sending: an in-memory Bitmap for display together with its file
 * name, local file path and remote address. The class has no parsing or behaviour of its own.
 */
package com.melnoza.bean;

import android.graphics.Bitmap;

//发送图片实体类：缩略图、文件名、本地路径、网络地址
public class SendPictureInfo {
	/**
	 * Keeps a reference to the decoded image; the class never recycles it.
	 */
	Bitmap pictureBitmap;
	String pictureName;
	String picturePath;
	String pictureUrl;

	public Bitmap getPictureBitmap() {
		return pictureBitmap;
	}

	public void setPictureBitmap(Bitmap pictureBitmap) {
		this.pictureBitmap = pictureBitmap;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
