/*
 * Carries a device's initial login data: a user id and two verification code Strings, each stored
 * and returned unchanged.
 */
package com.solritix.smartcar.vo.yoosee;

/**
 * 设备初始化登录 data 数据
 */
public class InitLoginDataVo {

    // 用户id
    private String UserID;
    // 校验码1
    private String P2PVerifyCode1;
    // 校验码2
    private String P2PVerifyCode2;

    /**
     * Fields and accessors keep the capitalised names, so getUserID and getP2PVerifyCode1 match
     * UserID and P2PVerifyCode1 letter for letter.
     */
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public void setP2PVerifyCode1(String P2PVerifyCode1) {
        this.P2PVerifyCode1 = P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }

    public void setP2PVerifyCode2(String P2PVerifyCode2) {
        this.P2PVerifyCode2 = P2PVerifyCode2;
    }
}
