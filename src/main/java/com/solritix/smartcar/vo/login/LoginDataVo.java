/*
 * Login reply payload: a token id and a user id, both strings stored as received and null until
 * set.
 */
package com.solritix.smartcar.vo.login;

/**
 * 登录 data 数据
 */
public class LoginDataVo {

    // 令牌
    private String tokenId;
    // 用户id
    private String userId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
