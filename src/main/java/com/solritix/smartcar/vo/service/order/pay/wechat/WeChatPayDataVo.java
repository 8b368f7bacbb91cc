/*
 * Holds the parameters for a WeChat Pay app request: app id, merchant id, prepay id, nonce,
 * timestamp, package and signature, all strings. Gson's SerializedName maps the JSON key "package"
 * onto packageValue, because package is a reserved word in Java and cannot be a field name.
 */
package com.solritix.smartcar.vo.service.order.pay.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class WeChatPayDataVo {

	// 应用id
	private String appid;
	// 商户号
	private String partnerid;
	// 预支付交易会话id
	private String prepayid;
	// 随机字符串
	private String noncestr;
	// 时间戳
	private String timestamp;
	// 扩展字段
	@SerializedName("package")
	private String packageValue;
	// 签名
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * This getter reads the field bound to the JSON key "package". Renaming the Java field keeps
	 * that binding, because the annotation names the key explicitly.
	 */
	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	/**
	 * sign is stored as received; this class neither computes it nor verifies it.
	 */
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
