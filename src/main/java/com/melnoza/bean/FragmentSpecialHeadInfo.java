/*
 * A plain holder for one header entry of the topic page, filled through its setters; it has no
 * parsing of its own, and every field starts null.
 */
package com.melnoza.bean;

/**
 * 专题页头部的一项：图片、标题、描述
 */
public class FragmentSpecialHeadInfo {

	String imgUrl;		//图片地址
	String title;		//标题
	String description;	//描述

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
