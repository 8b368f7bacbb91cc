/*
 * Holds only the sign-in status as a String, null until its setter runs.
 */
package com.solritix.smartcar.vo.sign.status;

/**
 * 签到状态 data 数据
 */
public class SignStaDataVo {

    // 签到状态
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
