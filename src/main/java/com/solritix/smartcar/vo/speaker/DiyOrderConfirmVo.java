/*
 * Carries an order type String and a list of DiyOrderConfirmDataVo items; it implements
 * Serializable, so Java serialization of it succeeds only if the list and each item are
 * serializable too.
 */
package com.solritix.smartcar.vo.speaker;

import java.io.Serializable;
import java.util.List;

/**
 * DIY 确认订单
 */
public class DiyOrderConfirmVo implements Serializable {

    // 订单类型
    private String orderType;
    // 商品集合
    private List<DiyOrderConfirmDataVo> data;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<DiyOrderConfirmDataVo> getData() {
        return data;
    }

    public void setData(List<DiyOrderConfirmDataVo> data) {
        this.data = data;
    }
}
