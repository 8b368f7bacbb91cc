/*
 * Wraps a status String and a list of SampleDtlVo entries; the setter keeps the given list
 * reference rather than a copy.
 */
package com.solritix.smartcar.vo.speaker.sample;

import java.util.List;

/**
 * 样图集合 Vo
 */
public class SampleVo {

    // 状态
    private String status;
    // 样图集合
    private List<SampleDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SampleDtlVo> getData() {
        return data;
    }

    public void setData(List<SampleDtlVo> data) {
        this.data = data;
    }
}
