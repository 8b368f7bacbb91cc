/*
 * Holds an order id and an amount, both as strings, so this class does no rounding and no currency
 * conversion.
 */
package com.solritix.smartcar.vo.service.agent.prepay;

/**
 * 预付款 data 数据
 */
public class PrePayDataVo {

    // 订单id
    private String infoId;
    // 金额
    private String price;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
