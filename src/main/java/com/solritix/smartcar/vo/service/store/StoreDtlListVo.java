/*
 * Holds a status string and a data field that, despite the list in the class name, is one
 * StoreDtlDataVo object rather than a collection.
 */
package com.solritix.smartcar.vo.service.store;

public class StoreDtlListVo {

    private String status;
    private StoreDtlDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StoreDtlDataVo getData() {
        return data;
    }

    public void setData(StoreDtlDataVo data) {
        this.data = data;
    }

    /**
     * The data part is delegated to StoreDtlDataVo's own toString, or printed as null when unset.
     */
    @Override
    public String toString() {
        return "StoreDtlListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
