/*
 * Wraps a status string and a list of GoodDtlDataVo items, the same shape as GoodListVo. Neither
 * field is checked, so either may be null.
 */
package com.solritix.smartcar.vo.service.favorite;

import com.solritix.smartcar.vo.service.good.detail.GoodDtlDataVo;

import java.util.List;

/**
 * @ClassName FavoritesListVo
 * @Description 收藏 --- 对应接口
 */
public class FavoritesListVo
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

    public void setData(List<GoodDtlDataVo> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // A null status prints as 'null' inside the quotes, and the list prints through each
        // GoodDtlDataVo's own toString.
        return "FavoritesListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
