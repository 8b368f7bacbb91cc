/*
 * Sends the Wi-Fi name and password typed by the user to a device through the ElianNative
 * smart-connection library, then moves on to InitPwdActivity when a reply arrives. A PortListener
 * on port 9988 gets its Handler before start is called. A message with what 2 carries ip,
 * contactId, frag and ipFlag in its data bundle. isIdle records whether packets are being sent, so
 * onPause stops sending only while a connection is in progress.
 */
package com.solritix.smartcar.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.base.LoadingDialog;
import com.solritix.smartcar.utils.p2p.PortListener;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.mediatek.elian.ElianNative;

/**
 * 添加设备界面
 */
public class AddDeviceActivity extends BaseActivity implements
		OnClickListener {

	/** wifi名称 */
	private EditText nameEdit;

	/** wifi密码 */
	private EditText pwdEdit;

	/** 设备UID */
	private String deviceUid;

	/** 设备码1 */
	private String deviceCode1;

	/** 设备码2 */
	private String deviceCode2;

	/** 加载对话框 */
	private LoadingDialog loadingDialog3;

	/** 是否空闲,用于区别是否正在连接状态 */
	private boolean isIdle = true;

	private ElianNative elianNative;

	private PortListener wifiHelper;

	/**
	 * Passed as the last argument of StartSmartConnection.
	 */
	byte smartConnectMode = 0x09; // 连接方式

	// 加载配网所需的native库
	static {
		// Runs once when the class is loaded, before any ElianNative call can reach its native
		// methods.
		System.loadLibrary("elianjni");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);

		deviceUid = getIntent().getStringExtra("muid"); // 设备UID
		deviceCode1 = getIntent().getStringExtra("code1"); // 设备码1
		deviceCode2 = getIntent().getStringExtra("code2"); // 设备码2

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		showBackButton(); // 返回按钮
		setTitle("配置设备网络"); // 配置设备网络

		// 配置设备网络
		setViewClickListener(R.id.tv_add_device_set_wifi, this);

		nameEdit = (EditText) findViewById(R.id.edt_add_device_wifi_name);// WIFI
																			// name
		pwdEdit = (EditText) findViewById(R.id.edt_add_device_wifi_pwd); // WIFI
																			// pwd

		wifiHelper = new PortListener(9988);
		initHandler();
		wifiHelper.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_device_set_wifi:
			loadingDialog3 = LoadingDialog.show(this, "正在匹配网络...", true, null);
			startConnect();
			break;
		default:
			break;

		}
	}

	private void startConnect() {

		ToastUtils.showToast("发包中,请等待...");
		// The native object is created on the first tap and reused on later taps.
		if (null == elianNative) {
			elianNative = new ElianNative();
		}
		String wifiname = nameEdit.getText().toString(); // wifi名称
		String wifipwd = pwdEdit.getText().toString(); // wifi密码
		// Initialization is repeated on every tap before sending starts, and the typed texts are
		// passed exactly as entered, with no check for empty values.
		elianNative.InitSmartConnection(null, 1, 1);
		elianNative.StartSmartConnection(wifiname, wifipwd, "", smartConnectMode);
		isIdle = false;
	}

	private void stopConnect() {
		// If startConnect has never run there is no native object, so nothing is stopped and
		// isIdle keeps its value.
		if (null != elianNative) {
			loadingDialog3.dismiss();
			ToastUtils.showToast("停止发包");
			elianNative.StopSmartConnection();
			isIdle = true;
		}
	}


	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		wifiHelper.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Values from the listener's message bundle are passed on as extras under the same
				// keys, together with this screen's own muid, code1 and code2.
				case 2:
					String ip = msg.getData().getString("ip");
					String contactId = msg.getData().getString("contactId");
					String frag = msg.getData().getString("frag");
					String ipFlag = msg.getData().getString("ipFlag");

					ToastUtils.showToast("配网成功");

					Intent intent = new Intent(AddDeviceActivity.this,
							InitPwdActivity.class);
					intent.putExtra("ipFlag", ipFlag);
					intent.putExtra("contactId", contactId);
					intent.putExtra("ip", ip);
					intent.putExtra("muid", deviceUid);
					intent.putExtra("code1", deviceCode1);
					intent.putExtra("code2", deviceCode2);
					startActivity(intent);
					// finish removes this screen, so going back from InitPwdActivity skips it.
					finish();
					break;

				case 1:
					ToastUtils.showToast("配网失败");
					break;
				}
				// This runs for every message, including what values other than 1 and 2, so the
				// dialog closes on any reply.
				loadingDialog3.dismiss();
			};
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sending stops when the screen leaves the foreground, so packets are not sent in the
		// background.
		if (!isIdle) {
			loadingDialog3.dismiss();
			stopConnect();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener on port 9988 would otherwise wait for the camera until its timeout.
		wifiHelper.close();
	}
}
