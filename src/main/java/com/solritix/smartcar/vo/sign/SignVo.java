/*
 * Pairs an outer status String with a nested SignDataVo that has its own status and message, so
 * two separate status values can be read.
 */
package com.solritix.smartcar.vo.sign;

/**
 * 签到 Vo
 */
public class SignVo {

    // 状态
    private String status;
    // 签到信息
    private SignDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SignDataVo getData() {
        return data;
    }

    public void setData(SignDataVo data) {
        this.data = data;
    }
}
