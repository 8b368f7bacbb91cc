/*
 * Serializable bean for one engine-displacement entry under a brand: brand id and name,
 * displacement, level and parent id, all strings. No serialVersionUID is declared, so Java
 * computes one from the class shape. Adding, removing or retyping a field changes it, and copies
 * serialized earlier then fail to deserialize.
 */
package com.solritix.smartcar.vo.car.engine;

import java.io.Serializable;

//=============================================================================
//
//	Title       : EngineDtlVo.java
//	Description : 发动机排量信息
//
//=============================================================================
public class EngineDtlVo implements Serializable
{
	/**
	 * 品牌id
	 * */
	private String brandId;

	/**
	 * 品牌名称
	 * */
	private String brandName;

	/**
	 * 发动机排量
	 * */
	private String enginedis;

	/**
	 * 品牌层级
	 * */
	private String levelId;

	/**
	 * 品牌层级id
	 * */
	private String parentId;

	public String getBrandId()
	{
		return brandId;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public String getEnginedis()
	{
		return enginedis;
	}

	public void setEnginedis(String enginedis)
	{
		this.enginedis = enginedis;
	}

	public String getLevelId()
	{
		return levelId;
	}

	public void setLevelId(String levelId)
	{
		this.levelId = levelId;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}
}
