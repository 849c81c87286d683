/*
 * Downloads the user's favorited shops and collects them into a single ServeBean.
 * getStroReUpShopListData passes the body of a 200 response to parserStoreShopList and returns
 * null otherwise. The parser reuses one bean for every item: the favorite fields are overwritten
 * on each pass, so they end up holding the last item's values. Each item's seller is passed to
 * AddSellData as a SellerListBean.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//店铺解析
public class JsonShopData {
	public static ServeBean getStroReUpShopListData(String sever_url_store_list) {
		try {
			
			HttpGet hrrp = new HttpGet(sever_url_store_list);
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres=dhc.execute(hrrp); 
				
			// Non-200 responses and exceptions both give null.
			if(httpres.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
	
				String result = EntityUtils.toString(httpres.getEntity());
				
				Log.e("resultresultresultresult", "resultresultresultresultresult----"+result);
				return parserStoreShopList(result);
				
			}						
		} catch (Exception e) {		
			Log.e("", "网络连接问题：："+e);
		}
		
		return null;

	}
	

	public static ServeBean parserStoreShopList(String netData) {

		ServeBean bean = new ServeBean();
		

		try {

			JSONObject json = new JSONObject(netData);
			
			JSONArray jsonServe = json.getJSONArray("data");
			
			// Null is returned when "data" is empty, and also on any parse or field error caught
			// below.
			if(jsonServe!=null){//防止空指针异常
			
			if(jsonServe.length()>0){
			
			JSONObject jsonItem;


			for (int i = 0; i < jsonServe.length(); i++) {

				jsonItem = jsonServe.optJSONObject(i);
				
				// These getString calls throw when a key is missing, which discards the bean and
				// returns null.
				bean.setFavorites_id(jsonItem.getString("favorites_id"));
				bean.setServe_id(jsonItem.getString("serve_id"));
				bean.setUser_id(jsonItem.getString("user_id"));
				bean.setFavorites_addtime(jsonItem.getString("favorites_addtime"));
				
				
				// Items without a "seller" key contribute no seller data but still overwrite the
				// favorite fields above.
				boolean has = jsonItem.has("seller");//判断是否包含seller
				if(has && jsonItem.getJSONObject("seller")!=null){
					//判断jsonItem.getJSONObject("seller")对象是否为空指针异常
					
					Log.e("ggggggggggggg---->", "ggggggggggggggggg----->:"+jsonItem.getJSONObject("seller"));
					
					JSONObject Sobject = jsonItem.getJSONObject("seller");
					
					// All thirteen seller keys and the seller_images array are required, and a
					// single missing one aborts the whole parse with null.
					String favorites_id = Sobject.getString("favorites_id");
					String category_id = Sobject.getString("category_id");
					String seller_id = Sobject.getString("seller_id");
					String seller_title= Sobject.getString("seller_title");
					String seller_capita= Sobject.getString("seller_capita");
					String seller_logo= Sobject.getString("seller_logo");
					String seller_address = Sobject.getString("seller_address");
					String seller_abstract = Sobject.getString("seller_abstract");
					String seller_email = Sobject.getString("seller_email");
					String seller_linkman = Sobject.getString("seller_linkman");
					String seller_tel = Sobject.getString("seller_tel");
					String seller_web = Sobject.getString("seller_web");
					
					String seller_star = Sobject.getString("seller_star");
					
					//seller_images
					
					
					JSONArray ImgsArray= Sobject.getJSONArray("seller_images");
					Log.e("utututututututu----", "utututututututu----"+ImgsArray);
					int size = ImgsArray.length();
					String[]pics = new String[size];
					
					for (int j = 0; j < size; j++) {
						
						pics[j] = ImgsArray.getString(j);
						
					}
					
					Log.e("utututututututu----", "utututututututu----"+pics);
					
					
					
					// The constructor takes seller_id before category_id and seller_abstract
					// before seller_address, which differs from the order in which they were read
					// above.
					bean.AddSellData( new SellerListBean(favorites_id, seller_id, category_id,seller_title, seller_capita, seller_logo,seller_abstract, seller_address,
							 seller_web,seller_email,seller_linkman,seller_tel,seller_star,pics));

				}


				Log.e("111111111111", "111111111111--------"+bean);
				
			}
			
			return bean;
			
		}
		}
		} catch (Exception e) {

			 Log.e("", "解析我的收藏商铺错误------->>:"+e);
			e.printStackTrace();
		}

		return null ;
	}
}
