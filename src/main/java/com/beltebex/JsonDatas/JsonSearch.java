/*
 * Fetches search results with an HTTP GET and builds one OutBean holding the seller list plus the
 * category, area and sort option arrays. getSearchFornet passes the body of a 200 response to
 * PraseFpData, and both yield null on failure. PraseFpData parses the text twice: fastjson first
 * fills OutBean from the whole reply, then org.json reads "data" and replaces the four list fields
 * with values built field by field.
 */
package com.beltebex.JsonDatas;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.to.app.BaseActivity;
import com.beltebex.bean.AreaBean;
import com.beltebex.bean.FoodBean;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.SortData;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSearch {
	public static OutBean getSearchFornet(String urlpath) {
		
		String path = urlpath;
		
		Log.e("url", path);
		try{
			
			
			HttpGet hrrp = new HttpGet(path);	
			DefaultHttpClient dhc = new DefaultHttpClient();
			HttpResponse httpres=dhc.execute(hrrp); 
			// Non-200 responses and any exception caught here give null.
			if(httpres.getStatusLine().getStatusCode()==HttpStatus.SC_OK){

				String result = EntityUtils.toString(httpres.getEntity());
				
				return PraseFpData(result);
				
			}				
		}catch (Exception e) {		
			
			Log.e("", "网络没有连接到。。。。。"+e);
			
		}
		
		return null;
	}
	
	private static OutBean PraseFpData(String result) {//解析搜索数据
		
		OutBean outBean = new OutBean();
			// A null body skips parsing, so the empty OutBean created above is returned instead of
			// null.
			if (result != null) {

			SortData[] SortData;//排序
			
			FoodBean[] FoodBean;//分类
			
			AreaBean[] AreaBean;//城区

			try {

				// This fastjson pass fills whichever top-level fields OutBean maps, and the
				// setters below then overwrite its list fields.
				outBean = JSON.parseObject(result, OutBean.class);
				
				JSONObject jsonObject = new JSONObject(result);
				
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				// "data" and its "SellerList" array must both exist; otherwise a JSONException
				// ends parsing with a null result.
				JSONArray jsonArray3 = jsonObject2.getJSONArray("SellerList");
				
				if (!jsonArray3.equals("")) {
				//SellerList   获取商家
				List<SellerListBean> parseArray = JSON.parseArray(jsonArray3.toString(), SellerListBean.class);
				outBean.setSellerList(parseArray);
				
				//CategoryList  获取分类
				JSONArray foodArray = new JSONArray(jsonObject2.getString("CategoryList"));
		
				int foodSize = foodArray.length();
				
				FoodBean = new FoodBean[foodSize];
				
				for (int i = 0; i < FoodBean.length; i++){
					
					FoodBean foodBean = new FoodBean();
					foodBean.setCategory_id(foodArray.getJSONObject(i).getString("category_id"));
					foodBean.setCategory_title(foodArray.getJSONObject(i).getString("category_title"));
					
					FoodBean[i]= foodBean;
					
				}

				outBean.setCategoryList(FoodBean);
				//areaList == CityID == CityName 获取城区
				
				JSONArray areaBArray = new JSONArray(jsonObject2.getString("areaList"));
				int areabSize = areaBArray.length();
				
				AreaBean= new AreaBean[areabSize];
				
				for (int i = 0; i < AreaBean.length; i++){
					
					AreaBean areaBean = new AreaBean();
					areaBean.setCityID(areaBArray.getJSONObject(i).getString("CityID"));
					areaBean.setCityName(areaBArray.getJSONObject(i).getString("CityName"));
					
					AreaBean[i]= areaBean;
					
				}

				outBean.setAreaList(AreaBean);
				
				//sortList  ==  sort_id == sort_title  排序
				
				JSONArray sortArray = new JSONArray(jsonObject2.getString("sortList"));
				int SortArraySize = sortArray.length();
				
				SortData = new SortData[SortArraySize];
				
				for (int i = 0; i < SortData.length; i++){
					
					SortData sortData = new SortData();
					
					sortData.setSort_id(sortArray.getJSONObject(i).getString("sort_id"));
					sortData.setSort_title(sortArray.getJSONObject(i).getString("sort_title"));
					
					SortData[i]= sortData;
					
				}
				
				outBean.setSortData(SortData);
			}else {
				
				outBean = null;
				
			}
			}
			
			
			
			catch (JSONException e) {
				// After logging, a parse error makes the result null. Only JSONException is caught
				// here; any other exception escapes to getSearchFornet, whose catch also turns it
				// into null.
				Log.e("zhaody------------->>>>>", "搜索数据解析异常了么：------"+e); 
				
				new BaseActivity().closeDialog();
				e.printStackTrace();
				outBean = null;

			}
			}
	
		return outBean;

	}
	
	

}
