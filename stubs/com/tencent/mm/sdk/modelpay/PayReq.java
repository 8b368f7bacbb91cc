package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat open SDK's payment request (WeChat Pay can't be had here): the fields the
 * app fills from its server's answer.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
