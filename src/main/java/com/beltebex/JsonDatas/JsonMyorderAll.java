/*
 * Fetches the full order list with an HTTP GET and turns the JSON reply into ServeBean objects.
 * getOrderListAll runs the request on the calling thread, which blocks until the reply arrives,
 * and hands the body of a 200 response to parserOrderList. Both methods return null rather than
 * throwing, so callers must check for null.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.beltebex.bean.ServeBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//解析全部订单
public class JsonMyorderAll {

	public static List<ServeBean> getOrderListAll(String sever_url_order_list_all) {
		
		// Any non-200 status falls through to the null return, and network or I/O exceptions are
		// logged and also give null.
		try {
			HttpGet hrrp = new HttpGet(sever_url_order_list_all);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres=dhc.execute(hrrp); 
				
			if(httpres.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
	
				String result = EntityUtils.toString(httpres.getEntity());
				
				return parserOrderList(result);
				
			}						
		} catch (Exception e) {		
			Log.e("", "网络连接问题：："+e);
		}
		
		return null;

	}
	/**解析*/
	public static List<ServeBean> parserOrderList(String netData) {

		List<ServeBean> Bean = null;

		try {

			JSONObject json = new JSONObject(netData);
			Log.e("hhhhhh", "解析拿到的数据----------"+json);
			
			JSONArray jsonServe = json.getJSONArray("data");

			// An empty "data" array gives null rather than an empty list, so null covers both "no
			// orders" and a failed parse.
			if((jsonServe == null)||(jsonServe.length()==0)){

				return null;

			}

			Bean = new ArrayList<ServeBean>();
			

			JSONObject jsonItem;
			ServeBean serveBean;


			for (int i = 0; i < jsonServe.length(); i++) {

				jsonItem = jsonServe.optJSONObject(i);

				serveBean = new ServeBean();

				// Every field is read with getString, so a single item missing any of these keys
				// throws, and the catch below discards the whole list and returns null.
				serveBean.setSeller_id(jsonItem.getString("seller_id"));
				serveBean.setServe_id(jsonItem.getString("serve_id"));
				serveBean.setUser_id(jsonItem.getString("user_id"));
				serveBean.setServe_title(jsonItem.getString("serve_title"));
				serveBean.setServe_price(jsonItem.getString("serve_price"));
				serveBean.setOrders_id(jsonItem.getString("orders_id"));
				serveBean.setServe_image(jsonItem.getString("serve_image"));
				serveBean.setOrders_num(jsonItem.getString("orders_num"));
				
				serveBean.setIs_comment(jsonItem.getString("is_comment"));

				Log.e("hhhhhh", "解析----------"+serveBean);
				
				
				Bean.add(serveBean);


			}

		} catch (Exception e) {

			Log.e("hhhhhh", "解析错误"+e);
			e.printStackTrace();
			return null;
		}

		return Bean;
	}
	

}
