/*
 * Reply bean for a list of car orders: a status string and a list of CarOrderDataVo. The list is
 * stored and returned as given, without a copy, and is null until set.
 */
package com.solritix.smartcar.vo.agent.order;

import java.util.List;

//=============================================================================
//
//	Title       : CarOrderVo.java
//	Description : 智能车订单集合
//
//=============================================================================
public class CarOrderVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 订单集合
	 * */
	private List<CarOrderDataVo> data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<CarOrderDataVo> getData()
	{
		return data;
	}

	public void setData(List<CarOrderDataVo> data)
	{
		this.data = data;
	}
}
