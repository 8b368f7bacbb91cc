/*
 * Robolectric tests of the smart home camera screens: the camera list with swipe-to-delete, adding
 * a new camera over Wi-Fi with UDP replies, connecting a camera by id, and the live view. The
 * cameras are kept per user in "data.dat" through FileStorage. store() writes that file from a
 * short "uid:id/pwd/name,...;uid:..." text, and stored() reads it back in the same form, so a test
 * can check the whole file in one string. P2P events are raised by calling fresh
 * P2PBroadcastAdapter or SettingCallbackAdapter instances, and the tests expect the screen that is
 * open to react to them.
 */
package com.solritix.smartcar.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.p2p.P2PBroadcastAdapter;
import com.solritix.smartcar.utils.p2p.SettingCallbackAdapter;
import com.solritix.smartcar.utils.storage.FileStorage;
import com.solritix.smartcar.vo.device.DeviceDataVo;
import com.solritix.smartcar.vo.device.DeviceListVo;
import com.solritix.smartcar.vo.device.DeviceVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartHomeJobsTest extends AppTestBase {

	/** Logs in, lets the server answer the user and the P2P account, and taps the home's smart home tile. */
	private SmartHomeActivity openSmartHome() throws Exception {
		logIn();
		// The user's phone number goes into the P2P login. That login answers UserID -123 and
		// codes 11 and 22, which every monitor intent must carry.
		server.answer("GET", "/appserver/user", "{\"status\":\"0\",\"data\":{\"userName\":\"13800138000\"}}");
		server.answer("POST", "/appserver/user/shipin/login",
				"{\"status\":\"0\",\"data\":{\"UserID\":\"-123\",\"P2PVerifyCode1\":\"11\",\"P2PVerifyCode2\":\"22\"}}");
		click(open(ServiceHomeActivity.class), R.id.tbr_mall_smart_home);
		return openNext();
	}

	/** Opens the add menu of the title bar and taps one of its rows; returns the screen it opened. */
	private <T extends Activity> T fromAddMenu(SmartHomeActivity home, int row) throws Exception {
		click(home, R.id.iv_right_button);
		// The add menu is a PopupWindow, so its row is found in the content view of the latest
		// popup the application has shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		return openNext();
	}

	private static ListView cameras(SmartHomeActivity home) {
		return ((PullToRefreshSwipeMenuListView) home.findViewById(R.id.lv_device_list)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter, so a row can be read or clicked without the
		// list having laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Writes the device file from "uid:id/pwd/name,id/pwd/name;uid:...". */
	private void store(String file) {
		DeviceVo vo = new DeviceVo();
		vo.setData(new ArrayList<DeviceDataVo>());
		for (String user : file.split(";")) {
			DeviceDataVo data = new DeviceDataVo();
			data.setUserId(user.split(":")[0]);
			data.setDeviceList(new ArrayList<DeviceListVo>());
			for (String camera : user.split(":")[1].split(",")) {
				DeviceListVo device = new DeviceListVo();
				device.setDeviceId(camera.split("/")[0]);
				device.setDevicePwd(camera.split("/")[1]);
				device.setDeviceName(camera.split("/")[2]);
				data.getDeviceList().add(device);
			}
			vo.getData().add(data);
		}
		FileStorage.getInstance().save(app(), "data.dat", vo);
	}

	/** The device file in the form that store() takes. */
	private String stored() {
		List<String> users = new ArrayList<String>();
		// Users and cameras come back in file order, so stored() right after store(s) returns s.
		for (DeviceDataVo data : ((DeviceVo) FileStorage.getInstance().load(app(), "data.dat")).getData()) {
			List<String> cameras = new ArrayList<String>();
			for (DeviceListVo device : data.getDeviceList()) {
				cameras.add(device.getDeviceId() + "/" + device.getDevicePwd() + "/" + device.getDeviceName());
			}
			users.add(data.getUserId() + ":" + String.join(",", cameras));
		}
		return String.join(";", users);
	}

	private static void assertMonitor(Intent monitor, String id, String pwd, String title, String parent) {
		assertEquals(MonitorActivity.class.getName(), monitor.getComponent().getClassName());
		assertEquals(id, monitor.getStringExtra("id"));
		// The camera password travels in the extra "type".
		assertEquals(pwd, monitor.getStringExtra("type"));
		assertEquals(title, monitor.getStringExtra("title"));
		assertEquals(parent, monitor.getStringExtra("myparent"));
		assertEquals("-123", monitor.getStringExtra("muid"));
		assertEquals("11", monitor.getStringExtra("code1"));
		assertEquals("22", monitor.getStringExtra("code2"));
	}

	/** The camera's UDP reply: command, contact id and flag, little-endian, cut to length bytes. */
	private static byte[] reply(int command, int contactId, int length) {
		// Three little-endian ints, the command, the contact id and 5, in 12 bytes. A length of 8
		// keeps only the command and the id.
		return Arrays.copyOf(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(command).putInt(contactId)
				.putInt(5).array(), length);
	}

	@Test
	public void openMyCamerasAndSwipeOneAway() throws Exception {
		store("7:c1/p1/门口,c2/p2/客厅;8:c3/p3/车库");
		SmartHomeActivity home = openSmartHome();
		assertEquals("13800138000", sent("/appserver/user/shipin/login").param("PhoneNO"));
		assertEquals("3", sent("/appserver/user/shipin/login").param("AppOS"));
		assertEquals("t1", sent("/appserver/user/shipin/login").header("App-Token"));
		ListView list = cameras(home);
		// Only user 7's two cameras are listed; user 8's camera stays in the file untouched.
		assertEquals(2, list.getCount());
		assertEquals("客厅", text(row(list, 1), R.id.tv_device_name));
		assertEquals(View.GONE, home.findViewById(R.id.tv_smart_home_no_device).getVisibility());

		// the row swiped open shows its delete button; the row is the button menu, then the content
		((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(1, list.getCount());
		assertEquals("客厅", text(row(list, 0), R.id.tv_device_name));
		// The deleted c1 leaves the file, and user 8's entry is unchanged.
		assertEquals("7:c2/p2/客厅;8:c3/p3/车库", stored());
	}

	@Test
	public void noCamerasYetAndAnExpiredLogin() throws Exception {
		SmartHomeActivity home = openSmartHome();
		assertEquals(0, cameras(home).getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_smart_home_no_device).getVisibility());

		// A login answered with status 101 gives the expired-login toast and starts the login
		// screen.
		server.answer("POST", "/appserver/user/shipin/login", "{\"status\":\"101\"}");
		open(SmartHomeActivity.class);
		assertEquals(app().getString(R.string.outofdate_relogin), toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void addANewCamera() throws Exception {
		AddDeviceActivity add = fromAddMenu(openSmartHome(), R.id.tbr_add_device);
		type(add, R.id.edt_add_device_wifi_name, "home-wifi");
		type(add, R.id.edt_add_device_wifi_pwd, "wifi-pass");
		click(add, R.id.tv_add_device_set_wifi);
		assertEquals("发包中,请等待...", toast());

		// the camera answers on the Wi-Fi once it is on line; a short reply or another command is no answer
		DatagramSocket socket = new DatagramSocket();
		try {
			// Up to 250 rounds of 20 ms, about 5 s, until some activity is started. Each round
			// sends three replies to port 9988 on loopback, and only the full command-1 reply
			// counts, so the contact id is 1234567, not 999.
			for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
				for (byte[] data : new byte[][] { reply(1, 999, 8), reply(2, 999, 12), reply(1, 1234567, 12) }) {
					socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9988));
				}
				Thread.sleep(20);
				settle();
			}
		} finally {
			socket.close();
		}
		assertEquals("配网成功", toast());
		Intent next = nextStarted();
		assertEquals(InitPwdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1234567", next.getStringExtra("contactId"));
		assertEquals("1", next.getStringExtra("ipFlag"));
		assertEquals("-123", next.getStringExtra("muid"));
		assertTrue(add.isFinishing());

		InitPwdActivity init = open(InitPwdActivity.class, next);
		type(init, R.id.edt_init_pwd_device_name, "门口");
		click(init, R.id.tv_init_pwd_save);
		// A name without a password is refused with a toast.
		assertEquals("请先设置密码和设备名称", toast());
		// The spaces around the password are dropped: the monitor gets "123456".
		type(init, R.id.edt_init_pwd_device_pwd, " 123456 ");
		click(init, R.id.tv_init_pwd_save);
		// Result 43 gives the "password exists" toast and starts nothing; result 0 opens the
		// monitor with "add" as its parent.
		new SettingCallbackAdapter().vRetSetInitPasswordResult(43);
		settle();
		assertEquals("已经存在密码", toast());
		assertNull(nextStarted());
		new SettingCallbackAdapter().vRetSetInitPasswordResult(0);
		settle();
		Intent monitor = nextStarted();
		assertMonitor(monitor, "1234567", "123456", "门口", "add");

		open(MonitorActivity.class, monitor);
		new P2PBroadcastAdapter().vConnectReady();
		settle();
		// Once the connection is ready, the new camera is saved under user 7.
		assertEquals("7:1234567/123456/门口", stored());

		// the screen left before the camera answers: its listener is gone with it
		Robolectric.buildActivity(AddDeviceActivity.class).setup().destroy();
		socket = new DatagramSocket();
		try {
			// Fifteen full replies after the screen was destroyed start nothing.
			for (int i = 0; i < 15; i++) {
				byte[] data = reply(1, 1234567, 12);
				socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9988));
				Thread.sleep(20);
				settle();
			}
		} finally {
			socket.close();
		}
		assertNull(nextStarted());
	}

	@Test
	public void connectAnExistingCamera() throws Exception {
		store("7:c1/p1/门口;8:c3/p3/车库");
		SmartHomeActivity home = openSmartHome();
		ConnectDeviceActivity connect = fromAddMenu(home, R.id.tbr_connect_device);
		type(connect, R.id.edt_connect_device_name, "客厅");
		type(connect, R.id.edt_connect_device_pwd, "654321");
		click(connect, R.id.tv_connect_device);
		// Without a device id, the connect tap starts nothing.
		assertNull(nextStarted());
		type(connect, R.id.edt_connect_device_id, "7654321");
		click(connect, R.id.tv_connect_device);
		Intent monitor = nextStarted();
		assertMonitor(monitor, "7654321", "654321", "客厅", "connect");

		ActivityController<MonitorActivity> first = Robolectric.buildActivity(MonitorActivity.class, monitor).setup();
		new P2PBroadcastAdapter().vConnectReady();
		settle();
		// The connected camera is appended to user 7's list, after c1.
		assertEquals("7:c1/p1/门口,7654321/654321/客厅;8:c3/p3/车库", stored());

		// the closed live view no longer answers the next camera's broadcasts
		first.pause().stop().destroy();
		connect = fromAddMenu(home, R.id.tbr_connect_device);
		type(connect, R.id.edt_connect_device_name, "卧室");
		type(connect, R.id.edt_connect_device_pwd, "111111");
		type(connect, R.id.edt_connect_device_id, "7654322");
		click(connect, R.id.tv_connect_device);
		open(MonitorActivity.class, nextStarted());
		new P2PBroadcastAdapter().vConnectReady();
		settle();
		// Only the new camera is added; the destroyed first monitor does not save its camera a
		// second time.
		assertEquals("7:c1/p1/门口,7654321/654321/客厅,7654322/111111/卧室;8:c3/p3/车库", stored());
	}

	@Test
	public void watchACameraAndTurnToFullScreen() throws Exception {
		store("7:c1/p1/门口");
		SmartHomeActivity home = openSmartHome();
		ListView list = cameras(home);
		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = nextStarted();
		assertMonitor(intent, "c1", "p1", "门口", "play");

		ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
		MonitorActivity monitor = controller.get();
		new P2PBroadcastAdapter().vAccept(1, 0);
		settle();
		assertEquals("监控数据接收", toast());
		new P2PBroadcastAdapter().vConnectReady();
		settle();
		assertEquals("监控准备,开始监控", toast());
		// Playing a camera that is already stored leaves the file unchanged.
		assertEquals("7:c1/p1/门口", stored());

		View title = monitor.findViewById(R.id.layout_title);
		View video = monitor.findViewById(R.id.rl_p2pview);
		// Requesting landscape does not by itself change the configuration here, so the test
		// switches the qualifiers and sends the change with configurationChange.
		monitor.orientationListener.onOrientationChanged(270);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, monitor.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, title.getVisibility());
		// In landscape the title bar is hidden and the video fills the height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);

		monitor.orientationListener.onOrientationChanged(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, monitor.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, title.getVisibility());
		int width = monitor.getResources().getDisplayMetrics().widthPixels;
		// In portrait the video is 16:9 across the screen width, e.g. 320 px wide gives 320 * 9 /
		// 16 = 180 px high.
		assertEquals(width * 9 / 16, video.getLayoutParams().height);

		new P2PBroadcastAdapter().vReject(0);
		settle();
		assertEquals("监控挂断", toast());
	}
}
