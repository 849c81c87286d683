package com.beltebex.LogandCity;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//评论条数
public class JsonpingLun {
	/**
	 * Returns the raw body of an HTTP 200 response. Any other status or exception gives null.
	 */
	public static String getPinlunData(String url) {
		try {
			HttpGet hrrp = new HttpGet(url);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres = dhc.execute(hrrp);

			if (httpres.getStatusLine().getStatusCode() == 200) {

				return EntityUtils.toString(httpres.getEntity());
			}
		} catch (Exception e) {
			Log.e("", "网络连接问题：：" + e);
		}

		return null;
	}
}
