/*
 * Wraps a status String and an InitLoginDataVo; the login data is reached through getData, which
 * stays null until setData runs.
 */
package com.solritix.smartcar.vo.yoosee;

/**
 * 设备初始化登录 Vo
 */
public class InitLoginVo {

    // 状态
    private String status;
    // 登录信息
    private InitLoginDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InitLoginDataVo getData() {
        return data;
    }

    public void setData(InitLoginDataVo data) {
        this.data = data;
    }
}
