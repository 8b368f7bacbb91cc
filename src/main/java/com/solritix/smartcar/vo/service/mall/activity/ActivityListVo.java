/*
 * Holds a status string together with a list of ActivityDtlVo items, and the accessors store and
 * return both exactly as given, with no null checks or copying, so either may be null.
 */
package com.solritix.smartcar.vo.service.mall.activity;

import java.util.List;

/**
 * 活动 列表 Vo
 * 该类封装了 返回的 所有 活动
 */
public class ActivityListVo {

    private String status;
    private List<ActivityDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ActivityDtlVo> getData() {
        return data;
    }

    public void setData(List<ActivityDtlVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ActivityListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
