/*
 * Wraps a status string and a list of GoodDtlDataVo items. Values are stored and returned
 * unchanged, with no checks on either field.
 */
package com.solritix.smartcar.vo.service.good;

import com.solritix.smartcar.vo.service.good.detail.GoodDtlDataVo;

import java.util.List;

/**
 * @ClassName GoodListVo
 * @Description 商品 --- 对应接口
 */
public class GoodListVo
{
    private String status;

    private List<GoodDtlDataVo> data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public List<GoodDtlDataVo> getData()
    {
        return data;
    }

    /**
     * Stores the list reference itself, not a copy, so the caller and this object share one list.
     */
    public void setData(List<GoodDtlDataVo> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "GoodListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
