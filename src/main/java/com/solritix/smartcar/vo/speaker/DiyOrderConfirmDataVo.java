/*
 * Holds eight string fields for a product and its chosen image and frame references, and
 * implements Serializable. Every field is a String, so instances serialize without extra work, and
 * all fields start null until set. Prices and ids stay text throughout: sellPrice must be parsed
 * before any arithmetic.
 */
package com.solritix.smartcar.vo.speaker;

import java.io.Serializable;

public class DiyOrderConfirmDataVo implements Serializable {

    private String productImg;

    private String productName;

    /**
     * Kept as a String, so a value such as "12.50" is only text here; converting it to a number,
     * and handling bad formats, is up to the caller.
     */
    private String sellPrice;

    private String imgId;

    private String imgUrl;

    private String imgType;

    /**
     * frmId and frmUrl form a second id/URL pair next to imgId and imgUrl; the setters set each
     * field on its own and do not keep a pair in step.
     */
    private String frmId;

    private String frmUrl;

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getFrmId() {
        return frmId;
    }

    public void setFrmId(String frmId) {
        this.frmId = frmId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFrmUrl() {
        return frmUrl;
    }

    public void setFrmUrl(String frmUrl) {
        this.frmUrl = frmUrl;
    }

    /**
     * The printed label is OrderConfirmDataVo rather than this class's name, so log searches
     * should look for that label. All eight fields are quoted, so unset ones appear as 'null'.
     */
    @Override
    public String toString() {
        return "OrderConfirmDataVo{" +
                "productImg='" + productImg + '\'' +
                ", productName='" + productName + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", imgId='" + imgId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgType='" + imgType + '\'' +
                ", frmId='" + frmId + '\'' +
                ", frmUrl='" + frmUrl + '\'' +
                '}';
    }
}
