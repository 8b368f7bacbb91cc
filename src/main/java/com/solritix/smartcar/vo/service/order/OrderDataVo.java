/*
 * Describes one order: the add time, bank and order amounts, express fee, id and number, status,
 * suppliers and needed points, plus the OrderDataDtlVo line items in details. All scalar values
 * are Strings with no parsing or checks, so nothing here keeps orderAmount consistent with the
 * details, bankAmount or expressFee. It implements Serializable, and because OrderDataDtlVo does
 * too, an instance serializes with its details when the list implementation is itself
 * serializable.
 */
package com.solritix.smartcar.vo.service.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单数据 Vo
 */
public class OrderDataVo implements Serializable {

    private String addTime;
    private String bankAmount;
    /**
     * details is stored and returned by reference, so a caller editing the returned list alters
     * this order directly, and a null list stays null.
     */
    private List<OrderDataDtlVo> details;
    private String expressFee;
    private String orderAmount;
    private String orderId;
    private String orderNo;
    /**
     * This status belongs to one order and is separate from the status field of the OrderVo that
     * holds the list.
     */
    private String status;
    private String suppliers;
    private String totalBuyNeedPoint;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(String bankAmount) {
        this.bankAmount = bankAmount;
    }

    public List<OrderDataDtlVo> getDetails() {
        return details;
    }

    public void setDetails(List<OrderDataDtlVo> details) {
        this.details = details;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(String suppliers) {
        this.suppliers = suppliers;
    }

    public String getTotalBuyNeedPoint() {
        return totalBuyNeedPoint;
    }

    public void setTotalBuyNeedPoint(String totalBuyNeedPoint) {
        this.totalBuyNeedPoint = totalBuyNeedPoint;
    }

    /**
     * details prints through the list's own toString, which nests each OrderDataDtlVo's full field
     * dump.
     */
    @Override
    public String toString() {
        return "OrderDataVo{" +
                "addTime='" + addTime + '\'' +
                ", bankAmount='" + bankAmount + '\'' +
                ", details=" + details +
                ", expressFee='" + expressFee + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", status='" + status + '\'' +
                ", suppliers='" + suppliers + '\'' +
                ", totalBuyNeedPoint='" + totalBuyNeedPoint + '\'' +
                '}';
    }
}
