/*
 * Shows a paged list of sellers, filtered by area, category and sort order, all loaded from one
 * search endpoint. onCreate builds the first query from the stored city and coordinates plus the
 * category or area passed in the intent. LoadData adds a page number and runs SearchTask off the
 * main thread. The result reaches the handler, which appends sellers to listDatas and refreshes
 * the list. The same OutBean also fills the three dropdown tabs. Picking a dropdown item clears
 * the list and reloads page 1 with the new filter, while load-more requests the next page of the
 * last base URL.
 */
package com.beltebex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.AreaAdapter;
import com.beltebex.Adapter.CatgorySearchAdapter;
import com.beltebex.Adapter.NearbyListAdapter;
import com.beltebex.Adapter.SortAdapter;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.ShareCityId;
import com.beltebex.ForUntil.ShareDoubleLat;
import com.beltebex.ForUntil.ShareDoubleLot;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonSearch;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.view.CustomListView;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.List;

public class NearBySortActivity extends BaseActivity{
	private ImageView iv_topBack;
	private NearbyListAdapter adapter;
	private TextView tv_titleName;
	private CustomListView nearby_listview;
	private List<SellerListBean> listDatas;
	private SellerListBean mDatas;
	private Bundle b;
	/**
	 * Both ids start empty so every query carries the category_id and areaId keys, with an empty
	 * value when the intent supplied only one of them.
	 */
	private String categor_id="",areaId="";
	private String Area_name,categor_title;
	private String Sort_id="";
	private OutBean outBean;
	private ViewGroup tab1, tab2, tab3;
	private View popView;
	private PopupWindow popWin;
	private TextView tab1_All_txt, tab2_yj_txt, tab3r_paixu_txt;
	private String DEFULT_URL_FOR_CATEGOR="",DEFULT_URL_FOR_AREA="";
	private ImageView nearby_search_btn;
	private String DEFULT_URL_FOR_QUYU_ITEM="",DEFULT_URL_FOR_CATEGOR_ITEM="",DEFULT_URL_FOR_PAIXU_ITEM="";
	private  View line;
	/**
	 * Last base URL without the page parameter, kept so load-more keeps following whichever filter
	 * was applied most recently.
	 */
	private String CHANGE_URL="";
	private String city_id="";
	private float lat=0,lot=0;
	private int width,height;
	private DisplayMetrics dm;
	/**
	 * Row count recorded at the previous list refresh, which Adapter scrolls to before showing new
	 * rows; the filter handlers reset it to 0.
	 */
	private int lastListPos=0;
	private String  LOADER_MORE_API="";
	/**
	 * isUserNotify stays true until Adapter has created the adapter once; isCategor picks which
	 * intent extras onCreate reads.
	 */
	private boolean isUserNotify = true,isCategor;
	/**
	 * Next page to request; LoadData advances it each time a request is dispatched.
	 */
	private int currentPage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_sort_layout);
		AppManager.getAppManager().addActivity(this);
		Intent intent= getIntent();
		listDatas=new ArrayList<SellerListBean>();
		isUserNotify = true;
		currentPage=1;
		lot=ShareDoubleLot.getDoubleLot(NearBySortActivity.this);
		lat= ShareDoubleLat.getDoubleLat(NearBySortActivity.this);
		isCategor=intent.getBooleanExtra("isCategory", false);
		city_id=ShareCityId.getShareCityId(NearBySortActivity.this);
		// Falls back to the other city source only when the shared value is the literal text
		// "null".
		if(city_id.equals("null")){
			city_id=ShareCityId.getCityId(NearBySortActivity.this);
		}
		// Only this branch checks the network first; without a connection it opens the wireless
		// settings and starts no load.
		if(isCategor){
			b = getIntent().getExtras();
			categor_id = b.getString("category_id");
			categor_title = b.getString("category_title");
			// For example, with category 3 and no area chosen, the query ends in
			// "&category_id=3&areaId=" and carries no RankID yet.
			DEFULT_URL_FOR_CATEGOR = URLS.GET_AREA + "&CityID="+city_id+"&longitude=" + lot + "&latitude=" + lat + "&category_id=" + categor_id + "&areaId=" + areaId;
			if (!ActivityUtil.networkIsAvailable(NearBySortActivity.this)){
				ActivityUtil.gotoWirelessSettings(NearBySortActivity.this);
			}else{
				showRequestDialog();
				LoadData(DEFULT_URL_FOR_CATEGOR, 1);
				Log.i("TEST", "1111111111111");
			}
		}else{//获得上个Activity传过来的区域的ID值
			showRequestDialog();
			b = getIntent().getExtras();
			areaId = b.getString("areaId");
			Area_name = b.getString("area_name");
			DEFULT_URL_FOR_AREA = URLS.GET_AREA + "&CityID="+city_id+"&longitude=" + lot + "&latitude=" + lat +"&category_id="+categor_id+ "&areaId=" + areaId;// 完整的URL2为传过来附近区域的URL
			LoadData(DEFULT_URL_FOR_AREA, 1);
			Log.i("TEST", "是完整的URL2：---------------"+DEFULT_URL_FOR_AREA);
		}
		// initView can run after the request starts because onPostExecute runs on the main thread,
		// so it cannot deliver data until onCreate has returned and the views exist.
		initView();
	}

	/**
	 * LoadData(url, 1) requests url + "&p=1" and leaves currentPage at 2, so the next load-more
	 * asks for p=2 of the same base URL.
	 */
	private void LoadData(String url,int pager) {
		 LOADER_MORE_API=url+"&p="+pager;
		 CHANGE_URL=url;
		Log.i("TEST", "LOADER_MORE_API-=-=-=-=-=-=->"+LOADER_MORE_API);
		new SearchTask().execute(LOADER_MORE_API);
		currentPage++;
	}

	/**
	 * The first call creates the adapter and the row click listener; later calls only notify it,
	 * because listDatas is the same list the adapter already holds.
	 */
	private void Adapter() {
		nearby_listview.setVerticalScrollBarEnabled(false);
		nearby_listview.setSelection(lastListPos);
		if (isUserNotify) {
			adapter = new NearbyListAdapter(this, listDatas);
			nearby_listview.setAdapter(adapter);
			isUserNotify = false;
			nearby_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					Bundle bundle = new Bundle();
					// 列表带有头部，位置需减1
					mDatas = listDatas.get(arg2-1);
					bundle.putSerializable("sellerlist", mDatas);
					Intent intent = new Intent(NearBySortActivity.this, ShopDetailActivity.class).putExtras(bundle);
					intent.putExtra("Server",2);
					startActivity(intent);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		// With a header at position 0, a first page of 10 sellers makes the next refresh select
		// position 10, the last seller of that page, near where the new rows begin.
		lastListPos = listDatas.size();

	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		line=findViewById(R.id.line);
		nearby_listview=(CustomListView) findViewById(R.id.nearby_listview);
		iv_topBack=(ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName=(TextView) findViewById(R.id.tv_titleName);
		nearby_search_btn=(ImageView) findViewById(R.id.nearby_search_btn);
		nearby_search_btn.setOnClickListener(click);
		tab1 = (ViewGroup) findViewById(R.id.tab1);
		tab2 = (ViewGroup) findViewById(R.id.tab2);
		tab3 = (ViewGroup) findViewById(R.id.tab3);
		tv_titleName.setText("商家");
		tv_titleName.setVisibility(View.VISIBLE);
		iv_topBack.setOnClickListener(click);
		tab1.setOnClickListener(click);
		tab2.setOnClickListener(click);
		tab3.setOnClickListener(click);
		tab1_All_txt = (TextView) findViewById(R.id.tab1_All_txt);
		// Area_name is set only in the area branch and categor_title only in the category branch,
		// so only the tab that matches the intent starts highlighted.
		if (Area_name!=null) {
			tab1_All_txt.setText(Area_name);
			tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_drawable));
		}
		tab2_yj_txt = (TextView) findViewById(R.id.tab2_yj_txt);
		if(categor_title!=null){
			tab2_yj_txt.setText(categor_title);
			tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_drawable));
		}
		tab3r_paixu_txt = (TextView) findViewById(R.id.tab3r_paixu_txt);
		// Pull-to-refresh reloads nothing; it only hides the refresh indicator after one second.
		nearby_listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				nearby_listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						nearby_listview.onRefreshComplete();
					}
				}, 1000);
			}
		});
		nearby_listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses CHANGE_URL and currentPage together, so after a filter reset to page 1 the
				// next load-more asks for page 2 of the new filter.
				LoadData(CHANGE_URL,currentPage);
			}
		});

	}
	// 后台请求数据，结果交给handler处理
	public class SearchTask extends AsyncTask<String, Integer, OutBean> {
		@Override
		protected OutBean doInBackground(String... params) {
			// Runs on a worker thread; params[0] is the full URL, page number included.
			return JsonSearch.getSearchFornet(params[0]);
		}
		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			// The dialog closes before the null check, so it also closes when the request fails.
			closeDialog();
			// Only a non-null result is posted to the handler as what=1. A null one releases the
			// load-more footer, and the next load-more asks for the same page again.
			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			} else {
				currentPage--;
				nearby_listview.onLoadMoreComplete();
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Runs on the main thread and handles only what == 1; each response replaces outBean, so the
	 * dropdowns always list the areas, categories and sorts from the latest page received.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					outBean = (OutBean) msg.obj;
					if (outBean == null) {
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					} else {
						// An empty page leaves the list unchanged and ends the load-more footer,
						// which is how the end of the results shows up.
						if(outBean.getSellerList().size()==0){
							nearby_listview.onLoadMoreComplete();
							nearby_listview.setSelected(false);
							Toast.makeText(getApplicationContext(), "已经没有数据啦!", Toast.LENGTH_SHORT).show();
						}else{
							listDatas.addAll(outBean.getSellerList());
							Adapter();
							nearby_listview.onLoadMoreComplete();
						}
					}
					break;
			}
		}

	};

	/**
	 * Shared by the back button, the search button and the three tabs; each tab highlights itself,
	 * un-highlights the other two and opens its dropdown anchored under the line view.
	 */
	View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.iv_titleBack:
					finish();
					break;
				case R.id.nearby_search_btn:
					Bundle b=new Bundle();
					ActivityUtil.jump(NearBySortActivity.this,NearbySearchActivity.class,0,b);
					break;
				case R.id.tab1:
					tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_drawable));
					tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					showPopWindow1(line);
					break;
				case R.id.tab2:
					tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_drawable));
					tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					showPopWindow2(line);
					break;
				case R.id.tab3:
					tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_selsec_drawable));
					tab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.selected_drawable));
					showPopWindow3(line);
					break;
			}
		}
	};
	/**
	 * The popup is shown only once a response has set outBean; before that a tap only recolours
	 * the tab.
	 */
	private void showPopWindow1(View view) {
		View popView = LayoutInflater.from(NearBySortActivity.this)
				.inflate(R.layout.quyu_gridview, null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		GridView lv_pop = (GridView) popView.findViewById(R.id.quyu_gridView_1);
		if(outBean!=null){
			AreaAdapter adapter = new AreaAdapter(NearBySortActivity.this,outBean.getAreaList());
			lv_pop.setAdapter(adapter);
			lv_pop.setOnItemClickListener(ArealvClick);
			// A background drawable lets the focusable popup close on an outside touch or the back
			// key.
			popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
			popWin.showAsDropDown(view, 0, 0);
			popWin.update();
		}
	}

	/**
	 * Applies an area choice: clears the sellers, closes the popup and reloads page 1 with the new
	 * areaId.
	 */
	AdapterView.OnItemClickListener ArealvClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listDatas.size()>0) {
				// clear() empties the list on the first pass, so the body runs once and the
				// adapter is invalidated once.
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					adapter.notifyDataSetInvalidated();
				}
			}
			// Restarts paging so the new filter begins at page 1, shown from its first row.
			currentPage=1;
			lastListPos=0;
			popWin.dismiss();
			showRequestDialog();
			tab1_All_txt.setText(outBean.getAreaList()[position].getCityName());
			areaId=outBean.getAreaList()[position].getCityID();
			// The query keeps the current categor_id and Sort_id, so area, category and sort
			// filters combine rather than replace each other.
			DEFULT_URL_FOR_QUYU_ITEM = URLS.GET_AREA + "&CityID="+city_id+"&longitude=" + lot + "&latitude=" + lat + "&areaId=" + areaId+"&category_id="+categor_id+"&RankID="+Sort_id;
			LoadData(DEFULT_URL_FOR_QUYU_ITEM,1);
		}
	};

	private void showPopWindow2(View view) {
		View popView = LayoutInflater.from(NearBySortActivity.this).inflate(R.layout.poplayout, null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, true);
		ListView lv_pop = (ListView) popView.findViewById(R.id.lv_pop);
		if(outBean!=null){
			CatgorySearchAdapter adapter = new CatgorySearchAdapter(outBean.getCategoryList(),this);
			lv_pop.setAdapter(adapter);
			lv_pop.setOnItemClickListener(foodlvClick);
			popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
			popWin.showAsDropDown(view, 0, 0);
			popWin.update();
		}
	}

	/**
	 * Same reset-and-reload sequence as ArealvClick, but it replaces categor_id and keeps areaId
	 * and Sort_id.
	 */
	AdapterView.OnItemClickListener foodlvClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			if (listDatas.size()>0) {
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					adapter.notifyDataSetInvalidated();
				}
			}
			currentPage=1;
			lastListPos=0;
			popWin.dismiss();
			showRequestDialog();
			tab2_yj_txt.setText(outBean.getCategoryList()[position].getCategory_title());
			categor_id=outBean.getCategoryList()[position].getCategory_id();
			DEFULT_URL_FOR_CATEGOR_ITEM = URLS.GET_AREA + "&CityID="+city_id+"&longitude=" + lot + "&latitude=" + lat + "&areaId=" + areaId+"&category_id="+categor_id+"&RankID="+Sort_id;
			LoadData(DEFULT_URL_FOR_CATEGOR_ITEM,1);
		}

	};

	/**
	 * Fills the shared poplayout list with sort options instead of categories, using the same
	 * popup setup as the category tab.
	 */
	private void showPopWindow3(View view) {
		View popView = LayoutInflater.from(NearBySortActivity.this)
				.inflate(R.layout.poplayout, null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		ListView lv_pop = (ListView) popView.findViewById(R.id.lv_pop);
		if(outBean!=null){
			SortAdapter adapter = new SortAdapter(outBean.getSortData(),this);
			lv_pop.setAdapter(adapter);
			lv_pop.setOnItemClickListener(poplvClick);
			popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
			popWin.showAsDropDown(view, 0, 0);
		}
	}

	AdapterView.OnItemClickListener poplvClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listDatas.size()>0) {
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					adapter.notifyDataSetInvalidated();
				}
			}
			currentPage=1;
			lastListPos=0;
			popWin.dismiss();
			showRequestDialog();
			tab3r_paixu_txt.setText(outBean.getSortData()[position].getSort_title());
			// Sort_id is sent as RankID; it stays empty until a sort is picked, and queries built
			// in onCreate omit RankID altogether.
			Sort_id=outBean.getSortData()[position].getSort_id();
			DEFULT_URL_FOR_PAIXU_ITEM = URLS.GET_AREA + "&CityID="+city_id+"&longitude=" + lot + "&latitude=" + lat + "&areaId=" + areaId+"&category_id="+categor_id+"&RankID="+Sort_id;
			LoadData(DEFULT_URL_FOR_PAIXU_ITEM,1);
		}
	};
}
