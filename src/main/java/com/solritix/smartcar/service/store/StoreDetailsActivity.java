/*
 * Shows one service outlet's details. On creation it reads the intent extras and the saved login
 * token, binds the views, and fetches the outlet record over HTTP, plus its maintenance package
 * list when the service type is "fourS"; it also starts a location client. A single callback,
 * dataCallback, dispatches on the request code to fill either the package list or the header,
 * rating, opening hours and payment rows, and keeps the parsed record and its coordinates for
 * later clicks. The location listener saves the current latitude and longitude into the
 * "Locations" preferences, and the navigation click reads them back as the route start, with the
 * outlet coordinates as the end. Ordering a package or the fixed service row builds a one-item
 * cart and opens the order confirmation screen, or asks the user to log in when no token is saved.
 */
package com.solritix.smartcar.service.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.solritix.smartcar.vo.service.store.fours.FourSDataVo;
import com.solritix.smartcar.vo.service.store.fours.FourSListVo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 门店详情页面
 */
public class StoreDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared "Locations" preferences hold the "App-Token" read by this screen and the
	 * "navlat"/"navlon" pair that LocationReceiver writes and the navigation click reads.
	 */
	private SharedPreferences locationPrefs;
	private SharedPreferences.Editor locationPrefsEditor;

	/**
	 * Copied from the intent extras in onCreate; appToken comes from preferences instead and is
	 * reloaded in onRestart, and an empty token means ordering asks for login.
	 */
	private String appToken, storeId, parentType, serviceType, className,
			price, classId;

	/**
	 * Extra "location", parsed as a float and shown with two decimals plus "km", so "3.456"
	 * displays "3.46km".
	 */
	private String distance;

	// 保存传递过来的activity
	public static List<Activity> activityStack = new LinkedList<Activity>();
	/**
	 * Key under which the route start node is put into the guide screen's extras.
	 */
	public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";

	/**
	 * Request codes handed to HttpManager and switched on in dataCallback; they must stay distinct
	 * so each reply reaches its own branch.
	 */
	private static final int REQUEST_STORE_DETAIL = 0;

	private static final int REQUEST_SERVICE_LIST = 2;

	private BaseListAdapter<FourSDataVo> serviceAdapter;
	private ListViewForScrollView serviceListView;

	private TableRow alipayRow, wechatRow, bankRow, cashRow;

	private TextView nameView, addressView, typeView, scoreDetailView,
			commentCountView, orderCountView, scoreView, timeView;

	/**
	 * At least one integer digit and exactly two decimals, so 4.5 becomes "4.50" and 0.3 becomes
	 * "0.30".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	private ImageView storeImage, levelImage;

	private RatingBar ratingBar;

	private StoreDtlListVo storeDetail;
	/**
	 * Reused by both order paths; each click replaces its data with a fresh one-item list before
	 * it goes into the bundle.
	 */
	private CartGoodListVo cartGoods = new CartGoodListVo();

	/**
	 * Outlet coordinates from the detail reply; they stay 0 until a reply carries non-empty
	 * values, and they fill the same argument slots as the saved longitude and latitude when the
	 * end node is built.
	 */
	private double positionX = 0, positionY = 0;

	/**
	 * Created in startLocation; onDestroy checks it for null before unregistering the listener and
	 * stopping it.
	 */
	private LocationClient locationClient = null;
	private LocationReceiver locationReceiver = new LocationReceiver();

	private static final String APP_DIR_NAME = "SmartCar";
	/**
	 * Set by prepareSdkDir and passed to the navigation engine init as its storage root.
	 */
	private String storagePath = null;

	/**
	 * Written by the auth callback on the SDK's thread, then logged on the UI thread.
	 */
	String authMessage = null;

	private View coverView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this screen in the static list that NaviRoutePlanListener scans; onDestroy
		// removes it.
		activityStack.add(this);

		setContentView(R.layout.activity_store_details);

		locationPrefs = getSharedPreferences("Locations", MODE_PRIVATE);
		locationPrefsEditor = locationPrefs.edit();

		// An empty default stands for "not logged in" in every token check below.
		appToken = locationPrefs.getString("App-Token", "");
		storeId = getIntent().getStringExtra("id");
		distance = getIntent().getStringExtra("location");
		parentType = getIntent().getStringExtra("myparent");
		serviceType = getIntent().getStringExtra("stype");
		className = getIntent().getStringExtra("classname");
		price = getIntent().getStringExtra("price");
		classId = getIntent().getStringExtra("classid");

		// Turns on the navigation SDK's log output.
		BNOuterLogUtil.setLogSwitcher(true);

		// initViews reads the extras assigned above, so those fields must be set first.
		initViews();

		// The navigation engine is initialised only when a directory on mounted external storage
		// can be prepared.
		if (prepareSdkDir()) {
			initNavi();
		}
	}

	/**
	 * The order matters: initServiceList runs before initPayViews, because initPayViews calls
	 * setVisibility on serviceListView, and that field is assigned only in initServiceList.
	 */
	private void initViews() {
		showBackButton();
		setTitle(R.string.store_detail);

		coverView = findViewById(R.id.view_store_dtl_cover);

		initImageViews();
		initTextViews();
		initRatingBar();

		// Only the "fourS" service type gets the package list and its request.
		if ("fourS".equals(serviceType)) {
			initServiceList();
		}

		initPayViews();

		bindClickListeners();

		requestStoreDetail();
		startLocation();
	}

	/**
	 * Builds the adapter, binds the list and its click handler, and then fires the list request;
	 * the list stays empty until dataCallback fills it. onRestart calls this again, which builds a
	 * new adapter and listener.
	 */
	private void initServiceList() {

		serviceAdapter = new BaseListAdapter<FourSDataVo>(this,
				R.layout.item_store_service_list) {

			@Override
			public void convert(int position, ViewHolder holder, FourSDataVo t) {
				holder.setText(R.id.tv_store_service_name, t.getTitle());
				holder.setText(R.id.tv_store_service_desc, t.getDescription());
				holder.setText(R.id.tv_store_service_price, t.getSellPrice());
				TextView orginalPriceView = (TextView) holder.getConvertView()
						.findViewById(R.id.tv_store_service_market_price);
				// Draws the market price struck through, next to the sell price.
				orginalPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				orginalPriceView.setText(t.getMarketPrice());
			}
		};

		serviceListView = (ListViewForScrollView) findViewById(R.id.lv_store_details_service);
		serviceListView.setAdapter(serviceAdapter);
		// Keeps the embedded list from taking focus inside its scrolling parent.
		serviceListView.setFocusable(false);

		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Bundle bundle = new Bundle();

				// With a token, the clicked package becomes the order; without one, a confirm
				// dialog offers the login screen.
				if (StringUtils.isNotEmpty(appToken)) {

					List<CartGoodDtlVo> data = new ArrayList<CartGoodDtlVo>();
					CartGoodDtlVo cartGood = new CartGoodDtlVo();
					cartGood.setSelected(true);
					// The cart line takes the clicked package's id, title and sell price, with
					// quantity "1", and is marked selected.
					cartGood.setProductId(serviceAdapter.getItem(position)
							.getId());
					cartGood.setProductName(serviceAdapter.getItem(position)
							.getTitle());
					cartGood.setSellPrice(serviceAdapter.getItem(position)
							.getSellPrice());
					cartGood.setQuantity("1");

					data.add(cartGood);

					cartGoods.setData(data);

					// The cart, service type and outlet id go to OrderConfirmActivity under
					// "classvo", "stype" and "id".
					bundle.putSerializable("classvo", cartGoods);

					bundle.putString("stype", serviceType);
					bundle.putString("id", storeId);

					navigateToWithBundle(OrderConfirmActivity.class, bundle);
				} else {
					DialogUtils.showConfirmDialog(StoreDetailsActivity.this,
							R.string.notice, R.string.please_login_first,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									navigateTo(LoginActivity.class);
								}
							});
				}
			}
		});

		requestServiceList();
	}

	private void requestServiceList() {
		// The package list path is the outlet path plus "/4sBaoyang".
		String url = "http://app.example/appserver/outlets/" + storeId
				+ "/4sBaoyang";

		// The GET request is tagged with REQUEST_SERVICE_LIST so that dataCallback sends the reply
		// to the list branch.
		l request = q.a(url, v.GET);
		HttpManager.getInstance().request(this, REQUEST_SERVICE_LIST, request,
				dataCallback, false, true);
	}

	/**
	 * These three ids route to onClick; the phone icon and the post-order text get their listeners
	 * in initImageViews and initTextViews.
	 */
	private void bindClickListeners() {
		setViewClickListener(R.id.ll_store_dtl_nav, this);
		setViewClickListener(R.id.tbr_store_dtl_comment, this);
		setViewClickListener(R.id.tbr_back, this);
	}

	private void initPayViews() {

		alipayRow = (TableRow) findViewById(R.id.tbr_store_dtl_alipay);
		wechatRow = (TableRow) findViewById(R.id.tbr_store_dtl_wechat);
		bankRow = (TableRow) findViewById(R.id.tbr_store_dtl_bank);
		cashRow = (TableRow) findViewById(R.id.tbr_store_dtl_cash);

		TableRow tbrPost = (TableRow) findViewById(R.id.tbr_quick_service_order);

		// Visibility changes only for the QuickService parent: "fourS" shows the package list, any
		// other type shows the fixed order row, and in every other case both keep their layout
		// visibility.
		if ("QuickService".equals(parentType)) {
			if ("fourS".equals(serviceType)) {
				serviceListView.setVisibility(View.VISIBLE);
			} else {
				tbrPost.setVisibility(View.VISIBLE);
			}
		}

	}

	private void initRatingBar() {
		ratingBar = (RatingBar) findViewById(R.id.rtb_store_dtl_commont);
	}

	private void initImageViews() {
		storeImage = (ImageView) findViewById(R.id.iv_store_dtl_img);
		storeImage.setImageResource(R.mipmap.icon_default);
		levelImage = (ImageView) findViewById(R.id.iv_store_dtl_level);

		ImageView phone = (ImageView) findViewById(R.id.iv_store_ddtl_phone);
		phone.setOnClickListener(this);
	}

	private void initTextViews() {
		nameView = (TextView) findViewById(R.id.tv_store_dtl_name);
		addressView = (TextView) findViewById(R.id.tv_store_dtl_address);
		TextView distanceView = (TextView) findViewById(R.id.tv_store_dtl_distance);
		// Float.valueOf parses the distance extra before it is formatted.
		distanceView.setText(decimalFormat.format(Float.valueOf(distance))
				+ "km");
		typeView = (TextView) findViewById(R.id.tv_store_dtl_stype);
		scoreView = (TextView) findViewById(R.id.tv_store_dtl_comment);
		orderCountView = (TextView) findViewById(R.id.tv_store_dtl_order_count);
		timeView = (TextView) findViewById(R.id.tv_store_dtl_time);
		scoreDetailView = (TextView) findViewById(R.id.tv_store_dtl_comment_dtl);
		commentCountView = (TextView) findViewById(R.id.tv_store_dtl_comment_amount);

		TextView serviceNameView = (TextView) findViewById(R.id.tv_store_details_service_name);
		TextView servicePriceView = (TextView) findViewById(R.id.tv_store_details_service_price);

		// Car wash and detailing types show the chosen class name and price passed in the extras.
		if ("xiche".equals(serviceType) || "meirong".equals(serviceType)) {
			serviceNameView.setText(className);
			servicePriceView.setText(price);
		}

		((TextView) findViewById(R.id.tv_store_details_post_order))
				.setOnClickListener(this);
	}

	/**
	 * Shared by both requests; onFailed is empty, so a failed request leaves the views as they
	 * were.
	 */
	private HttpCallback<String> dataCallback = new HttpCallback<String>() {

		@Override
		public void onFailed(int requestCode, o<String> response) {
		}

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String json = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_SERVICE_LIST:
				// The adapter is cleared before parsing, so an empty or failed reply shows no rows
				// rather than stale ones.
				serviceAdapter.setData(null);

				try {
					FourSListVo serviceList = gson.fromJson(json,
							FourSListVo.class);

					// Status "0" means success; any other status is shown in the toast.
					if ("0".equals(serviceList.getStatus())) {
						if (serviceList.getData() != null
								&& serviceList.getData().size() > 0) {
							serviceAdapter.setData(serviceList.getData());
						} else {
							ToastUtils.showToast("暂无门店服务信息");
						}
					} else {
						ToastUtils.showToast("获取门店服务信息失败,"
								+ serviceList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,获取门店服务信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;

			case REQUEST_STORE_DETAIL:
				try {
					storeDetail = gson.fromJson(json, StoreDtlListVo.class);

					if ("0".equals(storeDetail.getStatus())) {
						if (storeDetail.getData() != null) {

							// An empty coordinate string keeps the previous value, which is 0
							// before the first reply.
							if (StringUtils.isNotEmpty(storeDetail.getData()
									.getPositionX())) {
								positionX = Double.parseDouble(storeDetail
										.getData().getPositionX());
							}
							if (StringUtils.isNotEmpty(storeDetail.getData()
									.getPositionY())) {
								positionY = Double.parseDouble(storeDetail
										.getData().getPositionY());
							}

							nameView.setText(storeDetail.getData().getName());
							addressView.setText(storeDetail.getData()
									.getAddress());
							ImageLoadUtils.loadImageOrLocal(storeImage,
									storeDetail.getData().getImgUrl());

							typeView.setText(storeDetail.getData()
									.getLeixingName());

							// Each known type code picks a badge colour; any unlisted code gets
							// the same orange as "32".
							if ("31".equals(storeDetail.getData().getLeixing())) {
								typeView.setBackgroundResource(R.drawable.bg_blue_corners);
							} else if ("34".equals(storeDetail.getData()
									.getLeixing())) {
								typeView.setBackgroundResource(R.drawable.bg_green_corners);
							} else if ("33".equals(storeDetail.getData()
									.getLeixing())) {
								typeView.setBackgroundResource(R.drawable.bg_purple_corners);
							} else if ("32".equals(storeDetail.getData()
									.getLeixing())) {
								typeView.setBackgroundResource(R.drawable.bg_orange_corners);
							} else {
								typeView.setBackgroundResource(R.drawable.bg_orange_corners);
							}

							// Levels "1" to "5" pick a badge image; any other value leaves the
							// image as it was.
							if ("1".equals(storeDetail.getData().getLevel())) {
								levelImage
										.setImageResource(R.mipmap.icon_store_level1);
							} else if ("2".equals(storeDetail.getData()
									.getLevel())) {
								levelImage
										.setImageResource(R.mipmap.icon_store_level2);
							} else if ("3".equals(storeDetail.getData()
									.getLevel())) {
								levelImage
										.setImageResource(R.mipmap.icon_store_level3);
							} else if ("4".equals(storeDetail.getData()
									.getLevel())) {
								levelImage
										.setImageResource(R.mipmap.icon_store_level4);
							} else if ("5".equals(storeDetail.getData()
									.getLevel())) {
								levelImage
										.setImageResource(R.mipmap.icon_store_level5);
							}

							if (StringUtils.isNotEmpty(storeDetail.getData()
									.getRank())) {
								// The rank is formatted into both score views, so "4.5" shows as
								// "4.50".
								scoreView.setText(decimalFormat.format(Float
										.valueOf(storeDetail.getData()
												.getRank())));
								scoreDetailView.setText(decimalFormat
										.format(Float.valueOf(storeDetail
												.getData().getRank())));
							}

							if (StringUtils.isNotEmpty(storeDetail.getData()
									.getCommentCount())) {
								commentCountView.setText(storeDetail.getData()
										.getCommentCount()
										+ " 人评论");
							}

							orderCountView.setText(storeDetail.getData()
									.getOrderCount()
									+ " 单");

							String openTime = storeDetail.getData()
									.getOpenTime();
							if (StringUtils.isNotEmpty(openTime)) {
								// Keeps characters 10 to 15: for a ten-character date, a space and
								// HH:mm:ss, this yields " 08:30" with its leading space. Empty or
								// null times are left as they are.
								openTime = openTime.substring(10, 16);
							}

							String closeTime = storeDetail.getData()
									.getCloseTime();
							if (StringUtils.isNotEmpty(closeTime)) {
								closeTime = closeTime.substring(10, 16);
							}

							timeView.setText(openTime + " - " + closeTime);

							if (StringUtils.isNotEmpty(storeDetail.getData()
									.getRank())) {
								// The rating bar uses the same rank string as the score text.
								ratingBar.setRating(Float.valueOf(storeDetail
										.getData().getRank()));
							}

							// Payment rows are only ever made visible here, never hidden, so a row
							// shown by an earlier reply stays shown.
							if (storeDetail.getData().isCashPay()) {
								cashRow.setVisibility(View.VISIBLE);
							}

							if (storeDetail.getData().isUnionPay()) {
								bankRow.setVisibility(View.VISIBLE);
							}

							if (storeDetail.getData().isWxPay()) {
								wechatRow.setVisibility(View.VISIBLE);
							}

							if (storeDetail.getData().isAliPay()) {
								alipayRow.setVisibility(View.VISIBLE);
							}
						}
					} else {
						ToastUtils.showToast("获取门店详情失败," + storeDetail.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,获取门店详情失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}
	};

	private void requestStoreDetail() {
		// The detail endpoint is the outlet path followed by storeId.
		String url = "http://app.example/appserver/outlets/" + storeId;

		l request = q.a(url, v.GET);
		HttpManager.getInstance().request(this, REQUEST_STORE_DETAIL, request,
				dataCallback, false, true);
	}

	/**
	 * The token is reloaded because the user may have logged in on the login screen offered above;
	 * the list and the details are then fetched again.
	 */
	@Override
	protected void onRestart() {

		locationPrefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = locationPrefs.getString("App-Token", "");

		if ("fourS".equals(serviceType)) {
			initServiceList();
		}

		requestStoreDetail();
		
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Leaves the static stack and stops location updates, so the listener no longer writes
		// preferences for a finished screen.
		activityStack.remove(this);
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationReceiver);
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One bundle per click, filled only by the order and comment cases.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.iv_store_ddtl_phone:
			// Dialing needs a loaded detail record with a non-empty phone number; otherwise a
			// toast appears.
			if (storeDetail != null && storeDetail.getData() != null
					&& StringUtils.isNotEmpty(storeDetail.getData().getTelphone())) {
				callStorePhone();
			} else {
				ToastUtils.showToast("暂无门店电话");
			}
			break;
			
		case R.id.ll_store_dtl_nav:
			// Navigation is ignored until the detail record has loaded.
			if (storeDetail == null || storeDetail.getData() == null) {
				break;
			}
			// The start point comes from the saved preferences, using "0" when no fix has been
			// stored yet; longitude comes first and latitude second, in BD09LL, matching the
			// "bd09ll" coordinate type requested in setLocationOptions.
			BNRoutePlanNode startNaviNode = new BNRoutePlanNode(Double
					.parseDouble(locationPrefs.getString("navlon", "0")),
					Double.parseDouble(locationPrefs.getString("navlat", "0")),
					null, null, BNRoutePlanNode.CoordinateType.BD09LL);
			BNRoutePlanNode endNaviNode = new BNRoutePlanNode(positionX,
					positionY, storeDetail.getData().getName(), null,
					BNRoutePlanNode.CoordinateType.BD09LL);

			if (startNaviNode != null && endNaviNode != null) {
				List<BNRoutePlanNode> routeList = new ArrayList<BNRoutePlanNode>();
				routeList.add(startNaviNode);
				routeList.add(endNaviNode);

				// Starts route planning; the listener keeps the start node so it can pass it to
				// the guide screen.
				BaiduNaviManager.getInstance().launchNavigator(this, routeList,
						1, true, new NaviRoutePlanListener(startNaviNode));
			}
			break;

		// The fixed-service order uses the class id, name and price from the extras instead of a
		// list item.
		case R.id.tv_store_details_post_order:
			if (StringUtils.isNotEmpty(appToken)) {

				List<CartGoodDtlVo> data = new ArrayList<CartGoodDtlVo>();
				CartGoodDtlVo cartGood = new CartGoodDtlVo();
				cartGood.setSelected(true);
				cartGood.setProductId(classId);
				cartGood.setProductName(className);
				cartGood.setSellPrice(price);
				cartGood.setQuantity("1");

				data.add(cartGood);

				cartGoods.setData(data);

				bundle.putSerializable("classvo", cartGoods);

				bundle.putString("stype", serviceType);
				bundle.putString("id", storeId);

				navigateToWithBundle(OrderConfirmActivity.class, bundle);
			} else {
				DialogUtils.showConfirmDialog(StoreDetailsActivity.this,
						R.string.notice, R.string.please_login_first,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								navigateTo(LoginActivity.class);
							}
						});
			}

			break;

		// Opens the comments screen for this outlet id.
		case R.id.tbr_store_dtl_comment:
			bundle.putString("id", storeId);
			navigateToWithBundle(StoreCommentsActivity.class, bundle);
			break;
		case R.id.tbr_back:
			finish();
			break;
		}
	}

	/**
	 * Asks for confirmation first; confirming sends ACTION_CALL, which dials directly and needs
	 * the CALL_PHONE permission.
	 */
	private void callStorePhone() {
		DialogUtils.showConfirmDialog(StoreDetailsActivity.this, "拨打门店电话: ",
				storeDetail.getData().getTelphone(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:"
										+ storeDetail.getData().getTelphone()));
						startActivity(intent);
					}
				});
	}

	/**
	 * 设置listView高度动态
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter, the layout is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is inflated fresh and measured with unspecified width and height specs, so it
		// reports its natural height.
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			// 计算子项View 的宽高
			listViewItem.measure(0, 0);
			// 计算所有子项的高度
			totalHeight += listViewItem.getMeasuredHeight();
		}
		// The height is the row total plus one divider between each pair of rows; three 100px rows
		// with 2px dividers give 304.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		// Casting to MarginLayoutParams requires the list's parent to supply margin-capable
		// params, or a ClassCastException is thrown.
		ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
		mParams.setMargins(0, 0, 0, 0);

		listView.setLayoutParams(params);
	}

	/**
	 * The client is created, the listener registered and the options set, all before start(), so
	 * the first fix already uses these settings.
	 */
	private void startLocation() {
		// 通过locationClient发起定位
		locationClient = new LocationClient(this.getApplicationContext());
		// 注册监听函数
		locationClient.registerLocationListener(locationReceiver);
		// 通过LocationClientOption设置LocationClient相关参数
		// 设置定位条件
		setLocationOptions();
		// 定位启动
		locationClient.start();
	}

	// 设置相关参数
	private void setLocationOptions() {
		// The options ask for high accuracy, BD09LL coordinates, GPS, an address, a location
		// description and a POI list, and they turn off simulated GPS.
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置是否使用gps
		option.setOpenGps(true);
		// 设置是否需要地址信息
		option.setIsNeedAddress(true);
		// 设置是否需要位置语义化结果
		option.setIsNeedLocationDescribe(true);
		// 设置是否需要POI结果
		option.setIsNeedLocationPoiList(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		locationClient.setLocOption(option);
	}

	/**
	 * Builds a diagnostic log text for each fix, then saves the coordinates that the navigation
	 * click reads.
	 */
	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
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
			// Extra fields and a description are added according to the location type the fix
			// reports.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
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
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
			// The POI list may be null, and is then left out of the log.
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " "
							+ p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			
			// A non-empty city is taken as a usable fix; otherwise fixed fallback coordinates are
			// saved, so the navigation start is never left unset once a callback arrives.
			if(StringUtils.isNotEmpty(location.getCity())){
				locationPrefsEditor.putString("navlat",
						String.valueOf(location.getLatitude()));
				locationPrefsEditor.putString("navlon",
						String.valueOf(location.getLongitude()));
			}
			
			else{
				locationPrefsEditor.putString("navlat", "29.813414");
				locationPrefsEditor.putString("navlon", "121.563035");
			}
			// commit writes synchronously, so a later navigation click reads the latest pair.
			locationPrefsEditor.commit();
		}
	}

	/**
	 * Returns true once external storage is mounted and creating the app directory did not throw.
	 */
	private boolean prepareSdkDir() {
		boolean ret = false;
		storagePath = getStoragePath();
		if (storagePath != null) {
			File file = new File(storagePath, APP_DIR_NAME);
			if (!file.exists()) {
				try {
					file.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return ret;
				}
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * Returns null unless the external storage state is MEDIA_MOUNTED.
	 */
	private String getStoragePath() {
		String sdcardState = Environment.getExternalStorageState();
		String sdcardPathDir = null;

		if (sdcardState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			sdcardPathDir = Environment.getExternalStorageDirectory().toString();
		}

		return sdcardPathDir;
	}

	private void initNavi() {

		// The engine is initialised under storagePath and APP_DIR_NAME, and naviHandler receives
		// its speech status messages.
		BaiduNaviManager.getInstance().init(this, storagePath, APP_DIR_NAME,
				new BaiduNaviManager.NaviInitListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						// Status 0 is treated as a passed key check.
						if (0 == status) {
							authMessage = "key校验成功!";
						} else {
							authMessage = "key校验失败, " + msg;
						}

						StoreDetailsActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.i("test", authMessage);
							}
						});

					}

					@Override
					public void initSuccess() {
						ToastUtils.showToast("百度导航引擎初始化成功,点击地址可进行导航");

						// Navigation settings are applied only after a successful init.
						setNaviSettings();
					}

					@Override
					public void initStart() {
						ToastUtils.showToast("百度导航引擎初始化开始");
					}

					@Override
					public void initFailed() {
						ToastUtils.showToast("百度导航引擎初始化失败");
					}
				}, null, naviHandler, null);
	}

	// 设置日夜模式、路况条、语音模式、省电模式和实时路况
	private void setNaviSettings() {
		BNaviSettingManager.setDayNightMode(2);
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		BNaviSettingManager.setVoiceMode(1);
		BNaviSettingManager.setPowerSaveMode(2);
		BNaviSettingManager.setRealRoadCondition(1);
	}

	/**
	 * 内部TTS播报状态回传handler
	 */
	private Handler naviHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 2 are only logged as speech start and end; any other message is
			// ignored.
			switch (msg.what) {
			case 1:
				Log.i("test", "Handler : TTS play start");
				break;
			case 2:
				Log.i("test", "Handler : TTS play end");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the route start node until planning succeeds, then hands it to the guide screen.
	 */
	public class NaviRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		private BNRoutePlanNode routeNode = null;

		public NaviRoutePlanListener(BNRoutePlanNode node) {
			routeNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// activityStack is static, gains entries in onCreate and loses them in onDestroy, so the
			// scan sees every live activity that registered itself. Returning here stops a second guide screen from
			// being stacked when route planning reports again.
			for (Activity ac : activityStack) {
				// The match is by class-name suffix over the registered activities.
				if (ac.getClass().getName().endsWith("BNGuideActivity")) {
					return;
				}
			}
			// The start node travels in the extras under ROUTE_PLAN_NODE_KEY.
			Intent intent = new Intent(StoreDetailsActivity.this,
					BNGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE_KEY, routeNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			// Planning failure only shows a toast; the user can tap navigate again.
			ToastUtils.showToast("算路失败,请重试");
		}
	}
}
