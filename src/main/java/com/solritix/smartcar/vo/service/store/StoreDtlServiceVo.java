/*
 * Holds two string fields, an id and a name, behind plain getters and setters with no validation,
 * plus a toString that quotes both values.
 */
package com.solritix.smartcar.vo.service.store;

public class StoreDtlServiceVo {

    private String serviceItemClassId;  //项目分类id
    private String serviceItemName;     //项目分类名

    public String getServiceItemClassId() {
        return serviceItemClassId;
    }

    public void setServiceItemClassId(String serviceItemClassId) {
        this.serviceItemClassId = serviceItemClassId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    /**
     * Both values are wrapped in single quotes, so a null field prints as 'null' and cannot be
     * told apart from the literal string "null" in the output.
     */
    @Override
    public String toString() {
        return "StoreDtlServiceVo{" +
                "serviceItemClassId='" + serviceItemClassId + '\'' +
                ", serviceItemName='" + serviceItemName + '\'' +
                '}';
    }
}
