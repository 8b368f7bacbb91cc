/*
 * Holds one news article: id, title, category name, thumbnail, publish time and link address, all
 * strings. The class only stores values; it neither builds the link from the id nor formats the
 * time.
 */
package com.solritix.smartcar.vo.service.news;

/**
 * 资讯
 */
public class NewsDtlVo {

    // 文章id
    private String articleId;
    // 标题
    private String title;
    // 分类名称
    private String className;
    // 缩略图
    private String thumbPic;
    // 发布时间
    private String createdTime;
    // 链接地址
    private String linkUrl;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    /**
     * createdTime is plain text, so sorting articles by date needs parsing outside this class.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * linkUrl is stored as given and stays null if it is never set.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
