/*
 * Carries all fields of one product and is referenced as a single item by GoodDtlVo and as list
 * elements by GoodListVo and FavoritesListVo. Every scalar, including prices, counts and flags, is
 * held as a String, so no parsing, rounding or range check happens here. Albums and skus are
 * nested lists whose references are stored and returned unchanged. With no declared constructor, a
 * new instance starts with every field null until its setters run.
 */
package com.solritix.smartcar.vo.service.good.detail;

import java.util.List;

/**
 * @ClassName GoodDtlDataVo
 * @Description 商品详情 --- 对应接口
 *               收藏夹   --- 对应接口
 */
public class GoodDtlDataVo
{
    /**
     * favId is declared first but printed last by toString, and nothing here links it to
     * productId.
     */
    private String favId;
    /**
     * GoodDtlAlbumsVo uses the same productId name, but nothing here checks that album entries
     * carry a matching value.
     */
    private String productId;
    /**
     * 商品类别
     */
    private String classId;
    /**
     * 品牌ID
     */
    private String brandId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品缩略图
     */
    private String thumbPic;
    /**
     * 商品货号
     */
    private String productCode;
    /**
     * 商品简介
     */
    private String intro;
    /**
     * 是否免运费 0-否 1-是
     */
    private String isFreeShipping;
    /**
     * 商品销量
     */
    private String hasSold;
    /**
     * 点击量
     */
    private String hits;
    /**
     * 商品销售市场价格
     */
    private String marketPrice;
    /**
     * 商品销售价格
     */
    private String sellPrice;
    /**
     * 购买商品赠送积分
     */
    private String point;
    /**
     * 购买商品所需积分
     */
    private String buyNeedPoint;
    /**
     * 商品库存总数
     */
    private String amount;
    /**
     * 商品详情 在线查看地址
     */
    private String detailUrl;

    /**
     * 相册图片集合
     */
    private List<GoodDtlAlbumsVo> albums;
    /**
     * 商品属性集合
     */
    private List<GoodDtlSkusVo> skus;

    public String getFavId()
    {
        return favId;
    }

    public void setFavId(String favId)
    {
        this.favId = favId;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getBrandId()
    {
        return brandId;
    }

    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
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

    public String getProductCode()
    {
        return productCode;
    }

    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getIsFreeShipping()
    {
        return isFreeShipping;
    }

    /**
     * Accepts any string, not just 0 or 1, so any comparison has to be made on the text, for
     * example "1".equals(value).
     */
    public void setIsFreeShipping(String isFreeShipping)
    {
        this.isFreeShipping = isFreeShipping;
    }

    public String getHasSold()
    {
        return hasSold;
    }

    public void setHasSold(String hasSold)
    {
        this.hasSold = hasSold;
    }

    public String getHits()
    {
        return hits;
    }

    public void setHits(String hits)
    {
        this.hits = hits;
    }

    public String getMarketPrice()
    {
        return marketPrice;
    }

    /**
     * Prices are text, so arithmetic on marketPrice or sellPrice needs parsing by the caller, and
     * nothing here relates one price to the other.
     */
    public void setMarketPrice(String marketPrice)
    {
        this.marketPrice = marketPrice;
    }

    public String getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    public String getPoint()
    {
        return point;
    }

    public void setPoint(String point)
    {
        this.point = point;
    }

    public String getBuyNeedPoint()
    {
        return buyNeedPoint;
    }

    /**
     * buyNeedPoint and point are separate strings; neither is derived from the other or from any
     * price.
     */
    public void setBuyNeedPoint(String buyNeedPoint)
    {
        this.buyNeedPoint = buyNeedPoint;
    }

    public String getAmount()
    {
        return amount;
    }

    /**
     * The stock total is text and is not lowered by hasSold or any other field in this class.
     */
    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getDetailUrl()
    {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl)
    {
        this.detailUrl = detailUrl;
    }

    public List<GoodDtlAlbumsVo> getAlbums()
    {
        return albums;
    }

    /**
     * Stores the caller's list reference, so the caller and this object share one list of albums.
     */
    public void setAlbums(List<GoodDtlAlbumsVo> albums)
    {
        this.albums = albums;
    }

    public List<GoodDtlSkusVo> getSkus()
    {
        return skus;
    }

    /**
     * Stores the caller's list reference as given, so null or a shared list is kept as is.
     */
    public void setSkus(List<GoodDtlSkusVo> skus)
    {
        this.skus = skus;
    }

    @Override
    public String toString()
    {
        // Fields print in a different order from their declaration, with favId last, and albums
        // and skus expand through each element's toString, so a product with many entries yields a
        // long string.
        return "GoodDtlDataVo{" +
                "productId='" + productId + '\'' +
                ", classId='" + classId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", productName='" + productName + '\'' +
                ", thumbPic='" + thumbPic + '\'' +
                ", productCode='" + productCode + '\'' +
                ", intro='" + intro + '\'' +
                ", isFreeShipping='" + isFreeShipping + '\'' +
                ", hasSold='" + hasSold + '\'' +
                ", hits='" + hits + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", point='" + point + '\'' +
                ", buyNeedPoint='" + buyNeedPoint + '\'' +
                ", amount='" + amount + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", albums=" + albums +
                ", skus=" + skus +
                ", favId='" + favId + '\'' +
                '}';
    }
}
