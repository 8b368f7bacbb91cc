/*
 * Message reply: an error-code string and one MessageDataVo holding the alert list; data is null
 * until set.
 */
package com.solritix.smartcar.vo.maihong.message;

/**
 * 消息 Vo
 */
public class MessageVo {

    // 错误码
    private String errno;
    // 消息数据
    private MessageDataVo data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public MessageDataVo getData() {
        return data;
    }

    public void setData(MessageDataVo data) {
        this.data = data;
    }
}
