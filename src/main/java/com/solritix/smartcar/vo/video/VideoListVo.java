/*
 * Pairs a status String with a single VideoDataVo rather than a list; getData returns null until
 * setData runs.
 */
package com.solritix.smartcar.vo.video;

/**
 * 视频 Vo
 */
public class VideoListVo {

    // 状态
    private String status;
    // 视频数据
    private VideoDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VideoDataVo getData() {
        return data;
    }

    public void setData(VideoDataVo data) {
        this.data = data;
    }
}
