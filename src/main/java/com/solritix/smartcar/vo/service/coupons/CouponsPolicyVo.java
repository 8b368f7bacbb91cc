/*
 * Holds a coupon policy address and a list of CouponsDtlVo entries as a plain mutable bean. Its
 * getters and setters pass values through unchanged and do no checks.
 */
package com.solritix.smartcar.vo.service.coupons;

import java.util.List;

/**
 * @ClassName CouponsPolicyVo
 * @Description 优惠券政策Vo
 */
public class CouponsPolicyVo
{
    private String policyUrl;
    private List<CouponsDtlVo> details;

    public String getPolicyUrl()
    {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl)
    {
        this.policyUrl = policyUrl;
    }

    public List<CouponsDtlVo> getDetails()
    {
        return details;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getDetails, and null is stored as given.
     */
    public void setDetails(List<CouponsDtlVo> details)
    {
        this.details = details;
    }

    @Override
    public String toString()
    {
        return "CouponsPolicyVo{" +
                "policyUrl='" + policyUrl + '\'' +
                ", details=" + details +
                '}';
    }
}
