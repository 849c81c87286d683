/*
 * Downloads a user's favorites list and parses it into StoreAllBean entries, each pairing the
 * favorite's own fields with the favorited serve and its seller. The two steps are separate:
 * getServerStorupListData returns the raw body, or null on a non-200 status or an exception, and
 * the caller passes that text to parserStoreServeList. Scalar fields are read with optString, so
 * missing keys become empty strings, while the nested objects and the image array are required.
 * Every StoreAllBean receives the same serve list object and the same seller list object, and both
 * lists grow as the loop advances.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.beltebex.bean.StoreAllBean;
import com.beltebex.bean.StoreSellerBean;
import com.beltebex.bean.StoreServeBean;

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

//服务“收藏”的解析
public class JsonSeverData {
	/**
	 * Returns the raw response text rather than parsed beans, leaving parsing to
	 * parserStoreServeList.
	 */
	public static String getServerStorupListData(String sever_url_server_collect_list) {
		try {
			HttpGet hrrp = new HttpGet(sever_url_server_collect_list);
			Log.i("TEST", "-=-=-=-=-=>收藏url"+sever_url_server_collect_list);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres=dhc.execute(hrrp); 
				
			if(httpres.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
	
				return EntityUtils.toString(httpres.getEntity());
				
			}						
		} catch (Exception e) {		
			Log.e("", "网络连接问题：："+e);
		}
		
		return null;
	}
	

	public static List<StoreAllBean> parserStoreServeList(String netData) {

		
			// These three lists are created once per call, and the second and third are handed to
			// every entry below.
			List<StoreAllBean> AllStoreBeanlist= new ArrayList<StoreAllBean>();
		    List<StoreServeBean> storeServeBeanlist = new ArrayList<StoreServeBean>();
			List<StoreSellerBean> storeSellerBeanlist = new ArrayList<StoreSellerBean>();

			try {
				
				// Non-JSON input or a missing "data" array throws a JSONException, and the empty
				// list is returned.
				JSONObject jsonObject = new JSONObject(netData);
				
				JSONArray jsonServe = jsonObject.getJSONArray("data");
				
				// An entry is added to the result only after all its parts parse, so a failure on
				// entry i keeps entries 0 to i-1. Example: with three favorites where the second
				// lacks "seller", the result holds one entry, but the shared serve list holds two
				// serves, because each serve is added before its seller is read.
				for (int i = 0; i < jsonServe.length(); i++) {
					
					StoreAllBean storeAllBean = new StoreAllBean();
					StoreSellerBean storeSellerBean = new StoreSellerBean();
					StoreServeBean storeServeBean =  new StoreServeBean();
					
					JSONObject jsonObject2 = jsonServe.optJSONObject(i);
					
					storeAllBean.setFavorites_id(jsonObject2.optString("favorites_id"));
					storeAllBean.setUser_id(jsonObject2.optString("user_id"));
					storeAllBean.setServe_id(jsonObject2.optString("serve_id"));
					storeAllBean.setFavorites_addtime(jsonObject2.optString("favorites_addtime"));
					storeAllBean.setFavorites_type(jsonObject2.optString("favorites_type"));
					
					// "serve" and "seller" must be JSON objects; otherwise getJSONObject throws a
					// JSONException, which ends the loop with the entries completed so far.
					JSONObject jsonObject3 = jsonObject2.getJSONObject("serve");
				
					storeServeBean.setServe_id(jsonObject3.optString("serve_id"));
					storeServeBean.setSeller_id(jsonObject3.optString("seller_id"));
					storeServeBean.setServe_title(jsonObject3.optString("serve_title"));
					storeServeBean.setServe_price(jsonObject3.optString("serve_price"));
					storeServeBean.setServe_yh_price(jsonObject3.optString("serve_yh_price"));
					storeServeBean.setServe_image(jsonObject3.optString("serve_image"));
					storeServeBean.setServe_introduction(jsonObject3.optString("serve_introduction"));
					storeServeBean.setServe_inform(jsonObject3.optString("serve_inform"));
					storeServeBean.setServe_top(jsonObject3.optString("serve_top"));
					storeServeBean.setServe_state(jsonObject3.optString("serve_state"));
					storeServeBean.setServe_sort(jsonObject3.optString("serve_sort"));
					storeServeBean.setServe_city(jsonObject3.optString("serve_city"));
					storeServeBean.setServe_addtime(jsonObject3.optString("serve_addtime"));
					storeServeBean.setFavorites_id(jsonObject3.optString("favorites_id"));
					storeServeBean.setDistance(jsonObject3.optString("distance"));
			
					
					storeServeBeanlist.add(storeServeBean);
					// The same list instance goes to every entry, so after the loop each entry's
					// serve list holds the serves of all entries, not just its own.
					storeAllBean.setServeBeanrBeans(storeServeBeanlist);
					
					
									
					JSONObject jsonObject4 = jsonObject2.getJSONObject("seller");
					
					storeSellerBean.setSeller_id(jsonObject4.optString("seller_id"));
					storeSellerBean.setSeller_title(jsonObject4.optString("seller_title"));
					storeSellerBean.setSeller_address(jsonObject4.optString("seller_address"));
					storeSellerBean.setSeller_star(jsonObject4.optString("seller_star"));
					storeSellerBean.setSeller_tel(jsonObject4.optString("seller_tel"));
					
					//seller_images
					JSONArray jsonArray = jsonObject4.getJSONArray("seller_images");
					int length = jsonArray.length();
					String seller_imagesArray[]= new String[length];
					
					for (int j = 0; j < seller_imagesArray.length; j++){
					seller_imagesArray[j]= jsonArray.getString(j);
					}
					storeSellerBean.setSeller_images(seller_imagesArray);

					
					storeSellerBean.setSeller_location_x(jsonObject4.optString("seller_location_x"));
					storeSellerBean.setSeller_location_y(jsonObject4.optString("seller_location_y"));
					storeSellerBean.setFavorites_id(jsonObject4.optString("favorites_id"));
					
					storeSellerBeanlist.add(storeSellerBean);
					// As with the serve list, every entry shares this one seller list.
					storeAllBean.setSellerStoreBeans(storeSellerBeanlist);
					
					AllStoreBeanlist.add(storeAllBean);
				}
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return AllStoreBeanlist;
	}
}
