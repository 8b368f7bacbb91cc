/*
 * Asks the user to redraw a gesture pattern and compares it with the string passed in the starting
 * intent under the "id" extra. A GestureNodeLayout is built with a pattern listener and attached
 * to the container frame. On a match the activity sets RESULT_OK and finishes. Leaving any other
 * way keeps Android's default canceled result, so the caller can tell the two apart.
 */
package com.solritix.smartcar.service.mine.setting;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.Gesture.GestureNodeLayout;
import com.solritix.smartcar.utils.Gesture.GestureTrackView;
import com.solritix.smartcar.utils.toast.ToastUtils;

public class GesturePwdActivity extends BaseActivity {
	private String expectedPwd;
	private FrameLayout gestureContainer;
	private GestureNodeLayout gestureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_pwd);
		expectedPwd = getIntent().getStringExtra("id");
		initView();
	}
	
	private void initView() {
		showBackButton();
		setTitle(R.string.check_gesture_pwd);
		gestureContainer = (FrameLayout) findViewById(R.id.fl_gesture_container);
		gestureView = new GestureNodeLayout(this, false, "", new GestureTrackView.OnPatternListener() {
			
			@Override
			public void onPatternDrawn(String pattern) {
				// expectedPwd must not be null here, and the match is an exact string comparison.
				// On a mismatch the wrong pattern stays visible for 1500 ms before it is reset for
				// another try.
				if (expectedPwd.equals(pattern)) {
					gestureView.resetAfterDelay(0L);
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtils.showShort("密码错误,请重试");
					gestureView.resetAfterDelay(1500L);
				}
			}
			
			@Override
			public void onCorrect() {
				
			}
			
			@Override
			public void onWrong() {
				
			}
		});
		gestureView.setParentView(gestureContainer);
	}
}
