/*
 * Shows the About screen: after the base setup it loads the layout, adds a back button and title,
 * then looks up this app's own package info and writes its version name into the version text
 * view.
 */
package com.solritix.smartcar.service.mine.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}
	
	private void initView() {
		showBackButton();
		setTitle(R.string.about_us);
		showAppVersion();
	}

	private void showAppVersion() {
		versionText = (TextView) findViewById(R.id.tv_about_us_app_version);
		PackageManager pm = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flag 0 asks for no extra package data, since only versionName is read. The lookup of
			// the app's own package can still throw the checked exception, and in that case the
			// text view keeps its layout text.
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionText.setText("当前版本: " + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
