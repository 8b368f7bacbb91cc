/*
 * Pairs a status string with one AliPayDataVo payload; the setters store whatever they get, so a
 * null status or data passes straight through.
 */
package com.solritix.smartcar.vo.service.order.pay.ali;

public class AliPayVo {

	private String status;
	private AliPayDataVo data;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public AliPayDataVo getData() {
		return data;
	}
	public void setData(AliPayDataVo data) {
		this.data = data;
	}
	/**
	 * An unset field prints as the word null, for example AliPayVo{status='null', data=null}.
	 */
	@Override
	public String toString() {
		return "AliPayVo{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
