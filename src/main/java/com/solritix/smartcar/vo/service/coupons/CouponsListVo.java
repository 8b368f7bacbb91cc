/*
 * Pairs a status string with one CouponsPolicyVo payload object rather than a list. getData
 * returns whatever was last set, or null if nothing was.
 */
package com.solritix.smartcar.vo.service.coupons;

/**
 * @ClassName CouponsListVo
 * @Description 优惠券 --- 对应接口
 */
public class CouponsListVo
{
    /**
     * 状态
     */
    private String status;

    /**
     * 优惠券数据
     */
    private CouponsPolicyVo data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public CouponsPolicyVo getData()
    {
        return data;
    }

    public void setData(CouponsPolicyVo data)
    {
        this.data = data;
    }
}
