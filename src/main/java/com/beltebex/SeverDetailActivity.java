/*
 * Shows the details of one service. The screen is reached three ways, told apart by the "isServer"
 * int extra (1, 2 or 3), and each way carries a different serializable bean in the extras.
 * whichPage then decides which bean fills the views, the order bundle, the review intent and the
 * share text. onCreate starts a thread that writes a share image, resolves sever_id, builds the
 * views and starts SeverTask. SeverTask and StorUpTask post to one shared handler: what 1 sets the
 * review count and what 2 reports the favourite result.
 */
package com.beltebex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.GalleryAdapter;
import com.beltebex.Adapter.PinglunAdapter;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonOutBean;
import com.beltebex.LogandCity.JsonpingLun;
import com.beltebex.UserCenter.SubmitordersActivity;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.PinglunBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.bean.ShopToServeBean;
import com.beltebex.bean.StoreAllBean;
import com.beltebex.bean.StoreSellerBean;
import com.beltebex.bean.StoreServeBean;
import com.beltebex.view.MyListView;
import com.lorriro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务的详细信息
 *
 */
public class SeverDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Gallery image paths taken from the extras. They are given to GalleryAdapter and, on a tap,
	 * passed whole to PicSeeActivity.
	 */
	private String[] image;
	private TextView server_title, tv_number;
	private RelativeLayout rel_acess;
	private ImageView server_back, server_storeup, btn_server_fast_order;
	private GalleryAdapter galleryAdapter;
	private Gallery server_gallery;
	private MyListView server_pinjia_listview;
	private PinglunAdapter adapter;
	private ImageView iv_titleShare;
	/**
	 * Service id. It is used in the review request, the favourite URL, the share URL and the
	 * review screen.
	 */
	String sever_id;
	private ServeBean serveBean;
	private ShopToServeBean shopToServeBean;
	/**
	 * Never assigned, so it is 0. As the default of getIntExtra, an absent "isServer" extra makes
	 * whichPage 0, and no mode branch matches.
	 */
	private int code_id;
	private int whichPage;
	private StoreAllBean storeAllBean;

	private Bundle bundle;
	private ImageView server_detail_img;
	private TextView tv_yh;
	private TextView product_detail;
	private TextView server_price;
	private TextView tv_inform,server_shangjia_title,server_shangjia_address;
	private SellerListBean sellerListBean;

	/**
	 * Mode 3 index into the StoreAllBean lists, read from the "isServers" extra. lines is never
	 * assigned, so the default index is 0.
	 */
	private int line;
	private int lines;
	private List<PinglunBean> pinldatas;
	private String phoneNum = "";
	private String user_id = "";
	private String STROUP_FULL_URL = "";
	private OutBean outBean;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_detail);
		AppManager.getAppManager().addActivity(this);
		 // Writes the share image on a worker thread and sets testImage, which shareServe later
		 // reads.
		 new Thread() {
		 public void run() {
		 initImagePath();
		 };
		 }.start();
		Intent intent = getIntent();
		whichPage = intent.getIntExtra("isServer", code_id);
		bundle = getIntent().getExtras();
		// Mode 1: the bean is stored under "server", and the image array is read inside a try
		// block.
		if (whichPage == 1) {
			if(null != bundle){
				serveBean = (ServeBean) bundle.getSerializable("server");
				if (serveBean != null) {
					serveBean = (ServeBean) bundle.getSerializable("server");
					sever_id = serveBean.getServe_id();
					try
					{
						image = bundle.getStringArray("image");	
					}catch(NullPointerException E)
					{}
				
			}
		}
		} else if (null != bundle & whichPage == 2) {
			serveBean = (ServeBean) bundle.getSerializable("noserver");
			if (serveBean != null) {
				serveBean = (ServeBean) bundle.getSerializable("noserver");
				shopToServeBean = (ShopToServeBean) bundle
						.getSerializable("noserver2");
				image = bundle.getStringArray("image");

				sever_id = serveBean.getServe_id();
			}
		} else if (null != bundle & whichPage == 3) {
			// Mode 3: the whole StoreAllBean is passed, and line picks which of its services is
			// shown.
			storeAllBean = (StoreAllBean) bundle.getSerializable("Storserver");
			if (storeAllBean != null) {
				line = intent.getIntExtra("isServers", lines);
				Log.i("TEST",  "=-=-=-=-=>line" + line);
				image = bundle.getStringArray("image");
				storeAllBean = (StoreAllBean) bundle.getSerializable("Storserver");
				sever_id = storeAllBean.getServeBeanrBeans().get(line)
						.getServe_id();
			}
		}
		
		// Checked against null in onClick before a favourite is attempted.
		user_id = SharedUtil.getInstance(this).getUserId();
		// Must run after the bean lookup above, because initView reads serveBean or storeAllBean
		// according to whichPage.
		initView();

		// Fetches review data. The result reaches the handler as what 1 and fills tv_number.
		new SeverTask().execute(URLS.PINGLUN_API + "&serve_id=" + sever_id);

	}

	private void initView() {
		tv_yh = (TextView) findViewById(R.id.tv_yh);
		// tv_yh shows serve_price with a strike-through, while server_price shows serve_yh_price
		// plainly.
		tv_yh.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_inform = (TextView) findViewById(R.id.tv_inform);
		rel_acess = (RelativeLayout) findViewById(R.id.rel_acess);
		rel_acess.setOnClickListener(this);
		tv_number = (TextView) findViewById(R.id.tv_number);
		server_gallery = (Gallery) findViewById(R.id.server_gallery);

		server_title = (TextView) findViewById(R.id.tv_titleName);
		server_title.setVisibility(View.VISIBLE);
		server_title.setText(" 服务详情");

		server_back = (ImageView) findViewById(R.id.iv_titleBack);
		server_back.setOnClickListener(this);

		server_storeup = (ImageView) findViewById(R.id.iv_titleCollect);
		server_storeup.setOnClickListener(this);
		server_storeup.setVisibility(View.VISIBLE);
		iv_titleShare = (ImageView) findViewById(R.id.iv_titleShare);
		iv_titleShare.setOnClickListener(this);
		iv_titleShare.setVisibility(View.VISIBLE);

		server_pinjia_listview = (MyListView) findViewById(R.id.server_pinjia_listview);
		// 去除焦点
		server_pinjia_listview.setFocusable(false);

		btn_server_fast_order = (ImageView) findViewById(R.id.btn_server_fast_order);
		btn_server_fast_order.setOnClickListener(this);
		server_detail_img = (ImageView) findViewById(R.id.server_detail_img);
		
		product_detail = (TextView) findViewById(R.id.product_detail);
		server_price = (TextView) findViewById(R.id.server_price);
		server_shangjia_title = (TextView) findViewById(R.id.server_shangjia_title);
		server_shangjia_address = (TextView) findViewById(R.id.server_shangjia_address);
		
		if (whichPage == 1) {

			// Mode 1 uses the image URL as stored. Modes 2 and 3 prefix it with URLS.IMG_URL.
			ImageLoader.getInstance().displayImage(serveBean.getServe_image(),
					server_detail_img);
			product_detail.setText(serveBean.getServe_introduction());
			tv_yh.setText("¥" + serveBean.getServe_price() + "元");
			server_price.setText("¥" + serveBean.getServe_yh_price() + "元");
			// Seller title and address come from the first entry of the bean's seller list.
			server_shangjia_title.setText(serveBean.getSeller().get(0).getSeller_title());
			server_shangjia_address.setText(serveBean.getSeller().get(0).getSeller_address());
			galleryAdapter = new GalleryAdapter(this, image);
			server_gallery.setAdapter(galleryAdapter);
			// Starts on the middle item. With a count of 5, 5 / 2 selects index 2.
			server_gallery.setSelection(server_gallery.getCount() / 2);
			 server_gallery.setOnItemClickListener(listener);
			tv_inform.setText(serveBean.getServe_inform());

		} else if (whichPage == 2) {

			ImageLoader.getInstance().displayImage(URLS.IMG_URL + serveBean.getServe_image(),
					server_detail_img);

			product_detail.setText(serveBean.getServe_introduction());
			tv_yh.setText("¥" + serveBean.getServe_price() + "元");
			server_price.setText("¥" + serveBean.getServe_yh_price() + "元");
			// Mode 2 takes the seller title and address from the second bean, shopToServeBean.
			server_shangjia_title.setText(shopToServeBean.getTitle());
			server_shangjia_address.setText(shopToServeBean.getAdress());

			galleryAdapter = new GalleryAdapter(this, image);
			server_gallery.setAdapter(galleryAdapter);
			//选中默认居中
			server_gallery.setSelection(server_gallery.getCount() / 2);
			//gallery点击监听
			server_gallery.setOnItemClickListener(listener);
			tv_inform.setText(serveBean.getServe_inform());
		} else if (whichPage == 3) {
			
				tv_inform.setText(storeAllBean.getServeBeanrBeans().get(line).getServe_inform());

				String imgUrl = URLS.IMG_URL+storeAllBean.getServeBeanrBeans().get(line).getServe_image();
				
				ImageLoader.getInstance().displayImage(imgUrl,
						server_detail_img);
				product_detail.setText(storeAllBean.getServeBeanrBeans().get(line).getServe_introduction());
				tv_yh.setText("￥" + storeAllBean.getServeBeanrBeans().get(line).getServe_price());
				server_price.setText("¥"+storeAllBean.getServeBeanrBeans().get(line).getServe_yh_price() + "元");
				// The seller comes from getSellerStoreBeans at the same index line as the service,
				// so the two lists are read as index-aligned.
				server_shangjia_title.setText(storeAllBean.getSellerStoreBeans().get(line).getSeller_title());
				server_shangjia_address.setText(storeAllBean.getSellerStoreBeans().get(line).getSeller_address());
				galleryAdapter = new GalleryAdapter(this, image);
				server_gallery.setAdapter(galleryAdapter);
				server_gallery.setSelection(server_gallery.getCount() / 2);
				server_gallery.setOnItemClickListener(listener);
			
		}

		
	}

	/**
	 * Any tap, whatever its position, opens the viewer with the full image array.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startActivity(new Intent(SeverDetailActivity.this,
					PicSeeActivity.class).putExtra("imgs", image));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titleBack:
			finish();
			break;
		// The order bundle carries the bean under "severData": the StoreAllBean plus the tapped
		// index in mode 3, otherwise the ServeBean. "whichpage" is added so the two bean types can
		// be told apart.
		case R.id.btn_server_fast_order:

			// 确认订单

			Bundle bundle1 = new Bundle();
			if (whichPage == 3) {
				bundle1.putSerializable("severData", storeAllBean);
				bundle1.putInt("line", line);// 发送所点击的位置
			} else {
				bundle1.putSerializable("severData", serveBean);
			}
			bundle1.putInt("whichpage", whichPage);
			ActivityUtil.jump(this, SubmitordersActivity.class, 0,
					bundle1);

			break;
		case R.id.iv_titleCollect:
			// The dialog opened here is closed in StorUpTask.onPostExecute.
			showRequestDialog();
			if (user_id == null) {
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				StoreupServer();
			}
			break;
		// The serve_id extra is chosen by mode. For whichPage 0 no extra is put.
		case R.id.rel_acess:
			// 服务评价
			Intent intent = new Intent(SeverDetailActivity.this,
					SeverAcessActivity.class);
			if (whichPage == 1) {
				intent.putExtra("serve_id", serveBean.getServe_id());
			} else if (whichPage == 2) {
				intent.putExtra("serve_id", serveBean.getServe_id());
			} else if (whichPage == 3) {
				intent.putExtra("serve_id", storeAllBean.getServeBeanrBeans()
						.get(line).getServe_id());
			}
			startActivity(intent);

			break;
		case R.id.iv_titleShare:
			shareServe();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void shareServe() {
		// The share link is SHARE_SERVICE + "id=" + sever_id + W. In modes 1 and 2 the title is
		// seller plus service, so seller "A" with service "B" gives "A(B)". Mode 3 uses only the
		// service title.
		ShareSDK.initSDK(this);
		String urls = URLS.SHARE_SERVICE + "id=" +sever_id + URLS.W;
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon1, getString(R.string.app_name2));
		if(whichPage == 1){
			oks.setTitle(serveBean.getSeller().get(0).getSeller_title()
					+ "(" + serveBean.getServe_title() + ")");
		}else if(whichPage == 2){
			oks.setTitle(shopToServeBean.getTitle() + "("
					+ serveBean.getServe_title() + ")");
		}else if(whichPage == 3){
			oks.setTitle(storeAllBean.getServeBeanrBeans().get(line).getServe_title());
		}
		oks.setTitleUrl(urls);
		if(whichPage == 1){
			oks.setText(serveBean.getServe_introduction());
		}else if(whichPage == 2){
			oks.setText(serveBean.getServe_introduction());
		}else if(whichPage ==3){
			oks.setText(storeAllBean.getServeBeanrBeans().get(line).getServe_introduction());
		}
		// testImage comes from initImagePath and is null if writing the file failed.
		oks.setImagePath(testImage);
		oks.setUrl(urls);
		oks.setSite(getString(R.string.app_name2));
		oks.setSiteUrl(urls);
		oks.setSilent(true);
		oks.show(this);

	}


	/**
	 * 添加收藏
	 */
	private void StoreupServer() {
		// The favourite request uses favorites_type=1 and carries the user id and the service id.
		// Its reply arrives in the handler as what 2.
		STROUP_FULL_URL = URLS.ADD_STROE_API + "&favorites_type=1" + "&user_id="
				+ user_id + "&serve_id=" + sever_id;

		new StorUpTask().execute(STROUP_FULL_URL);
	}

	/**
	 * Parses the favourite reply into an OutBean off the UI thread. A null result closes the
	 * dialog but posts nothing.
	 */
	class StorUpTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... param) {

			return JsonOutBean.getOutBeanData(param[0]);
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			// 关闭加载数据提示框
			closeDialog();
			if (null != result) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 2;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * The back key finishes the activity, and the event is still passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// =============handler===========================
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String data = (String) msg.obj;
				// getJsonacess returns the "data" field as text. For example, a body of {"data":5}
				// shows "共5条评价".
				tv_number.setText("共" + getJsonacess(data) + "条评价");

				break;
			case 2:
				outBean = (OutBean) msg.obj;
				// Only codes 10001, 40001 and 40005 produce a toast; any other code shows nothing.
				if (null != outBean) {
					if (outBean.getCode() == 10001) {
						Toast.makeText(getApplicationContext(), "收藏失败,请检查您是否已登录",
								Toast.LENGTH_SHORT).show();
					} else if (outBean.getCode() == 40001) {
						Toast.makeText(getApplicationContext(), "收藏成功",
								Toast.LENGTH_SHORT).show();
					} else if (outBean.getCode() == 40005) {

						Toast.makeText(getApplicationContext(), "您已经收藏过啦！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// ==============AsyncTask ======评论================
	public class SeverTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... param) {
			Log.i("TEST", "--SeverDetailActivity--url-----" + param[0]);
			return JsonpingLun.getPinlunData(param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != result) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	// ================相关的弹出框==============
	private void Call() {
		// Asks for confirmation, then starts ACTION_CALL on the number shown. That intent needs
		// the CALL_PHONE permission. The negative button does nothing beyond closing the dialog.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("拨打电话?")
				.setMessage("000-00000000")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:000-00000000"));
								startActivity(intent);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
	}

	// =========分享==========================
	private String testImage;

	/**
	 * Places a JPEG of the app icon at quality 100 in the ShareSDK cache directory under
	 * FILE_NAME. The file is created only once, and an existing file is reused. Any Throwable
	 * leaves testImage null.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			testImage = cachePath + FILE_NAME;
			File file = new File(testImage);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.app_iocn);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			testImage = null;
		}
	}

	/**
	 * Starts with a slash because it is appended directly to the cache directory path.
	 */
	private static final String FILE_NAME = "/icon1.jpg";

	/**
	 * optString returns "" when "data" is absent. The method returns null only when the body fails
	 * to parse as a JSON object.
	 */
	private String getJsonacess(String jsonString) {
		String data = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			data = jsonObject.optString("data");
			Log.i("TEST", "data-=-=-=-=->" + data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
