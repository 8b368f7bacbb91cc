/*
 * Shows the signed-in user's cars and lets them pick one, delete one from a swipe menu, ask for a
 * sharing QR code, or scan another owner's QR code to gain access to that car. Each network action
 * first reads appToken; when it is empty it shows a login dialog and sends nothing, otherwise it
 * hands the request to HttpManager tagged with one of the REQUEST_ constants. All replies come
 * back to the single responseCallback, which branches on that tag. Positions and selected-car
 * fields are stored before a request and read back in the callback, and a successful unbind chains
 * straight into a delete of the same row.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.b.a.a_2;
import com.b.a.c;
import com.b.a.d;
import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.qrcode.GenerateQRCodeActivity;
import com.solritix.smartcar.qrcode.ScanQRCodeActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.maihong.MHResultVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 个人车辆资料
 */
public class SelectCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags passed to HttpManager and received again as requestType in onSucceed, where the
     * switch picks the parsing branch; each value must stay distinct or two replies would share
     * one branch.
     */
    private static final int REQUEST_LIST = 0x00;
    private static final int REQUEST_SELECT = 0x01;
    private static final int REQUEST_DELETE = 0x02;
    private static final int REQUEST_UNBIND = 0x03;
    private static final int REQUEST_AUTHORIZE = 0x04;
    private static final int REQUEST_QRCODE = 0X05;

    /**
     * Backs the car list; a list load replaces its whole data set and a delete removes one row,
     * and every position from item clicks or the swipe menu indexes into it.
     */
    private BaseListAdapter<MyCarsDataVo> carAdapter;

    /**
     * Row handed from the swipe menu to the reply handlers: the unbind reply reads it to delete
     * the same car, and the delete reply reads it to remove that row from the adapter.
     */
    private int deletePosition;
    /**
     * Kept because the select reply only reports a status, so the car id returned to the caller is
     * read from this row afterwards.
     */
    private int clickedPosition;
    /**
     * Sent with the select request; it is only ever given the key "method", so repeated selections
     * overwrite the same entry.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Empty means not logged in; every request method then shows the login dialog instead of
     * sending. Refreshed in onRestart.
     */
    private String appToken;
    /**
     * Needed only when opening the QR display screen; an empty value blocks that step with a
     * toast.
     */
    private String uid;
    /**
     * Only "carfile" and "maintenance" lead anywhere after a successful select: the first opens
     * the service home page, the second returns a result to the caller.
     */
    private String source;      // 界面Intent传递过来的区分入口的参数，用来判断选中车辆以后的跳转
    /**
     * This and the next two fields are captured when the authorize item is tapped and passed on to
     * the QR display screen once the QR request succeeds.
     */
    private String selectedUserCarId;
    private String selectedPlateNo;
    private String selectedBrandLogo;
    /**
     * Returned unchanged under "type" in the maintenance result.
     */
    private String extraType;   // 剩下的一些保养需要的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        // Both values come from the "Locations" preferences with an empty-string default, which
        // the request methods read as logged out.
        appToken = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
        uid = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("uid", "");
        extraType = getIntent().getStringExtra("type");
        // The "id" extra carries the entry point, not a car id.
        source = getIntent().getStringExtra("id");
        // initViews ends by calling loadCars, so the list request is sent as soon as the screen is
        // created.
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        showBackButton();
        setTitle(R.string.select_car);
        // The shared header's right image becomes the scan button; its click is handled in onClick
        // and opens the scanner for a result.
        ImageView rightImageView = (ImageView) findViewById(R.id.iv_right_button);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.mipmap.icon_scan);
        rightImageView.setOnClickListener(this);
        // 初始化添加车辆按钮
        initAddButton();
        // 初始化车辆适配器
        initCarAdapter();
        // 初始化车辆列表
        initListView();
        // 车辆资料加载
        loadCars();
    }

    /**
     * 初始化添加车辆按钮
     */
    private void initAddButton() {
        setViewClickListener(R.id.tv_select_car_add, this);
    }

    private void initCarAdapter() {
        // Each row first gets the default icon, then asks for the brand logo keyed by car id; the
        // name line joins company and serial, and the second line joins displacement and year,
        // with no separator between them.
        carAdapter = new BaseListAdapter<MyCarsDataVo>(this, R.layout.item_cars_list) {
            @Override
            public void convert(int position, ViewHolder holder, MyCarsDataVo myCarsDataVo) {
                holder.setImageResource(R.id.iv_car_img, R.mipmap.icon_default);
                holder.loadImage(R.id.iv_car_img, myCarsDataVo.getBrandLogo(), myCarsDataVo.getCarId());
                holder.setText(R.id.tv_car_name, myCarsDataVo.getCompanyName() + myCarsDataVo.getSerialName());
                holder.setText(R.id.tv_car_type, myCarsDataVo.getDisplacementName() + myCarsDataVo.getYearName());
            }
        };

    }

    private void initListView() {
        PullToRefreshSwipeMenuListView dataListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_select_car_list);
        // Pull-to-refresh is off, so the list reloads only through loadCars: on creation, on
        // restart with a token, and after a successful authorization.
        dataListView.setMode(PullToRefreshBase.Mode.DISABLED);
        dataListView.setAdapter(carAdapter);
        // 车辆列表的点击Item事件
        dataListView.setOnItemClickListener(itemClickListener);
        // 侧滑菜单按钮的创建
        dataListView.setMenuCreator(menuCreator);
        dataListView.setOnMenuItemClickListener(menuItemClickListener);
    }

    /**
     * 选中车辆
     *
     * @param userCarId 车辆资料ID
     */
    private void selectCar(String userCarId) {
        // Posts method=select to this car's address; the reply is handled under REQUEST_SELECT,
        // which decides where to go next from source.
        l httpRequest = q.a("https://server.example/appserver/user/cars/" + userCarId, v.POST);
        params.put("method", "select");
        httpRequest.a(params);
        // Same check as in every request method: the request is built first, but with no token the
        // method shows the login dialog and returns, so nothing is sent and no reply arrives.
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_SELECT, httpRequest, responseCallback, false, false);
    }

    /**
     * 请求副车主授权二维码
     *
     * @param userCarId 车辆资料的唯一ID
     */
    private void requestQrCode(String userCarId) {
        // Sends the car's userCarId as a field; the reply under REQUEST_QRCODE opens the QR
        // display screen using the selected* fields stored by the swipe menu.
        l httpRequest = q.a("https://server.example/appserver/user/maihong/QRcode", v.POST);
        httpRequest.c("userCarId", userCarId);
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_QRCODE, httpRequest, responseCallback, false, true);
    }

    /**
     * 删除车辆资料
     *
     * @param carId 车辆资料ID
     */
    private void deleteCar(String carId) {
        // Sends an HTTP DELETE for the car; on status "0" the reply handler removes the row at
        // deletePosition, so that field must already point at this car.
        l httpRequest = q.a("https://server.example/appserver/user/cars/" + carId, v.DELETE);
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_DELETE, httpRequest, responseCallback, false, true);
    }

    /**
     * 加载车辆列表,需要token
     */
    private void loadCars() {
        // Fetches the whole car list; the REQUEST_LIST branch replaces the adapter data and
        // updates the stored "mhhwid" preference.
        l httpRequest = q.a("https://server.example/appserver/user/cars", v.GET);
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_LIST, httpRequest, responseCallback, false, true);
    }

    /**
     * 解除脉宏的绑定
     *
     * @param mhVehicleId 车辆在脉宏返回的vehicleId
     */
    private void unbindVehicle(String mhVehicleId) {
        // The vehicle id goes in the query string of a GET; on errno "0" the reply handler goes on
        // to delete the same car, so one swipe can send two requests in turn.
        l httpRequest = q.a("https://server.example/appserver/user/maihong/api/thVehicle/delete?vehicleId=" + mhVehicleId, v.GET);
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_UNBIND, httpRequest, responseCallback, false, true);
    }


    @Override
    public void onClick(View v) {
        // Handles the add-car text and the scan button; only the scan button waits for a result,
        // which arrives in onActivityResult.
        switch (v.getId()) {
            case R.id.tv_select_car_add:
                navigateTo(AddCarActivity.class);
                break;
            case R.id.iv_right_button:
                navigateForResult(ScanQRCodeActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner is the only screen this class opens for a result, so requestCode is not
        // checked. The scanned text is read from the "title" extra and must be a JSON object
        // carrying non-empty "ownerId" and "userCarId".
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("title");
            try {
                JSONObject object = new JSONObject(result);
                try {
                    // A missing key makes getString throw, which the inner catch reports as a
                    // failed reading; the outer catch is reached only when the text is not JSON at
                    // all.
                    String ownerId = object.getString("ownerId");
                    String userCarId = object.getString("userCarId");
                    if (StringUtils.isNotEmpty(ownerId) && StringUtils.isNotEmpty(userCarId)) {
                        // 开始进行共享授权操作
                        authorizeOtherUser(ownerId, userCarId);
                    } else {
                        ToastUtils.showShort("二维码信息识别失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("二维码信息识别失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShort("本系统无法识别此二维码");
            }
        }
        // Called on every path, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拿到扫描的用户ID及车辆ID以后调用授权
     *
     * @param ownerId  车的拥有者的Id
     * @param userCarId 车的资料ID
     */
    private void authorizeOtherUser(String ownerId, String userCarId) {
        // Posts the scanned owner id and car id; on status "0" the reply handler reloads the list
        // so the shared car shows up.
        l httpRequest = q.a("https://server.example/appserver/user/maihong/cars?operate=addOtherUser", v.POST);
        httpRequest.c("ownerId", ownerId);
        httpRequest.c("userCarId", userCarId);
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    navigateTo(LoginActivity.class);
                }
            });
            return;
        }
        HttpManager.getInstance().request(this, REQUEST_AUTHORIZE, httpRequest, responseCallback, false, true);
    }

    /**
     * 车辆列表的点击Item事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored so the select reply can read the car id of this same row.
            clickedPosition = position;
            selectCar(carAdapter.getItem(position).getUserCarId());
        }
    };

    /**
     * 侧滑菜单：删除按钮及副车主授权按钮
     */
    public c menuCreator = new c() {
        @Override
        public void a(a_2 menu, int position) {
            // 删除按钮
            d deleteButton = new d(getApplicationContext());
            deleteButton.f(R.color.red);
            deleteButton.g(DensityUtils.dp2px(getApplicationContext(), 80));
            deleteButton.d(R.string.delete);
            deleteButton.b(18);
            deleteButton.c(Color.WHITE);
            menu.a(deleteButton);
            // 授权及二维码按钮 当mhVehicleId不为空的时候才出现
            if (StringUtils.isNotEmpty(carAdapter.getItem(position).getMhVehicleId())) {
                d qrSwipeItem = new d(getApplicationContext());
                qrSwipeItem.f(R.color.buy_now_color);
                qrSwipeItem.g(DensityUtils.dp2px(getApplicationContext(), 120));
                qrSwipeItem.d(R.string.deputy_owner_authorized);
                qrSwipeItem.b(18);
                qrSwipeItem.c(Color.WHITE);
                menu.a(qrSwipeItem);
            }
        }
    };

    /**
     * 侧滑菜单的回调接口
     */
    f.a_2 menuItemClickListener = new f.a_2() {
        @Override
        public boolean a(int position, a_2 menu, int index) {
            // Index 0 is always delete. Example: a car with an mhVehicleId is unbound first, a car
            // with only an mhVehicleHwId gets the no-permission toast, and a car with neither is
            // deleted at once. deletePosition is set in both request branches.
            if (index == 0) {
                // 有mhVehicleId时先解绑再删除；只有mhVehicleHwId时无权删除；否则直接删除
                if (StringUtils.isNotEmpty(carAdapter.getItem(position).getMhVehicleId())) {
                    deletePosition = position;
                    unbindVehicle(carAdapter.getItem(position).getMhVehicleId());
                } else if (StringUtils.isNotEmpty(carAdapter.getItem(position).getMhVehicleHwId())) {
                    ToastUtils.showShort("权限不足,请联系车主解除授权");
                } else {
                    deletePosition = position;
                    deleteCar(carAdapter.getItem(position).getUserCarId());
                }
            } else if (index == 1) {
                // 副车主授权，记录选中车辆的信息
                selectedUserCarId = carAdapter.getItem(position).getUserCarId();
                selectedBrandLogo = carAdapter.getItem(position).getBrandLogo();
                selectedPlateNo = carAdapter.getItem(position).getChepaiNo();
                // 获取二维码
                requestQrCode(carAdapter.getItem(position).getUserCarId());
            }
            return false;
        }
    };

    /**
     * One callback serves every request, with requestType choosing the branch. Most branches parse
     * with Gson and treat status "0" as success and "101" as an expired login, which sends the
     * user to LoginActivity. A JsonSyntaxException shows a long toast asking the user to report
     * the server error.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestType, o<String> response) {
            String httpResponse = response.f();
            Gson gson = new Gson();
            switch (requestType) {
                case REQUEST_LIST:
                    try {
                        MyCarsVo myCarsVo = gson.fromJson(httpResponse, MyCarsVo.class);
                        if ("0".equals(myCarsVo.getStatus())) {
                            if (myCarsVo.getData() != null && myCarsVo.getData().size() > 0) {
                                // Stores the first car's mhVehicleHwId as "mhhwid"; for example,
                                // with cars A and B only A's value is kept. An empty list stores
                                // an empty string, so the preference always follows the latest
                                // load. commit writes it synchronously.
                                getSharedPreferences("Locations", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("mhhwid", myCarsVo.getData().get(0).getMhVehicleHwId())
                                        .commit();
                                carAdapter.setData(myCarsVo.getData());
                            } else {
                                getSharedPreferences("Locations", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString("mhhwid", "")
                                        .commit();
                                // An empty list is set so rows from an earlier load do not stay on
                                // screen.
                                carAdapter.setData(new ArrayList<MyCarsDataVo>());
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else if ("101".equals(myCarsVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取用户车辆失败," + myCarsVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取用户车辆失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_SELECT:
                    try {
                        ResultVo resultVo = gson.fromJson(httpResponse, ResultVo.class);
                        if ("0".equals(resultVo.getStatus())) {
                            // Success handling depends on the entry point: "carfile" opens the
                            // service home page and closes this one; "maintenance" returns a
                            // result and closes.
                            if (source.equals("carfile")) {
                                // 跳转到服务页
                                navigateTo(ServiceHomeActivity.class);
                                finish();
                            } else if (source.equals("maintenance")) {
                                // 返回保养页，回传类型和CarId
                                Intent intent = new Intent();
                                intent.putExtra("type", extraType);
                                // Returns the row's carId, not its userCarId, under "id", read
                                // from the row stored in clickedPosition.
                                intent.putExtra("id", carAdapter.getItem(clickedPosition).getCarId());
                                SelectCarActivity.this.setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else if ("101".equals(resultVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("选择车辆失败," + resultVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,选择车辆失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_DELETE:
                    try {
                        ResultVo resultVo = gson.fromJson(httpResponse, ResultVo.class);
                        if ("0".equals(resultVo.getStatus())) {
                            ToastUtils.showShort(R.string.delete_succeed);
                            // Removes the row saved when the swipe delete was tapped; a status of
                            // "304" means the server has no such car or it was already deleted.
                            carAdapter.remove(deletePosition);
                        } else if ("304".equals(resultVo.getStatus())) {
                            ToastUtils.showShort("删除失败：没有该车或者已删除");
                        } else if ("101".equals(resultVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("删除车辆失败," + resultVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,删除车辆失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_UNBIND:
                    try {
                        MHResultVo resultVo = gson.fromJson(httpResponse, MHResultVo.class);
                        // This reply type reports its outcome in errno rather than status; success
                        // sends a delete request for the same car, whose own reply then removes
                        // the row.
                        if ("0".equals(resultVo.getErrno())) {
                            ToastUtils.showShort("解绑成功!");
                            deleteCar(carAdapter.getItem(deletePosition).getUserCarId());
                        } else if ("101".equals(resultVo.getErrno())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("解绑失败,未知错误");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,解绑失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_AUTHORIZE:
                    try {
                        ResultVo resultVo = gson.fromJson(httpResponse, ResultVo.class);
                        // Besides "0" and "101", statuses "600", "601" and "602" each show their
                        // own QR-code message (already generated, generated code is wrong,
                        // generated 5 times); any other status shows a generic failure.
                        if ("0".equals(resultVo.getStatus())) {
                            ToastUtils.showShort("授权成功");
                            // 重新加载车辆列表，获取新授权的车辆
                            loadCars();
                        } else if ("101".equals(resultVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else if ("600".equals(resultVo.getStatus())) {
                            ToastUtils.showShort("已生成二维码");
                        } else if ("601".equals(resultVo.getStatus())) {
                            ToastUtils.showShort("生成的二维码有误");
                        } else if ("602".equals(resultVo.getStatus())) {
                            ToastUtils.showShort("生成二维码已达5次");
                        } else {
                            ToastUtils.showShort("授权失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,授权失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_QRCODE:
                    try {
                        // Parsed with org.json rather than Gson, reading only "status"; a reply
                        // without that key throws JSONException and shows the server-error toast.
                        JSONObject jsonObject = new JSONObject(httpResponse);
                        String mStatus = jsonObject.getString("status");
                        // Both "0" and "600" count as success, so a code that was already
                        // generated still opens the display screen.
                        if ("0".equals(mStatus) || "600".equals(mStatus)) {
                            if (StringUtils.isNotEmpty(uid)) {
                                // 成功获取二维码能就直接跳转到显示二维码的界面
                                Bundle bundle = new Bundle();
                                // The display screen receives the car id as "id", the user id as
                                // "uid", the brand logo as "url" and the plate number as "title".
                                bundle.putString("id", selectedUserCarId);
                                bundle.putString("uid", uid);
                                bundle.putString("url", selectedBrandLogo);
                                bundle.putString("title", selectedPlateNo);
                                navigateToWithBundle(GenerateQRCodeActivity.class, bundle);
                            } else {
                                ToastUtils.showShort("获取用户信息失败,请重新登录后重试");
                            }
                        } else {
                            ToastUtils.showShort("生成二维码出错,请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,生成二维码出错,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }

            }

        }

        @Override
        public void onFailed(int requestType, o<String> response) {

        }
    };

    @Override
    protected void onRestart() {
        // 回到本界面时要重新读取AppToken
        this.appToken = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
        this.uid = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("uid", "");
        if (StringUtils.isNotEmpty(appToken)) {
            loadCars();
        }
        super.onRestart();
    }
}
