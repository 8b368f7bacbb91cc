/*
 * Shows one store's details, identified by the "id" intent extra, and lets the user pick services
 * to order, call the store, open its comments or maintenance screens, or navigate to it. onCreate
 * reads the token and extras, binds views, requests the store detail, starts Baidu location and,
 * if external storage is usable, initializes the Baidu navigation engine. Both HTTP requests share
 * one callback that switches on the request code. The detail response fills the header views and
 * store coordinates. The service response fills a checkbox list whose selections submitOrder turns
 * into a cart for OrderConfirmActivity. The location listener writes the current position into the
 * "Locations" preferences, and the navigate click reads it back as the route start, so routing
 * uses whatever point was last saved there.
 */
package com.solritix.smartcar.service.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.baidu.nav.BNGuideActivity;
import com.solritix.smartcar.service.mall.maintenance.MaintenanceHomeActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.listview.ListViewForScrollView;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;
import com.solritix.smartcar.vo.service.store.StoreDtlListVo;
import com.solritix.smartcar.vo.service.store.service.StoreServiceDataVo;
import com.solritix.smartcar.vo.service.store.service.StoreServiceListVo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity is its own click listener, so every view registered with this goes to the single
 * onClick switch and is dispatched by view id.
 */
public class StoreFragmentDtlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes are handed to HttpManager and passed back to responseCallback.onSucceed, which
     * uses them to tell the detail response from the service-list response; the two values must
     * stay distinct.
     */
    private static final int REQUEST_STORE_DETAIL = 0;

    private static final int REQUEST_SERVICES = 1;

    private TableRow cashRow;
    private TableRow serviceRow;
    private TableRow confirmRow;

    private ImageView imageView;
    private ImageView levelView;

    private TextView nameView;
    private TextView addressView;
    private TextView distanceView;
    private TextView typeView;
    private TextView commentView;
    private TextView commentDetailView;
    private TextView commentAmountView;
    private TextView orderCountView;
    private TextView timeView;
    private TextView confirmOrderView;

    private ImageView phoneView;

    private RatingBar ratingBar;

    private ListViewForScrollView serviceListView;

    /**
     * Rows mirror serviceListVo's data list by position, and checkbox changes write back into that
     * list, so the adapter and serviceListVo must hold the same list in the same order.
     */
    private BaseListAdapter<StoreServiceDataVo> serviceAdapter;

    /**
     * Stays null until a detail response parses; the navigate and phone handlers check it before
     * using it.
     */
    private StoreDtlListVo storeDtl;

    /**
     * One cart object reused across submissions; each submitOrder replaces its data with a freshly
     * built list.
     */
    private CartGoodListVo cartVo = new CartGoodListVo();

    private TableRow wechatRow;

    private TableRow bankRow;

    /**
     * Appended to both request paths and forwarded as "id" to the comments, maintenance and order
     * screens.
     */
    private String storeId;

    /**
     * Distance passed in by the launching screen as a string; bindTextViews parses it as a float,
     * so it must be numeric.
     */
    private String distanceText;

    /**
     * An empty string means no login, and submitOrder then shows a login prompt instead of
     * ordering; onStart re-reads it.
     */
    private String token;

    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals, so 3.456 shows as 3.46
     * and 0.5 as 0.50; it also formats the distance and the rating.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    /**
     * Last parsed service response, null until a wash or facial request succeeds; its items carry
     * the selected flags that confirm-order and submitOrder read.
     */
    private StoreServiceListVo serviceListVo;

    /**
     * Set by the wash or facial click just before loadServices; forms the last segment of the
     * services request and is sent on as "stype" with the order.
     */
    private String serviceType;

    /**
     * The "Locations" file holds both the login token and the navigation start point saved by
     * LocationReceiver; the editor is kept for the receiver's writes.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Store coordinates from the detail response, used as the route end; X goes in the same
     * constructor slot as the start node's longitude. Both stay 0.0 when the response leaves them
     * empty.
     */
    private double storePositionX = 0.0;
    private double storePositionY = 0.0;
    /**
     * Created in startLocation, unregistered and stopped in onDestroy.
     */
    private LocationClient locationClient = null;
    private LocationReceiver locationReceiver = new LocationReceiver();

    private TableRow alipayRow;

    //应用目录名称
    private static final String APP_FOLDER_NAME = "SmartCar";

    /**
     * Storage root found by prepareNaviDir; null when external storage is not mounted, in which
     * case the navigation engine is never initialized.
     */
    private String sdcardPath = null;

    /**
     * Written in the auth callback and read by the Runnable that callback posts.
     */
    String naviInitMessage = null;

    /**
     * Bundle key under which the route start node is handed to BNGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";

    /**
     * Static list of live activities; each instance adds itself in onCreate and removes itself in
     * onDestroy, and onJumpToNavigator scans it for a guide screen already open.
     */
    public static List<Activity> activities = new LinkedList<Activity>();

    /**
     * Shared by both requests; status "0" in a parsed body means success, any other status is
     * shown in a short toast together with its value.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestCode, o<String> result) {
            // The result string is parsed as JSON; malformed text throws JsonSyntaxException,
            // which each case catches and reports with a long toast.
            String json = result.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_STORE_DETAIL:
                    try {
                        storeDtl = gson.fromJson(json,
                                StoreDtlListVo.class);
                        if ("0".equals(storeDtl.getStatus())) {
                            if (storeDtl.getData() != null) {

                                // Coordinates arrive as strings and are parsed only when
                                // non-empty; an empty value leaves the field at its previous
                                // value.
                                if (StringUtils.isNotEmpty(storeDtl.getData().getPositionX()))
                                    storePositionX =
                                            Double.parseDouble(storeDtl.getData().getPositionX());

                                if (StringUtils.isNotEmpty(storeDtl.getData().getPositionY()))
                                    storePositionY =
                                            Double.parseDouble(storeDtl.getData().getPositionY());

                                nameView.setText(storeDtl.getData().getName());
                                addressView.setText(storeDtl.getData()
                                        .getAddress());

                                // 设置图片
                                ImageLoadUtils.loadImageOrLocal(imageView,storeDtl.getData().getImgUrl());

                                // The type name is shown as a badge whose background is chosen
                                // next.
                                typeView.setText(storeDtl.getData().getLeixingName());

                                // Codes "31" to "34" each pick a coloured badge background; any
                                // other code, including null, gets the same orange as "32".
                                if ("31".equals(storeDtl.getData().getLeixing())) {
                                    typeView.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.bg_blue_corners));
                                } else if ("34".equals(storeDtl.getData().getLeixing())) {
                                    typeView.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.bg_green_corners));
                                } else if ("33".equals(storeDtl.getData().getLeixing())) {
                                    typeView.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.bg_purple_corners));
                                } else if ("32".equals(storeDtl.getData().getLeixing())) {
                                    typeView.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.bg_orange_corners));
                                } else {
                                    typeView.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.bg_orange_corners));
                                }

                                // 设置等级level
                                if ("1".equals(storeDtl.getData().getLevel())) {
                                    // Only the strings "1" through "5" set a level icon; any other
                                    // level leaves the image as it was.
                                    levelView.setImageResource(R.mipmap.icon_store_level1);
                                } else if ("2".equals(storeDtl.getData().getLevel())) {
                                    levelView.setImageResource(R.mipmap.icon_store_level2);
                                } else if ("3".equals(storeDtl.getData().getLevel())) {
                                    levelView.setImageResource(R.mipmap.icon_store_level3);
                                } else if ("4".equals(storeDtl.getData().getLevel())) {
                                    levelView.setImageResource(R.mipmap.icon_store_level4);
                                } else if ("5".equals(storeDtl.getData().getLevel())) {
                                    levelView.setImageResource(R.mipmap.icon_store_level5);
                                }

                                // 设置评论
                                if (StringUtils.isNotEmpty(storeDtl.getData().getRank())) {
                                    // Rank is parsed as a float and shown with two decimals in
                                    // both comment views, so "4.5" displays as 4.50; the same rank
                                    // later sets the rating bar.
                                    commentView.setText(priceFormat
                                            .format(Float.valueOf(storeDtl.getData().getRank())));
                                    commentDetailView.setText(priceFormat.format(Float
                                            .valueOf(storeDtl.getData().getRank())));
                                }
                                if (StringUtils.isNotEmpty(storeDtl.getData().getCommentCount()))
                                    commentAmountView.setText(storeDtl.getData()
                                            .getCommentCount() + " 人评论");
                                orderCountView.setText(storeDtl.getData()
                                        .getOrderCount() + " 单");
                                String fromTime = storeDtl.getData().getOpenTime();
                                if (StringUtils.isNotEmpty(fromTime)) {
                                    // Keeps characters at index 10 up to 16; for a value shaped
                                    // yyyy-MM-dd HH:mm:ss that is the separating space plus HH:mm,
                                    // and the value must be at least 16 characters long.
                                    fromTime = fromTime.substring(10, 16);
                                }
                                String toTime = storeDtl.getData().getCloseTime();
                                if (StringUtils.isNotEmpty(toTime)) {
                                    toTime = toTime.substring(10, 16);
                                }
                                timeView.setText(fromTime + " - " + toTime);

                                if (StringUtils.isNotEmpty(storeDtl.getData().getRank())) {
                                    ratingBar.setRating(Float.valueOf(storeDtl
                                            .getData().getRank()));
                                }

                                // Each payment row is only made visible here; this code never
                                // hides one.
                                if (storeDtl.getData().isCashPay()) {
                                    cashRow.setVisibility(View.VISIBLE);
                                }

                                if (storeDtl.getData().isUnionPay()) {
                                    bankRow.setVisibility(View.VISIBLE);
                                }

                                if (storeDtl.getData().isWxPay()) {
                                    wechatRow.setVisibility(View.VISIBLE);
                                }

                                if (storeDtl.getData().isAliPay()) {
                                    alipayRow.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            ToastUtils.showShort("获取门店详情失败,"
                                    + storeDtl.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店详情失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_SERVICES:

                    // Clears the list before parsing, so a malformed response or an error status
                    // leaves no items from an earlier request on screen.
                    serviceAdapter.setData(null);
                    try {
                        serviceListVo = gson.fromJson(json,
                                StoreServiceListVo.class);

                        if ("0".equals(serviceListVo.getStatus())) {
                            if (serviceListVo.getData() != null
                                    && serviceListVo.getData().size() > 0) {
                                // 显示服务列表
                                confirmOrderView.setClickable(true);
                                // The adapter receives the same list object held by serviceListVo,
                                // which the checkbox listener indexes by row position.
                                serviceAdapter.setData(serviceListVo.getData());
                                confirmRow.setVisibility(View.VISIBLE);
                                serviceListView.setVisibility(View.VISIBLE);
                            } else {
                                // A successful but empty list hides the list and the confirm row
                                // and makes the confirm view unclickable.
                                ToastUtils.showShort("该门店暂无此项服务");
                                confirmRow.setVisibility(View.GONE);
                                serviceListView.setVisibility(View.GONE);
                                confirmOrderView.setClickable(false);
                            }
                        } else {
                            // On an error status the rows are hidden but the confirm view's
                            // clickable state is left as it was.
                            ToastUtils.showShort("获取门店服务信息失败,"
                                    + serviceListVo.getStatus());
                            confirmRow.setVisibility(View.GONE);
                            serviceListView.setVisibility(View.GONE);
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店服务信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

                    break;
                default:
                    break;
            }
        }

        // Failed requests produce no toast and no view change.
        @Override
        public void onFailed(int requestCode, o<String> result) {

        }

    };

    /**
     * Adds itself to the static list first so onDestroy's removal pairs with it; navigation init
     * runs only after initAll and only if the app folder on external storage exists or its
     * creation did not throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        setContentView(R.layout.activity_store_fragment_dtl);

        // Private "Locations" preferences; the token is read here and again in onStart.
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        token = prefs.getString("App-Token", "");

        // Both extras come from the launching intent; "location" must parse as a float because
        // bindTextViews formats it immediately.
        storeId = getIntent().getStringExtra("id");
        distanceText = getIntent().getStringExtra("location");

        // Turns on the navigation SDK's own logging.
        BNOuterLogUtil.setLogSwitcher(true);

        initAll();

        if (prepareNaviDir()) {
            initNavi();
        }

    }

    /**
     * Order matters: views are bound before the adapter and list are wired, the detail request is
     * sent only once every view its callback fills exists, and location starts last.
     */
    private void initAll() {
        showBackButton();
        setTitle(R.string.store_detail);
        bindImageViews();
        bindTextViews();
        bindRatingBar();
        bindPaymentRows();
        bindClickListeners();
        initServiceAdapter();
        initServiceList();
        loadStoreDetail();
        startLocation();
    }

    /**
     * Each of these ids is handled by onClick; the phone icon and the confirm view get their
     * listener where they are bound.
     */
    private void bindClickListeners() {
        setViewClickListener(R.id.ll_store_dtl_nav, this);
        setViewClickListener(R.id.ll_store_dtl_wash, this);
        setViewClickListener(R.id.ll_store_dtl_facial, this);
        setViewClickListener(R.id.ll_store_dtl_maintenance, this);
        setViewClickListener(R.id.tbr_store_fradtl_comment, this);
        setViewClickListener(R.id.tbr_back, this);
    }

    /**
     * Each row shows the service name and its price after a yuan sign. The checkbox is unchecked
     * on every bind, and its listener stores the choice in serviceListVo's item at the same
     * position.
     */
    private void initServiceAdapter() {
        serviceAdapter = new BaseListAdapter<StoreServiceDataVo>(this,
                R.layout.item_store_fragment_service) {
            @Override
            public void convert(final int position, ViewHolder holder,
                                               StoreServiceDataVo itemObj) {
                holder.setText(R.id.tv_store_fragment_service_name,
                        itemObj.getServiceName());
                holder.setText(R.id.tv_store_fragment_service_price, "¥ "
                        + itemObj.getPrice());
                holder.setChecked(R.id.cbx_store_fragment_service_select, false);
                // 商品是否被选中
                holder.setOnCheckedChangeListener(R.id.cbx_store_fragment_service_select,
                        new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                // Position is captured through the final parameter, so this needs
                                // serviceListVo's list to line up with the adapter's rows.
                                serviceListVo.getData().get(position)
                                        .setSelected(isChecked);
                            }
                        });
            }
        };
    }

    /**
     * Attaches the adapter built in initServiceAdapter, which therefore has to run first.
     */
    private void initServiceList() {
        serviceListView = (ListViewForScrollView) findViewById(R.id.lv_store_fragment_dtl_service);
        serviceListView.setAdapter(serviceAdapter);
    }

    /**
     * Looks up the payment rows that the detail callback reveals and the service and confirm rows
     * that the service callback shows or hides.
     */
    private void bindPaymentRows() {
        alipayRow = (TableRow) findViewById(R.id.tbr_store_dtl_alipay);
        wechatRow = (TableRow) findViewById(R.id.tbr_store_dtl_wechat);
        bankRow = (TableRow) findViewById(R.id.tbr_store_dtl_bank);
        cashRow = (TableRow) findViewById(R.id.tbr_store_dtl_cash);
        serviceRow = (TableRow) findViewById(R.id.tbr_store_service);
        confirmRow = (TableRow) findViewById(R.id.tbr_store_fragment_confirm);
    }

    private void bindRatingBar() {
        ratingBar = (RatingBar) findViewById(R.id.rtb_store_dtl_commont);
    }

    /**
     * Shows a default icon until the detail response loads the store image; the phone icon is
     * routed to onClick.
     */
    private void bindImageViews() {
        imageView = (ImageView) findViewById(R.id.iv_store_dtl_img);
        imageView.setImageResource(R.mipmap.icon_default);
        levelView = (ImageView) findViewById(R.id.iv_store_dtl_level);
        phoneView = (ImageView) findViewById(R.id.iv_store_dtl_phone);
        phoneView.setOnClickListener(this);
    }

    private void bindTextViews() {
        nameView = (TextView) findViewById(R.id.tv_store_dtl_name);
        addressView = (TextView) findViewById(R.id.tv_store_dtl_address);
        distanceView = (TextView) findViewById(R.id.tv_store_dtl_distance);
        // Parses the distance extra and shows it with two decimals and a km suffix, so "1.2"
        // displays as 1.20km.
        distanceView.setText(priceFormat.format(Float
                .valueOf(distanceText)) + "km");
        typeView = (TextView) findViewById(R.id.tv_store_dtl_stype);
        commentView = (TextView) findViewById(R.id.tv_store_dtl_comment);
        orderCountView = (TextView) findViewById(R.id.tv_store_dtl_order_count);
        timeView = (TextView) findViewById(R.id.tv_store_dtl_time);
        commentDetailView = (TextView) findViewById(R.id.tv_store_dtl_comment_dtl);
        commentAmountView = (TextView) findViewById(R.id.tv_store_dtl_comment_amount);
        confirmOrderView = (TextView) findViewById(R.id.tv_store_fragment_confirm_order);
        confirmOrderView.setOnClickListener(this);
    }

    /**
     * GET for the store by id, tagged REQUEST_STORE_DETAIL so the shared callback fills the header
     * views and coordinates.
     */
    private void loadStoreDetail() {
        l request = q.a("http://store-api.example/appserver/outlets/"
                + storeId, v.GET);
        HttpManager.getInstance().request(this, REQUEST_STORE_DETAIL,
                request, responseCallback, false, true);
    }

    /**
     * The listener is registered and options are applied before start, so every fix is delivered
     * with the configured settings.
     */
    private void startLocation() {
        // 定位服务
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationReceiver);
        configureLocationOption();
        locationClient.start();
    }

    @Override
    public void onClick(View viewId) {
        Bundle bundle;
        switch (viewId.getId()) {

            case R.id.ll_store_dtl_nav:


                // The start point comes from navlon and navlat saved by LocationReceiver; before
                // any fix has been saved both default to "0", giving 0,0.
                BNRoutePlanNode sNode = new BNRoutePlanNode(Double.parseDouble(prefs.getString("navlon", "0")),
                        Double.parseDouble(prefs.getString("navlat", "0")), null, null,
                        BNRoutePlanNode.CoordinateType.BD09LL);

                // Without a loaded store there is no destination, so the click does nothing.
                if (storeDtl == null || storeDtl.getData() == null) {
                    break;
                }

                BNRoutePlanNode eNode = new BNRoutePlanNode(storePositionX,
                        storePositionY, storeDtl.getData().getName(), null,
                        BNRoutePlanNode.CoordinateType.BD09LL);

                if (sNode != null && eNode != null) {

                    List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                    list.add(sNode);
                    list.add(eNode);

                    // Plans a route from the saved position to the store; NavRoutePlanListener
                    // gets the start node so it can pass it to the guide screen.
                    BaiduNaviManager.getInstance().launchNavigator(this, list, 1,
                            true, new NavRoutePlanListener(sNode));

                }


                break;


            case R.id.tbr_back:

                finish();

                break;
            // Calls only when a phone number is known; otherwise shows a "no store phone" toast.
            case R.id.iv_store_dtl_phone:
                if (storeDtl != null && storeDtl.getData() != null
                        && StringUtils.isNotEmpty(storeDtl.getData().getTelphone()))
                    callStore();
                else
                    ToastUtils.showShort("暂无门店电话");
                break;
            // Comments and maintenance screens receive the store id under "id"; maintenance also
            // gets a "myparent" value of "QuickService".
            case R.id.tbr_store_fradtl_comment:
                bundle = new Bundle();
                bundle.putString("id", storeId);
                navigateToWithBundle(
                        StoreCommentsActivity.class, bundle);
                break;
            case R.id.ll_store_dtl_maintenance:
                bundle = new Bundle();
                bundle.putString("id", storeId);
                bundle.putString("myparent", "QuickService");
                navigateToWithBundle(MaintenanceHomeActivity.class,
                        bundle);
                break;
            // Wash and facial share loadServices; the chosen type decides the request path and is
            // carried into the order.
            case R.id.ll_store_dtl_wash:
                serviceType = "xiche";
                loadServices();
                break;
            case R.id.ll_store_dtl_facial:
                serviceType = "meirong";
                loadServices();
                break;
            // Scans every loaded service for at least one checked box, so it needs serviceListVo
            // to be loaded; with none checked a "please select a service" toast is shown.
            case R.id.tv_store_fragment_confirm_order:
                boolean selected = false;
                for (StoreServiceDataVo service : serviceListVo.getData()) {
                    if (service.isSelected()) {
                        selected = true;
                    }
                }
                if (selected) {
                    submitOrder();
                } else {
                    ToastUtils.showShort("请选择服务项目...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The confirm dialog shows the number; confirming starts ACTION_CALL, which dials at once and
     * on Android needs the CALL_PHONE permission.
     */
    private void callStore() {
        DialogUtils.showConfirmDialog(StoreFragmentDtlActivity.this,"拨打门店电话: ",
                storeDtl.getData().getTelphone(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                storeDtl.getData().getTelphone()));
                        startActivity(intent);
                    }
                });
    }

    /**
     * Each checked service becomes one cart line with quantity "1" and its price as the sell
     * price; for example, two checked boxes out of five give a two-line cart. The cart, service
     * type and store id go to OrderConfirmActivity, and with no token a dialog offers the login
     * screen instead.
     */
    private void submitOrder() {
        if (StringUtils.isNotEmpty(token)) {
            List<CartGoodDtlVo> cartProducts = new ArrayList<CartGoodDtlVo>();
            for (StoreServiceDataVo service : serviceListVo.getData()) {
                if (service.isSelected()) {
                    CartGoodDtlVo goodDtlVo = new CartGoodDtlVo();
                    goodDtlVo.setSelected(true);
                    goodDtlVo.setProductId(service.getId());
                    goodDtlVo.setProductName(service.getServiceName());
                    goodDtlVo.setSellPrice(service.getPrice());
                    goodDtlVo.setQuantity("1");
                    cartProducts.add(goodDtlVo);
                }
            }
            // cartVo is a field, so its data is replaced on each submission rather than appended
            // to.
            cartVo.setData(cartProducts);
            Bundle bundle = new Bundle();
            bundle.putSerializable("classvo", cartVo);
            bundle.putString("stype", serviceType);
            bundle.putString("id", storeId);
            navigateToWithBundle(
                    OrderConfirmActivity.class,
                    bundle);
        } else {
            DialogUtils.showConfirmDialog(this,
                    R.string.notice, R.string.please_login_first,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }
    }

    /**
     * Appends the store id and the current service type as two path segments, tagged
     * REQUEST_SERVICES so the shared callback fills the service list.
     */
    private void loadServices() {
        l request = q.a("http://store-api.example/appserver/outlets/"
                + storeId + "/" + serviceType, v.GET);
        HttpManager.getInstance().request(this, REQUEST_SERVICES,
                request, responseCallback, false, true);
    }

    /**
     * 设置相关参数
     */
    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
        option.setIsNeedLocationPoiList(true);// 返回的定位结果包含POI
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 返回的定位结果是否是模拟数据

        locationClient.setLocOption(option);
    }

    /**
     * 内部类，接收百度定位信息并保存导航起点坐标
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Builds a log entry for the fix; GPS results add speed, satellites, altitude,
            // direction and address, and network results add address and operator.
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
            if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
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

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                // 运营商信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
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
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " "
                            + p.getRank());
                }
            }
            // Logging only; the saved navigation start point below does not depend on this text.
            Log.i("BaiduLocationApiDem", sb.toString());

            // A non-empty city is treated as a usable fix and its coordinates are saved; otherwise
            // fixed fallback coordinates are saved, so every callback leaves a start point in
            // preferences.
            if (StringUtils.isNotEmpty(location.getCity())) {
                prefsEditor.putString("navlat", String.valueOf(location.getLatitude()));
                prefsEditor.putString("navlon", String.valueOf(location.getLongitude()));
            } else {
                prefsEditor.putString("navlat", "29.813414");
                prefsEditor.putString("navlon", "121.563035");
            }
            // commit writes synchronously, so the values are persisted before this callback
            // returns.
            prefsEditor.commit();

        }
    }

    /**
     * Returns true when external storage is mounted and the app folder already exists or mkdir did
     * not throw; returns false when storage is not mounted or creation threw.
     */
    private boolean prepareNaviDir() {

        // 先取sdcard下的目录，再次验证可用性
        sdcardPath = getExternalDir();
        if (sdcardPath != null) {

            File f = new File(sdcardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 获取external目录，未挂载时返回null
     */
    private String getExternalDir() {
        // The state is compared case-insensitively with MEDIA_MOUNTED; any other state, such as
        // read-only, yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Starts the navigation engine with the storage root and app folder. Callbacks log the
     * key-check result, toast the start, success and failure, and apply settings on success;
     * ttsHandler receives the voice playback messages.
     */
    private void initNavi() {
        BaiduNaviManager.getInstance().init(this, sdcardPath, APP_FOLDER_NAME,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // Status 0 records key success; any other status records the failure with
                        // the SDK's message.
                        if (0 == status) {
                            naviInitMessage = "key校验成功!";
                        } else {
                            naviInitMessage = "key校验失败, " + msg;
                        }
                        StoreFragmentDtlActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.i("test", naviInitMessage);
                            }
                        });
                    }

                    @Override
                    public void initSuccess() {
                        ToastUtils.showShort("百度导航引擎初始化成功,点击地址可进行导航");
                        // Settings are applied only after the engine reports a successful init.
                        initNaviSettings();
                    }

                    @Override
                    public void initStart() {
                        ToastUtils.showShort("百度导航引擎初始化开始");
                    }

                    @Override
                    public void initFailed() {
                        ToastUtils.showShort("百度导航引擎初始化失败");
                    }
                }, null, ttsHandler, null);
    }

    /**
     * Runs only from initSuccess, once the engine is ready; each numeric argument is the SDK's
     * mode value for the setting named in its comment.
     */
    private void initNaviSettings() {
        // 日夜间模式：自动、白天、夜间
        BNaviSettingManager
                .setDayNightMode(2);

        // 路况检测条
        BNaviSettingManager
                .setShowTotalRoadConditionBar(1);

        // 导航语音播报模式
        BNaviSettingManager
                .setVoiceMode(1);

        // 省电模式：开启、关闭
        BNaviSettingManager
                .setPowerSaveMode(2);

        //设置实时路况条
        BNaviSettingManager
                .setRealRoadCondition(1);

    }

    /**
     * Built while the activity is constructed, so it uses that thread's looper; message 1 is
     * logged as voice playback start and 2 as playback end, and any other message is ignored.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case 1: {
                    Log.i("test", "Handler : TTS play start");
                    break;
                }
                case 2: {
                    Log.i("test", "Handler : TTS play end");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Re-reads the token each time the screen becomes visible, so a login completed in another
     * screen takes effect on return without recreating this one.
     */
    @Override
    public void onStart() {

        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        token = prefs.getString("App-Token", "");

        super.onStart();
    }

    /**
     * Removes the static entry so the list does not keep a finished activity, and stops location
     * updates if startLocation created a client.
     */
    @Override
    public void onDestroy() {
        activities.remove(this);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Keeps the route's start node so it can be forwarded to the guide screen once route planning
     * succeeds.
     */
    public class NavRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode routeNode = null;

        public NavRoutePlanListener(BNRoutePlanNode node) {
            routeNode = node;
        }

        @Override
        public void onJumpToNavigator() {

            // 导航页已在栈中时不再重复打开
            for (Activity ac : activities) {

                // Matches by class-name suffix; if any tracked activity's name ends in
                // BNGuideActivity, no second guide screen is started.
                if (ac.getClass().getName().endsWith("BNGuideActivity")) {

                    return;
                }
            }
            // Passes the start node under ROUTE_PLAN_NODE_KEY as a serializable extra.
            Intent intent = new Intent(StoreFragmentDtlActivity.this, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE_KEY, routeNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            ToastUtils.showShort("算路失败,请重试");
        }
    }

}
