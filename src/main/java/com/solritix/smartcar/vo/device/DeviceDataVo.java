/*
 * Serializable bean for one user's devices: a user id and a list of DeviceListVo. The concrete
 * list set here must itself be Serializable, as ArrayList is, for writing this object to succeed.
 */
package com.solritix.smartcar.vo.device;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的设备信息
 */
public class DeviceDataVo implements Serializable {

	// 用户id
	private String userId;
	// 设备集合
	private List<DeviceListVo> deviceList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<DeviceListVo> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<DeviceListVo> deviceList) {
		this.deviceList = deviceList;
	}
}
