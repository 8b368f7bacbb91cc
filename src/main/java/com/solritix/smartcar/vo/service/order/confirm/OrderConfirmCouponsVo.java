/*
 * Holds one coupon offered when an order is confirmed: its item id, its name and its discount
 * amount, all strings.
 */
package com.solritix.smartcar.vo.service.order.confirm;

/**
 * 可用优惠券
 */
public class OrderConfirmCouponsVo {

    // 优惠券id
    private String couponItemId;
    // 优惠券名称
    private String couponName;
    // 优惠金额
    private String disaccount;

    public String getCouponItemId() {
        return couponItemId;
    }

    public void setCouponItemId(String couponItemId) {
        this.couponItemId = couponItemId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * disaccount holds the discount amount as text; this class does not subtract it from any
     * total.
     */
    public String getDisaccount() {
        return disaccount;
    }

    public void setDisaccount(String disaccount) {
        this.disaccount = disaccount;
    }
}
