/*
 * Holds a wallet balance string and a list of MoneyDtlVo entries. The balance is not computed from
 * the entries, so the two are set separately.
 */
package com.solritix.smartcar.vo.service.money;

import java.util.List;

/**
 * 钱包
 */
public class MoneyDataVo {

    // 余额
    private String walletBalance;
    // 明细集合
    private List<MoneyDtlVo> details;

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public List<MoneyDtlVo> getDetails() {
        return details;
    }

    public void setDetails(List<MoneyDtlVo> details) {
        this.details = details;
    }
}
