/*
 * Fetches a user's coupon list and parses it into YouHuiBean objects, each holding a YouHuiBean2
 * with the coupon's details. getJsonYouhui returns the raw body of a 200 response or null, and the
 * caller passes that text to JsonParaYouhui. On a JSONException the parser returns an empty or
 * partial list rather than null.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.beltebex.bean.YouHuiBean;
import com.beltebex.bean.YouHuiBean2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonYouhui {

	/**
	 * Returns unparsed text; non-200 responses and exceptions both give null.
	 */
	public static String getJsonYouhui(String sever_url_coupon_list) {

		try {
			Log.i("TEST", "2121212-=-=-=-==>"+sever_url_coupon_list);
			HttpGet hrrp = new HttpGet(sever_url_coupon_list);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres=dhc.execute(hrrp); 
				
			if(httpres.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
	
				return EntityUtils.toString(httpres.getEntity());
				
			}						
		} catch (Exception e) {		
			Log.e("", "网络连接问题------>"+e);
		}
		
		return null;
	}
	public static List<YouHuiBean> JsonParaYouhui(String result) {
		List<YouHuiBean> YhList = new ArrayList<YouHuiBean>();
		JSONArray jsonArray;
		try {
			// A missing "data" or "CouponList" throws a JSONException and gives the empty list.
			jsonArray = new JSONObject(result).getJSONObject("data").getJSONArray("CouponList");
			
			// Fields are read with optString, so absent keys become empty strings; only the nested
			// "coupon" object is required.
			for(int i =0 ; i< jsonArray.length(); i ++){
				YouHuiBean youhuibean = new YouHuiBean();
				YouHuiBean2 youhuibean2  = new YouHuiBean2();
				JSONObject jsob= jsonArray.optJSONObject(i);
				youhuibean.setCong_cou_id(jsob.optString("cong_cou_id"));
				youhuibean.setCoupon_id(jsob.optString("coupon_id"));
				youhuibean.setUser_id(jsob.optString("user_id"));
				youhuibean.setCoupon_type(jsob.optString("coupon_type"));
				youhuibean.setCoupon_no(jsob.optString("coupon_no"));
				youhuibean.setCong_addtime(jsob.optString("cong_addtime"));
				//coupon
				JSONObject couponob = jsob.getJSONObject("coupon");
				youhuibean2.setCoupon_title(couponob.optString("coupon_title"));
				youhuibean2.setCoupon_title_fu(couponob.optString("coupon_title_fu"));
				youhuibean2.setCoupon_seller(couponob.optString("coupon_seller"));
				youhuibean2.setCoupon_sever(couponob.optString("coupon_sever"));
				youhuibean2.setCoupon_price(couponob.optString("coupon_price"));
				youhuibean2.setCoupon_price_yh(couponob.optString("coupon_price_yh"));
				youhuibean2.setCoupon_endtime(couponob.optString("coupon_endtime"));
				youhuibean2.setCoupon_range(couponob.optString("coupon_range"));
				youhuibean2.setRange_addtime(couponob.optString("range_addtime"));
				youhuibean2.setCoupon_image(couponob.optString("coupon_image"));
				youhuibean2.setCoupon_content(couponob.optString("coupon_content"));
				youhuibean2.setCoupon_num(couponob.optString("coupon_num"));
				youhuibean2.setCong_cou_id(couponob.optString("cong_cou_id"));
				youhuibean2.setCoupon_id(couponob.optString("coupon_id"));
				youhuibean2.setSeller_title(couponob.optString("seller_title"));
				
				// The detail bean is attached before the outer bean is added, so every listed
				// coupon carries its details.
				youhuibean.setYouHuiBean2(youhuibean2);
				YhList.add(youhuibean);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return YhList;
	}
}
