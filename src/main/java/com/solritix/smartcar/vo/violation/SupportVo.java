/*
 * Top layer of the supported-city response: a status String and a nested SupportDataVo, both null
 * until their setters run.
 */
package com.solritix.smartcar.vo.violation;

/**
 * 支持查询违章的城市 Vo
 */
public class SupportVo {

    // 状态
    private String status;
    // 省份数据
    private SupportDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SupportDataVo getData() {
        return data;
    }

    public void setData(SupportDataVo data) {
        this.data = data;
    }
}
