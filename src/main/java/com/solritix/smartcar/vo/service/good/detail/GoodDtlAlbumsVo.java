/*
 * Describes one product image entry as four strings: an album key, the owning product's id, and
 * two image paths. Nothing is validated or derived, and toString prints each value in quotes.
 */
package com.solritix.smartcar.vo.service.good.detail;

/**
 * @ClassName GoodDtlAlbumsVo
 * @Description 商品详情其他图
 *              商品详情详述
 */
public class GoodDtlAlbumsVo
{
    /**
     * 相册主键
     */
    private String albumId;
    /**
     * 产品编号
     */
    private String productId;
    /**
     * 缩略图
     */
    private String thumbPath;
    /**
     * 原图
     */
    private String originalPath;

    public String getAlbumId()
    {
        return albumId;
    }

    public void setAlbumId(String albumId)
    {
        this.albumId = albumId;
    }

    /**
     * productId is stored on its own and is not checked against the productId of the GoodDtlDataVo
     * whose albums list holds this entry.
     */
    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getThumbPath()
    {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath)
    {
        this.thumbPath = thumbPath;
    }

    public String getOriginalPath()
    {
        return originalPath;
    }

    public void setOriginalPath(String originalPath)
    {
        this.originalPath = originalPath;
    }

    @Override
    public String toString()
    {
        // Null fields print as 'null' between quotes, so a missing path appears as the text null
        // in any log output.
        return "GoodDtlAlbumsVo{" +
                "albumId='" + albumId + '\'' +
                ", productId='" + productId + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", originalPath='" + originalPath + '\'' +
                '}';
    }
}
