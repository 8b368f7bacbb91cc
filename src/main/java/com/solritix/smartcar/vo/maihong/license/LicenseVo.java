/*
 * Authorization list reply: a status string plus a list of LicenseDataVo entries. Both are stored
 * without copying or checks and are null until set.
 */
package com.solritix.smartcar.vo.maihong.license;

import java.util.List;

/**
 * 授权管理 Vo
 */
public class LicenseVo {

    // 状态
    private String status;
    // 授权集合
    private List<LicenseDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LicenseDataVo> getData() {
        return data;
    }

    public void setData(List<LicenseDataVo> data) {
        this.data = data;
    }
}
