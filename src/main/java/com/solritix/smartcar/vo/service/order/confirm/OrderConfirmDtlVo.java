/*
 * Holds a recipient name, full address and mobile, the bank and order amounts, two point figures,
 * an infoId and a list of OrderConfirmCouponsVo entries, all set through plain accessors with no
 * checks. Unlike the order classes in the parent package it does not implement Serializable, so
 * writing an instance with Java serialization throws NotSerializableException.
 */
package com.solritix.smartcar.vo.service.order.confirm;

import java.util.List;

/**
 * 订单确定 详细 Vo
 */
public class OrderConfirmDtlVo {

    /**
     * acceptName, mobile and fullAddress are personal details, and toString prints them in full,
     * so logging this object writes them out.
     */
    private String acceptName;
    private String bankAmount;
    private String fullAddress;
    private String infoId;
    private String mobile;
    private String orderAmount;
    /**
     * point and totalBuyNeedPoint are separate strings that the class never compares or parses.
     */
    private String point;
    private String totalBuyNeedPoint;
    /**
     * coupons is stored and returned by reference, and a null list stays null and prints as
     * coupons=null.
     */
    private List<OrderConfirmCouponsVo> coupons;

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(String bankAmount) {
        this.bankAmount = bankAmount;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTotalBuyNeedPoint() {
        return totalBuyNeedPoint;
    }

    public void setTotalBuyNeedPoint(String totalBuyNeedPoint) {
        this.totalBuyNeedPoint = totalBuyNeedPoint;
    }

    public List<OrderConfirmCouponsVo> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<OrderConfirmCouponsVo> coupons) {
        this.coupons = coupons;
    }

    @Override
    public String toString() {
        return "OrderConfirmDtlVo{" +
                "acceptName='" + acceptName + '\'' +
                ", bankAmount='" + bankAmount + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", infoId='" + infoId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", point='" + point + '\'' +
                ", totalBuyNeedPoint='" + totalBuyNeedPoint + '\'' +
                ", coupons=" + coupons +
                '}';
    }
}
