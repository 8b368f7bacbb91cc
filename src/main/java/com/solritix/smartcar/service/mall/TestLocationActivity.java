/*
 * Shows the device's position as a marker on a Baidu map and animates it between successive
 * location fixes. startLocation makes the SDK deliver a fix to LocationReceiver every 5000 ms.
 * Each fix is logged, and each GPS, network or offline fix becomes targetPosition and drives
 * moveMarker. moveMarker walks the marker from displayedPosition toward targetPosition in small
 * latitude steps along the straight line between them, using the slope, intercept, step and
 * bearing helpers, and posts each change to a main-looper Handler. Activity callbacks forward the
 * map view's lifecycle, and onDestroy releases the location client.
 */
package com.solritix.smartcar.service.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

import java.util.List;

/**
 * 车辆路径
 * 
 * 
 */
public class TestLocationActivity extends BaseActivity {

	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient = null;
	private LocationReceiver locationListener = new LocationReceiver();

	/**
	 * Last position the marker was moved to. It is null until the first usable fix, and moveMarker
	 * treats that null as the signal to center the map and create the marker and handler.
	 */
	private LatLng displayedPosition;
	/**
	 * Latest usable fix, written by LocationReceiver just before each moveMarker call.
	 */
	private LatLng targetPosition;
	/**
	 * Created on the first moveMarker call with the main looper, so the rotation and position
	 * updates posted during a move run on the main thread.
	 */
	private Handler handler;
	private Marker marker;

	/**
	 * Length of one move along the line in map degrees; computeStep turns it into the latitude
	 * part of that length.
	 */
	private static final double STEP_DISTANCE = 0.00002;
	/**
	 * Pause after each posted position, so a move of n steps takes about n × 80 ms.
	 */
	private static final int SLEEP_INTERVAL_MS = 80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_location);
		initView();
	}

	private void initView() {
		showBackButton();
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.test_map);
		// 获取地图实例
		baiduMap = mapView.getMap();
		startLocation();
	}

	/**
	 * Receives fixes from LocationClient; registered in startLocation and unregistered in
	 * onDestroy.
	 */
	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Builds a multi-line report of the fix for the log. The fields appended after the
			// common ones depend on the location type.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());

				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());
			List<Poi> list = location.getPoiList();
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			// targetPosition must be set before moveMarker, which reads it as the end point of the
			// move. A failed fix has no position to move to.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation) {
				targetPosition = new LatLng(location.getLatitude(), location
						.getLongitude());
				moveMarker();
			}
			Log.i("BaiduLocationApiDem", sb.toString());
		}

	}

	/**
	 * 计算角度，即等同于偏航角
	 * 
	 * @param from
	 *            起始位置
	 * @param target
	 *            目标位置
	 * @return 此时行进方向上的角度
	 */
	private double computeBearing(LatLng from, LatLng target) {
		// Bearing in degrees for the marker rotation, derived from the slope of the line. Example:
		// from (lat 0, lon 0) to (lat 1, lon 1) the slope is 1 and the product below is positive,
		// so bearing = 0 + 45 − 90 = −45. To (lat 1, lon −1) the slope is −1 and the product is
		// negative, so bearing = 180 − 45 − 90 = 45.
		double slope = computeSlope(from, target);
		/**
		 * 斜率为MAX_DOUBLE，表示垂直角度，此时小车角度为0或180。
		 */
		if (slope == Double.MAX_VALUE) {
			// A line of constant longitude gives 0 when moving north, and 180 when moving south or
			// when both points are the same.
			return (target.latitude > from.latitude) ? 0 : 180;
		}
		float inverseBearing = 0;
		/**
		 * 斜率乘以两者之间的纬度差大于0，表示方向是斜向上的，角度范围在（0，90）之间；
		 * 小于0时，表示方向为斜向下，角度为（90，180）之间。
		 */
		if ((target.latitude - from.latitude) * slope < 0) {
			inverseBearing = 180;
		}

		/**
		 * 
		 * 由于这里计算的斜率是相对地图来说，是正东-正西方向，所以要沿顺时针旋转90度后，才符合用户直观理解的角度。
		 * 
		 */
		double bearing = inverseBearing + Math.atan(slope) / Math.PI * 180 - 90;
		return bearing;
	}

	/**
	 * 计算直线函数y= slope * x + C（经过给定点）中的数值C:
	 * 
	 * @param slope
	 *            斜率
	 * @param target
	 *            目标位置
	 * @return 直线中的C值
	 */
	private double computeIntercept(double slope, LatLng target) {
		// C = lat − lon × slope, so moveMarker can recover longitude as (lat − C) / slope for each
		// stepped latitude.
		return target.latitude - target.longitude * slope;
	}

	/**
	 * 计算两点连线的斜率，经度相同时返回Double.MAX_VALUE
	 * 
	 * @param from
	 *            一点的经纬度
	 * @param target
	 *            另一点的经纬度
	 * @return 两点连线的斜率
	 */
	private double computeSlope(LatLng from, LatLng target) {
		// Double.MAX_VALUE marks a line of constant longitude; computeBearing, computeStep and
		// moveMarker each check for it instead of dividing by zero.
		return (target.longitude == from.longitude) ? Double.MAX_VALUE
				: (target.latitude - from.latitude)
						/ (target.longitude - from.longitude);
	}

	/**
	 * 根据斜率计算每一步在纬度方向上移动的距离
	 * 
	 * @param slope
	 *            斜率
	 * @return 每一步移动的距离
	 */
	private double computeStep(double slope) {
		if (slope == Double.MAX_VALUE) {
			return STEP_DISTANCE;
		}
		// Latitude part of a step of STEP_DISTANCE along the line, since |slope|/√(1+slope²) is
		// the sine of its angle. Example: slope 1 gives 0.00002 × 1/1.414 ≈ 0.0000141 per step.
		// Slope 0 (same latitude) gives 0, which keeps the loop in moveMarker from running.
		return Math.abs(STEP_DISTANCE * slope / Math.sqrt(1 + slope * slope));
	}

	/**
	 * 启动定位
	 */
	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// Options must be applied before start(), which begins the periodic requests.
		configureLocation();
		locationClient.start();

	}

	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		// 高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 使用bd09ll坐标系返回
		option.setCoorType("bd09ll");
		// 使用gps
		option.setOpenGps(true);
		// 包含地址信息
		option.setIsNeedAddress(true);
		// 包含位置描述信息
		option.setIsNeedLocationDescribe(true);
		// 包含POI信息
		option.setIsNeedLocationPoiList(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		// 设置发起定位请求的间隔时间
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
	}

	/**
	 * 移动位置标记
	 */
	private void moveMarker() {
		// On the first usable fix there is nothing to animate, so the marker is placed at the fix
		// and the map is centered on it at zoom 19.
		if (displayedPosition == null) {
			displayedPosition = targetPosition;

			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(displayedPosition);
			builder.zoom(19);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
					.build()));
			handler = new Handler(Looper.getMainLooper());
			// 添加覆盖物
			MarkerOptions overlayOptions = new MarkerOptions()
					.flat(true) // 设置图标贴地
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_right_now_location_cover))
					.position(displayedPosition)
					.rotate(
							(float) computeBearing(displayedPosition,
									targetPosition));
			// Because displayedPosition was just set to targetPosition, the initial rotation is
			// computeBearing of two equal points, which takes the constant-longitude branch and
			// returns 180.
			marker = (Marker) baiduMap.addOverlay(overlayOptions);
		}

		// Rotation is set once per move, before any step, and is posted so it runs on the main
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapView != null) {
					marker.setRotate((float) computeBearing(displayedPosition,
							targetPosition));
				}
			}
		});

		double slope = computeSlope(displayedPosition, targetPosition);

		// True when heading south. In that case step is positive and the loop subtracts it;
		// otherwise step is negative and the latitude grows.
		boolean movingDown = displayedPosition.latitude > targetPosition.latitude;
		double intercept = computeIntercept(slope, displayedPosition);
		double step = movingDown ? computeStep(slope) : -1 * computeStep(slope);

		// 沿两点连线按纬度逐步移动标记，直到越过目标纬度; 纬度相同 (step 为 0) 时不按纬度移动
		for (double latitude = displayedPosition.latitude; step != 0 && !(movingDown ^ (latitude > targetPosition.latitude)); latitude -= step) {
			LatLng latLng;
			if (slope == Double.MAX_VALUE) {
				latLng = new LatLng(latitude,
						displayedPosition.longitude);
			} else {
				// Longitude solved from latitude = slope × longitude + intercept.
				double longitude = (latitude - intercept) / slope;
				latLng = new LatLng(latitude, longitude);
			}
			// A fresh final variable per step lets each posted Runnable keep that step's position.
			final LatLng point = latLng;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mapView != null) {
						marker.setPosition(point);
					}
				}
			});
			try {
				// Paces the steps, holding the thread that called onReceiveLocation for the whole
				// move.
				Thread.sleep(SLEEP_INTERVAL_MS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The next fix starts its move from here.
		displayedPosition = targetPosition;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时调用mapView.onResume()，重新绘制加载地图
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时调用mapView.onPause()，暂停地图的绘制
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
		mapView.onDestroy();
		// Clears the map's overlays, including the marker, before the listener registered in
		// startLocation is removed and the 5000 ms requests are stopped.
		baiduMap.clear();
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}
}
