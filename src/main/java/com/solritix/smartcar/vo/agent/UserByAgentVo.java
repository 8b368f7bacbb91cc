/*
 * Reply bean pairing a status string with a list of UserByAgentDataVo. The getter hands back the
 * stored list itself, so changes to that list show in this object, and data is null until set.
 */
package com.solritix.smartcar.vo.agent;

import java.util.List;

//=============================================================================
//
//	Title       : UserByAgentVo.java
//	Description : 代理商发展的用户集合
//
//=============================================================================
public class UserByAgentVo
{
	/**
	 * 请求状态
	 * */
	private String status;

	/**
	 * 用户集合
	 * */
	private List<UserByAgentDataVo> data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<UserByAgentDataVo> getData()
	{
		return data;
	}

	public void setData(List<UserByAgentDataVo> data)
	{
		this.data = data;
	}
}
