/*
 * Runs a keyword search for sellers in the current city and shows the results page by page in a
 * list that loads more as it is scrolled. A search or a filter choice clears the list and calls
 * LoadData with a base URL and page 1. LoadData keeps that base in CHANGE_API, adds the page
 * number and starts a SearchTask, whose result goes through the handler into listDatas and then
 * Adapter(). Each response is kept in outBean, and the three filter tabs build their popups from
 * its area, category and sort lists, so a tab does nothing until a result arrives. The chosen
 * filter ids persist, so area, category and sort choices combine in later requests.
 */
package com.beltebex;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.CatgorySearchAdapter;
import com.beltebex.Adapter.SearchAreaAdapter;
import com.beltebex.Adapter.SearchListAdapter;
import com.beltebex.Adapter.SortAdapter;
import com.beltebex.ForUntil.ShareCityId;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonSearch;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.view.CustomListView;
import com.lorriro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NearbySearchActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView Btn_back, Btn_search;
	private ViewGroup S_radiogroup, S_tab1, S_tab2, S_tab3;
	private SellerListBean mDatas;
	private List<SellerListBean> listDatas;
	private SearchListAdapter listAdapter;
	private EditText Sh_editText;
	private CustomListView lv_public;
	private OutBean outBean;
	private PopupWindow popWin;
	/**
	 * Search_url and the DEFULT_*_API strings hold base URLs without a page number; q is the raw
	 * query text and keyWord its UTF-8 URL-encoded form.
	 */
	private String keyWord = "", Search_url = "", q = "", DEFULT_AREAR_API = "",
			DEFULT_CATGROY_API = "", DEFULT_SORT_API = "";
	/**
	 * Filter ids chosen in the popups; they are empty until a choice is made and are kept across
	 * new keyword searches, so startSearch sends the last chosen values. CityId is set once in
	 * onCreate.
	 */
	private String area_id = "", category_id = "", Sort_id = "",CityId = "";
	private TextView S_tab3_No_txt, S_tab2_yj_txt, S_tab1_All_txt;
	/**
	 * Number of rows shown before the latest page was appended; Adapter scrolls to lastListPos +
	 * 1.
	 */
	private int lastListPos = 0;
	/**
	 * True until Adapter has created listAdapter; after that, new pages only notify the existing
	 * adapter.
	 */
	private boolean isUserNotify = true;
	/**
	 * Next page number; LoadData increments it after each request, and a failed request takes it
	 * back.
	 */
	private int currentPage = 1;
	/**
	 * LOADER_MORE_API is the last full request URL including its page; CHANGE_API is the same URL
	 * without the page, which load-more reuses with currentPage.
	 */
	private String LOADER_MORE_API = "", CHANGE_API = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		AppManager.getAppManager().addActivity(this);
		// The shared city id reads back as the string "null" when none is stored, and then the id
		// from getCityId is used instead.
		if(ShareCityId.getShareCityId(NearbySearchActivity.this).equals("null")){
			CityId = ShareCityId.getCityId(NearbySearchActivity.this);
		}else{
			CityId = ShareCityId.getShareCityId(NearbySearchActivity.this);
		}
		mDatas = new SellerListBean();
		listDatas = new ArrayList<SellerListBean>();
		initView();
	}

	private void initView() {
		Btn_back = (ImageView) findViewById(R.id.search_back);
		Btn_back.setOnClickListener(this);

		Btn_search = (ImageView) findViewById(R.id.btn_search_page);
		Btn_search.setOnClickListener(this);
		Sh_editText = (EditText) findViewById(R.id.S_editText);
		lv_public = (CustomListView) findViewById(R.id.search_listview_l);
		S_radiogroup = (ViewGroup) findViewById(R.id.S_radiogroup);
		S_tab1 = (ViewGroup) findViewById(R.id.S_tab1);
		S_tab2 = (ViewGroup) findViewById(R.id.S_tab2);
		S_tab3 = (ViewGroup) findViewById(R.id.S_tab3);
		S_tab1.setOnClickListener(this);
		S_tab2.setOnClickListener(this);
		S_tab3.setOnClickListener(this);
		S_tab3_No_txt = (TextView) findViewById(R.id.S_tab3_No_txt);
		S_tab2_yj_txt = (TextView) findViewById(R.id.S_tab2_yj_txt);
		S_tab1_All_txt = (TextView) findViewById(R.id.S_tab1_All_txt);

		// Pull-to-refresh reloads nothing: it only hides the refresh header after one second.
		lv_public.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				lv_public.postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_public.onRefreshComplete();
					}
				}, 1000);
			}
		});

		// Asks for the next page of the last search or filter; currentPage already points one past
		// the page last requested.
		lv_public.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				LoadData(CHANGE_API, currentPage);

			}
		});
	
		Sh_editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keycode, KeyEvent event) {
				// Acting only on ACTION_DOWN keeps one Enter press from searching twice, and
				// returning true stops the key from reaching the EditText.
				if (KeyEvent.KEYCODE_ENTER == keycode && event.getAction() == KeyEvent.ACTION_DOWN) {
					showRequestDialog();
					// The filter tabs open their popups only once a result has set outBean.
					S_radiogroup.setVisibility(View.VISIBLE);
					startSearch();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			NearbySearchActivity.this.finish();
			break;
		case R.id.btn_search_page:
			showRequestDialog();
			S_radiogroup.setVisibility(View.VISIBLE);
			
			startSearch();
			break;
		// Each tab highlights itself, clears the other two and opens its own popup below itself.
		case R.id.S_tab1:
			S_tab1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));
			S_tab2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			S_tab3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			shouQuyuWindle(S_tab1);
			break;
		case R.id.S_tab2:
			S_tab1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			S_tab2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));
			S_tab3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			showCatgopryWindow(S_tab2);
			break;
		case R.id.S_tab3:
			S_tab1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			S_tab2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.no_selsec_drawable));
			S_tab3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));
			showSortWindow(S_tab3);
			break;
		}
	}

	/**
	 * Opens a focusable, full-size popup under the tab listing the sort options of the last
	 * response; SortListener handles the pick.
	 */
	private void showSortWindow(ViewGroup view) {
		// The choices come from the last response; until one has arrived there are none to show.
		if (outBean == null) {
			return;
		}
		View popView = LayoutInflater.from(this).inflate(R.layout.poplayout,
				null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		final ListView lv_pop = (ListView) popView.findViewById(R.id.lv_pop);
		SortAdapter sortAdapter = new SortAdapter(outBean.getSortData(),
				NearbySearchActivity.this);
		lv_pop.setAdapter(sortAdapter);
		lv_pop.setOnItemClickListener(SortListener);
		popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWin.showAsDropDown(view, 0, 0);
		popWin.update();
		popWin.setOutsideTouchable(true);
	}

	AdapterView.OnItemClickListener SortListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Empties the results before the new request. The first pass clears listDatas, so the
			// loop ends after one pass. listAdapter exists whenever rows exist, because rows are
			// only added right before Adapter() creates it.
			if (listDatas.size() > 0) {
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					listAdapter.notifyDataSetInvalidated();
				}
			}
			// A new filter starts again from page 1, shown from its first row.
			currentPage = 1;
			lastListPos = 0;
			popWin.dismiss();
			showRequestDialog();
			S_tab3_No_txt
					.setText(outBean.getSortData()[arg2].getSort_title());
			Sort_id = outBean.getSortData()[arg2].getSort_id();
			// Keeps the current category and area, so the filters combine; these parameters follow
			// the ones Search_url already carries from startSearch.
			DEFULT_SORT_API = Search_url + "&RankID=" + Sort_id + "&category_id="
					+ category_id + "&areaId=" + area_id;
			// Page 1 is passed explicitly; LoadData then moves currentPage to 2 for the next
			// load-more.
			LoadData(DEFULT_SORT_API, 1);
			Log.e("wwwwwwwww------>", "wwwwwwwww排序接口------>:" + DEFULT_SORT_API);
		}
	};

	private void showCatgopryWindow(View view) {
		if (outBean == null) {
			return;
		}
		View popView = LayoutInflater.from(this).inflate(R.layout.poplayout,
				null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		final ListView lv_pop = (ListView) popView.findViewById(R.id.lv_pop);
		CatgorySearchAdapter categoryAdapter = new CatgorySearchAdapter(outBean
				.getCategoryList(), NearbySearchActivity.this);
		lv_pop.setAdapter(categoryAdapter);
		lv_pop.setOnItemClickListener(CatgopryListener);
		popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWin.showAsDropDown(view, 0, 0);
		popWin.update();
		popWin.setOutsideTouchable(true);
	}

	/**
	 * Same reset as SortListener; the clicked position indexes outBean's category array, which is
	 * the array the popup adapter shows.
	 */
	AdapterView.OnItemClickListener CatgopryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (listDatas.size() > 0) {
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					listAdapter.notifyDataSetInvalidated();
				}
			}
			currentPage = 1;
			lastListPos = 0;
			popWin.dismiss();
			showRequestDialog();
			S_tab2_yj_txt.setText(outBean.getCategoryList()[arg2]
					.getCategory_title());
			category_id = outBean.getCategoryList()[arg2].getCategory_id();
			DEFULT_CATGROY_API = Search_url + "&category_id=" + category_id
					+ "&areaId=" + area_id + "&RankID=" + Sort_id;
			LoadData(DEFULT_CATGROY_API, 1);
			Log.e("wwwwwwwww------>", "wwwwwwwww分类选项接口------>:"
					+ DEFULT_CATGROY_API);
		}
	};

	/**
	 * Area version of the popup, laid out as a grid; QuYuListener handles the pick.
	 */
	private void shouQuyuWindle(View view) {
		if (outBean == null) {
			return;
		}
		View popView = LayoutInflater.from(this).inflate(
				R.layout.quyu_gridview, null);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		GridView lv_quyu = (GridView) popView.findViewById(R.id.quyu_gridView_1);
		SearchAreaAdapter areaAdapter = new SearchAreaAdapter(outBean
				.getAreaList(), NearbySearchActivity.this);
		lv_quyu.setAdapter(areaAdapter);
		lv_quyu.setOnItemClickListener(QuYuListener);
		popWin.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWin.showAsDropDown(view, 0, 0);
		popWin.update();
	}

	AdapterView.OnItemClickListener QuYuListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (listDatas.size() > 0) {
				for (int i = 0; i < listDatas.size(); i++) {
					listDatas.clear();
					listAdapter.notifyDataSetInvalidated();
				}
			}
			currentPage = 1;
			lastListPos = 0;
			popWin.dismiss();
			showRequestDialog();
			// Areas carry their name and id as a city name and city id; the chosen id is sent as
			// areaId.
			S_tab1_All_txt.setText(outBean.getAreaList()[arg2].getCityName());
			area_id = outBean.getAreaList()[arg2].getCityID();
			DEFULT_AREAR_API = Search_url + "&category_id=" + category_id + "&areaId="
					+ area_id + "&RankID=" + Sort_id;
			LoadData(DEFULT_AREAR_API, 1);
			Log
					.e("wwwwwwwww------>", "wwwwwwwww区域接口------>:"
							+ DEFULT_AREAR_API);
		}
	};

	/**
	 * Called on the UI thread after a non-empty page has been appended to listDatas. The first
	 * call creates the adapter and the row click handler, and later calls only notify. Example:
	 * with 10 rows shown, lastListPos is 10; after 10 more arrive, setSelection(11) moves to the
	 * first new row and lastListPos becomes 20.
	 */
	private void Adapter() {
		lv_public.setVerticalScrollBarEnabled(false);
		lv_public.setSelection(lastListPos + 1);
		if (isUserNotify) {
			listAdapter = new SearchListAdapter(listDatas,NearbySearchActivity.this);
			lv_public.setAdapter(listAdapter); // 得到最新的数据，重新显示到列表中
			isUserNotify = false;
			lv_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Bundle bundle = new Bundle();
					// List positions here run one ahead of listDatas indexes, so position arg2
					// maps to index arg2-1.
					mDatas = listDatas.get(arg2-1);
					bundle.putSerializable("sellerlist", mDatas);
					Intent next = new Intent(NearbySearchActivity.this,ShopDetailActivity.class).putExtras(bundle);
					// ShopDetailActivity receives the seller under "sellerlist" and the value 2
					// under "Server".
					next.putExtra("Server", 2);
					NearbySearchActivity.this.startActivity(next);
				}
			});

		} else {
			listAdapter.notifyDataSetChanged();
		}
		lastListPos = listDatas.size();
	}

	/**
	 * The parameter currentPage shadows the field, and it is the field that gets incremented,
	 * right after the task starts, whatever page was passed. Example: startSearch sets the field
	 * to 1 and calls LoadData(url, 1), so p=1 is requested and the field becomes 2; the next
	 * load-more then asks for p=2.
	 */
	private void LoadData(String url,int currentPage ) {
		LOADER_MORE_API = url + "&p=" + currentPage;
		Log.e("wwwwwwwww------>", "wwwwwwwww最后完整接口------>:"
				+ LOADER_MORE_API);
		CHANGE_API = url;
		new SearchTask().execute(LOADER_MORE_API);
		this.currentPage++;
	}

	/**
	 * Fetches and parses one URL off the UI thread, then returns to the UI thread in
	 * onPostExecute, which closes the request dialog in every case.
	 */
	public class SearchTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... params) {
			return JsonSearch.getSearchFornet(params[0]);
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			// A null result posts nothing, so listDatas and outBean keep their previous contents;
			// the footer is released and the next load-more asks for the same page again.
			if (result != null) {
				// Non-null results reach the handler as a message with what = 1.
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			} else {
				currentPage--;
				lv_public.onLoadMoreComplete();
			}
		}
	}

	/**
	 * Starts a fresh keyword search using the filters currently chosen.
	 */
	private void startSearch() {
		if (listDatas.size() > 0) {
			for (int i = 0; i < listDatas.size(); i++) {
				listDatas.clear();
				listAdapter.notifyDataSetInvalidated();
			}
		}
		q = Sh_editText.getText().toString();
		// If encoding fails, keyWord keeps its previous value.
		try {
			keyWord = URLEncoder.encode(q, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Search_url = URLS.SEARCH_API + "&CityID="+CityId+"&search=" + keyWord + "&category_id="
				+ category_id + "&areaId=" + area_id + "&RankID=" + Sort_id;
		// Reset so that results start from the top; LoadData then moves currentPage to 2.
		currentPage = 1;
		lastListPos = 0;
		LoadData(Search_url, 1);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Stored even when its seller list is empty, so the filter popups then show this
				// response's options.
				outBean = (OutBean) msg.obj;
				if (outBean != null) {
					// A page without sellers says there is nothing (more) to show.
					if (outBean.getSellerList().size() == 0) {
						// LoadData has already advanced currentPage, so a later load-more asks for
						// the page after this empty one.
						lv_public.onLoadMoreComplete();
						lv_public.setSelected(false);
						Toast.makeText(getApplicationContext(), "暂无数据哦",
								Toast.LENGTH_SHORT).show();
					} else {
						// Pages are appended, never replaced; only a new search or a filter choice
						// clears listDatas.
						listDatas.addAll(outBean.getSellerList());
						Adapter();
						lv_public.onLoadMoreComplete();
					}
				}

				break;
			}

		}
	};
}
