/*
 * One car order entry, used as the element of CarOrderVo's list: the car's name and its price. The
 * price is kept as text, with no number parsing or currency handling.
 */
package com.solritix.smartcar.vo.agent.order;

//=============================================================================
//
//	Title       : CarOrderDataVo.java
//	Description : 智能车订单
//
//=============================================================================
public class CarOrderDataVo
{
	/**
	 * 车名
	 * */
	private String carName;

	/**
	 * 价格
	 * */
	private String price;

	public String getCarName()
	{
		return carName;
	}

	public void setCarName(String carName)
	{
		this.carName = carName;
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
