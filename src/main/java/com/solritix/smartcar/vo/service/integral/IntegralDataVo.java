/*
 * Carries a points balance, a policy address and a list of IntegralDtlVo entries. All three are
 * stored and returned unchanged.
 */
package com.solritix.smartcar.vo.service.integral;

import java.util.List;

/**
 * @ClassName IntegralDataVo
 * @Description 积分返回data --- 对应接口
 */
public class IntegralDataVo
{
    /**
     * 当前可用积分
     */
    private String point;
    /**
     * 积分政策地址
     */
    private String policyUrl;

    private List<IntegralDtlVo> details;

    /**
     * point is text and is never computed from details, so the balance and the listed entries can
     * disagree unless the caller keeps them consistent.
     */
    public String getPoint()
    {
        return point;
    }

    public void setPoint(String point)
    {
        this.point = point;
    }

    public String getPolicyUrl()
    {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl)
    {
        this.policyUrl = policyUrl;
    }

    public List<IntegralDtlVo> getDetails()
    {
        return details;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setDetails(List<IntegralDtlVo> details)
    {
        this.details = details;
    }

    @Override
    public String toString()
    {
        return "IntegralDataVo{" +
                "point='" + point + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", details=" + details +
                '}';
    }
}
