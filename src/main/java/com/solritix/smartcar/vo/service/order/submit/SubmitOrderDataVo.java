/*
 * Holds the id of a submitted order as a single string field.
 */
package com.solritix.smartcar.vo.service.order.submit;

/**
 * 提交订单
 */
public class SubmitOrderDataVo {

    // 订单id
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
