/*
 * Top layer of a violation query: a status String plus a ViolationResultDataVo, so the records are
 * read as getData().getLists().
 */
package com.solritix.smartcar.vo.violation.result;

/**
 * 违章查询 Vo
 */
public class ViolationResultVo {

    // 状态
    private String status;
    // 违章数据
    private ViolationResultDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ViolationResultDataVo getData() {
        return data;
    }

    public void setData(ViolationResultDataVo data) {
        this.data = data;
    }
}
