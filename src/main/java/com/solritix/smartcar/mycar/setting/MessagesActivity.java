/*
 * Shows a filterable, paged list of vehicle alerts. onCreate reads the stored app token, builds
 * the views and starts a chain of requests: a successful alert-type response triggers the car
 * request, and a car response with at least one usable car selects the first car and loads page 1
 * of alerts. All three requests share responseCallback, which tells them apart by the REQUEST_* id
 * and fills typeAdapter, carAdapter and alertAdapter. Choosing a type, car or sort order in the
 * dropdown panels, or pulling down, clears the alert list and reloads page 1 with the current
 * vehicleId, selectedTypeId and sortOrder. Pulling up or reaching the last row loads nextPage and
 * appends it.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.datetime.DateFormatHelper;
import com.solritix.smartcar.utils.datetime.DateRangeUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.maihong.message.MessageAlertVo;
import com.solritix.smartcar.vo.maihong.message.MessageVo;
import com.solritix.smartcar.vo.maihong.message.type.MessageTypeListVo;
import com.solritix.smartcar.vo.maihong.message.type.MessageTypeVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for the three filter headers, the dimming cover and the two sort
 * choices, all registered in bindClickListeners.
 */
public class MessagesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView typeArrow, carArrow, sortOrderArrow;
    private TextView carText, typeText, sortOrderText, descText, ascText;
    /**
     * sortPanel is made visible whenever any dropdown opens, together with exactly one of
     * typeList, carList or sortOrderPanel.
     */
    private RelativeLayout sortPanel;
    private LinearLayout sortOrderPanel;
    private ListView typeList, carList;
    /**
     * coverView is shown while a dropdown is open, and tapping it closes everything without
     * reloading.
     */
    private View coverView;
    private PullToRefreshSwipeMenuListView alertList;
    private BaseListAdapter<MessageTypeListVo> typeAdapter;
    private BaseListAdapter<MyCarsDataVo> carAdapter;
    private BaseListAdapter<MessageAlertVo> alertAdapter;

    /**
     * Holds the last parsed alert-type response; it is set and read only inside responseCallback.
     */
    private MessageTypeVo messageType;

    /**
     * Read once in onCreate; an empty value makes every request method show the login prompt
     * instead of sending.
     */
    private String appToken;
    /**
     * Stays null until the car response selects the first car with a non-empty getMhVehicleHwId(),
     * so a page-1 reload before then passes null as vehicle_id.
     */
    private String vehicleId;
    /**
     * Empty string for the "all" entry, and null until the alert-type response arrives.
     */
    private String selectedTypeId;
    /**
     * Sent as the order value: the descending option sets 0 and the ascending option sets 1, so
     * the default matches descending.
     */
    private String sortOrder = "0";

    /**
     * Keeps only cars with a non-empty getMhVehicleHwId(), and also serves as the data list for
     * carAdapter.
     */
    private List<MyCarsDataVo> cars = new ArrayList<>();

    /**
     * Request ids passed to HttpManager and handed back to responseCallback, which uses them to
     * tell the three responses apart.
     */
    private static final int REQUEST_ALERT_TYPES = 0;
    private static final int REQUEST_CARS = 1;
    private static final int REQUEST_ALERTS = 2;
    /**
     * Page number of the alert request sent most recently; the callback replaces the list when it
     * is 1 and appends otherwise.
     */
    private int currentPage;
    /**
     * Advances only after a page returns at least one alert, so an empty page leaves it unchanged
     * and the next pull-up asks for the same page again.
     */
    private int nextPage = 1;//上拉加载，下一页页码
    /**
     * True from sending an alert request until its success or failure callback runs; it blocks
     * only requests for pages other than 1.
     */
    private boolean loadingAlerts;

    private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {
            // Clears the list before reloading page 1. Resetting nextPage to 1 keeps pull-up
            // paging in step until the page-1 response advances it to 2.
            alertAdapter.setData(null);
            loadAlerts(1,true);
            nextPage = 1 ;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {
            // loadAlerts ignores this while an earlier alert request is still in flight, unless
            // nextPage is 1.
            loadAlerts(nextPage,false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messages);

        // The token comes from the "Locations" preferences file; a missing key yields an empty
        // string.
        SharedPreferences preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");

        initViews();
    }

    private void initViews() {

        showBackButton();
        setTitle(R.string.message_check);

        coverView = findViewById(R.id.view_messages_cover);
        sortPanel = (RelativeLayout) findViewById(R.id.layout_messages_select_sort);
        sortOrderPanel = (LinearLayout) findViewById(R.id.layout_messages_select_ascdesc);

        findTextViews();
        findImageViews();
        bindClickListeners();
        createAdapters();
        setupLists();
        // Views, adapters and lists must exist before the first request, because the callback
        // chain writes into them.
        requestAlertTypes();
    }

    private void findTextViews() {
        sortOrderText = (TextView) findViewById(R.id.tv_messages_ascdesc);
        carText = (TextView) findViewById(R.id.tv_messages_car);
        typeText = (TextView) findViewById(R.id.tv_messages_type);
        descText = (TextView) findViewById(R.id.tv_message_desc);
        ascText = (TextView) findViewById(R.id.tv_message_asc);
    }

    private void findImageViews() {
        typeArrow = (ImageView) findViewById(R.id.iv_messages_type);
        carArrow = (ImageView) findViewById(R.id.iv_messages_car);
        sortOrderArrow= (ImageView) findViewById(R.id.iv_messages_ascdesc);
    }

    private void bindClickListeners() {
        setViewClickListener(R.id.tbr_messages_type,this);
        setViewClickListener(R.id.tbr_messages_car, this);
        setViewClickListener(R.id.tbr_messages_ascdesc,this);
        setViewClickListener(R.id.view_messages_cover, this);
        setViewClickListener(R.id.tv_message_asc, this);
        setViewClickListener(R.id.tv_message_desc,this);
    }

    private void createAdapters() {

        // All three adapters are filled later by responseCallback; the type and car dropdowns
        // share one single-line row layout.
        typeAdapter = new BaseListAdapter<MessageTypeListVo> (this, R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, MessageTypeListVo data) {
                holder.setText(R.id.tv_name, data.getAlertTypeName());
            }
        };

        carAdapter = new BaseListAdapter<MyCarsDataVo>(this, R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, MyCarsDataVo data) {
                holder.setText(R.id.tv_name, data.getChepaiNo());
            }
        };

        alertAdapter = new BaseListAdapter<MessageAlertVo>(this, R.layout.item_message_alert) {
            @Override
            public void convert(int position, ViewHolder holder, MessageAlertVo messageAlertVo) {
                // The display text is looked up by type concatenated with content, so type "A"
                // with content "3" uses key "A3". A missing entry or any exception shows the
                // unknown-alert text instead.
                String alertUnique = messageAlertVo.getType() + messageAlertVo.getContent();
                try{
                    String alertText = Constants.ALARM_MESSAGES.get(alertUnique);
                    holder.setText(R.id.tv_message, alertText != null ? alertText : "未知告警消息");
                }catch (Exception e){
                    e.printStackTrace();
                    holder.setText(R.id.tv_message,"未知告警消息");
                }

                // A begin time such as ...T16:30:00Z has T replaced by a space and Z removed, is
                // parsed in the device's default time zone and then shifted by 8 hours, so
                // 16:30:00 displays as 00:30:00 of the next day. When the string is empty or fails
                // to parse, the time view is not set.
                String dateTimeString = messageAlertVo.getBeginTime();
                if(StringUtils.isNotEmpty(dateTimeString)) {
                    dateTimeString = dateTimeString.replace("T", " ").replace("Z", "");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date dateTime = sdf.parse(dateTimeString);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateTime);
                        calendar.add(Calendar.HOUR, 8);
                        holder.setText(R.id.tv_message_time, DateFormatHelper.formatDate(calendar.getTime(), DateFormatHelper.secondFormat));
                    }catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void setupLists() {
        typeList = (ListView) findViewById(R.id.lv_messages_select_type);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen type id, closes the dropdown, shows the chosen name, and
                // reloads page 1 with the current car and sort order.
                selectedTypeId = ((MessageTypeListVo) typeAdapter.getItem(position)).getAlertTypeId();

                coverView.setVisibility(View.GONE);
                typeList.setVisibility(View.GONE);
                sortPanel.setVisibility(View.GONE);
                typeText.setText(((MessageTypeListVo) typeAdapter.getItem(position)).getAlertTypeName());
                resetFilterViews();
                alertAdapter.setData(null);
                loadAlerts(1,true);
            }
        });

        carList = (ListView) findViewById(R.id.lv_messages_select_car);
        carList.setAdapter(carAdapter);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the hardware id for requests and getChepaiNo() for the header text, then
                // reloads page 1 in the same way as a type change.
                vehicleId = ((MyCarsDataVo) carAdapter.getItem(position)).getMhVehicleHwId();

                carText.setText(((MyCarsDataVo) carAdapter.getItem(position)).getChepaiNo());
                coverView.setVisibility(View.GONE);
                carList.setVisibility(View.GONE);
                sortPanel.setVisibility(View.GONE);
                resetFilterViews();
                alertAdapter.setData(null);
                loadAlerts(1,true);
            }
        });

        alertList = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_messages_list);
        alertList.setAdapter(alertAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
        // both through refreshListener.
        alertList.setMode(PullToRefreshBase.Mode.BOTH);
        alertList.setShowBackTop(true);
        alertList.setOnRefreshListener(refreshListener);
        // Reaching the last row also asks for nextPage. While loadingAlerts is set, loadAlerts
        // drops these calls unless nextPage is 1, so repeated triggers during one load send a
        // single request.
        alertList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadAlerts(nextPage, false);
            }
        });
    }

    /**
     * Starts the request chain. Without a token it shows a dialog whose button opens
     * LoginActivity, and nothing is sent.
     */
    private void requestAlertTypes() {
        l request = q.a("https://app.server.example/appserver/user/maihong/api/vehicle/alerts/types", v.GET);
        if(StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
        }
        else {
            DialogUtils.showDialog(MessagesActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_ALERT_TYPES, request, responseCallback, false, true);
    }
    /**
     * Called only from the alert-type success path, so cars load after types; it makes the same
     * token check as requestAlertTypes.
     */
    private void requestCars() {
        l request = q.a("https://app.server.example/appserver/user/cars", v.GET);
        if(StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
        }
        else {
            DialogUtils.showDialog(MessagesActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_CARS, request, responseCallback, false, true);
    }

    private void loadAlerts(int page , boolean isDialog) {
        // Page-1 reloads always go ahead, even while another alert request is in flight; later
        // pages are dropped while loadingAlerts is true, which keeps paging from sending
        // duplicates.
        if (page != 1 && loadingAlerts) {
            return;
        }

        l request = q.a("https://app.server.example/appserver/user/maihong/api/vehicle/alerts", v.GET);
        request.c("vehicle_id", vehicleId);
        request.c("coordinate", "1");
        request.c("page", String.valueOf(page));
        request.c("pageSize","20");

        // The date range runs from 180 days before the start of today through the end of today.
        try {
            Date date = DateRangeUtils.getTodayStart();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, - 180);

            // Turns the formatted time into ISO form with a fixed +08:00 offset, so "D 00:00:00"
            // becomes "DT00:00:00+08:00". If the string has no space, indexOf returns -1 and
            // substring throws; the catch below swallows the exception and no request is sent.
            String dateString = DateFormatHelper.formatDate(calendar.getTime(), DateFormatHelper.secondFormat);
            String firstPart = dateString.substring(0, dateString.indexOf(" "));
            String secondPart = dateString.substring(firstPart.length()+1);
            dateString = firstPart + "T" + secondPart + "+08:00";
            request.c("date_from", dateString);

            String dateTo = DateFormatHelper.formatDate(DateRangeUtils.getTodayEnd(), DateFormatHelper.secondFormat);
            firstPart = dateTo.substring(0, dateTo.indexOf(" "));
            secondPart = dateTo.substring(firstPart.length()+1);
            dateTo = firstPart + "T" + secondPart + "+08:00";
            request.c("date_to", dateTo);

            // Order and type filter are read from fields at call time, so a reload uses whatever
            // was selected last.
            request.c("order", sortOrder);
            request.c("alertType", selectedTypeId);

            // Recorded before sending so the callback knows whether to replace or append.
            this.currentPage = page;
            if(StringUtils.isNotEmpty(appToken)) {
                request.a("App-Token", appToken);
            }
            else {
                DialogUtils.showDialog(MessagesActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateTo(LoginActivity.class);
                    }
                });
                return;
            }
            // Set only once the request is actually sent; the alert success and failure callbacks
            // clear it.
            loadingAlerts = true;
            // isDialog is true for the first load, filter changes and pull-down, and false for
            // pull-up and last-row paging.
            HttpManager.getInstance().request(this, REQUEST_ALERTS, request, responseCallback, false, isDialog);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each header first resets all three filters, so only one dropdown and one highlighted
            // header are open at a time, and then shows the cover, the panel and its own list.
            case R.id.tbr_messages_type:
                resetFilterViews();
                typeArrow.setImageResource(R.mipmap.icon_arrow_down);
                typeText.setTextColor(getResources().getColor(R.color.main_color));
                coverView.setVisibility(View.VISIBLE);
                sortPanel.setVisibility(View.VISIBLE);
                typeList.setVisibility(View.VISIBLE);
                break;
            case R.id.tbr_messages_car:
                resetFilterViews();
                carArrow.setImageResource(R.mipmap.icon_arrow_down);
                carText.setTextColor(getResources().getColor(R.color.main_color));
                coverView.setVisibility(View.VISIBLE);
                sortPanel.setVisibility(View.VISIBLE);
                carList.setVisibility(View.VISIBLE);
                break;
            case R.id.tbr_messages_ascdesc:
                resetFilterViews();
                sortOrderArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortOrderText.setTextColor(getResources().getColor(R.color.main_color));
                coverView.setVisibility(View.VISIBLE);
                sortPanel.setVisibility(View.VISIBLE);
                sortOrderPanel.setVisibility(View.VISIBLE);
                break;
            // Closes every dropdown without changing any filter or reloading.
            case R.id.view_messages_cover:
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                typeList.setVisibility(View.GONE);
                carList.setVisibility(View.GONE);
                sortOrderPanel.setVisibility(View.GONE);
                resetFilterViews();
                break;
            // Hides the panel, updates the label and sortOrder, then clears the list and reloads
            // page 1 so results come back in the new order.
            case R.id.tv_message_desc:
                sortPanel.setVisibility(View.GONE);
                sortOrderPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                sortOrderText.setText("时间降序");
                sortOrder = "0";
                resetFilterViews();
                alertAdapter.setData(null);
                loadAlerts(1,true);
                break;
            case R.id.tv_message_asc:
                sortPanel.setVisibility(View.GONE);
                sortOrderPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                sortOrderText.setText("时间升序");
                sortOrder = "1";
                resetFilterViews();
                alertAdapter.setData(null);
                loadAlerts(1,true);
                break;
        }
    }

    /**
     * Returns all three headers to the closed look and hides the three dropdowns. It leaves
     * sortPanel and coverView alone, so callers hide those themselves.
     */
    private void resetFilterViews() {
        typeArrow.setImageResource(R.mipmap.icon_arrow_right);
        typeList.setVisibility(View.GONE);
        typeText.setTextColor(getResources().getColor(R.color.gray_text));
        carArrow.setImageResource(R.mipmap.icon_arrow_right);
        carList.setVisibility(View.GONE);
        carText.setTextColor(getResources().getColor(R.color.gray_text));
        sortOrderArrow.setImageResource(R.mipmap.icon_arrow_right);
        sortOrderPanel.setVisibility(View.GONE);
        sortOrderText.setTextColor(getResources().getColor(R.color.gray_text));
    }


    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestType, o<String> response) {
            // A single Gson instance parses the body into the response type chosen by requestType.
            String result = response.f();
            Gson gson = new Gson();
            switch (requestType) {
                case REQUEST_ALERT_TYPES:

                    try {
                        // Success is errno "0"; any other errno shows a toast, and a null data
                        // field shows nothing.
                        messageType = gson.fromJson(result, MessageTypeVo.class);
                        if ("0".equals(messageType.getErrno())) {
                            if (null != messageType.getData()) {

                                // When types arrive, the header shows the "all" entry with an
                                // empty id as the selection and the dropdown is filled; only then
                                // is requestCars called. With no types the chain stops here.
                                if (messageType.getData().getAlertTypes() != null && messageType.getData().getAlertTypes().size() > 0) {
                                    List<MessageTypeListVo> types = messageType.getData().getAlertTypes();
                                    MessageTypeListVo vo = new MessageTypeListVo();
                                    vo.setAlertTypeId("");
                                    vo.setAlertTypeName("全部");
                                    types.set(0, vo);
                                    selectedTypeId = "";
                                    typeText.setText("全部");
                                    typeAdapter.setData(types);
                                    requestCars();
                                } else {
                                    ToastUtils.showShort("暂无告警类型");
                                }
                            }
                        } else {
                            ToastUtils.showShort("无法获取告警类型信息");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取告警类型信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

                    break;
                case REQUEST_CARS:

                    try {
                        // The car response uses status rather than errno: "0" is success, "101"
                        // sends the user to login, and any other value is shown in the toast.
                        MyCarsVo myCarsVo = gson.fromJson(result, MyCarsVo.class);
                        if ("0".equals(myCarsVo.getStatus())) {
                            if (myCarsVo.getData() != null && myCarsVo.getData().size() > 0) {
                                for (MyCarsDataVo vo : myCarsVo.getData()) {
                                    // Cars without a hardware id are skipped because that value is
                                    // sent as vehicle_id. If none remain, no alerts are loaded and
                                    // no message is shown.
                                    if (StringUtils.isNotEmpty(vo.getMhVehicleHwId())) {
                                        cars.add(vo);
                                    }
                                }
                                if (cars.size() > 0) {
                                    // The first kept car becomes the default filter and triggers
                                    // the first alert load.
                                    vehicleId = cars.get(0).getMhVehicleHwId();
                                    carText.setText(cars.get(0).getChepaiNo());
                                    carAdapter.setData(cars);
                                    loadAlerts(1,true);
                                }
                            } else {
                                ToastUtils.showShort("暂无车辆信息");
                            }
                        } else if ("101".equals(myCarsVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取车辆信息失败," + myCarsVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

                    break;
                case REQUEST_ALERTS:

                    try {
                        MessageVo messageVo = gson.fromJson(result, MessageVo.class);
                        if ("0".equals(messageVo.getErrno())) {

                            if (null != messageVo.getData()) {
                                if(messageVo.getData().getAlerts() != null && messageVo.getData().getAlerts().size() > 0) {
                                    // When currentPage is 1 the list is replaced; later pages are
                                    // appended. nextPage then moves to the page after the one just
                                    // received.
                                    if(currentPage == 1){
                                        alertAdapter.setData(messageVo.getData().getAlerts());
                                    }else {
                                        alertAdapter.addData(messageVo.getData().getAlerts());
                                    }
                                    nextPage = currentPage + 1 ;
                                }else {
                                    // An empty page 1 shows the no-data toast; an empty later page
                                    // shows nothing and leaves nextPage unchanged.
                                    if (currentPage == 1) {
                                        ToastUtils.showShort(R.string.no_data);
                                    }
                                }
                            }

                        } else if ("101".equals(messageVo.getErrno())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取信息失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

                    // Runs after the parsing block for alert responses, whether errno signalled
                    // success or not, so paging is unblocked and the refresh indicator stops.
                    loadingAlerts = false;
                    alertList.onRefreshComplete();

                    break;
            }
        }

        @Override
        public void onFailed(int requestType, o<String> response) {
            // Only alert failures clear loadingAlerts and stop the refresh indicator; type and car
            // failures just show the toast, and the request chain goes no further.
            if (requestType == REQUEST_ALERTS) {
                loadingAlerts = false;
                alertList.onRefreshComplete();
            }
            ToastUtils.showShort("获取信息失败");
        }
    };

}
