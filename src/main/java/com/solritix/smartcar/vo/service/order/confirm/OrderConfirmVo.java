/*
 * Pairs a status string with one OrderConfirmDtlVo payload. getData returns the stored reference,
 * or null when none was set.
 */
package com.solritix.smartcar.vo.service.order.confirm;

/**
 * 确认订单 Vo
 */
public class OrderConfirmVo {

    // 状态
    private String status;
    // 订单信息
    private OrderConfirmDtlVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderConfirmDtlVo getData() {
        return data;
    }

    public void setData(OrderConfirmDtlVo data) {
        this.data = data;
    }
}
