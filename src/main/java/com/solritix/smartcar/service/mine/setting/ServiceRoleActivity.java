/*
 * Shows the fixed activity_service_role layout under the setting_service_role title with a back
 * button, and has no other logic.
 */
package com.solritix.smartcar.service.mine.setting;

import android.os.Bundle;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

public class ServiceRoleActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_role);
		showBackButton();
		setTitle(R.string.setting_service_role);
	}
}
