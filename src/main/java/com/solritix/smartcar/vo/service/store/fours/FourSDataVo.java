/*
 * Describes one 4S-store service offer with an id, title, description and two prices, all as
 * Strings with plain accessors.
 */
package com.solritix.smartcar.vo.service.store.fours;

/**
 * 4S店服务
 */
public class FourSDataVo {

    // 服务id
    private String id;
    // 服务名称
    private String title;
    // 描述
    private String description;
    // 售价
    private String sellPrice;
    // 市场价
    private String marketPrice;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sell price and market price are independent fields; nothing here compares them or checks
     * that either is a number, so a price such as 99.00 stays the text it was set to.
     */
    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
