/*
 * Terminal settings reply: an error-code string and a list of ReqConfigDataVo entries, stored and
 * returned as given; the list is null until set.
 */
package com.solritix.smartcar.vo.maihong.config;

import java.util.List;

/**
 * 终端设置 Vo
 */
public class ReqConfigVo {

    // 错误码
    private String errno;
    // 设置集合
    private List<ReqConfigDataVo> data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public List<ReqConfigDataVo> getData() {
        return data;
    }

    public void setData(List<ReqConfigDataVo> data) {
        this.data = data;
    }
}
