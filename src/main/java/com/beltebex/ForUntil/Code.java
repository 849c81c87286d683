/*
 * Builds random strings of letters and digits from one shared java.util.Random.
 */
package com.beltebex.ForUntil;

import java.util.Random;

public class Code {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final Random RANDOM = new Random();

	/** A random code of len letters and digits. */
	public static String randomCode(int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// Each position is drawn uniformly from the 62 characters; a len of zero or below
			// gives an empty string.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
