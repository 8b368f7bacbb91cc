package com.solritix.smartcar.vo.service.mall.carmall;

/**
 * 车城分类
 */
public class SortDataVo {
}
