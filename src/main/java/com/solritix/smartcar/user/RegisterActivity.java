/*
 * Runs a phone-number registration screen built on three network steps. On creation it fetches a
 * captcha id and then the captcha image for that id. The user types the image code and asks for an
 * SMS code, which starts a 60-second resend countdown. Finally the register form is validated and
 * posted. Every string reply comes back through responseCallback, which tells the calls apart by
 * the REQUEST_* task id each request was sent with; the captcha bitmap goes to captchaCallback
 * instead. The captchaId stored by the first step is shared state that the SMS-code request later
 * reads.
 */
package com.solritix.smartcar.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.DataResultVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request method passes one of these ids to HttpManager, and the callbacks switch on it
     * to tell the replies apart, so the values must stay distinct within this class.
     */
    private final static int REQUEST_GET_VERIFY_CODE = 0;

    private final static int REQUEST_REGISTER = 1;

    private final static int REQUEST_CAPTCHA = 2;

    private final static int REQUEST_CAPTCHA_IMAGE = 3;

    private TextView registerButton;

    private TextView getVerifyCodeButton;
    private ImageView seePasswordButton;
    private ImageView picCodeImage;

    private EditText passwordInput, accountInput, recommendInput, verifyCodeInput;
    private EditText picVerifyCodeInput;

    /**
     * Last parsed verify-code and register replies; they are written only inside responseCallback.
     */
    private ResultVo result;
    private DataResultVo registerResult;

    /**
     * Set from the data of a status "0" generateCaptcha reply; it names the image to download and
     * is sent back as captchaId alongside the typed image code. Tapping the image replaces it.
     */
    private String captchaId;

    /**
     * Doubles as the visibility flag: icon_eye_off means the password is masked, and
     * togglePasswordVisibility flips this value and the transformation together.
     */
    private int passwordIconRes = R.mipmap.icon_eye_off;

    /**
     * Reused without clearing, which holds up because every call of requestVerifyCode rewrites all
     * five of its keys.
     */
    private Map<String, String> verifyCodeParams = new HashMap<String, String>();

    /**
     * Cleared at the start of each register tap, then refilled field by field.
     */
    private Map<String, String> registerParams = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further onTick/onFinish calls from changing the button once the
        // screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        showBackButton();
        setTitle(R.string.register);
        initButtons();
        initImageViews();
        initInputs();
        // Called last because its reply chain ends by setting a bitmap on picCodeImage, which
        // initImageViews must already have looked up.
        requestCaptcha();
    }

    private void initButtons() {
        registerButton = (TextView) findViewById(R.id.tv_register_now);
        registerButton.setOnClickListener(this);

        getVerifyCodeButton = (TextView) findViewById(R.id.tv_register_getverifycode);
        getVerifyCodeButton.setOnClickListener(this);
    }

    private void initInputs() {
        passwordInput = (EditText) findViewById(R.id.edt_register_password);
        accountInput = (EditText) findViewById(R.id.edt_register_account);
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!accountInput.hasFocus()) {
                    InputValidator.isValidPhone(accountInput.getText().toString().trim());
                }
            }
        });
        recommendInput = (EditText) findViewById(R.id.edt_register_recommend);
        recommendInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!recommendInput.hasFocus()) {
                    InputValidator.isValidPhone(recommendInput.getText().toString().trim());
                }
            }
        });
        verifyCodeInput = (EditText) findViewById(R.id.edt_register_verify_code);
        picVerifyCodeInput = (EditText) findViewById(R.id.edt_register_pic_verify_code);
    }

    private void initImageViews() {
        seePasswordButton = (ImageView) findViewById(R.id.iv_see_password);
        seePasswordButton.setOnClickListener(this);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picCodeImage.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. This activity is the click listener only for the two buttons, the eye
     * icon and the captcha image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_see_password:
                togglePasswordVisibility();
                break;
            case R.id.tv_register_getverifycode:
                // The image code is required first because requestVerifyCode sends it as the
                // captcha parameter.
                if (StringUtils.isEmpty(picVerifyCodeInput.getText().toString().trim())) {
                    ToastUtils.show(R.string.pic_verify_code_hint);
                    return;
                }
                if (InputValidator.isValidPhone(accountInput.getText().toString().trim())) {
                    // The countdown starts before the request goes out, so the button stays locked
                    // for 60 s whatever the reply is.
                    countDownTimer.start();
                    requestVerifyCode();
                }
                break;
            case R.id.tv_register_now:
                // Checks run in the order mobile, password, SMS code, push id. The first empty one
                // shows its toast and returns without sending anything.
                registerParams.clear();
                registerParams.put("operate", "register");
                if (StringUtils.isNotEmpty(accountInput.getText().toString().trim())) {
                    registerParams.put("mobile", accountInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.input_mobile_num);
                    return;
                }
                if (StringUtils.isNotEmpty(passwordInput.getText().toString().trim())) {
                    registerParams.put("password", passwordInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.input_password);
                    return;
                }
                if (StringUtils.isNotEmpty(verifyCodeInput.getText().toString().trim())) {
                    registerParams.put("verify", verifyCodeInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.verify_code_hint);
                    return;
                }
                // The referrer is optional and is sent even when empty.
                registerParams.put("referrer", recommendInput.getText().toString().trim());
                // Registration also needs the JPush registration id. If the SDK has none yet, the
                // tap is rejected with a toast.
                String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                if (StringUtils.isNotEmpty(registrationID)) {
                    registerParams.put("registrationId", registrationID);
                } else {
                    ToastUtils.show(R.string.jpush_id_failed);
                    return;
                }

                requestRegister();
                break;
            case R.id.iv_pic_code:
                requestCaptcha();
                break;
        }
    }

    /**
     * Posts the filled registerParams; the reply arrives in responseCallback under
     * REQUEST_REGISTER.
     */
    private void requestRegister() {
        l request = q.a(
                "https://server.example/appserver/user/verify",
                v.POST);
        request.a(registerParams);
        HttpManager.getInstance().request(this, REQUEST_REGISTER, request, responseCallback, false,
                true);
    }

    /**
     * Builds the SMS-code request from the current captchaId, the typed image code and the mobile.
     * Type "0" is sent here, while the reset screen sends "1".
     */
    private void requestVerifyCode() {
        l request = q.a(
                "https://server.example/appserver/user/verify",
                v.GET);
        verifyCodeParams.put("operate", "getVerifyCode");
        verifyCodeParams.put("captchaId", captchaId);
        verifyCodeParams.put("captcha", picVerifyCodeInput.getText().toString().trim());
        verifyCodeParams.put("mobile", accountInput.getText().toString().trim());
        verifyCodeParams.put("type", "0");
        request.a(verifyCodeParams);
        HttpManager.getInstance().request(this, REQUEST_GET_VERIFY_CODE, request, responseCallback, false,
                true);
    }

    /**
     * First step of the captcha chain. A status "0" reply stores captchaId and triggers
     * requestCaptchaImage.
     */
    private void requestCaptcha() {
        l request = q.a(
                "http://server.example/appserver/user/verify?operate=generateCaptcha",
                v.GET);
        HttpManager.getInstance().request(this, REQUEST_CAPTCHA, request, responseCallback, false,
                true);
    }

    /**
     * The id is appended as a path segment, and the reply is delivered as a Bitmap to
     * captchaCallback rather than to responseCallback.
     */
    private void requestCaptchaImage(String captchaId) {
        l request = q.b(
                "http://server.example/appserver/user/verify/captcha/" + captchaId,
                v.GET);
        HttpManager.getInstance().request(this, REQUEST_CAPTCHA_IMAGE, request, captchaCallback,
                false,
                true);
    }

    /**
     * 验证码、注册及图形验证码编号请求的响应回调
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {

        // Parses the body with a fresh Gson for each reply and branches on task id. Each case maps
        // the status strings it knows to toasts; any other status is shown raw after a generic
        // failure prefix.
        @Override
        public void onSucceed(int taskId, o<String> response) {
            String json = response.f();
            Gson gson = new Gson();
            switch (taskId) {
                case REQUEST_GET_VERIFY_CODE:
                    try {
                        result = gson.fromJson(json, ResultVo.class);
                        if ("0".equals(result.getStatus())) {
                            ToastUtils.show(R.string.send_verify_code_succeed);
                        } else if ("104".equals(result.getStatus())) {
                            ToastUtils.show(R.string.send_verify_code_faile);
                        } else if ("112".equals(result.getStatus())) {
                            ToastUtils.show(R.string.phone_had_register);
                        } else {
                            // For example, a status "105" shows the failure prefix followed by
                            // 105.
                            ToastUtils.show("获取验证码失败," + result.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取验证码失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_REGISTER:
                    try {
                        registerResult = gson.fromJson(json, DataResultVo.class);
                        // Only status "0" closes the screen. Every other status leaves the form
                        // filled so the user can correct it and tap again.
                        if ("0".equals(registerResult.getStatus())) {
                            ToastUtils.show(R.string.register_succeed);
                            finish();
                        } else if ("110".equals(registerResult.getStatus())) {
                            ToastUtils.show(R.string.verify_code_timeout);
                        } else if ("111".equals(registerResult.getStatus())) {
                            ToastUtils.show(R.string.verify_code_error);
                        } else if ("112".equals(registerResult.getStatus())) {
                            ToastUtils.show(R.string.phone_had_register);
                        } else if ("113".equals(registerResult.getStatus())) {
                            ToastUtils.show(R.string.recommend_not_exist);
                        } else {
                            ToastUtils.show("注册失败," + registerResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,注册失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_CAPTCHA:
                    try {
                        // A non-zero status is ignored, leaving the previous captchaId and image
                        // in place.
                        DataResultVo captchaResult = gson.fromJson(json, DataResultVo.class);
                        if ("0".equals(captchaResult.getStatus())) {
                            captchaId = captchaResult.getData();
                            requestCaptchaImage(captchaId);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }

        @Override
        public void onFailed(int taskId, o<String> status) {
        }
    };

    /**
     * Used only for the captcha image request; the decoded bitmap replaces whatever picCodeImage
     * showed.
     */
    private HttpCallback<Bitmap> captchaCallback = new HttpCallback<Bitmap>() {
        @Override
        public void onSucceed(int taskId, o<Bitmap> response) {
            switch (taskId) {
                case REQUEST_CAPTCHA_IMAGE:
                    try {
                        picCodeImage.setImageBitmap((response.f()));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int i, o<Bitmap> bitmapHttpResponse) {

        }
    };

    /**
     * Switches between plain and masked text. The icon resource is both what is shown and the
     * state tested on the next tap.
     */
    private void togglePasswordVisibility() {
        if (passwordIconRes == R.mipmap.icon_eye_off) {
            seePasswordButton.setImageResource(R.mipmap.icon_eye_on);
            passwordIconRes = R.mipmap.icon_eye_on;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            seePasswordButton.setImageResource(R.mipmap.icon_eye_off);
            passwordIconRes = R.mipmap.icon_eye_off;
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 60 000 ms in total with a tick every 1 000 ms. The label counts down in whole seconds until
     * onFinish restores the button.
     */
    private VerifyCodeTimer countDownTimer = new VerifyCodeTimer(60 * 1000, 1 * 1000);

    class VerifyCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示间隔 毫秒
         *                          <p>
         *                          例如: countDownInterval =1000 表示每1000毫秒调用一次onTick()
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on every tick keeps the button locked for the whole countdown.
            getVerifyCodeButton.setClickable(false);
            getVerifyCodeButton.setBackgroundResource(R.drawable.btn_common_selected);
            // Integer division truncates; for example, 42 500 ms left shows as 42.
            getVerifyCodeButton.setText(millisUntilFinished / 1000 + "s后重发");
        }

        @Override
        public void onFinish() {
            // Restores the text, clickability and normal selector background that onTick replaced.
            getVerifyCodeButton.setText(R.string.get_verify_code);
            getVerifyCodeButton.setClickable(true);
            getVerifyCodeButton.setBackgroundResource(R.drawable.btn_common_selector);
        }
    }
}
