/*
 * Reply bean holding a status string and a single data string, both stored as given and null until
 * set.
 */
package com.solritix.smartcar.vo;

/**
 * 返回状态和字符串数据的通用 Vo
 */
public class DataResultVo {

    // 状态
    private String status;
    // 数据
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
