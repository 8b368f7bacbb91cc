/*
 * Reply bean for creating an agent order: a status string plus one AgentOrderDataVo. getData
 * returns null when nothing was set, so reading its fields needs a null check.
 */
package com.solritix.smartcar.vo.agent.order;

//=============================================================================
//
//	Title       : AgentOrderVo.java
//	Description : 请求创建代理订单
//
//=============================================================================
public class AgentOrderVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 订单信息
	 * */
	private AgentOrderDataVo data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public AgentOrderDataVo getData()
	{
		return data;
	}

	public void setData(AgentOrderDataVo data)
	{
		this.data = data;
	}
}
