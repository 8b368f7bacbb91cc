/*
 * Drives the settings screen: at creation it reads the saved App-Token from the "Locations"
 * preferences and the image cache size, and onClick then routes each row's click. The version
 * check and logout both go through HttpManager with different tags. They share the updateCallback
 * field, which switches on the tag to tell them apart. Clearing the cache deletes the contents of
 * Constants.IMAGE_DIR recursively and recomputes the shown size, while the remaining rows open
 * their own activities.
 */
package com.solritix.smartcar.service.mine.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.user.ChangePasswordActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.FileSizeUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.update.VersionUpdateVo;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/** 请求标记：注销 */
	private static final int LOGOUT_REQUEST = 0;
	/** 请求标记:版本更新 */
	private static final int VERSION_REQUEST = 1;
	private ResultVo lastResult;
	private SharedPreferences prefs;
	/**
	 * One editor is created in onCreate and reused. The logout branch writes through it and calls
	 * commit(), which saves synchronously before the screen is left.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * The token is read once in onCreate, so a login made after this screen opened is not seen
	 * until the activity is created again.
	 */
	private String token;
	/** 缓存大小 */
	private double cacheSize;
	private TextView cacheSizeText;
	private TextView logoutText;
	private HttpCallback<String> updateCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestTag, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			VersionUpdateVo vo;
			switch (requestTag) {
			// A successful logout stores an empty token, which logout() later treats as "not
			// logged in". It then opens ServiceHomeActivity and closes this screen.
			case LOGOUT_REQUEST:
				ToastUtils.showShort(R.string.logout_succeed);
				prefsEditor.putString("App-Token", "");
				prefsEditor.commit();
				navigateTo(ServiceHomeActivity.class);
				finish();
				break;
			case VERSION_REQUEST:
				try {
					vo = gson.fromJson(result, VersionUpdateVo.class);
					// With status "0" and non-null data, needUpdate decides the outcome. "1" shows
					// the update dialog with the download path appended to the server base, "0"
					// reports the latest version, and any other value gives a generic notice. Null
					// data shows nothing.
					if ("0".equals(vo.getStatus())) {
						if (vo.getData() != null) {
							if ("1".equals(vo.getData().getNeedUpdate())) {
								DialogUtils.showUpdateDialog(SettingActivity.this,
										R.string.update_message, "http://app.service.example/appserver" + vo.getData().getDownLoadUrl());
							} else if ("0".equals(vo.getData().getNeedUpdate())) {
								ToastUtils.showShort(R.string.latest_version);
							} else {
								ToastUtils.showShort("未知版本...");
							}
						}
					} else {
						ToastUtils.showShort("获取版本更新信息失败" + vo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取版本更新信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestTag, o<String> response) {

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		token = prefs.getString("App-Token", "");
		// 取缓存大小
		cacheSize = FileSizeUtils.getFileSize(Constants.IMAGE_DIR, 3);
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle(R.string.mine_mysettings);
		initCacheViews();
		initClickListeners();
	}

	/**
	 * 缓存相关视图
	 */
	private void initCacheViews() {
		cacheSizeText = (TextView) findViewById(R.id.tv_setting_cache_size);
		// The size is printed with String.valueOf, so a value of 12.5 reads "12.5 MB".
		cacheSizeText.setText(String.valueOf(cacheSize) + " MB");
		logoutText = (TextView) findViewById(R.id.tv_logout);
		logoutText.setOnClickListener(this);
	}

	private void initClickListeners() {
		setViewClickListener(R.id.tbr_setting_version_update, this);
		setViewClickListener(R.id.tbr_setting_clear_cache, this);
		setViewClickListener(R.id.tbr_setting_service_role, this);
		setViewClickListener(R.id.tbr_setting_user_feedback, this);
		setViewClickListener(R.id.tbr_setting_about_us, this);
		setViewClickListener(R.id.tbr_setting_change_pass, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 版本更新
		case R.id.tbr_setting_version_update:
			checkVersion();
			break;
		// 清除缓存
		case R.id.tbr_setting_clear_cache:
			// Deleting and recounting both run on the UI thread between showing and dismissing the
			// blocking loader. The size computed below therefore reflects the emptied directory.
			showBlockingLoadingMessage(R.string.common_clear);
			clearDirectory(new File(Constants.IMAGE_DIR));
			ToastUtils.showShort(R.string.common_clear_done);
			// 更新显示（刷新）
			cacheSize = FileSizeUtils.getFileSize(Constants.IMAGE_DIR, 3);
			cacheSizeText.setText(String.valueOf(cacheSize) + " MB");
			dismissLoading();
			break;
		case R.id.tbr_setting_service_role:
			navigateTo(ServiceRoleActivity.class);
			break;
		case R.id.tbr_setting_user_feedback:
			navigateTo(FeedBackActivity.class);
			break;
		case R.id.tbr_setting_about_us:
			navigateTo(AboutUsActivity.class);
			break;
		case R.id.tbr_setting_change_pass:
			navigateTo(ChangePasswordActivity.class);
			break;
		case R.id.tv_logout:
			logout();
			break;
		}
	}
	
	private void checkVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			l request = q.a(
					"http://app.service.example/appserver/version/info", v.GET);
			// The version is sent as "v" plus versionName, so 1.2.0 goes out as v1.2.0, together
			// with clientType "2".
			request.c("version", "v" + packInfo.versionName);
			// 客户端类型
			request.c("clientType", "2");
			HttpManager.getInstance().request(this, VERSION_REQUEST, request, updateCallback,
					false, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销登录
	 */
	private void logout() {
		l request = q.a("http://app.service.example/appserver/user?operate=logout",
				v.POST);
		// An empty token means there is no session. Instead of sending a request, a notice dialog
		// offers to open the login screen.
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			HttpManager.getInstance().request(this, LOGOUT_REQUEST, request, updateCallback,
					false, true);
		} else {
			DialogUtils.showNoticeDialog(SettingActivity.this, R.string.notice,
					R.string.please_login_first,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearDirectory(File dir) {
		// listFiles returns null when dir is not a directory or cannot be read, which ends the
		// recursion. Each subdirectory is emptied before its own delete because File.delete fails
		// on a non-empty directory. dir itself is never deleted, so IMAGE_DIR stays in place.
		File[] listFiles = dir.listFiles();
		if (listFiles != null) {
			for (File subDir : listFiles) {
				if (subDir.isDirectory()) {
					clearDirectory(subDir);
					try {
						subDir.delete();
					} catch (Exception e) {

					}
				} else {
					if (subDir.exists()) {
						clearDirectory(subDir);
						try {
							subDir.delete();
						} catch (Exception e) {

						}
					}
				}
			}
		}
	}
}
