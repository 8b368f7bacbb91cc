/*
 * Pairs a service-type id with its display name as two Strings, both null until set; the class
 * only stores and returns them.
 */
package com.solritix.smartcar.vo.service.store;

/**
 * 服务类型
 */
public class StoreTypeDataVo {

    // 类型id
    private String classId;
    // 类型名称
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
