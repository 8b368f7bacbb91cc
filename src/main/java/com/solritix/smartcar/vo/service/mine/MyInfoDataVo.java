/*
 * Holds the user's profile: username, nickname, real name, sex and avatar. Each is a string set
 * and read through plain accessors.
 */
package com.solritix.smartcar.vo.service.mine;

/**
 * 我的信息
 */
public class MyInfoDataVo {

    // 用户名
    private String userName;
    // 昵称
    private String nickName;
    // 真实姓名
    private String realName;
    // 性别
    private String sex;
    // 头像
    private String face;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * sex is free text rather than an enum, so callers compare its string value.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * face holds the avatar the same way CommentDtlVo.face does, as a string with no checks.
     */
    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
