/*
 * Binds an activation device to the user's car. On creation it loads the user's cars and keeps the
 * first car's id, plate, VIN and engine number, and the activate button posts these with the typed
 * activation code to the add-vehicle endpoint. Every request goes through HttpManager with the
 * shared responseCallback, which switches on the request code to parse the reply and either fill
 * fields or show a message. A successful add sets RESULT_OK and finishes. The App-Token from the
 * "Locations" preferences gates each request; without it a dialog leads to LoginActivity, and
 * onRestart rereads the token so the car can be loaded after logging in.
 */
package com.solritix.smartcar.mycar;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.datetime.DateFormatHelper;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.http.client.JsonRequest;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.maihong.MHResultVo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DeviceActivationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes passed to HttpManager and matched in responseCallback.onSucceed; the rebind
	 * request uses the literal 1, which is why case 1 there handles rebind replies.
	 */
	private static final int REQUEST_SEND_COMMAND = 0;
	private static final int REQUEST_ADD_VEHICLE = 2;
	private static final int REQUEST_GET_CARS = 3;

	private TextView activateButton;
	private EditText activationCodeInput;
	private SharedPreferences prefs;
	private String appToken;
	private String registrationId;
	/**
	 * These car fields are filled only by the REQUEST_GET_CARS reply, from the first car in the
	 * list; they stay null until it arrives, so a click before then fails the checks in onClick.
	 */
	private String userCarId;
	private String plateNumber;
	private String vin;
	private String engineNumber;
	private MHResultVo addCarResult;

	/**
	 * Kept as fields and refilled on each call; put replaces the earlier values under the same
	 * keys.
	 */
	private Map<String, String> commandParams = new HashMap<String, String>();
	private Map<String, String> rebindParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_activation);
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		// Registration id sent with the command and rebind requests; when it is empty those
		// requests are replaced by a toast.
		registrationId = JPushInterface.getRegistrationID(getApplicationContext());
		initViews();
	}

	private void initViews() {
		showBackButton();
		setTitle(R.string.device_activation);
		initActivateButton();
		initCodeInput();
		queryCars();
	}

	private void initActivateButton() {
		activateButton = (TextView) findViewById(R.id.tv_go_activation);
		activateButton.setOnClickListener(this);
	}

	private void initCodeInput() {
		activationCodeInput = (EditText) findViewById(R.id.edt_equipment_activation_code);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_activation:

			// All three checks run so every missing item gets its own toast; for example an empty
			// code and a missing VIN show two toasts and no request is made.
			boolean sumbitCan = true;
			String code = activationCodeInput.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				ToastUtils.showShort("请填写设备激活码");
				sumbitCan = false;
			}
			if (StringUtils.isEmpty(vin)) {
				ToastUtils.showShort("请返回上级页面先添加车架号");
				sumbitCan = false;
			}
			if (StringUtils.isEmpty(engineNumber)) {
				ToastUtils.showShort("请返回上级页面先添加发动机号");
				sumbitCan = false;
			}

			if (sumbitCan) {
				addVehicle();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询自己的车辆信息
	 */
	private void queryCars() {
		l queryCarsRequest = q.a("https://app.example/appserver/user/cars", v.GET);
		// Without a token no request is sent and the confirm dialog offers the login screen
		// instead.
		if (StringUtils.isNotEmpty(appToken)) {
			queryCarsRequest.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_GET_CARS, queryCarsRequest, responseCallback, false, true);
		} else {
			DialogUtils.showConfirmDialog(DeviceActivationActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	private void addVehicle() {

		JsonRequest addRequest = new JsonRequest("https://app.example/appserver/user/partner/api/thVehicle/add?source=20m16d09s07", v.POST);
		Map<String, String> params = new HashMap<String, String>();
		params.put("plateNumber", plateNumber);
		params.put("vin", vin);
		params.put("engineNumber", engineNumber);
		params.put("equipmentCode", activationCodeInput.getText().toString().trim());
		// purchaseDate is the current device time in DateFormatHelper.secondFormat.
		params.put("purchaseDate", DateFormatHelper.formatDate(new Date(), DateFormatHelper.secondFormat));
		params.put("userCarId", userCarId);
		// The params map becomes the JSON body; the reply arrives as REQUEST_ADD_VEHICLE.
		if (StringUtils.isNotEmpty(appToken)) {
			addRequest.a("App-Token", appToken);
			JSONObject paramJSON = new JSONObject(params);
			addRequest.a(paramJSON);
			HttpManager.getInstance().request(DeviceActivationActivity.this, REQUEST_ADD_VEHICLE, addRequest, responseCallback, false, true);
		} else {
			DialogUtils.showConfirmDialog(DeviceActivationActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * 发送设备激活协议
	 */
	private void sendActivationCommand() {

		l sendCommandRequest = q.a("https://app.example/appserver/obd", v.GET);
		if (StringUtils.isNotEmpty(registrationId)) {
			// Fixed values for the activation command; only the registration id and Qicheid, the
			// userCarId from the car query, vary.
			commandParams.put("Registrationid", registrationId);
			commandParams.put("method", "Sendcommand");
			commandParams.put("Commandtype", "101");
			commandParams.put("Subtype", "0");
			commandParams.put("Parmvalue", "");
			commandParams.put("Userid", "");
			commandParams.put("Groupid", "0");
			commandParams.put("Tboxid", "0");
			commandParams.put("Qicheid", userCarId);
			sendCommandRequest.a(commandParams);
			if (StringUtils.isNotEmpty(appToken)) {
				sendCommandRequest.a("App-Token", appToken);
				HttpManager.getInstance().request(this, REQUEST_SEND_COMMAND, sendCommandRequest, responseCallback, false, true);
			} else {
				DialogUtils.showConfirmDialog(DeviceActivationActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}

		} else {
			ToastUtils.showShort(R.string.jpush_id_failed);
		}

	}

	/**
	 * 设备重新绑定接口
	 */
	private void rebindDevice() {
		l rebindRequest = q.a("https://app.example/appserver/obd", v.GET);
		if (StringUtils.isNotEmpty(registrationId)) {
			rebindParams.put("Registrationid", registrationId);
			rebindParams.put("method", "rebind");
			rebindParams.put("Userid", "");
			// The activation code typed by the user is sent as IMEI.
			rebindParams.put("IMEI", activationCodeInput.getText().toString().trim());
			rebindParams.put("Qicheid", userCarId);
			rebindRequest.a(rebindParams);
			if (StringUtils.isNotEmpty(appToken)) {
				rebindRequest.a("App-Token", appToken);
				HttpManager.getInstance().request(this, 1, rebindRequest, responseCallback, false, true);
			} else {
				DialogUtils.showConfirmDialog(DeviceActivationActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
		} else {
			ToastUtils.showShort(R.string.jpush_id_failed);
		}
	}

	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onFailed(int requestCode, o<String> response) {
		}

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();

			switch (requestCode) {
			case REQUEST_GET_CARS:
				try {
					// Only the first car in the data list is used; a status of "0" with an empty
					// list leaves the fields null and shows a toast.
					MyCarsVo vo = gson.fromJson(result, MyCarsVo.class);
					if ("0".equals(vo.getStatus())) {
						if (vo.getData() != null && vo.getData().size() > 0) {
							userCarId = vo.getData().get(0).getUserCarId();
							plateNumber = vo.getData().get(0).getChepaiNo();
							vin = vo.getData().get(0).getChejiaNo();
							engineNumber = vo.getData().get(0).getFadongjiNo();

						} else {
							ToastUtils.showShort("暂无车辆信息");
						}
					} else if ("101".equals(vo.getStatus())) {
						// Status "101" shows the relogin message and opens LoginActivity; any
						// other status shows a failure toast.
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取车辆信息失败");
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// Unparseable JSON from the server is caught here so the screen stays open
					// with an error toast.
					ToastUtils.showLong("服务器错误,获取车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_ADD_VEHICLE:
				try {
					addCarResult = gson.fromJson(result, MHResultVo.class);

					if ("0".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("绑定成功");
						// RESULT_OK lets the starting activity know the binding succeeded before
						// this screen closes; every other errno keeps the screen open with a
						// message.
						setResult(RESULT_OK);
						finish();
					} else if ("1".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("车辆信息出错");

					} else if ("2".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("参数错误");

					} else if ("3".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("设备号错误");

					} else if ("4".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("数据源错误");

					} else if ("9998".equals(addCarResult.getErrno())) {
						ToastUtils.showShort("绑定失败,请检查相关信息后重试");

					} else {
						ToastUtils.showShort("绑定失败");
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,绑定失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_SEND_COMMAND:

				// The command reply is a bare number: "0" and "-1" map to messages, any positive
				// value counts as success and clears the code input, and other negatives show
				// nothing.
				if ("0".equals(result)) {
					ToastUtils.showShort("终端不在线");

				} else if ("-1".equals(result)) {
					ToastUtils.showShort("网络异常");

				} else if (Integer.parseInt(result) > 0) {
					ToastUtils.showLong("激活成功");
					activationCodeInput.setText("");
				}

				break;
			case 1:
				// Rebind replies: "1" chains into sendActivationCommand, so the activation command
				// follows a successful rebind; "0", "-1" and "-2" show messages.
				if ("0".equals(result)) {
					ToastUtils.showShort("无效用户");
				} else if ("-1".equals(result)) {
					ToastUtils.showShort("参数类型或者网络异常");
				} else if ("-2".equals(result)) {
					ToastUtils.showShort("请求失败");
				} else if ("1".equals(result)) {
					sendActivationCommand();
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onRestart() {
		// Read the token again so a login done in LoginActivity applies when the user returns
		// here, and load the car again if its details are still missing.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		super.onRestart();
		// Reloads only when logged in and the car details are still incomplete, for example after
		// an earlier visit without a token left vin null.
		if (StringUtils.isNotEmpty(appToken) && (StringUtils.isEmpty(vin) || StringUtils.isEmpty(engineNumber))) {
			queryCars();
		}
	}
}
