package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Navigation SDK's manager (Baidu's navigation engine can't run here). Its
 * start reports that the engine failed to start. A route request is kept, so a test can read the
 * points asked with getLastRoute(), and is answered on the caller's thread: planning failed,
 * unless a test's setRoutePlanSucceeds(true) has the route planned, which opens the guide.
 */
public class BaiduNaviManager {

	private static final BaiduNaviManager instance = new BaiduNaviManager();

	private List<BNRoutePlanNode> lastRoute;
	private boolean routePlanSucceeds;

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public void init(Activity activity, String sdcardRoot, String appFolderName,
			NaviInitListener listener, Object ttsCallback, Handler ttsHandler, Object ttsStateListener) {
		listener.initStart();
		listener.initFailed();
	}

	public void launchNavigator(Activity activity, List<BNRoutePlanNode> route, int preference,
			boolean gps, RoutePlanListener listener) {
		lastRoute = new ArrayList<BNRoutePlanNode>(route);
		if (routePlanSucceeds) {
			listener.onJumpToNavigator();
		} else {
			listener.onRoutePlanFailed();
		}
	}

	/** For tests: the points of the last route asked for, start first; null before any. */
	public List<BNRoutePlanNode> getLastRoute() {
		return lastRoute;
	}

	/** For tests: whether route planning succeeds from now on (it fails until a test says so). */
	public void setRoutePlanSucceeds(boolean succeeds) {
		routePlanSucceeds = succeeds;
	}

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}
}
