/*
 * Message payload wrapping the list of MessageAlertVo alerts; the list is stored and returned
 * without a copy.
 */
package com.solritix.smartcar.vo.maihong.message;

import java.util.List;

/**
 * 消息 data 数据
 */
public class MessageDataVo {

    // 消息集合
    private List<MessageAlertVo> alerts;

    public List<MessageAlertVo> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<MessageAlertVo> alerts) {
        this.alerts = alerts;
    }
}
