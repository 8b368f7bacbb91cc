/*
 * Holds one city entry with the same region id and name fields as AddressDataVo, plus a
 * first-letter string.
 */
package com.solritix.smartcar.vo.service.address;

/**
 * 城市
 */
public class CitiesDtlVo {

    // 城市id
    private String regionId;
    // 城市名称
    private String regionName;
    // 首字母
    private String firstLetter;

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

    /**
     * The first letter is stored as given; no grouping or sorting by it happens in this class.
     */
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
