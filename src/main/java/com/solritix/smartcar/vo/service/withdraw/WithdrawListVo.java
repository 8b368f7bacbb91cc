/*
 * Wraps a status String with a list of WithdrawDataVo records; getData returns the same list
 * instance that setData received, or null if it was never set.
 */
package com.solritix.smartcar.vo.service.withdraw;

import java.util.List;

/**
 * 提现记录集合 Vo
 */
public class WithdrawListVo {

    // 状态
    private String status;
    // 提现记录集合
    private List<WithdrawDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WithdrawDataVo> getData() {
        return data;
    }

    public void setData(List<WithdrawDataVo> data) {
        this.data = data;
    }
}
