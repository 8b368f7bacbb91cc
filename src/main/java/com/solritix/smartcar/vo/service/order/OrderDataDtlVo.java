/*
 * Describes one line item of an order: item, product and SKU ids, quantity, sell price, spec text,
 * title, a thumbnail and content and frame image ids and URLs. Every value, including quantity and
 * price, is kept as a String, so the class does no parsing, range checks or validation, and
 * callers must convert text before doing arithmetic. It implements Serializable, and OrderDataVo
 * keeps a list of these as its details.
 */
package com.solritix.smartcar.vo.service.order;

import java.io.Serializable;

/**
 * 订单数据 详细 Vo
 */
public class OrderDataDtlVo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or renaming a field changes it, and forms written earlier stop matching.
     */
    private String itemId;
    private String productId;
    /**
     * Quantity and sellPrice are text, so a value such as "2" must be parsed by the caller, and a
     * non-numeric string is stored just as readily.
     */
    private String quantity;
    private String sellPrice;
    private String skuId;
    private String specText;
    private String thumbPic;
    private String title;
    /**
     * Content and frame images each come as an id and a URL that the setters keep separately, so
     * nothing makes a pair agree.
     */
    private String contentImgId;
    private String contentImgUrl;
    private String frameImgId;
    private String frameImgUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentImgId() {
        return contentImgId;
    }

    public void setContentImgId(String contentImgId) {
        this.contentImgId = contentImgId;
    }

    public String getContentImgUrl() {
        return contentImgUrl;
    }

    public void setContentImgUrl(String contentImgUrl) {
        this.contentImgUrl = contentImgUrl;
    }

    public String getFrameImgId() {
        return frameImgId;
    }

    public void setFrameImgId(String frameImgId) {
        this.frameImgId = frameImgId;
    }

    public String getFrameImgUrl() {
        return frameImgUrl;
    }

    public void setFrameImgUrl(String frameImgUrl) {
        this.frameImgUrl = frameImgUrl;
    }

    @Override
    public String toString() {
        return "OrderDataDtlVo{" +
                "itemId='" + itemId + '\'' +
                ", productId='" + productId + '\'' +
                ", quantity='" + quantity + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", skuId='" + skuId + '\'' +
                ", specText='" + specText + '\'' +
                ", thumbPic='" + thumbPic + '\'' +
                ", title='" + title + '\'' +
                ", contentImgId='" + contentImgId + '\'' +
                ", contentImgUrl='" + contentImgUrl + '\'' +
                ", frameImgId='" + frameImgId + '\'' +
                ", frameImgUrl='" + frameImgUrl + '\'' +
                '}';
    }
}
