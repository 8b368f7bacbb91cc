/*
 * Holds a status string and a list of NewsDtlVo items, read and written through plain accessors.
 */
package com.solritix.smartcar.vo.service.news;

import java.util.List;

/**
 * 新闻 列表 Vo
 * 该类封装了 返回的 所有 新闻
 */
public class NewsListVo {

    private String status;
    private List<NewsDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this object.
     */
    public List<NewsDtlVo> getData() {
        return data;
    }

    public void setData(List<NewsDtlVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NewsListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
