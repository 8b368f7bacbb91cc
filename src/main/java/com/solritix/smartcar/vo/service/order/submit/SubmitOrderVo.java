/*
 * Pairs a status string with a single SubmitOrderDataVo payload; both start null and the setters
 * assign without checks, so callers must null-check data before reading from it.
 */
package com.solritix.smartcar.vo.service.order.submit;

public class SubmitOrderVo {

    private String status;
    private SubmitOrderDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SubmitOrderDataVo getData() {
        return data;
    }

    public void setData(SubmitOrderDataVo data) {
        this.data = data;
    }

    /**
     * With status set to x and data left unset, the result is SubmitOrderVo{status='x',
     * data=null}.
     */
    @Override
    public String toString() {
        return "SubmitOrderVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
