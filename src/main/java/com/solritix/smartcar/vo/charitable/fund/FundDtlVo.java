package com.solritix.smartcar.vo.charitable.fund;

import java.io.Serializable;

//=============================================================================
//
//	Title       : FundDtlVo.java
//	Description : 基金信息
//
//=============================================================================
public class FundDtlVo implements Serializable
{
}
