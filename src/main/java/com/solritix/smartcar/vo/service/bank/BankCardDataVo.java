/*
 * Holds one bank card entry: id, holder name, bank name and card number. Each is a string with no
 * formatting or masking applied.
 */
package com.solritix.smartcar.vo.service.bank;

/**
 * 银行卡
 */
public class BankCardDataVo {

    // 银行卡id
    private String id;
    // 持卡人
    private String name;
    // 银行名称
    private String bankName;
    // 卡号
    private String bankAccountNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * The card number is returned in full, exactly as set; any masking for display must happen
     * where it is shown.
     */
    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }
}
