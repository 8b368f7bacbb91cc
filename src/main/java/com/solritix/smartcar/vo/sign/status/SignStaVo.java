/*
 * Wraps an outer status String and a nested SignStaDataVo; the sign-in status is reached through
 * getData().getStatus(), which throws a NullPointerException if data was never set.
 */
package com.solritix.smartcar.vo.sign.status;

/**
 * 签到状态 Vo
 */
public class SignStaVo {

    // 状态
    private String status;
    // 签到状态信息
    private SignStaDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SignStaDataVo getData() {
        return data;
    }

    public void setData(SignStaDataVo data) {
        this.data = data;
    }
}
