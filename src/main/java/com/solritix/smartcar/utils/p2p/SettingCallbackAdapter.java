/*
 * Implements the ISetting callback interface for device setting acknowledgements and results. Only
 * two of them are forwarded to the app as broadcasts through SmartCarApplication.instance: the
 * result of setting the initial password and the generic set-or-get acknowledgement. Every other
 * callback has an empty body, so those acknowledgements and values are dropped with no log and no
 * broadcast. The class only receives callbacks; it starts no requests and keeps no state between
 * calls.
 */
package com.solritix.smartcar.utils.p2p;

import android.content.Intent;
import android.util.Log;

import com.solritix.smartcar.SmartCarApplication;
import com.p2p.core.P2PInterface.ISetting;

import java.util.ArrayList;

public class SettingCallbackAdapter implements ISetting {

	/**
	 * The ACK_ methods carry the requestID of the acknowledged command and a result code; nothing
	 * in this class compares either value, so an acknowledgement here is never matched to a
	 * pending request.
	 */
	@Override
	public void ACK_vRetSetDeviceTime(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetDeviceTime(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetNpcSettings(String did, int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetRemoteDefence(String did, int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetRemoteRecord(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsVideoFormat(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsVideoVolume(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsBuzzer(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsMotion(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordType(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordTime(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordPlanTime(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetNpcSettingsNetType(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetAlarmEmail(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetAlarmEmail(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetAlarmBindId(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetAlarmBindId(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetInitPassword(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetDevicePassword(int requestID, int nResult) {
	}

	/**
	 * Here did comes last, while ACK_vRetGetNpcSettings and ACK_vRetSetRemoteDefence take it
	 * first, so mind the parameter order when giving any of them a body.
	 */
	@Override
	public void ACK_vRetCheckDevicePassword(int requestID, int nResult, String did) {
	}

	@Override
	public void ACK_vRetSetWifi(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetWifiList(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetSetDefenceArea(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetDefenceArea(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetGetRecordFileList(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetMessage(int requestID, int nResult) {
	}

	@Override
	public void ACK_vRetCustomCmd(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetGetDeviceVersion(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetCheckDeviceUpdate(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetDoDeviceUpdate(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetCancelDeviceUpdate(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetClearDefenceAreaState(int requestID, int result) {
		
	}

	@Override
	public void ACK_vRetGetDefenceStates(String did, int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetImageReverse(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetInfraredSwitch(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetWiredAlarmInput(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetWiredAlarmOut(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetAutomaticUpgrade(int requestID, int result) {
	}

	/**
	 * The capital V differs from most ACK_vRet names, and an override must match the interface
	 * name exactly.
	 */
	@Override
	public void ACK_VRetSetVisitorDevicePassword(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetTimeZone(int requestID, int result) {
	}

	@Override
	public void ACK_vRetGetSDCard(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSdFormat(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetGPIO(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetGPIO1_0(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetPreRecord(int requestID, int result) {
	}

	@Override
	public void ACK_vRetGetSensorSwitchs(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetSensorSwitchs(int requestID, int result) {
	}

	@Override
	public void ACK_vRetGetAlarmCenter(int requestID, int result) {
	}

	@Override
	public void ACK_vRetSetAlarmCenter(int requestID, int result) {
	}

	@Override
	public void ACK_VRetGetNvrIpcList(int requestID, int result) {
	}

	@Override
	public void ACK_VRetGetNvrInfo(int requestID, int result) {
	}

	@Override
	public void ACK_vRetGetFTPInfo(int requestID, int result) {
	}

	/**
	 * The vRetGet methods deliver the value read back from the device rather than an
	 * acknowledgement; with empty bodies, no such value reaches the rest of the app through this
	 * adapter.
	 */
	@Override
	public void vRetGetRemoteDefenceResult(String did, int result) {
	}

	@Override
	public void vRetGetRemoteRecordResult(int result) {
	}

	@Override
	public void vRetGetBuzzerResult(int result) {
	}

	@Override
	public void vRetGetMotionResult(int result) {
	}

	@Override
	public void vRetGetVideoFormatResult(int result) {
	}

	@Override
	public void vRetGetRecordTypeResult(int result) {
	}

	@Override
	public void vRetGetRecordTimeResult(int result) {
	}

	@Override
	public void vRetGetNetTypeResult(int result) {
	}

	@Override
	public void vRetGetVideoVolumeResult(int result) {
	}

	/**
	 * This result is a String rather than an int, as is vRetGetDeviceTimeResult below, so a body
	 * added here cannot treat it as a numeric code directly.
	 */
	@Override
	public void vRetGetRecordPlanTimeResult(String result) {
	}

	@Override
	public void vRetGetImageReverseResult(int result) {
	}

	@Override
	public void vRetGetInfraredSwitch(int result) {
	}

	@Override
	public void vRetGetWiredAlarmInput(int result) {
	}

	@Override
	public void vRetGetWiredAlarmOut(int result) {
	}

	@Override
	public void vRetGetAutomaticUpgrade(int result) {
	}

	@Override
	public void vRetGetTimeZone(int result) {
	}

	@Override
	public void vRetGetAudioDeviceType(int result) {
	}

	@Override
	public void vRetGetPreRecord(int result) {
	}

	/**
	 * data is a list of int arrays passed alongside the result code; it is not read here.
	 */
	@Override
	public void vRetGetSensorSwitchs(int result, ArrayList<int[]> data) {
	}

	/**
	 * The vRetSet methods report the outcome of a set command as a single code; like the getters
	 * above, they are ignored.
	 */
	@Override
	public void vRetSetRemoteDefenceResult(String did, int result) {
	}

	@Override
	public void vRetSetRemoteRecordResult(int result) {
	}

	@Override
	public void vRetSetBuzzerResult(int result) {
	}

	@Override
	public void vRetSetMotionResult(int result) {
	}

	@Override
	public void vRetSetVideoFormatResult(int result) {
	}

	@Override
	public void vRetSetRecordTypeResult(int result) {
	}

	@Override
	public void vRetSetRecordTimeResult(int result) {
	}

	@Override
	public void vRetSetNetTypeResult(int result) {
	}

	@Override
	public void vRetSetVolumeResult(int result) {
	}

	@Override
	public void vRetSetRecordPlanTimeResult(int result) {
	}

	@Override
	public void vRetSetDeviceTimeResult(int result) {
	}

	@Override
	public void vRetGetDeviceTimeResult(String result) {
	}

	@Override
	public void vRetAlarmEmailResult(int result, String did) {
	}

	/**
	 * Extended form of the alarm email result that also carries SMTP details (port, an encryption
	 * type byte, a string array and a reserved byte); it is ignored, like vRetAlarmEmailResult
	 * above.
	 */
	@Override
	public void vRetAlarmEmailResultWithSMTP(int result, String email, int port,
			byte encryptType, String[] info, byte reserve) {
	}

	/**
	 * Wifi scan results arrive as nCount plus the mode, enctype and wifissid arrays; nothing is
	 * read from them here.
	 */
	@Override
	public void vRetWifiResult(int result, int nCount, int nIsSupportWifi,
			int[] mode, int[] enctype, String[] wifissid) {
	}

	@Override
	public void vRetDefenceAreaResult(int reqeustID, ArrayList<int[]> array,
			int nCount, int nTotalCount) {
	}

	@Override
	public void vRetBindAlarmIdResult(int result, int nBindCount,
			int nAlarmBindMask, String[] bindid) {
	}

	/**
	 * Unlike the neighbouring result callbacks, this one is forwarded. It logs and then broadcasts
	 * "RET_SET_INIT_PASSWORD" with the raw result under "result", so listeners decide what the
	 * code means.
	 */
	@Override
	public void vRetSetInitPasswordResult(int result) {
		// Written at error level under the tag "p2ptest" on every call, whatever the result.
		Log.e("p2ptest", "run in vRetSetInitPasswordResult");
		Intent intent = new Intent();
		intent.setAction("RET_SET_INIT_PASSWORD");
		intent.putExtra("result", result);
		// Goes through the static application instance, which must be non-null by the time this
		// callback runs, or this line throws a NullPointerException.
		SmartCarApplication.instance.sendBroadcast(intent);
	}

	/**
	 * Changing the device password, as opposed to setting the initial one, broadcasts nothing, so
	 * only the initial-password path reaches listeners.
	 */
	@Override
	public void vRetSetDevicePasswordResult(int result) {
		
	}

	@Override
	public void vRetGetFriendStatus(int requestId, String[] did, int[] onLine,
			int[] channelCount) {
	}

	@Override
	public void vRetGetRecordFiles(String[] fileName) {
	}

	@Override
	public void vRetMessage(String did, String msg) {
	}

	@Override
	public void vRetSysMessage(String msg) {
	}

	@Override
	public void vRetCustomCmd(int nMsgType, int result, byte[] cmd) {
		
	}

	@Override
	public void vRetGetDeviceVersion(int nVersion, String version,
			int versionLength, int info_0, int info1) {
		
	}

	@Override
	public void vRetCheckDeviceUpdate(String  version, int versionLength, String updateFrom, String extraInfo) {
		
	}

	@Override
	public void vRetDoDeviceUpdate(String result, int resultLength, int rate) {
		
	}

	@Override
	public void vRetCancelDeviceUpdate(int result) {
		
	}

	/**
	 * Takes no parameters, so it cannot say which request was unsupported; it is ignored here.
	 */
	@Override
	public void vRetDeviceNotSupport() {
		
	}

	@Override
	public void vRetClearDefenceAreaState(int result) {
		
	}

	@Override
	public void vRetSetImageReverse(int result) {
	}

	@Override
	public void vRetSetInfraredSwitch(int result) {
	}

	@Override
	public void vRetSetWiredAlarmInput(int result) {
	}

	@Override
	public void vRetSetWiredAlarmOut(int result) {
	}

	@Override
	public void vRetSetAutomaticUpgrade(int result) {
	}

	@Override
	public void vRetSetVisitorDevicePassword(int result) {
	}

	@Override
	public void vRetSetTimeZone(int result) {
	}

	/**
	 * SD card and USB storage, in VRetGetUsb below, report result, total, free and a mount flag in
	 * the same shape; both are ignored.
	 */
	@Override
	public void vRetGetSdCard(int result, int total, int free, int bIsMounted) {
		
	}

	@Override
	public void VRetGetUsb(int result, int total, int free, int bIsMounted) {
		
	}

	@Override
	public void vRetSdFormat(int result) {
	}

	/**
	 * Overloaded by vRetSetGPIO(String, int) further down; the two are separate callbacks, and
	 * both are empty.
	 */
	@Override
	public void vRetSetGPIO(int result) {
	}

	@Override
	public void vRetSetPreRecord(int result) {
	}

	@Override
	public void vRetSetSensorSwitchs(int result) {
	}

	@Override
	public void vRecvSetLAMPStatus(String did, int result) {
		
	}

	@Override
	public void vACK_RecvSetLAMPStatus(int requestId, int result) {
		
	}

	@Override
	public void vRecvGetLAMPStatus(String did, int result) {
		
	}

	@Override
	public void vRetPresetMotorPos(byte[] info) {
		
	}

	@Override
	public void vRetDefenceSwitchStatus(int result) {
		
	}

	@Override
	public void vRetDefenceSwitchStatusResult(byte[] states) {
		
	}

	@Override
	public void vRetAlarmPresetMotorPos(byte[] infos) {
		
	}

	@Override
	public void vRetIpConfig(byte[] info) {
		
	}

	@Override
	public void vRetGetAlarmCenter(int requestId, int istnabled,
			String server, int port, String did) {
		
	}

	@Override
	public void vRetSetAlarmCenter(int requestId) {
		
	}

	@Override
	public void vRetDeviceNotSupportAlarmCenter() {
		
	}

	@Override
	public void ACK_OpenDoor(int requestId, int result) {
		
	}

	@Override
	public void vRetNPCVistorPwd(int requestId) {
		
	}

	@Override
	public void vRetDeleteDeviceAlarmID(int requestId, int nAlarmId) {
		
	}

	@Override
	public void vRetDeviceLanguege(int requestID, int nResult,
			int language, int[] supportLanegual) {
		
	}

	@Override
	public void vRetFocusZoom(String did, int requestId) {
		
	}

	@Override
	public void vRetGetAllarmImage(int requestId, String imagePath, int imageType) {
		
	}

	@Override
	public void vRetFishEyeData(int requestId, byte[] buffer, int requetsSid) {
		
	}

	@Override
	public void vRetGetNvrIpcList(String did, String[] ipcList, int sid) {
		
	}

	@Override
	public void vRetSetWifiMode(String did, int sid) {
		
	}

	@Override
	public void vRetAPModeSurpport(String did, int sid) {
		
	}

	@Override
	public void vRetDeviceType(String did, int type, int sid) {
		
	}

	@Override
	public void vRetNVRInfo(int nModel, byte[] sVersion, int nSize) {
		
	}

	@Override
	public void vRetGetFocusZoom(String did, int value, int sid) {
		
	}

	@Override
	public void vRetSetFocusZoom(String did, int value, int sid) {
		
	}

	@Override
	public void vRetSetGPIO(String did, int sid) {
		
	}

	@Override
	public void vRetGetGPIO(String did, int value, int sid) {
		
	}

	@Override
	public void vRetGetDefenceWorkGroup(String did, byte[] sid) {
		
	}

	@Override
	public void vRetSetDefenceWorkGroup(String did, byte[] sid) {
		
	}

	@Override
	public void vRetFTPConfigInfo(String did, byte[] sid) {
		
	}

	@Override
	public void vRetGPIOStatus(String did, byte[] sid) {
		
	}

	@Override
	public void vRecvSetGPIOStatus(String did, byte[] sid) {
		
	}

	@Override
	public void vRetGetDefenceSwitch(int sid) {
		
	}

	@Override
	public void vRetSetDefenceSwitch(int sid) {
		
	}

	@Override
	public void vRetDefenceAreaName(String did, byte[] sid) {
		
	}

	/**
	 * Carries the param and intValue arrays plus valueSize for an extended setting; none of it is
	 * read.
	 */
	@Override
	public void vRetSettingEx(int nRequest, int result, int[] param,
			int[] intValue, int valueSize) {
		
	}

	/**
	 * Generic acknowledgement for extended set or get requests. nRequest is only logged and the
	 * broadcast carries only result, so every such acknowledgement reaches listeners under one
	 * action, with nothing to tell the requests apart.
	 */
	@Override
	public void ACK_vRetSetOrGetEx(int nRequest, int result) {
		Log.e("p2ptest", "run in ACK_vRetSetOrGetEx,msgId:"+nRequest+",result:"+result);
		Intent intent = new Intent();
		// This action differs from the "RET_SET_INIT_PASSWORD" sent by vRetSetInitPasswordResult,
		// so a receiver must register for both actions to see both events.
		intent.setAction("ACK_RET_SET_INIT_PASSWORD");
		intent.putExtra("result", result);
		SmartCarApplication.instance.sendBroadcast(intent);
	}

	/**
	 * The extended command reply, a byte array with its length in resultSize, is ignored.
	 */
	@Override
	public void vRetExtenedCmd(int nRequest, byte[] resule, int resultSize) {
		
	}
}
