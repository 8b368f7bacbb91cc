/*
 * Pairs a status string with a list of StoreListDtlVo entries; the list reference is stored and
 * handed back as given, and no copy is made.
 */
package com.solritix.smartcar.vo.service.store;

import java.util.List;

public class StoreListVo {

    private String status;
    private List<StoreListDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StoreListDtlVo> getData() {
        return data;
    }

    public void setData(List<StoreListDtlVo> data) {
        this.data = data;
    }

    /**
     * A null list prints as data=null while an empty one prints as data=[], which is how the two
     * cases can be told apart in logs.
     */
    @Override
    public String toString() {
        return "StoreListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
