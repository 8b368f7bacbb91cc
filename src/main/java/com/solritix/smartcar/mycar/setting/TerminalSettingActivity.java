/*
 * Shows and changes the terminal settings of one vehicle: a GPS flag, a four-level vibration
 * sensitivity, five switches addressed by index in a dialSwitch list, and a tyre switch kept only
 * in local preferences. On creation it reads the token and vehicle id, fetches the current
 * settings and draws them into the views; each tap on a setting view sends one setting, and a
 * single shared callback handles both kinds of reply by request id. settingKey, settingValue and
 * switchIndex carry the setting in flight from onClick through sendSetting to that callback. The
 * callback uses them to highlight the chosen sensitivity on success, or to turn a toggle back when
 * the server refuses it, the reply cannot be parsed or the request fails. Every request needs a
 * non-empty App-Token; without one a dialog leads to LoginActivity, and an errno of 101 shows a
 * toast and opens LoginActivity.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.maihong.MHResultVo;
import com.solritix.smartcar.vo.maihong.config.ReqConfigVo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name 终端设置
 */
public class TerminalSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request ids passed to HttpManager and read back in responseCallback to tell a setting change
     * (0) from the settings fetch (1).
     */
    private static final int REQUEST_SETTING = 0, REQUEST_CONFIG = 1;
    /**
     * Seven switches; all but tyreToggle send their state to the server, while tyreToggle only
     * writes a local preference.
     */
    private ToggleButton gpsToggle, unlockToggle, lockToggle, autoWaveToggle, autoLockToggle, misfireLockToggle, tyreToggle;
    /**
     * Four mutually exclusive sensitivity choices that send the values 0 to 3 in this order; the
     * selected one is shown with white text and a filled background.
     */
    private TextView vibrateHighView, vibrateMiddleView, vibrateLowView, vibrateWeekView;
    /**
     * The setting most recently sent: written by onClick, written again by the per-request wrapper
     * in sendSetting, and read by responseCallback; switchIndex only matters when settingKey is
     * dialSwitch.
     */
    private String settingKey, settingValue, switchIndex;
    /**
     * groupId keeps its empty initial value throughout this class, so the settings URL carries an
     * empty group_id.
     */
    private String appToken, vehicleId, groupId = "";
    /**
     * Parsed copy of the notifParam preference; only its "tyre" entry is read or written here, and
     * it stays null when the stored text is absent or not valid JSON, until the tyre switch is
     * tapped.
     */
    private JSONObject notifParams;
    /**
     * The "Locations" preference file, which holds both the token and notifParam.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_setting);

        prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
        // An empty-string default lets the later StringUtils.isNotEmpty checks treat a missing
        // token the same as an empty one.
        appToken = prefs.getString("App-Token", "");
        //接收上个页面传过来的车的id
        vehicleId = getIntent().getStringExtra("id");
        // Must be parsed before initViews, because bindToggleViews sets the tyre switch from
        // notifParams; a JSONException leaves notifParams null and the switch in its layout
        // default.
        String notifParam = prefs.getString("notifParam", "");
        if (StringUtils.isNotEmpty(notifParam)) {
            try {
                notifParams = new JSONObject(notifParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViews();
    }

    /**
     * The views are bound before requestSettings so that the response handler, which writes to
     * them, finds the fields set.
     */
    private void initViews() {
        showBackButton();
        setTitle(R.string.terminal_setting);
        bindVibrateViews();
        bindToggleViews();
        requestSettings();
    }

    /**
     * @name 绑定震动按钮
     */
    private void bindVibrateViews() {
        // All four sensitivity views share this activity's onClick, which tells them apart by view
        // id.
        vibrateHighView = (TextView) findViewById(R.id.tv_terminal_set_vibrate_high);
        vibrateHighView.setOnClickListener(this);
        vibrateMiddleView = (TextView) findViewById(R.id.tv_terminal_set_vibrate_middle);
        vibrateMiddleView.setOnClickListener(this);
        vibrateLowView = (TextView) findViewById(R.id.tv_terminal_set_vibrate_low);
        vibrateLowView.setOnClickListener(this);
        vibrateWeekView = (TextView) findViewById(R.id.tv_terminal_set_vibrate_week);
        vibrateWeekView.setOnClickListener(this);
    }

    /**
     * @name 绑定按钮
     */
    private void bindToggleViews() {
        // Each toggle shares onClick; a ToggleButton flips its checked state before its click
        // listener runs, so onClick reads the new state.
        gpsToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_gps);
        gpsToggle.setOnClickListener(this);//GPS定位
        unlockToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_unlock);
        unlockToggle.setOnClickListener(this);//远程解锁
        lockToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_lock);
        lockToggle.setOnClickListener(this);
        autoWaveToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_auto_wave);
        autoWaveToggle.setOnClickListener(this);//启动举高
        autoLockToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_auto_lock);
        autoLockToggle.setOnClickListener(this);//下车落锁
        misfireLockToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_misfire_lock);
        misfireLockToggle.setOnClickListener(this);//熄火落锁
        // The tyre switch is set only from the locally stored notifParams and never from the
        // server reply.
        tyreToggle = (ToggleButton) findViewById(R.id.tb_terminal_set_tyre);//胎压
        //调整轮胎检测的开关
        if (notifParams != null)
            try {
                // "1" checks the switch and "0" unchecks it; any other value keeps the layout
                // default, and a missing "tyre" entry throws a JSONException that is only printed.
                if ("1".equals(notifParams.getString("tyre")))
                    tyreToggle.setChecked(true);
                else if ("0".equals(notifParams.getString("tyre")))
                    tyreToggle.setChecked(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        tyreToggle.setOnClickListener(this);
    }

    /**
     * @return void
     * @name 获取配置信息
     */
    private void requestSettings() {
        // Fetches the whole setting set for vehicleId under id REQUEST_CONFIG; the reply is drawn
        // by the REQUEST_CONFIG branch of responseCallback.
        l request = q.a("https://app.example/appserver/user/maihong/api/vehicle/searchSetting", v.GET);
        request.c("vehicle_id", vehicleId);
        request.c("params", "");

        // Without a token no request is made, and the dialog's button opens LoginActivity;
        // onRestart calls this method again once a token is present.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_CONFIG, request, responseCallback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }
    }

    /**
     * @param sKey, sValue, sIndex
     * @name 开关
     */
    private void sendSetting(String sKey, String sValue, String sIndex) {
        // Builds a settings URL whose jsonStr query value is percent-encoded JSON: %7B and %7D are
        // braces, %22 is a double quote, and %5B and %5D are square brackets.
        l request;
        // dialSwitch carries an index,value pair in brackets as a quoted string; for example, sKey
        // dialSwitch, sIndex 21 and sValue 0 give jsonStr={"dialSwitch":"[21,0]"}.
        if ("dialSwitch".equals(sKey)) {
            String url = "https://app.example/appserver/user/maihong/api/vehicles/settings?type=1&vehicle_id=" + vehicleId + "&group_id=" + groupId + "&jsonStr=%7B%22" + sKey + "%22:%22%5B" + sIndex + "," + sValue + "%5D%22%7D";
            request = q.a(url, v.GET);
        } else {
            // Other keys send the value unquoted; sensitivity with sValue 2 gives
            // jsonStr={"sensitivity":2}, and gpsFlag with 1 gives {"gpsFlag":1}.
            String url = "https://app.example/appserver/user/maihong/api/vehicles/settings?type=1&vehicle_id=" + vehicleId + "&group_id=" + groupId + "&jsonStr=%7B%22" + sKey + "%22:" + sValue + "%7D";
            request = q.a(url, v.GET);
        }

        // Same token check as requestSettings; the wrapper callback below is only created when a
        // request is actually sent.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            // Copies of this request's setting, captured by the wrapper so that each reply knows
            // which setting it answers.
            final String key = sKey, value = sValue, index = sIndex;
            HttpManager.getInstance().request(this, REQUEST_SETTING, request, new HttpCallback<String>() {
                @Override
                public void onSucceed(int requestId, o<String> response) {
                    // Another tap can overwrite the shared fields before this reply arrives, so
                    // they are set back to this request's values before responseCallback reads
                    // them; otherwise a highlight or rollback could land on the wrong view.
                    settingKey = key;
                    settingValue = value;
                    switchIndex = index;
                    responseCallback.onSucceed(requestId, response);
                }

                @Override
                public void onFailed(int requestId, o<String> response) {
                    // Same restoration on failure, so that onFailed turns back the toggle
                    // belonging to this request.
                    settingKey = key;
                    settingValue = value;
                    switchIndex = index;
                    responseCallback.onFailed(requestId, response);
                }
            }, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch sets settingKey and settingValue, plus switchIndex for dialSwitch, before
        // calling sendSetting; only the tyre branch sends no request.
        int id = view.getId();
        switch (id) {
            // Sensitivity views are restyled only after the server accepts the value, in
            // responseCallback, not here.
            case R.id.tv_terminal_set_vibrate_high://震动灵敏度：高
                settingKey = "sensitivity";
                settingValue = "0";
                sendSetting(settingKey, settingValue, "");
                break;
            case R.id.tv_terminal_set_vibrate_middle://震动灵敏度：中
                settingKey = "sensitivity";
                settingValue = "1";
                sendSetting(settingKey, settingValue, "");
                break;
            case R.id.tv_terminal_set_vibrate_low://震动灵敏度：低
                settingKey = "sensitivity";
                settingValue = "2";
                sendSetting(settingKey, settingValue, "");
                break;
            case R.id.tv_terminal_set_vibrate_week://震动灵敏度：已关闭
                settingKey = "sensitivity";
                settingValue = "3";
                sendSetting(settingKey, settingValue, "");
                break;
            case R.id.tb_terminal_set_gps://GPS定位
                // gpsFlag follows the toggle directly: checked sends 1 and unchecked sends 0.
                if (gpsToggle.isChecked()) {
                    settingKey = "gpsFlag";
                    settingValue = "1";
                    sendSetting(settingKey, settingValue, "");
                } else {
                    settingKey = "gpsFlag";
                    settingValue = "0";
                    sendSetting(settingKey, settingValue, "");
                }
                break;
            case R.id.tb_terminal_set_unlock://远程解锁
                // Index 21 is inverted: a checked switch sends 0 and an unchecked one sends 1,
                // matching the fetch branch, where "0" shows as checked.
                if (unlockToggle.isChecked()) {
                    settingKey = "dialSwitch";
                    settingValue = "0";
                    switchIndex = "21";
                    sendSetting(settingKey, settingValue, switchIndex);
                } else {
                    settingKey = "dialSwitch";
                    settingValue = "1";
                    switchIndex = "21";
                    sendSetting(settingKey, settingValue, switchIndex);
                }
                break;
            case R.id.tb_terminal_set_lock:
                // Index 29 is inverted in the same way as index 21.
                if (lockToggle.isChecked()) {
                    settingKey = "dialSwitch";
                    settingValue = "0";
                    switchIndex = "29";
                    sendSetting(settingKey, settingValue, switchIndex);
                } else {
                    settingKey = "dialSwitch";
                    settingValue = "1";
                    switchIndex = "29";
                    sendSetting(settingKey, settingValue, switchIndex);
                }
                break;
            case R.id.tb_terminal_set_auto_wave://启动举高
                // Index 9 is not inverted; besides sending the value, the toggle's text colour and
                // padding change at once to match its new state, and the failure paths restore
                // them together with the check.
                if (autoWaveToggle.isChecked()) {
                    settingKey = "dialSwitch";
                    settingValue = "1";
                    switchIndex = "9";
                    sendSetting(settingKey, settingValue, switchIndex);
                    //把开关放在左面
                    autoWaveToggle.setTextColor(getResources().getColor(R.color.white));
                    // Checked gives white text and a right padding of DensityUtils.dp2px(this,
                    // 24.0F); the unchecked branch below gives black text and uses the same amount
                    // as left padding.
                    autoWaveToggle.setPadding(0, 0, DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0);
                } else {
                    settingKey = "dialSwitch";
                    settingValue = "0";
                    switchIndex = "9";
                    sendSetting(settingKey, settingValue, switchIndex);
                    autoWaveToggle.setTextColor(getResources().getColor(R.color.black));
                    autoWaveToggle.setPadding(DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0, 0, 0);
                }
                break;
            case R.id.tb_terminal_set_auto_lock://下车落锁
                // Indexes 16 and 17 follow the toggle directly: checked sends 1 and unchecked
                // sends 0.
                if (autoLockToggle.isChecked()) {
                    settingKey = "dialSwitch";
                    settingValue = "1";
                    switchIndex = "16";
                    sendSetting(settingKey, settingValue, switchIndex);
                } else {
                    settingKey = "dialSwitch";
                    settingValue = "0";
                    switchIndex = "16";
                    sendSetting(settingKey, settingValue, switchIndex);
                }
                break;
            case R.id.tb_terminal_set_misfire_lock:
                if (misfireLockToggle.isChecked()) {
                    settingKey = "dialSwitch";
                    settingValue = "1";
                    switchIndex = "17";
                    sendSetting(settingKey, settingValue, switchIndex);
                } else {
                    settingKey = "dialSwitch";
                    settingValue = "0";
                    switchIndex = "17";
                    sendSetting(settingKey, settingValue, switchIndex);
                }
                break;
            case R.id.tb_terminal_set_tyre://胎压检测
                try {
                    // Creates the object on first use, so that a missing or unparsable stored
                    // value does not stop the switch from being saved.
                    if (notifParams == null)
                        notifParams = new JSONObject();
                    if (tyreToggle.isChecked())
                        //开启轮胎检测，并且把数值改为1
                        notifParams.put("tyre", "1");
                    else notifParams.put("tyre", "0");
                    // commit writes synchronously, so the next onCreate reads the new value back
                    // into the tyre switch.
                    prefs.edit().putString("notifParam", notifParams.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This one callback serves both requests and is routed by requestId. For REQUEST_SETTING it
     * reads settingKey, settingValue and switchIndex, which sendSetting sets back to the values of
     * that request before each response is handled.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestId, o<String> response) {
            // Removes every "\" and \"" sequence before parsing; for example, the body
            // "\"{"errno":"0"}\"" becomes {"errno":"0"}.
            String r = response.f().replace("\"\\\"", "").replace("\\\"\"", "");
            Gson gson = new Gson();
            switch (requestId) {
                case REQUEST_SETTING:
                    try {
                        MHResultVo bean = gson.fromJson(r, MHResultVo.class);
                        // errno "0" is success and "101" sends the user to login; any other errno
                        // counts as a refused setting.
                        if ("0".equals(bean.getErrno())) {
                            // Only a sensitivity change needs styling on success, because the
                            // toggles already show the state the user chose.
                            if ("sensitivity".equals(settingKey)) {
                                //高震动灵敏按钮颜色改变
                                if ("0".equals(settingValue)) {
                                    resetVibrateColors();
                                    vibrateHighView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateHighView.setBackgroundResource(R.drawable.edit_left_radio_on);
                                    //中震动灵敏按钮颜色改变
                                } else if ("1".equals(settingValue)) {
                                    resetVibrateColors();
                                    vibrateMiddleView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateMiddleView.setBackgroundResource(R.color.main_color);
                                    //低震动灵敏按钮颜色改变
                                } else if ("2".equals(settingValue)) {
                                    resetVibrateColors();
                                    vibrateLowView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateLowView.setBackgroundResource(R.color.main_color);
                                    //已关闭震动灵敏按钮颜色改变
                                } else if ("3".equals(settingValue)) {
                                    resetVibrateColors();
                                    vibrateWeekView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateWeekView.setBackgroundResource(R.drawable.edit_right_radio_on);
                                }
                            }
                            // This success toast is shown for every accepted setting, toggles
                            // included.
                            ToastUtils.showShort("设置成功");
                        } else if ("101".equals(bean.getErrno())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            // A refused sensitivity value needs no undo, since its views were
                            // never restyled.
                            ToastUtils.showShort("设置失败");
                            // On failure each toggle is set back from the value that was sent: a
                            // sent "0" leaves it checked and a sent "1" leaves it unchecked, the
                            // other way round for the inverted 21 and 29.
                            // switchIndex picks the toggle and is only consulted when the key is
                            // dialSwitch.
                            if ("gpsFlag".equals(settingKey)) {
                                if ("0".equals(settingValue)) {
                                    gpsToggle.setChecked(true);
                                } else if ("1".equals(settingValue)) {
                                    gpsToggle.setChecked(false);
                                }
                            } else if ("dialSwitch".equals(settingKey)) {
                                if ("16".equals(switchIndex)) {
                                    if ("0".equals(settingValue))
                                        autoLockToggle.setChecked(true);
                                    else if ("1".equals(settingValue))
                                        autoLockToggle.setChecked(false);
                                } else if ("9".equals(switchIndex)) {
                                    // Besides the check, the autoWave rollback restores the text
                                    // colour and padding that match the restored state.
                                    if ("0".equals(settingValue)) {
                                        autoWaveToggle.setChecked(true);
                                        autoWaveToggle.setTextColor(getResources().getColor(R.color.white));
                                        autoWaveToggle.setPadding(0, 0, DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0);
                                    } else if ("1".equals(settingValue)) {
                                        autoWaveToggle.setChecked(false);
                                        autoWaveToggle.setTextColor(getResources().getColor(R.color.black));
                                        autoWaveToggle.setPadding(DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0, 0, 0);
                                    }
                                } else if ("17".equals(switchIndex)) {
                                    if ("0".equals(settingValue))
                                        misfireLockToggle.setChecked(true);
                                    else if ("1".equals(settingValue))
                                        misfireLockToggle.setChecked(false);
                                } else if ("21".equals(switchIndex)) {
                                    if ("0".equals(settingValue))
                                        unlockToggle.setChecked(false);
                                    else if ("1".equals(settingValue))
                                        unlockToggle.setChecked(true);
                                } else if ("29".equals(switchIndex)) {
                                    if ("0".equals(settingValue))
                                        lockToggle.setChecked(false);
                                    else if ("1".equals(settingValue))
                                        lockToggle.setChecked(true);
                                }
                            }
                        }
                    } catch (JsonSyntaxException ex) {
                        // A reply that Gson cannot parse is treated like a refusal: a long toast,
                        // then the same rollback as in the refused branch above.
                        ex.printStackTrace();
                        ToastUtils.showLong("服务器错误,设置失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                        if ("gpsFlag".equals(settingKey)) {
                            if ("0".equals(settingValue)) {
                                gpsToggle.setChecked(true);
                            } else if ("1".equals(settingValue)) {
                                gpsToggle.setChecked(false);
                            }
                        } else if ("dialSwitch".equals(settingKey)) {
                            if ("16".equals(switchIndex)) {
                                if ("0".equals(settingValue))
                                    autoLockToggle.setChecked(true);
                                else if ("1".equals(settingValue))
                                    autoLockToggle.setChecked(false);
                            } else if ("9".equals(switchIndex)) {
                                if ("0".equals(settingValue)) {
                                    autoWaveToggle.setChecked(true);
                                    autoWaveToggle.setTextColor(getResources().getColor(R.color.white));
                                    autoWaveToggle.setPadding(0, 0, DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0);
                                } else if ("1".equals(settingValue)) {
                                    autoWaveToggle.setChecked(false);
                                    autoWaveToggle.setTextColor(getResources().getColor(R.color.black));
                                    autoWaveToggle.setPadding(DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0, 0, 0);
                                }
                            } else if ("17".equals(switchIndex)) {
                                if ("0".equals(settingValue))
                                    misfireLockToggle.setChecked(true);
                                else if ("1".equals(settingValue))
                                    misfireLockToggle.setChecked(false);
                            } else if ("21".equals(switchIndex)) {
                                if ("0".equals(settingValue))
                                    unlockToggle.setChecked(false);
                                else if ("1".equals(settingValue))
                                    unlockToggle.setChecked(true);
                            } else if ("29".equals(switchIndex)) {
                                if ("0".equals(settingValue))
                                    lockToggle.setChecked(false);
                                else if ("1".equals(settingValue))
                                    lockToggle.setChecked(true);
                            }
                        }
                    }
                    break;
                case REQUEST_CONFIG:
                    try {
                        // Only the first element of data is read; a null or empty list leaves
                        // every view as it is.
                        ReqConfigVo bean = gson.fromJson(r, ReqConfigVo.class);
                        if ("0".equals(bean.getErrno())) {
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                //GPS定位开关
                                if ("0".equals(bean.getData().get(0).getGpsFlag())) {
                                    gpsToggle.setChecked(false);
                                } else if ("1".equals(bean.getData().get(0).getGpsFlag())) {
                                    gpsToggle.setChecked(true);
                                }

                                //高震动灵敏按钮颜色改变
                                if ("0".equals(bean.getData().get(0).getSensitivity())) {
                                    resetVibrateColors();
                                    vibrateHighView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateHighView.setBackgroundResource(R.drawable.edit_left_radio_on);
                                    //中震动灵敏按钮颜色改变
                                } else if ("1".equals(bean.getData().get(0).getSensitivity())) {
                                    resetVibrateColors();
                                    vibrateMiddleView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateMiddleView.setBackgroundResource(R.color.main_color);
                                    //低震动灵敏按钮颜色改变
                                } else if ("2".equals(bean.getData().get(0).getSensitivity())) {
                                    resetVibrateColors();
                                    vibrateLowView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateLowView.setBackgroundResource(R.color.main_color);
                                    //已关闭震动灵敏按钮颜色改变
                                } else if ("3".equals(bean.getData().get(0).getSensitivity())) {
                                    resetVibrateColors();
                                    vibrateWeekView.setTextColor(getResources().getColor(R.color.white));
                                    vibrateWeekView.setBackgroundResource(R.drawable.edit_right_radio_on);
                                }

                                // The list is addressed by the same indexes that sendSetting sends
                                // with dialSwitch: 9, 16, 17, 21 and 29.
                                List<String> dialSwitch = bean.getData().get(0).getDialSwitch();
                                //远程解锁开关
                                if ("1".equals(dialSwitch.get(21))) {
                                    unlockToggle.setChecked(false);
                                } else if ("0".equals(dialSwitch.get(21))) {
                                    unlockToggle.setChecked(true);
                                }

                                if ("1".equals(dialSwitch.get(29))) {
                                    lockToggle.setChecked(false);
                                } else if ("0".equals(dialSwitch.get(29))) {
                                    lockToggle.setChecked(true);
                                }

                                //启动举高开关
                                if ("0".equals(dialSwitch.get(9))) {
                                    autoWaveToggle.setChecked(false);
                                    //把开关放在右面
                                    autoWaveToggle.setTextColor(getResources().getColor(R.color.black));
                                    autoWaveToggle.setPadding(DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0, 0, 0);
                                } else if ("1".equals(dialSwitch.get(9))) {
                                    autoWaveToggle.setChecked(true);
                                    //把开关放在左面
                                    autoWaveToggle.setTextColor(getResources().getColor(R.color.white));
                                    autoWaveToggle.setPadding(0, 0, DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0);
                                }

                                //下车落锁开关
                                if ("0".equals(dialSwitch.get(16))) {
                                    autoLockToggle.setChecked(false);
                                } else if ("1".equals(dialSwitch.get(16))) {
                                    autoLockToggle.setChecked(true);
                                }

                                //熄火落锁开关
                                if ("0".equals(dialSwitch.get(17))) {
                                    misfireLockToggle.setChecked(false);
                                } else if ("1".equals(dialSwitch.get(17))) {
                                    misfireLockToggle.setChecked(true);
                                }
                            }
                        } else if ("101".equals(bean.getErrno())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showLong("获取配置信息失败");
                        }
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取配置信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestId, o<String> response) {
            // Only a setting change is rolled back; a failed fetch (REQUEST_CONFIG) shows nothing
            // and keeps the current view state.
            if (requestId == REQUEST_SETTING) {
                ToastUtils.showShort("设置失败");
                // settingToggle returns null for sensitivity or an unknown index, and in that case
                // nothing is turned back.
                ToggleButton toggle = settingToggle(settingKey, switchIndex);
                if (toggle != null && ("0".equals(settingValue) || "1".equals(settingValue))) {
                    // Worked example of the formula below: unchecking gps sends "0", so the test
                    // is true, inverted is false, the result is true and the switch is checked
                    // again; checking unlock sends "0", inverted is true, true != true is false,
                    // and it is unchecked again.
                    boolean inverted = "21".equals(switchIndex) || "29".equals(switchIndex);
                    toggle.setChecked("0".equals(settingValue) != inverted);
                    // The autoWave switch also gets the colour and padding that match its restored
                    // state.
                    if (toggle == autoWaveToggle) {
                        if (toggle.isChecked()) {
                            autoWaveToggle.setTextColor(getResources().getColor(R.color.white));
                            autoWaveToggle.setPadding(0, 0, DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0);
                        } else {
                            autoWaveToggle.setTextColor(getResources().getColor(R.color.black));
                            autoWaveToggle.setPadding(DensityUtils.dp2px(TerminalSettingActivity.this, 24.0F), 0, 0, 0);
                        }
                    }
                }
            }
        }
    };

    /**
     * @name 切换其他已选中状态的tab事件
     */
    private void resetVibrateColors() {
        // Sets the text of all four views to main_color and removes their backgrounds; callers
        // then style a single view as selected.
        vibrateHighView.setTextColor(getResources().getColor(R.color.main_color));
        vibrateHighView.setBackground(null);
        vibrateMiddleView.setTextColor(getResources().getColor(R.color.main_color));
        vibrateMiddleView.setBackground(null);
        vibrateLowView.setTextColor(getResources().getColor(R.color.main_color));
        vibrateLowView.setBackground(null);
        vibrateWeekView.setTextColor(getResources().getColor(R.color.main_color));
        vibrateWeekView.setBackground(null);
    }

    /**
     * Maps a sent setting back to its switch: gpsFlag to gpsToggle and dialSwitch indexes 9, 16,
     * 17, 21 and 29 to their toggles; sensitivity and any other key or index give null.
     */
    private ToggleButton settingToggle(String key, String index) {
        if ("gpsFlag".equals(key)) return gpsToggle;
        if (!"dialSwitch".equals(key)) return null;
        if ("9".equals(index)) return autoWaveToggle;
        if ("16".equals(index)) return autoLockToggle;
        if ("17".equals(index)) return misfireLockToggle;
        if ("21".equals(index)) return unlockToggle;
        if ("29".equals(index)) return lockToggle;
        return null;
    }

    @Override
    protected void onRestart() {
        // Reads the token again when the activity returns from being stopped, and refreshes the
        // settings only when a token is present, so no login dialog is raised from here; this
        // local prefs shadows the field.
        SharedPreferences prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");
        if (StringUtils.isNotEmpty(appToken)) {
            requestSettings();
        }
        super.onRestart();
    }
}
