/*
 * Saves temporary JPEG files in melnoza/temp under the external storage root. The directory is
 * created, if missing, each time its path is looked up.
 */
package com.melnoza.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 临时图片文件：存放在SD卡的应用目录下
 */
public class TempFile {

	public static String getSdCardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getDirectory() {
		File dir = new File(getSdCardDir() + "/melnoza/temp");
		// Creates the directory and any missing parents; if it already exists, nothing changes.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 以JPEG保存到临时目录，返回是否成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String name) {
		try {
			FileOutputStream out = new FileOutputStream(new File(getDirectory(), name));
			// Quality is 90 out of 100; a file with the same name in the directory is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
