/*
 * Sets up the entertainment screen after inflating its layout, with a back button, a title and two
 * rows that share this activity's click handler. Clicking either row shows the same "敬请期待..."
 * toast and leaves the screen unchanged.
 */
package com.solritix.smartcar.service.mall.entertainment;

import android.os.Bundle;
import android.view.View;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.toast.ToastUtils;

/**
 * @描述：娱乐E家界面
 */
public class EntertainmentEHomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment_ehome);
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle(R.string.entertainment_e_home);
		bindClicks();
	}

	private void bindClicks() {
		setViewClickListener(R.id.tbr_entertainment_say_hello, this);
		setViewClickListener(R.id.tbr_entertainment_social, this);
	}

	@Override
	public void onClick(View v) {

		// Ids other than the two bound rows fall through with no effect.
		switch (v.getId()) {
			case R.id.tbr_entertainment_say_hello:
				ToastUtils.showToast("敬请期待...");
			break;
			case R.id.tbr_entertainment_social:
				ToastUtils.showToast("敬请期待...");
			break;
		}
	}
}
