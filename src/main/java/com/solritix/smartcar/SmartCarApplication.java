package com.solritix.smartcar;

import android.app.Activity;
import android.app.Application;

import com.solritix.smartcar.utils.crash.CrashHandler;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's application class: keeps the open activities and starts what nothing else starts.
 */
public class SmartCarApplication extends Application {

	public static SmartCarApplication instance;

	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CrashHandler.getInstance().init(this);
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
