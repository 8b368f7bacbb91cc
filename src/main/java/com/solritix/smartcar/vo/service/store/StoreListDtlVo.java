/*
 * Holds one store entry for a list screen as twelve String values, each set and read through its
 * own plain getter and setter pair with no checks or conversion. Number-like values such as
 * distance, rank, order count and service price stay text, so any arithmetic or sorting needs the
 * caller to parse them first. A fresh instance has every field null until its setter runs.
 */
package com.solritix.smartcar.vo.service.store;

/**
 * 门店
 */
public class StoreListDtlVo {

    // 门店id
    private String id;
    // 门店名称
    private String name;
    // 图片地址
    private String imgUrl;
    // 地址
    private String address;
    // 距离
    private String distance;
    // 类型
    private String leixing;
    // 类型名称
    private String leixingName;
    // 等级
    private String level;
    // 评分
    private String rank;
    // 订单数
    private String orderCount;
    // 服务id
    private String serviceId;
    // 服务价格
    private String servicePrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned exactly as stored: the class adds no unit and does no formatting, so a screen shows
     * whatever text the setter received.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLeixing() {
        return leixing;
    }

    /**
     * The type code here and its display name in leixingName are set separately, and nothing in
     * this class keeps the two in step.
     */
    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getLeixingName() {
        return leixingName;
    }

    public void setLeixingName(String leixingName) {
        this.leixingName = leixingName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }
}
