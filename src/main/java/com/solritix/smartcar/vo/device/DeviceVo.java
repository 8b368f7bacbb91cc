/*
 * Serializable wrapper around a list of DeviceDataVo records, stored and returned by reference,
 * with no toString override.
 */
package com.solritix.smartcar.vo.device;

import java.io.Serializable;
import java.util.List;

/**
 * 设备信息实体类
 */
public class DeviceVo implements Serializable {

	/**
	 * 设备信息集合
	 * */
	private List<DeviceDataVo> data;


	public List<DeviceDataVo> getData() {
		return data;
	}

	public void setData(List<DeviceDataVo> data) {
		this.data = data;
	}
}
