/*
 * Menu screen for a car's smart-hardware settings, where each row opens another screen once the
 * ids it needs are present. onCreate takes three ids from the intent and the token from
 * preferences, and onClick checks those ids before navigating, passing one of them on as "id"
 * where the target screen needs it. The deputy-owner row opens a QR scanner; onActivityResult
 * parses the scanned JSON and calls authorizeOtherUser, which posts the owner and car ids. The
 * server's status in the reply is mapped to a toast by callback, and onRestart reloads the token
 * so that requests made after a login use it.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.qrcode.ScanQRCodeActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能硬件控制设置
 */
public class ControlSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only one request type is sent from this screen, so the callback's switch has a single case.
     */
    private static final int REQUEST_CODE = 0x0;
    private String appToken;
    /**
     * Car id from the intent; a missing value means no smart hardware is bound, and most rows
     * refuse to open.
     */
    private String carId;
    /**
     * Only checked for presence; when it is missing, rows that need it show an "insufficient
     * permission" toast.
     */
    private String mhId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_setting);
        appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
        carId = getIntent().getStringExtra("id");
        mhId = getIntent().getStringExtra("mhid");
        userId = getIntent().getStringExtra("uid");
        init();
    }

    private void init() {
        showBackButton();
        setTitle(R.string.smart_car_info);
        bindClickListeners();
    }

    private void bindClickListeners() {
        setViewClickListener(R.id.tbr_terminal_setting, this);
        setViewClickListener(R.id.tbr_drive_track, this);
        setViewClickListener(R.id.tbr_status_switch, this);
        setViewClickListener(R.id.tbr_message_check, this);
        setViewClickListener(R.id.tbr_privilege_management, this);
        setViewClickListener(R.id.tbr_gesture_pwd, this);
        setViewClickListener(R.id.tbr_deputy_owner_authorized, this);
    }

    @Override
    public void onClick(View v) {
        // One bundle per click, filled only for the rows whose target screen reads an "id".
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Terminal settings and drive track need both carId and mhId, and receive carId as
            // "id".
            case R.id.tbr_terminal_setting:
                if (StringUtils.isNotEmpty(carId)) {
                    if (StringUtils.isNotEmpty(mhId)) {
                        bundle.putString("id", carId);
                        navigateToWithBundle(TerminalSettingActivity.class, bundle);
                    } else {
                        ToastUtils.showInfo("权限不足");
                    }
                } else {
                    ToastUtils.showInfo("车辆绑定智能硬件后才能进行设置");
                }
                break;
            case R.id.tbr_drive_track:
                if (StringUtils.isNotEmpty(carId)) {
                    if (StringUtils.isNotEmpty(mhId)) {
                        bundle.putString("id", carId);
                        navigateToWithBundle(DriveTrackActivity.class, bundle);
                    } else {
                        ToastUtils.showInfo("权限不足");
                    }
                } else {
                    ToastUtils.showInfo("车辆绑定智能硬件后才能进行设置");
                }
                break;
            // Status switch applies the same checks but passes no bundle.
            case R.id.tbr_status_switch:
                if (StringUtils.isNotEmpty(carId)) {
                    if (StringUtils.isNotEmpty(mhId)) {
                        navigateTo(StatusSwitchActivity.class);
                    } else {
                        ToastUtils.showInfo("权限不足");
                    }
                } else {
                    ToastUtils.showInfo("车辆绑定智能硬件后才能进行设置");
                }
                break;
            // Message check needs only carId.
            case R.id.tbr_message_check:
                if (StringUtils.isNotEmpty(carId)) {
                    navigateTo(MessagesActivity.class);
                } else {
                    ToastUtils.showInfo("车辆绑定智能硬件后才能进行查询");
                }
                break;
            // Privilege management needs carId, mhId and userId, and receives userId rather than
            // carId as "id".
            case R.id.tbr_privilege_management:
                if (StringUtils.isNotEmpty(carId)) {
                    if (StringUtils.isNotEmpty(mhId)) {
                        if (StringUtils.isNotEmpty(userId)) {
                            bundle.putString("id", userId);
                            navigateToWithBundle(LicenseManagementActivity.class, bundle);
                        } else {
                            ToastUtils.showInfo("信息缺失,请返回上级页面后再重试");
                        }
                    } else {
                        ToastUtils.showInfo("权限不足");
                    }
                } else {
                    ToastUtils.showInfo("车辆绑定智能硬件后才能进行设置");
                }
                break;
            // Gesture password and deputy-owner authorization open without any id checks.
            case R.id.tbr_gesture_pwd:
                navigateTo(GestureSettingActivity.class);
                break;
            case R.id.tbr_deputy_owner_authorized:
                // The scanner's result comes back through onActivityResult below.
                navigateForResult(ScanQRCodeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String ownerId;
        String userCarId;
        // Only a RESULT_OK result is read, and requestCode is not checked, so any successful
        // result from a started activity is treated as a scan.
        if (resultCode == RESULT_OK) {
            // The scanned text is read from the "title" extra and must be a JSON object; for
            // example {"ownerId":"7","userCarId":"12"} leads to authorizeOtherUser("7", "12").
            String result = data.getStringExtra("title");
            try {
                // The outer catch handles text that is not JSON at all, shown as a code this app
                // cannot recognise.
                JSONObject obj = new JSONObject(result);
                try {
                    // getString throws when a key is missing, and the inner catch reports that as
                    // a failed QR read rather than an unknown code.
                    ownerId = obj.getString("ownerId");
                    userCarId = obj.getString("userCarId");
                    if (StringUtils.isNotEmpty(ownerId) && StringUtils.isNotEmpty(userCarId)) {
                        authorizeOtherUser(ownerId, userCarId);
                    } else {
                        ToastUtils.showInfo("二维码信息识别失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showInfo("二维码信息识别失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showInfo("本系统无法识别此二维码");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the scanned owner id and car id to authorize another user on that car, or prompts for
     * login when no token is stored.
     */
    private void authorizeOtherUser(String ownerId, String userCarId) {
        l request = q.a("http://app.carservice.example/appserver/user/maihong/cars?operate=addOtherUser", v.POST);
        request.c("ownerId", ownerId);
        request.c("userCarId", userCarId);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_CODE, request, callback, false, true);
        } else {
            // Nothing is sent here; after logging in, the user has to scan again, and onRestart
            // will have reloaded the token by then.
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Maps the authorization reply's status string to a message; the request code is checked so
     * that only REQUEST_CODE replies are handled.
     */
    private HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_CODE:
                    try {
                        ResultVo vo = gson.fromJson(result, ResultVo.class);
                        // "0" means authorization succeeded.
                        if ("0".equals(vo.getStatus())) {
                            ToastUtils.showInfo("授权成功");
                        } else if ("101".equals(vo.getStatus())) {
                            ToastUtils.showInfo(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else if ("600".equals(vo.getStatus())) {
                            ToastUtils.showInfo("已生成二维码");
                        } else if ("601".equals(vo.getStatus())) {
                            ToastUtils.showInfo("生成的二维码有误");
                        } else if ("602".equals(vo.getStatus())) {
                            ToastUtils.showInfo("生成二维码已达5次");
                        } else {
                            ToastUtils.showInfo("授权失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showError("服务器错误,授权失败,您可以把问题反馈给我们,以便我们对产品进行改进");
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
    protected void onRestart() {
        // Reloaded before super.onRestart so that an authorization made after returning from login
        // sends the new token.
        appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
        super.onRestart();
    }
}
