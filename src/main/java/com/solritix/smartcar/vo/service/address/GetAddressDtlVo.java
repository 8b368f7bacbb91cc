/*
 * Holds one delivery address as six strings: recipient, phone, area, street detail, full address
 * and a default flag. Nothing here builds fullAddress from area and address, so each one must be
 * set separately.
 */
package com.solritix.smartcar.vo.service.address;

/**
 * 收货地址
 */
public class GetAddressDtlVo {

    // 收货人
    private String acceptName;
    // 手机号
    private String mobile;
    // 所在地区
    private String area;
    // 详细地址
    private String address;
    // 完整地址
    private String fullAddress;
    // 是否默认
    private String isDefault;

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    /**
     * The phone number is kept as text and is not validated in any way.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * The default flag is a String, not a boolean, so callers compare its text instead of testing
     * it as true or false.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
