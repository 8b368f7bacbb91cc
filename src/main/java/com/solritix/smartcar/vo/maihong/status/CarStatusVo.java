/*
 * Car status reply: an error-code string and a list of CarStatusDataVo entries, kept and returned
 * as given; the list is null until set.
 */
package com.solritix.smartcar.vo.maihong.status;

import java.util.List;

/**
 * 车辆状态 Vo
 */
public class CarStatusVo {

    // 错误码
    private String errno;
    // 状态集合
    private List<CarStatusDataVo> data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public List<CarStatusDataVo> getData() {
        return data;
    }

    public void setData(List<CarStatusDataVo> data) {
        this.data = data;
    }
}
