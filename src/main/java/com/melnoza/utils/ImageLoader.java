/*
 * Wraps xUtils BitmapUtils to load a URL into an ImageView, skipping the request while locked is
 * true or when the URL is null or empty.
 */
package com.melnoza.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 列表图片异步加载：加锁时（如列表滑动中）暂不加载，解锁后加载
 */
public class ImageLoader {

	private BitmapUtils mBitmapUtils;
	private boolean locked = false;

	public ImageLoader(Context context) {
		mBitmapUtils = new BitmapUtils(context);
	}

	public void unlock() {
		locked = false;
	}

	/**
	 * 加载网络图片到ImageView，加锁时不加载
	 */
	public void displayImage(String url, ImageView imageView) {
		// On a skipped request the ImageView keeps whatever image it already shows.
		if (!locked && url != null && !"".equals(url)) {
			mBitmapUtils.display(imageView, url);
		}
	}
}
