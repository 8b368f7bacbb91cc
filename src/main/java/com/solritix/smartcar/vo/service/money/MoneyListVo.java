/*
 * Holds a status string with a single MoneyDataVo payload rather than a list, and the setters
 * accept null and overwrite without checks.
 */
package com.solritix.smartcar.vo.service.money;

/**
 * 资金列表 Vo
 */
public class MoneyListVo {

    private String status;
    private MoneyDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MoneyDataVo getData() {
        return data;
    }

    public void setData(MoneyDataVo data) {
        this.data = data;
    }

    /**
     * The data part is whatever MoneyDataVo.toString returns.
     */
    @Override
    public String toString() {
        return "MoneyListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
