/*
 * Pairs a device type id with its name, both strings. This is the element type of the data list in
 * EquipmentTypeListVo.
 */
package com.solritix.smartcar.vo.service.agent.Equipment;

/**
 * 设备类型
 */
public class EquipmentTypeDtlVo {

    // 类型id
    private String typeId;
    // 类型名称
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
