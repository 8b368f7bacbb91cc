/*
 * Reply bean for a product price request: a status string and one PriceDataVo holding the price.
 * Both stay null until set, so data needs a check before it is read.
 */
package com.solritix.smartcar.vo.agent.order.price;

//=============================================================================
//
//	Title       : PriceVo.java
//	Description : 请求代理产品价格
//
//=============================================================================
public class PriceVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 价格信息
	 * */
	private PriceDataVo data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public PriceDataVo getData()
	{
		return data;
	}

	public void setData(PriceDataVo data)
	{
		this.data = data;
	}
}
