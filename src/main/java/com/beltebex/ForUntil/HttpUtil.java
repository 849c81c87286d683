/*
 * Wraps Apache HttpClient for one-shot GET and form POST requests, each with a new
 * DefaultHttpClient, decoding bodies as UTF-8. Failures never throw: httpGet gives "" and httpPost
 * gives null, and both log the exception. Only GET runs its URL through encodeUrl; POST URLs are
 * used as given.
 */
package com.beltebex.ForUntil;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls; run them off the UI thread.
 */
public class HttpUtil {

	private static final String CHARSET = "UTF-8";

	/** Characters that may stand in a URL as they are. */
	private static final String URL_CHARS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * GET; returns the body of a 200 response, or "" on any failure.
	 */
	public static String httpGet(String url) {
		try {
			HttpGet get = new HttpGet(encodeUrl(url));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			// Any status but 200 falls through to the same "" result as an exception.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), CHARSET);
			}
		} catch (Exception e) {
			Log.e("HttpUtil", "httpGet failed: " + e);
		}
		return "";
	}

	/**
	 * Form POST in UTF-8; returns the body of a 200 response, or null on any failure.
	 */
	public static String httpPost(String url, Map<String, Object> form) {
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (form != null) {
				for (Map.Entry<String, Object> entry : form.entrySet()) {
					Object value = entry.getValue();
					// Null values are sent as empty fields rather than the text "null"; other
					// values use toString.
					params.add(new BasicNameValuePair(entry.getKey(), value == null ? "" : value.toString()));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), CHARSET);
			}
		} catch (Exception e) {
			Log.e("HttpUtil", "httpPost failed: " + e);
		}
		return null;
	}

	/**
	 * Percent-encodes (as UTF-8) only the characters that may not stand in a URL, such as
	 * Chinese text and spaces; everything else is kept as is.
	 */
	private static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (URL_CHARS.indexOf(c) >= 0) {
				sb.append(c);
			} else {
				// A high surrogate is taken together with the next char so the pair encodes as one
				// code point; each half encoded alone would not give the character's UTF-8 bytes.
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				byte[] bytes = url.substring(i, end).getBytes(CHARSET);
				for (byte b : bytes) {
					sb.append('%');
					// Masking with 0xF after the shift handles negative bytes: 0xE4 is -28, -28 >>
					// 4 is -2, and -2 & 0xF is 14, giving "E"; a space (0x20) becomes "%20".
					sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
					sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				// Skips past the low surrogate consumed above, since the loop adds one more.
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
