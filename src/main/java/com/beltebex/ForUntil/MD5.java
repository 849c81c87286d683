/*
 * Hashes text to a lower-case hex MD5 string.
 */
package com.beltebex.ForUntil;

import java.security.MessageDigest;

public class MD5 {

	/** 32 lower-case hex characters of the MD5 of the UTF-8 text. */
	public static String getMD5For32(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte with leading zeros kept, so 16 bytes always give 32
				// characters; byte 0x0A becomes "0a".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped unchecked so callers need not catch anything.
			throw new RuntimeException(e);
		}
	}
}
