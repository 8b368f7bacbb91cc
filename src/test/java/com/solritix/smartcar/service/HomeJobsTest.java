/*
 * Robolectric tests that start the app from its launcher intent and drive the service home screen,
 * its four tabs, the city picker, sign-in, the version check, the link tab and the mall tiles.
 * Each test registers canned answers with server.answer before opening a screen, because the
 * screens ask for data as they are created. The test then clicks or taps views and checks the text
 * shown, the saved preferences, the requests recorded by the stub server and the next activity
 * started. The private helpers reach a tab's fragment view, read text, confirm the latest dialog
 * and send a raw touch.
 */
package com.solritix.smartcar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.baidu.poi.PoiSearchDemo;
import com.solritix.smartcar.service.a.MoreFragment;
import com.solritix.smartcar.service.mall.good.GoodListActivity;
import com.solritix.smartcar.service.mine.MineFragment;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.service.store.StoreFragment;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.lettersort.City;
import com.solritix.smartcar.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home jobs 6–10 and the mall home's tiles of job 53, each from the launcher as the app starts. */
public class HomeJobsTest extends AppTestBase {

	/** Starts the app as Android does: the manifest's launcher activity for the package. */
	private ServiceHomeActivity home() {
		// getLaunchIntentForPackage resolves the manifest's launcher entry, so the home screen is
		// opened with the same intent the system would use for a cold start.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return open(ServiceHomeActivity.class, launch);
	}

	private View tab(Activity home, Class<?> fragment) {
		// The tab's fragment is looked up by the tag that equals its class name; findFragmentByTag
		// returns null until the tab has been shown once, so calling this earlier throws a
		// NullPointerException.
		return home.getFragmentManager().findFragmentByTag(fragment.getName()).getView();
	}

	private String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private void confirm() {
		// Clicks the positive button of whichever alert dialog was shown last, then settles so
		// that work queued by the click, such as starting the login screen, has run before the
		// test checks it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void tap(View view) {
		// A down event followed 10 ms later by an up event at (5, 5) forms a full touch gesture,
		// for views such as the ad carousel that react to touches rather than to performClick.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void mallHomeShowsBannersCategoriesNewsAndMyCarAndOpensThem() throws Exception {
		logIn();
		// The first ad has a link and a title, so tapping the carousel can open it; the second has
		// an empty link but still gets its own banner view, which is why two children are
		// expected.
		server.answer("GET", "/appserver/ads", "{\"status\":\"0\",\"data\":[{\"imgUrl\":\"/a1.png\",\"linkUrl\":\"http://x.example/a1\",\"title\":\"春季促销\"},{\"imgUrl\":\"/a2.png\",\"linkUrl\":\"\",\"title\":\"b\"}]}");
		server.answer("GET", "/appserver/home/top8Classes", "{\"status\":\"0\",\"data\":[{\"classId\":\"c1\",\"className\":\"机油\",\"description\":\"保养必备\"},{\"classId\":\"c2\",\"className\":\"轮胎\",\"description\":\"耐磨\"}]}");
		server.answer("GET", "/appserver/news", "{\"status\":\"0\",\"data\":[{\"title\":\"新店开业\"},{\"title\":\"油价下调\"}]}");
		server.answer("GET", "/appserver/user/cars", "{\"status\":\"0\",\"data\":[{\"carName\":\"宝马 X1\",\"mhVehicleHwId\":\"hw9\"}]}");
		// Only the fourth focus entry (index 3) has a url, and the sale tile opens that url, so
		// the tile reads the entry at that position.
		server.answer("GET", "/appserver/home/focus", "{\"status\":\"0\",\"data\":[{},{},{},{\"url\":\"http://x.example/sale\"}]}");
		ServiceHomeActivity home = home();

		assertEquals("机油", text(home, R.id.tv_sort_name_1));
		assertEquals("耐磨", text(home, R.id.tv_sort_desc_2));
		ViewGroup news = (ViewGroup) home.findViewById(R.id.adv_mall_advs);
		assertEquals("油价下调", text(news.getChildAt(1), R.id.tv_adver_title));
		assertEquals("宝马 X1", text(home, R.id.tv_mall_mycar_info));
		assertEquals(View.GONE, home.findViewById(R.id.tv_add_car).getVisibility());
		// Loading the user's cars also stores the first car's hardware id in the preferences under
		// "mhhwid".
		assertEquals("hw9", prefs().getString("mhhwid", null));
		// "t1" is the token left by logIn; calls that need a login send it in the App-Token
		// header.
		assertEquals("t1", sent("/appserver/user/cars").header("App-Token"));
		assertEquals("9", sent("/appserver/news").param("channelId"));
		assertEquals("5", sent("/appserver/news").param("pageSize"));
		ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.icv_mall_home_ad)).getChildAt(0);
		assertEquals(2, banners.getChildCount());

		// The touch lands on the first banner, which opens a web page titled with the ad's title
		// and loads its link.
		tap(home.findViewById(R.id.icv_mall_home_ad));
		WebViewActivity page = openNext();
		assertEquals("春季促销", text(page, R.id.tv_title));
		assertEquals("http://x.example/a1", shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());

		click(home, R.id.layout_sort_2);
		Intent goods = nextStarted();
		assertEquals(GoodListActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("c2", goods.getStringExtra("id"));
		// Only two categories were served, so the third category slot has nothing to open and no
		// activity starts.
		click(home, R.id.layout_sort_3);
		assertNull(nextStarted());

		click(home, R.id.ly_mall_sale);
		assertEquals("http://x.example/sale", nextStarted().getStringExtra("url"));
	}

	@Test
	public void expiredLoginOnTheMallHomeOpensTheLoginScreen() {
		logIn();
		server.answer("GET", "/appserver/user/cars", "{\"status\":\"101\"}");
		// Status "101" from the cars request stands for an expired login: the home screen shows
		// the relogin toast and starts the login screen.
		home();
		assertEquals(app().getString(R.string.outofdate_relogin), toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theFourTabsAndMineNeedsLogin() {
		ServiceHomeActivity home = home();
		click(home, R.id.tv_service_store);
		assertTrue(tab(home, StoreFragment.class).isShown());
		// Showing the store tab hides the mall home, whose ad carousel is no longer on screen.
		assertFalse(home.findViewById(R.id.icv_mall_home_ad).isShown());

		click(home, R.id.tv_service_mine);
		// Without a login, the Mine tab only shows a dialog; confirming it opens the login screen
		// instead of the tab.
		assertEquals(app().getString(R.string.please_login_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		logIn();
		server.answer("GET", "/appserver/user", "{\"status\":\"0\",\"data\":{\"realName\":\"张三\",\"nickName\":\"小张\"}}");
		click(home, R.id.tv_service_mine);
		View mine = tab(home, MineFragment.class);
		assertTrue(mine.isShown());
		assertEquals("张三", text(mine, R.id.tv_mine_user_name));
		// Once logged in, the Mine tab fetches the profile with the token and shows the real name
		// rather than the nickname.
		assertEquals("t1", sent("/appserver/user").header("App-Token"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The return to the mall home happens through queued main-looper work, so the looper is
		// idled before the carousel is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.icv_mall_home_ad).isShown());
		// A second back press on the mall home only shows the exit toast; the activity keeps
		// running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(app().getString(R.string.exit_message), toast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void cityPickedFromTheLetterSortedListIsStoredAndShown() throws Exception {
		server.answer("GET", "/appserver/home/regions", "{\"status\":\"0\",\"data\":[{\"regionId\":\"3\",\"regionName\":\"宁波市\",\"firstLetter\":\"N\"},{\"regionId\":\"1\",\"regionName\":\"北京市\",\"firstLetter\":\"B\"},{\"regionId\":\"2\",\"regionName\":\"杭州市\",\"firstLetter\":\"H\"}]}");
		// A province and district are stored first so the test can show that picking a city clears
		// them.
		prefs().edit().putString("province", "浙江省").putString("district", "鄞州区").commit();
		ServiceHomeActivity home = home();
		click(home, R.id.iv_left_location);
		// The request intent is peeked without being consumed, so it can be handed back to
		// receiveResult once the picker has finished.
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		SelectLocationActivity select = openNext();
		assertEquals("list", sent("/appserver/home/regions").param("method"));

		ListView list = (ListView) select.findViewById(R.id.lv_cities_list);
		// Three cities give four rows: position 0 is an extra row, and the cities follow sorted by
		// first letter (B, H, N) although the server sent N first.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("北京市", text(list.getAdapter().getView(1, null, list), R.id.tv_city_name));
		assertEquals("H", text(list.getAdapter().getView(2, null, list), R.id.tv_city_letter));
		// the letter index brings the letter's first city to the top ("H" is the 8th of 27 letters)
		View index = select.findViewById(R.id.index_cities_list);
		// The touch's y is height / 27 × 7.5, the middle of the eighth of 27 equal letter slots,
		// so it hits the slot for "H" and not an edge shared with "G" or "I".
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() / 27f * 7.5f, 0));
		settle();
		assertEquals("杭州市", ((City) list.getSelectedItem()).getName());
		type(select, R.id.edt_cities_list_search, "hang");
		// Typing "hang" keeps two rows, the extra row at position 0 and the matching city at
		// position 1, which is the row clicked next.
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 1, 1);
		assertEquals("杭州市", prefs().getString("city", null));
		assertEquals("2", prefs().getString("cityid", null));
		// Picking a city stores its name and id, empties the stored province and returns RESULT_OK
		// before the picker finishes.
		assertEquals("", prefs().getString("province", null));
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());

		shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals("杭州市", text(home, R.id.tv_location));
		click(home, R.id.tv_service_store);
		assertEquals("杭州市", text(tab(home, StoreFragment.class), R.id.tv_location));
		// The store tab shows the picked city and lists outlets with that city's id, "2".
		assertEquals("2", sent("/appserver/outlets").param("city"));
	}

	@Test
	public void unknownLocatedCityIsIgnoredAndAHotCityIsPickedByName() {
		server.answer("GET", "/appserver/home/regions", "{\"status\":\"0\",\"data\":[{\"regionId\":\"1\",\"regionName\":\"北京市\",\"firstLetter\":\"B\"}]}");
		SelectLocationActivity select = open(SelectLocationActivity.class);
		// The located-city button does nothing here: the picker stays open and no city is stored.
		click(select, R.id.tv_select_location_location);
		assertFalse(select.isFinishing());
		assertNull(prefs().getString("city", null));
		// The hot-city button picks its city by name from the served list, storing that list
		// entry's id "1".
		click(select, R.id.tv_select_location_beijing);
		assertEquals("1", prefs().getString("cityid", null));
		assertTrue(select.isFinishing());
	}

	@Test
	public void cityListRefusedByTheServerIsReported() {
		server.answer("GET", "/appserver/home/regions", "{\"status\":\"5\"}");
		open(SelectLocationActivity.class);
		// A refused city list is reported in a toast that ends with the server's status code.
		assertEquals("获取城市信息失败,5", toast());
	}

	@Test
	public void signInGivesAPointOnceADay() {
		logIn();
		// The sign check answers data status "2", which leaves the button offering to sign in; the
		// sign request answers data status "1", which counts as a successful sign-in.
		server.answer("GET", "/appserver/user/sign", "{\"status\":\"0\",\"data\":{\"status\":\"2\"}}");
		server.answer("GET", "/appserver/user/signAndAddPoint", "{\"status\":\"0\",\"data\":{\"status\":\"1\"}}");
		ServiceHomeActivity home = home();
		assertEquals("签到", text(home, R.id.tv_mall_sign_in));

		click(home, R.id.tv_mall_sign_in);
		assertEquals("t1", sent("/appserver/user/signAndAddPoint").header("App-Token"));
		assertEquals("+ 1 积分", text(home, R.id.tv_mall_sign_in_integel));
		assertEquals("已签到", text(home, R.id.tv_mall_sign_in));

		// After a successful sign-in, a second tap only shows the toast and sends no further
		// request, which the request count proves.
		int sent = server.requests().size();
		click(home, R.id.tv_mall_sign_in);
		assertEquals("您今天已签到,明天继续签到吧", toast());
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void signInWithoutLoginAsksToLogIn() {
		server.answer("GET", "/appserver/user/signAndAddPoint", "{\"status\":\"0\",\"data\":{\"status\":\"1\"}}");
		ServiceHomeActivity home = home();
		click(home, R.id.tv_mall_sign_in);
		confirm();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Without a login, the sign tap shows the login dialog and the sign request is never sent.
		assertNull(server.lastRequest("/appserver/user/signAndAddPoint"));
	}

	@Test
	public void newVersionAtStartOffersTheDownload() {
		server.answer("GET", "/appserver/version/info", "{\"status\":\"0\",\"data\":{\"needUpdate\":\"1\",\"downLoadUrl\":\"/app/smartcar.apk\"}}");
		home();
		// The version check at start sends the app's version name and client type "2".
		assertEquals("v1.0", sent("/appserver/version/info").param("version"));
		assertEquals("2", sent("/appserver/version/info").param("clientType"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
		confirm();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download link is the relative downLoadUrl appended to the server's "/appserver" base
		// and opened with ACTION_VIEW.
		assertTrue(download.getDataString().endsWith("/appserver/app/smartcar.apk"));
	}

	@Test
	public void latestVersionAtStartShowsNoDialog() {
		server.answer("GET", "/appserver/version/info", "{\"status\":\"0\",\"data\":{\"needUpdate\":\"0\"}}");
		home();
		// The result is not used; the call ties the test to the version request having been made,
		// so the missing dialog follows an answered check.
		sent("/appserver/version/info");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void moreTabListsLinkClassesAndTheirLinks() {
		server.answer("GET", "/appserver/friendLink/classes", "{\"status\":\"0\",\"data\":[{\"classId\":\"k1\",\"className\":\"违章\"},{\"classId\":\"k2\",\"className\":\"保险\"}]}");
		server.answer("GET", "/appserver/friendLink", "{\"status\":\"0\",\"data\":[{\"id\":\"1\",\"title\":\"交管网\",\"imgUrl\":\"/l1.png\",\"linkUrl\":\"http://x.example/jg\"}]}");
		ServiceHomeActivity home = home();
		click(home, R.id.tv_service_news);
		View more = tab(home, MoreFragment.class);
		assertTrue(more.isShown());
		// Opening the tab loads the first class's links, "k1", without any click.
		assertEquals("k1", sent("/appserver/friendLink").param("classId"));
		ListView classes = (ListView) more.findViewById(R.id.lv4s_more_sort);
		assertEquals("保险", text(classes.getAdapter().getView(1, null, classes), R.id.tv_sort_name));
		GridView links = (GridView) more.findViewById(R.id.mgv_more_service);
		assertEquals("交管网", text(links.getAdapter().getView(0, null, links), R.id.tv_sort_title));

		links.performItemClick(null, 0, 0);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://x.example/jg", page.getStringExtra("url"));
		assertEquals("交管网", page.getStringExtra("title"));

		classes.performItemClick(null, 1, 1);
		// Settling lets the second link request and the list's relayout finish before the request
		// and the row colours are read.
		settle();
		assertEquals("k2", sent("/appserver/friendLink").param("classId"));
		// the class picked stays marked once the list has laid its rows out
		assertEquals(0xFF3399FF, ((TextView) classes.getChildAt(1)).getCurrentTextColor());
		// The picked row is drawn in 0xFF3399FF and every other row in 0xFF333333.
		assertEquals(0xFF333333, ((TextView) classes.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void moreTabReportsARefusedClassList() {
		server.answer("GET", "/appserver/friendLink/classes", "{\"status\":\"7\"}");
		click(home(), R.id.tv_service_news);
		// A refused class list is reported with its status code, and no link request is sent
		// because no class is chosen.
		assertEquals("获取失败,7", toast());
		assertNull(server.lastRequest("/appserver/friendLink"));
	}

	@Test
	public void aroundMeInsuranceAndRedPacketTiles() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/chebaobao", "{\"status\":\"0\",\"data\":\"http://x.example/bx\"}");
		server.answer("GET", "/appserver/user/coupons/url", "{\"status\":\"0\",\"data\":\"http://x.example/hb\"}");
		ServiceHomeActivity home = home();

		click(home, R.id.ly_mall_around);
		// The around-me tile shows a popup; choosing the fuel-station entry closes it and opens
		// the POI screen.
		PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tbr_mall_service_arround_oil_station).performClick();
		assertFalse(popup.isShowing());
		PoiSearchDemo poi = openNext();
		assertEquals("加油站", poi.getIntent().getStringExtra("arround"));
		// The POI screen gets the chosen category in the extra "arround" and reports poi_not_found
		// in a toast.
		assertEquals(app().getString(R.string.poi_not_found), toast());

		click(home, R.id.ly_mall_car_insurance);
		// The insurance tile first fetches a page URL using the token, then opens it with a fixed
		// title.
		assertEquals("t1", sent("/appserver/user/chebaobao").header("App-Token"));
		Intent insurance = nextStarted();
		assertEquals("http://x.example/bx", insurance.getStringExtra("url"));
		assertEquals("车保险", insurance.getStringExtra("title"));

		click(home, R.id.ly_mall_red_packet);
		Intent packet = nextStarted();
		assertEquals(WebViewActivity.class.getName(), packet.getComponent().getClassName());
		assertEquals("http://x.example/hb", packet.getStringExtra("url"));
	}

	@Test
	public void insuranceWithAnExpiredLoginOpensTheLoginScreen() {
		logIn();
		// Status "101" here also sends the user to the login screen.
		server.answer("GET", "/appserver/user/chebaobao", "{\"status\":\"101\"}");
		click(home(), R.id.ly_mall_car_insurance);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
