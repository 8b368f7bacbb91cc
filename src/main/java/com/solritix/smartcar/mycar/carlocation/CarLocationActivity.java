/*
 * Shows a vehicle's current position on a Baidu map and keeps refreshing it while the screen is
 * open. onCreate reads the saved token and the vehicle id from the intent, and init fetches once,
 * then starts a timer that repeats the fetch every five seconds on the main thread. Each reply
 * goes to positionCallback, which parses the first entry of the positions list with Gson and hands
 * its coordinates to showLocation. The firstFix flag carries over between replies so the camera is
 * centred only once, and onDestroy stops the timer before destroying the map view.
 */
package com.solritix.smartcar.mycar.carlocation;

import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.maihong.location.CarLocationPosiVo;
import com.solritix.smartcar.vo.maihong.location.CarLocationVo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 车辆即时位置
 */
public class CarLocationActivity extends BaseActivity {
    /**
     * Request code sent with every position fetch; the callback's switch acts only on this value.
     */
    private static final int POSITION_REQUEST = 0x0;
    /**
     * Empty when no login is stored, in which case requestPositions shows a login prompt instead
     * of sending.
     */
    private String appToken;
    private String vehicleId;
    private Timer timer;
    private TimerTask timerTask;
    private BaiduMap baiduMap;
    /**
     * Set to false by the first drawn fix, so later fixes move the marker but leave the user's pan
     * and zoom alone.
     */
    private boolean firstFix = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_location);
        appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
        vehicleId = getIntent().getStringExtra("id");
        init();
    }

    private void init() {
        showBackButton();
        setTitle(R.string.right_now_location);
        initMap();
        // With no vehicle id, neither the fetch nor the timer starts, so onDestroy finds both
        // timer fields null.
        if (StringUtils.isNotEmpty(vehicleId)) {
            requestPositions();
            startTimer();
        } else {
            ToastUtils.showInfo("车辆信息缺失,无法获取定位信息");
        }
    }

    // Refresh the position every 5 seconds
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread: the request and the login dialog go to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestPositions();
                    }
                });
            }
        };
        // First tick after 5000 ms, then every 5000 ms; together with the immediate fetch in init,
        // requests go out at 0 s, 5 s, 10 s and so on until onDestroy cancels.
        timer.schedule(timerTask, 5000, 5000);
    }


    /**
     * Takes longitude first and latitude second, the reverse of LatLng's constructor, which is why
     * the point is built as (lat, lng).
     */
    private void showLocation(double lng, double lat) {
        LatLng point = new LatLng(lat, lng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_right_now_location_cover);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // Clearing removes every overlay on this map, so only the newest marker stays visible.
        baiduMap.clear();
        baiduMap.addOverlay(option);
        // Only the first fix moves the camera
        if (firstFix) {
            // The first fix centres the map on the car at zoom level 18.
            MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18.0f).build());
            baiduMap.setMapStatus(status);
            firstFix = false;
        }
    }

    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.map_car_lcoation);
        baiduMap = mapView.getMap();
    }

    /**
     * Parses each position reply and draws it, or explains by toast why no position can be shown.
     */
    private HttpCallback<String> positionCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case POSITION_REQUEST:
                    try {
                        CarLocationVo vo = gson.fromJson(result, CarLocationVo.class);
                        // An errno other than "0" means the server refused the request, and a
                        // generic failure toast is shown.
                        if ("0".equals(vo.getErrno())) {
                            // Only the first position is used; an empty list or missing data
                            // throws and ends in the catch below.
                            if ("1".equals(vo.getData().getPositions().get(0).getOnlineState())) {
                                if (StringUtils.isNotEmpty(vo.getData().getPositions().get(0).getLat()) && StringUtils.isNotEmpty(vo.getData().getPositions().get(0).getLon())) {
                                    showLocation(Double.parseDouble(vo.getData().getPositions().get(0).getLon()), Double.parseDouble(vo.getData().getPositions().get(0).getLat()));
                                } else {
                                    ToastUtils.showError("服务器异常,无法获取车辆位置");
                                }
                            } else {
                                // An online state that is neither "1" nor "0" shows nothing, and
                                // the map keeps its last marker.
                                if ("0".equals(vo.getData().getPositions().get(0).getOnlineState())) {
                                    ToastUtils.showInfo("车辆已离线");
                                }
                            }
                        } else {
                            ToastUtils.showInfo("获取车辆位置信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showError("服务器错误,获取车辆位置信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };

    private void requestPositions() {
        l request = q.a("https://app.carservice.example/appserver/user/maihong/api/vehicle/positions", v.GET);
        request.c("type", "1");
        request.c("coordinate", "1");
        request.c("vehicle_id", vehicleId);
        request.c("group_id", "");
        // Without a token the request is not sent, and a confirm dialog offers the login screen.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, POSITION_REQUEST, request, positionCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        // Reloaded before super.onRestart so that after returning from the login screen the next
        // tick sends the new token.
        appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and its task stops further ticks from queueing fetches once the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        ((MapView) findViewById(R.id.map_car_lcoation)).onDestroy();
        super.onDestroy();
    }

}
