/*
 * Holds one store's details: name, image, address, phone, position, opening and closing times,
 * type, level, rating and counts, all as strings. Four booleans record which payment methods the
 * store accepts. Values are only stored and returned; nothing here converts the position to
 * numbers, checks opening hours or derives the counts.
 */
package com.solritix.smartcar.vo.service.store;

/**
 * 门店详情
 */
public class StoreDtlDataVo {

    // 门店名称
    private String name;
    // 图片地址
    private String imgUrl;
    // 地址
    private String address;
    // 电话
    private String telphone;
    // 坐标X
    private String positionX;
    // 坐标Y
    private String positionY;
    // 营业开始时间
    private String openTime;
    // 营业结束时间
    private String closeTime;
    // 类型
    private String leixing;
    // 类型名称
    private String leixingName;
    // 等级
    private String level;
    // 评分
    private String rank;
    // 评论数
    private String commentCount;
    // 订单数
    private String orderCount;
    // 现金支付
    private boolean cashPay;
    // 银联支付
    private boolean unionPay;
    // 微信支付
    private boolean wxPay;
    // 支付宝支付
    private boolean aliPay;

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

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * positionX is text, so code that places the store on a map must parse it, and a null or empty
     * value fails that parse.
     */
    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    /**
     * positionY pairs with positionX; this class does not tie either one to latitude or longitude.
     */
    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    /**
     * openTime and closeTime are separate strings, so deciding whether the store is open now means
     * parsing both outside this class.
     */
    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    /**
     * leixingName is the display name for the value in leixing; the two are set separately and not
     * kept in step here.
     */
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

    /**
     * rank is the rating as text, for example "4.5", so any numeric comparison needs parsing
     * first.
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * The four payment flags are primitive booleans, so any flag never set stays false.
     */
    public boolean isCashPay() {
        return cashPay;
    }

    public void setCashPay(boolean cashPay) {
        this.cashPay = cashPay;
    }

    public boolean isUnionPay() {
        return unionPay;
    }

    public void setUnionPay(boolean unionPay) {
        this.unionPay = unionPay;
    }

    public boolean isWxPay() {
        return wxPay;
    }

    public void setWxPay(boolean wxPay) {
        this.wxPay = wxPay;
    }

    /**
     * aliPay is read through isAliPay, following the is-prefix getter form used for every boolean
     * in this class.
     */
    public boolean isAliPay() {
        return aliPay;
    }

    public void setAliPay(boolean aliPay) {
        this.aliPay = aliPay;
    }
}
