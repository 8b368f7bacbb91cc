/*
 * Describes one sample image by its id, image address, image type and direction, all as Strings
 * with plain accessors.
 */
package com.solritix.smartcar.vo.speaker.sample;

/**
 * 样图
 */
public class SampleDtlVo {

    // 样图id
    private String id;
    // 图片地址
    private String imgUrl;
    // 图片类型
    private String imgType;
    // 方向
    private String direction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    /**
     * Direction is kept as raw text; nothing here limits it to a fixed set of values.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
