/*
 * Holds one store service with its id, name and price as Strings, plus a boolean selected flag.
 */
package com.solritix.smartcar.vo.service.store.service;

/**
 * 门店服务
 */
public class StoreServiceDataVo {

    // 服务id
    private String id;
    // 服务名称
    private String serviceName;
    // 价格
    private String price;
    // 是否选中
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * A primitive boolean, so a new instance starts unselected (false) rather than null.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
