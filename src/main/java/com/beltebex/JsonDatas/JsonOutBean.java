/*
 * Fetches one URL and maps the JSON reply onto an OutBean with fastjson.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.bean.OutBean;

//解析返回码
public class JsonOutBean {
	/**
	 * Blocking GET. Returns the body parsed into an OutBean (code, message, ...) on HTTP 200,
	 * and null on any other status or exception.
	 */
	public static OutBean getOutBeanData(String url) {
		try {
			// httpGet does not throw, so network and status failures reach the parser as ""; parse
			// errors land in the catch.
			return JSON.parseObject(HttpUtil.httpGet(url), OutBean.class);
		} catch (Exception e) {
			Log.e("", "网络连接问题：：" + e);
		}

		return null;
	}
}
