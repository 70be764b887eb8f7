/*
 * Returns the MD5 of a string's UTF-8 bytes as lower-case hex, either all 32 characters or the
 * middle 16.
 */
package com.melnoza.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Util {

	/**
	 * @param text 明文
	 * @param type 1：16位密文，2：32位密文（小写）
	 */
	public static String getMD5(String text, int type) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so every byte becomes exactly two hex
				// digits and the result is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			String md5 = sb.toString();
			// type 1 keeps characters 8 to 23, the middle 16; any other value returns all 32.
			return type == 1 ? md5.substring(8, 24) : md5;
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// A standard Java runtime must support MD5 and UTF-8, so neither exception is
			// expected, and each is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
