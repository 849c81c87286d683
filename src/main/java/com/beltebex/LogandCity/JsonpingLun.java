/*
 * Fetches a comment-count reply as raw text through HttpUtil.httpGet.
 */
package com.beltebex.LogandCity;

import com.beltebex.ForUntil.HttpUtil;

//评论条数
public class JsonpingLun {
	/**
	 * Returns the raw body of an HTTP 200 response. Any other status, an exception or an empty
	 * body gives null.
	 */
	public static String getPinlunData(String url) {
		String body = HttpUtil.httpGet(url);
		// Turns the "" that httpGet returns on failure into null for callers.
		return body.length() == 0 ? null : body;
	}
}
