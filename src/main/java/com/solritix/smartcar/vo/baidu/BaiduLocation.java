package com.solritix.smartcar.vo.baidu;

//=============================================================================
//
//	Title       : BaiduLocation.java
//	Description : 高德gps转百度gps
//
//=============================================================================

public class BaiduLocation
{
	//GPS纬度坐标
	public double gpsy;

	//GPS经度坐标
	public double gpsx;

	//百度纬度坐标
	public double baiduy;

	//百度经度坐标
	public double baidux;

	//true:转换成功，坐标数据有效 false：转换失败，坐标数据是历史数据，或空，或已有坐标
	public boolean ok=false;
}
