/*
 * Holds payment info for one order: its id, the amount due and the wallet balance, all strings.
 */
package com.solritix.smartcar.vo.service.order.pay;

/**
 * 支付信息
 */
public class PayInfoDataVo {

    // 订单id
    private String orderId;
    // 应付金额
    private String realAmount;
    // 钱包余额
    private String walletAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * This class does not compare the wallet balance with the amount due, so any check that the
     * wallet covers the payment must happen outside it.
     */
    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }
}
