/*
 * Shows and edits the user's first car record and keeps it in sync with the server. onCreate reads
 * the saved token, the passed-in MyCarsVo and the type. With type "add" it posts the passed car
 * and reloads the list on success; with any other type it loads the list at once. All three HTTP
 * requests return through one shared callback, which switches on the request code; a load fills
 * the views from element 0 and sets deviceActivated. Each edit calls updateCar, which PUTs the
 * accumulated fields for element 0; edits come from a picker screen, the month dialog or the
 * mileage field losing focus. onRestart and onResume reload the list unless a picker has just
 * returned a value.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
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
import com.solritix.smartcar.mycar.DeviceActivationActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.dialog.YearMonthPickerDialog;
import com.solritix.smartcar.utils.datetime.DateFormatHelper;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CarFilesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes go to HttpManager and come back as requestCode in the callback. They are
     * a separate channel from the activity result codes 1 to 5, so ADD_CAR and UPDATE_CAR sharing
     * the values 2 and 3 with the plate and engine pickers does not clash.
     */
    private static final int LOAD_CARS = 0;
    private static final int ADD_CAR = 2;
    private static final int UPDATE_CAR = 3;
    /**
     * Activity request code for DeviceActivationActivity, matched in onActivityResult. The value 6
     * sits outside the picker codes 1 to 5 and the SelectCarActivity code 5.
     */
    private static final int REQUEST_ACTIVATE = 6;

    private ImageView rightButton, carLogo;
    private EditText mileageInput;
    private TextView roadTime, carType, madeYear, engineDisplacement, carName, city, plateNumber, engineNo, carriageNo;
    private SharedPreferences prefs;
    /**
     * Comes from the "classvo" intent extra in onCreate and is replaced whenever a LOAD_CARS
     * response parses. Every reader uses only element 0 of its data list.
     */
    private MyCarsVo myCars;
    /**
     * myCar holds the parsed ADD_CAR reply and result the parsed UPDATE_CAR reply. Each is read
     * only inside the callback that sets it.
     */
    private ResultVo myCar;
    private ResultVo result;
    private String token;
    /**
     * Reused by every addCar call. Each call overwrites the "carId" and "chepaino" keys, so no
     * earlier value survives.
     */
    private Map<String, String> carParams = new HashMap<String, String>();
    /**
     * Never cleared. A key put once is sent in every later PUT. A field that later becomes empty
     * is skipped by its isNotEmpty check, so its previous value stays in the map and is sent
     * again.
     */
    private Map<String, String> updateParams = new HashMap<String, String>();
    private String type; // 判断类型，show为显示，add为添加
    private TextView activateButton;
    /**
     * cityId is set only by a city picker result. Until then it is null and updateCar sends no
     * cityId.
     */
    private String mileage, roadTimeText, cityId;
    /**
     * When hasResult is true, the reload after a restart is skipped once. deviceActivated follows
     * the first car's hardware id and blocks a second activation.
     */
    private boolean hasResult = false, deviceActivated = false, reloadOnResume = false;

    /**
     * The only HTTP callback, shared by load, add and update. Status "0" means success and "101"
     * sends the user to login. Any other status only shows a toast, except in the add flow, where
     * it also leaves this screen.
     */
    private HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> responseObject) {
            // The response string is parsed by a new Gson instance into the value type that
            // matches the request code.
            String s = responseObject.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case LOAD_CARS:
                    try {
                        myCars = gson.fromJson(s, MyCarsVo.class);
                        if ("0".equals(myCars.getStatus())) {
                            // A null or empty list clears every field and resets the logo.
                            // deviceActivated and the activation button background keep their
                            // previous state. myCars still ends up non-null, so the activation
                            // click falls through to its size check and shows a toast.
                            if (myCars.getData() == null || myCars.getData().size() <= 0) {
                                ToastUtils.showLongToast("暂无车辆信息,请先添加车辆");
                                roadTime.setText("");
                                mileageInput.setText("");
                                carType.setText("");
                                madeYear.setText("");
                                engineDisplacement.setText("");
                                carName.setText("");
                                city.setText("");
                                plateNumber.setText("");
                                engineNo.setText("");
                                carriageNo.setText("");
                                carLogo.setImageResource(R.mipmap.icon_default);

                            } else {
                                // A non-empty hardware id on the first car counts as activated.
                                // The button turns gray, and onClick then refuses to open the
                                // activation screen.
                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getMhVehicleHwId())) {
                                    deviceActivated = true;
                                    activateButton.setBackgroundResource(R.drawable.btn_common_selector_gray);
                                } else {
                                    deviceActivated = false;
                                    activateButton.setBackgroundResource(R.drawable.btn_common_selector);
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getShanglushijian())) {
                                    // Keeps only the first seven characters, e.g. "2016-05-20"
                                    // becomes "2016-05". updateCar later removes the dashes and
                                    // sends "201605".
                                    roadTime.setText(myCars.getData().get(0).getShanglushijian().substring(0, 7));
                                }

                                // Fields with empty server values are left as they are rather than
                                // cleared. After switching cars, such a view can keep the previous
                                // car's text.
                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getJiashilicheng())) {
                                    mileageInput.setText(myCars.getData().get(0).getJiashilicheng());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getSerialName())) {
                                    carType.setText(myCars.getData().get(0).getSerialName());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getYearName())) {
                                    madeYear.setText(myCars.getData().get(0).getYearName());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getDisplacementName())) {
                                    engineDisplacement.setText(myCars.getData().get(0).getDisplacementName());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getCarName())) {
                                    carName.setText(myCars.getData().get(0).getCarName());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getCityName())) {
                                    // When the car has no city, the "city" string saved in the
                                    // Locations preferences is shown instead, or "" if none is
                                    // saved.
                                    city.setText(myCars.getData().get(0).getCityName());
                                } else {
                                    city.setText(prefs.getString("city", ""));
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getChepaiNo())) {
                                    plateNumber.setText(myCars.getData().get(0).getChepaiNo());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getFadongjiNo())) {
                                    engineNo.setText(myCars.getData().get(0).getFadongjiNo());
                                }

                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getChejiaNo())) {
                                    carriageNo.setText(myCars.getData().get(0).getChejiaNo());
                                }

                                // The default logo is set first. A car with no brand logo then
                                // never keeps the previous car's image, and the default also shows
                                // while the image loads.
                                carLogo.setImageResource(R.mipmap.icon_default);
                                if (StringUtils.isNotEmpty(myCars.getData().get(0).getBrandLogo())) {

                                    ImageLoadUtils.loadImageOrLocal(carLogo, myCars.getData().get(0).getBrandLogo());
                                }
                            }

                        } else if ("101".equals(myCars.getStatus())) {
                            // An expired session opens the login screen but does not finish this
                            // activity, so returning from login lands here again.
                            ToastUtils.showToastRes(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToastRes(R.string.net_work_failed);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("服务器错误,获取车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case ADD_CAR:
                    try {

                        // On success the list is reloaded, so the views show the server's record
                        // rather than the passed-in one. Statuses 300 to 308 and any unknown
                        // status return to ServiceHomeActivity and finish this screen; 101 opens
                        // login without finishing.
                        myCar = gson.fromJson(s, ResultVo.class);
                        if ("0".equals(myCar.getStatus())) {
                            ToastUtils.showToastRes(R.string.add_succeed);
                            loadCars();
                        } else if ("300".equals(myCar.getStatus())) {
                            ToastUtils.showToast("添加失败：最多只能添加5款车");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("301".equals(myCar.getStatus())) {
                            ToastUtils.showToast("添加失败：已添加该款车");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("302".equals(myCar.getStatus())) {

                            ToastUtils.showToast("添加失败：车型不存在");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("303".equals(myCar.getStatus())) {
                            ToastUtils.showToast("请先添加车型");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("304".equals(myCar.getStatus())) {
                            ToastUtils.showToast("没有该车或者已删除");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("305".equals(myCar.getStatus())) {
                            ToastUtils.showToast("接口返回状态错误");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("306".equals(myCar.getStatus())) {
                            ToastUtils.showToast("接口调用出错");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("307".equals(myCar.getStatus())) {
                            ToastUtils.showToast("车牌号在已存在");
                            navigateTo(ServiceHomeActivity.class);
                            finish();

                        } else if ("308".equals(myCar.getStatus())) {
                            ToastUtils.showToast("车牌号无效");
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        } else if ("101".equals(myCar.getStatus())) {
                            ToastUtils.showToastRes(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToastRes(R.string.net_work_failed);
                            navigateTo(ServiceHomeActivity.class);
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("服务器错误,添加车辆失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case UPDATE_CAR:
                    try {
                        // A successful update only shows a toast and does not reload. myCars
                        // therefore keeps the last loaded plate, which the plate check in
                        // updateCar compares against.
                        result = gson.fromJson(s, ResultVo.class);
                        if ("0".equals(result.getStatus())) {
                            ToastUtils.showToastRes(R.string.update_succeed);
                        } else if ("304".equals(result.getStatus())) {
                            ToastUtils.showToast("更新失败,没有该车或者已删除");
                        } else if ("305".equals(result.getStatus())) {
                            ToastUtils.showToast("更新失败,OBD接口返回状态错误");
                        } else if ("306".equals(result.getStatus())) {
                            ToastUtils.showToast("更新失败,OBD接口调用出错");
                        } else if ("307".equals(result.getStatus())) {
                            ToastUtils.showToast("更新失败,车牌号在OBD已存在");
                        } else if ("308".equals(result.getStatus())) {
                            ToastUtils.showToast("更新失败,车牌号无效");
                        } else if ("101".equals(result.getStatus())) {
                            ToastUtils.showToastRes(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("保存车辆信息失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("服务器错误,更新车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> responseObject) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_files);
        // The "Locations" preferences hold the token under "App-Token" and a fallback city under
        // "city". onRestart reads the token again.
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        token = prefs.getString("App-Token", "");
        myCars = (MyCarsVo) getIntent().getSerializableExtra("classvo");
        // type must be non-null. initViews and initTextViews call type.equals on it directly.
        type = getIntent().getStringExtra("type");
        initViews();

    }

    // 添加车操作
    private void addCar(String typeId, String carNo) {
        // Sends the given car id and plate under ADD_CAR. With an empty token nothing is sent; a
        // dialog is shown whose button opens the login screen.
        l request = q.a("https://api.example/appserver/user/cars", v.POST);
        carParams.put("carId", typeId);
        carParams.put("chepaino", carNo);
        request.a(carParams);
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            // loadCars and addCar pass true as the last flag, and updateCar passes false. The
            // other flag is false in all three calls.
            HttpManager.getInstance().request(this, ADD_CAR, request, callback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * The order matters: view fields are looked up before addCar or loadCars runs, because the
     * callback writes straight into them.
     */
    private void initViews() {
        showBackButton();
        setTitle(R.string.car_files);
        setClickListeners();
        initRightButton();
        initTextViews();
        initLogo();
        initMileageInput();
        // The "add" path needs myCars from the intent with at least one element. It adds that
        // element's carId and plate.
        if (type.equals("add")) {// 车辆信息添加
            addCar(myCars.getData().get(0).getCarId(), myCars.getData().get(0).getChepaiNo());
        } else {
            loadCars();
        }
    }

    /**
     * GETs the user's car list under LOAD_CARS. The callback fills the views from the first car.
     * Without a token only the login dialog appears.
     */
    private void loadCars() {
        l request = q.a("https://api.example/appserver/user/cars", v.GET);
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            HttpManager.getInstance().request(this, LOAD_CARS, request, callback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Rows that open picker screens, plus the back icon. The time-on-road, right-button and
     * activation listeners are set in their own init methods.
     */
    private void setClickListeners() {
        setViewClickListener(R.id.iv_back, this);
        setViewClickListener(R.id.tbr_carfile_city, this);
        setViewClickListener(R.id.tbr_carfile_plate_no, this);
        setViewClickListener(R.id.tbr_carfile_engine_no, this);
        setViewClickListener(R.id.tbr_carfile_carriage_no, this);
    }

    private void initRightButton() {
        rightButton = (ImageView) findViewById(R.id.iv_right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.icon_add);
        rightButton.setOnClickListener(this);
    }

    private void initTextViews() {
        carType = (TextView) findViewById(R.id.tv_car_file_type);
        madeYear = (TextView) findViewById(R.id.tv_car_file_made_year);
        engineDisplacement = (TextView) findViewById(R.id.tv_car_file_engine_displacement);
        carName = (TextView) findViewById(R.id.tv_car_file_carname);
        city = (TextView) findViewById(R.id.tv_carfile_city);
        plateNumber = (TextView) findViewById(R.id.tv_carfile_plate_number);
        engineNo = (TextView) findViewById(R.id.tv_carfile_engine_no);
        carriageNo = (TextView) findViewById(R.id.tv_carfile_carriage_no);
        roadTime = (TextView) findViewById(R.id.tv_time_on_road);
        roadTime.setOnClickListener(this);
        activateButton = (TextView) findViewById(R.id.tv_carfile_device_activation);

        // The activation button is visible only for the "show", "control" and "add" types. Its
        // click listener is attached in every case.
        if (type.equals("show") || "control".equals(type) || type.equals("add")) {
            activateButton.setVisibility(View.VISIBLE);
        } else {
            activateButton.setVisibility(View.GONE);
        }
        activateButton.setOnClickListener(this);
    }

    private void initLogo() {
        carLogo = (ImageView) findViewById(R.id.iv_car_file_logo);
    }

    private void initMileageInput() {
        mileageInput = (EditText) findViewById(R.id.edt_car_file_mileage);
        // TYPE_CLASS_PHONE brings up the phone-style keypad for entering mileage.
        mileageInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mileageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saving happens only when focus leaves a non-empty field. Clearing the mileage
                // never sends anything, and the last value stays in updateParams.
                if (!hasFocus && StringUtils.isNotEmpty(mileageInput.getText().toString().trim())) {
                    mileage = mileageInput.getText().toString().trim();
                    updateCar();
                }
            }
        });
    }

    private void updateCar() {
        // Always updates the first car in myCars. Without a loaded or passed-in car nothing is
        // sent.
        if (myCars == null || myCars.getData() == null || myCars.getData().size() <= 0) {
            ToastUtils.showToast("请先添加车辆");
            return;
        }
        // The PUT path ends with the first car's userCarId. Edits therefore always target that
        // car, whichever list the server holds.
        l request = q.a("https://api.example/appserver/user/cars/" + myCars.getData().get(0).getUserCarId(), v.PUT);
        roadTimeText = roadTime.getText().toString();
        // The shown month loses its dashes before sending, e.g. "2016-05" becomes "201605". An
        // empty text sends nothing and keeps any earlier value.
        roadTimeText = roadTimeText.replace("-", "");
        if (StringUtils.isNotEmpty(roadTimeText)) {
            updateParams.put("shanglushijian", roadTimeText);

        }

        mileage = mileageInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(mileage)) {
            updateParams.put("jiashilicheng", mileage);
        }

        if (StringUtils.isNotEmpty(cityId)) {
            updateParams.put("cityId", cityId);
        }

        // The plate comes from the view, which a plate picker result has already updated before
        // updateCar runs.
        String carNo = plateNumber.getText().toString().trim();
        // The plate is sent when it differs from the one in myCars, or once any plate has been
        // sent, so a change back to the loaded plate reaches the server too. myCars is refreshed
        // only by LOAD_CARS.
        if (StringUtils.isNotEmpty(carNo) && (!carNo.equals(myCars.getData().get(0).getChepaiNo())
                || updateParams.containsKey("chepaino"))) {
            updateParams.put("chepaino", carNo);
        }

        if (StringUtils.isNotEmpty(carriageNo.getText().toString().trim())) {
            updateParams.put("chejiaNo", carriageNo.getText().toString().trim());
        }

        if (StringUtils.isNotEmpty(engineNo.getText().toString().trim())) {
            updateParams.put("fadongjiNo", engineNo.getText().toString().trim());
        }


        // The whole accumulated map is sent each time, so one edit also resends every field sent
        // before.
        request.a(updateParams);
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            HttpManager.getInstance().request(this, UPDATE_CAR, request, callback, false, false);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on every click. Only the picker and car-selection branches fill
        // it; for the pickers its "title" tells the target screen which field it edits.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.tv_time_on_road:
                showDatePicker(CarFilesActivity.this, roadTime);
                break;
            case R.id.tbr_carfile_city: // 城市
                b.putString("title", "city");
                // Result codes 1 to 4 map to city, plate, engine and carriage. PlateNumberActivity
                // serves the last three and is told apart by the "title" value.
                navigateForResultWithBundleCode(SelectLocationActivity.class, b, 1);
                break;
            case R.id.tbr_carfile_plate_no: // 车牌号
                b.putString("title", "plate");
                navigateForResultWithBundleCode(PlateNumberActivity.class, b, 2);
                break;
            case R.id.tbr_carfile_engine_no: // 发动机号
                b.putString("title", "engine");
                navigateForResultWithBundleCode(PlateNumberActivity.class, b, 3);
                break;
            case R.id.tbr_carfile_carriage_no: // 车驾号
                b.putString("title", "carriage");
                navigateForResultWithBundleCode(PlateNumberActivity.class, b, 4);
                break;
            case R.id.tv_carfile_device_activation:
                // 设备激活；
                if (myCars == null) {
                    ToastUtils.showToast("请先添加车辆再进行激活");
                } else {
                    if (myCars.getData() != null && myCars.getData().size() > 0) {
                        // deviceActivated reflects the most recent load. If activation succeeded
                        // elsewhere, the button keeps working until the list is reloaded.
                        if (deviceActivated == false) {
                            navigateForResultCode(DeviceActivationActivity.class, REQUEST_ACTIVATE);
                        } else {
                            ToastUtils.showToast("当前车辆已经激活绑定智能硬件");
                        }
                    } else {
                        ToastUtils.showToast("请先添加车辆再进行激活");
                    }

                }
                break;
            case R.id.iv_back:
                // The back icon opens ServiceHomeActivity without finishing this activity.
                navigateTo(ServiceHomeActivity.class);
                break;
            case R.id.iv_right_button:
                // 车辆跳转
                b.putString("id", "carfile");
                // Opens car selection with id "carfile". A RESULT_OK with code 5 reloads the list
                // to show the chosen car.
                navigateForResultWithBundleCode(SelectCarActivity.class, b, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each picker branch writes the view before calling updateCar, because updateCar reads its
        // values back from the views. Setting hasResult keeps onResume from reloading and
        // overwriting the just-edited text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 城市
                    hasResult = true;
                    city.setText(data.getStringExtra("city"));
                    cityId = data.getStringExtra("cityid");
                    updateCar();
                    break;
                case 2: // 车牌号
                    hasResult = true;
                    plateNumber.setText(data.getStringExtra("id"));
                    updateCar();
                    break;
                case 3: // 发动机号
                    hasResult = true;
                    engineNo.setText(data.getStringExtra("id"));
                    updateCar();
                    break;
                case 4: // 车驾号
                    hasResult = true;
                    carriageNo.setText(data.getStringExtra("id"));
                    updateCar();
                    break;
                // Neither reload branch sets hasResult, so the onResume that follows the restart
                // calls loadCars too.
                case 5:
                    loadCars();
                    break;
                case REQUEST_ACTIVATE:
                    loadCars();
                    break;
                default:
                    // Any other code that returns RESULT_OK still sets hasResult, so the next
                    // resume does not reload.
                    hasResult = true;
                    break;
            }
        } else {
            // A cancelled or failed result clears hasResult, so onResume reloads the list.
            hasResult = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showDatePicker(Context context, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        // The tag holds the last Date picked here, so the dialog reopens on it. A load sets only
        // the text, never the tag, so until a pick the dialog starts on today.
        if (textView.getTag() != null && textView.getTag() instanceof Date) {
            calendar.setTime((Date) textView.getTag());
        }
        YearMonthPickerDialog datePickerDialog = new YearMonthPickerDialog(context,
               new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The chosen day is stored in the tag Date, but the text shows the month
                        // format, and that text is what updateCar sends.
                        calendar.set(year, month, dayOfMonth);
                        Date date = calendar.getTime();
                        textView.setText(DateFormatHelper.formatDate(date,DateFormatHelper.monthCompactFormat));
                        textView.setTag(date);

                        // Every accepted pick sends an update, even when the month has not
                        // changed.
                        updateCar();
                     }
                   }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        // A back key press opens ServiceHomeActivity and returns true, consuming the event, so the
        // default back handling never runs here. Other keys and the back key release go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            navigateTo(ServiceHomeActivity.class);
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    protected void onPause() {
        // Keeps the shown month text when the activity pauses. updateCar reads roadTimeText again
        // from the view before using it.
        if (StringUtils.isNotEmpty(roadTime.getText())) {
            roadTimeText = roadTime.getText().toString();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // The token is read again, so a login finished on another screen is used by the next
        // request.
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        token = prefs.getString("App-Token", "");
        // The reload waits for onResume, which runs after onActivityResult. When a picker screen
        // returned RESULT_OK, hasResult is true and the reload is skipped once.
        reloadOnResume = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            if (!hasResult) {
                loadCars();
            }
            // Cleared after each resumed restart, so a skip triggered by one picker result lasts
            // for one return only.
            hasResult = false;
        }
    }
}
