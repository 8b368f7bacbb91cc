/*
 * Holds one maintenance product: id, name, thumbnail, selling price and a count, all strings. It
 * is the element type of the data list in SelfMaintenanceGoodsListVo.
 */
package com.solritix.smartcar.vo.service.maintenance;

/**
 * @ClassName MaintenanceGoodProductsVo
 * @Description 保养商品
 */
public class MaintenanceGoodProductsVo
{
    /**
     * 商品id
     */
    private String productId;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 缩略图
     */
    private String thumbPic;

    /**
     * 售价
     */
    private String sellPrice;

    /**
     * 数量
     */
    private String quality;

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getThumbPic()
    {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic)
    {
        this.thumbPic = thumbPic;
    }

    /**
     * sellPrice stays text, so price totals need parsing into a decimal type outside this class.
     */
    public String getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    /**
     * The count lives in the field quality, read through getQuality and setQuality. It is text, so
     * a value such as "2" must be parsed before any arithmetic.
     */
    public String getQuality()
    {
        return quality;
    }

    public void setQuality(String quality)
    {
        this.quality = quality;
    }
}
