/*
 * Pairs a status string with one PrePayDataVo payload. When data was never set, getData returns
 * null, so callers must check it before reading the id or amount.
 */
package com.solritix.smartcar.vo.service.agent.prepay;

/**
 * 预付款 Vo
 */
public class PrePayVo {

    // 状态
    private String status;
    // 预付款信息
    private PrePayDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PrePayDataVo getData() {
        return data;
    }

    public void setData(PrePayDataVo data) {
        this.data = data;
    }
}
