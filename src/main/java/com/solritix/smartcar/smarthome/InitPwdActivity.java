/*
 * Connects to a newly networked device and sets its initial password and name. onCreate reads
 * muid, code1 and code2; initView then starts P2PHandler, connects with the device UID and the two
 * codes, and registers resultReceiver for the two password-result actions. Tapping save shows a
 * dialog and calls setInitPassword with the ipFlag extra. The device's answer arrives later as a
 * broadcast, which closes the dialog, and a result of 0 on RET_SET_INIT_PASSWORD opens
 * MonitorActivity with the saved password and name.
 */
package com.solritix.smartcar.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.base.LoadingDialog;
import com.solritix.smartcar.utils.p2p.P2PBroadcastAdapter;
import com.solritix.smartcar.utils.p2p.SettingCallbackAdapter;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.device.DeviceVo;
import com.p2p.core.P2PHandler;

import org.apache.commons.lang3.StringUtils;

/**
 * 初始化密码
 */
public class InitPwdActivity extends BaseActivity implements OnClickListener {

	/** 密码输入框 */
	private EditText pwdEdit;

	/** 设备名称输入框 */
	private EditText nameEdit;

	/** IP标识 */
	private String ipFlag;

	/** 设备ID */
	private String contactId;

	/** 密码 */
	private String password;

	/** 设备名称 */
	private String deviceName;

	/** 设备UID */
	private String deviceUid;

	/** 设备码1 */
	private String deviceCode1;

	/** 设备码2 */
	private String deviceCode2;

	/** 加载对话框 */
	private LoadingDialog loadingDialog4;

	/** 显示密码开关 */
	private ImageView eyeIcon;

	/** 当前显示状态 */
	private int eyeIconRes = R.mipmap.icon_eye_off;

	/** 当前添加的设备 */
	private DeviceVo device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_pwd);

		// getExtras() must be non-null here; AddDeviceActivity supplies these keys with putExtra.
		deviceUid = getIntent().getExtras().getString("muid"); // 设备UID
		deviceCode1 = getIntent().getExtras().getString("code1"); // 设备码1
		deviceCode2 = getIntent().getExtras().getString("code2"); // 设备码2

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		showBackButton();// 返回按钮
		setTitle("设置设备密码"); // 设置设备密码

		// 保存
		setViewClickListener(R.id.tv_init_pwd_save, this);

		// 连接设备
		P2PHandler.getInstance().p2pInit(this, new P2PBroadcastAdapter(),
				new SettingCallbackAdapter());
		// code1 and code2 must be decimal integer strings, or Integer.parseInt throws
		// NumberFormatException and the screen fails to start.
		P2PHandler.getInstance().p2pConnect(deviceUid,
				Integer.parseInt(deviceCode1), Integer.parseInt(deviceCode2));

		pwdEdit = (EditText) findViewById(R.id.edt_init_pwd_device_pwd);// 密码
		nameEdit = (EditText) findViewById(R.id.edt_init_pwd_device_name);// 设备名称

		eyeIcon = (ImageView) findViewById(R.id.iv_initpwd_see_password);
		eyeIcon.setOnClickListener(this);

		// Both come from AddDeviceActivity: ipFlag is passed to setInitPassword, and contactId
		// becomes the "id" given to MonitorActivity.
		ipFlag = getIntent().getExtras().getString("ipFlag");
		contactId = getIntent().getExtras().getString("contactId");

		registerReceivers();

	}

	/**
	 * 注册广播接收器
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACK_RET_SET_INIT_PASSWORD");
		filter.addAction("RET_SET_INIT_PASSWORD");
		// The receiver is registered in initView and released in onDestroy, so each created screen
		// registers it exactly once.
		registerReceiver(resultReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(resultReceiver);
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int ret;
			// A missing result extra reads as -1 and takes the failure branch.
			if (intent.getAction().equals("ACK_RET_SET_INIT_PASSWORD")) {
				ToastUtils.showToast("ACK回调");
				ret = intent.getIntExtra("result", -1);
				if (ret == 0) {

					ToastUtils.showToast("回调成功");

				} else {

					ToastUtils.showToast("其他错误");
				}
				// Both action branches close the dialog that onClick opened.
				loadingDialog4.dismiss();
			} else if (intent.getAction().equals("RET_SET_INIT_PASSWORD")) {
				ret = intent.getIntExtra("result", -1);
				// Any exception from reading and logging the key extra is caught and shown as a
				// toast, so the result handling below still runs.
				try {
					Log.i("test", intent.getStringExtra("key"));
				} catch (Exception e) {
					ToastUtils.showToast("Error");
				}
				if (ret == 0) {
					ToastUtils.showToast("设置初始密码成功");

					Bundle b1 = new Bundle();
					b1.putString("id", contactId);
					// password and deviceName were stored by onClick when save was tapped, so
					// these are the trimmed texts from that tap; "myparent" is "add" here, whereas
					// ConnectDeviceActivity passes "connect".
					b1.putString("type", password);
					b1.putString("title", deviceName);
					b1.putString("myparent", "add");
					b1.putString("muid", deviceUid);
					b1.putString("code1", deviceCode1);
					b1.putString("code2", deviceCode2);
					navigateToWithBundle(MonitorActivity.class, b1);
					finish();
				} else if (ret == 43) {
					// Result 43 gets its own message, while any other non-zero result only closes
					// the dialog.
					ToastUtils.showToast("已经存在密码");
				}
				loadingDialog4.dismiss();
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_init_pwd_save: // 保存 事件
			// The dialog opens before validation, so the empty-input branch has to close it again.
			loadingDialog4 = LoadingDialog.show(this, "正在设置密码...", true, null);
			password = pwdEdit.getText().toString().trim(); // 密码
			deviceName = nameEdit.getText().toString().trim(); // 设备名称
			if (StringUtils.isNotEmpty(password)
					&& StringUtils.isNotEmpty(deviceName)) {
				// Both the EntryPassword result and the plain password go to setInitPassword, with
				// the plain one passed twice.
				String prePassword = P2PHandler.getInstance().EntryPassword(
						password);
				Log.e("ip", ipFlag);
				P2PHandler.getInstance().setInitPassword(ipFlag, prePassword,
						password, password);
			} else {
				ToastUtils.showToast("请先设置密码和设备名称");
				loadingDialog4.dismiss();
			}
			break;
		case R.id.iv_initpwd_see_password:
			togglePasswordVisibility();// 切换密码可视状态
			break;

		default:
			break;
		}
	}

	/**
	 * 切换密码可视状态
	 */
	private void togglePasswordVisibility() {
		// 点击开关
		if (eyeIconRes == R.mipmap.icon_eye_off) {
			// This is the same toggle as in ConnectDeviceActivity: eyeIconRes holds the state, and
			// the icon and the transformation are switched together.
			eyeIcon.setImageResource(R.mipmap.icon_eye_on);
			eyeIconRes = R.mipmap.icon_eye_on;
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			eyeIcon.setImageResource(R.mipmap.icon_eye_off);
			eyeIconRes = R.mipmap.icon_eye_off;
			pwdEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

}
