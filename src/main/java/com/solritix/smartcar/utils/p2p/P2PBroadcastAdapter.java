/*
 * Relays three peer-to-peer events from the IP2P callback interface to the rest of the app as
 * broadcasts. A rejected call, an accepted call and a ready connection each become an Intent with
 * its own action string, sent through the static SmartCarApplication.instance. All other callbacks
 * have empty bodies, so those events stop here. Receivers depend on the action strings and extra
 * keys used below.
 */
package com.solritix.smartcar.utils.p2p;

import android.content.Intent;

import com.solritix.smartcar.SmartCarApplication;
import com.p2p.core.P2PInterface.IP2P;

public class P2PBroadcastAdapter implements IP2P {

	/**
	 * Left empty, so an incoming call produces no broadcast.
	 */
	@Override
	public void vCalling(boolean isCallingVisitor, String did, int callType) {
	}

	@Override
	public void vReject(int reason) {
		Intent intent = new Intent();
		intent.setAction("P2P_REJECT");
		intent.putExtra("reason_code", reason);
		// SmartCarApplication.instance is read when the callback runs; if it is still null then,
		// this throws a NullPointerException.
		SmartCarApplication.instance.sendBroadcast(intent);
	}

	@Override
	public void vAccept(int callType, int channel) {
		Intent intent = new Intent();
		intent.setAction("P2P_ACCEPT");
		// Element 0 is the call type and element 1 the channel; receivers must read both from this
		// one int array under "type".
		int[] type = { callType, channel };
		intent.putExtra("type", type);
		SmartCarApplication.instance.sendBroadcast(intent);
	}

	@Override
	public void vConnectReady() {
		Intent intent = new Intent();
		intent.setAction("P2P_READY");
		SmartCarApplication.instance.sendBroadcast(intent);
	}

	@Override
	public void vAllarming(String did, int type, boolean hasSnapshot, int fileSize,
			int timestampType, boolean isMilisecond) {
	}

	@Override
	public void vChangeVideoMask(int videoMode) {
	}

	@Override
	public void vRetPlayBackPos(int pos, int sum) {
	}

	@Override
	public void vRetPlayBackStatus(int status) {
	}

	@Override
	public void vGXNotifyFlag(int GetFlag) {
	}

	@Override
	public void vRetPlaySize(int width, int height) {
	}

	@Override
	public void vRetPlayNumber(int playNumber) {
	}

	@Override
	public void vRecvAudioVideoData(byte[] videoBuffer, int videoBufSize,
			int videoFrmNo, long pts, byte[] audioBuffer, int audioBufSize,
			long pts1) {
	}

	@Override
	public void vAllarmingWitghTime(String did, int msgType, int channel,
			int year, int mouth, int day, String hour, String minute,
			String second, String fileName, int isNew) {
	}

	@Override
	public void vRetNewSystemMessage(int count,int type) {
	
	}

	@Override
	public void vRetRTSPNotify(int status, String ret) {
		
	}

	@Override
	public void vRetPostFromeNative(int msgId, int fd, int recvSize,
			int err, String info) {
		
	}
}
