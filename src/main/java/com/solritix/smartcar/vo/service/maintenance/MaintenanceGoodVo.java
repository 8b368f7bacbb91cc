/*
 * Wraps a status string and a list of MaintenanceGoodDtlVo entries. Values are stored and returned
 * unchanged, and either may be null.
 */
package com.solritix.smartcar.vo.service.maintenance;

import java.util.List;

/**
 * @ClassName MaintenanceGoodVo
 * @Description 保养 --- 对应接口
 */
public class MaintenanceGoodVo
{
    private String status;
    private List<MaintenanceGoodDtlVo> data;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public List<MaintenanceGoodDtlVo> getData()
    {
        return data;
    }

    /**
     * Keeps the caller's list reference itself, so the caller and this object share one list.
     */
    public void setData(List<MaintenanceGoodDtlVo> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "MaintenanceGoodVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
