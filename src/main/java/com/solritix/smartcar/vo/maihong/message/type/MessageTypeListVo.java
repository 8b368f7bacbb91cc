/*
 * One message type: its id and its display name, both strings stored as given and null until set.
 */
package com.solritix.smartcar.vo.maihong.message.type;

/**
 * 消息类型
 */
public class MessageTypeListVo {

    // 类型id
    private String alertTypeId;
    // 类型名称
    private String alertTypeName;

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }
}
