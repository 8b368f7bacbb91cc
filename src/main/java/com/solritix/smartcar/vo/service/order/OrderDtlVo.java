/*
 * Wraps an order-detail response as a status string with one OrderDataVo payload, through plain
 * getters and setters.
 */
package com.solritix.smartcar.vo.service.order;

/**
 * 订单详情 Vo
 */
public class OrderDtlVo {

    private String status;
    private OrderDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderDataVo getData() {
        return data;
    }

    public void setData(OrderDataVo data) {
        this.data = data;
    }
}
