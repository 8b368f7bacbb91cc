/*
 * Pairs a status string with a list of StoreTypeDataVo entries, through getters and setters that
 * store and return the list reference unchanged.
 */
package com.solritix.smartcar.vo.service.store;

import java.util.List;

public class StoreTypeVo {
    private String status;
    private List<StoreTypeDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StoreTypeDataVo> getData() {
        return data;
    }

    public void setData(List<StoreTypeDataVo> data) {
        this.data = data;
    }

    /**
     * The list is rendered by its own toString, so two entries print as data=[a, b], each shown by
     * StoreTypeDataVo's toString.
     */
    @Override
    public String toString() {
        return "StoreTypeVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
