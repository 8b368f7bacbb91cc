/*
 * Holds one nested TopupHistoryResultVo, the layer between TopupHistoryVo and the record list.
 */
package com.solritix.smartcar.vo.topup.history;

/**
 * 充值记录 data 数据
 */
public class TopupHistoryDataVo {

    // 查询结果
    private TopupHistoryResultVo result;

    public TopupHistoryResultVo getResult() {
        return result;
    }

    public void setResult(TopupHistoryResultVo result) {
        this.result = result;
    }
}
