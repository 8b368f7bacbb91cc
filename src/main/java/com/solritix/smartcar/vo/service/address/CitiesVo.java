/*
 * Pairs a status string with a list of CitiesDtlVo entries, storing and returning the list
 * reference as given. toString prints the status in quotes and the list through its own toString.
 */
package com.solritix.smartcar.vo.service.address;

import java.util.List;

public class CitiesVo {
    private String status;
    private List<CitiesDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CitiesDtlVo> getData() {
        return data;
    }

    public void setData(List<CitiesDtlVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CitiesVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
