/*
 * Pairs a status string with a single ServiceDataVo that carries the two service lists; nothing
 * here ties the status value to whether data is set.
 */
package com.solritix.smartcar.vo.service.mall.service;

/**
 * 服务Vo
 */
public class ServiceListVo {

    private String status;
    private ServiceDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ServiceDataVo getData() {
        return data;
    }

    public void setData(ServiceDataVo data) {
        this.data = data;
    }

    /**
     * A null data prints as data=null; otherwise ServiceDataVo.toString supplies the nested text.
     */
    @Override
    public String toString() {
        return "ServiceListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
