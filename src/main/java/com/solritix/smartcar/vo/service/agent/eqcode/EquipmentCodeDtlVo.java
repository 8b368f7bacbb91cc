/*
 * Holds one device-code entry as three strings, code, number and typeName, with no validation and
 * no derived values.
 */
package com.solritix.smartcar.vo.service.agent.eqcode;

/**
 * 设备码
 */
public class EquipmentCodeDtlVo {

    // 设备编号
    private String code;
    // 激活码
    private String number;
    // 类型名称
    private String typeName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * typeName holds the type's name as text and does not point to an EquipmentTypeDtlVo object.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
