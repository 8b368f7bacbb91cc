/*
 * Wraps a single price string for a product price reply; the value is kept as text and stays null
 * until set.
 */
package com.solritix.smartcar.vo.agent.order.price;

//=============================================================================
//
//	Title       : PriceDataVo.java
//	Description : 代理产品价格的data数据
//
//=============================================================================
public class PriceDataVo
{
	/**
	 * 价格
	 * */
	private String price;

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}
}
