/*
 * Pairs a region id with its display name, both strings. Nothing here looks one up from the other
 * or checks the id's form.
 */
package com.solritix.smartcar.vo.service.address;

/**
 * 地区
 */
public class AddressDataVo {

    // 地区id
    private String regionId;
    // 地区名称
    private String regionName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
