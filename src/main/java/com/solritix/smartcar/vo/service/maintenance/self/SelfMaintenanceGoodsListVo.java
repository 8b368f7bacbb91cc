/*
 * Wraps a status string and a list of MaintenanceGoodProductsVo imported from the parent
 * maintenance package, so the self-service list reuses that product shape.
 */
package com.solritix.smartcar.vo.service.maintenance.self;

import com.solritix.smartcar.vo.service.maintenance.MaintenanceGoodProductsVo;

import java.util.List;

/**
 * @ClassName SelfMaintenanceGoodsListVo
 * @Description 自助保养商品 --- 对应接口
 */
public class SelfMaintenanceGoodsListVo
{
    /**
     * 状态
     */
    private String status;

    /**
     * 商品集合
     */
    private List<MaintenanceGoodProductsVo> data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Returns the stored list reference, which is null until setData is called.
     */
    public List<MaintenanceGoodProductsVo> getData()
    {
        return data;
    }

    public void setData(List<MaintenanceGoodProductsVo> data)
    {
        this.data = data;
    }
}
