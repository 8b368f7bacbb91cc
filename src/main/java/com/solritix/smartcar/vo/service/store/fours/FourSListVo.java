/*
 * Pairs a status string with a list of FourSDataVo entries; nothing here checks the status or
 * guards the list against null.
 */
package com.solritix.smartcar.vo.service.store.fours;

import java.util.List;

public class FourSListVo {

    private String status;
    private List<FourSDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FourSDataVo> getData() {
        return data;
    }

    public void setData(List<FourSDataVo> data) {
        this.data = data;
    }

    /**
     * An unset list prints as data=null, whereas a list with no entries prints as data=[].
     */
    @Override
    public String toString() {
        return "FourSListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
