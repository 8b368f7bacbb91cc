/*
 * Collects a device id, a password and a name. When all three are non-empty after trimming, it
 * opens MonitorActivity with them plus the muid, code1 and code2 extras from the launching intent.
 * Tapping the eye icon switches the password field between hidden and plain text, and eyeIconRes
 * tracks which of the two states is shown.
 */
package com.solritix.smartcar.smarthome;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 连接设备
 */
public class ConnectDeviceActivity extends BaseActivity implements
		OnClickListener {

	/** 设备ID */
	private EditText idEdit;

	/** 密码 */
	private EditText pwdEdit;

	/** 设备名称 */
	private EditText nameEdit;

	/** 设备UID */
	private String deviceUid;

	/** 设备码1 */
	private String deviceCode1;

	/** 设备码2 */
	private String deviceCode2;

	/** 密码可见开关 */
	private ImageView eyeIcon;

	/** 密码可见图标资源ID */
	private int eyeIconRes = R.mipmap.icon_eye_off;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_device);

		deviceUid = getIntent().getStringExtra("muid"); // 设备UID
		deviceCode1 = getIntent().getStringExtra("code1"); // 设备码1
		deviceCode2 = getIntent().getStringExtra("code2"); // 设备码2

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		showBackButton();// 返回按钮
		setTitle(R.string.connect_device); // 连接设备

		initEditTexts(); // 初始化EditText
		initEyeButton();// 密码可见按钮
		initConnectButton();// 连接按钮

	}

	/**
	 * 初始化密码可见按钮
	 */
	private void initEyeButton() {
		// 密码可见按钮
		eyeIcon = (ImageView) findViewById(R.id.iv_connect_device_see_password);
		eyeIcon.setOnClickListener(this);
	}

	/**
	 * 初始化EditText
	 */
	private void initEditTexts() {

		nameEdit = (EditText) findViewById(R.id.edt_connect_device_name);// 设备名称
		idEdit = (EditText) findViewById(R.id.edt_connect_device_id);// 设备ID
		pwdEdit = (EditText) findViewById(R.id.edt_connect_device_pwd);// 密码

	}

	/**
	 * 初始化连接按钮
	 */
	private void initConnectButton() {
		// 连接事件
		setViewClickListener(R.id.tv_connect_device, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_connect_device_see_password:
			togglePasswordVisibility();// 切换密码可视状态
			break;

		case R.id.tv_connect_device:

			// The trimmed values are both checked and sent, so input made only of spaces counts as
			// empty and opens no screen.
			String id = idEdit.getText().toString().trim();
			String type = pwdEdit.getText().toString().trim();
			String name = nameEdit.getText().toString().trim();

			// If any field is empty the tap does nothing, and no message is shown.
			if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(type)
					&& StringUtils.isNotEmpty(name)) {

				// 连接设备
				Bundle b1 = new Bundle();
				b1.putString("id", id);
				// The password is sent under the key "type" and the device name under "title";
				// "myparent" is "connect" here, whereas InitPwdActivity passes "add".
				b1.putString("type", type);
				b1.putString("title", name);
				b1.putString("myparent", "connect");
				b1.putString("muid", deviceUid);
				b1.putString("code1", deviceCode1);
				b1.putString("code2", deviceCode2);
				navigateToWithBundle(MonitorActivity.class, b1);
				// finish removes this screen from the back stack once navigation has started.
				finish();
			}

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
			// The stored resource id doubles as the visibility state, with icon_eye_off meaning
			// hidden, and the icon and transformation are changed together so they stay in step.
			eyeIcon.setImageResource(R.mipmap.icon_eye_on);
			eyeIconRes = R.mipmap.icon_eye_on;
			// HideReturnsTransformationMethod shows the characters as typed, while
			// PasswordTransformationMethod masks them.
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
