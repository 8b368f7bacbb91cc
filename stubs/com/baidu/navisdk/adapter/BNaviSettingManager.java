package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu Navigation SDK's guide settings (Baidu's navigation engine can't run
 * here): there is no guide for them to change.
 */
public class BNaviSettingManager {

	public static void setDayNightMode(int mode) {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setPowerSaveMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}
}
