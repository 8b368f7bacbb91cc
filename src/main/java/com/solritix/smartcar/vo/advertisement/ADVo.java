/*
 * Holds a request status string and a list of ADDataVo advertisement entries, with plain getters
 * and setters. toString prints both, and the list is rendered through its own toString and each
 * element's toString.
 */
package com.solritix.smartcar.vo.advertisement;

import java.util.List;

//=============================================================================
//
//	Title       : ADVo.java
//	Description : 广告信息实体类
//
//=============================================================================
public class ADVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 广告信息集合
	 * */
	private List<ADDataVo> data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<ADDataVo> getData()
	{
		return data;
	}

	public void setData(List<ADDataVo> data)
	{
		this.data = data;
	}

	@Override
	public String toString()
	{
		return "ADVo{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
