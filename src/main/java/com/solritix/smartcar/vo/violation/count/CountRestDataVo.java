/*
 * Holds the remaining lookup count as a String, so it must be parsed before any arithmetic.
 */
package com.solritix.smartcar.vo.violation.count;

/**
 * 剩余查询次数 data 数据
 */
public class CountRestDataVo {

    // 剩余次数
    private String surplus;

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }
}
