/*
 * Wraps a list of LinkDataVo under a status string. setData keeps the given list reference and
 * getData returns that same object, so callers share the list.
 */
package com.solritix.smartcar.vo.more.link;

import java.util.List;

/**
 * 链接集合 Vo
 */
public class LinkListVo {

    // 状态
    private String status;
    // 链接集合
    private List<LinkDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LinkDataVo> getData() {
        return data;
    }

    public void setData(List<LinkDataVo> data) {
        this.data = data;
    }
}
