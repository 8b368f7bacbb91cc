/*
 * Records a gesture pattern for the current user: the first pattern drawn is saved, the view is
 * reset, a success toast is shown and the screen closes. Patterns live in one JSON object under
 * "gesturePwd" in the "Locations" preferences, keyed by the stored uid, so several users' patterns
 * can sit side by side.
 */
package com.solritix.smartcar.service.mine.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.Gesture.GestureNodeLayout;
import com.solritix.smartcar.utils.Gesture.GestureTrackView;
import com.solritix.smartcar.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置手势密码: the pattern drawn is stored for the current user in "Locations" → gesturePwd, a
 * JSON object keyed by uid, where TelecontrolActivity reads it.
 */
public class SetGesturePwdActivity extends BaseActivity {
	private GestureNodeLayout gestureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_pwd);
		showBackButton();
		setTitle(R.string.set_gesture_pwd);
		gestureView = new GestureNodeLayout(this, false, "", new GestureTrackView.OnPatternListener() {

			@Override
			public void onPatternDrawn(String pattern) {
				// The pattern is saved from a single drawing, with no second drawing to confirm
				// it.
				savePattern(pattern);
				gestureView.resetAfterDelay(0L);
				ToastUtils.showShort(R.string.set_gesture_pwd_succeed);
				finish();
			}

			@Override
			public void onCorrect() {

			}

			@Override
			public void onWrong() {

			}
		});
		gestureView.setParentView((FrameLayout) findViewById(R.id.fl_gesture_container));
	}

	private void savePattern(String pattern) {
		SharedPreferences preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		try {
			String stored = preferences.getString("gesturePwd", "");
			// Existing entries are parsed and kept, so saving for one uid leaves other uids'
			// patterns in place.
			JSONObject gesturePwdJson = stored.length() > 0 ? new JSONObject(stored) : new JSONObject();
			// put replaces any earlier pattern for the same uid; with no stored uid the key is the
			// empty string.
			gesturePwdJson.put(preferences.getString("uid", ""), pattern);
			preferences.edit().putString("gesturePwd", gesturePwdJson.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
