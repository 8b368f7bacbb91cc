/*
 * Message type reply: an error-code string and one MessageTypeDataVo. The getter returns the
 * stored object itself, which is null until set.
 */
package com.solritix.smartcar.vo.maihong.message.type;

/**
 * 消息类型 Vo
 */
public class MessageTypeVo {

    // 错误码
    private String errno;
    // 消息类型数据
    private MessageTypeDataVo data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public MessageTypeDataVo getData() {
        return data;
    }

    public void setData(MessageTypeDataVo data) {
        this.data = data;
    }
}
