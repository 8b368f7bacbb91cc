/*
 * Holds a driving-track response as an error code string, errno, beside one TrackDataVo payload,
 * both read and written through plain accessors.
 */
package com.solritix.smartcar.vo.maihong.track;

/**
 * 行车轨迹 Vo
 */
public class TrackVo {

    // 错误码
    private String errno;
    // 轨迹数据
    private TrackDataVo data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public TrackDataVo getData() {
        return data;
    }

    public void setData(TrackDataVo data) {
        this.data = data;
    }
}
