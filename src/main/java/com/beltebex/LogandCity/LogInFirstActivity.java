/*
 * Lets the user pick a city and hands the choice on, either by starting MainActivity or by
 * returning a result to the caller. onCreate reads the caller's flag, builds the views, requests
 * the city JSON with Volley and starts the shared location client. The response is parsed twice:
 * once into the full list, which is sorted by pinyin letter and filtered by the search box, and
 * once into the hot cities shown in a grid that is the list's header. All three tap paths (located
 * city, hot city, list row) follow the same steps: save to the "saveChooseCity" preferences, build
 * an intent, then start or return, and finish.
 */
package com.beltebex.LogandCity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.to.app.AppManager;
import com.beltebex.Adapter.CityListAdapter;
import com.beltebex.Adapter.HotCityAdapter;
import com.beltebex.Applcation.UIApplation;
import com.beltebex.ForUntil.CharacterParser;
import com.beltebex.ForUntil.PinyinComparator;
import com.beltebex.ForUntil.URLS;
import com.beltebex.MainActivity;
import com.beltebex.bean.CityObj;
import com.beltebex.bean.HomeBean;
import com.beltebex.bean.HotCityBean;
import com.beltebex.view.ClearEditText;
import com.beltebex.view.MyGridView;
import com.beltebex.view.SideBar;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInFirstActivity extends Activity {

	/**
	 * Parallel arrays indexed alike: city[i], cityID[i] and cityImg[i] describe the same server
	 * entry. They are rebuilt on each response in getCityData.
	 */
	private String city[];
	private String cityID[];
	private String cityImg[];
	int count;
//	多行GirdView
	private MyGridView country_lvcountry1;
	private HotCityAdapter hotCityAdapter;

	/**
	 * Same list object that parseHotCityData returns and the hot-city adapter shows, so a grid
	 * position indexes it directly.
	 */
	private List<HotCityBean> hotCityBeanlist;
	
	private CityListAdapter adapter;
	/** 热门城市和定位城市的展示 **/
	private View hotCityHeader;
	private ListView CityListView;
	private SideBar sideBar;
	private TextView showCitypy;
	/**
	 * Full city list sorted by sort letter; filterData always filters from this list, so a new
	 * search never narrows an earlier result.
	 */
	private List<HomeBean> CityData;
	private List<HomeBean> CityData2;
	private ClearEditText mClearEditText;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	TextView tv_city;
	/**是否定位了*/
	boolean isLocation;

	//地图
	private LocationClient mLocationClient;
	private double lat;
	private double lot;
	// 缓存城市切换
	private SharedPreferences shared;
	/**
	 * The flag decides what a choice does: "-1" starts MainActivity, any other value sends the
	 * choice back with setResult(1, ...).
	 */
	private String isLogFlashActivity="";
	private List<CityObj> cityObjList = new ArrayList<CityObj>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_city);
		// The launching intent must carry extras with this key; without extras getExtras() returns
		// null and this line throws, and without the key the click handlers call equals on null.
		isLogFlashActivity = getIntent().getExtras().getString("isLogFlashActivity");

		TimeStap = getResources().getString(R.string.timeStamp);
		Token = getResources().getString(R.string.token);
		initView();
		AppManager.getAppManager().addActivity(this);

		// Starts loading before location, so the list fills from the network while the location
		// client is being configured.
		getJSONByVolley();
		((UIApplation) getApplication()).tv_city = tv_city;
		getlocation();
	}

	private void getlocation(){
		// The client belongs to the application object. This screen configures it, starts it here
		// and in onRestart, and stops it in onStop.
		mLocationClient = ((UIApplation) getApplication()).mLocationClient;
		// Options must be set before start() for them to apply to the first request.
		LocationOption(mLocationClient);
		mLocationClient.start();
	}

	private void initView() {
		// Preferences file shared by all three tap paths; keys written here are "GetCityHome",
		// "cityName" and "cityID".
		shared = getApplicationContext().getSharedPreferences("saveChooseCity",
				MODE_PRIVATE);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName.setText("城市选择");
		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		tv_city = (TextView) findViewById(R.id.city_tv);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		showCitypy = (TextView) findViewById(R.id.show_city_py);
		sideBar.setTextView(showCitypy);
		CityListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		// 创建滑动的热门和定位view
		hotCityHeader = new GridView(this);
		hotCityHeader = getLayoutInflater().inflate(
				R.layout.hotgrideview, null);
		country_lvcountry1 = (MyGridView) hotCityHeader.findViewById(R.id.country_lvcountry1);
		
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the located city writes "GetCityHome"="2" and sends what=2 with the
				// application's coordinates instead of a city ID; the other two paths send what=1
				// with an ID.
				shared.edit().putString("GetCityHome", "2").commit();
				intent = new Intent();
				intent.putExtra("cityName", tv_city.getText());
				intent.putExtra("lot", ((UIApplation) getApplication())
						.lot);
				intent.putExtra("lat", ((UIApplation) getApplication())
						.lat);
				intent.putExtra("what", 2);
				if (isLogFlashActivity.equals("-1")){
					intent.setClass(LogInFirstActivity.this,MainActivity.class);
					startActivity(intent);
				} else {
					setResult(1, intent);
				}

				finish();
			}
		});
		
		 CityListView.setOnItemClickListener(itemClick);
		 
		country_lvcountry1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Both keys are committed as separate edits; position is safe to use because the
				// grid adapter holds hotCityBeanlist itself.
				shared.edit().putString("cityName",hotCityBeanlist.get(position).getCityName()).commit();
				shared.edit().putString("cityID", hotCityBeanlist.get(position).getCityID()).commit();
				intent = new Intent();
				intent.putExtra("cityName", hotCityBeanlist.get(position).getCityName());
				intent.putExtra("cityID", hotCityBeanlist.get(position).getCityID());
				intent.putExtra("what", 1);
				if (isLogFlashActivity.equals("-1")){
					intent.setClass(LogInFirstActivity.this,MainActivity.class);
					startActivity(intent);
				} else {
					setResult(1, intent);
				}
				finish();
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int Firstposition;
				try {
					// The adapter is null until the city response arrives, so touching the side
					// bar earlier throws NullPointerException, which is caught here. The header
					// count is added because ListView positions include the hot-city header: a
					// section at adapter position 5 with one header is selected as row 6.
					Firstposition = adapter.getPositionForSection(s
							.charAt(0));
					if (Firstposition != -1) {
						CityListView.setSelection(Firstposition + CityListView.getHeaderViewsCount());
					}
				} catch (NullPointerException e) {
					System.out.println("热门城市为空!");
				}
			}

		});
	
	}
	
	private String TimeStap = "";
	private String Token = "";
	
	private void getJSONByVolley() {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// Shown until either listener runs; both paths dismiss it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("数据正在加载...");
		dialog.show();
		Log.e("URLS.GET_CITY", URLS.GET_CITY);
		StringRequest request = new StringRequest(URLS.GET_CITY,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						if (dialog.isShowing() && dialog != null) {
							dialog.dismiss();
						}
						// parseHotCityData also replaces hotCityBeanlist, which the hot-grid click
						// handler indexes by position.
						getCityData(parseCityData(json), parseHotCityData(json));
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismiss();
						Toast.makeText(LogInFirstActivity.this, "城市列表加载失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(request);

	}

	/** 填充全部城市列表和热门城市 **/
	private void getCityData(List<HomeBean> list,List<HotCityBean> list2) {
		if (list != null) {
			int num = list.size();
			city = new String[num];
			cityID = new String[num];
			cityImg= new String[num];
			for (int i = 0; i < num; i++) {
				city[i] = list.get(i).getName();
				cityID[i] = list.get(i).getId();
				cityImg[i] = list.get(i).getImage();
			}

			// FitDataForLoc makes new beans, so the "全部城市" sort letter set by parseCityData is
			// replaced by a pinyin letter here.
			CityData = FitDataForLoc(city, cityID,cityImg);
			Collections.sort(CityData, pinyinComparator);

			// 设置适配器
			adapter = new CityListAdapter(LogInFirstActivity.this,
					CityData);
			CityListView.addHeaderView(hotCityHeader);
			CityListView.setAdapter(adapter);
		} else {
			List<HomeBean> list1 = new ArrayList<HomeBean>();
			list1.clear();
			CityData = FitDataForLoc(new String[0], new String[0], new String[0]);

			Collections.sort(CityData, pinyinComparator);

			// 设置适配器
			adapter = new CityListAdapter(LogInFirstActivity.this,
					CityData);

			CityListView.addHeaderView(hotCityHeader);
			CityListView.setAdapter(adapter);
		}

//		热门城市显示

		if(list2 != null){
			hotCityAdapter = new HotCityAdapter(LogInFirstActivity.this, list2);
			country_lvcountry1.setAdapter(hotCityAdapter);
			hotCityAdapter.notifyDataSetChanged();

		}
		
		/**根据输入框输入值的改变来过滤搜索**/ 
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				filterData(arg0.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		});
	}
	
	/** 为listview提供数据 **/
	private List<HomeBean> FitDataForLoc(String[] data,
			String[] dataID,String[] dataImg) {
		List<HomeBean> mListData = new ArrayList<HomeBean>();
		for (int i = 0; i < data.length; i++) {
			HomeBean com = new HomeBean();
			// 根据具体的分类方式
			com.setName(data[i]);
			com.setId(dataID[i]);
			com.setImage(dataImg[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data[i]);
			// Only the first pinyin character is kept: a pinyin of "beijing" gives "B", while a
			// first character outside A–Z (a digit, for example) files the city under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				com.setSortLetters(sortString.toUpperCase());
			} else {
				com.setSortLetters("#");
			}
			mListData.add(com);
		}
		return mListData;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// With empty input the full list itself is used and sorted in place; otherwise a city
		// matches when its name contains the text or its pinyin starts with it, so "bei" matches a
		// city whose pinyin is "beijing".
		List<HomeBean> filterDateList = new ArrayList<HomeBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = CityData;
		} else {
			filterDateList.clear();
			for (HomeBean sortModel : CityData) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// The hot-city grid is hidden while a search is active and shown again once the box is
		// emptied.
		if (mClearEditText.getText().toString() == null ||mClearEditText.getText().toString().equals("")) {
			country_lvcountry1.setVisibility(View.VISIBLE);
		} else {
			country_lvcountry1.setVisibility(View.GONE);
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Requests GPS, coordinates of type "bd09ll" and full address data, with a new fix every 5000
	 * ms until the client is stopped.
	 */
	private void LocationOption(LocationClient mmLocationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");     //设置坐标类型

		option.setPriority(2);

		option.setAddrType("all");
		// 返回的定位结果包含地址信息
		option.setProdName("BaiduLocation");
		// 设置发起定位请求的间隔时间为5000ms
		option.setScanSpan(5000);
		mmLocationClient.setLocOption(option);
	}

	@Override
	protected void onStop() {
		// Stops the repeating fixes while the screen is hidden; onRestart starts them again when
		// the user comes back.
		mLocationClient.stop();
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// The application keeps the located city's view only while it is this screen's.
		if (((UIApplation) getApplication()).tv_city == tv_city) {
			((UIApplation) getApplication()).tv_city = null;
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public List<HomeBean> parseCityData(String json) {
		List<HomeBean> temp = new ArrayList<HomeBean>();
		try {
			JSONObject obj = new JSONObject(json);
			String imageURL=obj.optString("fileurl");
			JSONObject data = obj.getJSONObject("data");
			if (data.has("list") && !(data.isNull("list"))) {
				JSONArray list = data.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					HomeBean homeBeanItem = new HomeBean();
					homeBeanItem.setId(item.getString("CityID"));
					homeBeanItem.setName(item.getString("CityName"));
					Log.e("其他城市", item.getString("CityName"));
					if(item.has("image")){
						homeBeanItem.setImage(imageURL + item.getString("image"));
					}
					homeBeanItem.setSortLetters("全部城市");
					temp.add(homeBeanItem);
				}

				return temp;
			} else {
				return temp;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

//	热门城市
	public  List<HotCityBean> parseHotCityData(String json){
		hotCityBeanlist = new ArrayList<HotCityBean>();

		try {
			JSONObject obj = new JSONObject(json);
			JSONObject data = obj.getJSONObject("data");
			if (data.has("hot") && !(data.isNull("hot"))) {
				JSONArray hot = data.getJSONArray("hot");
				for (int i = 0; i < hot.length(); i++) {
					HotCityBean hotCityBean = new HotCityBean();
					JSONObject item = hot.optJSONObject(i);
					hotCityBean.setCityID(item.optString("CityID"));
					hotCityBean.setCityName(item.optString("CityName"));
					hotCityBean.setImage(item.optString("image"));
					Log.e("热门城市", item.optString("CityName"));
					hotCityBeanlist.add(hotCityBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  hotCityBeanlist;

	}

	/**
	 * Reads the name and ID from the row's own TextView rather than the position, so the header
	 * row's offset does not matter; the ID comes from the view's tag, cast to String.
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.city_name);
			shared.edit().putString("cityName", (String) tv.getText()).commit();
			shared.edit().putString("cityID", (String) tv.getTag()).commit();

			Intent intent = new Intent();
			intent.putExtra("cityName", tv.getText());
			intent.putExtra("cityID", (String) tv.getTag());
			intent.putExtra("what", 1);
			if (isLogFlashActivity.equals("-1")){
				intent.setClass(LogInFirstActivity.this,MainActivity.class);
				startActivity(intent);
			} else {
				setResult(1, intent);
			}
			finish();
		}
	};
	/**
	 * Shared by the located-city and hot-city handlers, which replace it on each tap; the list
	 * handler uses its own local intent.
	 */
	private Intent intent = null;
}
