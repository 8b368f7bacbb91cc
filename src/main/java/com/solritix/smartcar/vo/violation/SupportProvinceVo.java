/*
 * Groups SupportCityVo entries under a province name and code; the citys list is kept by
 * reference, so edits made to it elsewhere show through getCitys.
 */
package com.solritix.smartcar.vo.violation;

import java.util.List;

/**
 * 支持查询违章的省份
 */
public class SupportProvinceVo {

    // 省份名称
    private String province;
    // 省份代码
    private String province_code;
    // 城市集合
    private List<SupportCityVo> citys;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    /**
     * Returns null until setCitys runs, so callers need a null check before looping over the
     * cities.
     */
    public List<SupportCityVo> getCitys() {
        return citys;
    }

    public void setCitys(List<SupportCityVo> citys) {
        this.citys = citys;
    }
}
