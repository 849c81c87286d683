/*
 * Shows the user's favourites in a two-page ViewPager: page 0 holds a service list, page 1 a shop
 * list, both inflated from one layout. initView wires the tab headers, pager and list clicks, then
 * starts two AsyncTasks that fetch services and shops in parallel for the stored user id. Each
 * task closes the progress dialog and either fills its list or shows a toast. The click listeners
 * read storeAllBeans and sellerList, which are only set when the matching task returns data.
 */
package com.beltebex.Storup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.SeverDetailActivity;
import com.beltebex.ShopDetailActivity;
import com.beltebex.Adapter.MystoreUpAdapter;
import com.beltebex.Adapter.PosterAdapter;
import com.beltebex.Adapter.ShopStorAdapter;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonSeverData;
import com.beltebex.JsonDatas.JsonShopData;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.bean.StoreAllBean;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: page 0 lists the favourite services, page 1 the favourite shops.
 */
public class MyStroeMain extends BaseActivity implements View.OnClickListener {

	private ImageView iv_titleBack;
	private TextView tv_titleName, MyStoryup_service_txt, MyStorup_shop_txt;
	private ViewGroup MyStoryup_service_layout, MyStorup_shop_layout;
	private ViewPager storeup_vPager;
	private ListView serviceListView, shopListView;
	/**
	 * The order here is the page index used by selectTab and onClick: service first, shop second.
	 */
	private List<View> pages = new ArrayList<View>();

	/**
	 * Null until ServiceTask returns a non-empty list; the list has rows only then, so clicks
	 * cannot reach it unset.
	 */
	private List<StoreAllBean> storeAllBeans;
	private List<SellerListBean> sellerList;
	/**
	 * Empty when no user is logged in, which sends an empty user_id parameter.
	 */
	private String user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView so both requests started there use it.
		user_id = SharedUtil.getInstance(this).getUserId();
		setContentView(R.layout.goods_storup_layout);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("我的收藏");

		MyStoryup_service_layout = (ViewGroup) findViewById(R.id.MyStoryup_service_layout);
		MyStorup_shop_layout = (ViewGroup) findViewById(R.id.MyStorup_shop_layout);
		MyStoryup_service_layout.setOnClickListener(this);
		MyStorup_shop_layout.setOnClickListener(this);
		MyStoryup_service_txt = (TextView) findViewById(R.id.MyStoryup_service_txt);
		MyStorup_shop_txt = (TextView) findViewById(R.id.MyStorup_shop_txt);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Both pages share listview_public, so each list is found inside its own inflated page
		// rather than through findViewById on the activity.
		View servicePage = inflater.inflate(R.layout.listview_public, null);
		View shopPage = inflater.inflate(R.layout.listview_public, null);
		serviceListView = (ListView) servicePage.findViewById(R.id.lv_public);
		shopListView = (ListView) shopPage.findViewById(R.id.lv_public);
		serviceListView.setOnItemClickListener(serviceClick);
		shopListView.setOnItemClickListener(shopClick);
		pages.add(servicePage);
		pages.add(shopPage);

		storeup_vPager = (ViewPager) findViewById(R.id.storeup_vPager);
		storeup_vPager.setAdapter(new PosterAdapter(this, pages));
		storeup_vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Colours the first tab by hand because the pager does not report its initial page through
		// onPageSelected.
		selectTab(0);

		// Both tasks call closeDialog, so the dialog closes when whichever answers first; the
		// other list may still be loading.
		showRequestDialog();
		// The endpoint ends in "?", giving "store/serves?&user_id=" followed by the id.
		new ServiceTask().execute(URLS.STORE_SERVE_API + "&user_id=" + user_id);
		new ShopTask().execute(URLS.STORE_SHOP_API + "&user_id=" + user_id);
	}

	private void selectTab(int position) {
		MyStoryup_service_txt.setTextColor(getResources().getColor(
				position == 0 ? R.color.TOP_COLOR : R.color.all_gray_txt_clor));
		MyStorup_shop_txt.setTextColor(getResources().getColor(
				position == 1 ? R.color.TOP_COLOR : R.color.all_gray_txt_clor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MyStoryup_service_layout:
			// When the page changes, setCurrentItem triggers onPageSelected, which recolours the
			// tabs, so no direct selectTab call is needed.
			storeup_vPager.setCurrentItem(0);
			break;
		case R.id.MyStorup_shop_layout:
			storeup_vPager.setCurrentItem(1);
			break;
		case R.id.iv_titleBack:
			finish();
			break;
		}
	}

	// A service row opens service page 3; the row index picks the serve and seller inside the
	// bean.
	AdapterView.OnItemClickListener serviceClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			StoreAllBean storeAllBean = storeAllBeans.get(position);
			Intent intent = new Intent(MyStroeMain.this, SeverDetailActivity.class);
			// The detail screen reads these extras by key; renaming a key or changing its type
			// must be matched there.
			intent.putExtra("isServer", 3);
			intent.putExtra("Storserver", storeAllBean);
			intent.putExtra("isServers", position);
			intent.putExtra("image", storeAllBean.getSellerStoreBeans().get(position).getSeller_images());
			startActivity(intent);
		}
	};

	AdapterView.OnItemClickListener shopClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyStroeMain.this, ShopDetailActivity.class);
			intent.putExtra("sellerlist", sellerList.get(position));
			intent.putExtra("Server", 2);
			startActivity(intent);
		}
	};

	// 收藏的服务
	public class ServiceTask extends AsyncTask<String, Integer, List<StoreAllBean>> {
		@Override
		protected List<StoreAllBean> doInBackground(String... params) {
			String data = JsonSeverData.getServerStorupListData(params[0]);
			// A null body skips parsing, so onPostExecute shows the empty toast.
			if (data == null) {
				return null;
			}
			return JsonSeverData.parserStoreServeList(data);
		}

		@Override
		protected void onPostExecute(List<StoreAllBean> result) {
			super.onPostExecute(result);
			closeDialog();
			// Null covers both a failed request and an unparsed reply; the list then stays without
			// an adapter.
			if (result == null || result.size() == 0) {
				Toast.makeText(getApplicationContext(), "暂无收藏的服务", Toast.LENGTH_SHORT).show();
			} else {
				storeAllBeans = result;
				serviceListView.setAdapter(new MystoreUpAdapter(storeAllBeans, MyStroeMain.this));
			}
		}
	}

	// 收藏的店铺: getStroReUpShopListData already parses the body (through parserStoreShopList)
	// into one bean holding every seller.
	public class ShopTask extends AsyncTask<String, Integer, ServeBean> {
		@Override
		protected ServeBean doInBackground(String... params) {
			return JsonShopData.getStroReUpShopListData(params[0]);
		}

		@Override
		protected void onPostExecute(ServeBean result) {
			super.onPostExecute(result);
			closeDialog();
			// A non-null result must hold a non-null seller list, since getSeller() is called
			// without a check.
			if (result == null || result.getSeller().size() == 0) {
				Toast.makeText(getApplicationContext(), "暂无收藏的店铺", Toast.LENGTH_SHORT).show();
			} else {
				// Kept so shopClick can hand the chosen seller to the detail screen by row index.
				sellerList = result.getSeller();
				shopListView.setAdapter(new ShopStorAdapter(MyStroeMain.this, sellerList));
			}
		}
	}

}
