package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the push service's client (cn.jpush.android.api.JPushInterface), which can't
 * be had here: no push connection and no messages. Once initialised it hands out a registration id
 * of its own making, kept in its own preferences so that it stays the same across starts. The
 * action and extra names are those that the app's receiver compares with.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "push_stand_in";
	private static final String KEY_ID = "registrationId";

	private static String registrationId = "";

	/** Registers this device: makes its id on the first start and reads it back on later ones. */
	public static synchronized void init(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		registrationId = preferences.getString(KEY_ID, "");
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_ID, registrationId).commit();
		}
	}

	/** The registration id; empty until {@link #init(Context)}. */
	public static synchronized String getRegistrationID(Context context) {
		return registrationId;
	}
}
