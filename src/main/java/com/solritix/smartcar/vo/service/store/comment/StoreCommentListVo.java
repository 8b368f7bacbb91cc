/*
 * Wraps a status String and a list of StoreCommentDtlVo entries; the setter keeps the given list
 * reference, so later changes to that list show through getData.
 */
package com.solritix.smartcar.vo.service.store.comment;

import java.util.List;

/**
 * 门店评论集合 Vo
 */
public class StoreCommentListVo {

    // 状态
    private String status;
    // 评论集合
    private List<StoreCommentDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StoreCommentDtlVo> getData() {
        return data;
    }

    public void setData(List<StoreCommentDtlVo> data) {
        this.data = data;
    }
}
