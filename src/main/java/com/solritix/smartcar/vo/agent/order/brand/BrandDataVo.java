/*
 * Wraps the list of BrandProductVo agent products carried in the data part of a brand-code lookup
 * for order creation. The setter stores the given list reference and the getter returns that same
 * reference.
 */
package com.solritix.smartcar.vo.agent.order.brand;

import java.util.List;

//=============================================================================
//
//	Title       : BrandDataVo.java
//	Description : 请求创建订单获取品牌code的data数据
//
//=============================================================================
public class BrandDataVo
{
	/**
	 * 代理产品列表
	 * */
	private List<BrandProductVo> agentProducts;

	public List<BrandProductVo> getAgentProducts()
	{
		return agentProducts;
	}

	public void setAgentProducts(List<BrandProductVo> agentProducts)
	{
		this.agentProducts = agentProducts;
	}
}
