/*
 * Holds one wallet transaction: time, an in-or-out marker, the amount and a remark. It has the
 * same shape as IntegralDtlVo, with money in place of point.
 */
package com.solritix.smartcar.vo.service.money;

/**
 * 钱包明细
 */
public class MoneyDtlVo {

    // 时间
    private String createTime;
    // 收入或支出
    private String inOrOut;
    // 金额
    private String money;
    // 备注
    private String remark;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(String inOrOut) {
        this.inOrOut = inOrOut;
    }

    /**
     * money is text, so sums must parse it into a decimal type; the in-or-out marker is not
     * applied to its sign here.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
