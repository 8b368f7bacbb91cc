/*
 * Top of the top-up history nesting: a status String plus a TopupHistoryDataVo, so the records are
 * read as getData().getResult().getData().
 */
package com.solritix.smartcar.vo.topup.history;

/**
 * 充值记录 Vo
 */
public class TopupHistoryVo {

    // 状态
    private String status;
    // 充值记录数据
    private TopupHistoryDataVo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TopupHistoryDataVo getData() {
        return data;
    }

    public void setData(TopupHistoryDataVo data) {
        this.data = data;
    }
}
