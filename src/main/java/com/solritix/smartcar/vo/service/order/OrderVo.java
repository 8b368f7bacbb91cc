/*
 * Wraps a status string and a list of OrderDataVo orders. It implements Serializable, so the
 * nested content serializes only if the list implementation does too.
 */
package com.solritix.smartcar.vo.service.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 Vo
 */
public class OrderVo implements Serializable {

    private String status;
    private List<OrderDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderDataVo> getData() {
        return data;
    }

    public void setData(List<OrderDataVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
