/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, hashing its bytes in the
 * platform default charset; a digest failure returns null.
 */
package com.brarivia.util;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String string) {
		byte[] bytes = string.getBytes();
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 with a leading zero, so byte 0x0a appears as "0a" rather than
			// "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
