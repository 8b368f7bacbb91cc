/*
 * Shows one trip's driving track on a Baidu map. onCreate reads the saved App-Token from the
 * "Locations" preferences and the trip and vehicle ids from the launching Intent, then initAll
 * binds the map and calls requestTrace only when both ids are present. requestTrace sends the
 * request only when a token exists; otherwise it offers a dialog that opens LoginActivity, and
 * onRestart rereads the token and retries while nothing has been drawn yet. traceCallback turns
 * the reply into trackPoints and draws a red line plus start and end markers, while the MapView is
 * kept in step with the activity through the lifecycle overrides.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.solritix.smartcar.vo.maihong.track.orbit.OrbitTraceVo;
import com.solritix.smartcar.vo.maihong.track.orbit.OrbitVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 行程轨迹详情
 */

public class DriveTrackDtlActivity extends BaseActivity {
    /**
     * Request code handed to HttpManager and matched again in traceCallback's switch, so the reply
     * is routed to the drawing code.
     */
    private static final int TRACE_REQUEST = 0;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Filled only by traceCallback and never cleared; onRestart treats an empty list as "no track
     * drawn yet" and retries only then.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private String vehicleId;
    private String tripId;
    /**
     * Empty string when no token is stored; requestTrace and onRestart both read empty as "not
     * logged in".
     */
    private String appToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_track_dtl);
        // The same "Locations" preferences hold the token read by LicenseManagementActivity and
        // the gesture flag written by GestureSettingActivity.
        SharedPreferences locationsSp = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = locationsSp.getString("App-Token", "");
        Intent intent = getIntent();
        // A missing extra gives null, which StringUtils.isNotEmpty in initAll and onRestart
        // rejects just like an empty id.
        tripId = intent.getStringExtra("id");
        vehicleId = intent.getStringExtra("mhid");

        initAll();
    }

    private void initAll() {
        showBackButton();
        setTitle(R.string.drive_track_dtl);
        // Must run before requestTrace so baiduMap is set when traceCallback draws, and so the
        // lifecycle overrides have a MapView to forward to.
        initMap();

        if (StringUtils.isNotEmpty(vehicleId) && StringUtils.isNotEmpty(tripId)) {
            requestTrace();
        }else {
           // Only a toast is shown; the activity stays open with an empty map and no request is
           // made.
           ToastUtils.showShort("车辆信息缺失,请返回上级页面再重试");
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapview_drive_track_dtl);
        baiduMap = mapView.getMap();
    }

    private void requestTrace() {
        l request = q.a("https://server.example/appserver/user/maihong/api/vehicle/traces", v.GET);
        request.c("vehicle_id", vehicleId);
        request.c("type", "1");
        request.c("trip_id", tripId);
        request.c("date_from", "");
        request.c("date_to", "");
        request.c("coordinate", "1");

        // With no token nothing is sent; the dialog's button opens LoginActivity, and when the
        // user comes back onRestart picks up the new token.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance()
                    .request(this, TRACE_REQUEST, request, traceCallback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        // The token is reread here because a login on another screen may have stored one while
        // this activity was stopped.
        SharedPreferences locationsSp = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = locationsSp.getString("App-Token", "");
        super.onRestart();
        // Retries only if a token now exists, both ids are set and no points were drawn, so
        // returning to a screen that already shows a track does not request and draw it a second
        // time.
        if (StringUtils.isNotEmpty(appToken) && trackPoints.isEmpty() && StringUtils.isNotEmpty(vehicleId) && StringUtils.isNotEmpty(tripId)) {
            requestTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Removes the polyline and markers that traceCallback added.
        baiduMap.clear();
    }

    /**
     * Only onSucceed does work: it handles TRACE_REQUEST, while onFailed is empty, so a network
     * failure leaves the map blank with no message.
     */
    private HttpCallback<String> traceCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String str = response.f();
            final Gson gson = new Gson();
            switch (requestCode) {
                case TRACE_REQUEST:
                    try {
                        // Gson returns null for empty input, handled just below; malformed JSON
                        // throws JsonSyntaxException, caught at the end of this case.
                        OrbitVo orbitVo = gson.fromJson(str, OrbitVo.class);
                        if (orbitVo == null) {
                            ToastUtils.showShort("获取车辆轨迹详情失败");
                            break;
                        }
                        // errno "0" means success, "101" means the session expired and sends the
                        // user to login, and any other value shows a generic failure toast.
                        if ("0".equals(orbitVo.getErrno())) {
                            if (orbitVo.getData() != null) {
                                if (orbitVo.getData().getTrace() != null && orbitVo.getData().getTrace().size() > 0) {
                                    for (OrbitTraceVo traceVo : orbitVo.getData().getTrace()) {
                                        // Points with an empty lat or lon are skipped, so e.g. 5
                                        // trace entries with one missing latitude give 4 track
                                        // points.
                                        if (StringUtils.isNotEmpty(traceVo.getLat()) && StringUtils.isNotEmpty(traceVo
                                                .getLon())) {
                                            trackPoints.add(new LatLng(Double.parseDouble(traceVo.getLat()), Double
                                                    .parseDouble(traceVo.getLon())));
                                        }
                                    }

                                    // If every point was skipped the list stays empty and nothing
                                    // is drawn, with no toast.
                                    if (trackPoints.size() > 0) {
                                        // Centres the camera on the first point at zoom level 18
                                        // before the overlays are added.
                                        final MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new
                                                MapStatus.Builder().target(trackPoints.get(0)).zoom(18).build());
                                        baiduMap.setMapStatus(mapStatusUpdate);

                                        //绘制轨迹线
                                        if (trackPoints.size() > 1) {
                                            // A polyline needs at least two points; with a single
                                            // point only the two markers are drawn.
                                            OverlayOptions polylineOption = new PolylineOptions().points(trackPoints).width
                                                    (10).color(Color.RED);
                                            baiduMap.addOverlay(polylineOption);
                                        }
                                        //绘制起点覆盖物
                                        LatLng point = trackPoints.get(0);
                                        // Start marker always goes on the first kept point.
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap
                                                .icon_start_point);
                                        //在地图上添加Marker，并显示
                                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                                        baiduMap.addOverlay(option);
                                        //绘制终点覆盖物
                                        point = trackPoints.get(trackPoints.size() - 1);
                                        // End marker goes on the last kept point; with one point
                                        // both markers sit on the same spot.
                                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end_point);
                                        //在地图上添加Marker，并显示
                                        option = new MarkerOptions().position(point).icon(bitmap);
                                        baiduMap.addOverlay(option);
                                    }
                                }else {
                                    ToastUtils.showShort("暂无行程轨迹");
                                }
                            } else {
                                ToastUtils.showShort("行程轨迹数据缺失");
                            }
                        } else if ("101".equals(orbitVo.getErrno())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取车辆轨迹详情失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // Long toast because the message is longer than the other failure
                        // messages.
                        ToastUtils.showLong("服务器错误,获取车辆轨迹详情失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };
}
