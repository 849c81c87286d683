/*
 * Drives the home screen: one background request fetches a JSON page for the current city, and the
 * main-thread handler parses it into ads, categories, recommend tiles, services and sellers and
 * binds each to its views. The request URL comes either from the city and coordinates saved in the
 * "saveChooseCity" preferences or, when "GetCityHome" is "2", from a location fix that the
 * application object fills in. onCreate and onActivityResult each schedule a HomeTask and post
 * message 2 to show the loading dialog; HomeTask then posts message 1 with the response, which
 * dismisses the dialog and reveals the scroll view. The parsed lists stay in fields, and the click
 * handlers index into them at tap time to build intents for detail, category, search and ad pages.
 * lat, lot, cityName and homeURL are written on the Timer thread and read on the main thread.
 */
package com.beltebex.ThreeTab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.to.app.AppManager;
import com.beltebex.AdActivity;
import com.beltebex.Adapter.FoodListAdapter;
import com.beltebex.Adapter.PosterAdapter;
import com.beltebex.Adapter.PosterControl;
import com.beltebex.Adapter.RecommendServiceAdapter;
import com.beltebex.Applcation.UIApplation;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.ShareCityId;
import com.beltebex.ForUntil.ShareDoubleLat;
import com.beltebex.ForUntil.ShareDoubleLot;
import com.beltebex.ForUntil.StringUtils;
import com.beltebex.ForUntil.URLS;
import com.beltebex.LogandCity.LogInFirstActivity;
import com.beltebex.NearBySortActivity;
import com.beltebex.NearbySearchActivity;
import com.beltebex.SeverDetailActivity;
import com.beltebex.ShopDetailActivity;
import com.beltebex.bean.AdSellerBean;
import com.beltebex.bean.AdvertisementBean;
import com.beltebex.bean.AreaBean;
import com.beltebex.bean.AreaSellerServeBean;
import com.beltebex.bean.AreaSellerbean;
import com.beltebex.bean.CategoryBean;
import com.beltebex.bean.HomeBean;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.PosterItemBean;
import com.beltebex.bean.Sell;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.view.ChildViewPager;
import com.beltebex.view.CustomProgressDialog;
import com.beltebex.view.MyListView;
import com.beltebex.view.PullToRefreshView;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页
 */
public class HomeAvtivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Poster pager sized and filled by addPoster; its single-tap listener opens the ad behind the
	 * current page.
	 */
	private ChildViewPager viewPager;
	/**
	 * Holds one dot per poster page, rebuilt on every addPoster call.
	 */
	private LinearLayout linear_pointers;

	private List<PosterItemBean> list;
	private PosterControl posterControl;

	/**
	 * Parsed from the latest response and read again by onClick, so a tap always uses the most
	 * recent load; null when the section is missing, empty or malformed.
	 */
	private List<CategoryBean> categoryList;
	private List<ServeBean> serveList;
	private List<AdvertisementBean> advertisementList;
	/**
	 * Recommend entries behind the four tiles filled by addArrayData and opened by re1 to re4.
	 */
	private List<AreaBean> areaList;
	private List<HomeBean> homeBean;
	private CustomProgressDialog loading_Dialog;
	private ArrayList<Fragment> fragmentsList;
	private LocationClient mLocationClient;

	private String homeURL;
	private MyListView home_shop_listView;
	private MyListView home_listView_1;
	private RecommendServiceAdapter serveListAdapter;
	private FoodListAdapter sellerListAdapter;
	private ScrollView scrollView;
	private ImageView btn_home_sh;
	private ImageView img_1;
	private ImageView img_2;
	private ImageView img_3;
	private ImageView img_4;
	private TextView mian_title_txt_1;
	private TextView mian_content_text_2;
	private TextView Money_txt_2;
	private TextView Money_text_2;
	private TextView han_txt_1;
	private TextView han_text_2;
	private TextView tuan_txt_1;
	private TextView tuan_text_2;
	private TextView Loc_city_name;

	private ViewGroup lable_Business_GoodFoods;// /找美食分类标签布局
	private ViewGroup lable_operation_Entertainment;// /找娱乐分类标签布局
	private ViewGroup lable_laws_Hotel;// /做旅游分类标签布局
	private ViewGroup lable_Movies;// /汽车分类标签布局

	private TextView h_GoodFoods_txt;// /找美食分类名称
	private TextView H_Entertainment_txt;// /找娱乐分类名称
	private TextView H_Hotel_txt;// /找旅游分类名称
	private TextView H_Movies_txt;// /找汽车分类名称

	private ImageView h_GoodFoods;// /找美食分类图标
	private ImageView H_Entertainment;// /找娱乐分类图标
	private ImageView H_Hotel;// /找旅游分类图标
	private ImageView H_Movies;// /找汽车分类图标

	private RelativeLayout re1;
	private RelativeLayout re2;
	private RelativeLayout re3;
	private RelativeLayout re4;

	private List<SellerListBean> sellerList;
	private ViewGroup relativeLayout1;
	
	/**
	 * Filled in onCreate and used only to get the screen width in pixels for the poster height.
	 */
	private DisplayMetrics displayMetrics;

	private int dpwidth;
	
	private ServeBean mData;

	private SellerListBean mDatas;
	private AreaBean areaData;
	private String cityName;
	private String cityID;
	private SharedPreferences shared;
	/**
	 * Rebuilt by parseServeList with one Sell per service, in the same order as serveList, so the
	 * service list click can use the same position in both.
	 */
	private List<Sell> selllist;
	private Sell sell;

	private PullToRefreshView mPullToRefreshView;

	private ArrayList<View> viewlist = new ArrayList<View>();
	private float lat = 0;
	private float lot = 0;

	/**
	 * Created in a field initializer on the main thread, so its messages run on the UI thread;
	 * what 1 carries the response string from HomeTask and what 2 only shows the loading dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			if (msg.what == 1) {
				loading_Dialog.dismiss();
				scrollView.setVisibility(View.VISIBLE);

				// Each parser below re-parses this same string on its own, so one malformed
				// section does not stop the others from loading.
				String jsonData = (String) msg.obj;
				if (areaList != null) {
					areaList.clear();
				}

				areaList = parseAreaList(jsonData);

				advertisementList = parseAdvertisementList(jsonData);

				categoryList = parseCategoryList(jsonData);

				serveList = parseServeList(jsonData);

				// JsonReturn never returns null, so outBean is always safe to read here even when
				// the response fails to parse.
				outBean = JsonReturn(jsonData);

				sellerList = JsonSellerListdata(jsonData);
				// When the response has no usable cityId, the picked cityID is saved with
				// setCityId; the server value is then passed to setShareCityId either way, even if
				// it is empty or null.
				Share_CityId = outBean.getHCity_id();

				if (Share_CityId == null || Share_CityId.equals("") || Share_CityId.equals("null")) {
					ShareCityId.setCityId(HomeAvtivity.this, cityID);
				}
				 ShareCityId.setShareCityId(HomeAvtivity.this, Share_CityId);

				// The null checks matter because the parsers return null for a missing or empty
				// section instead of an empty list.
				if (areaList != null) {
					addArrayData(areaList);
				}

				if (advertisementList != null) {
					addPoster(advertisementList);
				}

				// Each tile reads a fixed index from 0 to 3; tiles past the end of the list are left
				// as they are.
				if (categoryList != null) {
					// 设置分类标签图标
					if (categoryList.size() > 0) {
	
						imageLoad.displayImage(categoryList.get(0).getCategory_image(), h_GoodFoods);
						
						h_GoodFoods_txt.setText(categoryList.get(0).getCategory_title());
						lable_Business_GoodFoods.setTag(categoryList.get(0).getCategory_id());
					}
					
					if (categoryList.size() > 1) {

						imageLoad.displayImage(categoryList.get(1).getCategory_image(), H_Entertainment);
						H_Entertainment_txt.setText(categoryList.get(1).getCategory_title());
						lable_operation_Entertainment.setTag(categoryList.get(1).getCategory_id());
					}
					if (categoryList.size() > 2) {
						
						imageLoad.displayImage(categoryList.get(2).getCategory_image(), H_Hotel);
						H_Hotel_txt.setText(categoryList.get(2).getCategory_title());
						lable_laws_Hotel.setTag(categoryList.get(2).getCategory_id());
					}
					if (categoryList.size() > 3) {

						imageLoad.displayImage(categoryList.get(3).getCategory_image(), H_Movies);
						H_Movies_txt.setText(categoryList.get(3).getCategory_title());
						lable_Movies.setTag(categoryList.get(3).getCategory_id());
					}
				} else {
			
					lable_operation_Entertainment.setTag("");
 
					lable_laws_Hotel.setTag("");

					lable_Movies.setTag("");
					
					lable_operation_Entertainment.setTag("");
				}

				// Adapters are rebuilt on each load so a city change replaces the lists rather
				// than appending to them.
				if (sellerList != null) {
					sellerListAdapter = new FoodListAdapter(HomeAvtivity.this, sellerList);
					home_shop_listView.setAdapter(sellerListAdapter);
				}

				if (serveList != null) {
					serveListAdapter = new RecommendServiceAdapter(HomeAvtivity.this, serveList,
							R.layout.item_home_recomend);
					home_listView_1.setAdapter(serveListAdapter);
				}

			}
			// Paired with what 1: every path that posts 2 later either posts 1 or dismisses the
			// dialog directly from HomeTask.
			if (msg.what == 2) {

				loading_Dialog.show();

			}

		}

	};

	/**
	 * Status of the latest response, from JsonReturn; only its city id is used.
	 */
	private OutBean outBean;
	private String Share_CityId = "";
	/**
	 * Set in onCreate before any load, so the handler and addPoster can use it without a null
	 * check.
	 */
	private ImageLoader imageLoad = null;

	private String category_id = "";

	private Intent intent;

	private Bundle bundle;// 可以通过intent来取出存的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initview must run before the preferences read below, because it is
		// initview that assigns shared.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		AppManager.getAppManager().addActivity(this);// 将该Activity添加到list里

		loading_Dialog = new CustomProgressDialog(this, R.style.dialog);

		imageLoad = ImageLoader.getInstance();

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 获取界面的最大宽度

		dpwidth = displayMetrics.widthPixels;// (获取像素)

		initview();

		// 1 means build the URL from the saved city and coordinates; 2 means wait for a location
		// fix first.
		int what = 2;
		if (shared.getString("GetCityHome", "").equals("2")) {
			((UIApplation) getApplication()).tv_city = Loc_city_name;
			getLocation();
			what = 2;
		} else {
			Loc_city_name.setText(shared.getString("cityName", ""));
			cityID = shared.getString("cityID", "");
			what = 1;
		}
		if (ActivityUtil.networkIsAvailable(this)) {
			// The Timer runs HomeTask on its own background thread with no delay. Message 2 is
			// queued before scheduling, so the handler shows the dialog before it can see
			// HomeTask's message 1 and the later dismiss.
			Timer time = new Timer();

			HomeTask task = new HomeTask(what);
			Message msg = handler.obtainMessage(2, null);
			handler.sendMessage(msg);
			time.schedule(task, 0);
		} else {
			// With no network no request is made, and the scroll view stays hidden.
			ActivityUtil.gotoWirelessSettings(this);
		}

	}

	private void initview() {
		// Hidden until the first successful response, so a half-filled page is never shown.
		scrollView = (ScrollView) findViewById(R.id.home_scorview);
		scrollView.smoothScrollTo(0, 0);
		scrollView.setVisibility(View.GONE);

		Loc_city_name = (TextView) findViewById(R.id.home_tv_cicty);
		Loc_city_name.setOnClickListener(this);

		// Stores the city choice read in onCreate: "GetCityHome", "cityName" and "cityID".
		shared = getSharedPreferences("saveChooseCity", MODE_PRIVATE);

		home_shop_listView = (MyListView) findViewById(R.id.home_shop_listView);

		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);
		img_4 = (ImageView) findViewById(R.id.img_4);

		mian_title_txt_1 = (TextView) findViewById(R.id.mian_title_txt_1);
		mian_content_text_2 = (TextView) findViewById(R.id.mian_content_text_2);

		Money_txt_2 = (TextView) findViewById(R.id.Money_txt_2);
		Money_text_2 = (TextView) findViewById(R.id.Money_text_2);

		han_txt_1 = (TextView) findViewById(R.id.han_txt_1);
		han_text_2 = (TextView) findViewById(R.id.han_text_2);

		tuan_txt_1 = (TextView) findViewById(R.id.tuan_txt_1);
		tuan_text_2 = (TextView) findViewById(R.id.tuan_text_2);

		home_listView_1 = (MyListView) findViewById(R.id.home_listView_1);
		home_listView_1.setFocusable(false);

		linear_pointers = (LinearLayout) findViewById(R.id.linearlayout_pointers);
		viewPager = (ChildViewPager) findViewById(R.id.home_poster);

		btn_home_sh = (ImageView) findViewById(R.id.btn_home_sh);
		btn_home_sh.setOnClickListener(this);

		// 寻找标签布局-----------------------------------
		
		
		// /-- 美食
		lable_Business_GoodFoods = (ViewGroup) findViewById(R.id.lable_Business_GoodFoods);
		lable_Business_GoodFoods.setOnClickListener(this);
		
		// /-- 娱乐
		lable_operation_Entertainment = (ViewGroup) findViewById(R.id.lable_operation_Entertainment);
		lable_operation_Entertainment.setOnClickListener(this);
		
		// /-- 周边做旅游
		lable_laws_Hotel = (ViewGroup) findViewById(R.id.lable_laws_Hotel);
		lable_laws_Hotel.setOnClickListener(this);
		
		// /-- 周边汽车
		lable_Movies = (ViewGroup) findViewById(R.id.lable_Movies);
		lable_Movies.setOnClickListener(this);

		// 寻找美食
		h_GoodFoods = (ImageView) findViewById(R.id.h_GoodFoods);
		h_GoodFoods_txt = (TextView) findViewById(R.id.h_GoodFoods_txt);

		// 寻找娱乐
		H_Entertainment = (ImageView) findViewById(R.id.H_Entertainment);
		H_Entertainment_txt = (TextView) findViewById(R.id.H_Entertainment_txt);

		// 寻找酒店
		H_Hotel = (ImageView) findViewById(R.id.H_Hotel);
		H_Hotel_txt = (TextView) findViewById(R.id.H_Hotel_txt);

		// 寻找电影票
		H_Movies = (ImageView) findViewById(R.id.H_Movies);
		H_Movies_txt = (TextView) findViewById(R.id.H_Movies_txt);

		// 周边做美食的点击事件
		re1 = (RelativeLayout) findViewById(R.id.re1);
		re1.setOnClickListener(this);

		// 周边做娱乐的点击事件
		re2 = (RelativeLayout) findViewById(R.id.re2);
		re2.setOnClickListener(this);

		// 周边做旅游的点击事件
		re3 = (RelativeLayout) findViewById(R.id.re3);
		re3.setOnClickListener(this);

		// 周边做汽车的点击事件
		re4 = (RelativeLayout) findViewById(R.id.re4);
		re4.setOnClickListener(this);

		/*
		 * 推荐商家列表的点击事件方法
		 */
		home_shop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes sellerList, the same list handed to the adapter, so rows and beans
			// line up; "Server" 2 tells the shop page the bean is a SellerListBean.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				bundle = new Bundle();
				mDatas = sellerList.get(position);
				bundle.putSerializable("sellerlist", mDatas);
				intent = new Intent(HomeAvtivity.this, ShopDetailActivity.class).putExtras(bundle);

				intent.putExtra("Server", 2);

				startActivity(intent);

			}
		});

		/*
		 * 推荐服务列表的点击事件方法
		 */
		home_listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// "isServer" 1 and the "image" extra from selllist at the same position go with
				// the ServeBean; both lists come from one pass of parseServeList.
				bundle = new Bundle();

				if (serveList != null) {
					mData = serveList.get(position);

					if (mData != null) {
						bundle.putSerializable("server", mData);

						intent = new Intent(HomeAvtivity.this, SeverDetailActivity.class).putExtras(bundle);
						intent.putExtra("isServer", 1);

						intent.putExtra("image", selllist.get(position).getSeller_images());
						startActivity(intent);
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Poster images get ids 0 to n-1 in addPoster and share this listener; ids 0 and 1 only
		// log, and other poster ids match no case.
		switch (v.getId()) {
		case 0:
			Log.i("TEST", "00000000=-=-=-=--=->");

			break;
		case 1:

			Log.i("TEST", "1111111111=-=-=-=--=->");
			break;

		/**
		 * 周边的进行跳转的监听类
		 */
		case R.id.lable_Business_GoodFoods: {

			// Category taps read categoryList at click time. Each tile maps to the same fixed
			// index used when its tag was set; a tile past the end of the list does nothing.
			String category_id = categoryList != null && categoryList.size() > 0 ? categoryList.get(0).getCategory_id() : "";
			// A tile whose category index is past the list or whose id is empty opens nothing.
			if (!StringUtils.isEmpty(category_id)) {
				bundle = new Bundle();
				bundle.putString("category_id", categoryList.get(0).getCategory_id());
				bundle.putString("category_title", categoryList.get(0).getCategory_title());

				// "isCategory" true together with the category id and title opens the category
				// listing.
				intent = new Intent(this, NearBySortActivity.class).putExtras(bundle);

				intent.putExtra("isCategory", true);

				startActivity(intent);
			}
			break;
		}

		case R.id.lable_operation_Entertainment: {
			String category_id = categoryList != null && categoryList.size() > 1 ? categoryList.get(1).getCategory_id() : "";
			if (!StringUtils.isEmpty(category_id)) {
				bundle = new Bundle();
				bundle.putString("category_id", categoryList.get(1).getCategory_id());
				bundle.putString("category_title", categoryList.get(1).getCategory_title());
				intent = new Intent(this, NearBySortActivity.class).putExtras(bundle);
				intent.putExtra("isCategory", true);

				startActivity(intent);
			}
			break;
		}
		case R.id.lable_laws_Hotel: {
			String category_id = categoryList != null && categoryList.size() > 2 ? categoryList.get(2).getCategory_id() : "";
			if (!StringUtils.isEmpty(category_id)) {
				bundle = new Bundle();
				bundle.putString("category_id", categoryList.get(2).getCategory_id());
				bundle.putString("category_title", categoryList.get(2).getCategory_title());
				intent = new Intent(this, NearBySortActivity.class).putExtras(bundle);
				intent.putExtra("isCategory", true);

				startActivity(intent);
			}
			break;
		}
		case R.id.lable_Movies: {
			String category_id = categoryList != null && categoryList.size() > 3 ? categoryList.get(3).getCategory_id() : "";
			if (!StringUtils.isEmpty(category_id)) {
				bundle = new Bundle();
				bundle.putString("category_id", categoryList.get(3).getCategory_id());
				bundle.putString("category_title", categoryList.get(3).getCategory_title());
				intent = new Intent(this, NearBySortActivity.class).putExtras(bundle);
				intent.putExtra("isCategory", true);

				startActivity(intent);
			}
			break;
		}

		case R.id.home_tv_cicty:
			// 点击跳转到到城市列表
			intent = new Intent(this, LogInFirstActivity.class);
			intent.putExtra("isLogFlashActivity", "");
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_home_sh:
			bundle = new Bundle();
			// Opens the search screen with an empty bundle.
			ActivityUtil.jump(this, NearbySearchActivity.class, 0, bundle);
			break;

		/**
		 * 周边美食
		 */
		case R.id.re1:

			// All four nearby tiles send the first recommend entry and differ only in the
			// "Serverq" value, 1 to 4. "Server" is 4 in every case. The shop page reads the seller
			// of entry 0, 2, 1 or 3, so a tile opens only when the list holds that entry.
			if (areaList != null && areaList.size() > 0) {
				bundle = new Bundle();
				areaData = areaList.get(0);

				if (areaData != null) {
					bundle.putSerializable("sellerlist", areaData);
					intent = new Intent(this, ShopDetailActivity.class).putExtras(bundle);
					intent.putExtra("Server", 4);
					intent.putExtra("Serverq", 1);
					startActivity(intent);

				}
			}
			break;
		/**
		 * 周边娱乐
		 */
		case R.id.re2:

			// The size checks differ by tile: re2 needs at least 3 entries, re3 at least 2 and re4
			// at least 4, while each sends entry 0.
			if (areaList != null && areaList.size() > 2) {
				bundle = new Bundle();
				areaData = areaList.get(0);
				bundle.putSerializable("sellerlist", areaData);
				intent = new Intent(this, ShopDetailActivity.class).putExtras(bundle);
				intent.putExtra("Server", 4);
				intent.putExtra("Serverq", 2);
				startActivity(intent);
			}
			break;
		case R.id.re3:

			if (areaList != null && areaList.size() > 1) {
				bundle = new Bundle();
				areaData = areaList.get(0);
				bundle.putSerializable("sellerlist", areaData);
				intent = new Intent(this, ShopDetailActivity.class).putExtras(bundle);
				intent.putExtra("Server", 4);
				intent.putExtra("Serverq", 3);
				startActivity(intent);
			}
			break;
		case R.id.re4:

			if (areaList != null && areaList.size() > 3) {
				bundle = new Bundle();
				areaData = areaList.get(0);
				bundle.putSerializable("sellerlist", areaData);
				intent = new Intent(this, ShopDetailActivity.class).putExtras(bundle);
				intent.putExtra("Server", 4);
				intent.putExtra("Serverq", 4);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * @param areaList
	 *                推荐商铺
	 */
	private void addArrayData(List<AreaBean> areaList) {

		// Reads fixed indexes 0 to 3; tiles past the end of the list are left as they are. Image
		// paths from the server are relative and get the host path prepended.
		if (areaList.size() > 0) {
			// Tile mapping: entry 0 fills img_1 with the mian texts, entry 1 img_2 with Money,
			// entry 2 img_3 with tuan and entry 3 img_4 with han. Unlike the other sections, these
			// paths are joined to URLS.IMG_URL rather than to the response's "fileurl".
			imageLoad.displayImage(URLS.IMG_URL+areaList.get(0).getImage(), img_1);
			mian_title_txt_1.setText(areaList.get(0).getTitle());
			mian_content_text_2.setText(areaList.get(0).getTitle_sub());
		}

		if (areaList.size() > 1) {
			imageLoad.displayImage(URLS.IMG_URL+areaList.get(1).getImage(), img_2);
			Money_txt_2.setText(areaList.get(1).getTitle());
			Money_text_2.setText(areaList.get(1).getTitle_sub());
		}

		if (areaList.size() > 2) {
			imageLoad.displayImage(URLS.IMG_URL+areaList.get(2).getImage(), img_3);
			tuan_txt_1.setText(areaList.get(2).getTitle());
			tuan_text_2.setText(areaList.get(2).getTitle_sub());
		}

		if (areaList.size() > 3) {
			imageLoad.displayImage(URLS.IMG_URL+areaList.get(3).getImage(), img_4);
			han_txt_1.setText(areaList.get(3).getTitle());
			han_text_2.setText(areaList.get(3).getTitle_sub());
		}

	}

	// -----百度 定位

	/*
	 * 获取位置信息
	 */
	private void getLocation() {

		// The client belongs to the application object; it is started only on the locate path and
		// stopped in onStop.
		mLocationClient = ((UIApplation) getApplication()).mLocationClient; // 获取到定位类的客户端实例
		LocationOption(mLocationClient); // 定位参数的设置
		mLocationClient.start(); // 定位开始

	}

	/*
	 * 对定位的参数进行定位
	 */
	private void LocationOption(LocationClient mmLocationClient) { // 定位参数的设置方法

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true); // 打开GPS
		// Coordinates are requested in the Baidu lat/long system, and these are the lat and lot
		// later sent to the server.
		option.setCoorType("bd09ll"); // 百度经纬度坐标系
		option.setPriority(2); // 设置定位优先级
		option.setAddrType("all"); // 返回地址
		option.setProdName("BaiduLocation"); // 设置产品线名称
		// With a 5000 ms span the client keeps reporting every five seconds until onStop stops it.
		option.setScanSpan(5000); // 定时定位，每隔5秒定位一次

		mmLocationClient.setLocOption(option);

	}

	@Override
	protected void onStop() {
		// 当断开时，定位停止
		if (mLocationClient != null)
			mLocationClient.stop();

		super.onStop();
	}

	/**
	 * 首页顶部的广告
	 * 
	 * @param advertisementList
	 */
	private void addPoster(final List<AdvertisementBean> advertisementList) {

		// Cleared first so that a reload after a city change does not stack a second row of dots.
		linear_pointers.removeAllViews();

		if (advertisementList != null && advertisementList.size() > 0) {

			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			// 实现广告高宽的比例 640×230
			params.height = dpwidth * 230 / 640;
			viewPager.setLayoutParams(params);

			final List<ImageView> list_poster = new ArrayList<ImageView>();

			// 1、根据viewPager的高宽实例化ImageView
		RelativeLayout.LayoutParams relLayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(dpwidth * 230 / 640));

			for (int i = 0; i < advertisementList.size(); i++) {

				AdvertisementBean itemBean = advertisementList.get(i);
				// 2、为每一个ImageView设置高宽
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(relLayParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				imageLoad.displayImage(itemBean.getAdvertisement_image(), imageView);

				Log.i("banner_url", itemBean.getAdvertisement_image());

				// The ad URL is kept on the view under R.string.tag_id; the tap listener below
				// reads the URL from the list instead.
				imageView.setTag(R.string.tag_id, itemBean.getAdvertisement_url());

				// 将图片存储到列表
				list_poster.add(imageView);
				// Ids follow the list index, 0 upward, and are what onClick's cases 0 and 1 match.
				imageView.setId(i);
				imageView.setOnClickListener(this);

			}
			// 4、在滑动栏中设置滑动指示条
			LinearLayout.LayoutParams pointerParams = new LinearLayout.LayoutParams(12, 12);
			pointerParams.leftMargin = 4;
			ImageView[] pointer = new ImageView[list_poster.size()];

			for (int i = 0; i < list_poster.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(pointerParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// The first dot starts selected to match setCurrentItem(0) below.
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
				} else {
					imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
				}
				pointer[i] = imageView;
				linear_pointers.addView(imageView);

			}
			// 5、实现Adapter

			PosterAdapter posterAdapter = new PosterAdapter(this, list_poster);
			viewPager.setAdapter(posterAdapter);
			viewPager.setCurrentItem(0);
			// 6、实例化PosterControl
			if (posterControl != null) {
				posterControl.setThreadStop();
				posterControl = null;
			}

			posterControl = new PosterControl(this, viewPager, pointer);
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

				@Override
				public void onSingleTouch(ViewPager pager) {
					// The current page index is valid here because the pages were built from this
					// same list, in order.
					String type = advertisementList.get(pager.getCurrentItem()).getAdvertisement_type();
					// Type "1" opens AdActivity with the ad URL; type "0" opens the first attached
					// seller as "Server" 5; any other type does nothing.
					if (type.equals("1")) {
						intent = new Intent(HomeAvtivity.this, AdActivity.class);
						String url = advertisementList.get(pager.getCurrentItem()).getAdvertisement_url();
						intent.putExtra("url", url);
						startActivity(intent);
					} else if (type.equals("0")) {
						intent = new Intent(HomeAvtivity.this, ShopDetailActivity.class);
						intent.putExtra("Server", 5);
						try {

							// An empty seller list throws IndexOutOfBoundsException, which is
							// caught so the tap simply does nothing.
							intent.putExtra("sellerad",
									advertisementList.get(pager.getCurrentItem()).getAreaSellerbeanlist().get(0));
							startActivity(intent);
						} catch (IndexOutOfBoundsException e) {

						}
					}

				}
			});
		}

	}

	/**
	 * 选择城市返回状态回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 *                what为1:切换城市后的回调，为2:定位城市后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, whatever its code, triggers no reload.
		if (data == null)
			return;
		else {
			// 1 means a city was picked by hand, so cityID is taken as well; 2 means a located
			// city, whose coordinates come from the saved values. Missing "what" counts as 2.
			int what = data.getIntExtra("what", 2);
			if (what == 1) {
				cityName = data.getStringExtra("cityName");
				cityID = data.getStringExtra("cityID");
			}
			// With lat, lot and cityName already set here, HomeTask's wait loop for what 2 ends at
			// once unless a saved coordinate is 0.
			if (what == 2) {
				cityName = data.getStringExtra("cityName");
				lat = ShareDoubleLat.getDoubleLat(this);
				lot = ShareDoubleLot.getDoubleLot(this);
			}

			Log.i("log", "城市名称及编号:" + cityName + "--");
			Loc_city_name.setText(cityName);

			Timer time = new Timer();
			// A new Timer and task per result; the request then runs exactly as in onCreate.
			time.schedule(new HomeTask(what), 0);

			Message msg = handler.obtainMessage(2, null);
			handler.sendMessage(msg);

		}
	}

	/**
	 * 返回的状态
	 * 
	 * @param strResult
	 * @return
	 */
	private OutBean JsonReturn(String strResult) {
		// Always returns a bean: missing keys leave fields unset, and a parse error returns it
		// empty after logging.
		OutBean outBean = new OutBean();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			if (jsonObject.has("code")) {
				outBean.setCode(jsonObject.getInt("code"));

			}
			if (jsonObject.has("cityId")) {
				outBean.setHCity_id(jsonObject.getString("cityId"));
			}
			if (jsonObject.has("message")) {
				outBean.setMessage(jsonObject.getString("message"));
			}

		} catch (JSONException e) {
			Log.e("TAG", "解析数据：：：：：：" + e);
			e.printStackTrace();
		}
		return outBean;

	}

	/**
	 * Returns null when "recommend" is null or empty. It also returns null when any entry lacks a
	 * required string, "seller", "seller_images" or "image", because getString, getJSONObject and
	 * getJSONArray throw.
	 */
	public List<AreaBean> parseAreaList(String jsonObject) {
		// Any JSONException, including a missing "data", makes the whole result null; a partial
		// list is never returned.
		JSONObject json;

		List<AreaBean> areaList = new ArrayList<AreaBean>();
		// Created once for the whole call, so every AreaBean receives this same list; after the
		// loop each holds the sellers of all entries in order, and entry i's own seller is at
		// index i.
		List<AreaSellerbean> areaSellerlist = new ArrayList<AreaSellerbean>();
		try {
			json = new JSONObject(jsonObject);
			JSONObject ob = json.getJSONObject("data");
			// isNull is true for both a missing key and an explicit JSON null, and either gives a
			// null result.
			if (!ob.isNull("recommend")) {
				JSONArray jsonArea = ob.getJSONArray("recommend");
				if (jsonArea != null && jsonArea.length() > 0) {
					for (int i = 0; i < jsonArea.length(); i++) {

						AreaBean area = new AreaBean();
						AreaSellerbean areaSeller = new AreaSellerbean();
						List<AreaSellerServeBean> areaSellerServelist = new ArrayList<AreaSellerServeBean>();

						JSONObject jsonItem = jsonArea.optJSONObject(i);
						area.setTitle(jsonItem.getString("title"));
						Log.e("title", jsonItem.getString("title"));
						area.setTitle_sub(jsonItem.getString("title_sub"));
						area.setType(jsonItem.getString("type"));
						area.setImage(jsonItem.getString("image"));
						area.setId(jsonItem.getString("id"));

						// "seller" and its "seller_images" and "image" arrays are required; the
						// other seller fields use optString and default to empty strings.
						JSONObject jsonObject2 = jsonItem.getJSONObject("seller");
						areaSeller.setSeller_id((jsonObject2.optString("seller_id")));
						areaSeller.setCategory_id(jsonObject2.optString("category_id"));
						areaSeller.setSeller_title(jsonObject2.optString("seller_title"));
						areaSeller.setSeller_capita(jsonObject2.optString("seller_capita"));
						areaSeller.setSeller_logo(jsonObject2.optString("seller_logo"));

						JSONArray ImgsArray = jsonObject2.getJSONArray("seller_images");
						int size = ImgsArray.length();
						String[] pics = new String[size];
						for (int j = 0; j < size; j++) {
							pics[j] = ImgsArray.getString(j);
							Log.e("iamge", ImgsArray.getString(j));

						}
						areaSeller.setSeller_images(pics);
						areaSeller.setSeller_state(jsonObject2.optString("seller_state"));

						areaSeller.setSeller_abstract(jsonObject2.optString("seller_abstract"));
						areaSeller.setSeller_openTime(jsonObject2.optString("seller_openTime"));

						areaSeller.setSeller_location_x(jsonObject2.optString("seller_location_x"));
						areaSeller.setSeller_location_y(jsonObject2.optString("seller_location_y"));
						areaSeller.setSeller_address(jsonObject2.optString("seller_address"));
						areaSeller.setSeller_web(jsonObject2.optString("seller_web"));
						areaSeller.setSeller_email(jsonObject2.optString("seller_email"));

						areaSeller.setSeller_linkman(jsonObject2.optString("seller_linkman"));
						areaSeller.setSeller_prov(jsonObject2.optString("seller_prov"));
						areaSeller.setSeller_area(jsonObject2.optString("seller_area"));
						areaSeller.setSeller_phone(jsonObject2.optString("seller_tel"));
						areaSeller.setSeller_star(jsonObject2.optString("seller_star"));

						areaSeller.setSeller_zan(jsonObject2.optString("seller_zan"));

						areaSeller.setSeller_addtime(jsonObject2.optString("seller_addtime"));

						areaSeller.setSeller_sort(jsonObject2.optString("seller_sort"));
						areaSeller.setVip(jsonObject2.optString("vip"));
						areaSeller.setSeller_addtime(jsonObject2.optString("seller_addtime"));

						// Serve items are attached only when "serve" is present and not null;
						// otherwise setSeller is never called on this seller.
						if (!jsonObject2.isNull("serve")) {

							JSONArray jsonArrayserve = jsonObject2.optJSONArray("serve");
							if (jsonArrayserve != null) {
								for (int j = 0; j < jsonArrayserve.length(); j++) {
									JSONObject jsonObject3 = jsonArrayserve.optJSONObject(j);
									AreaSellerServeBean areaSellerServe = new AreaSellerServeBean();
									areaSellerServe.setServe_id(jsonObject3.optString("serve_id"));
									areaSellerServe.setSeller_id(jsonObject3.optString("seller_id"));
									areaSellerServe.setServe_title(jsonObject3.optString("serve_title"));

									areaSellerServe.setServe_price(jsonObject3.optString("serve_price"));
									areaSellerServe.setServe_yh_price(jsonObject3.optString("serve_yh_price"));

									areaSellerServe.setServe_image(jsonObject3.optString("serve_image"));
									areaSellerServe.setServe_introduction(jsonObject3.optString("serve_introduction"));
									areaSellerServe.setServe_inform(jsonObject3.optString("serve_inform"));
									areaSellerServe.setServe_top(jsonObject3.optString("serve_top"));
									areaSellerServe.setServe_state(jsonObject3.optString("serve_state"));

									areaSellerServe.setServe_sort(jsonObject3.optString("serve_sort"));
									areaSellerServe.setServe_city(jsonObject3.optString("serve_city"));
									areaSellerServe.setServe_addtime(jsonObject3.optString("serve_addtime"));

									areaSellerServelist.add(areaSellerServe);

								}
							}

							areaSeller.setSeller(areaSellerServelist);
						}

						JSONArray ImgsArray2 = jsonObject2.getJSONArray("image");
						int size2 = ImgsArray2.length();
						String[] pics2 = new String[size2];
						for (int k = 0; k < size2; k++) {
							pics2[k] = ImgsArray2.optString(k);
						}
						areaSeller.setImage(pics2);

						areaSellerlist.add(areaSeller);

						area.setAreaseller(areaSellerlist);

						// Entries keep server order, which is the order addArrayData and the re1
						// to re4 taps rely on.
						areaList.add(area);
					}
				} else {
					areaList = null;
				}
			} else {
				areaList = null;
			}

		} catch (JSONException e) {
			Log.e("TEST", "FFFFFFFFFFFFFFFFFF------>解析异常:" + e);
			e.printStackTrace();
			return null;
		}
		return areaList;

	}

	/**
	 * Unlike the area parser this one catches every Exception and returns the entries parsed
	 * before the failure, so a bad response can yield an empty or partial list, not null. It
	 * returns null only for an empty array.
	 */
	public List<AdvertisementBean> parseAdvertisementList(String jsonObject) {
		JSONObject json;
		List<AdvertisementBean> advertisementList = new ArrayList<AdvertisementBean>();
		advertisementList.clear();
		try {
			json = new JSONObject(jsonObject);
			JSONObject object = json.getJSONObject("data");
			JSONArray jsonAdvertisemen = object.getJSONArray("AdvertisementList");
			if (jsonAdvertisemen != null && jsonAdvertisemen.length() > 0) {
				for (int i = 0; i < jsonAdvertisemen.length(); i++) {
					AdvertisementBean bean = new AdvertisementBean();
					JSONObject jsonItem = jsonAdvertisemen.optJSONObject(i);
					bean.setAdvertisement_image(json.getString("fileurl") + jsonItem.getString("advertisement_image"));
					bean.setAdvertisement_url(jsonItem.getString("advertisement_url"));
					bean.setAdvertisement_type(jsonItem.getString("advertisement_type"));

					// Only type "0" ads carry sellers, which the poster tap sends to the shop
					// page; other types leave the seller list unset.
					if (jsonItem.getString("advertisement_type").equals("0")) {

						List<AdSellerBean> areaSellerbeanList = new ArrayList<AdSellerBean>();

						// A type "0" ad with no "seller" array ends parsing here, and the catch
						// below returns the ads already added.
						JSONArray jsonArray = jsonItem.optJSONArray("seller");
						for (int j = 0; j < jsonArray.length(); j++) {
							AdSellerBean areaSellerbean = new AdSellerBean();

							JSONObject jsonObject2 = jsonArray.optJSONObject(j);
							areaSellerbean.setSeller_id((jsonObject2.optString("seller_id")));

							JSONArray ImgsArray = jsonObject2.getJSONArray("seller_images");
							int size = ImgsArray.length();
							String[] pics = new String[size];
							for (int k = 0; k < size; k++) {
								pics[k] = ImgsArray.getString(k);
							}
							areaSellerbean.setSeller_images(pics);

							areaSellerbean.setSeller_title(jsonObject2.optString("seller_title"));
							areaSellerbean.setSeller_abstract(jsonObject2.optString("seller_abstract"));
							areaSellerbean.setSeller_location_x(jsonObject2.optString("seller_location_x"));
							areaSellerbean.setSeller_location_y(jsonObject2.optString("seller_location_y"));
							areaSellerbean.setSeller_address(jsonObject2.optString("seller_address"));
							areaSellerbean.setSeller_web(jsonObject2.optString("seller_web"));
							areaSellerbean.setSeller_email(jsonObject2.optString("seller_email"));
							areaSellerbean.setSeller_linkman(jsonObject2.optString("seller_linkman"));

							areaSellerbean.setSeller_tel(jsonObject2.optString("seller_tel"));
							areaSellerbean.setSeller_phone((jsonObject2.optString("seller_phone")));
							areaSellerbean.setSeller_star(jsonObject2.optString("seller_star"));

							JSONArray ImgsArray2 = jsonObject2.getJSONArray("image");
							int size2 = ImgsArray2.length();
							String[] pics2 = new String[size2];
							for (int k = 0; k < size2; k++) {
								pics2[k] = ImgsArray2.getString(k);
							}
							areaSellerbean.setSeller_images(pics2);
							areaSellerbeanList.add(areaSellerbean);
						}
						bean.setAreaSellerbeanlist(areaSellerbeanList);
					}
					advertisementList.add(bean);

				}
			} else {
				advertisementList = null;
			}
		} catch (Exception e) {
			Log.e("TEST", "广告------>解析异常:" + e);

			e.printStackTrace();
		}
		return advertisementList;
	}

	// 周边分类数据
	public List<CategoryBean> parseCategoryList(String jsonObject) {
		// All or nothing: a missing, null or empty "CategoryList", or any error in any entry,
		// returns null.
		JSONObject json;
		List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		try {
			json = new JSONObject(jsonObject);
			JSONObject object = json.getJSONObject("data");
			if (!object.isNull("CategoryList")) {
				JSONArray jsonCategory = json.getJSONObject("data").getJSONArray("CategoryList");
				if (jsonCategory != null && jsonCategory.length() > 0) {

					for (int i = 0; i < jsonCategory.length(); i++) {
						CategoryBean bean = new CategoryBean();
						JSONObject jsonItem = jsonCategory.optJSONObject(i);
						bean.setCategory_id(jsonItem.getString("category_id"));
						// Same "fileurl" prefix rule as the ads.
						bean.setCategory_image(json.getString("fileurl") + jsonItem.getString("category_image"));
						bean.setCategory_title(jsonItem.getString("category_title"));

						categoryList.add(bean);

					}

				} else {

					categoryList = null;
				}
			} else {
				categoryList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "" + e);
			categoryList = null;
		}
		return categoryList;
	}

	public List<ServeBean> parseServeList(String jsonObject) {
		JSONObject json;
		List<ServeBean> serveList = new ArrayList<ServeBean>();
		// Replaced on every call, before parsing starts, so it matches only the latest service
		// list.
		selllist = new ArrayList<Sell>();
		selllist.clear();
		try {
			json = new JSONObject(jsonObject);
			JSONObject object = json.getJSONObject("data");
			if (!object.isNull("ServeList")) {
				JSONArray jsonServe = json.getJSONObject("data").getJSONArray("ServeList");
				if (jsonServe != null && jsonServe.length() > 0) {

					for (int i = 0; i < jsonServe.length(); i++) {
						ServeBean bean = new ServeBean();
						JSONObject jsonItem = jsonServe.optJSONObject(i);

						// Every field is read with getString, so one entry missing any of them
						// makes the whole result null.
						bean.setServe_id(jsonItem.getString("serve_id"));

						bean.setServe_image(json.getString("fileurl") + jsonItem.getString("serve_image"));

						bean.setServe_title(jsonItem.getString("serve_title"));

						bean.setServe_price(jsonItem.getString("serve_price"));

						bean.setServe_yh_price(jsonItem.getString("serve_yh_price"));

						bean.setSeller_id(jsonItem.getString("seller_id"));

						bean.setServe_introduction(jsonItem.getString("serve_introduction"));
						bean.setServe_inform(jsonItem.getString("serve_inform"));

						bean.setDistance(jsonItem.getString("distance"));

						JSONObject Sobject = jsonItem.getJSONObject("seller");
						String Seller_id = Sobject.getString("seller_id");
						String seller_title = Sobject.getString("seller_title");
						String seller_address = Sobject.getString("seller_address");
						String seller_star = Sobject.getString("seller_star");
						String seller_phone = Sobject.getString("seller_tel");

						JSONArray ImgsArray = Sobject.getJSONArray("seller_images");

						int size = ImgsArray.length();
						String[] pics = new String[size];
						for (int j = 0; j < size; j++) {
							pics[j] = ImgsArray.getString(j);
						}
						// One Sell per service, added in the same pass as the ServeBean, keeps
						// selllist and serveList index-aligned.
						sell = new Sell();
						sell.setSeller_images(pics);

						selllist.add(sell);

						// The service also gets a compact seller built from the nested "seller"
						// object, with the same image array.
						bean.AddSellData(new SellerListBean(Seller_id, seller_title, seller_address, seller_star,
								seller_phone, pics));

						serveList.add(bean);

					}

				} else {
					serveList = null;
				}
			} else {
				serveList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return serveList;
	}

	/**
	 * 商家列表解析
	 * 
	 * @param jsonData
	 * @return
	 */
	private List<SellerListBean> JsonSellerListdata(String jsonData) {

		// Unlike the other list parsers, an empty "SellerList" array returns an empty list, not
		// null, so the adapter is still set; a missing or null key, or any error, returns null.
		List<SellerListBean> sellerList = new ArrayList<SellerListBean>();
		try {
			JSONObject json = new JSONObject(jsonData);
			if (!json.getJSONObject("data").isNull("SellerList")) {
				JSONArray jsonSeller = json.getJSONObject("data").getJSONArray("SellerList");

				for (int i = 0; i < jsonSeller.length(); i++) {
					SellerListBean bean = new SellerListBean();
					JSONObject jsonItem = jsonSeller.optJSONObject(i);

					bean.setSeller_id(jsonItem.getString("seller_id"));
					bean.setSeller_logo(jsonItem.getString("seller_logo"));
					bean.setSeller_title(jsonItem.getString("seller_title"));
					bean.setSeller_capita(jsonItem.getString("seller_capita"));

					bean.setSeller_abstract(jsonItem.getString("seller_abstract"));
					bean.setSeller_address(jsonItem.getString("seller_address"));
					bean.setSeller_web(jsonItem.getString("seller_web"));
					bean.setDistance(jsonItem.getString("distance"));
					bean.setSeller_openTime(jsonItem.getString("seller_openTime"));
					bean.setSeller_email(jsonItem.getString("seller_email"));
					bean.setSeller_linkman(jsonItem.getString("seller_linkman"));
					bean.setSeller_tel(jsonItem.getString("seller_tel"));
					bean.setSeller_star(jsonItem.getString("seller_star"));
					// "seller_images" must be an array; each element is read as a string in order.
					JSONArray ImgsArray = jsonItem.getJSONArray("seller_images");
					int size = ImgsArray.length();
					String[] pics = new String[size];
					for (int j = 0; j < size; j++) {
						pics[j] = ImgsArray.getString(j);
					}
					bean.setSeller_images(pics);

					sellerList.add(bean);
				}
			} else {
				return null;
			}

		} catch (Exception e) {

			Log.e("tester---------->", "推荐商铺解析错误了-----》：" + e);
			e.printStackTrace();
			return null;
		}
		return sellerList;
	}

	// 广告，推荐商家，周边分类，采用一个线程请求一次
	class HomeTask extends TimerTask {

		/**
		 * 1 builds the request from the picked city and saved coordinates; 2 first waits for a location fix.
		 */
		private int what;

		public HomeTask(int what) {
			this.what = what;
		}

		/**
		 * Runs on the Timer's thread: it builds homeURL, makes a blocking GET, and hands the
		 * result to the main thread.
		 */
		@Override
		public void run() {
			if (what == 1) {
				// The coordinates come from the saved values and not from a fresh fix, so this
				// path works without location updates.
				lat = ShareDoubleLat.getDoubleLat(HomeAvtivity.this);
				lot = ShareDoubleLot.getDoubleLot(HomeAvtivity.this);
				// For example, cityID 1, lot 113.3 and lat 23.1 append "&CityID=1&longitude=113.3&latitude=23.1".
				homeURL = URLS.HOME_URL + "&CityID=" + cityID + "&longitude=" + lot + "&latitude=" + lat;
			}
			if (what == 2) {
				// 定位时，等到取得经纬度和城市名后再请求接口
				while (lat == 0.000000 || lot == 0.000000 || cityName == null) {
					lat = ((float) ((UIApplation) getApplication()).lat);
					lot = (float) ((UIApplation) getApplication()).lot;
					cityName = ((UIApplation) getApplication()).city;
				}
				
		
				if (!TextUtils.isEmpty(cityName)) {
					// This runs on the Timer thread; views may be touched only on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Loc_city_name.setText(cityName);
						}
					});
				}

				// On the location path CityID carries the located city name, not an id, and the
				// base URL is GET_CITY_HOME_URL instead of HOME_URL.
				homeURL = URLS.GET_CITY_HOME_URL + "&CityID=" + cityName + "&longitude=" + lot+ "&latitude=" + lat;

			}

			Log.e("oto_home_url", homeURL);
			// The response string is compared with "" below, and only an empty string counts as
			// failure.
			String jsonData = HttpUtil.httpGet(homeURL);

			// An empty response sends no message: the page stays hidden, and the loading dialog
			// closes with a notice.
			if (!jsonData.equals("")) {
				// what 1 reaches the handler on the main thread, which parses the string and
				// dismisses the dialog.
				Message msg = handler.obtainMessage(1, jsonData);
				handler.sendMessage(msg);

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						loading_Dialog.dismiss();
						Toast.makeText(HomeAvtivity.this, "首页加载失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
}
