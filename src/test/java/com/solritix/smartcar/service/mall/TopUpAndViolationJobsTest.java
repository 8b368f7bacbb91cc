/*
 * Robolectric tests for the mall's violation query, phone top-up, fuel card, car data plan, top-up
 * history and entertainment screens. Each flow is reached from a home tile or opened directly.
 * Canned stub-server answers are registered before the step that needs them, and each test checks
 * the requests the screen sends, the toasts, the row text and the PayActivity intent that ends an
 * order. A test ContentProvider stands in for the device's contacts, and helpers build city rules
 * and price answers.
 */
package com.solritix.smartcar.service.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mall.entertainment.EntertainmentEHomeActivity;
import com.solritix.smartcar.service.mall.topup.TopUpActivity;
import com.solritix.smartcar.service.mall.topup.TopupHistoryActivity;
import com.solritix.smartcar.service.mall.violation.SelectCityActivity;
import com.solritix.smartcar.service.mall.violation.ViolationListActivity;
import com.solritix.smartcar.service.mall.violation.ViolationOperateActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.vo.violation.SupportCityVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Several tests check server.requests() or its size, so any extra request sent by a screen changes
 * their results.
 */
public class TopUpAndViolationJobsTest extends AppTestBase {

	/**
	 * The contact's "138 0013 8000" with its spaces removed equals this number, which is the phone
	 * number the price queries and the recharge order must use.
	 */
	private static final String PHONE = "13800138000";

	/** Opens the home screen and taps one of its tiles; returns the screen the tile opened. */
	private <T extends Activity> T fromHomeTile(int tile) throws Exception {
		// Logs in before opening the home screen, so the token "t1" is present for every request
		// made from the opened tile.
		logIn();
		click(open(ServiceHomeActivity.class), tile);
		return openNext();
	}

	private static View row(ListView list, int position) {
		// Passing no convertView makes the adapter build a new row, so a row can be read without
		// the list laying itself out.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapRow(ListView list, int position) {
		// The row's position doubles as its id, so the click reaches the item listener with both
		// set to the same value.
		list.performItemClick(row(list, position), position, position);
	}

	private Intent payStarted() {
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	@Test
	public void queryTrafficViolations() throws Exception {
		ViolationOperateActivity operate = fromHomeTile(R.id.ly_mall_violation_operate);
		click(operate, R.id.tv_violation_operate);
		// Querying before a city is picked only shows a toast.
		assertEquals("请先选择城市", toast());

		// For this city, engine "1" with engineno "6" asks for the last 6 engine digits, and
		// classa "0" asks for no VIN, which is why classno is absent from the query.
		String zj = "{\"province\":\"浙江\",\"province_code\":\"ZJ\",\"citys\":[{\"city_name\":\"宁波\","
				+ "\"city_code\":\"ZJ_NB\",\"engine\":\"1\",\"engineno\":\"6\",\"classa\":\"0\",\"classno\":\"0\"}]}";
		server.answer("GET", "/appserver/user/getCitySupport", "{\"status\":\"0\",\"data\":{\"ZJ\":" + zj + "}}");
		click(operate, R.id.tv_violation_operate_city);
		Intent pick = nextStarted();
		SelectCityActivity select = open(SelectCityActivity.class, pick);
		ListView provinces = (ListView) select.findViewById(R.id.lv_select_city_province);
		assertEquals("浙江", text(row(provinces, 0), R.id.tv_name));
		tapRow(provinces, 0);
		settle();
		// Tapping a province fetches its cities using the province code "ZJ" and shows the city
		// list.
		assertEquals("ZJ", sent("/appserver/user/getCitySupport").param("province"));
		assertEquals("t1", sent("/appserver/user/getCitySupport").header("App-Token"));
		ListView cities = (ListView) select.findViewById(R.id.lv_select_city_city);
		assertEquals(View.VISIBLE, cities.getVisibility());
		tapRow(cities, 0);
		assertTrue(select.isFinishing());
		// The picker's own result intent is passed back, as the system would deliver it.
		shadowOf(operate).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("宁波", text(operate.getWindow().getDecorView(), R.id.tv_violation_operate_city));
		TextView engine = (TextView) operate.findViewById(R.id.edt_violation_operate_engine);
		assertEquals("必填,请填写发动机号后 6 位", engine.getHint().toString());

		// "浙B1234" is rejected with input_plate_number_error, while the one-character-longer
		// "浙B12345" is accepted.
		type(operate, R.id.edt_violation_operate_plate, "浙B1234");
		click(operate, R.id.tv_violation_operate);
		assertEquals(app().getString(R.string.input_plate_number_error), toast());
		type(operate, R.id.edt_violation_operate_plate, "浙B12345");
		type(operate, R.id.edt_violation_operate_engine, "654321");
		server.answer("GET", "/appserver/user/getWeiZhang", "{\"status\":\"0\",\"data\":{\"lists\":[{\"date\":"
				+ "\"2016-05-01 10:00\",\"area\":\"中山路\",\"act\":\"闯红灯\",\"money\":\"200\",\"fen\":\"6\",\"handled\":\"0\"}]}}");
		click(operate, R.id.tv_violation_operate);
		StubServer.Request query = sent("/appserver/user/getWeiZhang");
		assertEquals("t1", query.header("App-Token"));
		assertEquals("ZJ_NB", query.param("city"));
		assertEquals("浙B12345", query.param("hphm"));
		assertEquals("654321", query.param("engineno"));
		assertNull(query.param("classno"));

		ViolationListActivity list = openNext();
		View violation = row((ListView) list.findViewById(R.id.lv_violation_list), 0);
		assertEquals("未处理", text(violation, R.id.tv_violation_item_status));
		assertEquals("中山路", text(violation, R.id.tv_violation_item_addr));
		assertEquals("闯红灯", text(violation, R.id.tv_violation_item_action));
		// The amount and the points are shown with fixed prefixes in front of the served numbers.
		assertEquals("扣款 200", text(violation, R.id.tv_violation_item_money));
		assertEquals("扣分 6", text(violation, R.id.tv_violation_item_score));
	}

	/**
	 * Builds the picker's result: a SupportCityVo in the extra "classvo", with the rule fields
	 * taken as given.
	 */
	private static Intent city(String engine, String engineno, String classa, String classno) {
		SupportCityVo city = new SupportCityVo();
		city.setCity_name("C");
		city.setCity_code("C1");
		city.setEngine(engine);
		city.setEngineno(engineno);
		city.setClassa(classa);
		city.setClassno(classno);
		return new Intent().putExtra("classvo", city);
	}

	/** The fields a city requires: hints, the check before sending, and the server's answer codes. */
	@Test
	public void cityRulesForEngineNumberAndVin() {
		logIn();
		ViolationOperateActivity operate = open(ViolationOperateActivity.class);
		click(operate, R.id.tv_violation_operate_city);
		Intent pick = nextStarted();
		TextView engine = (TextView) operate.findViewById(R.id.edt_violation_operate_engine);
		TextView vin = (TextView) operate.findViewById(R.id.edt_violation_operate_carriage);

		// engine "0" makes the engine number optional; classa "1" with classno "0" asks for the
		// full VIN, and a missing VIN is caught before anything is sent.
		shadowOf(operate).receiveResult(pick, Activity.RESULT_OK, city("0", "0", "1", "0"));
		assertEquals("选填", engine.getHint().toString());
		assertEquals("必填,请填写完整车架号", vin.getHint().toString());
		type(operate, R.id.edt_violation_operate_plate, "浙B12345");
		click(operate, R.id.tv_violation_operate);
		assertEquals("请输入车架号", toast());
		assertTrue(server.requests().isEmpty());

		// engine "1" with engineno "0" asks for the full engine number, and classno "4" asks for
		// the last 4 VIN characters; a newly picked city also empties the plate field.
		shadowOf(operate).receiveResult(pick, Activity.RESULT_OK, city("1", "0", "1", "4"));
		assertEquals("", text(operate.getWindow().getDecorView(), R.id.edt_violation_operate_plate));
		assertEquals("必填,请填写完整发动机号", engine.getHint().toString());
		assertEquals("必填,请填写车架号后 4 位", vin.getHint().toString());
		type(operate, R.id.edt_violation_operate_plate, "浙B12345");
		type(operate, R.id.edt_violation_operate_carriage, "1234");
		click(operate, R.id.tv_violation_operate);
		assertEquals("请输入发动机号", toast());

		// The data is a bare code instead of a list; the screen turns it into the not-found toast
		// and opens no list.
		server.answer("GET", "/appserver/user/getWeiZhang", "{\"status\":\"0\",\"data\":\"203605\"}");
		type(operate, R.id.edt_violation_operate_engine, "E1");
		click(operate, R.id.tv_violation_operate);
		assertEquals("1234", sent("/appserver/user/getWeiZhang").param("classno"));
		assertEquals("没找到此城市代码或该城市正在维护", toast());
		assertNull(nextStarted());
	}

	private void answerPrice(int face, String inprice) {
		// The price sits in a JSON string inside data: answerPrice(10, "9.95") serves data
		// "{\"result\":{\"inprice\":\"9.95\"}}", and a null inprice serves "{}", which the screen
		// shows as not supported.
		String result = inprice == null ? "" : "\\\"result\\\":{\\\"inprice\\\":\\\"" + inprice + "\\\"}";
		server.answer("GET", "/appserver/user/telQuery?phone=" + PHONE + "&cardnum=" + face,
				"{\"status\":\"0\",\"data\":\"{" + result + "}\"}");
	}

	/** Serves the device's contacts: one person whose number is written with spaces. */
	public static class Contacts extends QueryProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Phone-number queries return a row only when the selection argument is "5", the
			// contact id in the picked URI; any other URI returns one contact whose _ID is the
			// URI's last segment.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				if ("5".equals(args[0])) {
					phones.addRow(new Object[] {"138 0013 8000"});
				}
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME});
			contact.addRow(new Object[] {uri.getLastPathSegment(), "Li"});
			return contact;
		}
	}

	@Test
	public void topUpPhoneCreditForAContact() throws Exception {
		server.answer("GET", "/appserver/user", "{\"status\":\"0\",\"data\":{\"userName\":\"1390013\"}}");
		TopUpActivity topUp = fromHomeTile(R.id.ly_mall_topup);
		assertEquals("1390013", text(topUp.getWindow().getDecorView(), R.id.edt_topup_contact_phone));
		// The stored user name "1390013" is too short for a phone number, so the screen shows
		// phone_error and asks for no prices.
		assertEquals(app().getString(R.string.phone_error), toast());
		assertNull(server.lastRequest("/appserver/user/telQuery"));

		answerPrice(10, "9.95");
		answerPrice(50, "49.6");
		answerPrice(500, null);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(topUp, R.id.iv_topup_read_contact);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(topUp).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		settle();
		int queries = 0;
		for (StubServer.Request request : server.requests()) {
			queries += request.path.equals("/appserver/user/telQuery") ? 1 : 0;
		}
		// Picking the contact sends eight price queries for the cleaned-up number; only 10, 50 and
		// 500 have canned answers here.
		assertEquals(8, queries);
		assertEquals("t1", sent("/appserver/user/telQuery").header("App-Token"));
		View screen = topUp.getWindow().getDecorView();
		assertEquals("售价:9.95元", text(screen, R.id.tv_topup_price_10));
		assertEquals("售价:49.6元", text(screen, R.id.tv_topup_price_50));
		assertEquals("不支持", text(screen, R.id.tv_topup_price_500));
		assertTrue(topUp.findViewById(R.id.ll_topup_50).isClickable());
		// A face value with no price can't be clicked, while a priced one can.
		assertFalse(topUp.findViewById(R.id.ll_topup_500).isClickable());

		server.answer("POST", "/appserver/user/orders/recharge",
				"{\"status\":\"0\",\"data\":{\"orderId\":\"o1\",\"realAmount\":\"49.6\"}}");
		click(topUp, R.id.ll_topup_50);
		StubServer.Request order = sent("/appserver/user/orders/recharge");
		assertEquals(PHONE, order.param("phone"));
		assertEquals("50", order.param("cardnum"));
		// The order's realAmount is the sale price 49.6 from the price query, not the face value
		// 50.
		assertEquals("49.6", order.param("realAmount"));
		Intent pay = payStarted();
		assertEquals("o1", pay.getStringExtra("id"));
		assertEquals("49.6", pay.getStringExtra("price"));
		// PayActivity gets the order id, the served amount and the order type "HF" for phone
		// top-up.
		assertEquals("HF", pay.getStringExtra("ordertype"));
	}

	private TopUpActivity topUp() throws Exception {
		server.answer("GET", "/appserver/user", "{\"status\":\"0\",\"data\":{}}");
		return fromHomeTile(R.id.ly_mall_topup);
	}

	@Test
	public void topUpAFuelCard() throws Exception {
		click(topUp(), R.id.tv_toup_oil_card_topup);
		Activity oil = openNext();
		// 10008 (chargeType 2) is PetroChina's card, 10007 (chargeType 1) Sinopec's
		assertEquals("中国石油", ((TextView) oil.findViewById(R.id.tv_oil_petro_china)).getText().toString());
		assertEquals("中国石化", ((TextView) oil.findViewById(R.id.tv_oil_cnpc)).getText().toString());
		click(oil, R.id.tv_oil_topup_200);
		click(oil, R.id.tv_oil_top_up);
		// Checks run in this order: card number first, then the holder's phone; neither failure
		// sends an order.
		assertEquals("请输入卡号", toast());
		type(oil, R.id.edt_oil_card_no, "1000113200001234567");
		click(oil, R.id.tv_oil_top_up);
		assertEquals("请输入持卡人手机号", toast());
		assertNull(server.lastRequest("/appserver/user/orders/jiayou"));

		server.answer("POST", "/appserver/user/orders/jiayou", "{\"status\":\"0\",\"data\":{\"orderId\":\"o2\"}}");
		type(oil, R.id.edt_oil_card_phone, PHONE);
		click(oil, R.id.tv_oil_top_up);
		StubServer.Request order = sent("/appserver/user/orders/jiayou");
		assertEquals("t1", order.header("App-Token"));
		assertEquals("10008", order.param("proid"));
		assertEquals("2", order.param("chargeType"));
		assertEquals("200", order.param("cardnum"));
		assertEquals("1000113200001234567", order.param("game_userid"));
		assertEquals(PHONE, order.param("gasCardTel"));
		// The holder name is optional and is left out of the order while it is empty.
		assertNull(order.param("gasCardName"));
		Intent pay = payStarted();
		assertEquals("o2", pay.getStringExtra("id"));
		assertEquals("JY", pay.getStringExtra("ordertype"));
		server.answer("GET", "/appserver/user/orders/o2/payInfo", "{\"status\":\"0\",\"data\":{\"orderId\":\"o2\",\"realAmount\":\"198.00\"}}");
		server.answer("POST", "/appserver/user/pay", "{\"status\":\"0\",\"data\":{}}");
		click(open(PayActivity.class, pay), R.id.tbr_wechat_pay);
		// The payment uses the amount from payInfo, 198.00, rather than the face value 200.
		assertEquals("198.00", sent("/appserver/user/pay").param("realAmount"));
		assertEquals("JY", sent("/appserver/user/pay").param("orderType"));

		click(oil, R.id.tv_oil_topup_1000);
		// PetroChina refuses the 1000 face value with a toast, so 1000 only takes effect after
		// switching to Sinopec.
		assertEquals("中石油暂不支持该面值充值", toast());
		click(oil, R.id.tv_oil_cnpc);
		click(oil, R.id.tv_oil_topup_1000);
		type(oil, R.id.edt_oil_card_name, "Li");
		click(oil, R.id.tv_oil_top_up);
		order = sent("/appserver/user/orders/jiayou");
		assertEquals("10007", order.param("proid"));
		assertEquals("1", order.param("chargeType"));
		assertEquals("1000", order.param("cardnum"));
		assertEquals("Li", order.param("gasCardName"));

		// Back to PetroChina: its cards can't take 1000, so no amount stays picked.
		int before = server.requests().size();
		click(oil, R.id.tv_oil_petro_china);
		click(oil, R.id.tv_oil_top_up);
		assertEquals("请选择充值面值", toast());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void buyACarDataPlan() throws Exception {
		click(topUp(), R.id.tv_smart_car_topup);
		Activity traffic = openNext();
		click(traffic, R.id.ll_car_traffic_2);
		click(traffic, R.id.tv_car_traffic_top_up);
		assertEquals("请输入设备编号", toast());
		assertNull(server.lastRequest("/appserver/user/orders/liuliang"));

		server.answer("POST", "/appserver/user/orders/liuliang",
				"{\"status\":\"0\",\"data\":{\"orderId\":\"o3\",\"realAmount\":\"360\"}}");
		type(traffic, R.id.edt_car_traffic_device_num, "D100");
		// The plans are clicked in the order 1, 3, 2, and the arrays give each plan's type and
		// amount at the same index; one canned answer serves all three orders.
		int[] plans = {R.id.ll_car_traffic_1, R.id.ll_car_traffic_3, R.id.ll_car_traffic_2};
		String[] types = {"1", "3", "2"};
		String[] amounts = {"180", "480", "360"};
		for (int i = 0; i < plans.length; i++) {
			click(traffic, plans[i]);
			click(traffic, R.id.tv_car_traffic_top_up);
			StubServer.Request order = sent("/appserver/user/orders/liuliang");
			assertEquals("D100", order.param("cardNum"));
			assertEquals(types[i], order.param("typeNum"));
			assertEquals(amounts[i], order.param("realAmount"));
		}
		Intent pay = null;
		// Every order started a PayActivity, so the started intents are drained and only the last
		// one, from plan 2, is kept; if none had started, pay would be null.
		for (Intent next; (next = nextStarted()) != null; ) {
			pay = next;
		}
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("o3", pay.getStringExtra("id"));
		assertEquals("360", pay.getStringExtra("price"));
		assertEquals("LL", pay.getStringExtra("ordertype"));
	}

	@Test
	public void seeTopUpHistory() throws Exception {
		// The history list is a JSON string in data; game_state "1" shows the paid amount with a
		// minus sign, and the second row, with game_state "9" and only a face value, shows the
		// failure text.
		server.answer("GET", "/appserver/user/orderList", "{\"status\":\"0\",\"data\":\"{\\\"result\\\":{\\\"data\\\":["
				+ "{\\\"cardnum\\\":\\\"50\\\",\\\"uordercash\\\":\\\"49.6\\\",\\\"game_userid\\\":\\\"" + PHONE
				+ "\\\",\\\"game_state\\\":\\\"1\\\",\\\"addtime\\\":\\\"2016-05-01\\\"},"
				+ "{\\\"cardnum\\\":\\\"10\\\",\\\"game_state\\\":\\\"9\\\"}]}}\"}");
		click(topUp(), R.id.tv_topup_history);
		TopupHistoryActivity history = openNext();
		assertEquals("t1", sent("/appserver/user/orderList").header("App-Token"));
		ListView list = (ListView) history.findViewById(R.id.lv_topup_history);
		assertEquals(2, list.getAdapter().getCount());
		View done = row(list, 0);
		assertEquals("-49.6", text(done, R.id.tv_topup_money));
		assertEquals("2016-05-01", text(done, R.id.tv_topup_date));
		assertEquals("充值50", text(done, R.id.tv_topup_type));
		assertEquals(PHONE, text(done, R.id.tv_topup_phone));
		assertEquals("充值失败", text(row(list, 1), R.id.tv_topup_money));

		server.answer("GET", "/appserver/user/orderList", "{\"status\":\"0\",\"data\":\"{\\\"result\\\":{\\\"data\\\":[]}}\"}");
		open(TopupHistoryActivity.class);
		// An empty history list is reported with the no_data toast.
		assertEquals(app().getString(R.string.no_data), toast());
	}

	@Test
	public void entertainmentRowsSayComingSoon() {
		EntertainmentEHomeActivity home = open(EntertainmentEHomeActivity.class);
		click(home, R.id.tbr_entertainment_say_hello);
		assertEquals("敬请期待...", toast());
		// Resetting the toasts makes the next check read the toast from the second row's click and
		// not the first one's.
		ShadowToast.reset();
		click(home, R.id.tbr_entertainment_social);
		assertEquals("敬请期待...", toast());
	}
}
