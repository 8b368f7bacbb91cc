/*
 * Robolectric tests that drive the store screens end to end: each test stores a city in prefs,
 * delivers a location fix, has the stub server answer the app's HTTP paths, opens a screen and
 * taps its views. It then checks the requests the app sent, what it shows and which intent it
 * started. The helpers build the two common starting points, the stores tab and the first store's
 * details, and find the list inside pull-to-refresh wrappers. Others fake a pull-up gesture and
 * hand location fixes over. Each server answer is registered before the step that sends the
 * request it serves, and a later answer for the same path replaces the earlier one for the
 * requests that follow.
 */
package com.solritix.smartcar.service.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.baidu.nav.BNGuideActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mall.MallHomeFragment;
import com.solritix.smartcar.service.mall.TestLocationActivity;
import com.solritix.smartcar.service.mall.maintenance.MaintenanceHomeActivity;
import com.solritix.smartcar.service.mall.service.QuickServiceActivity;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class StoreJobsTest extends AppTestBase {

	/**
	 * Two store rows. The first has distance "3.456", which the screens round to "3.46km", rank
	 * "4.5", shown as "4.50", and the serviceId and servicePrice that the quick-service test
	 * orders. The second has another type, no orders and no service fields.
	 */
	private static final String STORE_ROWS = "{\"status\":\"0\",\"data\":["
			+ "{\"id\":\"s1\",\"name\":\"一号店\",\"distance\":\"3.456\",\"leixing\":\"31\",\"leixingName\":\"快修\","
			+ "\"level\":\"4\",\"rank\":\"4.5\",\"orderCount\":\"12\",\"serviceId\":\"f5\",\"servicePrice\":\"35\"},"
			+ "{\"id\":\"s2\",\"name\":\"二号店\",\"distance\":\"0.5\",\"leixing\":\"99\",\"leixingName\":\"其他\","
			+ "\"level\":\"2\",\"rank\":\"3\",\"orderCount\":\"0\"}]}";

	/**
	 * The first store's details. positionX 121.55 is checked as the route end's longitude and
	 * positionY 29.87 as its latitude. Only the hh:mm part of openTime and closeTime is shown, and
	 * cashPay and wxPay are set while no bank flag is sent.
	 */
	private static final String STORE_S1 = "{\"status\":\"0\",\"data\":{\"name\":\"一号店\",\"address\":\"中山路1号\","
			+ "\"telphone\":\"0574-88886666\",\"positionX\":\"121.55\",\"positionY\":\"29.87\","
			+ "\"openTime\":\"2016-01-01 08:30:00\",\"closeTime\":\"2016-01-01 18:00:00\",\"leixing\":\"34\","
			+ "\"leixingName\":\"洗车\",\"level\":\"5\",\"rank\":\"4.5\",\"commentCount\":\"8\",\"orderCount\":\"12\","
			+ "\"cashPay\":true,\"wxPay\":true}}";

	/** The stores tab of the home screen, as a user with a stored city opens it, the device at 29.81, 121.56. */
	private Activity storeTab() {
		// With cityid stored, the tab sends 330200 as the city at once; the test without cityid
		// covers the region lookup instead.
		prefs().edit().putString("city", "宁波市").putString("cityid", "330200").commit();
		// The fix gives the outlets request its userLatitude 29.81 and userLongitude 121.56.
		LocationClient.deliver(fix("宁波市", 29.81, 121.56));
		// The tests expect position 0 of the area list to clear the filter and show the city name,
		// and position 1 to send 330212 and show 鄞州区.
		server.answer("GET", "/appserver/home/districts", "{\"status\":\"0\",\"data\":["
				+ "{\"regionId\":\"1\",\"regionName\":\"x\"},{\"regionId\":\"330212\",\"regionName\":\"鄞州区\"}]}");
		// Position 0 of the type list clears serviceValue and shows 全部; position 1 sends "7" and
		// shows 洗车.
		server.answer("GET", "/appserver/outlets/serviceValues", "{\"status\":\"0\",\"data\":["
				+ "{\"classId\":\"1\",\"className\":\"x\"},{\"classId\":\"7\",\"className\":\"洗车\"}]}");
		// This answer serves every outlets request, page 2 included, so a pull-up appends the same
		// two rows and the list grows from 2 to 4.
		server.answer("GET", "/appserver/outlets", STORE_ROWS);
		Activity home = open(ServiceHomeActivity.class);
		click(home, R.id.tv_service_store);
		return home;
	}

	/** The first store's details, opened by a tap on its row in the stores tab. */
	private Activity storeDetails() throws Exception {
		ListView stores = list(storeTab(), R.id.lv_store_list);
		// Registered before the tap so the details screen's request for s1 finds its answer.
		server.answer("GET", "/appserver/outlets/s1", STORE_S1);
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		return openNext();
	}

	private ListView list(Activity activity, int id) {
		// Lists may be wrapped in a PullToRefreshBase, whose getRefreshableView is the inner
		// ListView that holds the rows and takes item clicks; plain ListViews are returned as they
		// are.
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) view).getRefreshableView()
				: (ListView) view;
	}

	private void pick(Activity activity, int listId, int position) {
		ListView list = list(activity, listId);
		// No row view is passed, only the position, followed by settle() so the reload the pick
		// starts is done before the caller asserts.
		list.performItemClick(null, position, 0);
		settle();
	}

	/** Scrolls the pull-to-refresh list to its end, drags it up and lets go (asks for the next page). */
	private void pullUp(Activity activity, int id) {
		ListView list = list(activity, id);
		// The list is moved to its last row first, so the wrapper sees it at its end and takes the
		// upward drag as a pull from the bottom.
		list.setSelection(list.getCount() - 1);
		settle();
		// The touch events go to the wrapper view, not the inner list, because the wrapper is the
		// one that tracks the pull.
		View view = activity.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// Down at y 300, move to y 0 and up there within 20 ms: a 300-pixel drag upward.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 0, 0));
		settle();
	}

	private String text(Activity activity, int id) {
		// Searches from the activity's content root with the base class's text(View, int).
		return text(activity.findViewById(android.R.id.content), id);
	}

	private static int resId(View view) {
		// getCreatedFromResId gives the resource the drawable was loaded from: the image of an
		// ImageView, the background of any other view. Tests compare it with R.drawable and
		// R.mipmap ids.
		return view instanceof ImageView ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()
				: shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The address and distance get room beside the navigation and phone buttons, and the phone stays on screen. */
	private static void assertAddressRowFits(Activity details, int phoneId) {
		// A width of 0 means the buttons beside the address left it no room.
		assertTrue(details.findViewById(R.id.tv_store_dtl_address).getWidth() > 0);
		View phone = details.findViewById(phoneId);
		int[] at = new int[2];
		phone.getLocationInWindow(at);
		// The phone button's right edge, its left x in the window plus its width, must lie within
		// the decor view's width.
		assertTrue(at[0] + phone.getWidth() <= details.getWindow().getDecorView().getWidth());
	}

	private static BDLocation fix(String city, double latitude, double longitude) {
		BDLocation location = new BDLocation();
		// Typed as a GPS fix so it counts as a good one; the failed-fix case sets TypeServerError
		// on the result afterwards.
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setCity(city);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/** Hands the fix over on a thread of its own, as the location service does, the main looper running. */
	private static void deliverFromServiceThread(final BDLocation fix) throws InterruptedException {
		Thread service = new Thread(new Runnable() {
			@Override
			public void run() {
				LocationClient.deliver(fix);
			}
		});
		service.start();
		// While the service thread lives, the main looper is idled every 5 ms, so anything it
		// posts to the main thread can run. The loop ends when the thread does or after 2000
		// rounds, about 10 s.
		for (int i = 0; i < 2000 && service.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertFalse("the fix is still being handled", service.isAlive());
		// A last idle runs whatever the thread posted just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<CartGoodDtlVo> lines(Intent orderConfirm) {
		assertEquals(OrderConfirmActivity.class.getName(), orderConfirm.getComponent().getClassName());
		// The cart lines travel as a Serializable CartGoodListVo in the extra "classvo".
		return ((CartGoodListVo) orderConfirm.getSerializableExtra("classvo")).getData();
	}

	@Test
	public void storeTabListsStoresWithDistanceBadgeLevelAndPages() throws Exception {
		Activity home = storeTab();
		StubServer.Request sent = sent("/appserver/outlets");
		// No area or type is chosen yet, so area and serviceValue go out empty, and the first
		// request asks for page 1 of 20 rows.
		assertEquals("330200", sent.param("city"));
		assertEquals("", sent.param("area"));
		assertEquals("121.56", sent.param("userLongitude"));
		assertEquals("29.81", sent.param("userLatitude"));
		// The location picker opened afterwards shows the city that the prefs and the fix carry.
		assertEquals("宁波市", text(open(SelectLocationActivity.class), R.id.tv_select_location_location));
		assertEquals("", sent.param("serviceValue"));
		assertEquals("1", sent.param("page"));
		assertEquals("20", sent.param("pageSize"));
		ListView stores = list(home, R.id.lv_store_list);
		assertEquals(2, stores.getCount());
		View first = stores.getChildAt(0);
		// "3.456" is shown with two decimals and "km"; the second row's "0.5" becomes "0.50km".
		assertEquals("3.46km", text(first, R.id.tv_store_distance));
		assertEquals("快修", text(first, R.id.tv_store_stype));
		assertEquals("12 单", text(first, R.id.tv_store_order_count));
		assertEquals("4.50", text(first, R.id.tv_store_commont));
		// The first row's type 31 gets the blue badge and the second row's 99 the orange one;
		// level 4 picks icon_store_level4.
		assertEquals(R.drawable.bg_blue_corners, resId(first.findViewById(R.id.tv_store_stype)));
		assertEquals(R.mipmap.icon_store_level4, resId(first.findViewById(R.id.iv_store_level)));
		View second = stores.getChildAt(1);
		assertEquals("0.50km", text(second, R.id.tv_store_distance));
		assertEquals(R.drawable.bg_orange_corners, resId(second.findViewById(R.id.tv_store_stype)));

		// pulling up asks for page 2 and appends it; an empty page 3 keeps the rows and is asked again
		pullUp(home, R.id.lv_store_list);
		assertEquals("2", sent("/appserver/outlets").param("page"));
		assertEquals(4, stores.getCount());
		server.answer("GET", "/appserver/outlets", "{\"status\":\"0\",\"data\":[]}");
		pullUp(home, R.id.lv_store_list);
		pullUp(home, R.id.lv_store_list);
		assertEquals("3", sent("/appserver/outlets").param("page"));
		assertEquals(4, stores.getCount());

		// Tapping a row passes the store's id and its unformatted distance string "3.456", as
		// "location", to the details screen.
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		Intent details = nextStarted();
		assertEquals(StoreFragmentDtlActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("s1", details.getStringExtra("id"));
		assertEquals("3.456", details.getStringExtra("location"));
	}

	@Test
	public void storeFiltersAndSortsReloadFromPageOne() {
		Activity home = storeTab();
		// Opens the area panel before picking a row from it.
		click(home, R.id.tbr_store_area);
		pick(home, R.id.lv_store_select_area, 1);
		assertEquals("330212", sent("/appserver/outlets").param("area"));
		assertEquals("鄞州区", text(home, R.id.tv_store_sort_area));
		pick(home, R.id.lv_store_select_area, 0);
		assertEquals("", sent("/appserver/outlets").param("area"));
		assertEquals("宁波市", text(home, R.id.tv_store_sort_area));

		// another city from the location picker: its districts and stores, no area filter
		pick(home, R.id.lv_store_select_area, 1);
		click(home, R.id.iv_location);
		Intent picker = nextStarted();
		assertEquals(SelectLocationActivity.class.getName(), picker.getComponent().getClassName());
		// The picker returns an empty intent, so the tab can only learn the new city from these
		// prefs, written before the result is delivered.
		prefs().edit().putString("city", "杭州市").putString("cityid", "330100").commit();
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent());
		settle();
		// The districts of the new city are fetched with its id as parentRegionId.
		assertEquals("parentRegionId=330100", sent("/appserver/home/districts").query);
		assertEquals("330100", sent("/appserver/outlets").param("city"));
		assertEquals("", sent("/appserver/outlets").param("area"));
		// tv_location is read inside the store fragment's own view, found by its tag, the
		// fragment's class name.
		View tab = home.getFragmentManager().findFragmentByTag(StoreFragment.class.getName()).getView();
		assertEquals("杭州市", text(tab, R.id.tv_location));

		pick(home, R.id.lv_store_select_type, 1);
		assertEquals("7", sent("/appserver/outlets").param("serviceValue"));
		assertEquals("洗车", text(home, R.id.tv_store_sort_type));
		pick(home, R.id.lv_store_select_type, 0);
		assertEquals("", sent("/appserver/outlets").param("serviceValue"));
		assertEquals("全部", text(home, R.id.tv_store_sort_type));

		int[] rows = {R.id.tbr_store_rank, R.id.tbr_store_orders, R.id.tbr_store_level};
		String[] orders = {"Rank desc", "OrderCount desc", "Level desc"};
		String[] labels = {"评价最高", "订单最多", "门店等级"};
		for (int i = 0; i < rows.length; i++) {
			// The sort panel is opened again before each pick, because a pick closes it, as the
			// visibility check after the loop shows.
			click(home, R.id.tbr_store_ascdesc);
			click(home, rows[i]);
			StubServer.Request sent = sent("/appserver/outlets");
			// Each sort row sends its own orders value and starts again from page 1, and its label
			// replaces the sort title.
			assertEquals(orders[i], sent.param("orders"));
			assertEquals("1", sent.param("page"));
			assertEquals(labels[i], text(home, R.id.tv_store_sort_ascdesc));
		}
		assertEquals(View.GONE, home.findViewById(R.id.layout_store_select_sort).getVisibility());
	}

	@Test
	public void storeTabWithoutCityIdLooksUpRegionIdsWithFallbackNames() {
		// No cityid is stored and every name is the failure text 定位失败, so the tab has to ask for
		// region ids.
		prefs().edit().putString("province", "定位失败").putString("city", "定位失败")
				.putString("district", "定位失败").commit();
		server.answer("GET", "/appserver/home/regions", "{\"status\":\"0\",\"data\":[\"330000\",\"330200\",\"330212\"]}");
		server.answer("GET", "/appserver/outlets", STORE_ROWS);
		Activity home = open(ServiceHomeActivity.class);
		click(home, R.id.tv_service_store);
		StubServer.Request lookup = sent("/appserver/home/regions");
		assertEquals("getRegionId", lookup.param("method"));
		// The lookup goes out with fallback names for province, city and district, joined by
		// commas.
		assertEquals("浙江省,宁波市,鄞州区", lookup.param("regionName"));
		// Of the three ids answered, the second, 330200, is used both as parentRegionId for the
		// districts and as the city for the stores.
		assertEquals("parentRegionId=330200", sent("/appserver/home/districts").query);
		assertEquals("330200", sent("/appserver/outlets").param("city"));
		assertEquals(2, list(home, R.id.lv_store_list).getCount());
	}

	@Test
	public void storeDetailsShowTheStoreCallItAndNavigateFromTheFix() throws Exception {
		Activity dtl = storeDetails();
		assertEquals("一号店", text(dtl, R.id.tv_store_dtl_name));
		// The distance comes from the "3.456" passed by the list and is shown as "3.46km".
		assertEquals("3.46km", text(dtl, R.id.tv_store_dtl_distance));
		assertEquals("4.50", text(dtl, R.id.tv_store_dtl_comment));
		assertEquals("8 人评论", text(dtl, R.id.tv_store_dtl_comment_amount));
		assertAddressRowFits(dtl, R.id.iv_store_dtl_phone);
		assertEquals("12 单", text(dtl, R.id.tv_store_dtl_order_count));
		// "2016-01-01 08:30:00" and "2016-01-01 18:00:00" are cut down to their times, each
		// keeping a leading space.
		assertEquals(" 08:30 -  18:00", text(dtl, R.id.tv_store_dtl_time));
		// Type 34 gets the green badge and level 5 picks icon_store_level5.
		assertEquals(R.drawable.bg_green_corners, resId(dtl.findViewById(R.id.tv_store_dtl_stype)));
		assertEquals(R.mipmap.icon_store_level5, resId(dtl.findViewById(R.id.iv_store_dtl_level)));
		assertEquals(View.VISIBLE, dtl.findViewById(R.id.tbr_store_dtl_cash).getVisibility());
		// The bank row is hidden because the details carry no bank flag, while cashPay and wxPay
		// show their rows.
		assertEquals(View.GONE, dtl.findViewById(R.id.tbr_store_dtl_bank).getVisibility());
		assertEquals(View.VISIBLE, dtl.findViewById(R.id.tbr_store_dtl_wechat).getVisibility());

		click(dtl, R.id.iv_store_dtl_phone);
		// The phone tap asks first; only the dialog's positive button starts the ACTION_CALL with
		// "tel:" and the store's number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0574-88886666", call.getDataString());

		// The route starts at the latest fix, 29.9 and 121.6, and ends at the store's positionY
		// and positionX.
		LocationClient.deliver(fix("宁波市", 29.9, 121.6));
		BaiduNaviManager.getInstance().setRoutePlanSucceeds(true);
		try {
			click(dtl, R.id.ll_store_dtl_nav);
		} finally {
			// Turned off in finally, so route planning is off again for later tests even if the
			// click throws.
			BaiduNaviManager.getInstance().setRoutePlanSucceeds(false);
		}
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getLastRoute();
		assertEquals(121.6, route.get(0).getLongitude(), 1e-9);
		assertEquals(29.9, route.get(0).getLatitude(), 1e-9);
		assertEquals(121.55, route.get(1).getLongitude(), 1e-9);
		assertEquals(29.87, route.get(1).getLatitude(), 1e-9);
		assertEquals("一号店", route.get(1).getName());
		Intent guide = nextStarted();
		// The guide screen is built from the started intent and shows the start as latitude, then
		// longitude.
		ActivityController<BNGuideActivity> controller = Robolectric.buildActivity(BNGuideActivity.class, guide).setup();
		assertEquals("起点: 29.9, 121.6", text(controller.get(), R.id.tv_bn_guide_start));
		controller.destroy();
	}

	@Test
	public void storeCommentsListAndPage() throws Exception {
		Activity dtl = storeDetails();
		server.answer("GET", "/appserver/outlets/s1/comments", "{\"status\":\"0\",\"data\":["
				+ "{\"id\":\"c1\",\"nickName\":\"小王\",\"comment\":\"洗得干净\",\"addTime\":\"2016-5-3 10:00\"}]}");
		click(dtl, R.id.tbr_store_fradtl_comment);
		Activity comments = openNext();
		assertEquals("1", sent("/appserver/outlets/s1/comments").param("page"));
		assertEquals("20", sent("/appserver/outlets/s1/comments").param("pageSize"));
		View row = list(comments, R.id.lv_store_comments_list).getChildAt(0);
		assertEquals("小王", text(row, R.id.tv_comment_nick_name));
		assertEquals("洗得干净", text(row, R.id.tv_comment_desc));
		pullUp(comments, R.id.lv_store_comments_list);
		assertEquals("2", sent("/appserver/outlets/s1/comments").param("page"));
		assertEquals(2, list(comments, R.id.lv_store_comments_list).getCount());
	}

	@Test
	public void washServicesTickedAtTheStoreGoToOrderConfirm() throws Exception {
		logIn();
		Activity dtl = storeDetails();
		// An empty list of facial services gives a toast, and the confirm bar stays hidden.
		server.answer("GET", "/appserver/outlets/s1/meirong", "{\"status\":\"0\",\"data\":[]}");
		click(dtl, R.id.ll_store_dtl_facial);
		assertEquals("该门店暂无此项服务", toast());
		assertEquals(View.GONE, dtl.findViewById(R.id.tbr_store_fragment_confirm).getVisibility());

		server.answer("GET", "/appserver/outlets/s1/xiche", "{\"status\":\"0\",\"data\":["
				+ "{\"id\":\"w1\",\"serviceName\":\"普洗\",\"price\":\"25\"},"
				+ "{\"id\":\"w2\",\"serviceName\":\"精洗\",\"price\":\"45\"}]}");
		click(dtl, R.id.ll_store_dtl_wash);
		ListView services = list(dtl, R.id.lv_store_fragment_dtl_service);
		// The price "45" is shown as "¥ 45", without decimals.
		assertEquals("¥ 45", text(services.getChildAt(1), R.id.tv_store_fragment_service_price));
		// With nothing ticked, the confirm tap only shows a toast and starts no activity.
		click(dtl, R.id.tv_store_fragment_confirm_order);
		assertEquals("请选择服务项目...", toast());
		assertNull(nextStarted());

		// Ticking the second service gives one order line, quantity 1, with the service's id, name
		// and price, and the stype "xiche".
		services.getChildAt(1).findViewById(R.id.cbx_store_fragment_service_select).performClick();
		click(dtl, R.id.tv_store_fragment_confirm_order);
		Intent order = nextStarted();
		List<CartGoodDtlVo> lines = lines(order);
		assertEquals(1, lines.size());
		assertEquals("w2", lines.get(0).getProductId());
		assertEquals("精洗", lines.get(0).getProductName());
		assertEquals("45", lines.get(0).getSellPrice());
		assertEquals("1", lines.get(0).getQuantity());
		assertEquals("xiche", order.getStringExtra("stype"));
		assertEquals("s1", order.getStringExtra("id"));
	}

	@Test
	public void quickBeautyListsStoresWithPricesAndOrdersTheChosenOne() throws Exception {
		logIn();
		prefs().edit().putString("city", "宁波市").putString("cityid", "330200").commit();
		server.answer("GET", "/appserver/outlets/serviceValues", "{\"status\":\"0\",\"data\":["
				+ "{\"classId\":\"m1\",\"className\":\"精致美容\"},{\"classId\":\"m2\",\"className\":\"打蜡\"}]}");
		server.answer("GET", "/appserver/outlets", STORE_ROWS);
		server.answer("GET", "/appserver/outlets/s1", STORE_S1);
		// Opened in beauty mode ("meirong") from the mall; the service classes are fetched for
		// that type.
		Activity quick = open(QuickServiceActivity.class, new Intent(app(), QuickServiceActivity.class)
				.putExtra("stype", "meirong").putExtra("parent", MallHomeFragment.class.getName()));
		assertEquals("serviceType=meirong", sent("/appserver/outlets/serviceValues").query);
		StubServer.Request sent = sent("/appserver/outlets");
		assertEquals("meirong", sent.param("serviceType"));
		// The stores are filtered by the first class, m1, before the user picks any, and its name
		// is shown as the type.
		assertEquals("m1", sent.param("serviceValue"));
		assertEquals("精致美容", text(quick, R.id.tv_store_sort_type));
		ListView stores = list(quick, R.id.lv_store_list);
		// In this mode the distance field shows the store's servicePrice, "35" as "¥ 35.00",
		// instead of its distance.
		assertEquals("¥ 35.00", text(stores.getChildAt(0), R.id.tv_store_distance));
		pullUp(quick, R.id.lv_store_list);
		assertEquals("2", sent("/appserver/outlets").param("page"));

		stores.performItemClick(stores.getChildAt(0), 0, 0);
		Activity details = openNext();
		// Rows here open StoreDetailsActivity, not the StoreFragmentDtlActivity that the stores
		// tab opens, and it shows the order bar.
		assertEquals(StoreDetailsActivity.class, details.getClass());
		assertEquals(View.VISIBLE, details.findViewById(R.id.tbr_quick_service_order).getVisibility());
		assertEquals("精致美容", text(details, R.id.tv_store_details_service_name));
		assertEquals("35", text(details, R.id.tv_store_details_service_price));
		assertEquals("3.46km", text(details, R.id.tv_store_dtl_distance));
		assertAddressRowFits(details, R.id.iv_store_ddtl_phone);

		// a fix without a city starts the route in Ningbo; a route that can't be planned opens nothing
		LocationClient.deliver(fix(null, 0, 0));
		// Route planning is left off, so the click ends in the failure toast and no guide screen.
		click(details, R.id.ll_store_dtl_nav);
		BNRoutePlanNode start = BaiduNaviManager.getInstance().getLastRoute().get(0);
		assertEquals(121.563035, start.getLongitude(), 1e-9);
		assertEquals(29.813414, start.getLatitude(), 1e-9);
		assertEquals("算路失败,请重试", toast());
		assertNull(nextStarted());

		click(details, R.id.tv_store_details_post_order);
		Intent order = nextStarted();
		CartGoodDtlVo line = lines(order).get(0);
		// The order line is the store's serviceId f5 at its servicePrice, under the class name
		// picked in the list.
		assertEquals("f5", line.getProductId());
		assertEquals("精致美容", line.getProductName());
		assertEquals("35", line.getSellPrice());
		assertEquals("meirong", order.getStringExtra("stype"));
		assertEquals("s1", order.getStringExtra("id"));
	}

	@Test
	public void maintenanceForTheFirstCarCountsQuantitiesAndSettles() throws Exception {
		Activity dtl = storeDetails();
		click(dtl, R.id.ll_store_dtl_maintenance);
		Intent intent = nextStarted();
		// Maintenance from the store details is started with "QuickService" as its myparent.
		assertEquals("QuickService", intent.getStringExtra("myparent"));
		open(MaintenanceHomeActivity.class, intent);
		// Without a login the screen shows the login dialog and asks for no cars.
		assertEquals(app().getString(R.string.please_login_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(server.lastRequest("/appserver/user/cars"));

		logIn();
		// The first car, c9, is used: its brand and series make the title, and its id goes with
		// the maintenance request.
		server.answer("GET", "/appserver/user/cars", "{\"status\":\"0\",\"data\":["
				+ "{\"carId\":\"c9\",\"companyName\":\"大众\",\"serialName\":\"朗逸\"},{\"carId\":\"c2\"}]}");
		server.answer("GET", "/appserver/user/baoyang/59", "{\"status\":\"0\",\"data\":[{\"products\":["
				+ "{\"productId\":\"p1\",\"productName\":\"机油\",\"sellPrice\":\"100\"},"
				+ "{\"productId\":\"p2\",\"productName\":\"机滤\",\"sellPrice\":\"35.5\"}],"
				+ "\"classes\":[{\"classId\":\"k1\",\"className\":\"滤清器\"}]}]}");
		Activity maint = open(MaintenanceHomeActivity.class, intent);
		assertEquals("t1", sent("/appserver/user/cars").header("App-Token"));
		assertEquals("大众朗逸", text(maint, R.id.tv_title));
		assertEquals("c9", sent("/appserver/user/baoyang/59").param("carId"));
		// The total is the sum of the recommended goods: 100 + 35.5 = 135.5.
		assertEquals("¥ 135.5", text(maint, R.id.tv_maintenance_total_money));

		ListView goods = list(maint, R.id.lv_maintenance_good_list);
		click(goods.getChildAt(1), R.id.iv_maintenance_good_add);
		click(goods.getChildAt(1), R.id.iv_maintenance_good_add);
		click(goods.getChildAt(1), R.id.iv_maintenance_good_sub);
		click(goods.getChildAt(0), R.id.iv_maintenance_good_sub);
		// p2 is raised twice and lowered once, to 2; p1 lowered at 1 stays at 1. That gives 100 ×
		// 1 + 35.5 × 2 = 171.00, now with two decimals.
		assertEquals("¥ 171.00", text(maint, R.id.tv_maintenance_total_money));
		assertEquals("2", text(goods.getChildAt(1), R.id.edt_maintenance_good_amount));

		click(maint, R.id.tv_cart_good_balance);
		Intent order = nextStarted();
		List<CartGoodDtlVo> lines = lines(order);
		assertEquals("1", lines.get(0).getQuantity());
		assertEquals("p2", lines.get(1).getProductId());
		assertEquals("2", lines.get(1).getQuantity());
		assertEquals("baoyang", order.getStringExtra("stype"));
		assertEquals("s1", order.getStringExtra("id"));

		// self-service: the classes of the recommendation, goods by class
		click(maint, R.id.tv_maintenance_self_service);
		server.answer("GET", "/appserver/user/baoyang/59", "{\"status\":\"0\",\"data\":["
				+ "{\"productId\":\"p7\",\"productName\":\"空滤\",\"sellPrice\":\"20\"}]}");
		// The class list holds the recommendation's classes; picking k1 reloads the goods of that
		// class for the same car.
		pick(maint, R.id.lv_baoyang_class_list, 0);
		assertEquals("k1", sent("/appserver/user/baoyang/59").param("productClassId"));
		assertEquals("c9", sent("/appserver/user/baoyang/59").param("carId"));
		assertEquals("空滤", text(goods.getChildAt(0), R.id.tv_maintenance_good_name));

		// another car picked: the screen stays and loads for the picked car
		click(maint, R.id.tv_right_text);
		Intent select = nextStarted();
		// The car picker is told it was opened for "maintenance".
		assertEquals("maintenance", select.getStringExtra("id"));
		assertFalse(maint.isFinishing());
		server.answer("GET", "/appserver/user/cars", "{\"status\":\"0\",\"data\":[{\"carId\":\"c9\"},{\"carId\":\"c2\"}]}");
		// The picker returns the chosen car id in the extra "id"; the screen reloads its goods for
		// c2.
		shadowOf(maint).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("id", "c2"));
		settle();
		assertEquals("c2", sent("/appserver/user/baoyang/59").param("carId"));
	}

	@Test
	public void ownPositionMovesOnTheMapTowardEachFix() throws Exception {
		ActivityController<TestLocationActivity> screen = Robolectric.buildActivity(TestLocationActivity.class).setup();
		BaiduMap map = ((MapView) screen.get().findViewById(R.id.test_map)).getMap();
		// The first fix centres the map on it at zoom 19 and adds the own-position marker as
		// overlay 0.
		deliverFromServiceThread(fix("宁波市", 29.8, 121.5));
		assertEquals(19, map.getMapStatus().zoom, 0);
		assertEquals(29.8, map.getMapStatus().target.latitude, 0);
		Marker marker = (Marker) map.getOverlays().get(0);

		// north-east: turned by -45° and stepped along the line up to the fix
		deliverFromServiceThread(fix("宁波市", 29.8001, 121.5001));
		LatLng at = marker.getPosition();
		assertEquals(-45, marker.getRotate(), 0.01);
		// Latitude and longitude grew by the same amount, so the marker sits on the 45° line from
		// the old position.
		assertEquals(at.latitude - 29.8, at.longitude - 121.5, 1e-9);
		// The marker lies at most 0.00002 short of the fix's latitude and never past it.
		assertTrue(at.latitude > 29.8001 - 0.00002 && at.latitude <= 29.8001);

		// due south: 180°
		deliverFromServiceThread(fix("宁波市", 29.7999, 121.5001));
		assertEquals(180, marker.getRotate(), 0);
		// A move due south changes no longitude.
		assertEquals(121.5001, marker.getPosition().longitude, 0);
		assertTrue(marker.getPosition().latitude < 29.7999 + 0.00002);

		// due east, then a failed fix (Baidu's placeholder coordinates): the marker stays put
		LatLng before = marker.getPosition();
		deliverFromServiceThread(fix("宁波市", 29.7999, 121.5002));
		BDLocation failed = fix(null, 4.9E-324, 4.9E-324);
		failed.setLocType(BDLocation.TypeServerError);
		deliverFromServiceThread(failed);
		assertEquals(before, marker.getPosition());

		// left, the screen takes no more fixes
		screen.pause().stop().destroy();
		deliverFromServiceThread(fix("宁波市", 29.8, 121.5002));
		assertEquals(before, marker.getPosition());
	}

	/**
	 * For clicks inside list rows and other views; clicks on activities use the base class's
	 * click.
	 */
	private void click(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}
}
