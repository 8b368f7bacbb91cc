/*
 * Shows a paged, filterable list of service stores near the user's saved location. Place names,
 * coordinates and a city id are read from the "Locations" preferences. When no city id is stored,
 * the place names go to the region lookup first, and its reply starts the district and store
 * requests through the handler. All four requests share storeCallback, which tells them apart by
 * request number (0 stores, 1 region ids, 2 districts, 3 store types) and fills the store, area
 * and type adapters. Area, type and sort choices change shared filter fields and reload from page
 * 1. Pulling up or reaching the last row asks for pageNo, and storesLoading with reloadPending
 * keeps at most one store request in flight.
 */
package com.solritix.smartcar.service.store;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity.LoadingFragment;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.address.AddressDataVo;
import com.solritix.smartcar.vo.service.address.AddressListVo;
import com.solritix.smartcar.vo.service.address.AreaIdVo;
import com.solritix.smartcar.vo.service.store.StoreListDtlVo;
import com.solritix.smartcar.vo.service.store.StoreListVo;
import com.solritix.smartcar.vo.service.store.StoreTypeDataVo;
import com.solritix.smartcar.vo.service.store.StoreTypeVo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles clicks for the filter tabs, the sort rows, the cover view and the location icon in one
 * onClick switch keyed by view id.
 */
public class StoreFragment extends LoadingFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView locationView;
    private ImageView locationIcon;
    private RelativeLayout sortLayout;
    private LinearLayout typeLayout;
    private LinearLayout ascDescLayout;
    private TableRow areaRow;
    private TextView areaText;
    private TableRow typeRow;
    private TextView typeText;
    private TableRow ascDescRow;
    private TableRow rankRow;
    private TableRow ordersRow;
    private TableRow levelRow;
    private TextView sortText;
    private ListView areaListView;
    private ImageView areaArrow;
    private ListView typeListView;
    private ImageView typeArrow;
    private ImageView ascDescArrow;
    /**
     * Shown behind an open filter panel; a click on it closes every panel through resetSortMenus.
     */
    private View coverView;

    /**
     * Kept as strings with "0" as the default when no location is saved, and sent unchanged as
     * userLongitude and userLatitude with every store request.
     */
    private String longitude;
    private String latitude;
    /**
     * Joined into the region lookup query; loadLocation replaces a stored failure marker in each
     * of these with a fixed default place name.
     */
    private String province;
    private String city;
    private String district;
    /**
     * provinceId and districtId are filled only from the region lookup reply; cityId comes from
     * preferences, or from that reply when preferences hold none.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String areaId;
    /**
     * Text of the area tab; set back to the city name when the first area entry is picked or the
     * location is reloaded.
     */
    private String areaName;
    private String typeName;

    private PullToRefreshSwipeMenuListView storeListView;
    private SharedPreferences prefs;

    private String appToken;
    /**
     * Identifies the location picker's result in onActivityResult.
     */
    private int requestCode = 0x01;

    private AreaIdVo areaIdResult;
    /**
     * Reused for every store request; each key is overwritten before sending, so no filter from an
     * earlier request can linger.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private BaseListAdapter<StoreListDtlVo> storeAdapter;
    private BaseListAdapter<AddressDataVo> areaAdapter;
    private BaseListAdapter<StoreTypeDataVo> typeAdapter;
    private StoreListVo storeListResult;
    private StoreTypeVo storeTypeResult;
    private AddressListVo addressListResult;
    /**
     * Region id of the chosen district; empty asks the server for the whole city.
     */
    private String areaIdValue = "";
    /**
     * Empty until a sort row is picked, then one of "Rank desc", "OrderCount desc" or "Level
     * desc".
     */
    private String orderBy = "";
    /**
     * Class id of the chosen store type; empty means no type filter, matching the first "all"
     * entry of the type list.
     */
    private String serviceValue = "";
    private Map<String, String> regionParams = new HashMap<String, String>();
    /**
     * Next page to ask for: set to 1 by callers that restart the list, and advanced by the store
     * callback only when a page returns rows.
     */
    private int pageNo = 1;

    /**
     * Page number of the store request in flight, read by the callback to choose between replacing
     * and appending rows.
     */
    private int requestPage;

    // true while a store request is in flight; a page-1 request made meanwhile waits in reloadPending
    private boolean storesLoading;
    private boolean reloadPending;

    /**
     * Two decimals for both distance and rank, so a distance of "1.5" shows as "1.50km" and a rank
     * of "4" as "4.00".
     */
    DecimalFormat distanceFormat = new DecimalFormat("#0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requests go out before the views are bound, so their replies arrive after initViews has
        // set up the adapters the callback fills.
        rootView = inflater.inflate(R.layout.fragment_store, container, false);
        prefs = getActivity().getSharedPreferences("Locations", getActivity().MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");
        // Without a city id the stores cannot be filtered, so the region lookup runs first and
        // handler message 123 sends the district and store requests later.
        loadLocation();
        if (StringUtils.isNotEmpty(cityId)) {
            requestDistricts();
            requestStores(pageNo = 1, true);
        } else {
            requestRegionId();
        }
        // Store types do not depend on the location, so they are requested on both paths.
        requestServiceValues();

        initViews(rootView);

        return rootView;
    }

    private void loadLocation() {
        // Missing keys fall back to "0" for names and coordinates, but to an empty cityId, which
        // is what makes callers run the region lookup.
        longitude = prefs.getString("lon", "0");
        latitude = prefs.getString("lat", "0");
        province = prefs.getString("province", "0");
        city = prefs.getString("city", "0");
        // Copied before the failure-marker check below, so the area label gets the raw stored city
        // while city itself may be replaced.
        areaName = city;
        cityId = prefs.getString("cityid", "");
        district = prefs.getString("district", "0");
        if ("定位失败".equals(province)) {
            province = "浙江省";
        }
        if ("定位失败".equals(city)) {
            city = "宁波市";
        }
        if ("定位失败".equals(district)) {
            district = "鄞州区";
        }
    }

    /**
     * Adapters must exist before initListViews attaches them, so initAdapters runs just before it.
     */
    private void initViews(View v) {
        initTitleBar(v);

        coverView = v.findViewById(R.id.view_store_home_cover);
        coverView.setOnClickListener(this);

        initSortArrows(v);

        initSortLabels(v);

        initTableRows(v);

        initLayouts(v);

        initAdapters();

        initListViews(v);
    }

    private void initSortArrows(View v) {
        areaArrow = (ImageView) v.findViewById(R.id.iv_store_sort_area);
        typeArrow = (ImageView) v.findViewById(R.id.iv_store_sort_type);
        ascDescArrow = (ImageView) v.findViewById(R.id.iv_store_sort_ascdesc);
    }


    private void initTitleBar(View v) {
        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(R.string.service_store);
        locationView = (TextView) v.findViewById(R.id.tv_location);
        // Uses the raw "city" preference rather than the field, so a stored failure marker is
        // shown as is.
        locationView.setText(prefs.getString("city", ""));
        locationIcon = (ImageView) v.findViewById(R.id.iv_location);
        locationIcon.setOnClickListener(this);
    }

    private void initSortLabels(View v) {
        areaText = (TextView) v.findViewById(R.id.tv_store_sort_area);
        areaText.setText(areaName);
        typeText = (TextView) v.findViewById(R.id.tv_store_sort_type);
        sortText = (TextView) v.findViewById(R.id.tv_store_sort_ascdesc);
    }

    private void initTableRows(View v) {
        areaRow = (TableRow) v.findViewById(R.id.tbr_store_area);
        areaRow.setOnClickListener(this);
        typeRow = (TableRow) v.findViewById(R.id.tbr_store_type);
        typeRow.setOnClickListener(this);
        ascDescRow = (TableRow) v.findViewById(R.id.tbr_store_ascdesc);
        ascDescRow.setOnClickListener(this);
        ordersRow = (TableRow) v.findViewById(R.id.tbr_store_orders);
        ordersRow.setOnClickListener(this);
        rankRow = (TableRow) v.findViewById(R.id.tbr_store_rank);
        rankRow.setOnClickListener(this);
        levelRow = (TableRow) v.findViewById(R.id.tbr_store_level);
        levelRow.setOnClickListener(this);
    }

    private void initLayouts(View v) {
        sortLayout = (RelativeLayout) v.findViewById(R.id.layout_store_select_sort);
        typeLayout = (LinearLayout) v.findViewById(R.id.layout_store_select_type);
        ascDescLayout = (LinearLayout) v.findViewById(R.id.layout_store_select_ascdesc);
    }

    private void initAdapters() {
        // Rows are drawn from StoreListDtlVo; optional fields such as distance and rank are only
        // written when the server sent a non-empty value.
        storeAdapter = new BaseListAdapter<StoreListDtlVo>(getActivity(), R.layout.item_store_list) {
            @Override
            public void convert(int position, ViewHolder holder, StoreListDtlVo obj) {
                // The placeholder image is set first and then replaced by the image loaded from
                // the URL, keyed by the store id.
                holder.setImageResource(R.id.iv_store_img, R.mipmap.icon_default);
                holder.setImageUrl(R.id.iv_store_img, obj.getImgUrl(), obj.getId());
                holder.setText(R.id.tv_store_name, obj.getName());
                holder.setText(R.id.tv_store_address, obj.getAddress());
                if (StringUtils.isNotEmpty(obj.getDistance())) {
                    // The distance string is parsed as a float and formatted with two decimals,
                    // e.g. "2.345" gives "2.35km"; text that is not a number would throw here.
                    holder.setText(R.id.tv_store_distance, distanceFormat.format(Float.valueOf(obj.getDistance())) + "km");
                }
                holder.setText(R.id.tv_store_stype, obj.getLeixingName());
                holder.setText(R.id.tv_store_order_count, obj.getOrderCount() + " 单");
                if (StringUtils.isNotEmpty(obj.getRank())) {
                    holder.setText(R.id.tv_store_commont, distanceFormat.format(Float.valueOf(obj.getRank())));
                }

                // Store type codes pick the label colour; "32" and any unknown code both get
                // orange.
                if ("31".equals(obj.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_blue_corners);
                } else if ("34".equals(obj.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_green_corners);
                } else if ("33".equals(obj.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_purple_corners);
                } else if ("32".equals(obj.getLeixing())) {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_orange_corners);
                } else {
                    holder.setBackgroundResource(R.id.tv_store_stype, R.drawable.bg_orange_corners);
                }

                // Levels "1" to "5" choose a level icon; any other value leaves the icon
                // unchanged.
                if ("1".equals(obj.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level1);
                } else if ("2".equals(obj.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level2);
                } else if ("3".equals(obj.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level3);
                } else if ("4".equals(obj.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level4);
                } else if ("5".equals(obj.getLevel())) {
                    holder.setImageResource(R.id.iv_store_level, R.mipmap.icon_store_level5);
                }
            }
        };


        // Lists district names from the district reply, whose first entry is rewritten as the
        // whole city.
        areaAdapter = new BaseListAdapter<AddressDataVo>(getActivity(), R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, AddressDataVo obj) {
                holder.setText(R.id.tv_name, obj.getRegionName());
            }
        };

        // Lists store type names from the type reply, whose first entry is rewritten as "全部".
        typeAdapter = new BaseListAdapter<StoreTypeDataVo>(getActivity(), R.layout.item_singleline_textview) {
            @Override
            public void convert(int position, ViewHolder holder, StoreTypeDataVo obj) {
                holder.setText(R.id.tv_name, obj.getClassName());
            }
        };
    }

    private void initListViews(View v) {
        storeListView = (PullToRefreshSwipeMenuListView) v.findViewById(R.id.lv_store_list);
        storeListView.setAdapter(storeAdapter);
        // BOTH allows pull-down to restart from page 1 and pull-up to load the next page.
        storeListView.setMode(PullToRefreshBase.Mode.BOTH);
        storeListView.setShowBackTop(true);
        storeListView.setOnItemClickListener(itemClickListener);
        storeListView.setOnRefreshListener(refreshListener);
        storeListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // May fire while a page is still loading; requestStores then drops the call, and
                // the page is asked for again on the next scroll.
                requestStores(pageNo, false);
            }
        });

        areaListView = (ListView) v.findViewById(R.id.lv_store_select_area);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the whole-city entry the district callback puts first, so the area
                // filter is cleared instead of using that entry's region id.
                if (position == 0) {
                    areaIdValue = "";
                    areaName = city;
                } else {
                    areaIdValue = ((AddressDataVo) areaAdapter.getItem(position)).getRegionId();
                    areaName = ((AddressDataVo) areaAdapter.getItem(position)).getRegionName();
                }
                areaText.setText(areaName);
                // Rows are cleared before the page-1 request so results for the old filter are not
                // shown under the new one.
                storeAdapter.setData(null);
                requestStores(pageNo = 1, false);
                sortLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
            }
        });

        typeListView = (ListView) v.findViewById(R.id.lv_store_select_type);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "全部" entry the type callback puts first; it carries no class
                // id, so the type filter is cleared.
                if (position == 0) {
                    serviceValue = "";
                    typeText.setText("全部");
                } else {
                    serviceValue = ((StoreTypeDataVo) typeAdapter.getItem(position)).getClassId();
                    typeName = ((StoreTypeDataVo) typeAdapter.getItem(position)).getClassName();
                    typeText.setText(typeName);
                }
                storeAdapter.setData(null);
                requestStores(pageNo = 1, false);
                sortLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
            }
        });
    }

    /**
     * Runs the follow-up requests as a later message instead of inside the region lookup callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // region ids resolved: load districts and the first page of stores
                    case 123:
                        requestDistricts();
                        requestStores(pageNo = 1, true);
                        break;
                }
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {
            // Clears the rows and reloads districts and page 1 with the loading indicator shown.
            storeAdapter.setData(null);
            requestDistricts();
            requestStores(pageNo = 1, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {
            // Asks for pageNo, the page after the last one that returned rows.
            requestStores(pageNo, false);
        }
    };

    /**
     * Request number 1; the regionName query is the three place names joined by commas, e.g.
     * "A,B,C".
     */
    private void requestRegionId() {
        l httpRequest = q.a("http://app.server.example/appserver/home/regions", v.GET);
        regionParams.put("method", "getRegionId");
        regionParams.put("regionName", province + "," + city + "," + district);
        httpRequest.a(regionParams);

        HttpManager.getInstance().request(getActivity(), 1, httpRequest, storeCallback, false, false);
    }

    private void requestDistricts() {
        // Request number 2; cityId is appended to the URL, so it must be set before this call.
        l httpRequest = q.a("http://app.server.example/appserver/home/districts?parentRegionId=" + cityId, v.GET);

        HttpManager.getInstance().request(getActivity(), 2, httpRequest, storeCallback, false, false);
    }

    private void requestServiceValues() {
        // Request number 3; the reply fills the type menu.
        l httpRequest = q.a("http://app.server.example/appserver/outlets/serviceValues", v.GET);

        HttpManager.getInstance().request(getActivity(), 3, httpRequest, storeCallback, false, false);
    }

    /**
     * The parameter shadows the pageNo field; callers that restart the list set the field
     * themselves with pageNo = 1, even when the call is deferred.
     */
    private void requestStores(int pageNo, boolean showLoading) {
        // While a request is in flight, a page-1 call is remembered and sent once the current
        // reply comes back, and any other page is dropped. For example, if onCreateView has sent
        // page 1 and onStart asks for page 1 again, the first reply is discarded and page 1 is
        // fetched once more with the current filters.
        if (storesLoading) {
            if (pageNo == 1) {
                reloadPending = true;
            }
            return;
        }
        l httpRequest = q.a("http://app.server.example/appserver/outlets", v.GET);
        queryParams.put("city", cityId);
        queryParams.put("area", areaIdValue);
        queryParams.put("userLongitude", longitude);
        queryParams.put("userLatitude", latitude);
        queryParams.put("serviceValue", serviceValue);
        queryParams.put("orders", orderBy);
        queryParams.put("page", String.valueOf(pageNo));
        queryParams.put("pageSize", "20");
        httpRequest.a(queryParams);
        // Recorded before sending so the callback knows which page it is handling; 20 rows per
        // page.
        this.requestPage = pageNo;
        storesLoading = true;

        HttpManager.getInstance().request(getActivity(), 0, httpRequest, storeCallback, false, showLoading);
    }

    /**
     * Marks the store request as finished. Returns true when a page-1 reload was waiting, in which
     * case it is sent now and the finished response is outdated.
     */
    private boolean finishStoreRequest() {
        // The flag is cleared before the pending reload is sent, otherwise requestStores would
        // defer that reload again.
        storesLoading = false;
        if (reloadPending) {
            reloadPending = false;
            requestStores(1, false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each filter tab first closes every panel, then opens its own panel with a down arrow and
        // the main colour.
        switch (v.getId()) {
            case R.id.tbr_store_area:
                resetSortMenus();
                areaArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                areaListView.setVisibility(View.VISIBLE);
                areaText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tbr_store_type:
                resetSortMenus();
                typeArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);
                typeText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tbr_store_ascdesc:
                resetSortMenus();
                ascDescArrow.setImageResource(R.mipmap.icon_arrow_down);
                sortLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                ascDescLayout.setVisibility(View.VISIBLE);
                sortText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            // A click on the cover closes whatever panel is open without changing any filter.
            case R.id.view_store_home_cover:
                sortLayout.setVisibility(View.GONE);
                areaListView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
                break;
            case R.id.tbr_store_rank:
                // Each sort row sets the order, relabels the sort tab, clears the rows and reloads
                // page 1, then closes the panels.
                orderBy = "Rank desc";
                sortText.setText("评价最高");
                storeAdapter.setData(null);
                requestStores(pageNo = 1, false);
                sortLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
                break;
            case R.id.tbr_store_orders:
                orderBy = "OrderCount desc";
                sortText.setText("订单最多");
                storeAdapter.setData(null);
                requestStores(pageNo = 1, false);
                sortLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
                break;
            case R.id.tbr_store_level:
                orderBy = "Level desc";
                sortText.setText("门店等级");
                storeAdapter.setData(null);
                requestStores(pageNo = 1, false);
                sortLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                resetSortMenus();
                break;
            case R.id.iv_location:
                // The picker's result comes back to onActivityResult with this request code.
                navigateForResultCode(SelectLocationActivity.class, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all three tabs back to closed: right arrow, hidden panel and gray text; the area panel
     * is the list view itself.
     */
    private void resetSortMenus() {
        areaArrow.setImageResource(R.mipmap.icon_arrow_right);
        areaListView.setVisibility(View.GONE);
        areaText.setTextColor(getResources().getColor(R.color.gray_text));
        typeArrow.setImageResource(R.mipmap.icon_arrow_right);
        typeLayout.setVisibility(View.GONE);
        typeText.setTextColor(getResources().getColor(R.color.gray_text));
        ascDescArrow.setImageResource(R.mipmap.icon_arrow_right);
        ascDescLayout.setVisibility(View.GONE);
        sortText.setTextColor(getResources().getColor(R.color.gray_text));
    }

    /**
     * One callback for all four request numbers; each reply is parsed with Gson into the value
     * type of its request, and a status of "0" is the only one treated as success.
     */
    private HttpCallback<String> storeCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int reqNo, o<String> response) {
            String content = response.f();
            Gson gson = new Gson();
            switch (reqNo) {
                case 0:
                    // Called first so the in-flight flag is cleared on every outcome; when a
                    // page-1 reload was waiting, this reply belongs to an older request and is
                    // thrown away.
                    if (finishStoreRequest()) {
                        storeListView.onRefreshComplete();
                        break;
                    }
                    try {
                        storeListResult = gson.fromJson(content, StoreListVo.class);
                        if ("0".equals(storeListResult.getStatus())) {
                            if (storeListResult.getData() != null && storeListResult.getData().size() > 0) {
                                // Page 1 replaces the rows and any later page appends them. pageNo
                                // is only advanced when rows came back, so it always names the
                                // next page to ask for. For example, after pages 1 and 2 have
                                // loaded, pageNo is 3, also when page 1 came back twice
                                // (onCreateView and onStart both ask for it).
                                if (requestPage == 1) {
                                    storeAdapter.setData(storeListResult.getData());
                                } else {
                                    storeAdapter.addData(storeListResult.getData());
                                }
                                pageNo = requestPage + 1;
                            } else {
                                // An empty page 1 clears the list and shows a toast; an empty
                                // later page changes nothing, so pageNo stays and the same page is
                                // asked for on the next scroll.
                                if (requestPage == 1) {
                                    storeAdapter.setData(null);
                                    ToastUtils.showShort(R.string.no_data);
                                }
                            }
                        } else {
                            ToastUtils.showShort("获取门店数据信息失败," + storeListResult.getStatus() + ":" + storeListResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店数据信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

                    // Ends the pull indicator after a success, an error status or a parse error
                    // alike.
                    storeListView.onRefreshComplete();
                    break;
                case 1:
                    try {
                        areaIdResult = gson.fromJson(content, AreaIdVo.class);
                        if ("0".equals(areaIdResult.getStatus())) {
                            // The reply's data list is read by position as province, city and
                            // district ids, so it must hold at least three entries.
                            provinceId = (String) areaIdResult.getData().get(0);
                            cityId = (String) areaIdResult.getData().get(1);
                            districtId = (String) areaIdResult.getData().get(2);
                            // cityId is now set, so the district and store requests sent from the
                            // handler can use it.
                            handler.sendEmptyMessage(123);
                        } else {
                            ToastUtils.showShort("获取地区信息失败," + areaIdResult.getStatus() + ":" + areaIdResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取地区信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case 2:
                    try {
                        addressListResult = gson.fromJson(content, AddressListVo.class);
                        if ("0".equals(addressListResult.getStatus())) {
                            if (addressListResult.getData() != null && addressListResult.getData().size() > 0) {
                                List<AddressDataVo> addrList = addressListResult.getData();
                                // the first entry stands for the whole city
                                AddressDataVo all = new AddressDataVo();
                                all.setRegionId(cityId);
                                all.setRegionName(city);
                                // Overwrites the server's first entry rather than inserting, so
                                // the list length is unchanged and the area click handler treats
                                // position 0 as the whole city.
                                addrList.set(0, all);
                                areaAdapter.setData(addrList);
                            }
                        } else {
                            ToastUtils.showShort("获取区域信息失败," + addressListResult.getStatus() + ":" + addressListResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取区域信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case 3:
                    try {
                        storeTypeResult = gson.fromJson(content, StoreTypeVo.class);
                        if ("0".equals(storeTypeResult.getStatus())) {
                            if (storeTypeResult.getData() != null && storeTypeResult.getData().size() > 0) {
                                List<StoreTypeDataVo> typeList = storeTypeResult.getData();
                                StoreTypeDataVo all = new StoreTypeDataVo();
                                all.setClassName("全部");
                                // The first type entry is replaced by an "all" entry with no class
                                // id, which the type click handler reads as clearing the filter.
                                typeList.set(0, all);
                                typeAdapter.setData(typeList);
                            }
                        } else {
                            ToastUtils.showShort("获取门店类型信息失败," + storeTypeResult.getStatus() + ":" + storeTypeResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取门店类型信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int reqNo, o<String> response) {
            // Only a failed store request frees the in-flight flag, and a waiting page-1 reload is
            // still sent from here; other failures just show the toast.
            if (reqNo == 0) {
                finishStoreRequest();
                storeListView.onRefreshComplete();
            }
            ToastUtils.showShort("网络请求失败,请稍后重试");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for the location picker's OK result; the area filter is cleared and both menus
        // emptied until their new replies arrive, while the chosen type and sort order are kept.
        if (requestCode == this.requestCode && getActivity().RESULT_OK == resultCode) {
            areaAdapter.setData(null);
            typeAdapter.setData(null);
            areaIdValue = "";
            loadLocation();
            locationView.setText(prefs.getString("city", ""));
            areaText.setText(prefs.getString("city", ""));
            // Same path as onCreateView: districts and page 1 at once with a stored city id,
            // otherwise the region lookup first.
            if (StringUtils.isNotEmpty(cityId)) {
                requestDistricts();
                requestStores(pageNo = 1, true);
            } else {
                requestRegionId();
            }

            requestServiceValues();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // Passes the store id and its distance string unchanged to the detail screen, the
            // distance under the key "location".
            bundle.putString("id", ((StoreListDtlVo) storeAdapter.getItem(position)).getId());
            bundle.putString("location", ((StoreListDtlVo) storeAdapter.getItem(position)).getDistance());
            navigateToWithBundle(StoreFragmentDtlActivity.class, bundle);
        }
    };

    @Override
    public void onStart() {
        // Reloads location and data each time the fragment starts, so a page-1 request may overlap
        // the one from onCreateView; the storesLoading guard turns that into a single reload.
        loadLocation();
        locationView.setText(prefs.getString("city", ""));
        areaText.setText(prefs.getString("city", ""));
        if (StringUtils.isNotEmpty(cityId)) {
            requestDistricts();
            requestStores(pageNo = 1, true);
        } else {
            requestRegionId();
        }

        requestServiceValues();
        super.onStart();
    }
}
