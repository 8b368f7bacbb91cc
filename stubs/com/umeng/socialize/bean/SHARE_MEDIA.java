package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (sharing and WeChat sign-in can't be had here):
 * the platforms the app offers.
 */
public enum SHARE_MEDIA {
	WEIXIN,
	WEIXIN_CIRCLE,
	QQ,
	QZONE
}
