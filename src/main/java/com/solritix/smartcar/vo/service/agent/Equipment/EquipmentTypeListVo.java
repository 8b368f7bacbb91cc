/*
 * Wraps a status string and a list of EquipmentTypeDtlVo. setData stores the given list reference
 * and getData returns it, which is null until a list is set.
 */
package com.solritix.smartcar.vo.service.agent.Equipment;

import java.util.List;

/**
 * 设备类型集合 Vo
 */
public class EquipmentTypeListVo {

    // 状态
    private String status;
    // 类型集合
    private List<EquipmentTypeDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<EquipmentTypeDtlVo> getData() {
        return data;
    }

    public void setData(List<EquipmentTypeDtlVo> data) {
        this.data = data;
    }
}
