/*
 * Reply to a command sent to the car unit: an error code and a status, both kept as strings
 * without parsing.
 */
package com.solritix.smartcar.vo.maihong;

/**
 * 车机指令返回 Vo
 */
public class MHResultVo {

    // 错误码
    private String errno;
    // 状态
    private String status;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
