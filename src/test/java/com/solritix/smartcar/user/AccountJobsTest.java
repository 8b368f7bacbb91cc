/*
 * Drives the login, registration, password-reset and password-change screens against a stub server
 * and checks each request's method, parameters and token header. It also checks what each screen
 * does with the answer: the stored token and user id, the toast text, and whether the screen
 * finishes. Every answer is set with server.answer before the click that sends the request it
 * serves. In the answers set here status "0" goes with success, while 102, 110 and 103 each go
 * with one error toast. Registration and reset both start from fromLogin, which serves a captcha
 * id and image and checks that the new screen shows that image.
 */
package com.solritix.smartcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class AccountJobsTest extends AppTestBase {

	private static final String VERIFY = "/appserver/user/verify";

	/**
	 * Toasts are compared with the resource text, so changing a message's wording does not break
	 * these tests.
	 */
	private String string(int id) {
		return app().getString(id);
	}

	private LoginActivity login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_login_account, phone);
		type(login, R.id.edt_login_password, password);
		click(login, R.id.tv_login);
		return login;
	}

	@Test
	public void logInStoresTheTokenAndCloses() {
		server.answer("POST", VERIFY, "{\"status\":\"0\",\"data\":{\"tokenId\":\"t1\",\"userId\":\"7\"}}");
		// The spaces around the password are deliberate: the request must carry "secret", so the
		// screen trims the password before sending.
		LoginActivity login = login("13800138000", " secret ");

		StubServer.Request sent = sent(VERIFY);
		assertEquals("POST", sent.method);
		assertEquals("login", sent.param("operate"));
		assertEquals("13800138000", sent.param("mobile"));
		assertEquals("secret", sent.param("password"));
		assertEquals("2", sent.param("clientType"));
		assertNotNull(sent.param("registrationId"));
		// No token is stored before login, so the verify call goes out without the App-Token
		// header.
		assertNull(sent.header("App-Token"));
		// The tokenId and userId from the answer's data are stored under the keys App-Token and
		// uid.
		assertEquals("t1", prefs().getString("App-Token", null));
		assertEquals("7", prefs().getString("uid", null));
		assertEquals(string(R.string.login_succeed), toast());
		// the password eye shows the picture that its code starts from
		assertEquals(R.mipmap.icon_eye_off, shadowOf(((ImageView) login.findViewById(R.id.iv_login_see_password)).getDrawable()).getCreatedFromResId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordClearsTheTokenAndInvalidPhoneSendsNothing() {
		server.answer("POST", VERIFY, "{\"status\":\"102\"}");
		LoginActivity login = login("13800138000", "wrong");
		// The token is set to an empty string, not removed: a missing key would return the null
		// default and fail this check.
		assertEquals("", prefs().getString("App-Token", null));
		assertEquals(string(R.string.login_faile_username_pass_error), toast());
		assertFalse(login.isFinishing());

		// A number beginning with 2 fails the screen's phone check, so the request count stays at
		// the one login sent above.
		type(login, R.id.edt_login_account, "23800138000");
		click(login, R.id.tv_login);
		assertEquals(1, server.requests().size());
		assertEquals(string(R.string.phone_error), toast());
	}

	/** Opens the screen that the login screen's link starts, as the app does. */
	private <T extends android.app.Activity> T fromLogin(int link) throws Exception {
		// The GET answer's data "c9" is the captcha id, and the image is served under /captcha/c9.
		// A width of 4 proves the 4×2 PNG from that path is the picture shown.
		server.answer("GET", VERIFY, "{\"status\":\"0\",\"data\":\"c9\"}");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answer("GET", VERIFY + "/captcha/c9", png.toByteArray(), "image/png");
		click(open(LoginActivity.class), link);
		T screen = openNext();
		// The screen asks for a captcha as soon as it opens, before anything is typed.
		assertEquals("generateCaptcha", sent(VERIFY).param("operate"));
		ImageView captcha = (ImageView) screen.findViewById(R.id.iv_pic_code);
		assertEquals(4, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());
		return screen;
	}

	@Test
	public void registerWithPictureCaptchaAndSmsCode() throws Exception {
		RegisterActivity register = fromLogin(R.id.tv_register);

		type(register, R.id.edt_register_account, "13800138000");
		// With no picture code typed, the first click only shows the hint toast.
		click(register, R.id.tv_register_getverifycode);
		assertEquals(string(R.string.pic_verify_code_hint), toast());
		type(register, R.id.edt_register_pic_verify_code, "ab12");
		click(register, R.id.tv_register_getverifycode);
		StubServer.Request code = sent(VERIFY);
		assertEquals("getVerifyCode", code.param("operate"));
		assertEquals("c9", code.param("captchaId"));
		assertEquals("ab12", code.param("captcha"));
		assertEquals("13800138000", code.param("mobile"));
		// Type "0" marks a registration code; the reset screen sends "1" for the same call.
		assertEquals("0", code.param("type"));
		assertEquals(string(R.string.send_verify_code_succeed), toast());
		TextView resend = (TextView) register.findViewById(R.id.tv_register_getverifycode);
		// This fits a countdown of about 60 s: at 55 s, 60 − 55 leaves 5 s, or 4 s if a tick falls
		// at the boundary. After 6 s more (61 s in all) the button must read as before and be
		// clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
		assertTrue(resend.getText().toString().matches("[45]s后重发"));
		assertFalse(resend.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(string(R.string.get_verify_code), resend.getText().toString());
		assertTrue(resend.isClickable());

		server.answer("POST", VERIFY, "{\"status\":\"0\"}");
		type(register, R.id.edt_register_password, "pw1");
		// The recommend field is sent as the referrer parameter.
		type(register, R.id.edt_register_recommend, "13900139000");
		click(register, R.id.tv_register_now);
		// With no SMS code the screen only warns. The latest verify request is still the GET for
		// the code, so no register POST was made.
		assertEquals(string(R.string.verify_code_hint), toast());
		assertEquals("GET", sent(VERIFY).method);

		type(register, R.id.edt_register_verify_code, "1234");
		click(register, R.id.tv_register_now);
		StubServer.Request sent = sent(VERIFY);
		assertEquals("POST", sent.method);
		assertEquals("register", sent.param("operate"));
		assertEquals("13800138000", sent.param("mobile"));
		assertEquals("pw1", sent.param("password"));
		assertEquals("1234", sent.param("verify"));
		assertEquals("13900139000", sent.param("referrer"));
		assertNotNull(sent.param("registrationId"));
		assertEquals(string(R.string.register_succeed), toast());
		assertTrue(register.isFinishing());
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		ResetPasswordActivity reset = fromLogin(R.id.tv_reset_pass);

		type(reset, R.id.edt_reset_pass_account, "13800138000");
		type(reset, R.id.edt_reset_pic_verify_code, "ab12");
		click(reset, R.id.tv_reset_pass_getverifycode);
		assertEquals("1", sent(VERIFY).param("type"));
		assertEquals("c9", sent(VERIFY).param("captchaId"));

		// Status 110 gives the code-timeout toast and leaves the screen open. The same click then
		// succeeds once the answer is changed to "0".
		server.answer("POST", VERIFY, "{\"status\":\"110\"}");
		type(reset, R.id.edt_reset_pass_password, "new1");
		type(reset, R.id.edt_reset_pass_verify_code, "1234");
		click(reset, R.id.tv_reset_pass);
		assertEquals(string(R.string.verify_code_timeout), toast());
		assertFalse(reset.isFinishing());

		server.answer("POST", VERIFY, "{\"status\":\"0\"}");
		click(reset, R.id.tv_reset_pass);
		StubServer.Request sent = sent(VERIFY);
		assertEquals("forgetPassword", sent.param("operate"));
		assertEquals("13800138000", sent.param("mobile"));
		assertEquals("new1", sent.param("password"));
		assertEquals("1234", sent.param("verify"));
		assertEquals(string(R.string.modify_succeed), toast());
		assertTrue(reset.isFinishing());
	}

	@Test
	public void changePasswordClearsTheToken() {
		// After logIn the stored token is t1, and the change request must carry it in the
		// App-Token header.
		logIn();
		// Password changes go to /appserver/user, not the verify path.
		server.answer("POST", "/appserver/user", "{\"status\":\"103\"}");
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		type(change, R.id.edt_old_password, "old1");
		type(change, R.id.edt_new_password, "new1");
		click(change, R.id.tv_change_confirm);
		assertEquals(string(R.string.old_password_error), toast());
		// An old-password error (103) keeps the login: the token is unchanged.
		assertEquals("t1", prefs().getString("App-Token", null));

		server.answer("POST", "/appserver/user", "{\"status\":\"0\"}");
		click(change, R.id.tv_change_confirm);
		StubServer.Request sent = sent("/appserver/user");
		assertEquals("t1", sent.header("App-Token"));
		assertEquals("changePassword", sent.param("operate"));
		assertEquals("old1", sent.param("oldPassword"));
		assertEquals("new1", sent.param("password"));
		// A successful change empties the token, so the user must log in again.
		assertEquals("", prefs().getString("App-Token", null));
		assertTrue(change.isFinishing());
	}

	@Test
	public void changePasswordWithoutTokenAsksToLogIn() {
		// No logIn here, so no token is stored. The screen must show a dialog and send nothing.
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		type(change, R.id.edt_old_password, "old1");
		type(change, R.id.edt_new_password, "new1");
		click(change, R.id.tv_change_confirm);
		assertTrue(server.requests().isEmpty());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
