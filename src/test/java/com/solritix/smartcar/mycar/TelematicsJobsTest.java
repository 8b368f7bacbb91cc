/*
 * Drives the telematics screens under Robolectric against server answers keyed by the path
 * constants. boundCar and car register the car, position and status answers. telecontrol and
 * controlSetting open the control and settings screens the way the app opens them. Small helpers
 * read texts, icons, toggles and list cells, or count and inspect the sent requests.
 * java.util.Timer work, which the looper clock doesn't drive, is handled by coolDown and
 * onTimerThread. Each test registers its answers before opening a screen, because the screens ask
 * the server while they start.
 */
package com.solritix.smartcar.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.mycar.carlocation.CarLocationActivity;
import com.solritix.smartcar.mycar.setting.ControlSettingActivity;
import com.solritix.smartcar.mycar.setting.DriveTrackActivity;
import com.solritix.smartcar.mycar.telecontrol.TelecontrolActivity;
import com.solritix.smartcar.service.mall.MallHomeFragment;
import com.solritix.smartcar.service.mine.setting.GesturePwdActivity;
import com.solritix.smartcar.service.mine.setting.SetGesturePwdActivity;
import com.solritix.smartcar.stub.StubServer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;

/**
 * Jobs 34–42: remote control, gesture lock, car location, terminal settings, trips, alarm
 * messages, alarm switches, deputy owners and push messages, from the home's smart-car tile on.
 */
public class TelematicsJobsTest extends AppTestBase {

	/**
	 * count compares each sent request's path exactly with these strings.
	 */
	private static final String CARS = "/appserver/user/cars";
	private static final String POSITIONS = "/appserver/user/maihong/api/vehicle/positions";
	private static final String STATUS = "/appserver/user/maihong/api/vehicle/status";
	private static final String CONTROLS = "/appserver/user/maihong/api/vehicle/controls";
	private static final String SEARCH = "/appserver/user/maihong/api/vehicle/searchSetting";
	private static final String SETTINGS = "/appserver/user/maihong/api/vehicles/settings";
	private static final String TRIPS = "/appserver/user/tracker/api/vehicle/trips";
	private static final String TRACES = "/appserver/user/maihong/api/vehicle/traces";
	private static final String TYPES = "/appserver/user/maihong/api/vehicle/alerts/types";
	private static final String ALERTS = "/appserver/user/maihong/api/vehicle/alerts";
	private static final String DEPUTIES = "/appserver/user/maihong/cars";

	/**
	 * The tests below show how the two ids gate the screens. An empty hwId makes the control and
	 * settings screens treat the car as having no hardware, and an empty mhId makes location and
	 * trips answer that the user lacks permission. userCarId uc1 is what the deputy list later
	 * sends.
	 */
	private static String car(String hwId, String mhId) {
		return "{\"status\":\"0\",\"data\":[{\"mhVehicleHwId\":\"" + hwId + "\",\"mhVehicleId\":\"" + mhId
				+ "\",\"userCarId\":\"uc1\",\"chepaiNo\":\"浙B12345\"}]}";
	}

	/** A bound car, online at 12.5 V, left front door open, locked, engine off, right-back tyre bad. */
	private void boundCar() {
		server.answer("GET", CARS, car("hw1", "mh1"));
		server.answer("GET", POSITIONS, "{\"errno\":\"0\",\"data\":{\"positions\":[{\"onlineState\":\"1\","
				+ "\"voltage\":\"12.5\",\"lat\":\"29.8\",\"lon\":\"121.5\"}]}}");
		// In the status answer, "1" is the open, on, defended or abnormal value. The control test
		// expects the left-front-open car icon, the locked icon, the left-front window mark shown
		// and the right-back one hidden, and the right-back tyre as abnormal.
		server.answer("GET", STATUS, "{\"errno\":\"0\",\"data\":[{\"leftFrontDoor\":\"1\",\"leftBackDoor\":\"0\","
				+ "\"rightFrontDoor\":\"0\",\"rightBackDoor\":\"0\",\"smallLight\":\"1\",\"isInDefend\":\"1\",\"trunk\":\"0\","
				+ "\"engine\":\"0\",\"leftFrontTyre\":\"0\",\"leftBackTyre\":\"0\",\"rightFrontTyre\":\"0\","
				+ "\"rightBackTyre\":\"1\",\"leftFrontWin\":\"1\",\"rightBackWin\":\"0\"}]}");
	}

	/** The control screen as the mall home's smart-car tile opens it. */
	private TelecontrolActivity telecontrol() {
		Intent intent = new Intent(app(), TelecontrolActivity.class);
		// The parent extra names the mall home fragment, as that home's smart-car tile sets it;
		// open builds the activity with this intent.
		intent.putExtra("parent", MallHomeFragment.class.getName());
		return open(TelecontrolActivity.class, intent);
	}

	/** The settings menu, opened from the control screen's settings icon. */
	private ControlSettingActivity controlSetting() throws Exception {
		// The answers must exist before the control screen opens, because it asks for the cars
		// while it starts; its settings icon then starts ControlSettingActivity, which openNext
		// opens.
		logIn();
		boundCar();
		click(telecontrol(), R.id.iv_right_button);
		return openNext();
	}

	/**
	 * Ends the 5 s command cooldown at once. It runs on a java.util.Timer, which the looper clock
	 * doesn't drive: its timer is cancelled and the flag that it would set is set.
	 */
	private static void coolDown(TelecontrolActivity activity) {
		Timer timer = ReflectionHelpers.getField(activity, "cooldownTimer");
		// The timer is null while no cooldown has been started.
		if (timer != null) {
			timer.cancel();
		}
		// Tests call this before the first command too, so they don't depend on the flag's
		// starting value.
		ReflectionHelpers.setField(activity, "commandAllowed", true);
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(Activity activity, int id) {
		// The result is 0 for a blank icon, or else the resource id the drawable was made from.
		// Tests compare it with R.mipmap ids and use the 0 to see the blink's off phase.
		Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
		// A cleared icon (setImageBitmap(null)) holds a drawable without a bitmap.
		boolean blank = drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null;
		return blank ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle lets the request started by the dialog button get its answer before the caller
		// asserts.
		settle();
	}

	private int count(String path) {
		int n = 0;
		// Counting lets a test prove that a refused tap or a rejected date range sent nothing new.
		for (StubServer.Request request : server.requests()) {
			n += request.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	private String jsonStr() {
		// This is the command JSON of the latest control POST.
		return sent(CONTROLS).param("jsonStr");
	}

	/** Draws a pattern on the gesture pad: press on the first node, move over the others, lift. */
	private static void draw(Activity activity, int... nodes) {
		View pad = ((ViewGroup) activity.findViewById(R.id.fl_gesture_container)).getChildAt(0);
		// Nodes are numbered 1 to 9 row by row on a 3×3 grid whose cells are a third of the screen
		// width, and each touch lands on a cell centre. For example, with a width of 480 the cell
		// is 160, so node 1 is at (80, 80) and node 9 is at ((8 % 3)·160+80, (8 / 3)·160+80) =
		// (400, 400).
		int cell = activity.getResources().getDisplayMetrics().widthPixels / 3;
		long now = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < nodes.length; i++) {
			x = (nodes[i] - 1) % 3 * cell + cell / 2f;
			y = (nodes[i] - 1) / 3 * cell + cell / 2f;
			// Move events are sent only at the listed nodes, so nodes crossed between two of them
			// must be picked up by the pad itself.
			pad.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The lift repeats the last point, and idling the looper runs whatever the pad posts on
		// finishing.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Job 34: the control screen shows the first car's state and sends each command.
	@Test
	public void controlScreenShowsTheCarAndSendsCommands() {
		logIn();
		boundCar();
		// Every control command in this test is accepted.
		server.answer("POST", CONTROLS, "{\"errno\":\"0\"}");
		TelecontrolActivity screen = telecontrol();

		assertEquals("浙B12345", shown(screen, R.id.tv_telecontrol_plateno));
		assertEquals("网络在线", shown(screen, R.id.tv_control_online_status));
		assertEquals("电压: 12.5 V", shown(screen, R.id.tv_control_voltage));
		// The position request carries the hardware id, and the screen keeps that id in
		// preferences under "mhhwid".
		assertEquals("hw1", sent(POSITIONS).param("vehicle_id"));
		assertEquals("t1", sent(STATUS).header("App-Token"));
		assertEquals("1", sent(STATUS).param("mode"));
		assertEquals("hw1", prefs().getString("mhhwid", ""));
		assertEquals(R.mipmap.icon_car_fl_open, image(screen, R.id.iv_control_car_status));
		assertEquals(R.mipmap.icon_locked_on, image(screen, R.id.iv_control_lock));
		assertEquals(R.mipmap.icon_find_car_off, image(screen, R.id.iv_control_find_car));
		assertEquals(R.mipmap.icon_left_front_light, image(screen, R.id.iv_control_left_front_light));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_car_wo_lf).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_car_wo_rb).getVisibility());
		assertEquals("正常", shown(screen, R.id.tv_car_tyre_rf));
		assertEquals("异常", shown(screen, R.id.tv_car_tyre_rb));

		coolDown(screen);
		click(screen, R.id.ll_telecontrol_locked);
		// Locking sends lock:0, with type 1, mode 1 and the default unFireTime of 5.
		assertEquals("{'order':{lock:0},'vehicle_id':hw1,'type':1,'mode':1,'unFireTime':5}", jsonStr());
		assertEquals("指令下发成功", toast());
		// The next command waits 5 s.
		click(screen, R.id.ll_telecontrol_unlocked);
		assertEquals("您的操作过于频繁,请5秒后重试", toast());
		assertEquals(1, count(CONTROLS));

		coolDown(screen);
		click(screen, R.id.ll_telecontrol_unlocked);
		assertTrue(jsonStr().startsWith("{'order':{lock:1}"));

		coolDown(screen);
		click(screen, R.id.ll_telecontrol_trunk);
		// The trunk command asks for confirmation first, and only the positive button sends it.
		confirm();
		assertTrue(jsonStr().startsWith("{'order':{trunk:1}"));

		// Find car: the lamps blink (on for half of each second) with the find-car sound.
		coolDown(screen);
		click(screen, R.id.ll_telecontrol_find_car);
		assertTrue(jsonStr().startsWith("{'order':{findCar:1}"));
		assertEquals(R.mipmap.icon_right_back_light, image(screen, R.id.iv_control_right_back_light));
		// After 500 ms of looper time the lamp icon is cleared, which image reports as 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, image(screen, R.id.iv_control_right_back_light));

		// Engine start: the duration comes from the seek bar, 5 + 5 × step minutes.
		coolDown(screen);
		click(screen, R.id.iv_control_start);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((SeekBar) popup.getContentView().findViewById(R.id.sb_select_unfire_time)).setProgress(3);
		assertEquals("20分钟", ((TextView) popup.getContentView().findViewById(R.id.tv_select_unfire_time_time)).getText().toString());
		popup.getContentView().findViewById(R.id.tv_select_unfire_time_confirm).performClick();
		settle();
		assertEquals("{'order':{fire:1},'vehicle_id':hw1,'type':1,'mode':1,'unFireTime':20}", jsonStr());

		// Running engine (event 19): the same button asks and stops it.
		screen.updateCarStatus("19", "hw1");
		coolDown(screen);
		click(screen, R.id.iv_control_start);
		confirm();
		assertTrue(jsonStr().startsWith("{'order':{fire:0}"));
	}

	// Job 34, the branches that stop control: no hardware, no car, offline, a refused command.
	@Test
	public void controlNeedsABoundCarAndReportsFailures() {
		logIn();
		// With no hardware id the screen sends no status request, shows the not-bound dialog, and
		// its button opens car files with type "control".
		server.answer("GET", CARS, car("", "mh1"));
		TelecontrolActivity screen = telecontrol();
		assertNull(server.lastRequest(STATUS));
		assertEquals(app().getString(R.string.not_bind), shownDialog());
		confirm();
		Intent next = nextStarted();
		assertEquals("com.solritix.smartcar.service.mall.addcar.CarFilesActivity", next.getComponent().getClassName());
		assertEquals("control", next.getStringExtra("type"));
		coolDown(screen);
		click(screen, R.id.ll_telecontrol_locked);
		assertEquals("您当前的车辆尚未绑定智能车硬件,请先绑定再重试", toast());

		// An empty car list shows the no-car dialog, which leads to adding a car. It also stores
		// an empty "mhhwid", replacing the earlier value.
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[]}");
		telecontrol();
		assertEquals(app().getString(R.string.no_car), shownDialog());
		confirm();
		assertEquals("com.solritix.smartcar.service.mall.addcar.AddCarActivity", nextStarted().getComponent().getClassName());
		assertEquals("", prefs().getString("mhhwid", null));

		server.answer("GET", CARS, car("hw1", ""));
		server.answer("GET", POSITIONS, "{\"errno\":\"0\",\"data\":{\"positions\":[{\"onlineState\":\"0\"}]}}");
		server.answer("GET", STATUS, "{\"errno\":\"0\",\"data\":[]}");
		// Hardware without an mhId, an offline position, and control answers refused with status
		// 101.
		server.answer("POST", CONTROLS, "{\"errno\":\"1\",\"status\":\"101\"}");
		screen = telecontrol();
		assertEquals("离线", shown(screen, R.id.tv_control_online_status));
		click(screen, R.id.ll_telecontrol_find_place);
		assertEquals("权限不足", toast());
		coolDown(screen);
		// Status 101 on a command gives the re-login toast and starts the login screen.
		click(screen, R.id.ll_telecontrol_find_car);
		assertEquals(app().getString(R.string.outofdate_relogin), toast());
		assertEquals("com.solritix.smartcar.user.LoginActivity", nextStarted().getComponent().getClassName());
	}

	private static String shownDialog() {
		// This is the message of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// Job 35: a pattern set in the settings guards the control screen.
	@Test
	public void gesturePatternSetInSettingsGuardsControl() throws Exception {
		ControlSettingActivity settings = controlSetting();
		click(settings, R.id.tbr_gesture_pwd);
		Activity gestureSetting = openNext();
		ToggleButton needGesture = (ToggleButton) gestureSetting.findViewById(R.id.tb_gesture_pwd);
		// The lock is required by default. Each tap writes the new state to "needGesture", and the
		// second tap turns it back on for the rest of the test.
		assertTrue(needGesture.isChecked());
		needGesture.performClick();
		assertFalse(prefs().getBoolean("needGesture", true));
		needGesture.performClick();
		assertTrue(prefs().getBoolean("needGesture", false));
		click(gestureSetting, R.id.tbr_reset_gesture_pwd);
		SetGesturePwdActivity set = openNext();
		draw(set, 1, 3, 9); // passes over 2 and 6
		// The stored pattern includes nodes 2 and 6, which lie on the drawn lines between 1, 3 and
		// 9.
		assertEquals("{\"7\":\"12369\"}", prefs().getString("gesturePwd", ""));
		assertEquals(app().getString(R.string.set_gesture_pwd_succeed), toast());
		assertTrue(set.isFinishing());

		int sentBefore = server.requests().size();
		ActivityController<TelecontrolActivity> control = Robolectric.buildActivity(TelecontrolActivity.class,
				new Intent(app(), TelecontrolActivity.class)).setup();
		settle();
		// With a pattern set, the control screen sends nothing and first starts the check, passing
		// the stored pattern as "id".
		assertEquals(sentBefore, server.requests().size());
		Intent check = nextStarted();
		assertEquals("12369", check.getStringExtra("id"));
		GesturePwdActivity pad = open(GesturePwdActivity.class, check);
		draw(pad, 7, 9);
		assertEquals("密码错误,请重试", toast());
		// A wrong pattern blocks the pad for 1.5 s, so this correct one is ignored. The same
		// pattern drawn after idleFor is accepted, and the pad finishes with RESULT_OK.
		draw(pad, 1, 3, 9); // the wrong path shows for 1.5 s, the pad takes nothing meanwhile
		assertFalse(pad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		draw(pad, 1, 3, 9);
		assertTrue(pad.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());

		shadowOf(control.get()).receiveResult(check, Activity.RESULT_OK, null);
		// After the OK result, control is taken back to resumed; only then does it load the cars
		// and show the plate.
		control.pause().stop().restart().start().resume();
		settle();
		assertFalse(control.get().isFinishing());
		assertEquals("浙B12345", shown(control.get(), R.id.tv_telecontrol_plateno));
	}

	// Job 35: leaving the check closes control; with the lock off cars load at once; no user, no control.
	@Test
	public void gestureCheckRules() {
		logIn();
		boundCar();
		prefs().edit().putString("gesturePwd", "{\"7\":\"123\"}").commit();
		TelecontrolActivity guarded = telecontrol();
		// Cancelling the check finishes the control screen.
		shadowOf(guarded).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		assertTrue(guarded.isFinishing());

		// With the lock off, the cars load at once and no check is started.
		prefs().edit().putBoolean("needGesture", false).commit();
		assertEquals("浙B12345", shown(telecontrol(), R.id.tv_telecontrol_plateno));
		assertNull(nextStarted());

		// An empty uid stops control before any request, showing the login dialog instead.
		prefs().edit().putBoolean("needGesture", true).putString("uid", "").commit();
		int sentBefore = server.requests().size();
		telecontrol();
		assertEquals(app().getString(R.string.please_login_first), shownDialog());
		assertEquals(sentBefore, server.requests().size());
	}

	// Job 36: the car's position on the map, asked again on each tick of the 5 s timer.
	@Test
	public void carLocationMarkerFollowsTheCar() throws Exception {
		logIn();
		boundCar();
		click(telecontrol(), R.id.ll_telecontrol_find_place);
		Intent intent = nextStarted();
		assertEquals("hw1", intent.getStringExtra("id"));
		ActivityController<CarLocationActivity> location = Robolectric.buildActivity(CarLocationActivity.class, intent).setup();
		settle();
		BaiduMap map = ((MapView) location.get().findViewById(R.id.map_car_lcoation)).getMap();
		// The first position places one marker, centres the map on it and zooms to 18.
		assertEquals(new LatLng(29.8, 121.5), ((Marker) map.getOverlays().get(0)).getPosition());
		assertEquals(new LatLng(29.8, 121.5), map.getMapStatus().target);
		assertEquals(18f, map.getMapStatus().zoom, 0f);

		// The timer is a java.util.Timer, which the looper clock doesn't drive: its task is run here,
		// on a thread of its own as the timer's.
		TimerTask tick = ReflectionHelpers.getField(location.get(), "timerTask");
		server.answer("GET", POSITIONS, "{\"errno\":\"0\",\"data\":{\"positions\":[{\"onlineState\":\"1\",\"lat\":\"29.9\",\"lon\":\"121.6\"}]}}");
		onTimerThread(tick);
		// A tick replaces the marker rather than adding one, and it leaves the map centred on the
		// first position.
		assertEquals(1, map.getOverlays().size());
		assertEquals(new LatLng(29.9, 121.6), ((Marker) map.getOverlays().get(0)).getPosition());
		assertEquals(new LatLng(29.8, 121.5), map.getMapStatus().target);

		server.answer("GET", POSITIONS, "{\"errno\":\"0\",\"data\":{\"positions\":[{\"onlineState\":\"0\"}]}}");
		// Here the task runs on the test thread, and settle delivers the offline toast.
		tick.run();
		settle();
		assertEquals("车辆已离线", toast());
		location.pause().stop().destroy();

		// logged out, a tick asks to log in
		prefs().edit().remove("App-Token").commit();
		ActivityController<CarLocationActivity> loggedOut = Robolectric.buildActivity(CarLocationActivity.class, intent).setup();
		settle();
		// Resetting first makes shownDialog read only the dialog that this tick raises.
		ShadowAlertDialog.reset();
		onTimerThread(ReflectionHelpers.<TimerTask>getField(loggedOut.get(), "timerTask"));
		assertEquals(app().getString(R.string.please_login_first), shownDialog());
		loggedOut.destroy();
	}

	private void onTimerThread(TimerTask tick) throws Exception {
		// get waits until the tick ends and rethrows anything it threw inside an
		// ExecutionException, so a failing tick fails the test; settle then lets the posted
		// results reach the screen.
		FutureTask<Void> run = new FutureTask<Void>(tick, null);
		new Thread(run).start();
		run.get();
		settle();
	}

	// ControlSetting's checks: settings need bound hardware, most also the telematics id.
	@Test
	public void settingsNeedBoundHardware() throws Exception {
		logIn();
		// With neither id, the terminal and message entries only show toasts.
		server.answer("GET", CARS, car("", ""));
		click(telecontrol(), R.id.iv_right_button);
		ControlSettingActivity settings = openNext();
		click(settings, R.id.tbr_terminal_setting);
		assertEquals("车辆绑定智能硬件后才能进行设置", toast());
		click(settings, R.id.tbr_message_check);
		assertEquals("车辆绑定智能硬件后才能进行查询", toast());

		server.answer("GET", CARS, car("hw1", ""));
		click(telecontrol(), R.id.iv_right_button);
		settings = openNext();
		click(settings, R.id.tbr_drive_track);
		// Hardware without an mhId gives trips the permission toast and starts nothing.
		assertEquals("权限不足", toast());
		assertNull(nextStarted());
	}

	// Job 37: terminal settings as the terminal reports them; each change is sent, a refused one undone.
	@Test
	public void terminalSettingsLoadAndChange() throws Exception {
		ControlSettingActivity settings = controlSetting();
		StringBuilder dial = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			// Builds 30 comma-separated switch values, with 1 at indices 9, 17 and 21 and 0
			// everywhere else.
			dial.append(i == 0 ? "" : ",").append(i == 9 || i == 17 || i == 21 ? 1 : 0);
		}
		// The list comes as a quoted string, which the screen unquotes before parsing.
		server.answer("GET", SEARCH, "{\"errno\":\"0\",\"data\":[{\"gpsFlag\":\"1\",\"sensitivity\":\"2\",\"dialSwitch\":\"\\\"["
				+ dial + "]\\\"\"}]}");
		click(settings, R.id.tbr_terminal_setting);
		Activity terminal = openNext();
		assertEquals("hw1", sent(SEARCH).param("vehicle_id"));
		assertTrue(checked(terminal, R.id.tb_terminal_set_gps));
		assertTrue(checked(terminal, R.id.tb_terminal_set_auto_wave));
		assertFalse(checked(terminal, R.id.tb_terminal_set_auto_lock));
		assertTrue(checked(terminal, R.id.tb_terminal_set_misfire_lock));
		// Index 21 holds 1 and shows unchecked, and index 29 holds 0 and shows checked, because
		// these two read inverted.
		assertFalse(checked(terminal, R.id.tb_terminal_set_unlock)); // 21 and 29 are inverted
		assertTrue(checked(terminal, R.id.tb_terminal_set_lock));
		int white = app().getResources().getColor(R.color.white);
		// Sensitivity "2" marks the low option with white text.
		assertEquals(white, ((TextView) terminal.findViewById(R.id.tv_terminal_set_vibrate_low)).getCurrentTextColor());

		server.answer("GET", SETTINGS, "{\"errno\":\"0\"}");
		click(terminal, R.id.tv_terminal_set_vibrate_high);
		// Choosing high sends sensitivity 0 and moves the white marking from low to high.
		assertEquals("{\"sensitivity\":0}", sent(SETTINGS).param("jsonStr"));
		assertEquals("hw1", sent(SETTINGS).param("vehicle_id"));
		assertEquals("设置成功", toast());
		assertEquals(white, ((TextView) terminal.findViewById(R.id.tv_terminal_set_vibrate_high)).getCurrentTextColor());
		assertEquals(app().getResources().getColor(R.color.main_color),
				((TextView) terminal.findViewById(R.id.tv_terminal_set_vibrate_low)).getCurrentTextColor());
		click(terminal, R.id.tb_terminal_set_unlock);
		// Checking the inverted index 21 sends 0, while the plain index 16 sends 1 when checked.
		assertEquals("{\"dialSwitch\":\"[21,0]\"}", sent(SETTINGS).param("jsonStr"));
		click(terminal, R.id.tb_terminal_set_auto_lock);
		assertEquals("{\"dialSwitch\":\"[16,1]\"}", sent(SETTINGS).param("jsonStr"));

		server.answer("GET", SETTINGS, "{\"errno\":\"1\"}");
		click(terminal, R.id.tb_terminal_set_unlock);
		// A refused change still sends its value, then shows the failure toast and puts the toggle
		// back; for gps, the unchecking tap sends gpsFlag 0 and the toggle ends checked again.
		assertEquals("{\"dialSwitch\":\"[21,1]\"}", sent(SETTINGS).param("jsonStr"));
		assertEquals("设置失败", toast());
		assertTrue(checked(terminal, R.id.tb_terminal_set_unlock));
		click(terminal, R.id.tb_terminal_set_gps);
		assertEquals("{\"gpsFlag\":0}", sent(SETTINGS).param("jsonStr"));
		assertTrue(checked(terminal, R.id.tb_terminal_set_gps));

		// The tyre page is a local setting that the control screen follows.
		int sentBefore = server.requests().size();
		click(terminal, R.id.tb_terminal_set_tyre);
		// The tyre toggle writes only to the "notifParam" preference and sends nothing. With it
		// off again, the control screen hides its status switch icon.
		assertEquals("{\"tyre\":\"1\"}", prefs().getString("notifParam", ""));
		click(terminal, R.id.tb_terminal_set_tyre);
		assertEquals("{\"tyre\":\"0\"}", prefs().getString("notifParam", ""));
		assertEquals(sentBefore, server.requests().size());
		assertEquals(View.GONE, telecontrol().findViewById(R.id.iv_telecontrol_status_switch).getVisibility());
	}

	private static boolean checked(Activity activity, int id) {
		return ((ToggleButton) activity.findViewById(id)).isChecked();
	}

	private static String cell(ListView list, int position, int id) {
		// Building a fresh row from the adapter reads any position, whether or not it is laid out
		// on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String day(int daysAgo) {
		// The date is counted back from now in the default time zone; day(0) is today and day(180)
		// is 180 days earlier.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	private void pickDate(Activity activity, int row, int year, int month, int dayOfMonth) {
		click(activity, row);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so month 8 is September: picking (2016, 8, 2) as the start shows
		// "2016-09-02 00:00:00".
		picker.updateDate(year, month, dayOfMonth);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	// Job 38: today's trips with places and kilometres, another day range, one trip on the map.
	@Test
	public void tripsOfADayRangeAndTheTripMap() throws Exception {
		ControlSettingActivity settings = controlSetting();
		server.answer("GET", TRIPS, "{\"errno\":\"0\",\"data\":{\"trips\":[{\"tripId\":\"t9\",\"startTime\":\"2016-09-01T01:02:03Z\","
				+ "\"startLat\":\"29.8\",\"startLon\":\"121.5\",\"totalMileage\":\"1.5\"},{\"tripId\":\"t10\",\"totalMileage\":\"2.25\"}]}}");
		click(settings, R.id.tbr_drive_track);
		Activity trips = openNext();
		assertEquals("hw1", sent(TRIPS).param("vehicle_id"));
		assertEquals(day(0) + "T00:00:00+08:00", sent(TRIPS).param("date_from"));
		assertEquals(day(0) + "T23:59:59+08:00", sent(TRIPS).param("date_to"));
		// The total adds the trips' mileages: 1.5 + 2.25 = 3.75.
		assertEquals("3.75 公里", shown(trips, R.id.tv_drive_track_total_mileage));
		ListView list = (ListView) trips.findViewById(R.id.lv_drive_track);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("未知地点", cell(list, 0, R.id.tv_item_track_start_area)); // the geocoder found nothing
		assertEquals("定位失败", cell(list, 0, R.id.tv_item_track_end_area)); // no end point
		// The UTC start time 01:02:03Z is shown eight hours later, matching the +08:00 in the
		// request range.
		assertEquals("2016-09-01 09:02:03", cell(list, 0, R.id.tv_item_track_start_time));
		assertEquals("1.5", cell(list, 0, R.id.tv_item_track_mileage));

		int asked = count(TRIPS);
		pickDate(trips, R.id.tbr_record_start_time, 2016, 8, 2);
		assertEquals("2016-09-02 00:00:00", shown(trips, R.id.tv_record_start_time));
		pickDate(trips, R.id.tbr_record_end_time, 2016, 8, 1);
		assertEquals("2016-09-01 23:59:59", shown(trips, R.id.tv_record_end_time));
		click(trips, R.id.tv_drive_track_check);
		// A start day after the end day is refused with a toast before any trip request, so the
		// count is unchanged.
		assertEquals("起始时间不能大于结束时间", toast());
		assertEquals(asked, count(TRIPS));
		pickDate(trips, R.id.tbr_record_end_time, 2016, 8, 3);
		click(trips, R.id.tv_drive_track_check);
		assertEquals("2016-09-02T00:00:00+08:00", sent(TRIPS).param("date_from"));
		assertEquals("2016-09-03T23:59:59+08:00", sent(TRIPS).param("date_to"));

		server.answer("GET", TRACES, "{\"errno\":\"0\",\"data\":{\"trace\":[{\"lat\":\"29.8\",\"lon\":\"121.5\"},"
				+ "{\"lat\":\"\",\"lon\":\"\"},{\"lat\":\"29.9\",\"lon\":\"121.6\"}]}}");
		list.performItemClick(null, 0, 0);
		Activity trip = openNext();
		assertEquals("t9", sent(TRACES).param("trip_id"));
		assertEquals("hw1", sent(TRACES).param("vehicle_id"));
		BaiduMap map = ((MapView) trip.findViewById(R.id.mapview_drive_track_dtl)).getMap();
		Polyline line = (Polyline) map.getOverlays().get(0);
		// The point with empty coordinates is dropped, which leaves two points for the line.
		assertEquals(2, line.getPoints().size());
		Marker start = (Marker) map.getOverlays().get(1);
		Marker end = (Marker) map.getOverlays().get(2);
		assertEquals(R.mipmap.icon_start_point, start.getIcon().getResourceId());
		assertEquals(new LatLng(29.9, 121.6), end.getPosition());
		assertEquals(R.mipmap.icon_end_point, end.getIcon().getResourceId());
		// The end marker sits on the last kept point, and the map centres on the first one.
		assertEquals(new LatLng(29.8, 121.5), map.getMapStatus().target);

		// server out of reach: a word, and the search can be tapped again
		server.stop();
		click(trips, R.id.tv_drive_track_check);
		assertEquals("获取车辆行程信息失败", toast());
		// A failed request shows a toast and leaves the search button clickable for another try.
		assertTrue(trips.findViewById(R.id.tv_drive_track_check).isClickable());

		// logged out: the search asks to log in and can be tapped again
		prefs().edit().remove("App-Token").commit();
		Activity loggedOut = open(DriveTrackActivity.class);
		click(loggedOut, R.id.tv_drive_track_check);
		assertEquals(app().getString(R.string.please_login_first), shownDialog());
		assertTrue(loggedOut.findViewById(R.id.tv_drive_track_check).isClickable());
	}

	// Job 39: alarms of the first bound car over the last 180 days, by type, car and order.
	@Test
	public void alarmMessagesByTypeCarAndOrder() throws Exception {
		ControlSettingActivity settings = controlSetting();
		server.answer("GET", TYPES, "{\"errno\":\"0\",\"data\":{\"alertTypes\":[{\"alertTypeId\":\"0\",\"alertTypeName\":\"x\"},"
				+ "{\"alertTypeId\":\"16\",\"alertTypeName\":\"车门\"}]}}");
		// The first car has no hardware id and is left out, so the screen takes hw2 and its car
		// list holds one entry.
		server.answer("GET", CARS, "{\"status\":\"0\",\"data\":[{\"mhVehicleHwId\":\"\",\"chepaiNo\":\"浙B00000\"},"
				+ "{\"mhVehicleHwId\":\"hw2\",\"chepaiNo\":\"浙B22222\"}]}");
		server.answer("GET", ALERTS, "{\"errno\":\"0\",\"data\":{\"alerts\":[{\"type\":\"16\",\"content\":\"0\","
				+ "\"beginTime\":\"2016-09-01T01:02:03Z\"},{\"type\":\"3\",\"content\":\"00\"},{\"type\":\"9\",\"content\":\"9\"}]}}");
		click(settings, R.id.tbr_message_check);
		Activity messages = openNext();
		assertEquals("浙B22222", shown(messages, R.id.tv_messages_car));
		StubServer.Request request = sent(ALERTS);
		assertEquals("hw2", request.param("vehicle_id"));
		assertEquals("1", request.param("page"));
		assertEquals("20", request.param("pageSize"));
		assertEquals("0", request.param("order"));
		assertEquals("", request.param("alertType"));
		// The default range runs from 180 days back at 00:00:00 to today at 23:59:59, both in
		// +08:00.
		assertEquals(day(180) + "T00:00:00+08:00", request.param("date_from"));
		assertEquals(day(0) + "T23:59:59+08:00", request.param("date_to"));
		ListView list = ((PullToRefreshSwipeMenuListView) messages.findViewById(R.id.lv_messages_list)).getRefreshableView();
		assertEquals("左前门开", cell(list, 0, R.id.tv_message));
		assertEquals("2016-09-01 09:02:03", cell(list, 0, R.id.tv_message_time));
		// Type and content are joined into one code: "16" + "0" gives 160, and "9" + "9" gives 99,
		// which has no text and shows the unknown-alarm message.
		assertEquals("门锁开锁", cell(list, 1, R.id.tv_message)); // "3" + "00" is code 300
		assertEquals("未知告警消息", cell(list, 2, R.id.tv_message));

		ListView cars = (ListView) messages.findViewById(R.id.lv_messages_select_car);
		assertEquals(1, cars.getAdapter().getCount());
		click(messages, R.id.tbr_messages_type);
		ListView types = (ListView) messages.findViewById(R.id.lv_messages_select_type);
		assertEquals(View.VISIBLE, types.getVisibility());
		// The list starts with an "all" row, so position 1 is type 16; the server's type "0" gets
		// no row here.
		assertEquals("全部", cell(types, 0, R.id.tv_name));
		types.performItemClick(null, 1, 1);
		settle();
		assertEquals("车门", shown(messages, R.id.tv_messages_type));
		assertEquals("16", sent(ALERTS).param("alertType"));
		click(messages, R.id.tbr_messages_ascdesc);
		click(messages, R.id.tv_message_asc);
		// Switching to ascending sends order 1 and keeps the chosen type 16.
		assertEquals("1", sent(ALERTS).param("order"));
		assertEquals("16", sent(ALERTS).param("alertType"));
	}

	// Job 40: the alarm switches are kept on the phone and shown again.
	@Test
	public void alarmSwitchesAreSavedLocally() throws Exception {
		ControlSettingActivity settings = controlSetting();
		click(settings, R.id.tbr_status_switch);
		Activity switches = openNext();
		int sentBefore = server.requests().size();
		ToggleButton vibrate = (ToggleButton) switches.findViewById(R.id.tb_status_vibrate);
		assertFalse(vibrate.isChecked());
		vibrate.performClick();
		// Two taps bring this switch back to off, so it is saved as "0".
		switches.findViewById(R.id.tb_status_fale_lfo).performClick();
		switches.findViewById(R.id.tb_status_fale_lfo).performClick();
		click(switches, R.id.iv_right_button);
		assertEquals("保存成功", toast());
		JSONObject saved = new JSONObject(prefs().getString("notifParam", ""));
		assertEquals("1", saved.getString("01"));
		assertEquals("0", saved.getString("1600"));
		// Saving writes only to the "notifParam" preference, and reopening the page shows the
		// saved states.
		assertEquals(sentBefore, server.requests().size());
		click(settings, R.id.tbr_status_switch);
		Activity again = openNext();
		assertTrue(checked(again, R.id.tb_status_vibrate));
		assertFalse(checked(again, R.id.tb_status_fale_lfo));
	}

	// Job 41: deputy owners listed and removed; a scanned owner's code adds this user as deputy.
	@Test
	public void deputyOwnersListedRemovedAndAdded() throws Exception {
		ControlSettingActivity settings = controlSetting();
		server.answer("GET", DEPUTIES, "{\"status\":\"0\",\"data\":[{\"id\":\"41\",\"userName\":\"13800000001\","
				+ "\"userNickName\":\"阿明\",\"addTime\":\"2016-09-01\"},{\"id\":\"42\",\"userName\":\"13800000002\"}]}");
		click(settings, R.id.tbr_privilege_management);
		Activity deputies = openNext();
		assertEquals("listUserCarMhsByOwner", sent(DEPUTIES).param("operate"));
		// The list request carries the userCarId from car(), uc1.
		assertEquals("uc1", sent(DEPUTIES).param("userCarId"));
		ListView list = ((PullToRefreshSwipeMenuListView) deputies.findViewById(R.id.lv_license_management)).getRefreshableView();
		assertEquals("阿明", cell(list, 0, R.id.tv_user_nick_name));
		server.answer("DELETE", DEPUTIES + "/41", "{\"status\":\"0\"}");
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // the swipe menu's delete button
		settle();
		assertEquals("t1", sent(DEPUTIES + "/41").header("App-Token"));
		assertEquals("删除成功", toast());
		// Deleting sends DELETE to the deputy's id with the login token, and the list drops that
		// row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("13800000002", cell(list, 0, R.id.tv_user_name));

		click(settings, R.id.tbr_deputy_owner_authorized);
		Intent scan = nextStarted();
		shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("title", "hello"));
		// A scanned text that isn't the expected JSON is refused with a toast and no request.
		assertEquals("本系统无法识别此二维码", toast());
		server.answer("POST", DEPUTIES, "{\"status\":\"0\"}");
		shadowOf(settings).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("title", "{\"ownerId\":\"5\",\"userCarId\":\"uc9\"}"));
		settle();
		assertEquals("addOtherUser", sent(DEPUTIES).param("operate"));
		assertEquals("5", sent(DEPUTIES).param("ownerId"));
		// A code with ownerId and userCarId posts addOtherUser with those two values.
		assertEquals("uc9", sent(DEPUTIES).param("userCarId"));
		assertEquals("授权成功", toast());
	}

	private void push(String extra) {
		// Idling the main looper lets the app's receivers handle the broadcast before the caller
		// asserts.
		app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Job 42: car events update the open control screen and sound when switched on; 990 logs out.
	@Test
	public void pushEventsUpdateControlAndOpenIt() {
		logIn();
		boundCar();
		// Sound is switched on for event 1604 and off for 2503.
		prefs().edit().putString("notifParam", "{\"1604\":\"1\",\"2503\":\"0\"}").commit();
		TelecontrolActivity screen = telecontrol();
		final int[] sounds = {0};
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++); // "s" + key has no own sound

		// The event code joins the subType with the content padded to two digits: 16 and "4" give
		// 1604.
		push("{\"type\":\"1\",\"subType\":\"16\",\"content\":\"4\",\"object\":\"hw1\"}"); // 1604: left front door closed
		assertEquals(R.mipmap.icon_car_normal, image(screen, R.id.iv_control_car_status));
		assertEquals(1, sounds[0]);
		// 2503 updates the screen without a sound, so the count stays at 1.
		push("{\"type\":\"1\",\"subType\":\"25\",\"content\":\"3\",\"object\":\"hw1\"}"); // 2503: switched off
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_car_wo_rb).getVisibility());
		// An event for another car's hardware id leaves both the screen and the sound count
		// unchanged.
		push("{\"type\":\"1\",\"subType\":\"16\",\"content\":\"0\",\"object\":\"hw2\"}"); // another car
		assertEquals(R.mipmap.icon_car_normal, image(screen, R.id.iv_control_car_status));
		assertEquals(1, sounds[0]);

		app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = nextStarted();
		assertEquals(TelecontrolActivity.class.getName(), opened.getComponent().getClassName());
		// The opened notification starts control in a new task, as needed when starting an
		// activity from outside an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Event type 990 clears the token and starts the login screen.
		push("{\"type\":\"990\"}");
		assertEquals("", prefs().getString("App-Token", null));
		assertEquals("com.solritix.smartcar.user.LoginActivity", nextStarted().getComponent().getClassName());
	}
}
