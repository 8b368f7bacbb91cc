/*
 * Describes one link entry with an id, a title, an image address and a target address, all stored
 * as strings. Each setter assigns its value unchanged and each getter returns it.
 */
package com.solritix.smartcar.vo.more.link;

/**
 * 链接
 */
public class LinkDataVo {

    // 链接id
    private String id;
    // 标题
    private String title;
    // 图片地址
    private String imgUrl;
    // 链接地址
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * linkUrl is a plain string with no format check, so an empty or null value comes back exactly
     * as it was set.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
