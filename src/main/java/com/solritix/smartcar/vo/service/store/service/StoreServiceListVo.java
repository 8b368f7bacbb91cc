/*
 * Pairs a status string with a list of StoreServiceDataVo entries, exposing the same list
 * reference through the getter that the setter received.
 */
package com.solritix.smartcar.vo.service.store.service;

import java.util.List;

public class StoreServiceListVo {

    private String status;
    private List<StoreServiceDataVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StoreServiceDataVo> getData() {
        return data;
    }

    public void setData(List<StoreServiceDataVo> data) {
        this.data = data;
    }

    /**
     * Element output comes from StoreServiceDataVo's toString, so the detail shown per entry
     * depends on that class.
     */
    @Override
    public String toString() {
        return "StoreServiceListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
