/*
 * Runs the forgotten-password screen on the same captcha chain as registration. The captcha id and
 * image are fetched on creation and again when the image is tapped. The SMS-code request sends the
 * stored captchaId, the typed image code, the mobile and type "1". The reset form is then posted
 * with operate forgetPassword. String replies arrive in responseCallback and are told apart by
 * REQUEST_* task id, the bitmap arrives in captchaCallback, and a 60-second countdown locks the
 * SMS button after each request.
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

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Task ids matched by the callback switches; the values must stay distinct.
     */
    private final static int REQUEST_GET_VERIFY_CODE = 0;

    private final static int REQUEST_RESET = 1;

    private final static int REQUEST_CAPTCHA = 2;

    private static final int REQUEST_CAPTCHA_IMAGE = 3;

    private TextView getVerifyCodeButton;

    private TextView resetButton;

    private EditText accountInput, passwordInput, verifyCodeInput;

    private EditText picVerifyCodeInput;

    /**
     * Last parsed reply; the verify-code and reset cases both write it.
     */
    private ResultVo result;

    /**
     * Set from a status "0" generateCaptcha reply and sent back as captchaId with the SMS-code
     * request.
     */
    private String captchaId;

    private ImageView seePasswordButton;

    /**
     * Tracks visibility through the icon: icon_eye_off means masked.
     */
    private int passwordIconRes = R.mipmap.icon_eye_off;

    /**
     * Reused across taps; each requestVerifyCode rewrites all five keys before sending.
     */
    private Map<String, String> getVerifyParams = new HashMap<String, String>();
    /**
     * Not cleared between taps. Every key is rewritten before requestReset runs, because any empty
     * field returns first.
     */
    private Map<String, String> resetParams = new HashMap<String, String>();

    private ImageView picCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        showBackButton();
        setTitle(R.string.reset_pass);
        initButtons();
        initInputs();
        initImageViews();
        // Runs after initImageViews so the reply chain finds picCodeImage already looked up.
        requestCaptcha();
    }

    private void initButtons() {
        getVerifyCodeButton = (TextView) findViewById(R.id.tv_reset_pass_getverifycode);
        getVerifyCodeButton.setOnClickListener(this);

        resetButton = (TextView) findViewById(R.id.tv_reset_pass);
        resetButton.setOnClickListener(this);
    }

    private void initInputs() {
        accountInput = (EditText) findViewById(R.id.edt_reset_pass_account);

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!accountInput.hasFocus()) {
                    InputValidator.isValidPhone(accountInput.getText().toString().trim());
                }
            }
        });

        passwordInput = (EditText) findViewById(R.id.edt_reset_pass_password);

        verifyCodeInput = (EditText) findViewById(R.id.edt_reset_pass_verify_code);
        picVerifyCodeInput = (EditText) findViewById(R.id.edt_reset_pic_verify_code);
    }

    private void initImageViews() {
        seePasswordButton = (ImageView) findViewById(R.id.iv_reset_pass_see_password);
        seePasswordButton.setOnClickListener(this);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picCodeImage.setOnClickListener(this);
    }

    /**
     * Uses the captchaId from the most recent captcha reply together with the typed image code and
     * mobile. Type "1" sets it apart from the registration request.
     */
    private void requestVerifyCode() {
        l request = q.a(
                "http://server.example/appserver/user/verify",
                v.GET);
        getVerifyParams.put("operate", "getVerifyCode");
        getVerifyParams.put("captchaId", captchaId);
        getVerifyParams.put("captcha", picVerifyCodeInput.getText().toString().trim());
        getVerifyParams.put("mobile", accountInput.getText().toString().trim());
        getVerifyParams.put("type", "1");
        request.a(getVerifyParams);
        HttpManager.getInstance().request(this, REQUEST_GET_VERIFY_CODE, request, responseCallback,
                false,
                true);
    }

    /**
     * Posts resetParams; the reply is handled under REQUEST_RESET.
     */
    private void requestReset() {
        l request = q.a(
                "http://server.example/appserver/user/verify",
                v.POST);
        request.a(resetParams);
        HttpManager.getInstance().request(this, REQUEST_RESET, request, responseCallback, false, true);
    }

    /**
     * Starts the captcha chain. A status "0" reply stores captchaId and requests the image.
     */
    private void requestCaptcha() {
        l request = q.a(
                "http://server.example/appserver/user/verify?operate=generateCaptcha",
                v.GET);
        HttpManager.getInstance().request(this, REQUEST_CAPTCHA, request, responseCallback, false,
                true);
    }

    /**
     * The id becomes a path segment, and the reply goes to captchaCallback as a Bitmap.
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
     * 验证码、重置密码及图形验证码编号请求的响应回调
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int taskId, o<String> response) {
            // Each reply is parsed with a fresh Gson and handled by its task id.
            String json = response.f();
            Gson gson = new Gson();
            switch (taskId) {
                case REQUEST_GET_VERIFY_CODE:
                    try {
                        result = gson.fromJson(json, ResultVo.class);
                        if ("0".equals(result.getStatus())) {
                            ToastUtils.show(R.string.send_verify_code_succeed);
                            // The sent label lasts at most until the next countdown tick, because
                            // onTick rewrites the button text every second.
                            getVerifyCodeButton.setText(R.string.sended_verify_code);
                        } else if ("104".equals(result.getStatus())) {
                            ToastUtils.show(R.string.send_verify_code_faile);
                        } else {
                            // Any status not listed above is shown after the failure prefix; for
                            // example, "107" shows the prefix followed by 107.
                            ToastUtils.show("获取验证码失败," + result.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取验证码失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_RESET:
                    try {
                        result = gson.fromJson(json, ResultVo.class);
                        // Only status "0" closes the screen. Other statuses keep the form so the
                        // user can retry.
                        if ("0".equals(result.getStatus())) {
                            ToastUtils.show(R.string.modify_succeed);
                            finish();
                        } else if ("110".equals(result.getStatus())) {
                            ToastUtils.show(R.string.verify_code_timeout);
                        } else if ("111".equals(result.getStatus())) {
                            ToastUtils.show(R.string.verify_code_error);
                        } else {
                            ToastUtils.show("重置失败," + result.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,重置失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_CAPTCHA:
                    try {
                        DataResultVo captchaResult = gson.fromJson(json, DataResultVo.class);
                        // A non-zero status keeps the previous captchaId and image.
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
     * Handles only the captcha image task, putting the bitmap into picCodeImage.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_pass:
                // Checks run in the order mobile, password, SMS code. The first empty field shows
                // its toast and stops the tap.
                resetParams.put("operate", "forgetPassword");
                if (StringUtils.isNotEmpty(accountInput.getText().toString().trim())) {
                    resetParams.put("mobile", accountInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.input_mobile_num);
                    return;
                }
                if (StringUtils.isNotEmpty(passwordInput.getText().toString().trim())) {
                    resetParams.put("password", passwordInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.input_password);
                    return;
                }

                if (StringUtils.isNotEmpty(verifyCodeInput.getText().toString().trim())) {
                    resetParams.put("verify", verifyCodeInput.getText().toString().trim());
                } else {
                    ToastUtils.show(R.string.verify_code_hint);
                    return;
                }
                requestReset();
                break;
            case R.id.iv_reset_pass_see_password:
                togglePasswordVisibility();
                break;
            case R.id.iv_pic_code:
                requestCaptcha();
                break;
            case R.id.tv_reset_pass_getverifycode:
                // Only the phone number is checked before sending here; the image code goes out as
                // typed. The countdown starts before the request, so the button is locked for 60 s
                // whatever the reply is.
                if (InputValidator.isValidPhone(accountInput.getText().toString().trim())) {
                    countDownTimer.start();
                    requestVerifyCode();
                }
                break;
        }

    }

    /**
     * The icon resource is both the displayed image and the state tested on the next tap, so the
     * two always change together.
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
     * 60 000 ms in total with 1 000 ms ticks. For example, 30 900 ms left shows as 30 because of
     * integer division.
     */
    private VerifyCodeTimer countDownTimer = new VerifyCodeTimer(60 * 1000, 1 * 1000);

    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked until onFinish.
            getVerifyCodeButton.setClickable(false);
            getVerifyCodeButton.setBackgroundResource(R.drawable.btn_common_selected);
            getVerifyCodeButton.setText(millisUntilFinished / 1000 + "s后重发");
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and selector background that onTick replaced.
            getVerifyCodeButton.setText(R.string.get_verify_code);
            getVerifyCodeButton.setClickable(true);
            getVerifyCodeButton.setBackgroundResource(R.drawable.btn_common_selector);
        }
    }
}
