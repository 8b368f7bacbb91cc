/*
 * Carries a status string and one PayInfoDataVo payload through plain getters and setters that
 * assign values unchecked, so either field may be null.
 */
package com.solritix.smartcar.vo.service.order.pay;

public class PayInfoVo {

    private String status;

    private PayInfoDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayInfoDataVo getData() {
        return data;
    }

    public void setData(PayInfoDataVo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayInfoVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
