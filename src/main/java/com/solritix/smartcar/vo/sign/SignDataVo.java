/*
 * Carries a sign-in result as a status String and a message String, each stored and returned
 * unchanged.
 */
package com.solritix.smartcar.vo.sign;

/**
 * 签到 data 数据
 */
public class SignDataVo {

    // 签到状态
    private String status;
    // 提示信息
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
