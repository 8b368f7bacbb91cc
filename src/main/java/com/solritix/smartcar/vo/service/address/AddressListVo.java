/*
 * Pairs a status string with a list of AddressDataVo entries. Unlike AddressDtlListVo, it does not
 * implement Serializable, and the list reference is stored and returned without copying.
 */
package com.solritix.smartcar.vo.service.address;

import java.util.List;

public class AddressListVo {
    private String status;
    private List<AddressDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AddressDataVo> getData() {
        return data;
    }

    public void setData(List<AddressDataVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AddressListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
