/*
 * Declares an empty class with no fields or methods.
 */
package com.melnoza.bean;

public class FragmentFriendsNewsInfo {
	
	
	
}
