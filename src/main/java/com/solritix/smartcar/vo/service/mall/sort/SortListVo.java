/*
 * Wraps a status string and a list of SortDtlVo entries. The carmall package has another class
 * named SortListVo that holds SortDataVo items, so code using both must name the package in its
 * imports.
 */
package com.solritix.smartcar.vo.service.mall.sort;

import java.util.List;

/**
 * 服务 分类 集合 Vo
 * 该类 封装了 服务分类 集合 的 ( 返回 字段 )
 */
public class SortListVo {

    private String status;
    private List<SortDtlVo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SortDtlVo> getData() {
        return data;
    }

    public void setData(List<SortDtlVo> data) {
        this.data = data;
    }

    /**
     * Null strings print as 'null' inside quotes, which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "SortListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
