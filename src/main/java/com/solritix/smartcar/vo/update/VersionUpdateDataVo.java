/*
 * Carries the update decision and the download address; needUpdate is a String, not a boolean, so
 * callers compare its text rather than test a flag.
 */
package com.solritix.smartcar.vo.update;

/**
 * 版本更新 data 数据
 */
public class VersionUpdateDataVo {

    // 是否需要更新
    private String needUpdate;
    // 下载地址
    private String downLoadUrl;

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
