/*
 * Shows one seller's details. onCreate reads the "Server" extra into whichPage, takes the matching
 * seller bean from the intent and fills the text views. It then builds the image pager with its
 * dot indicators and requests the seller's service list over Volley. The response fills the
 * service list and the picture gallery, which open SeverDetailActivity and PicSeeActivity when
 * tapped. The collect button sends a favorite request through StorUpTask, which hands the result
 * to handler for a toast; the share button opens the ShareSDK dialog and the address row opens a
 * map app. whichPage decides which bean field every later branch reads, and only the field for the
 * current page value is set.
 */
package com.beltebex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.GalleryAdapter;
import com.beltebex.Adapter.PinglunAdapter;
import com.beltebex.Adapter.ShopSeverListAdapter;
import com.beltebex.ForUntil.ShareCityId;
import com.beltebex.ForUntil.ShareDoubleLat;
import com.beltebex.ForUntil.ShareDoubleLot;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonOutBean;
import com.beltebex.bean.AdSellerBean;
import com.beltebex.bean.AreaBean;
import com.beltebex.bean.AreaSellerbean;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.PinglunBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.bean.ShopToServeBean;
import com.beltebex.view.MyListView;
import com.beltebex.view.NoUnderlineSpan;
import com.lorriro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
	private ShopSeverListAdapter aListAdapter;
	private Gallery shop_gallery;
	private MyListView shop_Goods_list, shop_pingl_list;
	private List<View> mViewList = null;
	private ImageView locaton_dinw;
	private ViewPager shop_detail_vPager;
	private LinearLayout mRound;
	private List<ImageView> images;
	private TextView shop_name, shop_address, shop_phone, shop_net, shop_meil,
			shop_jieshao;
	private List<PinglunBean> bean;
	private RelativeLayout Re_Locate;
	private GalleryAdapter galleryAdapter;
	private PinglunAdapter adapter;
	private Intent intent;
	/**
	 * mDatas is set for pages 2 and 3 and sellerListBean for page 1; on other pages they stay
	 * null.
	 */
	private SellerListBean mDatas, sellerListBean;
	/**
	 * One of the AreaBean's sellers, picked by whichSeller on page 4.
	 */
	private AreaSellerbean areaseller;
	private AdSellerBean adSellerBean;
	private String[] image;
	private OutBean outBean, searDatas;
	/**
	 * code_id and code_idx are never assigned, so they supply 0 as the default when the "Server"
	 * or "Serverq" extra is absent.
	 */
	private int ImgsSize, code_id, code_idx;
	private ImageView iv_titleBack, iv_titleShare, iv_titleCollect, iv_star;
	private TextView tv_titleName;
	private ServeBean mData;
	/**
	 * whichPage picks the source: 1 reads "seller", 2 and 3 read "sellerlist" as a SellerListBean,
	 * 4 reads "sellerlist" as an AreaBean, and 5 reads "sellerad".
	 */
	private int whichPage, whichSeller;
	/**
	 * Starts empty, so the service list adapter still gets a list when jsonParse assigns nothing.
	 */
	private List<ServeBean> serveBean = new ArrayList<ServeBean>();
	private Bundle b;
	/**
	 * Sent as seller_id in the service request, as serve_id in the favorite request and as id in
	 * the share link; it stays "" on page 3.
	 */
	private String seller_id = "";
	private AreaBean areaData;
	private String DEFULT_FORSHOP_SEVER_API = "";
	private String DEFULT_STORUP_SHOP_API = "";
	private ShopToServeBean shopToServeBean,shopToServeBean2;
	private String user_id = "", adress;
	/**
	 * Path of the icon file written by initImagePath on its own thread; it is null until that
	 * thread assigns it, and set to null when writing throws.
	 */
	private String testImage;
	private boolean isSeller;
	/**
	 * The seller address, copied here for pages 2, 4 and 5.
	 */
	private String zhondian;
	private String CityId = "";
	private float lat = 0, lot = 0;
	/**
	 * Filled by jsonParse with one entry per element of "data"; the service click reads only its
	 * first entry.
	 */
	private List<ShopToServeBean> shopToServelist = null;
	private NoUnderlineSpan mNoUnderlineSpan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// 获取图片路径
		new Thread() {
			public void run() {
				initImagePath();
			};
		}.start();

		user_id = SharedUtil.getInstance(this).getUserId();

		// The stored share city id is used unless it is the literal string "null", in which case
		// the plain city id is read instead.
		if (ShareCityId.getShareCityId(this).equals("null")) {
			CityId = ShareCityId.getCityId(this);
		} else {
			CityId = ShareCityId.getShareCityId(this);
		}
		lat = ShareDoubleLat.getDoubleLat(this);
		lot = ShareDoubleLot.getDoubleLot(this);
		intent = getIntent();
		whichPage = intent.getIntExtra("Server", code_id);
		whichSeller = intent.getIntExtra("Serverq", code_idx);
		b = getIntent().getExtras();
		// Each page value reads its bean under its own key; page 3 reads mDatas but leaves
		// seller_id as "".
		if (whichPage == 1) {
			sellerListBean = (SellerListBean) b.getSerializable("seller");
			seller_id = sellerListBean.getSeller_id();
		} else if (whichPage == 2) {
			mDatas = (SellerListBean) b.getSerializable("sellerlist");
			seller_id = mDatas.getSeller_id();
		} else if (whichPage == 3) {
			mDatas = (SellerListBean) b.getSerializable("sellerlist");
		} else if (whichPage == 4) {
			areaData = (AreaBean) b.getSerializable("sellerlist");
			// whichSeller does not map to the same index: 1 takes index 0, 2 takes index 2, 3
			// takes index 1 and 4 takes index 3.
			if (whichSeller == 1) {
				areaseller = areaData.getAreaseller().get(0);
			} else if (whichSeller == 2) {
				areaseller = areaData.getAreaseller().get(2);
			} else if (whichSeller == 3) {
				areaseller = areaData.getAreaseller().get(1);
			} else if (whichSeller == 4) {
				areaseller = areaData.getAreaseller().get(3);
			}
			seller_id = areaseller.getSeller_id();

		} else if (whichPage == 5) {
			adSellerBean = (AdSellerBean) getIntent().getSerializableExtra(
					"sellerad");
			seller_id = adSellerBean.getSeller_id();
		}
		// initView must run before initViewPagerDatas, which looks up views in the layout that
		// initView sets.
		initView();
		// Page 3, and any other value such as the default 0, returns here, so no pager is built
		// and no network request is made.
		if (whichPage == 2) {
			initViewPagerDatas(2);
		} else if (whichPage == 1) {
			initViewPagerDatas(1);
		} else if (whichPage == 4) {
			initViewPagerDatas(4);
		} else if (whichPage == 5) {
			initViewPagerDatas(5);
		} else {
			return;
		}

		// Called last because seller_id has been set by this point.
		getData();
	}

	private void getData() {
		// For example, seller_id "12" gives SHOP_API + "&seller_id=12".
		DEFULT_FORSHOP_SEVER_API = URLS.SHOP_API + "&seller_id=" + seller_id;
		Log.i("TEST", "-=-=-=--=>serveadresss url++" + DEFULT_FORSHOP_SEVER_API);
		getJSONByVolley(DEFULT_FORSHOP_SEVER_API);

	}

	// 获取店铺下的服务列表
	private void getJSONByVolley(String url) {
		// A new queue is built on every call. The dialog shown here is closed in both the success
		// and the error listener, and Volley delivers both on the main thread, so they can touch
		// views.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		showRequestDialog();
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						closeDialog();
						// jsonParse must run first because it replaces serveBean, image and
						// shopToServelist, which the adapters and the click handler below read.
						jsonParse(json);
						aListAdapter = new ShopSeverListAdapter(
								ShopDetailActivity.this, serveBean);
						shop_Goods_list.setAdapter(aListAdapter);
						shop_Goods_list
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int position, long arg3) {
										Bundle bundle = new Bundle();
										// position indexes serveBean directly, since the adapter
										// was built on that same list.
										mData = serveBean.get(position);
										// Whatever row is tapped, the first seller entry from the
										// response is passed along with the tapped service.
										shopToServeBean2=shopToServelist.get(0);
										bundle.putSerializable("noserver2", shopToServeBean2);
										bundle.putSerializable("noserver", mData);
										bundle.putStringArray("image", image);
										Intent intent = new Intent(
												ShopDetailActivity.this,
												SeverDetailActivity.class);

										intent.putExtras(bundle);
										intent.putExtra("isServer", 2);
										startActivity(intent);

									}
								});

						galleryAdapter = new GalleryAdapter(
								ShopDetailActivity.this, image);
						shop_gallery.setAdapter(galleryAdapter);
						// Starts the gallery in the middle: with 5 items getCount()/2 is 2, the
						// third picture.
						shop_gallery.setSelection(shop_gallery.getCount() / 2);
						shop_gallery.setOnItemClickListener(listener);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error only the dialog closes, and the list and gallery get no
						// adapter.
						closeDialog();
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * Expects an object whose "data" array holds seller entries, each with "seller_address",
	 * "seller_title", a "serve" array and an "image" array of strings.
	 */
	public void jsonParse(String json) {

		// json解析获取店铺信息数据
		try {
			JSONObject jOb = JSON.parseObject(json);
			JSONArray ary = jOb.getJSONArray("data");
			// Rebuilt on every parse, so a repeated response does not append entries twice.
			shopToServelist= new  ArrayList<ShopToServeBean>();
			// Each pass overwrites serveBean and image. With several entries, the last one parsed
			// supplies the services and pictures, while shopToServelist keeps every entry.
			for (int i = 0; i < ary.size(); i++) {
				JSONObject noob = ary.getJSONObject(i);
				shopToServeBean=new ShopToServeBean();
				shopToServeBean.setAdress(noob.getString("seller_address"));
				shopToServeBean.setTitle(noob.getString("seller_title"));
				shopToServelist.add(shopToServeBean);
				JSONArray serveary = noob.getJSONArray("serve");
				boolean servertf = noob.getJSONArray("serve").equals("");
				boolean services = noob.getJSONArray("serve").size() < 1 & servertf;
				// When this check is true the method returns, so later entries go unparsed and
				// serveBean and image keep their earlier values.
				if (services == true) {
					return;
				} else {
					// Round-tripping through a JSON string lets fastjson map each serve object
					// onto ServeBean fields.
					serveBean = JSON.parseArray(serveary.toJSONString(),
							ServeBean.class);
					Log.i("TEST", "serveBean=-=-=-=-=->size" + serveBean.size());
				}
				boolean imagetf = noob.getJSONArray("image").equals("");
				boolean imagec = noob.getJSONArray("image").size() < 1 & imagetf;
				if (imagec == true) {
					return;
				} else {
					// Passing a zero-length array makes toArray return a String[] sized to the
					// list.
					image = noob.getJSONArray("image").toArray(
							new String[0]);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null "data" array failing at ary.size(), is logged, and
			// fields keep whatever they held when it was thrown.
			Log.e("TEST", "店铺图片解析异常\ufffd??---------->>>>" + e);
			e.printStackTrace();
		}

	}

	private void initView() {
		// setContentView comes first so every findViewById below resolves against this layout.
		setContentView(R.layout.shop_detail_layput);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("商家详情");
		locaton_dinw = (ImageView) findViewById(R.id.locaton_dinw);
		iv_titleShare = (ImageView) findViewById(R.id.iv_titleShare);
		iv_titleShare.setVisibility(View.VISIBLE);
		iv_titleCollect = (ImageView) findViewById(R.id.iv_titleCollect);
		iv_titleCollect.setVisibility(View.VISIBLE);
		Re_Locate = (RelativeLayout) findViewById(R.id.Re_Locate);
		// Each branch fills the same text views from its own bean. The phone comes from
		// getSeller_tel on SellerListBean and from getSeller_phone on the area and ad beans.
		if (whichPage == 2) {
			iv_star = (ImageView) findViewById(R.id.iv_star);
			// Integer.valueOf throws NumberFormatException on a non-numeric star string; numbers
			// outside 0 to 5 leave the background unchanged.
			int star_num = Integer.valueOf(mDatas.getSeller_star());
			if (star_num == 0) {
				iv_star.setBackgroundResource(R.drawable.no_star);
			} else if (star_num == 1) {
				iv_star.setBackgroundResource(R.drawable.one_star);
			} else if (star_num == 2) {
				iv_star.setBackgroundResource(R.drawable.two_star);
			} else if (star_num == 3) {
				iv_star.setBackgroundResource(R.drawable.three_star);
			} else if (star_num == 4) {
				iv_star.setBackgroundResource(R.drawable.four_star);
			} else if (star_num == 5) {
				iv_star.setBackgroundResource(R.drawable.five_star);
			}
			shop_name = (TextView) findViewById(R.id.shop_name);
			shop_name.setText(mDatas.getSeller_title());
			shop_address = (TextView) findViewById(R.id.shop_address);
			zhondian=mDatas.getSeller_address();
			shop_address.setText(mDatas.getSeller_address());
			shop_phone = (TextView) findViewById(R.id.shop_phone);
			shop_phone.setText(mDatas.getSeller_tel());
			shop_net = (TextView) findViewById(R.id.shop_net);
			shop_net.setText(mDatas.getSeller_web());
			// The span runs from 0 to s.length() and is applied only when the TextView holds a
			// Spannable. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at its start joins the span
			// and text at its end does not.
			mNoUnderlineSpan = new NoUnderlineSpan();
			if (shop_net.getText() instanceof Spannable) {
				Spannable s = (Spannable) shop_net.getText();
				s.setSpan(mNoUnderlineSpan, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			shop_meil = (TextView) findViewById(R.id.shop_meil);
			shop_meil.setText(mDatas.getSeller_email());
			shop_jieshao = (TextView) findViewById(R.id.shop_jieshao);
			shop_jieshao.setText(mDatas.getSeller_abstract());
			// Linkify runs after the span is set, so the web and email links it adds sit on the
			// same text.
			Linkify.addLinks(shop_net, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		} else if (whichPage == 1) {
			shop_name = (TextView) findViewById(R.id.shop_name);
			shop_name.setText(sellerListBean.getSeller_title());
			shop_address = (TextView) findViewById(R.id.shop_address);
			shop_address.setText(sellerListBean.getSeller_address());
			shop_phone = (TextView) findViewById(R.id.shop_phone);
			shop_phone.setText(sellerListBean.getSeller_tel());
			shop_net = (TextView) findViewById(R.id.shop_net);
			shop_net.setText(sellerListBean.getSeller_web());
			// This branch uses a local span, so the mNoUnderlineSpan field is not assigned on page
			// 1.
			NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
			if (shop_net.getText() instanceof Spannable) {
				Spannable s = (Spannable) shop_net.getText();
				s.setSpan(mNoUnderlineSpan, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			shop_meil = (TextView) findViewById(R.id.shop_meil);
			shop_meil.setText(sellerListBean.getSeller_email());
			shop_jieshao = (TextView) findViewById(R.id.shop_jieshao);
			shop_jieshao.setText(sellerListBean.getSeller_abstract());
			Linkify.addLinks(shop_net, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		} else if (whichPage == 4) {
			shop_name = (TextView) findViewById(R.id.shop_name);
			shop_name.setText(areaseller.getSeller_title());
			shop_address = (TextView) findViewById(R.id.shop_address);
			zhondian=areaseller.getSeller_address();
			shop_address.setText(areaseller.getSeller_address());
			shop_phone = (TextView) findViewById(R.id.shop_phone);
			shop_phone.setText(areaseller.getSeller_phone());
			shop_net = (TextView) findViewById(R.id.shop_net);
			shop_net.setText(areaseller.getSeller_web());
			mNoUnderlineSpan = new NoUnderlineSpan();
			if (shop_net.getText() instanceof Spannable) {
				Spannable s = (Spannable) shop_net.getText();
				s.setSpan(mNoUnderlineSpan, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			shop_meil = (TextView) findViewById(R.id.shop_meil);
			shop_meil.setText(areaseller.getSeller_email());
			shop_jieshao = (TextView) findViewById(R.id.shop_jieshao);
			shop_jieshao.setText(areaseller.getSeller_abstract());
			Linkify.addLinks(shop_net, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		} else if (whichPage == 5) {
			shop_name = (TextView) findViewById(R.id.shop_name);
			shop_name.setText(adSellerBean.getSeller_title());
			shop_address = (TextView) findViewById(R.id.shop_address);
			zhondian=adSellerBean.getSeller_address();
			shop_address.setText(adSellerBean.getSeller_address());
			shop_phone = (TextView) findViewById(R.id.shop_phone);
			shop_phone.setText(adSellerBean.getSeller_phone());
			shop_net = (TextView) findViewById(R.id.shop_net);
			shop_net.setText(adSellerBean.getSeller_web());
			mNoUnderlineSpan = new NoUnderlineSpan();
			if (shop_net.getText() instanceof Spannable) {
				Spannable s = (Spannable) shop_net.getText();
				s.setSpan(mNoUnderlineSpan, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			shop_meil = (TextView) findViewById(R.id.shop_meil);
			shop_meil.setText(adSellerBean.getSeller_email());
			shop_jieshao = (TextView) findViewById(R.id.shop_jieshao);
			shop_jieshao.setText(adSellerBean.getSeller_abstract());
			Linkify.addLinks(shop_net, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		}
		// These views are set up for every page value, page 3 included; the list adapters arrive
		// only once the service response comes back.
		shop_pingl_list = (MyListView) findViewById(R.id.shop_pingl_list);
		shop_pingl_list.setFocusable(false);
		shop_Goods_list = (MyListView) findViewById(R.id.shop_Goods_list);
		shop_Goods_list.setFocusable(false);
		shop_gallery = (Gallery) findViewById(R.id.shop_gallery);
		// One onClick serves all four views and tells them apart by identity.
		iv_titleBack.setOnClickListener(this);
		iv_titleCollect.setOnClickListener(this);
		iv_titleShare.setOnClickListener(this);
		Re_Locate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_titleBack) {
			finish();
		} else if (v == iv_titleCollect) {
			// The dialog shown here is closed in StorUpTask.onPostExecute. The request marks
			// favorites_type 2 and sends seller_id as serve_id.
			showRequestDialog();
			DEFULT_STORUP_SHOP_API = URLS.ADD_STROE_API + "&favorites_type=2" + "&user_id=" + user_id
					+ "&serve_id=" + seller_id;
			Log.e("TEST", "ahahahahahahaha完整url:" + DEFULT_STORUP_SHOP_API);
			new StorUpTask().execute(DEFULT_STORUP_SHOP_API);
		} else if (v == iv_titleShare) {
			// For example, seller_id "12" gives SHARE_SHOP + "id=12" + W, used as the title URL,
			// URL and site URL.
			String urls = URLS.SHARE_SHOP + "id=" + seller_id + URLS.W;

			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();

			oks.setNotification(R.drawable.icon1, getString(R.string.app_name2));
			// Title and text come from the current page's bean; page 3 sets neither.
			if (whichPage == 2) {
				oks.setTitle(mDatas.getSeller_title());
			} else if (whichPage == 1) {
				oks.setTitle(sellerListBean.getSeller_title());
			} else if (whichPage == 4) {
				oks.setTitle(areaseller.getSeller_title());
			} else if (whichPage == 5) {
				oks.setTitle(adSellerBean.getSeller_title());
			}
			oks.setTitleUrl(urls);

			if (whichPage == 2) {
				oks.setText(mDatas.getSeller_abstract());
			} else if (whichPage == 1) {
				oks.setText(sellerListBean.getSeller_abstract());
			} else if (whichPage == 4) {
				oks.setText(areaseller.getSeller_abstract());
			} else if (whichPage == 5) {
				oks.setText(adSellerBean.getSeller_abstract());
			}

			// testImage may still be null here if the icon thread threw or has not yet assigned
			// it.
			oks.setImagePath(testImage);

			// url仅在微信（包括好友和朋友圈）中使用

			oks.setUrl(urls);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name2));

			oks.setSiteUrl(urls);
			oks.setSilent(true);

			// 启动分享GUI
			oks.show(this);
		} else if (v == Re_Locate) {
			// Passes the bean's address string to Location; page 3 does nothing.
			if (whichPage == 2) {
				Location(mDatas.getSeller_address());
				Log.e("whichPage == 2", mDatas.getSeller_address());
			} else if (whichPage == 1) {
				Location(sellerListBean.getSeller_address());
				Log.e("whichPage == 2", sellerListBean.getSeller_address());
			} else if (whichPage == 4) {
				Location(areaseller.getSeller_address());
				Log.e("whichPage == 2", areaseller.getSeller_address());
			} else if (whichPage == 5) {
				Location(adSellerBean.getSeller_address());
			}
		}
	}

	// 打开地图显示指定地址
	private void Location(String address) {

		// Uses the stored device coordinates, not the seller's. The query is the coordinates and
		// the address, apart and encoded, e.g. 23.1 and 113.3 give "23.1,113.3 " and the address.
		String latt = String.valueOf(lat);
		String lott = String.valueOf(lot);
		String laot = latt + "," + lott;
		// 设置要获取的地点
		String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(laot + " "
				+ address);
		// When Baidu Map is installed, an intent: URI is parsed whose fragment names the bdapp
		// scheme and the package. The address goes in as origin, unencoded, with an empty
		// destination and driving mode.
		if (isAvilible(this, "com.baidu.BaiduMap")) {// 传入指定应用包名

			try {
				Intent intent = Intent
						.getIntent("intent://map/direction?"
								+ "origin="
								+ address
								+ "&" + "destination=&"
								+ "mode=driving&" + "region=&"
								+ "src=yourCompanyName|yourAppName"
								+ "#Intent;" + "scheme=bdapp;" + "package=com.baidu.BaiduMap;"
								+ "end");
				startActivity(intent); // 启动调用

			} catch (URISyntaxException e) {
				Log.e("intent", e.getMessage());
			}
		} else {// 未安装
			// Without Baidu Map, the Google Maps URL is opened with ACTION_VIEW by whatever app
			// handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(0);
			startActivity(intent);// 跳转到google地图
		}
	}

	/**
	 * @param context
	 * @param packageName
	 * @Description 判断手机中是否安装应用包名
	 */
	public boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从packageInfos中将包名逐一取出，存入packageNames中
		if (packageInfos != null) {
			// An empty or null package list leaves packageNames empty, so the result is false.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	/**
	 * Runs the favorite request off the main thread. A null result closes the dialog but sends no
	 * message, so no toast is shown.
	 */
	class StorUpTask extends AsyncTask<String, Integer, OutBean> {
		@Override
		protected OutBean doInBackground(String... param) {
			// param[0] is the full favorite URL built in onClick.
			return JsonOutBean.getOutBeanData(param[0]);
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			if (result != null) {
				// Posting with what = 2 routes the result to the case in handler that shows the
				// toast.
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so
	 * messages are handled on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 收藏
			case 2:
				outBean = (OutBean) msg.obj;
				if (outBean != null) {
					// Code 40002 shows the failure toast, 40001 success, 40005 already favorited
					// and 10001 please log in; any other code shows nothing.
					if (outBean.getCode() == 40002) {
						Toast.makeText(getApplicationContext(), "收藏失败",
								Toast.LENGTH_SHORT).show();
					} else if (outBean.getCode() == 40001) {
						Toast.makeText(getApplicationContext(), "收藏成功",
								Toast.LENGTH_SHORT).show();
					} else if (outBean.getCode() == 40005) {
						Toast.makeText(getApplicationContext(), "您已经收藏过啦！",
								Toast.LENGTH_SHORT).show();
					} else if (outBean.getCode() == 10001) {
						Toast.makeText(getApplicationContext(), "请先登录",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * whichPager uses the same values as whichPage, and ImgsSize is the chosen bean's picture
	 * count.
	 */
	private void initViewPagerDatas(int whichPager) {
		if (whichPager == 2) {
			ImgsSize = mDatas.getSeller_images().length;
		} else if (whichPager == 1) {
			ImgsSize = sellerListBean.getSeller_images().length;
		} else if (whichPager == 4) {
			ImgsSize = areaseller.getSeller_images().length;
		} else if (whichPager == 5) {
			ImgsSize = adSellerBean.getSeller_images().length;
		}
		shop_detail_vPager = (ViewPager) findViewById(R.id.shop_detail_vPager);
		mRound = (LinearLayout) findViewById(R.id.mRound);
		images = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		// Each picture gets one ImageView page and one 14 by 14 pixel dot with 1 pixel side
		// margins, so images and mViewList share indices: 3 pictures give 3 pages and 3 dots.
		for (int i = 0; i < ImgsSize; i++) {
			ImageView imageView = new ImageView(this);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 每张广告无缩放平铺整个界面

			images.add(imageView); // 每张图片对应一个ImageView

			View custtomView = new View(this);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(14, 14); // 设置提示点大小

			layoutParams.setMargins(1, 0, 1, 0);

			custtomView.setLayoutParams(layoutParams);

			custtomView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect); // 初始提示点全部为未选中状态

			mRound.addView(custtomView);

			mViewList.add(custtomView);
		}

		// Each adapter reads the same bean that sized the lists above, so its count matches
		// ImgsSize.
		if (whichPager == 2) {
			shop_detail_vPager.setAdapter(new ShopPagerAdapter());
		} else if (whichPager == 1) {
			shop_detail_vPager.setAdapter(new ServerShopPagerAdapter());
		} else if (whichPager == 4) {
			shop_detail_vPager.setAdapter(new AreaShopPagerAdapter());
		} else if (whichPager == 5) {
			shop_detail_vPager.setAdapter(new AdShopPagerAdapter());
		}
		shop_detail_vPager.setOnPageChangeListener(new ShopsPageChangeListener());

	}

	/**
	 * Every dot starts unselected; historyPosition remembers the last selected dot so it can be
	 * cleared.
	 */
	private class ShopsPageChangeListener implements ViewPager.OnPageChangeListener {

		private int historyPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moving from page 0 to page 2 clears dot 0, fills dot 2 and sets historyPosition to
			// 2.
			mViewList.get(historyPosition).setBackgroundResource(
					R.drawable.shape_poster_pointer_unselect);
			mViewList.get(position).setBackgroundResource(
					R.drawable.shape_poster_pointer_selected);
			historyPosition = position;
		}

	}

	/**
	 * instantiateItem adds the prebuilt images.get(position) view and returns it, so
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	private final class ServerShopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return sellerListBean.getSeller_images().length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The view is reused from images rather than created here, so each position always
			// maps to the same ImageView.
			ImageView temp = images.get(position);
			// Image paths from the bean are relative; the server prefix is put in front of
			// them.
			ImageLoader.getInstance().displayImage(URLS.IMG_URL
					+sellerListBean.getSeller_images()[position], temp);
			((ViewPager) container).addView(temp, 0);
			return temp;
		}
	}

	/**
	 * Works like ServerShopPagerAdapter but reads its count and paths from mDatas.
	 */
	private final class ShopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDatas.getSeller_images().length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView temp = images.get(position);
			ImageLoader.getInstance().displayImage(URLS.IMG_URL
					+mDatas.getSeller_images()[position], temp);
			((ViewPager) container).addView(temp, 0);
			return temp;
		}
	}

	/**
	 * Works like ServerShopPagerAdapter but reads from areaseller.
	 */
	private final class AreaShopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return areaseller.getSeller_images().length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView temp = images.get(position);
			ImageLoader.getInstance().displayImage(URLS.IMG_URL
					+areaseller.getSeller_images()[position], temp);
			((ViewPager) container).addView(temp, 0);
			return temp;
		}
	}

	/**
	 * Works like ServerShopPagerAdapter but reads from adSellerBean.
	 */
	private final class AdShopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adSellerBean.getSeller_images().length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView temp = images.get(position);
			ImageLoader.getInstance().displayImage(URLS.IMG_URL
					+adSellerBean.getSeller_images()[position], temp);
			((ViewPager) container).addView(temp, 0);
			return temp;
		}
	}

	/**
	 * Puts the icon1 drawable into ShareSDK's cache directory as a JPEG at quality 100, so the
	 * share dialog has an image path.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this,
					null);
			testImage = cachePath + FILE_NAME;
			File file = new File(testImage);
			// An existing file is reused as it is; the drawable is decoded and written only on the
			// first run.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon1);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any Throwable, including one from decoding or writing, leaves testImage null.
			testImage = null;
		}
	}

	/**
	 * Starts with a slash because it is appended straight to the cache directory path.
	 */
	private static final String FILE_NAME = "/icon1.jpg";

	/**
	 * Opens PicSeeActivity with the whole image array; the tapped position is not passed.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			startActivity(new Intent(ShopDetailActivity.this,PicSeeActivity.class).putExtra("imgs",image));
		}
	};

}
