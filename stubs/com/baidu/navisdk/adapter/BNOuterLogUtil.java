package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu Navigation SDK's log switch (Baidu's navigation engine can't run here):
 * there is no engine log to switch.
 */
public class BNOuterLogUtil {

	public static void setLogSwitcher(boolean on) {
	}
}
