/*
 * Holds three independent URL strings with no checks on format or presence, so any of them may be
 * null, empty or malformed.
 */
package com.solritix.smartcar.vo.video;

public class VideoDataVo {

    private String introUrl;

    /**
     * Stored as a plain String; nothing here checks that the value parses as a URL, so callers
     * opening it must handle failures themselves.
     */
    private String productUrl;

    private String cctvUrl;

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getCctvUrl() {
        return cctvUrl;
    }

    public void setCctvUrl(String cctvUrl) {
        this.cctvUrl = cctvUrl;
    }

    /**
     * Each URL is quoted, so a missing cctvUrl shows as cctvUrl='null'.
     */
    @Override
    public String toString() {
        return "VideoDataVo{" +
                "introUrl='" + introUrl + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", cctvUrl='" + cctvUrl + '\'' +
                '}';
    }
}
