/*
 * Wraps a status string and a list of EquipmentCodeDtlVo. The list is stored by reference, so
 * changes a caller makes after setData show up through getData.
 */
package com.solritix.smartcar.vo.service.agent.eqcode;

import java.util.List;

/**
 * 设备码集合 Vo
 */
public class EquipmentCodeListVo {

    // 状态
    private String status;
    // 设备码集合
    private List<EquipmentCodeDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<EquipmentCodeDtlVo> getData() {
        return data;
    }

    public void setData(List<EquipmentCodeDtlVo> data) {
        this.data = data;
    }
}
