package com.solritix.smartcar.vo.service.mall.carmall;

import java.util.List;

/**
 * 车品商城 的 分类 集合 Vo
 * 该类 封装了 车品商城 上 的 分类 集合 的 ( 返回 字段 )
 */
public class SortListVo {

    // 状态
    private String status;
    // 车品商城 上 的 分类 集合
    private List<SortDataVo> data;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SortDataVo> getData() {
        return data;
    }

    /**
     * Keeps the given list itself; later changes to it show through getData.
     */
    public void setData(List<SortDataVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null list prints as data=null.
        return "SortListVo{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
