/*
 * Wraps a status string and a list of HotGoodsDtlVo entries. Values pass through the getters and
 * setters unchanged, and either may be null.
 */
package com.solritix.smartcar.vo.service.good;

import java.util.List;

/**
 * @ClassName HotGoodsListVo
 * @Description 热销商品 --- 对应接口
 */
public class HotGoodsListVo
{
    private String status;

    /**
     * 实际数据详情
     */
    private List<HotGoodsDtlVo> data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public List<HotGoodsDtlVo> getData()
    {
        return data;
    }

    /**
     * Stores the caller's list reference, so changes the caller makes to that list afterwards are
     * visible here.
     */
    public void setData(List<HotGoodsDtlVo> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "HotGoodsListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
