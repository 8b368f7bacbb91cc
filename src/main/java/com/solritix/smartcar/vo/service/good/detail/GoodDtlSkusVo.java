/*
 * Holds one product specification: its id, a spec label in arr1, the selling price and the stock,
 * all as strings.
 */
package com.solritix.smartcar.vo.service.good.detail;

/**
 * @ClassName GoodDtlSkusVo
 * @Description 商品规格
 */
public class GoodDtlSkusVo
{
    /**
     * 规格id
     */
    private String id;

    /**
     * 规格
     */
    private String arr1;

    /**
     * 售价
     */
    private String sellPrice;

    /**
     * 库存
     */
    private String amount;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * arr1 holds the spec text as received; it is not split or checked here.
     */
    public String getArr1()
    {
        return arr1;
    }

    public void setArr1(String arr1)
    {
        this.arr1 = arr1;
    }

    public String getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    /**
     * The stock in amount is a string, so it must be parsed before any arithmetic, and a
     * non-numeric value would fail at that point.
     */
    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }
}
