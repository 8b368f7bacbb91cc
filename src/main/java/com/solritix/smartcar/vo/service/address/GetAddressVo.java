/*
 * Pairs a status string with a single GetAddressDtlVo rather than a list, unlike the other address
 * wrappers. toString prints the status in quotes and embeds the data object's own toString.
 */
package com.solritix.smartcar.vo.service.address;

public class GetAddressVo {
    private String status;
    private GetAddressDtlVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GetAddressDtlVo getData() {
        return data;
    }

    public void setData(GetAddressDtlVo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetAddressVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
