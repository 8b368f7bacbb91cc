/*
 * Holds one shopping cart line: cart id, product and spec ids, name, spec text, thumbnail, sale
 * and market prices, and quantity, plus two boolean flags. It implements Serializable but declares
 * no serialVersionUID, so the JVM computes one from the class structure. That value changes
 * whenever fields are added, removed or retyped, and instances serialized before the change then
 * fail to deserialize.
 */
package com.solritix.smartcar.vo.service.shopcarts;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CartGoodDtlVo implements Serializable {

    // 购物车id
    private String cartId;
    // 商品id
    private String productId;
    // 商品名称
    private String productName;
    // 规格id
    private String skuId;
    // 规格
    private String arr1;
    // 缩略图
    private String thumbPic;
    // 售价
    private String sellPrice;
    // 市场价
    private String marketPrice;
    // 数量
    private String quantity;
    // 是否选中
    private boolean selected;
    // 数量是否修改
    private boolean changeAmount;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getArr1() {
        return arr1;
    }

    public void setArr1(String arr1) {
        this.arr1 = arr1;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * quantity is a string, so changing it by one means parsing it first; "3" becomes 3 only after
     * Integer.parseInt, and a non-numeric value throws there.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * selected is a primitive boolean, so a newly created line starts unselected (false) until
     * setSelected is called.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * changeAmount also starts false. It is only a flag, and nothing in this class sets it when
     * setQuantity runs.
     */
    public boolean isChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(boolean changeAmount) {
        this.changeAmount = changeAmount;
    }
}
