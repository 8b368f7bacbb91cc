/*
 * Holds the list of TopupHistoryListVo records, the innermost layer under TopupHistoryVo and
 * TopupHistoryDataVo.
 */
package com.solritix.smartcar.vo.topup.history;

import java.util.List;

/**
 * 充值记录查询结果
 */
public class TopupHistoryResultVo {

    // 充值记录集合
    private List<TopupHistoryListVo> data;

    public List<TopupHistoryListVo> getData() {
        return data;
    }

    public void setData(List<TopupHistoryListVo> data) {
        this.data = data;
    }
}
