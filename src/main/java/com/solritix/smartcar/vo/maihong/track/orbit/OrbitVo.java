/*
 * Wraps a trip-track response with the same errno and data shape as TrackVo, but its payload is an
 * OrbitDataVo instead of a TrackDataVo.
 */
package com.solritix.smartcar.vo.maihong.track.orbit;

/**
 * 行程轨迹 Vo
 */
public class OrbitVo {

    // 错误码
    private String errno;
    // 轨迹数据
    private OrbitDataVo data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public OrbitDataVo getData() {
        return data;
    }

    public void setData(OrbitDataVo data) {
        this.data = data;
    }
}
