/*
 * Pairs a status string with one BrandDataVo. The getter returns the same object the setter
 * stored, and both fields are null until set.
 */
package com.solritix.smartcar.vo.agent.order.brand;

//=============================================================================
//
//	Title       : BrandVo.java
//	Description : 请求创建订单获取品牌code
//
//=============================================================================
public class BrandVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 品牌数据
	 * */
	private BrandDataVo data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public BrandDataVo getData()
	{
		return data;
	}

	public void setData(BrandDataVo data)
	{
		this.data = data;
	}
}
