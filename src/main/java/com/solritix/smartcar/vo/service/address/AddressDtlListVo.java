/*
 * Wraps a status string and a list of AddressDtlDataVo entries as a serializable pair.
 */
package com.solritix.smartcar.vo.service.address;

import java.io.Serializable;
import java.util.List;

public class AddressDtlListVo implements Serializable {
    private String status;
    /**
     * Serialization succeeds only if the List passed in is itself serializable; its
     * AddressDtlDataVo elements are.
     */
    private List<AddressDtlDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AddressDtlDataVo> getData() {
        return data;
    }

    public void setData(List<AddressDtlDataVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AddressDtlListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
