/*
 * Carries a status string and a list of id strings. Nothing here fixes the list's length or order,
 * so code that reads ids by position must check the size first.
 */
package com.solritix.smartcar.vo.service.address;

import java.util.List;

/**
 * 地区id Vo
 */
public class AreaIdVo {

    // 状态
    private String status;
    // 省、市、区id
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
