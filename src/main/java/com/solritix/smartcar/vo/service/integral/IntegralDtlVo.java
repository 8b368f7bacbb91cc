/*
 * Holds one points-history entry: time, an in-or-out marker, the point amount and a remark. All
 * are strings, with no derived values.
 */
package com.solritix.smartcar.vo.service.integral;

/**
 * @ClassName IntegralDtlVo
 * @Description 积分明细
 */
public class IntegralDtlVo
{
    /**
     * 时间
     */
    private String createTime;

    /**
     * 收入或支出
     */
    private String inOrOut;

    /**
     * 积分
     */
    private String point;

    /**
     * 备注
     */
    private String remark;

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    /**
     * inOrOut only marks the direction. point is stored separately, and this class never changes
     * its sign.
     */
    public String getInOrOut()
    {
        return inOrOut;
    }

    public void setInOrOut(String inOrOut)
    {
        this.inOrOut = inOrOut;
    }

    /**
     * point is text, so totals need parsing outside this class; an empty string or null passes
     * through unchanged.
     */
    public String getPoint()
    {
        return point;
    }

    public void setPoint(String point)
    {
        this.point = point;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
