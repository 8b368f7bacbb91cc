/*
 * One product an agent can order: a product id, a separate price id and a display title, all
 * strings stored without checks. Each getter returns exactly what its setter received, or null
 * before any call.
 */
package com.solritix.smartcar.vo.agent.order.brand;

//=============================================================================
//
//	Title       : BrandProductVo.java
//	Description : 代理产品
//
//=============================================================================
public class BrandProductVo
{
	/**
	 * 产品id
	 * */
	private String id;

	/**
	 * 价格id
	 * */
	private String priceId;

	/**
	 * 产品名称
	 * */
	private String title;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPriceId()
	{
		return priceId;
	}

	public void setPriceId(String priceId)
	{
		this.priceId = priceId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
