/*
 * Wraps a status string and a WeChatPayDataVo payload; the explicit no-argument constructor leaves
 * both fields null until the setters fill them.
 */
package com.solritix.smartcar.vo.service.order.pay.wechat;

public class WeChatPayVo {
	private String status;
	private WeChatPayDataVo data;
	
	public WeChatPayVo() {}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public WeChatPayDataVo getData() {
		return data;
	}
	public void setData(WeChatPayDataVo data) {
		this.data = data;
	}

	/**
	 * A status never set prints as status='null' inside the quotes, which looks the same as the
	 * literal string "null".
	 */
	@Override
	public String toString() {
		return "WeChatPayVo{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
