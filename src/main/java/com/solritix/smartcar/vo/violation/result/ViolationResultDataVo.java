/*
 * Holds the list of ViolationListVo records under the name lists; the setter keeps the given list
 * reference.
 */
package com.solritix.smartcar.vo.violation.result;

import java.util.List;

/**
 * 违章查询 data 数据
 */
public class ViolationResultDataVo {

    // 违章记录集合
    private List<ViolationListVo> lists;

    public List<ViolationListVo> getLists() {
        return lists;
    }

    public void setLists(List<ViolationListVo> lists) {
        this.lists = lists;
    }
}
