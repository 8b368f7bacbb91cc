/*
 * Serializable wrapper around a list of EngineDtlVo engine detail records. The list is stored and
 * returned by reference, so changes made through getEngineDtlVos show up in this object. toString
 * prints the list's own rendering, or null when unset.
 */
package com.solritix.smartcar.vo.car.engine;

import java.io.Serializable;
import java.util.List;

//=============================================================================
//
//	Title       : EngineVo.java
//	Description : 发动机信息
//
//=============================================================================
public class EngineVo implements Serializable
{
	/**
	 * 发动机信息集合
	 * */
	private List<EngineDtlVo> engineDtlVos;

	public List<EngineDtlVo> getEngineDtlVos()
	{
		return engineDtlVos;
	}

	public void setEngineDtlVos(List<EngineDtlVo> engineDtlVos)
	{
		this.engineDtlVos = engineDtlVos;
	}

	@Override
	public String toString()
	{
		return "EngineVo{" +
			   "engineDtlVos=" + engineDtlVos +
			   '}';
	}
}
