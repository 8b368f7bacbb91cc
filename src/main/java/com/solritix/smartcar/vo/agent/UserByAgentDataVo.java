/*
 * Bean with a single user-name string, used as the element type of UserByAgentVo's list; the name
 * stays null until set.
 */
package com.solritix.smartcar.vo.agent;

//=============================================================================
//
//	Title       : UserByAgentDataVo.java
//	Description : 代理商发展的用户
//
//=============================================================================
public class UserByAgentDataVo
{
	/**
	 * 用户名
	 * */
	private String userName;

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
