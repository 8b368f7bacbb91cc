/*
 * Holds one address entry as five Strings with plain accessors: recipient name, full address text,
 * an id, a default marker and a mobile number.
 */
package com.solritix.smartcar.vo.service.address;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String. No serialVersionUID is declared, so the
 * JVM computes one from the class shape, and adding or removing fields changes it.
 */
public class AddressDtlDataVo implements Serializable {
    private String acceptName;
    private String fullAddress;
    private String infoId;
    /**
     * Kept as text, so a caller testing for the default entry compares strings rather than reading
     * a boolean.
     */
    private String isDefault;
    private String mobile;

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "AddressDtlDataVo{" +
                "acceptName='" + acceptName + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", infoId='" + infoId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
