/*
 * Records one withdrawal request: cardholder, bank, card number, the applied, tax and real
 * amounts, request time and status, all as Strings with plain accessors and no validation.
 */
package com.solritix.smartcar.vo.service.withdraw;

/**
 * 提现记录
 */
public class WithdrawDataVo {

    // 持卡人
    private String name;
    // 银行名称
    private String bankName;
    // 卡号
    private String bankAccountNo;
    // 申请金额
    private String applyMoney;
    // 扣税金额
    private String taxMoney;
    // 实际金额
    private String realMoney;
    // 申请时间
    private String dateAndTime;
    // 状态
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    /**
     * The three amounts are stored independently and the class never derives realMoney from
     * applyMoney and taxMoney, so 100 applied with 5 tax shows 95 only if 95 was set.
     */
    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getTaxMoney() {
        return taxMoney;
    }

    public void setTaxMoney(String taxMoney) {
        this.taxMoney = taxMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    /**
     * Status is kept as raw text; this class gives its values no meaning.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
