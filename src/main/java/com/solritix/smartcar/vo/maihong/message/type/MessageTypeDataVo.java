/*
 * Holds a list of alert types, storing and returning the same list reference without copying.
 */
package com.solritix.smartcar.vo.maihong.message.type;

import java.util.List;

public class MessageTypeDataVo {
    private List<MessageTypeListVo> alertTypes;

    public List<MessageTypeListVo> getAlertTypes() {
        return alertTypes;
    }

    public void setAlertTypes(List<MessageTypeListVo> alertTypes) {
        this.alertTypes = alertTypes;
    }
}
