/*
 * Holds one service category: id, name, image and description, all strings. It has the same id and
 * name fields as MaintenanceGoodClassesVo, plus two display fields.
 */
package com.solritix.smartcar.vo.service.mall.sort;

/**
 * 服务分类
 */
public class SortDtlVo {

    // 分类id
    private String classId;
    // 分类名称
    private String className;
    // 分类图片
    private String classImage;
    // 描述
    private String description;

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

    /**
     * The image value is stored as given; no URL form or emptiness check is applied.
     */
    public String getClassImage() {
        return classImage;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
