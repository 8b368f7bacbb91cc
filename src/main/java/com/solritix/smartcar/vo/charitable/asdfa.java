package com.solritix.smartcar.vo.charitable;

//=============================================================================
//
//	Title       : asdfa.java
//	Description : 爱心基金
//
//=============================================================================
public class asdfa
{
}
