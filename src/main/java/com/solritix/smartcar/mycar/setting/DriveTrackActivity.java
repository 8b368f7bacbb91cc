/*
 * Lets the user pick a day range, fetches that vehicle's trips, turns each trip's start and end
 * coordinates into addresses, and then lists the trips with the summed mileage. onCreate reads the
 * vehicle id and the stored token, and initPage fills in today's bounds and loads them at once.
 * responseCallback parses the reply into trackVo, sums the mileage and starts a message loop. In
 * that loop the handler, geocodeNextPoint and the reverse-geocode callback take turns through the
 * shared geocodeStep counter, one point at a time. Only after the last point does the adapter
 * receive the trips, the loading dialog close and the search button become clickable again.
 */
package com.solritix.smartcar.mycar.setting;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.v;
import com.j.a.q;
import com.j.a.g.l;
import com.j.a.g.o;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.base.LoadingDialog;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.datetime.DateFormatHelper;
import com.solritix.smartcar.utils.datetime.DateRangeUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.dialog.YearMonthPickerDialog;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.maihong.track.TrackTripsVo;
import com.solritix.smartcar.vo.maihong.track.TrackVo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 行驶记录时间选择及展示
 */

public class DriveTrackActivity extends BaseActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener {

    private TextView startTimeView, endTimeView;
    private ListView tripListView;

    private static final int REQUEST_TRACKS = 0;
    private BaseListAdapter<TrackTripsVo> tripAdapter;
    private TextView searchButton, totalMileageView;
    /**
     * Set just before a picker opens, so the date callback knows whether to store the start or the
     * end of the chosen day.
     */
    private boolean pickingStartTime;
    /**
     * vehicleId comes from the "id" intent extra and is passed on as "mhid" to the detail screen;
     * appToken is read again in onRestart.
     */
    private String vehicleId, appToken;
    /**
     * Shown while addresses are resolved and dismissed by the handler once every point is done.
     */
    private LoadingDialog loadingDialog2;
    /**
     * Recomputed from zero on each successful search, before the geocoding loop starts.
     */
    private float totalMileage;

    /**
     * Last parsed reply, shared by the handler, geocodeNextPoint and setTripPoint, which read and
     * write its trip list in place.
     */
    private TrackVo trackVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drive_track);

        vehicleId = getIntent().getStringExtra("id");
        // Defaults to an empty string, which requestTrips treats as not logged in and answers with
        // a login prompt instead of a request.
        appToken = getSharedPreferences("Locations", 0)
                .getString("App-Token", "");

        initPage();
    }

    private void initPage() {
        showBackButton();
        setTitle(R.string.drive_record);

        findViews();
        bindClickListeners();
        initAdapter();
        initListView();

        // findViews has just filled both fields, so the list loads for today on opening; the check
        // keeps requestTrips, which splits each text at its space, off empty text.
        if (StringUtils.isNotEmpty(startTimeView.getText().toString())
                && StringUtils.isNotEmpty(endTimeView.getText().toString())) {
            requestTrips();
        }
    }

    private void findViews() {
        startTimeView = (TextView) findViewById(R.id.tv_record_start_time);
        // No tag is set here, so the first picker opens on the current date rather than on these
        // defaults.
        startTimeView.setText(DateFormatHelper.formatDate(DateRangeUtils.getTodayStart(), DateFormatHelper.secondFormat));
        endTimeView = (TextView) findViewById(R.id.tv_record_end_time);
        endTimeView.setText(DateFormatHelper.formatDate(DateRangeUtils.getTodayEnd(), DateFormatHelper.secondFormat));

        searchButton = (TextView) findViewById(R.id.tv_drive_track_check);
        totalMileageView = (TextView) findViewById(R.id.tv_drive_track_total_mileage);
    }

    private void bindClickListeners() {
        setViewClickListener(R.id.tbr_record_start_time, this);
        setViewClickListener(R.id.tbr_record_end_time, this);
        setViewClickListener(R.id.tv_drive_track_check, this);
    }

    private void initAdapter() {
        tripAdapter = new BaseListAdapter<TrackTripsVo>(this, R.layout.item_track) {
            @Override
            public void convert(int position, ViewHolder helper, TrackTripsVo single) {
                // 起点
                if(!"未知地点".equals(single.getStartPoint()) && !"定位失败".equals(single.getStartPoint())) {
                    helper.setText(R.id.tv_item_track_start_area, single.getStartPoint()
                            .substring(0, single.getStartPoint().indexOf("市") + 1));
                    helper.setText(R.id.tv_item_track_start_addr, single.getStartPoint()
                            .substring(single.getStartPoint().indexOf("市") + 1));
                }else {
                    helper.setText(R.id.tv_item_track_start_area, single.getStartPoint());
                    helper.setText(R.id.tv_item_track_start_addr, single.getStartPoint());
                }
                // 终点
                if(!"未知地点".equals(single.getEndPoint()) && !"定位失败".equals(single.getEndPoint())) {
                    helper.setText(R.id.tv_item_track_end_area, single.getEndPoint()
                            .substring(0, single.getEndPoint().indexOf("市") + 1));
                    helper.setText(R.id.tv_item_track_end_addr, single.getEndPoint()
                            .substring(single.getEndPoint().indexOf("市") + 1));
                }else {
                    helper.setText(R.id.tv_item_track_end_area, single.getEndPoint());
                    helper.setText(R.id.tv_item_track_end_addr, single.getEndPoint());
                }
                // 起、止时间
                String startTimeStr = single.getStartTime();
                if (StringUtils.isNotEmpty(startTimeStr)) {
                    // The server time has a "T" separator and a trailing "Z"; both are stripped so
                    // the text fits the "yyyy-MM-dd HH:mm:ss" pattern, and then eight hours are
                    // added, so a "10:00:00Z" time shows as 18:00:00.
                    startTimeStr = startTimeStr.replace("T", " ").replace("Z", "");
                    if (StringUtils.isNotEmpty(startTimeStr)) {
                        startTimeStr = startTimeStr.replace("T", " ").replace("Z", "");
                        SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startTime0 = null;
                        try {
                            startTime0 = format0.parse(startTimeStr);
                            Calendar calendar0 = Calendar.getInstance();
                            calendar0.setTime(startTime0);
                            calendar0.add(Calendar.HOUR, 8);// 北京时间那个地方差8个小时
                            helper.setText(R.id.tv_item_track_start_time,
                                    DateFormatHelper.formatDate(calendar0.getTime(), DateFormatHelper.secondFormat));
                        }catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
                String endTimeStr = single.getEndTime();
                if (StringUtils.isNotEmpty(endTimeStr)) {
                    // Same conversion as the start time; a parse failure only prints the stack
                    // trace and leaves this view unset.
                    endTimeStr = endTimeStr.replace("T", " ");
                    endTimeStr = endTimeStr.replace("Z", "");
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startTime1 = null;
                    try {
                        startTime1 = format1.parse(endTimeStr);
                        Calendar calendar0 = Calendar.getInstance();
                        calendar0.setTime(startTime1);
                        calendar0.add(Calendar.HOUR, 8);
                        helper.setText(R.id.tv_item_track_end_time,
                                DateFormatHelper.formatDate(calendar0.getTime(), DateFormatHelper.secondFormat));
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                // Mileage is shown as the raw string; when it is empty the view is not written.
                if (StringUtils.isNotEmpty(single.getTotalMileage())) {
                    helper.setText(R.id.tv_item_track_mileage, single.getTotalMileage());
                }

            }
        };
    }

    private void initListView() {
        tripListView = (ListView) findViewById(R.id.lv_drive_track);
        tripListView.setAdapter(tripAdapter);
        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The trip id goes out as "id" and the vehicle id as "mhid".
                bundle.putString("id", ((TrackTripsVo) tripAdapter.getItem(position)).getTripId()); // 行程ID
                bundle.putString("mhid", vehicleId);

                navigateToWithBundle(DriveTrackDtlActivity.class, bundle);
            }
        });
    }

    private void requestTrips() {
        l req = q.a("https://app.example/appserver/user/tracker/api/vehicle/trips",
                v.GET);

        req.c("vehicle_id", vehicleId);
        // Each field's "yyyy-MM-dd HH:mm:ss" text becomes the date, "T", the time and "+08:00", so
        // a start of day is sent as "...T00:00:00+08:00"; the text must contain a space, since
        // indexOf -1 would make substring throw.
        String startTime = startTimeView.getText().toString().trim();
        req.c("date_from", new StringBuilder().append(startTime.substring(0, startTime.indexOf(" ")))
                .append("T").append(startTime.substring(startTime.indexOf(" ") + 1)).append("+08:00").toString()); // YYYY-MM-DDTHH:MM:SS
        String endTime = endTimeView.getText().toString().trim();
        req.c("date_to", new StringBuilder().append(endTime.substring(0, endTime.indexOf(" ")))
                .append("T").append(endTime.substring(endTime.indexOf(" ") + 1)).append("+08:00").toString()); // YYYY-MM-DDTHH:MM:SS
        req.c("coordinate", "1");

        // Without a token no request is made; the button is re-enabled here because the search
        // ends on this path.
        if (StringUtils.isNotEmpty(appToken)) {
            req.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_TRACKS, req, responseCallback, false, true);
        }else {
            searchButton.setClickable(true);
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }
    }

    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int reqCode, o<String> response) {
            String body = response.f();
            Gson gson = new Gson();
            switch (reqCode) {
                case REQUEST_TRACKS:
                    try {
                        // errno "0" means success and "101" sends the user to log in again; any
                        // other code shows a generic failure toast.
                        trackVo = gson.fromJson(body, TrackVo.class);
                        if ("0".equals(trackVo.getErrno())) {
                            if (trackVo.getData() != null) {
                                if (trackVo.getData().getTrips() != null && trackVo.getData().getTrips().size() >0) {
                                    loadingDialog2 = LoadingDialog.show(DriveTrackActivity.this, "正在转码...", false, null);
                                    // The old rows are cleared at once, and the list is filled
                                    // only when the geocoding loop finishes.
                                    tripAdapter.setData(null);
                                    // geocodeStep and totalMileage persist across searches, so
                                    // both are reset before the loop.
                                    geocodeStep = 0;
                                    totalMileage = 0;
                                    for (TrackTripsVo trip : trackVo.getData().getTrips()) {
                                        if (StringUtils.isNotEmpty(trip.getTotalMileage())) {
                                            // Each non-empty mileage is parsed as a double and
                                            // added to the float total; "1.5" and "2.25" give
                                            // 3.75, shown as "3.75 公里".
                                            totalMileage += Double.parseDouble(trip.getTotalMileage());
                                        }
                                    }
                                    // Message 123 starts the loop, and each later 123 moves it on
                                    // by one point.
                                    handler.sendEmptyMessage(123);
                                }else {
                                    ToastUtils.show(R.string.no_data);
                                    searchButton.setClickable(true);
                                }
                            } else {
                                // A reply with errno "0" but no data ends the search without any
                                // toast.
                                searchButton.setClickable(true);
                            }
                        } else { // 请求失败
                            if ("101".equals(trackVo.getErrno())) {
                                searchButton.setClickable(true);
                                ToastUtils.show(R.string.outofdate_relogin);
                                navigateTo(LoginActivity.class);
                            }else {
                                ToastUtils.show("获取车辆行程信息失败");
                                searchButton.setClickable(true);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON ends the search with a long error toast and a re-enabled
                        // button.
                        e.printStackTrace();
                        searchButton.setClickable(true);
                        ToastUtils.showLong("服务器错误,"+
                                "获取车辆行程信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int reqCode, o<String> response) {
            ToastUtils.show("获取车辆行程信息失败");
            // Transport-level failures end the search the same way as a non-zero errno.
            searchButton.setClickable(true);
        }
    };

    /**
     * 对于所有行程，对起、止点地址进行解析
     */
    GeoCoder geoCoder = null;
    /**
     * Always two decimals and at least one integer digit, so 0.5 is shown as "0.50".
     */
    DecimalFormat distanceFormat = new DecimalFormat("#0.00");
    private int geocodeStep; // 地址解析进度，偶数结束点，奇数起始点
    /**
     * Created without an explicit looper, so messages are handled on the thread that built the
     * activity, the main thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 123:
                    // With two trips the steps run 1 (trip 0 start), 2 (trip 0 end), 3 (trip 1
                    // start), 4 (trip 1 end), and at 5 (5-1)/2 equals 2, the trip count, so the
                    // loop ends after 2N+1 messages.
                    geocodeStep ++;
                    // 当前编号的行程
                    if ((geocodeStep -1) / 2 == trackVo.getData().getTrips().size()) {// 当前编号的行程超出了行程总数，表示所有行程的起、止点都已经解析完毕
                        totalMileageView.setText(distanceFormat.format(totalMileage) + " 公里");
                        // Passing the same list that the geocoding filled in lets convert see the
                        // resolved start and end addresses.
                        tripAdapter.setData(trackVo.getData().getTrips());
                        loadingDialog2.dismiss();
                        searchButton.setClickable(true);
                    }else {
                        geocodeNextPoint();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 通过经纬度解析地址，异步回调
     */
    private void geocodeNextPoint() {
        // The trip index is (geocodeStep - 1) / 2, and geocodeStep stays unchanged until the next
        // message, so the callback writes to the same trip.
        TrackTripsVo trip = (TrackTripsVo) trackVo.getData().getTrips().get((geocodeStep - 1) / 2);
        // An odd step resolves the start point and an even step the end point; the reverse-geocode
        // result comes back through onGetReverseGeoCodeResult.
        if (geocodeStep % 2 == 1) { // 需要解析起始点
            if (StringUtils.isNotEmpty(trip.getStartLat()) && StringUtils.isNotEmpty(trip.getStartLon())) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LatLng ll = new LatLng(Double.parseDouble(trip.getStartLat()), Double.parseDouble(trip.getStartLon()));
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }else { // 起点经纬度为空
                ((TrackTripsVo) trackVo.getData().getTrips().get((geocodeStep - 1) / 2)).setStartPoint("定位失败");
                handler.sendEmptyMessage(123);
            }
        }else if (geocodeStep % 2 == 0) { // 结束点
            if (StringUtils.isNotEmpty(trip.getEndLat()) && StringUtils.isNotEmpty(trip.getEndLon())) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                LatLng ll = new LatLng(Double.parseDouble(trip.getEndLat()), Double.parseDouble(trip.getEndLon()));
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }else {
                ((TrackTripsVo) trackVo.getData().getTrips().get((geocodeStep -1) / 2)).setEndPoint("定位失败");
                handler.sendEmptyMessage(123);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbr_record_start_time:
                // The flag must be set before the dialog opens, because onDateSet reads it when
                // the user confirms.
                pickingStartTime = true;
                showDatePicker(this, startTimeView);
                break;

            case R.id.tbr_record_end_time:
                pickingStartTime = false;
                showDatePicker(this, endTimeView);
                if (toTimestamp(startTimeView.getText().toString().trim()) > toTimestamp(endTimeView.getText().toString())) {
                    ToastUtils.show("起始时间不能大于结束时间");
                }
                break;

            case R.id.tv_drive_track_check:
                // Disabled to stop repeat searches; each way a search can end makes it clickable
                // again.
                searchButton.setClickable(false);
                if (StringUtils.isEmpty(startTimeView.getText().toString()) || StringUtils.isEmpty(endTimeView.getText().toString())) {
                    ToastUtils.show("请先选择开始、结束时间");
                    searchButton.setClickable(true);
                }else if (toTimestamp(startTimeView.getText().toString()) > toTimestamp(endTimeView.getText().toString())) {
                    ToastUtils.show("起始时间不能大于结束时间");
                    searchButton.setClickable(true);
                }else {
                    requestTrips();
                }
                break;

            default:
                break;
        }
    }

    private long toTimestamp(String time) {
        // Stripping "-", " " and ":" from "yyyy-MM-dd HH:mm:ss" leaves a 14-digit yyyyMMddHHmmss
        // number, whose numeric order matches time order; other formats would throw
        // NumberFormatException.
        return Long.parseLong(time.replace("-", "").replace(" ", "").replace(":", ""));
    }

    public void showDatePicker(Context context, final TextView targetView) {
        final Calendar calendar = Calendar.getInstance();

        // The tag holds the last date picked for this view, so the picker reopens on it.
        if (targetView.getTag() != null && targetView.getTag() instanceof Date) {
            calendar.setTime((Date) targetView.getTag());
        }

        new YearMonthPickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change here; the result then goes through getDayStart
                // or getDayEnd, chosen by pickingStartTime.
                calendar.set(year, monthOfYear, dayOfMonth);
                Date date = null;
                if (pickingStartTime) {
                    date = DateRangeUtils.getDayStart(calendar.getTime());
                } else {
                    date = DateRangeUtils.getDayEnd(calendar.getTime());
                }
                targetView.setText(DateFormatHelper.formatDate(date, DateFormatHelper.secondFormat));
                // Storing the Date as the tag lets the next showDatePicker start from it.
                targetView.setTag(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
        // 此程序无需处理此回调
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result becomes "未知地点", which convert shows unsplit in both the area and
        // the address view.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            setTripPoint(result.getAddress());
        }else {
            setTripPoint("未知地点");
        }
    }

    /**
     * 把解析出的地址写入当前行程的起点或终点，并继续下一步解析
     */
    private void setTripPoint(String address) {
        // Same parity rule as geocodeNextPoint, and geocodeStep has not moved since the request,
        // so the address lands on the point that was asked for.
        if (geocodeStep % 2 == 0) {
            ((TrackTripsVo) trackVo.getData().getTrips().get((geocodeStep -1) / 2)).setEndPoint(address);
        }else if (geocodeStep % 2 == 1) {
            ((TrackTripsVo) trackVo.getData().getTrips().get((geocodeStep - 1) / 2)).setStartPoint(address);
        }
        // Posting the next message continues the loop, and the handler ends it once every trip is
        // done.
        handler.sendEmptyMessage(123);
    }

    @Override
    protected void onRestart() {
        // Read again on restart so that a token saved while LoginActivity was in front is used by
        // the next search.
        appToken = getSharedPreferences("Locations", 0)
                .getString("App-Token", "");
        super.onRestart();
    }
}
