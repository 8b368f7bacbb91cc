/*
 * Wraps a status string and one IntegralDataVo, which holds the balance, policy address and
 * entries.
 */
package com.solritix.smartcar.vo.service.integral;

/**
 * @ClassName IntegralListVo
 * @Description 积分List --- 对应接口
 */
public class IntegralListVo
{
    /**
     * 响应状态
     */
    private String status;
    /**
     * 响应数据
     */
    private IntegralDataVo data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public IntegralDataVo getData()
    {
        return data;
    }

    /**
     * Stores the reference as given, and null data prints as data=null in toString.
     */
    public void setData(IntegralDataVo data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "IntegralListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
