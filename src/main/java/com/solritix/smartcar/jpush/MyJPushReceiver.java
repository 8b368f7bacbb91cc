/*
 * Handles JPush broadcasts. A notification whose extra JSON has type "990" clears the stored
 * App-Token and opens LoginActivity. Any other notification builds a key from its subType and
 * content, passes it with the notification's object to an open TelecontrolActivity, and may send
 * an "s"-prefixed command through CommandSender. The "Locations" preferences, read on each
 * broadcast, decide what happens: the token gates updates and commands, "mhhwid" picks which
 * object may trigger a command, and the "notifParam" JSON turns commands on per key. Opening a
 * notification launches TelecontrolActivity.
 */
package com.solritix.smartcar.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solritix.smartcar.mycar.telecontrol.TelecontrolActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.command.CommandSender;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {

	private String appToken;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The token is read again for every broadcast; an empty value means logged out and skips
		// both the status update and the command below.
		appToken = context.getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
		String notifParam = context.getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("notifParam", "");
		// If notifParam is empty or not valid JSON the constructor throws, paramJSON stays null,
		// and no command is sent later.
		JSONObject paramJSON = null;
		try {
			paramJSON = new JSONObject(notifParam);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// registration needs no handling here
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// custom messages need no handling here
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				// getString throws JSONException when type, subType, content or object is missing,
				// which drops the whole notification through the outer catch.
				final JSONObject extraJSON = new JSONObject(extra);
				if ("990".equals(extraJSON.getString("type"))) {
					// commit writes the cleared token synchronously, so screens reading App-Token
					// after LoginActivity opens already see it empty; NEW_TASK is needed because a
					// receiver's context is not an activity.
					context.getSharedPreferences("Locations", Context.MODE_PRIVATE).edit().putString("App-Token", "").commit();
					Intent backForResultIntent = new Intent(context, LoginActivity.class);
					backForResultIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(backForResultIntent);
				} else {
					final String preKey;
					String typeStr = extraJSON.getString("subType");
					if (StringUtils.isNotEmpty(typeStr)) {
						if (typeStr.length() == 1) {
							preKey = "0" + typeStr;
						} else {
							preKey = typeStr;
						}
					} else {
						preKey = "";
					}
					String contentStr = extraJSON.getString("content");

					if (StringUtils.isNotEmpty(contentStr)) {
						if (contentStr.length() == 1) {
							contentStr = "0" + contentStr;
						}
					} else {
						contentStr = "";
					}

					// Single-digit parts are zero-padded before joining: subType "3" and content
					// "12" give "03" + "12" = "0312", and the command sent would be "s0312".
					final String key = preKey + contentStr;

					if (StringUtils.isNotEmpty(appToken)) {

						if (TelecontrolActivity.getInstance() != null) {
							// updateCarStatus runs on the UI thread, and the instance is fetched
							// again inside run().
							TelecontrolActivity.getInstance().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										TelecontrolActivity.getInstance().updateCarStatus(key, extraJSON.getString("object"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

						}

						String mhHwId = context.getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("mhhwid", "");
						if (StringUtils.isNotEmpty(mhHwId)) {
							// A command goes out only when the notification's object matches the
							// stored mhhwid.
							if (mhHwId.equals(extraJSON.getString("object"))) {
								if (paramJSON != null) {
									try {
										// A key set to "1" in notifParam sends the command; a key
										// absent from notifParam makes getString throw, and the
										// catch sends it as well.
										if ("1".equals(paramJSON.getString(key))) {
											CommandSender.getInstance(context).send("s"+key);
										}
									} catch (Exception e) {
										e.printStackTrace();
										CommandSender.getInstance(context).send("s"+key);
									}
								}

							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 打开自定义的Activity
			Intent i = new Intent(context, TelecontrolActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Log.i("SmartCarJPush", "Unhandled intent - ");
		}
	}

}
