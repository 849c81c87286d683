package com.beltebex.JsonDatas;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltebex.bean.OutBean;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//解析返回码
public class JsonOutBean {
	/**
	 * Blocking GET. Returns the body parsed into an OutBean (code, message, ...) on HTTP 200,
	 * and null on any other status or exception.
	 */
	public static OutBean getOutBeanData(String url) {
		try {
			HttpGet hrrp = new HttpGet(url);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres = dhc.execute(hrrp);

			if (httpres.getStatusLine().getStatusCode() == 200) {

				String result = EntityUtils.toString(httpres.getEntity());

				return JSON.parseObject(result, OutBean.class);
			}
		} catch (Exception e) {
			Log.e("", "网络连接问题：：" + e);
		}

		return null;
	}
}
