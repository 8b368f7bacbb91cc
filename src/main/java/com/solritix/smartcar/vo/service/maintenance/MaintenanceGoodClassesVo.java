/*
 * Pairs a maintenance goods category id with its name, both strings, through plain getters and
 * setters with no checks.
 */
package com.solritix.smartcar.vo.service.maintenance;

/**
 * @ClassName MaintenanceGoodClassesVo
 * @Description 保养商品分类
 */
public class MaintenanceGoodClassesVo
{
    /**
     * 分类id
     */
    private String classId;

    /**
     * 分类名称
     */
    private String className;

    /**
     * The id is a String, so ids must be compared with equals rather than ==.
     */
    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }
}
