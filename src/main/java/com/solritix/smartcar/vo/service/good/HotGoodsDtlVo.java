package com.solritix.smartcar.vo.service.good;

/**
 * @ClassName HotGoodsDtlVo
 * @Description 热门商品
 */
public class HotGoodsDtlVo
{
}
