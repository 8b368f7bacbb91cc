/*
 * Details of an agent order: an order id and an amount, both held as strings. The price is
 * therefore not parsed or rounded here, and either value may be null until set.
 */
package com.solritix.smartcar.vo.agent.order;

//=============================================================================
//
//	Title       : AgentOrderDataVo.java
//	Description : 代理订单的data数据
//
//=============================================================================
public class AgentOrderDataVo
{
	/**
	 * 订单id
	 * */
	private String orderId;

	/**
	 * 订单金额
	 * */
	private String price;

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}
}
