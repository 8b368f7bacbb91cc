/*
 * Lets a signed-in user change the password by sending the old and new password to the server,
 * then clears the stored token and closes the screen on success. onCreate reads App-Token from the
 * "Locations" preferences, and onRestart reads it again, so a token saved by LoginActivity after a
 * redirect is used on the next submit. A confirm click fills the shared params map, and
 * submitChangePassword sends it with the token through HttpManager. The callback parses the reply
 * as a ResultVo and branches on its status string. Without a token no request is sent and a dialog
 * leads to LoginActivity.
 */
package com.solritix.smartcar.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** 
 * @Title： ChangePasswordActivity.java 
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code passed to HttpManager and matched in onSucceed to route the reply.
	 */
	private final static int REQUEST_CODE_CHANGE_PASSWORD = 0x00;
	private TextView confirmView;
	private ImageView seePasswordView;
	private EditText oldPasswordEdit,newPasswordEdit;
	/**
	 * Request fields reused across clicks; each confirm overwrites the operate, oldPassword and
	 * password keys instead of clearing the map.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private ResultVo result;
	/**
	 * Tracks which eye icon is showing, so the toggle knows the current visibility state without
	 * reading it back from the ImageView.
	 */
	private int eyeIcon = R.mipmap.icon_eye_off;
	private SharedPreferences preferences;
	private String token;
	/**
	 * Set once the empty token has been committed; the loop below exits on it, and a later success
	 * skips the write.
	 */
	private boolean tokenCleared = false ;
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String responseBody = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_CODE_CHANGE_PASSWORD:
				try{
					// Malformed JSON in the reply goes to the catch below and shows a long error
					// toast instead of crashing the callback.
					result = gson.fromJson(responseBody, ResultVo.class);
					// Writing "0".equals(status) means a null status falls through to the final
					// else rather than throwing.
					if (("0").equals(result.getStatus())) {
						ToastUtils.showShort(R.string.modify_succeed);
						// Commits an empty App-Token and repeats while commit() returns false, so
						// the user must sign in again after the screen closes.
						while (!tokenCleared ) {
							tokenCleared = preferences.edit().putString("App-Token","").commit();
						}
						finish();
					}else if (("103").equals(result.getStatus())) {
						ToastUtils.showShort(R.string.old_password_error);
					}else if (("101").equals(result.getStatus())) {
						// Status "101" shows the relogin message and opens LoginActivity, which
						// also clears the stored token when it is created.
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					}else {
						// Any other status is appended to the failure text; for example, status
						// "105" shows up at the end of the toast.
						ToastUtils.showShort("修改失败,"+result.getStatus());
					}
				}catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,修改失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Same preferences file and key that LoginActivity writes, so a login made there is
		// visible here.
		preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");
		initView();
	}
	private void initView(){
		showBackButton();
		setTitle(R.string.change_pass);
		// The edits must be looked up before the toggle can be used, because the toggle changes
		// newPasswordEdit.
		initPasswordViews();
		initConfirmView();
		initSeePasswordView();
	}

	private void initSeePasswordView()
	{ 
		seePasswordView = (ImageView)findViewById(R.id.iv_change_see_password);
		seePasswordView.setOnClickListener(this);
	}
	private void initConfirmView(){
		confirmView = (TextView) findViewById(R.id.tv_change_confirm);
		confirmView.setOnClickListener(this);
	}
	private void initPasswordViews(){
		oldPasswordEdit = (EditText) findViewById(R.id.edt_old_password);
		newPasswordEdit = (EditText)findViewById(R.id.edt_new_password);
		
	}
	private void submitChangePassword(){
		String url = "https://server.example/appserver/user";
		l httpRequest = q.a(url,v.POST);
		httpRequest.b(params);
		// An empty token, which is also the default when none is stored, means no login, and the
		// request is not sent.
		if (StringUtils.isNotEmpty(token)) {
			// The token goes in an App-Token header alongside the form params.
			httpRequest.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_CODE_CHANGE_PASSWORD, httpRequest, callback, false, true);
		}else {
			DialogUtils.showConfirmDialog(ChangePasswordActivity.this, R.string.notice, R.string.please_login_first,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change_see_password: 
			togglePasswordVisibility();
			break;
		case R.id.tv_change_confirm:
			params.put("operate", "changePassword");
			// Both fields are trimmed; whitespace-only input counts as empty and stops with a hint
			// toast before any request.
			if (StringUtils.isNotEmpty(oldPasswordEdit.getText().toString().trim())) {
				params.put("oldPassword", oldPasswordEdit.getText().toString().trim());
			}else {
				ToastUtils.showShort(R.string.old_password_hint);
				return;
			}
			if (StringUtils.isNotEmpty(newPasswordEdit.getText().toString().trim())) {
				params.put("password", newPasswordEdit.getText().toString().trim());
			}else {
				ToastUtils.showShort(R.string.new_password_hint);
				return;
			}
			submitChangePassword();
			break;

		default:
			break;
		}
	}

	/**
	 * 切换密码可见/不可见
	 */
	private void togglePasswordVisibility()
	{
		if (eyeIcon == R.mipmap.icon_eye_off) {
			seePasswordView.setImageResource(R.mipmap.icon_eye_on);
			eyeIcon = R.mipmap.icon_eye_on;
			// Only the new password field is toggled; the old password field is left as it is.
			newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			seePasswordView.setImageResource(R.mipmap.icon_eye_off);
			eyeIcon = R.mipmap.icon_eye_off;
			newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
	}
	@Override
	protected void onRestart() {
		// Re-read on restart because LoginActivity may have stored a fresh token while this screen
		// was stopped.
		preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");
		super.onRestart();
	}

}
