/*
 * Created once per process before any screen, and onCreate must run before anything uses
 * mLocationClient, since the client and its listener are built there. Fixes flow from the client
 * into MyLocationListener, which updates the shared fields, saves the coordinates and updates
 * tv_city.
 */
package com.beltebex.Applcation;

import android.app.Application;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.beltebex.ForUntil.ShareDoubleLat;
import com.beltebex.ForUntil.ShareDoubleLot;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object: sets up the image loader and push, and owns the one location client
 * the screens share. Screens configure and start mLocationClient and point tv_city at the view
 * that should show the located city.
 */
public class UIApplation extends Application {

	/** The city view of the screen that started locating last; may be null. */
	public TextView tv_city;
	public LocationClient mLocationClient;
	/*
	 * Volatile because HomeAvtivity waits for them on a Timer thread while the main thread
	 * writes them.
	 */
	public volatile double lat;
	public volatile double lot;
	public volatile String city;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Registering the one listener here means every screen that starts this client gets its
		// fixes through the same listener and fields.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());

		JPushInterface.init(this);
	}

	/**
	 * Keeps the latest fix, saves its coordinates for later starts and shows its city.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			lat = location.getLatitude();
			lot = location.getLongitude();
			city = location.getCity();
			// Stored as float, so the saved coordinates keep only about seven significant digits
			// of the double fix.
			ShareDoubleLat.setDoubleLat(UIApplation.this, (float) lat);
			ShareDoubleLot.setDoubleLot(UIApplation.this, (float) lot);
			// Null until some screen assigns its city view; the city is still kept in the city
			// field for later reads.
			if (tv_city != null) {
				tv_city.setText(city);
			}
		}
	}
}
