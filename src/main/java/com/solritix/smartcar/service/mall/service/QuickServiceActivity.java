/*
 * Lists stores near the user's saved location for one service type taken from the intent. It
 * offers drop-down filters for district, store type and sort order, and opens the next screen when
 * a store is tapped. Each start reads the location fields from the "Locations" preferences. With a
 * city id it loads districts and page 1 of stores at once; without one it first asks for the
 * region ids, and handler message 123 then runs the same loads. All four kinds of request share
 * one callback that branches on the request code, and the store branch uses currentPage, nextPage
 * and loadingStores to choose between replacing and appending rows.
 */
package com.solritix.smartcar.service.mall.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mall.maintenance.MaintenanceHomeActivity;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.service.store.StoreDetailsActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.address.AddressDataVo;
import com.solritix.smartcar.vo.service.address.AddressListVo;
import com.solritix.smartcar.vo.service.address.AreaIdVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;
import com.solritix.smartcar.vo.service.store.StoreListDtlVo;
import com.solritix.smartcar.vo.service.store.StoreListVo;
import com.solritix.smartcar.vo.service.store.StoreTypeDataVo;
import com.solritix.smartcar.vo.service.store.StoreTypeVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述： 现场服务、门店查询
 */
public class QuickServiceActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Request codes given to HttpManager and switched on in responseCallback: 0 for stores, 1 for
     * the region-id lookup, 2 for districts and 3 for store types. Both type requests use 3.
     */
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_THREE = 3;
    private static final int VALUE_ZERO = 0;

    private ImageView locationIcon;
    private ImageView areaArrow;
    private ImageView typeArrow;
    private ImageView sortOrderArrow;
    private TextView locationText;
    private TextView titleText;
    private TextView areaText;
    private TextView typeText;
    private TextView sortOrderText;
    /**
     * Header and sort rows whose clicks all go to onClick, which dispatches on the view id.
     */
    private TableRow areaRow;
    private TableRow typeRow;
    private TableRow sortOrderRow;
    private TableRow ordersRow;
    private TableRow rankRow;
    private TableRow levelRow;
    /**
     * sortPanel holds the area list, typePanel and sortOrderPanel. coverView is shown while
     * sortPanel is open, and tapping it closes everything.
     */
    private RelativeLayout sortPanel;
    private LinearLayout typePanel;
    private LinearLayout sortOrderPanel;
    private View coverView;
    private PullToRefreshSwipeMenuListView storeListView;
    private ListView areaList;
    private ListView typeList;

    /**
     * Opened again in onStart. It holds the saved location and the App-Token that is checked
     * before ordering.
     */
    private SharedPreferences prefs;
    private String appToken;
    /**
     * Read by loadLocation; missing values become "0".
     */
    private String longitude;
    private String latitude;
    private String provinceName; // 省
    private String cityName; // 市
    private String districtName; // 区
    /**
     * Text for the area header: the city name, or the name of the chosen district.
     */
    private String areaName;
    private String provinceId; // 省
    /**
     * An empty cityId makes onStart and onActivityResult call requestRegionId first; the VALUE_ONE
     * response then fills it.
     */
    private String cityId; // 市
    private String districtId; // 区
    /**
     * Sent as the area parameter. An empty value means the whole city; it is set by position 0 of
     * the area list and reset on every start.
     */
    private String areaFilterId = "";

    /**
     * Request code for the location picker, matched in onActivityResult.
     */
    private int requestCode = 1;

    /**
     * Page that a scroll or pull-up asks for next. It is set back to 1 whenever page 1 is
     * requested.
     */
    private int nextPage = 1;
    /**
     * Page of the last store request sent. The store response uses it to decide between replacing
     * and appending rows.
     */
    private int currentPage;
    /**
     * True from sending a store request until its response or failure; it blocks only requests for
     * pages above 1.
     */
    private boolean loadingStores;
    /**
     * Reused for every store request, so keys put earlier stay in the map. serviceType,
     * serviceValue and leixing are put only for some service types.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private Map<String, String> regionParams = new HashMap<>();
    private Map<String, String> typeParams = new HashMap<>();
    private String typeName;
    /**
     * Values checked in the code are fuwu, baoyang, xiche, meirong and fourS; any other value
     * takes the default branches.
     */
    private String serviceType; // 服务类型：fuwu服务，baoyang保养
    /**
     * Class id of the selected type. It is sent as serviceValue for xiche, meirong and baoyang,
     * and as leixing for fourS.
     */
    private String serviceValue = "";
    /**
     * Sort expression sent as orders; empty until a sort row is tapped.
     */
    private String orderBy = "";
    private BaseListAdapter<StoreListDtlVo> storeAdapter;
    private BaseListAdapter<AddressDataVo> addressAdapter;
    private BaseListAdapter<StoreTypeDataVo> typeAdapter;

    /**
     * Last parsed response of each kind, kept only in these fields.
     */
    private StoreListVo storeResult;
    private AddressListVo addressResult;
    private AreaIdVo areaIdResult;
    private StoreTypeVo typeResult;
    /**
     * For example 12.5 renders as "12.50" and 3.456 as "3.46".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");//保留两位小数
    /**
     * Product data from the intent, used only by the fuwu branch of the store click to build a
     * one-line order.
     */
    private String serviceName;//商品名称
    private String thumbUrl;//商品图片
    private String productId;//商品id号
    private String servicePrice;//商品价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store);

        // Only the token is read here. The location fields are read in onStart, which runs after
        // onCreate.
        prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");

        // Read once. The product extras below matter only when serviceType is fuwu.
        serviceType = getIntent().getStringExtra("stype");
		serviceName = getIntent().getStringExtra("fuwuname");
		thumbUrl = getIntent().getStringExtra("url");
		productId = getIntent().getStringExtra("id");
		servicePrice = getIntent().getStringExtra("price");

        // The views and adapters must exist before onStart calls loadLocation, which writes to
        // areaText.
        initViews();
    }

    /**
     * Copies the saved location from prefs into the fields. Missing names become "0" and a missing
     * city id becomes empty.
     */
    private void loadLocation() {
        longitude = prefs.getString("lon", "0");
        latitude = prefs.getString("lat", "0");
        provinceName = prefs.getString("province", "0");
        // areaName starts as the city, so the area header shows the city until a district is
        // picked.
        cityName = areaName = prefs.getString("city", "0");
        areaText.setText(areaName);
        cityId = prefs.getString("cityid", ""); // 市Id
        districtName = prefs.getString("district", "0");
        // When locating failed, the saved names hold the failure text. Each name is then replaced
        // by a fixed default, so requestRegionId sends real names.
        if ("定位失败".equals(provinceName)) {
            provinceName = "浙江省";
        }
        if ("定位失败".equals(cityName)) {
            cityName = "宁波市";
        }
        if ("定位失败".equals(districtName)) {
            districtName = "鄞州区";
        }
    }

    /**
     * initAdapters must run before initListViews, which attaches the three adapters to their
     * lists.
     */
    private void initViews() {
        showBackButton();
        initTitle();

        initSortArea();

        coverView = findViewById(R.id.view_store_home_cover);
        coverView.setOnClickListener(this);

        initTableRows();
        initImageViews();
        initSortPanels();
        initAdapters();
        initListViews();
    }

    private void initImageViews() {
        areaArrow = (ImageView) findViewById(R.id.iv_store_sort_area);
        typeArrow = (ImageView) findViewById(R.id.iv_store_sort_type);
        sortOrderArrow = (ImageView) findViewById(R.id.iv_store_sort_ascdesc);
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.service_store);

        locationText = (TextView) findViewById(R.id.tv_location);
        locationText.setText(prefs.getString("city", ""));

        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationIcon.setOnClickListener(this);
    }

    /**
     * Runs from onCreate, before loadLocation has filled the names. loadLocation and
     * onActivityResult set the header later.
     */
    private void initSortArea() {
        areaText = (TextView) findViewById(R.id.tv_store_sort_area);
        if (StringUtils.isNotEmpty(districtName)) {
            areaText.setText(districtName);
        } else {
            areaText.setText(cityName);
        }
        typeText = (TextView) findViewById(R.id.tv_store_sort_type);
        sortOrderText = (TextView) findViewById(R.id.tv_store_sort_ascdesc);
    }

    /**
     * Every row is wired to onClick, which dispatches on the view id.
     */
    private void initTableRows() {
        areaRow = (TableRow) findViewById(R.id.tbr_store_area);
        areaRow.setOnClickListener(this);
        typeRow = (TableRow) findViewById(R.id.tbr_store_type);
        typeRow.setOnClickListener(this);
        sortOrderRow = (TableRow) findViewById(R.id.tbr_store_ascdesc);
        sortOrderRow.setOnClickListener(this);
        ordersRow = (TableRow) findViewById(R.id.tbr_store_orders);
        ordersRow.setOnClickListener(this);
        rankRow = (TableRow) findViewById(R.id.tbr_store_rank);
        rankRow.setOnClickListener(this);
        levelRow = (TableRow) findViewById(R.id.tbr_store_level);
        levelRow.setOnClickListener(this);
    }

    private void initSortPanels() {
        sortPanel = (RelativeLayout) findViewById(R.id.layout_store_select_sort);
        typePanel = (LinearLayout) findViewById(R.id.layout_store_select_type);
        sortOrderPanel = (LinearLayout) findViewById(R.id.layout_store_select_ascdesc);
    }

    private void initAdapters() {
        // Binds one store row from a StoreListDtlVo.
        storeAdapter = new BaseListAdapter<StoreListDtlVo>(this, R.layout.item_store_list) {
            @Override
            public void convert(int position, ViewHolder holder, StoreListDtlVo vo) {
                // The default icon is set first, so a store without an image URL shows it.
                holder.setImageResource(R.id.iv_store_img, R.mipmap.icon_default);
                if (StringUtils.isNotEmpty(vo.getImgUrl())) {
                    holder.setImageUrl(R.id.iv_store_img, vo.getImgUrl(), vo.getId());
                }
                holder.setText(R.id.tv_store_name, vo.getName());
                holder.setText(R.id.tv_store_address, vo.getAddress());
                // The field is cleared first. For xiche and meirong it then shows the service
                // price ("8" becomes "¥ 8.00"); otherwise it shows the distance ("3.456" becomes
                // "3.46km").
                holder.setText(R.id.tv_store_distance, "");
                if("xiche".equals(serviceType) || "meirong".equals(serviceType)){
					if (StringUtils.isNotEmpty(vo.getServicePrice())) {
						holder.setText(R.id.tv_store_distance, "¥ " + priceFormat.format(Float.valueOf(vo.getServicePrice())));
					}
				}else{
					if (StringUtils.isNotEmpty(vo.getDistance())) {
						holder.setText(R.id.tv_store_distance, priceFormat.format(Float.valueOf(vo.getDistance())) + "km");
					}
				}

                holder.setText(R.id.tv_store_stype, vo.getLeixingName());
                holder.setText(R.id.tv_store_order_count, vo.getOrderCount() + " 单");
                holder.setText(R.id.tv_store_commont, "");
                // The rank uses the same two-decimal format and stays blank when empty.
                if (StringUtils.isNotEmpty(vo.getRank())) {
                    holder.setText(R.id.tv_store_commont, priceFormat.format(Float.valueOf(vo.getRank())));
                }
                // The leixing code picks the badge background. 31, 33 and 34 get their own
                // colours; 32 and any other code get orange.
                if ("31".equals(vo.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_blue_corners);
                } else if ("34".equals(vo.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_green_corners);
                } else if ("33".equals(vo.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_purple_corners);
                } else if ("32".equals(vo.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_orange_corners);
                } else {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_orange_corners);
                }
                // Levels "1" to "5" each pick a level icon; any other value passes resource 0.
                if ("1".equals(vo.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level1);
                } else if ("2".equals(vo.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level2);
                } else if ("3".equals(vo.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level3);
                } else if ("4".equals(vo.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level4);
                } else if ("5".equals(vo.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level5);
                } else {
                    holder.setImageResource(R.id.iv_store_level, 0);
                }
            }
        };

        // The area and type lists share a single-line item layout and show only the name.
        addressAdapter = new BaseListAdapter<AddressDataVo>(this, R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, AddressDataVo vo) {
                holder.setText(R.id.tv_name, vo.getRegionName());
            }
        };

        typeAdapter = new BaseListAdapter<StoreTypeDataVo>(this, R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, StoreTypeDataVo vo) {
                holder.setText(R.id.tv_name, vo.getClassName());
            }
        };
    }

    private void initListViews() {
        storeListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_store_list);
        storeListView.setAdapter(storeAdapter);
        // BOTH enables pull-down, which resets and reloads page 1, and pull-up, which asks for
        // nextPage. Both are handled in refreshListener.
        storeListView.setMode(Mode.BOTH);
        storeListView.setShowBackTop(true);
        storeListView.setOnItemClickListener(itemClickListener);
        storeListView.setOnRefreshListener(refreshListener);
        // Reaching the last row also asks for nextPage. loadStores drops that request while
        // another store request is in flight.
        storeListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadStores(nextPage, false);
            }
        });

        areaList = (ListView) findViewById(R.id.lv_store_select_area);
        areaList.setAdapter(addressAdapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the whole-city entry that the districts response puts first. It
                // clears the area filter instead of using that item's id.
                if (position == 0) {
                    areaFilterId = "";
                    areaName = cityName;
                } else {
                    areaFilterId = ((AddressDataVo) addressAdapter.getItem(position)).getRegionId();
                    areaName = ((AddressDataVo) addressAdapter.getItem(position)).getRegionName();
                }
                areaText.setText(areaName);
                // The rows are cleared and page 1 is requested, so currentPage is 1 and the
                // response replaces rather than appends. The response moves nextPage to 2 if page
                // 1 has rows.
                storeAdapter.setData(null);
                loadStores(1, false);
                nextPage = 1;
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                // Resets the header arrows and colours after sortPanel and the cover are hidden.
                collapseSortPanels();
            }
        });

        typeList = (ListView) findViewById(R.id.lv_store_select_type);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen class id goes into serviceValue, which loadStores sends either as
                // serviceValue or as leixing, depending on serviceType.
                serviceValue = ((StoreTypeDataVo) typeAdapter.getItem(position)).getClassId();
                typeName = ((StoreTypeDataVo) typeAdapter.getItem(position)).getClassName();
                typeText.setText(typeName);
                storeAdapter.setData(null);
                loadStores(1, false);
                nextPage = 1;
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                collapseSortPanels();
            }
        });
    }

    /**
     * 查询所选区域的regionId
     */
    private void requestRegionId() {
        // The region name is the three names joined by commas, as "province,city,district". The
        // VALUE_ONE response reads the three ids from indexes 0, 1 and 2.
        l request = q.a("http://app.carservice.example/appserver/home/regions", v.GET);
        regionParams.put("method", "getRegionId");
        regionParams.put("regionName", provinceName + "," + cityName + "," + districtName);
        request.a(regionParams);
        HttpManager.getInstance().request(this, VALUE_ONE, request, responseCallback, false, true);
    }

    /**
     * 查询市辖区
     */
    private void requestDistricts() {
        // Uses cityId as the parent region. Callers run this directly only when cityId is set;
        // otherwise the region lookup fills cityId first.
        l request = q.a("http://app.carservice.example/appserver/home/districts?parentRegionId=" + cityId, v.GET);
        HttpManager.getInstance().request(this, VALUE_TWO, request, responseCallback, false, true);
    }

    /**
     * 筛选类型
     */
    private void requestServiceValues() {
        // Shares VALUE_THREE with requestLeixings, so both responses are handled by the same
        // branch of responseCallback.
        l request = q.a("http://app.carservice.example/appserver/outlets/serviceValues?serviceType=" + serviceType, v.GET);
        HttpManager.getInstance().request(this, VALUE_THREE, request, responseCallback, false, true);
    }

    /**
     * 筛选类型
     */
    private void requestLeixings() {
        l request = q.a("http://app.carservice.example/appserver/outlets/leixings", v.GET);
        // The store-type list is asked for leixing 32 only, and the reused typeParams keeps that
        // value.
        typeParams.put("leixing", "32"); // 32：4S店
        request.a(typeParams);
        HttpManager.getInstance().request(this, VALUE_THREE, request, responseCallback, false, true);
    }

    /**
     * 分页查询门店列表
     */
    private void loadStores(int pageIndex, boolean showDialog) {
        // Only follow-up pages are dropped while loading. Page 1 is always sent, so a reset after
        // a filter change is not lost.
        if (pageIndex > 1 && loadingStores) {
            return;
        }
        l request = q.a("http://app.carservice.example/appserver/outlets", v.GET);
        queryParams.put("city", cityId);
        queryParams.put("area", areaFilterId);
        queryParams.put("userLongitude", longitude);
        queryParams.put("userLatitude", latitude);
        // Only these three types send serviceType and serviceValue; fuwu and fourS send leixing
        // instead.
        if("xiche".equals(serviceType) || "meirong".equals(serviceType) || "baoyang".equals(serviceType)){
            //serviceType：保养:baoyang，洗车:xiche，美容:meirong
            queryParams.put("serviceType", serviceType);
            queryParams.put("serviceValue", serviceValue);
        }
        queryParams.put("orders", orderBy);
        // fuwu fixes leixing at 34. fourS sends the chosen class id, which starts at 32 from
        // onStart or comes from the first entry of the type list.
        if ("fuwu".equals(serviceType)) {
            queryParams.put("leixing", "34"); // leixing=34
        } else if("fourS".equals(serviceType)) {
            queryParams.put("leixing", serviceValue);
        }
        queryParams.put("page", String.valueOf(pageIndex));
        // Pages hold 20 rows, so page 3 covers rows 41 to 60.
        queryParams.put("pageSize", "20");
        request.a(queryParams);
        // currentPage and the flag are set before sending, so the response knows whether it
        // answers page 1.
        currentPage = pageIndex;
        loadingStores = true;
        HttpManager.getInstance().request(this, VALUE_ZERO, request, responseCallback, false, showDialog);
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity. The callback
     * posts message 123 here instead of calling the loaders directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Sent after the region ids or the store types arrive. It reloads the
                    // districts and page 1 with the dialog flag set; any other message code is
                    // ignored.
                    case 123: { // 刷新区域与门店列表
                        requestDistricts();
                        loadStores(1, true);
                        nextPage = 1;
                        break;
                    }
                }
            }
        }
    };

    private OnRefreshListener2<f> refreshListener = new OnRefreshListener2<f>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {
            // Pull-down clears the rows, fetches the districts again and reloads page 1.
            storeAdapter.setData(null);
            requestDistricts();
            loadStores(1, true);
            nextPage = 1;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {
            // Pull-up asks for nextPage, which loadStores drops while another store request is
            // pending.
            loadStores(nextPage, false);
        }
    };

    /**
     * Dispatches on the request code given to HttpManager. A status other than "0" shows a short
     * toast with that status, and a JsonSyntaxException shows the longer server-error toast.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            // The string from response.f() is parsed with a new Gson for each response.
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case VALUE_ONE: {
                    try {
                        areaIdResult = gson.fromJson(result, AreaIdVo.class);
                        if ("0".equals(areaIdResult.getStatus())) {
                            // The data list holds the province, city and district ids at indexes 0
                            // to 2. The cityId set here is what requestDistricts and loadStores
                            // send next.
                            provinceId = (String) areaIdResult.getData().get(0);
                            cityId = (String) areaIdResult.getData().get(1);
                            districtId = (String) areaIdResult.getData().get(2);

                            handler.sendEmptyMessage(123);
                        } else {
                            ToastUtils.showShort("获取地区信息失败," + areaIdResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取地区信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                }
                case VALUE_TWO: {
                    try {
                        addressResult = gson.fromJson(result, AddressListVo.class);
                        if ("0".equals(addressResult.getStatus())) {
                            // A missing or empty list leaves the area adapter as it was.
                            if (addressResult.getData() != null && addressResult.getData().size() > 0) {
                                List<AddressDataVo> addressList = addressResult.getData();
                                AddressDataVo addressData = new AddressDataVo();
                                // Overwrites element 0 with a whole-city entry built from cityId
                                // and cityName, so the server's first element is not shown. The
                                // area list's position-0 branch relies on this entry.
                                addressData.setRegionId(cityId);
                                addressData.setRegionName(cityName);
                                addressList.set(0, addressData);
                                addressAdapter.setData(addressList);
                            }
                        } else {
                            ToastUtils.showShort("获取区域信息失败," + addressResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取区域信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                }
                case VALUE_THREE: {
                    try {
                        typeResult = gson.fromJson(result, StoreTypeVo.class);
                        if ("0".equals(typeResult.getStatus())) {
                            if (typeResult.getData() != null && typeResult.getData().size() > 0) {
                                List<StoreTypeDataVo> typeList = typeResult.getData();
                                // For fourS an all-stores entry with class id 32 is put at the
                                // front, so the first entry below is that one.
                                if ("fourS".equals(serviceType)) {
                                    StoreTypeDataVo type0 = new StoreTypeDataVo();
                                    type0.setClassId("32");
                                    type0.setClassName("全部4S店");
                                    typeList.add(0, type0);
                                }
                                typeAdapter.setData(typeList);
                                // The first entry becomes the current type: its name goes into the
                                // header and its id into serviceValue. Message 123 then reloads
                                // page 1 with it.
                                typeText.setText(typeList.get(0).getClassName());
                                typeName = typeList.get(0).getClassName();

                                serviceValue = typeList.get(0).getClassId();

                                handler.sendEmptyMessage(123);
                            }
                        } else {
                            ToastUtils.showShort("获取门店类型信息失败," + typeResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店类型信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                }
                case VALUE_ZERO: {
                    try {
                        storeResult = gson.fromJson(result, StoreListVo.class);
                        if ("0".equals(storeResult.getStatus())) {
                            if (storeResult.getData() != null && storeResult.getData().size() > 0) {
                                // Page 1 replaces the rows; later pages append to them.
                                if (currentPage == 1)
                                {
                                    storeAdapter.setData(storeResult.getData());
                                }
                                else
                                {
                                    storeAdapter.addData(storeResult.getData());
                                }
                                // Only a non-empty page moves the counter on. Example: after pages
                                // 1 and 2 load, nextPage is 3. An empty later page keeps nextPage
                                // where it was, so the next scroll asks for the same page again.
                                // Page 1 may come back twice (onStart and the type list's reload).
                                nextPage = currentPage + 1;
                            } else {
                                // An empty page 1 clears the list and shows the no-data toast; an
                                // empty later page leaves the rows unchanged.
                                if (currentPage == 1) {
                                    storeAdapter.setData(null);
                                    ToastUtils.showShort(R.string.no_data);
                                }
                            }
                        } else {
                            ToastUtils.showShort("获取门店数据信息失败," + storeResult.getStatus());
                        }
                    } catch (JsonSyntaxException e){
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店数据信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    // Reached after a store response that parses or throws JsonSyntaxException, so
                    // the next page can load and the refresh indicator stops.
                    loadingStores = false;
                    storeListView.onRefreshComplete();
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {
            // Only a failed store request clears loadingStores and ends the refresh; every failed
            // request shows the same toast.
            if (requestCode == VALUE_ZERO) {
                loadingStores = false;
                storeListView.onRefreshComplete();
            }
            ToastUtils.showShort("网络请求失败");
        }
    };
    /**
     * Wrapper for the one-line order passed to order confirmation; its data is replaced on each
     * fuwu tap.
     */
    private CartGoodListVo cartGoods = new CartGoodListVo();//调往结算的list

    /**
     * 门店列表item单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Bundle bundle = new Bundle();
            // fuwu服务，baoyang保养
            if("fuwu".equals(serviceType)){
                // The token is read again here, so a login made after this screen opened is seen.
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    List<CartGoodDtlVo> list =new ArrayList<>();
                    CartGoodDtlVo cartGoodDtlVo=new CartGoodDtlVo();
                    cartGoodDtlVo.setSelected(true);//已经选中
                    cartGoodDtlVo.setProductId(productId);
                    cartGoodDtlVo.setProductName(serviceName);
                    cartGoodDtlVo.setThumbPic(thumbUrl);
                    cartGoodDtlVo.setSellPrice(servicePrice);
                    // A single selected line for the intent's product, quantity 1. The tapped
                    // store's id goes in the bundle beside it.
                    cartGoodDtlVo.setQuantity("1");
                    list.add(cartGoodDtlVo);
                    cartGoods.setData(list);
                    bundle.putSerializable("classvo", cartGoods);
                    bundle.putString("stype", serviceType); // fuwu服务，baoyang保养
                    bundle.putString("id", ((StoreListDtlVo) storeAdapter.getItem(position)).getId());//门店id
                     navigateToWithBundle(OrderConfirmActivity.class, bundle);
                } else {
                    // Without a token a confirm dialog offers the login screen, and no order is
                    // built.
                    DialogUtils.showConfirmDialog(QuickServiceActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
            }else if("baoyang".equals(serviceType)) {
                // Maintenance opens with the store id and a tag saying it came from this screen.
                bundle.putString("myparent", "QuickService");//来源于现场服务
                bundle.putString("id", ((StoreListDtlVo) storeAdapter.getItem(position)).getId());
                navigateToWithBundle(MaintenanceHomeActivity.class, bundle);
            }else {
                // All other types open the store details with the store's service id, price and
                // distance and the current type name.
                bundle.putString("id", ((StoreListDtlVo) storeAdapter.getItem(position)).getId()); // StoreId
                bundle.putString("myparent", "QuickService");
                bundle.putString("stype", serviceType); // fuwu服务，baoyang保养
                bundle.putString("classname", typeName); // 服务类型，汽车美容，洗车
                bundle.putString("classid", ((StoreListDtlVo) storeAdapter.getItem(position)).getServiceId()); // FuwuId，美容项目ID
                bundle.putString("price", ((StoreListDtlVo) storeAdapter.getItem(position)).getServicePrice()); // 价格
                bundle.putString("location", ((StoreListDtlVo) storeAdapter.getItem(position)).getDistance()); // 距离
                navigateToWithBundle(StoreDetailsActivity.class, bundle);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each header row first collapses all panels. It then opens its own panel with a down
            // arrow and highlighted text, and shows sortPanel and the cover.
            case R.id.tbr_store_area: {
                collapseSortPanels();
                areaArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortPanel.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.VISIBLE);
                areaText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            }
            case R.id.tbr_store_type: { // 服务类型
                collapseSortPanels();
                typeArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortPanel.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                typePanel.setVisibility(View.VISIBLE);
                typeText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            }
            case R.id.tbr_store_ascdesc: {
                collapseSortPanels();
                sortOrderArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortPanel.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                sortOrderPanel.setVisibility(View.VISIBLE);
                sortOrderText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            }
            // Closes the panel without changing any filter.
            case R.id.view_store_home_cover: {
                sortPanel.setVisibility(View.GONE);
                areaList.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                collapseSortPanels();
                break;
            }
            // Each sort row sets orders, relabels the header, clears the rows, reloads page 1 and
            // closes the panel.
            case R.id.tbr_store_orders: {
                orderBy = "OrderCount desc"; // 接单数
                sortOrderText.setText("订单最多");
                storeAdapter.setData(null);
                loadStores(1, false);
                nextPage = 1;
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                collapseSortPanels();
                break;
            }
            case R.id.tbr_store_rank: {
                orderBy = "Rank desc"; // 评分
                sortOrderText.setText("评价最高");
                storeAdapter.setData(null);
                loadStores(1, false);
                nextPage = 1;
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                collapseSortPanels();
                break;
            }
            case R.id.tbr_store_level: {
                orderBy = "Level desc"; // 级别
                sortOrderText.setText("门店等级");
                storeAdapter.setData(null);
                loadStores(1, false);
                nextPage = 1;
                sortPanel.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                collapseSortPanels();
                break;
            }
            case R.id.iv_location: {
                // The picker's result comes back to onActivityResult under requestCode.
                navigateForResultCode(SelectLocationActivity.class, requestCode);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns all three headers to the closed look and hides their lists. It does not hide
     * sortPanel or the cover, so callers do that themselves.
     */
    private void collapseSortPanels() {
        areaArrow.setImageResource(R.mipmap.icon_arrow_right);
        areaList.setVisibility(View.GONE);
        areaText.setTextColor(getResources().getColor(R.color.gray_text));
        typeArrow.setImageResource(R.mipmap.icon_arrow_right);
        typePanel.setVisibility(View.GONE);
        typeText.setTextColor(getResources().getColor(R.color.gray_text));
        sortOrderArrow.setImageResource(R.mipmap.icon_arrow_right);
        sortOrderPanel.setVisibility(View.GONE);
        sortOrderText.setTextColor(getResources().getColor(R.color.gray_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The district list, the type list and the area filter are cleared before
                // reloading for the new location.
                addressAdapter.setData(null);
                typeAdapter.setData(null);
                areaFilterId = "";

                loadLocation();

                // Both header labels are read straight from prefs after loadLocation.
                locationText.setText(prefs.getString("city", ""));
                areaText.setText(prefs.getString("district", ""));
                // Same branch as in onStart: load at once when the city id is known, otherwise
                // look up the region ids first.
                if (StringUtils.isNotEmpty(cityId)) {
                    requestDistricts();
                    loadStores(1, true);
                    nextPage = 1;
                } else {
                    requestRegionId();
                }
                // The type list is fetched again where the screen has one. When it arrives, it also
                // triggers another page 1 reload.
                if ("fourS".equals(serviceType)) {
                    requestLeixings();
                } else if (!"baoyang".equals(serviceType) && !"fuwu".equals(serviceType)) {
                    requestServiceValues();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible. Each time it resets the area filter and
        // reloads the location, the stores and the filter lists.
        prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");

        areaFilterId = "";
        loadLocation();
        if (StringUtils.isNotEmpty(cityId)) {
            requestDistricts();
            loadStores(1, true);
            nextPage = 1;
        } else {
            requestRegionId();
        }
        // fuwu服务，baoyang保养,fourS四s店
        if ("baoyang".equals(serviceType)) {
            typeText.setText("保养门店");
        } else if ("fuwu".equals(serviceType)) {
            typeText.setText("服务网点");
        } else if ("fourS".equals(serviceType)) {
            serviceValue = "32";
            requestLeixings();
        }else{
            requestServiceValues();
        }
        // The superclass call comes last, after the requests have been sent.
        super.onStart();
    }
}
