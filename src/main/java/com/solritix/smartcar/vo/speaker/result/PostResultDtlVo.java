package com.solritix.smartcar.vo.speaker.result;

/**
 * 提交结果
 */
public class PostResultDtlVo {
}
