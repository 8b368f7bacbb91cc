/*
 * Holds one string, the signed order info used to start an Alipay payment.
 */
package com.solritix.smartcar.vo.service.order.pay.ali;

/**
 * 支付宝支付参数
 */
public class AliPayDataVo {

	// 签名后的订单信息
	private String param;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
