/*
 * Signs the user in with a phone number and password, then stores the returned token and user id
 * in the "Locations" preferences that other screens read. Opening the screen first clears any
 * stored App-Token, so no screen finds a token until a login succeeds. A login click checks the
 * fields, puts them in the params map, adds the push registration id and client type, and
 * submitLogin posts them through HttpManager. The callback parses a LoginVo; on status "0" it
 * saves App-Token and uid and closes, and on every other status it writes an empty token and shows
 * a message. The register and reset links open their own screens.
 */
package com.solritix.smartcar.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.login.LoginVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Title： LoginActivity.java
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code used to route the HTTP reply in onSucceed.
	 */
	private final static int REQUEST_CODE_LOGIN = 0x001;
	private TextView loginView,registerView,resetPasswordView;
	private ImageView seePasswordView;
	private EditText passwordEdit;
	private EditText accountEdit;
	private Map<String, String> params = new HashMap<String, String>();
	private LoginVo loginVo;
	private SharedPreferences preferences;
	/**
	 * One editor is kept for the activity's lifetime, and every branch of the callback commits
	 * through it.
	 */
	private SharedPreferences.Editor editor;
	private int eyeIcon = R.mipmap.icon_eye_off;
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String responseBody = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_CODE_LOGIN:
				try{
					// getData() is read only on status "0", where the token and user id are taken
					// from it.
					loginVo = gson.fromJson(responseBody, LoginVo.class);
					if (("0").equals(loginVo.getStatus())) {
						ToastUtils.showShort(R.string.login_succeed);
						// Token and uid are written together and committed once before finish();
						// ChangePasswordActivity reads the token again in onRestart.
						editor.putString("App-Token", loginVo.getData().getTokenId());
						editor.putString("uid", loginVo.getData().getUserId());
						editor.commit();
						finish();
					}else if (("100").equals(loginVo.getStatus())) {
						editor.putString("App-Token","");
						editor.commit();
						ToastUtils.showShort(R.string.report_error);
					}else if (("101").equals(loginVo.getStatus())) {
						editor.putString("App-Token","");
						editor.commit();
						ToastUtils.showShort(R.string.login_timeout);
					}else if (("102").equals(loginVo.getStatus())) {
						editor.putString("App-Token", "");
						editor. commit();
						ToastUtils.showShort(R.string.login_faile_username_pass_error);
					}else if (("109").equals(loginVo.getStatus())) {
						ToastUtils.showShort(R.string.user_does_not_exist);
						editor.putString("App-Token", "");
						editor. commit();
					}else {
						editor.putString("App-Token", "");
						editor.commit();
						ToastUtils.showShort("登录失败,"+loginVo.getStatus());
					}
				}catch (JsonSyntaxException e) {e.printStackTrace();
				ToastUtils.showLong("服务器错误,登录失败,您可以把问题反馈给我们,以便我们对产品进行改进");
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
		setContentView(R.layout.activity_login);
		preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Clears the stored token every time the screen opens, so other screens see no login until
		// this one succeeds.
		editor.putString("App-Token","");
		editor.commit();
		initView();
	}

	private  void initView(){
		showBackButton();
		setTitle(R.string.user_login);
		initButtons();
		initSeePasswordView();
		initAccountView();
	}
	private void initAccountView(){
		passwordEdit = (EditText)findViewById(R.id.edt_login_password);
		accountEdit = (EditText)findViewById(R.id.edt_login_account);
		accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Validate the account when it loses focus; the result is not used here
					InputValidator.isValidPhone(accountEdit.getText().toString().trim());
				}
			}
		});
	}
	private void initSeePasswordView()
	{ 
		seePasswordView = (ImageView)findViewById(R.id.iv_login_see_password);
		seePasswordView.setOnClickListener(this);
	}
	private void initButtons(){
		loginView = (TextView)findViewById(R.id.tv_login);
		loginView.setOnClickListener(this);
		registerView = (TextView)findViewById(R.id.tv_register);
		registerView.setOnClickListener(this);
		resetPasswordView = (TextView)findViewById(R.id.tv_reset_pass);
		resetPasswordView.setOnClickListener(this);
	}

	private void  submitLogin()
	{
		String url = "https://server.example/appserver/user/verify";
		l httpRequest = q.a(url,v.POST);
		httpRequest.b(params);
		// Unlike the change-password request, no App-Token header is sent.
		HttpManager.getInstance().request(this, REQUEST_CODE_LOGIN, httpRequest, callback, false, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.iv_login_see_password:
			togglePasswordVisibility();
			break;
		case R.id.tv_login:
			// Cleared first so a registrationId from an earlier attempt is not resent when the
			// push id is now empty.
			params.clear() ;
			params.put("operate", "login");
			// An invalid phone number makes this method return without showing its own toast.
			if (InputValidator.isValidPhone(accountEdit.getText().toString().trim())) {
				params.put("mobile", accountEdit.getText().toString().trim());
			}else {
				return;
			}
			// The password is trimmed, so leading and trailing spaces are never sent.
			if (StringUtils.isEmpty(passwordEdit.getText().toString().trim())) {
				ToastUtils.showShort(R.string.password_hint);
				return;
			}else {	
				params.put("password", passwordEdit.getText().toString().trim());
			}
			String registrationId = JPushInterface.getRegistrationID(this.getApplicationContext());
			// The registration id is added only when non-empty; otherwise the key is left out of
			// the request.
			if (StringUtils.isNotEmpty(registrationId)) {
				params.put("registrationId", registrationId);
			}
			// Every login request from this screen sends the same clientType value.
			params.put("clientType", "2");
			submitLogin();
			break;
		case R.id.tv_register:
			navigateTo(RegisterActivity.class);
			break;
		case R.id.tv_reset_pass:
			navigateTo(ResetPasswordActivity.class);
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
		// The icon and the transformation switch together, so eyeIcon always matches what is
		// shown; only the password field is affected.
		if (eyeIcon == R.mipmap.icon_eye_off) {
			seePasswordView.setImageResource(R.mipmap.icon_eye_on);
			eyeIcon = R.mipmap.icon_eye_on;
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else
		{
			seePasswordView.setImageResource(R.mipmap.icon_eye_off);
			eyeIcon = R.mipmap.icon_eye_off;
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		}

	}

}
