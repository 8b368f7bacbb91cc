/*
 * Drives the car screens end to end under Robolectric. Each test registers canned JSON replies on
 * the stub server, opens a screen and works its views, then checks toasts, view text and the
 * requests the stub recorded. A screen the app starts is entered with follow(), which keeps the
 * started Intent in the shared started field. back() later hands the finished screen's result to
 * its starter under that Intent, so back() must come after the follow() of that same screen, with
 * no other follow() in between.
 */
package com.solritix.smartcar.service.mall.addcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.mycar.DeviceActivationActivity;
import com.solritix.smartcar.qrcode.GenerateQRCodeActivity;
import com.solritix.smartcar.qrcode.ScanQRCodeActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.utils.lettersort.City;
import com.solritix.smartcar.utils.qrcode.ZXingView;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CarJobsTest extends AppTestBase {

	/**
	 * One path serves several calls: GET lists the user's cars and POST adds one. With "/" and a
	 * userCarId appended, PUT updates a car, DELETE removes it and POST selects it.
	 */
	private static final String CARS = "/appserver/user/cars";
	private static final String BRANDS = "/appserver/cars/brands";
	/**
	 * Three brand objects without the enclosing brackets, listed D, A, B so that the sorted list
	 * shows the reorder; callers wrap them in a data array.
	 */
	private static final String BRAND_LIST = "{\"brandId\":\"24\",\"brandName\":\"大众\",\"brandLetter\":\"D\"},"
			+ "{\"brandId\":\"1\",\"brandName\":\"奥迪\",\"brandLetter\":\"A\",\"brandLogo\":\"\"},"
			+ "{\"brandId\":\"6\",\"brandName\":\"宝马\",\"brandLetter\":\"B\"}";
	/**
	 * One car object left without its closing brace, so a caller either appends "}" or appends
	 * extra fields such as a hardware id and then closes it.
	 */
	private static final String CAR = "{\"userCarId\":\"u1\",\"carId\":\"c1\",\"carName\":\"华晨宝马3系\","
			+ "\"companyName\":\"宝马\",\"serialName\":\"3系\",\"displacementName\":\"2.0T\",\"yearName\":\"2016款\","
			+ "\"shanglushijian\":\"2016-05-20\",\"jiashilicheng\":\"12000\",\"chepaiNo\":\"浙B12345\","
			+ "\"fadongjiNo\":\"E1\",\"chejiaNo\":\"V1\"";

	/** The Intent of the screen followed last, to hand its result back. */
	private Intent started;

	/**
	 * Reads through the decor view, so any view in the screen's window can be found by id.
	 */
	private String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private String string(int id) {
		return app().getString(id);
	}

	/** Opens the screen that the app started last, keeping its Intent for {@link #back}. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T follow() throws Exception {
		// The component's class name is loaded by reflection and the cast is unchecked, so a
		// screen other than the caller's declared type fails only where the result is assigned.
		started = nextStarted();
		return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
	}

	/** Hands the result that the followed screen set back to the screen that started it. */
	private void back(Activity from, Activity to) {
		// The screen must already have finished; the result goes out under the Intent kept by the
		// last follow(), which is why back() pairs with that follow().
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	private ListView list(Activity screen, int id) {
		// The id names the pull-to-refresh wrapper; rows and clicks belong to the ListView inside
		// it.
		return ((PullToRefreshSwipeMenuListView) screen.findViewById(id)).getRefreshableView();
	}

	private void tap(ListView list, int position) {
		// No row view is passed; the position also serves as the item id.
		list.performItemClick(null, position, position);
		settle();
	}

	/** Taps button {@code index} of the swipe menu of row {@code position}. */
	private void swipe(ListView list, int position, int index) {
		// Builds a fresh row from the adapter instead of taking an on-screen child; its first
		// child is the menu, holding the buttons in order.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(0)).getChildAt(index).performClick();
		settle();
	}

	private CarFilesActivity carFiles(String cars) {
		// The list reply must be registered before the screen opens, because the screen loads the
		// cars as it starts.
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[" + cars + "]}");
		// as the mall home's my-car card opens it
		return open(CarFilesActivity.class, new Intent(app(), CarFilesActivity.class).putExtra("type", "show"));
	}

	/**
	 * Walks brand, series, displacement, year and plate, then lands on the car file with the car
	 * just added.
	 */
	@Test
	public void addMyCar() throws Exception {
		logIn();
		server.answer("GET", BRANDS, "{\"status\":\"0\",\"data\":[" + BRAND_LIST + "]}");
		server.answer("GET", BRANDS + "/6/series",
				"{\"status\":\"0\",\"data\":{\"华晨宝马\":[{\"brandId\":\"60\",\"brandName\":\"3系\"}]}}");
		server.answer("GET", BRANDS + "/series/60/years", "{\"status\":\"0\",\"data\":{"
				+ "\"1.6T\":[{\"brandId\":\"600\",\"brandName\":\"2015款\"}],"
				+ "\"2.0T\":[{\"brandId\":\"601\",\"brandName\":\"2016款\"},{\"brandId\":\"602\",\"brandName\":\"2017款\"}]}}");
		AddCarActivity addCar = open(AddCarActivity.class);
		ListView brands = (ListView) addCar.findViewById(R.id.lv_car_brand);
		// Row 2 of the sorted list is the brand with id 6, matching the series reply registered
		// above.
		brands.performItemClick(null, 2, 2);
		settle();
		assertEquals("宝马", text(addCar, R.id.tv_producer_name));
		ListView series = (ListView) addCar.findViewById(R.id.lv_rpoducer_audi_list);
		View row = series.getAdapter().getView(0, null, series);
		assertEquals("华晨宝马", text(row, R.id.tv_sort));
		row.findViewById(R.id.tv_name).performClick();

		EngineDisplacementActivity engine = follow();
		assertEquals(string(R.string.select_engine_displacement), text(engine, R.id.tv_title));
		assertEquals("华晨宝马3系", text(engine, R.id.tv_engine_displacement_name));
		ListView displacements = list(engine, R.id.lv_engine_displacement);
		// The years reply has two displacement groups, 1.6T and 2.0T; row 1 is 2.0T.
		assertEquals(2, displacements.getCount());
		tap(displacements, 1);

		MadeYearActivity year = follow();
		assertEquals(string(R.string.select_made_year), text(year, R.id.tv_title));
		assertEquals("2.0T", text(year, R.id.tv_made_year_dis));
		ListView years = list(year, R.id.lv_made_year);
		assertEquals(2, years.getCount());
		// Within 2.0T, row 1 is the entry with id 602, which the add request later carries as
		// carId.
		tap(years, 1);

		PlateNumberActivity plate = follow();
		// An empty plate is refused with a toast and no screen is started.
		click(plate, R.id.tv_plate_number_done);
		assertEquals(string(R.string.input_plate_number_error), toast());
		assertNull(nextStarted());
		// The padding spaces are trimmed before sending, as the chepaino check below shows.
		type(plate, R.id.edt_plate_number, " 浙B12345 ");
		click(plate, R.id.tv_plate_number_done);

		// Both replies are registered before follow(), since the car file posts the new car and
		// then reloads the list when it opens.
		server.answer("POST", CARS, "{\"status\":\"0\"}");
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[" + CAR + "}]}");
		CarFilesActivity files = follow();
		// The POST is second to last because the list reload comes after it.
		StubServer.Request added = server.requests().get(server.requests().size() - 2);
		assertEquals("POST " + CARS, added.method + " " + added.path);
		assertEquals("602", added.param("carId"));
		assertEquals("浙B12345", added.param("chepaino"));
		assertEquals("t1", added.header("App-Token"));
		assertEquals(string(R.string.add_succeed), toast());
		assertEquals("GET", sent(CARS).method);
		assertEquals("华晨宝马3系", text(files, R.id.tv_car_file_carname));
		assertEquals("浙B12345", text(files, R.id.tv_carfile_plate_number));
	}

	@Test
	public void brandsSortByLetterFilterByNameOrPinyinAndJumpByIndex() {
		logIn();
		// The lower-case letter of "smart" and the 30 brands under C make the list long and mixed
		// enough to test sorting, the "#" group and the index.
		StringBuilder brands = new StringBuilder(BRAND_LIST).append(",{\"brandId\":\"9\",\"brandName\":\"smart\",\"brandLetter\":\"s\"}");
		for (int i = 0; i < 30; i++) {
			brands.append(",{\"brandId\":\"c").append(i).append("\",\"brandName\":\"长安").append(i).append("\",\"brandLetter\":\"C\"}");
		}
		server.answer("GET", BRANDS, "{\"status\":\"0\",\"data\":[" + brands + "]}");
		AddCarActivity addCar = open(AddCarActivity.class);
		ListView list = (ListView) addCar.findViewById(R.id.lv_car_brand);
		// 34 brands give 35 rows: row 0 is not a brand, rows 1 to 32 are A, B and the 30 C brands,
		// row 33 is D, and row 34 is "smart" under "#".
		assertEquals(35, list.getCount());
		assertEquals("奥迪", ((City) list.getItemAtPosition(1)).getName());
		assertEquals("宝马", ((City) list.getItemAtPosition(2)).getName());
		assertEquals("长安0", ((City) list.getItemAtPosition(3)).getName());
		assertEquals("大众", ((City) list.getItemAtPosition(33)).getName());
		assertEquals("#", ((City) list.getItemAtPosition(34)).getSortLetters());

		// the letter index shows the letter's first brand at the top, or the list's top without one
		View index = addCar.findViewById(R.id.index_car_brand);
		// The index is split into 27 equal slots. A y of 3.5 slots falls in the middle of the
		// fourth slot, which the test expects to pick D's first brand. A y of 25.5 slots falls in
		// a slot with no brand, so the selection goes to row 0.
		float letter = index.getHeight() / 27f;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letter * 3.5f, 0));
		settle();
		assertEquals("大众", ((City) list.getSelectedItem()).getName());
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, letter * 25.5f, 0));
		settle();
		assertEquals(0, list.getSelectedItemPosition());

		// "ao" matches the start of a brand's pinyin, giving one brand plus the non-brand row.
		type(addCar, R.id.edt_car_brand_search, "ao");
		assertEquals(2, list.getCount());
		assertEquals("奥迪", ((City) list.getItemAtPosition(1)).getName());
		type(addCar, R.id.edt_car_brand_search, "马");
		assertEquals("宝马", ((City) list.getItemAtPosition(1)).getName());
		// "di" starts no brand's name or pinyin, so only the non-brand row is left; clearing the
		// text restores all 35 rows.
		type(addCar, R.id.edt_car_brand_search, "di");
		assertEquals(1, list.getCount());
		type(addCar, R.id.edt_car_brand_search, "");
		assertEquals(35, list.getCount());

		// a hot brand asks for its series under the brand id that the app knows it by
		click(addCar, R.id.ll_add_car_benchi);
		// The hot brand's request uses id 7, which is not in the brand list sent by the server.
		assertEquals("GET", sent(BRANDS + "/7/series").method);
		assertEquals(View.VISIBLE, addCar.findViewById(R.id.layout_producer_adui).getVisibility());
		// Tapping the control layout hides the series panel again.
		click(addCar, R.id.view_control_layout);
		assertEquals(View.GONE, addCar.findViewById(R.id.layout_producer_adui).getVisibility());
	}

	@Test
	public void carFileSavesEachChangeAtOnce() throws Exception {
		logIn();
		// The city shown on the car file comes from this preference, not from the car.
		prefs().edit().putString("city", "宁波市").commit();
		CarFilesActivity files = carFiles(CAR + "}");
		assertEquals("t1", sent(CARS).header("App-Token"));
		// The server date "2016-05-20" is shown as year and month only.
		assertEquals("2016-05", text(files, R.id.tv_time_on_road));
		assertEquals("12000", text(files, R.id.edt_car_file_mileage));
		assertEquals("3系", text(files, R.id.tv_car_file_type));
		assertEquals("2016款", text(files, R.id.tv_car_file_made_year));
		assertEquals("宁波市", text(files, R.id.tv_carfile_city));
		assertEquals("V1", text(files, R.id.tv_carfile_carriage_no));

		String update = CARS + "/u1";
		// Every change below sends a PUT to this path; its reply is registered once and reused.
		server.answer("PUT", update, "{\"status\":\"0\"}");
		click(files, R.id.tbr_carfile_plate_no);
		PlateNumberActivity plate = follow();
		assertEquals("修改车牌号", text(plate, R.id.tv_title));
		// A plate with a lower-case letter is refused and the screen stays open.
		type(plate, R.id.edt_plate_number, "浙b54321");
		click(plate, R.id.tv_plate_number_done);
		assertEquals(string(R.string.input_plate_number_error), toast());
		assertFalse(plate.isFinishing());
		type(plate, R.id.edt_plate_number, "浙A54321");
		click(plate, R.id.tv_plate_number_done);
		back(plate, files);
		StubServer.Request sent = sent(update);
		assertEquals("PUT", sent.method);
		assertEquals("浙A54321", sent.param("chepaino"));
		// Each PUT carries the car's full set of fields, with the date sent as yyyyMM, so changing
		// the plate also resends "201605".
		assertEquals("201605", sent.param("shanglushijian"));
		assertEquals("12000", sent.param("jiashilicheng"));
		assertEquals("E1", sent.param("fadongjiNo"));
		assertEquals("V1", sent.param("chejiaNo"));
		assertEquals(string(R.string.update_succeed), toast());

		click(files, R.id.tbr_carfile_city);
		Intent pick = nextStarted();
		assertEquals("city", pick.getStringExtra("title"));
		// The city picker's result is handed straight to the car file under the Intent it was
		// started with.
		shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "杭州市").putExtra("cityid", "3301"));
		settle();
		assertEquals("杭州市", text(files, R.id.tv_carfile_city));
		assertEquals("3301", sent(update).param("cityId"));

		click(files, R.id.tv_time_on_road);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March, shown as "2018-03" and sent as
		// "201803".
		picker.updateDate(2018, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2018-03", text(files, R.id.tv_time_on_road));
		assertEquals("201803", sent(update).param("shanglushijian"));

		EditText mileage = (EditText) files.findViewById(R.id.edt_car_file_mileage);
		// The mileage is saved when the field loses focus, so the test gives it focus first and
		// then clears it.
		mileage.requestFocus();
		mileage.setText("15000");
		mileage.clearFocus();
		settle();
		assertEquals("15000", sent(update).param("jiashilicheng"));
		// Five requests: the list GET and one PUT each for plate, city, date and mileage.
		assertEquals(5, server.requests().size());
	}

	@Test
	public void carFileRefusesEmptyNumbersAndReportsServerCodes() throws Exception {
		logIn();
		CarFilesActivity files = carFiles(CAR + "}");
		click(files, R.id.tbr_carfile_engine_no);
		PlateNumberActivity engine = follow();
		assertEquals("修改发动机号", text(engine, R.id.tv_title));
		// Input that is only spaces counts as empty and is refused.
		type(engine, R.id.edt_plate_number, "  ");
		click(engine, R.id.tv_plate_number_done);
		assertEquals("请先输入内容", toast());
		type(engine, R.id.edt_plate_number, "E2");
		click(engine, R.id.tv_plate_number_done);
		server.answer("PUT", CARS + "/u1", "{\"status\":\"308\"}");
		back(engine, files);
		assertEquals("E2", sent(CARS + "/u1").param("fadongjiNo"));
		// Status 308 gives its own toast, yet the field still shows the new value.
		assertEquals("更新失败,车牌号无效", toast());
		assertEquals("E2", text(files, R.id.tv_carfile_engine_no));

		// adding a car the user has already: message and back to the home screen
		server.answer("POST", CARS, "{\"status\":\"301\"}");
		// With type "add", the screen posts the car given in classvo as soon as it opens.
		Intent add = new Intent(app(), CarFilesActivity.class).putExtra("type", "add")
				.putExtra("classvo", new Gson().fromJson("{\"data\":[{\"carId\":\"602\",\"chepaiNo\":\"浙B12345\"}]}", MyCarsVo.class));
		CarFilesActivity adding = open(CarFilesActivity.class, add);
		// Status 301 gives a toast, starts the service home screen and finishes the add screen.
		assertEquals("添加失败：已添加该款车", toast());
		assertEquals(ServiceHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(adding.isFinishing());
	}

	/**
	 * Car u1 gets both a vehicle id and a hardware id, u2 has neither, and u3 has a hardware id
	 * only; the tests treat u1 as bound and u3 as a deputy owner's car.
	 */
	private static final String MY_CARS = CAR.replace("\"chejiaNo\":\"V1\"", "\"chejiaNo\":\"V1\",\"mhVehicleId\":\"m1\",\"mhVehicleHwId\":\"h1\"") + "},"
			+ "{\"userCarId\":\"u2\",\"carId\":\"c2\",\"companyName\":\"奥迪\",\"serialName\":\"A4\",\"displacementName\":\"1.8T\",\"yearName\":\"2015款\"},"
			+ "{\"userCarId\":\"u3\",\"carId\":\"c3\",\"companyName\":\"大众\",\"serialName\":\"朗逸\",\"mhVehicleHwId\":\"h3\"}";

	private SelectCarActivity selectCar() throws Exception {
		logIn();
		CarFilesActivity files = carFiles(MY_CARS);
		// The list reply is registered again because the selection screen loads the cars itself.
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[" + MY_CARS + "]}");
		click(files, R.id.iv_right_button);
		return follow();
	}

	@Test
	public void switchAndDeleteMyCars() throws Exception {
		SelectCarActivity select = selectCar();
		// Loading the cars stores the first car's hardware id in this preference.
		assertEquals("h1", prefs().getString("mhhwid", null));
		ListView cars = list(select, R.id.lv_select_car_list);
		assertEquals(3, cars.getCount());
		View row = cars.getAdapter().getView(0, null, cars);
		assertEquals("宝马3系", text(row, R.id.tv_car_name));
		// The type line joins the displacement and the year with no space.
		assertEquals("2.0T2016款", text(row, R.id.tv_car_type));

		// a deputy owner's car may not be deleted: nothing is sent
		int before = server.requests().size();
		// Row 2 is u3; its delete is refused locally with a toast.
		swipe(cars, 2, 0);
		assertEquals("权限不足,请联系车主解除授权", toast());
		assertEquals(before, server.requests().size());

		// a bound car is unbound first, then deleted
		server.answer("GET", "/appserver/user/maihong/api/thVehicle/delete", "{\"errno\":\"0\"}");
		server.answer("DELETE", CARS + "/u1", "{\"status\":\"0\"}");
		swipe(cars, 0, 0);
		assertEquals("m1", sent("/appserver/user/maihong/api/thVehicle/delete").param("vehicleId"));
		assertEquals("t1", sent(CARS + "/u1").header("App-Token"));
		assertEquals(string(R.string.delete_succeed), toast());
		assertEquals(2, cars.getCount());

		server.answer("DELETE", CARS + "/u2", "{\"status\":\"304\"}");
		swipe(cars, 0, 0);
		// Status 304 keeps the row in the list.
		assertEquals("删除失败：没有该车或者已删除", toast());
		assertEquals(2, cars.getCount());

		server.answer("POST", CARS + "/u2", "{\"status\":\"0\"}");
		// Row 0 is now u2; tapping it posts method=select, opens the service home screen and
		// finishes this one.
		tap(cars, 0);
		assertEquals("select", sent(CARS + "/u2").param("method"));
		assertEquals(ServiceHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(select.isFinishing());
	}

	@Test
	public void shareMyCarByQrCodeAndScanAnotherOwners() throws Exception {
		SelectCarActivity select = selectCar();
		ListView cars = list(select, R.id.lv_select_car_list);
		// only a bound car offers the deputy-owner button
		assertEquals(2, ((ViewGroup) ((ViewGroup) cars.getAdapter().getView(0, null, cars)).getChildAt(0)).getChildCount());
		assertEquals(1, ((ViewGroup) ((ViewGroup) cars.getAdapter().getView(1, null, cars)).getChildAt(0)).getChildCount());
		server.answer("POST", "/appserver/user/maihong/QRcode", "{\"status\":\"600\"}");
		swipe(cars, 0, 1);
		assertEquals("u1", sent("/appserver/user/maihong/QRcode").param("userCarId"));
		GenerateQRCodeActivity share = follow();
		assertEquals("浙B12345", text(share, R.id.tv_generate_plate_no));
		ImageView qr = (ImageView) share.findViewById(R.id.iv_generate_show_qrcode);
		// The code image appears later, so this waits up to 500 rounds of 10 ms, about five
		// seconds, idling the main looper each time.
		for (int i = 0; i < 500 && qr.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

		// the other owner's phone scans it
		click(select, R.id.iv_right_button);
		ScanQRCodeActivity scan = follow();
		server.answer("POST", "/appserver/user/maihong/cars", "{\"status\":\"0\"}");
		// Decoding the generated image yields ownerId 7 and userCarId u1, which the authorize
		// request then carries.
		decode(scan, code);
		back(scan, select);
		StubServer.Request authorize = sent("/appserver/user/maihong/cars");
		assertEquals("addOtherUser", authorize.param("operate"));
		assertEquals("7", authorize.param("ownerId"));
		assertEquals("u1", authorize.param("userCarId"));
		assertEquals("授权成功", toast());
		// After authorizing, the last request is a GET that reloads the cars.
		assertEquals("GET", server.requests().get(server.requests().size() - 1).method);

		// These results skip the camera and reuse the scan Intent. A URL, JSON without userCarId,
		// and a 602 reply each give a different toast.
		shadowOf(select).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("title", "http://x"));
		assertEquals("本系统无法识别此二维码", toast());
		shadowOf(select).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("title", "{\"ownerId\":\"7\"}"));
		assertEquals("二维码信息识别失败", toast());
		server.answer("POST", "/appserver/user/maihong/cars", "{\"status\":\"602\"}");
		shadowOf(select).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("title", "{\"ownerId\":\"8\",\"userCarId\":\"u9\"}"));
		settle();
		assertEquals("生成二维码已达5次", toast());
	}

	/** Hands the scan view a camera frame (NV21: its luminance plane first) that shows the code. */
	private void decode(ScanQRCodeActivity scan, Bitmap code) {
		// The frame adds a 20-pixel white border on every side. An NV21 frame takes
		// width*height*3/2 bytes, so a 200x200 code gives a 240x240 frame of 86400 bytes.
		int width = code.getWidth() + 40, height = code.getHeight() + 40;
		byte[] frame = new byte[width * height * 3 / 2];
		// Filling with 255 makes the border and the trailing colour bytes white, so only the
		// copied luminance carries the code.
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Pixel (x, y) goes to row y+20, column x+20 of the luminance plane; the red
				// channel is enough for a black-and-white code.
				frame[(y + 20) * width + x + 20] = (byte) Color.red(code.getPixel(x, y));
			}
		}
		((ZXingView) scan.findViewById(R.id.zxv_scan_qrcode)).decodeFrame(frame, width, height);
	}

	@Test
	public void bindSmartHardware() throws Exception {
		logIn();
		CarFilesActivity files = carFiles(CAR + "}");
		click(files, R.id.tv_carfile_device_activation);
		DeviceActivationActivity activation = follow();
		// Opening the activation screen fetches the car list with the login token.
		assertEquals("t1", sent(CARS).header("App-Token"));
		int before = server.requests().size();
		click(activation, R.id.tv_go_activation);
		// An empty code is refused before anything is sent.
		assertEquals("请填写设备激活码", toast());
		assertEquals(before, server.requests().size());

		String add = "/appserver/user/partner/api/thVehicle/add";
		server.answer("POST", add, "{\"errno\":\"3\"}");
		// The code is trimmed before it goes into the JSON body.
		type(activation, R.id.edt_equipment_activation_code, " EQ1 ");
		click(activation, R.id.tv_go_activation);
		assertEquals("设备号错误", toast());
		StubServer.Request sent = sent(add);
		assertEquals("20m16d09s07", sent.param("source"));
		assertEquals("t1", sent.header("App-Token"));
		JSONObject body = new JSONObject(sent.body);
		assertEquals("EQ1", body.getString("equipmentCode"));
		assertEquals("浙B12345", body.getString("plateNumber"));
		assertEquals("V1", body.getString("vin"));
		assertEquals("E1", body.getString("engineNumber"));
		assertEquals("u1", body.getString("userCarId"));
		// The purchase date carries today's date, so only its yyyy-MM-dd prefix is compared.
		assertTrue(body.getString("purchaseDate").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		server.answer("POST", add, "{\"errno\":\"0\"}");
		// The reload after binding includes a hardware id, so the car file then treats the car as
		// bound.
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[" + CAR + ",\"mhVehicleHwId\":\"h1\"}]}");
		click(activation, R.id.tv_go_activation);
		assertEquals("绑定成功", toast());
		back(activation, files);
		click(files, R.id.tv_carfile_device_activation);
		// A bound car's activation tap gives a toast and starts no screen.
		assertEquals("当前车辆已经激活绑定智能硬件", toast());
		assertNull(nextStarted());
	}
}
