/*
 * Pairs an image address with a target link address for one activity, both kept as strings with no
 * checks.
 */
package com.solritix.smartcar.vo.service.mall.activity;

/**
 * 活动
 */
public class ActivityDtlVo {

    // 图片地址
    private String imgUrl;
    // 链接地址
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
