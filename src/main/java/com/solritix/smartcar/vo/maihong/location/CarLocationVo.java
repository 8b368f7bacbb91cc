/*
 * Car position reply: an error-code string and one CarLocationDataVo, returned as stored; data is
 * null until set.
 */
package com.solritix.smartcar.vo.maihong.location;

/**
 * 车辆位置 Vo
 */
public class CarLocationVo {

    // 错误码
    private String errno;
    // 位置信息
    private CarLocationDataVo data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public CarLocationDataVo getData() {
        return data;
    }

    public void setData(CarLocationDataVo data) {
        this.data = data;
    }
}
