/*
 * Login reply: a status string and one LoginDataVo with the token and user id; data is null until
 * set.
 */
package com.solritix.smartcar.vo.login;

/**
 * 登录 Vo
 */
public class LoginVo {

    // 状态
    private String status;
    // 登录信息
    private LoginDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LoginDataVo getData() {
        return data;
    }

    public void setData(LoginDataVo data) {
        this.data = data;
    }
}
