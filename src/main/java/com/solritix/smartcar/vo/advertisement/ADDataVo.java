/*
 * Bean for one advertisement: an image address, a link address and a title, each a string with a
 * plain getter and setter. No field is checked or converted, and all three stay null until set.
 */
package com.solritix.smartcar.vo.advertisement;

//=============================================================================
//
//	Title       : ADDataVo.java
//	Description : 广告信息
//
//=============================================================================
public class ADDataVo
{
	/**
	 * 图片地址
	 * */
	private String imgUrl;

	/**
	 * 链接地址
	 * */
	private String linkUrl;

	/**
	 * 标题
	 * */
	private String title;

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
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
