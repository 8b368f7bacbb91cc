/*
 * Reply bean holding only a status string, which is null until setStatus is called.
 */
package com.solritix.smartcar.vo;

/**
 * 只返回状态的通用 Vo
 */
public class ResultVo {

    // 状态
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
