/*
 * One alert message: its begin time, text content and type, all strings. The type is free text
 * here, with no check that it matches any known message type.
 */
package com.solritix.smartcar.vo.maihong.message;

/**
 * 提醒消息
 */
public class MessageAlertVo {

    // 时间
    private String beginTime;
    // 内容
    private String content;
    // 类型
    private String type;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
