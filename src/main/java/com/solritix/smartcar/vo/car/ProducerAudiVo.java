/*
 * Serializable bean for one car brand entry holding id, parent id, name, logo, initial letter,
 * level and grouping field, all as strings. Each setter overwrites its field and each getter
 * returns it unchanged. Nothing is validated, so null or empty values pass straight through.
 * toString lists every field, quoted, in declaration order.
 */
package com.solritix.smartcar.vo.car;

import java.io.Serializable;

//=============================================================================
//
//	Title       : ProducerAudiVo.java
//	Description : 品牌信息实体类
//
//=============================================================================
public class ProducerAudiVo implements Serializable
{
	/**
	 * 品牌id
	 * */
	private String brandId;

	/**
	 * 品牌层级id
	 * */
	private String parentId;

	/**
	 * 品牌名称
	 * */
	private String brandName;

	/**
	 * 品牌图标
	 * */
	private String brandLogo;

	/**
	 * 品牌首字母
	 * */
	private String brandLetter;

	/**
	 * 品牌层级
	 * */
	private String levelId;

	/**
	 * 品牌分组字段
	 * */
	private String className;

	public String getBrandId()
	{
		return brandId;
	}

	public void setBrandId(String brandId)
	{
		this.brandId = brandId;
	}

	/**
	 * Returns the raw parent id string; this class neither resolves nor checks the parent entry it
	 * refers to.
	 */
	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	public String getBrandLogo()
	{
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo)
	{
		this.brandLogo = brandLogo;
	}

	public String getBrandLetter()
	{
		return brandLetter;
	}

	public void setBrandLetter(String brandLetter)
	{
		this.brandLetter = brandLetter;
	}

	/**
	 * The level is kept as text, so ordering or comparing levels needs parsing outside this class.
	 */
	public String getLevelId()
	{
		return levelId;
	}

	public void setLevelId(String levelId)
	{
		this.levelId = levelId;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	/**
	 * Every value is wrapped in single quotes, so an unset field prints as 'null' just like the
	 * literal text null would.
	 */
	@Override
	public String toString()
	{
		return "ProducerAudiVo{" +
				"brandId='" + brandId + '\'' +
				", parentId='" + parentId + '\'' +
				", brandName='" + brandName + '\'' +
				", brandLogo='" + brandLogo + '\'' +
				", brandLetter='" + brandLetter + '\'' +
				", levelId='" + levelId + '\'' +
				", className='" + className + '\'' +
				'}';
	}
}
