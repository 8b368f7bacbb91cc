/*
 * Wraps a status String and a CountRestDataVo; once both are set, the remaining count is read as
 * getData().getSurplus().
 */
package com.solritix.smartcar.vo.violation.count;

/**
 * 剩余查询次数 Vo
 */
public class CountRestVo {

    // 状态
    private String status;
    // 次数信息
    private CountRestDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CountRestDataVo getData() {
        return data;
    }

    public void setData(CountRestDataVo data) {
        this.data = data;
    }
}
