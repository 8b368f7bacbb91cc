/*
 * Groups two separate ServiceDtlVo lists, 保养服务 and 美容服务, each stored and returned by reference
 * with no copying or null checks, so a caller editing a returned list changes this object.
 */
package com.solritix.smartcar.vo.service.mall.service;

import java.util.List;

/**
 * 服务 Vo
 */
public class ServiceDataVo {

    private List<ServiceDtlVo> 保养服务;
    private List<ServiceDtlVo> 美容服务;

    /**
     * The first character has no case, so java.beans naming keeps the property name as 保养服务,
     * matching the field and its setter.
     */
    public List<ServiceDtlVo> get保养服务() {
        return 保养服务;
    }

    public void set保养服务(List<ServiceDtlVo> 保养服务) {
        this.保养服务 = 保养服务;
    }

    public List<ServiceDtlVo> get美容服务() {
        return 美容服务;
    }

    public void set美容服务(List<ServiceDtlVo> 美容服务) {
        this.美容服务 = 美容服务;
    }

    @Override
    public String toString() {
        return "ServiceDataVo{" +
                "保养服务=" + 保养服务 +
                ", 美容服务=" + 美容服务 +
                '}';
    }
}
