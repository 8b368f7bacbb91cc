/*
 * Pairs a status String with a nested PackageDataVo; both are stored and returned by reference
 * with no checks.
 */
package com.solritix.smartcar.vo.topup.pack;

/**
 * 套餐 Vo
 */
public class PackageVo {

    // 状态
    private String status;
    // 套餐数据
    private PackageDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PackageDataVo getData() {
        return data;
    }

    public void setData(PackageDataVo data) {
        this.data = data;
    }
}
