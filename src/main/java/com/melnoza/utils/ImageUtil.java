/*
 * Static image helpers: decode a bitmap from a file or content Uri, build a time-based file name,
 * scale to a fixed size, and pass asynchronous loading on to an ImageLoader.
 */
package com.melnoza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：取图、命名、缩放、异步加载
 */
public class ImageUtil {

	/**
	 * 读取Uri（文件或相册内容）对应的图片，读不到时为null
	 */
	public static Bitmap getBitmap(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			// The ContentResolver opens both file and content Uris; a missing file or a denied
			// permission ends in the catch below and gives null.
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// Decodes at full size; decodeStream returns null for data that is not an image, and
			// that null is passed on.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	/**
	 * 以当前时间命名的图片文件名
	 */
	public static String getPictureName(String suffix) {
		// suffix should include its dot, so ".jpg" gives "IMG_<millis>.jpg"; two names made in the
		// same millisecond are equal.
		return "IMG_" + System.currentTimeMillis() + suffix;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Width and height are exact, so the aspect ratio changes unless the caller keeps it;
		// filtering smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static void imageAsynLoad(String url, ImageView imageView, ImageLoader imageLoader) {
		imageLoader.displayImage(url, imageView);
	}
}
