/*
 * One authorization entry: its id, the user's name and nickname, and the time it was added. All
 * four are strings, so the time is not parsed into a date here and keeps whatever format was set.
 */
package com.solritix.smartcar.vo.maihong.license;

/**
 * 授权信息
 */
public class LicenseDataVo {

    // 授权id
    private String id;
    // 用户名
    private String userName;
    // 用户昵称
    private String userNickName;
    // 授权时间
    private String addTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
