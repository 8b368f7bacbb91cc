/*
 * Plain data holder for one row of the letter-sorted list: a display name, a region or brand id, a
 * logo, and the group letter that PinyinComparator sorts by and CityAdapter groups on.
 */
package com.solritix.smartcar.utils.lettersort;

/**
 * 按首字母排序列表中的一项 (城市或汽车品牌)
 */
public class City {

    private String name;
    private String regionId;
    private String brandId;
    private String logo;
    /** 首字母 A-Z, 没有字母的排在 "#" 下 */
    private String sortLetters = "#";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Must not be null: CityAdapter and PinyinComparator call equals, compareTo and charAt on it.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
