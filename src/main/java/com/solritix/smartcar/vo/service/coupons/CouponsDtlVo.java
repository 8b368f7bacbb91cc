/*
 * Describes one coupon with its name, a description text and an expiry time, all strings set and
 * read through plain accessors.
 */
package com.solritix.smartcar.vo.service.coupons;

/**
 * @ClassName CouponsDtlVo
 * @Description 优惠券
 */
public class CouponsDtlVo
{
    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 描述
     */
    private String description;

    /**
     * 到期时间
     */
    private String endTime;

    public String getCouponName()
    {
        return couponName;
    }

    public void setCouponName(String couponName)
    {
        this.couponName = couponName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The expiry time is a string with no enforced format, so comparing it with the current time
     * means parsing it outside this class.
     */
    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
}
