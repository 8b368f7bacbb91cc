/*
 * Holds a single price String for a package query, null until it is set.
 */
package com.solritix.smartcar.vo.topup.pack;

/**
 * 套餐查询结果
 */
public class PackageResultVo {

    // 价格
    private String inprice;

    public String getInprice() {
        return inprice;
    }

    public void setInprice(String inprice) {
        this.inprice = inprice;
    }
}
