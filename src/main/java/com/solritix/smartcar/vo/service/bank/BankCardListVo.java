/*
 * Wraps a status string and a list of BankCardDataVo entries, storing and returning the list
 * reference exactly as passed in.
 */
package com.solritix.smartcar.vo.service.bank;

import java.util.List;

/**
 * 银行卡集合 Vo
 */
public class BankCardListVo {

    // 状态
    private String status;
    // 银行卡集合
    private List<BankCardDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BankCardDataVo> getData() {
        return data;
    }

    public void setData(List<BankCardDataVo> data) {
        this.data = data;
    }
}
