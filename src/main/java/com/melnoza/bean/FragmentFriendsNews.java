/*
 * Holds one board's display name as a plain bean, with no parsing of its own.
 */
package com.melnoza.bean;

/**
 * 病友帮板块 (one cell of the board grid): only its name is shown.
 */
public class FragmentFriendsNews {

	String name;	// 板块名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
