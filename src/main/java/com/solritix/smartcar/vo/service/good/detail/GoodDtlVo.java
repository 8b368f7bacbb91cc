/*
 * Wraps a status string with a single GoodDtlDataVo, unlike GoodListVo, which holds a list of
 * them.
 */
package com.solritix.smartcar.vo.service.good.detail;

/**
 * @ClassName GoodDtlVo
 * @Description 商品详情 --- 对应接口
 */
public class GoodDtlVo
{
    private String status;
    private GoodDtlDataVo data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public GoodDtlDataVo getData()
    {
        return data;
    }

    /**
     * Null data is accepted and stored, and toString then prints data=null.
     */
    public void setData(GoodDtlDataVo data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "GoodDtlVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
