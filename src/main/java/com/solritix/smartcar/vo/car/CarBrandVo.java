package com.solritix.smartcar.vo.car;

import java.util.List;

//=============================================================================
//
//	Title       : CarBrandVo.java
//	Description : 品牌信息实体类
//
//=============================================================================
public class CarBrandVo
{
	/**
	 * 状态
	 * */
	private String status;
	/**
	 * 汽车信息
	 * */
	private List<ProducerAudiVo> data;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<ProducerAudiVo> getData()
	{
		return data;
	}

	public void setData(List<ProducerAudiVo> data)
	{
		this.data = data;
	}

	/**
	 * Prints the list through its own toString, so each ProducerAudiVo's toString decides how
	 * entries look; unset fields print as null.
	 */
	@Override
	public String toString()
	{
		return "CarBrandVo{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
