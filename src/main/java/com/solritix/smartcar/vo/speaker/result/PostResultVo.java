/*
 * Pairs a status string with one PostResultDtlVo result, using plain accessors that accept null,
 * and prints both fields in toString.
 */
package com.solritix.smartcar.vo.speaker.result;

/**
 * 声音卡发送命令返回的信息
 */
public class PostResultVo {

    private String status;
    private PostResultDtlVo data;//结果

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PostResultDtlVo getData() {
        return data;
    }

    public void setData(PostResultDtlVo data) {
        this.data = data;
    }

    /**
     * The data part appears through PostResultDtlVo's own toString, or as null when no result has
     * been set.
     */
    @Override
    public String toString() {
        return "PostResultVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
