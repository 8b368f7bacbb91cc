/*
 * Serializable wrapper for a fund list response: a status string plus a list of FundDtlVo entries,
 * both held without checks. A null data list stays null and prints as data=null in toString rather
 * than as an empty list.
 */
package com.solritix.smartcar.vo.charitable.fund;

import java.io.Serializable;
import java.util.List;

//=============================================================================
//
//	Title       : FundListVo.java
//	Description : 爱心基金列表实体
//
//=============================================================================
public class FundListVo implements Serializable
{
	/**
	 * 状态
	 * */
	private String status;

	/**
	 * 爱心基金集合
	 * */
	private List<FundDtlVo> data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<FundDtlVo> getData()
	{
		return data;
	}

	public void setData(List<FundDtlVo> data)
	{
		this.data = data;
	}

	@Override
	public String toString()
	{
		return "FundListVo{" +
			   "status='" + status + '\'' +
			   ", data=" + data +
			   '}';
	}
}
