/*
 * Groups a list of HotGoodsDtlVo entries into one object, built only through its single-argument
 * constructor. Nothing here checks the list's size or its elements.
 */
package com.solritix.smartcar.vo.service.good;

import java.util.List;

/**
 * @ClassName HotGoodsDoubleDtlVo
 * @Description 热销商品两两一体Vo
 */
public class HotGoodsDoubleDtlVo
{
    private List<HotGoodsDtlVo> goodsDtlVos;

    /**
     * Because this is the only constructor, every instance must be given a list, though null is
     * accepted as is.
     */
    public HotGoodsDoubleDtlVo(List<HotGoodsDtlVo> goodsDtlVos)
    {
        this.goodsDtlVos = goodsDtlVos;
    }

    public List<HotGoodsDtlVo> getGoodsDtlVos()
    {
        return goodsDtlVos;
    }

    public void setGoodsDtlVos(List<HotGoodsDtlVo> goodsDtlVos)
    {
        this.goodsDtlVos = goodsDtlVos;
    }

    @Override
    public String toString()
    {
        return "HotGoodsDoubleDtlVo{" +
                "goodsDtlVos=" + goodsDtlVos +
                '}';
    }
}
