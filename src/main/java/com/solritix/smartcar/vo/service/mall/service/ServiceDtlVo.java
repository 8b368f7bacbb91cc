package com.solritix.smartcar.vo.service.mall.service;

/**
 * 服务项目
 */
public class ServiceDtlVo {
}
