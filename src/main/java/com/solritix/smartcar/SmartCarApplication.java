/*
 * Starts the app's process-wide services and keeps a static handle to itself plus a list of
 * activities that callers add and remove. On creation it sets instance, starts the crash handler
 * and JPush, then starts Baidu location updates. Each location fix whose city is non-empty is
 * written to the "Locations" preferences, where screens such as PoiSearchDemo read the latitude
 * and longitude back.
 */
package com.solritix.smartcar;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.crash.CrashHandler;
import cn.jpush.android.api.JPushInterface;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's application class: keeps the open activities and starts what nothing else starts.
 */
public class SmartCarApplication extends Application {

	/**
	 * Null until onCreate runs, then the one Application object for the process.
	 */
	public static SmartCarApplication instance;

	/**
	 * A plain ArrayList, so the same activity can be added twice and remove drops only its first
	 * occurrence.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.getInstance().init(this);
		JPushInterface.init(this);
		startLocation();
	}

	/** Takes the device's position, as the store details do, and keeps each fix where the screens read it. */
	private void startLocation() {
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A non-empty city is treated as a usable fix.
				if (StringUtils.isNotEmpty(location.getCity())) {
					// A fix with an empty city writes nothing, so the previous coordinates stay
					// stored.
					getSharedPreferences("Locations", MODE_PRIVATE).edit()
							.putString(Constants.LAT_KEY, String.valueOf(location.getLatitude()))
							.putString(Constants.LON_KEY, String.valueOf(location.getLongitude()))
							.putString(Constants.LCITY_KEY, location.getCity())
							.putString(Constants.PROVINCE_KEY, location.getProvince())
							.putString(Constants.DISTRICT_KEY, location.getDistrict())
							.commit();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Fixes are in bd09ll, the coordinate system the Baidu map and search screens expect for
		// the stored values.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		// Address lookup is requested because the listener above stores a fix only when its city
		// is filled in.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
