/*
 * Wraps an outer status String and a nested VersionUpdateDataVo; the update details are read
 * through getData, which is null until set.
 */
package com.solritix.smartcar.vo.update;

/**
 * 版本更新 Vo
 */
public class VersionUpdateVo {

    // 状态
    private String status;
    // 版本信息
    private VersionUpdateDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VersionUpdateDataVo getData() {
        return data;
    }

    public void setData(VersionUpdateDataVo data) {
        this.data = data;
    }
}
