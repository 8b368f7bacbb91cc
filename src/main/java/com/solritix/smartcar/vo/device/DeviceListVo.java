/*
 * Serializable bean for one device: its id, name and password, all plain strings. The password is
 * held exactly as given and goes along wherever this object is serialized.
 */
package com.solritix.smartcar.vo.device;

import java.io.Serializable;

/**
 * 设备
 */
public class DeviceListVo implements Serializable {

	// 设备id
	private String deviceId;
	// 设备名称
	private String deviceName;
	// 设备密码
	private String devicePwd;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDevicePwd() {
		return devicePwd;
	}

	public void setDevicePwd(String devicePwd) {
		this.devicePwd = devicePwd;
	}
}
