/*
 * Lists the camera devices saved for the signed-in user and opens them for viewing. onCreate reads
 * the App-Token and uid from the Locations preferences. requestUserInfo then fetches the user's
 * name, requestDeviceLogin exchanges it for a master UID and two verify codes, and only after that
 * succeeds does loadDevices fill the list from data.dat. Tapping a row starts MonitorActivity with
 * the device and master credentials, a swipe menu deletes through deleteDevice, and the add button
 * opens a popup leading to AddDeviceActivity or ConnectDeviceActivity; onRestart repeats the
 * requests when a token is present.
 */
package com.solritix.smartcar.smarthome;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.storage.FileStorage;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.device.DeviceDataVo;
import com.solritix.smartcar.vo.device.DeviceListVo;
import com.solritix.smartcar.vo.device.DeviceVo;
import com.solritix.smartcar.vo.service.mine.MyInfoVo;
import com.solritix.smartcar.vo.yoosee.InitLoginVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 智能家居首页
 */
public class SmartHomeActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 请求回馈码
     */
    private static final int REQUEST_USER_INFO = 0;
    /**
     * Both codes serve as the what value passed to HttpManager.request, and httpCallback.onSucceed
     * switches on it to tell the two responses apart.
     */
    private static final int REQUEST_INIT_LOGIN = 1;
    /**
     * 空白提示
     */
    private TextView emptyView;
    /**
     * 设备列表适配器
     */
    private BaseListAdapter<DeviceListVo> deviceAdapter;
    /**
     * 列表
     */
    private PullToRefreshSwipeMenuListView deviceListView;
    /**
     * 添加设备弹出框组件
     */
    private PopupWindow operationPopup = null;
    /**
     * APP Token
     */
    private String appToken;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户是否有设备列表标志
     */
    private boolean hasUser = false;
    /**
     * 主控端UID
     * 主控端verifyCode1
     * 主控端verifyCode2
     */
    private String masterUid;
    /**
     * All three values stay null until a successful init-login response sets them. onClick checks
     * them before opening the add or connect screen, and the row click forwards them to
     * MonitorActivity, which parses the codes as integers.
     */
    private String verifyCode1;
    private String verifyCode2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home);
        // A missing token or uid defaults to an empty string. An empty token makes the requests
        // show the login dialog instead, and an empty uid stops loadDevices from running.
        appToken = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
        userId = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("uid", "");
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        this.showBackButton();
        this.setTitle(R.string.smart_home);
        this.initRightButton();
        this.initEmptyView();
        this.initAdapter();
        this.initListView();
        // The popup is always built here because onClick shows and dismisses operationPopup
        // without a null check.
        this.initPopupMenu();
        // Starts the asynchronous chain: user info, then device login, then loadDevices in the
        // response handler.
        this.requestUserInfo();
    }

    /**
     * 初始化右边添加按钮
     */
    private void initRightButton() {
        ImageView edit = (ImageView) findViewById(R.id.iv_right_button);
        edit.setImageResource(R.mipmap.icon_add);
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(this);
    }

    /**
     * 初始化空白视图
     */
    private void initEmptyView() {
        this.emptyView = (TextView) findViewById(R.id.tv_smart_home_no_device);
    }

    /**
     * 初始化加载设备列表适配器
     */
    private void initAdapter() {
        // Each row binds only the device name. deleteDevice uses a row position as the index into
        // the stored device list too, so rows must keep the stored order.
        this.deviceAdapter = new BaseListAdapter<DeviceListVo>(this, R.layout.item_device) {
            @Override
            public void convert(int position, ViewHolder holder, DeviceListVo item) {
                holder.setText(R.id.tv_device_name, item.getDeviceName());
            }
        };
    }

    /**
     * 初始化加载设备列表
     */
    private void initListView() {
        this.deviceListView = (PullToRefreshSwipeMenuListView) this.findViewById(R.id.lv_device_list);
        // Pull-to-refresh is turned off; rows are filled only by loadDevices and removed only by
        // deleteDevice.
        this.deviceListView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.deviceListView.setAdapter(this.deviceAdapter);
        this.deviceListView.setOnItemClickListener(this.deviceItemClickListener);
        this.deviceListView.setMenuCreator(this.menuCreator);
        this.deviceListView.setOnMenuItemClickListener(this.menuItemClickListener);
    }

    private AdapterView.OnItemClickListener deviceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //直接跳转到监控页面
            Bundle bundle = new Bundle();
            // The extra keys match what MonitorActivity reads. myparent "play" tells it not to
            // save the device into data.dat again.
            bundle.putString("id", deviceAdapter.getItem(position).getDeviceId());
            bundle.putString("type", deviceAdapter.getItem(position).getDevicePwd());
            bundle.putString("title", deviceAdapter.getItem(position).getDeviceName());
            bundle.putString("myparent", "play");
            bundle.putString("muid", masterUid);
            bundle.putString("code1", verifyCode1);
            bundle.putString("code2", verifyCode2);
            navigateToWithBundle(MonitorActivity.class, bundle);
        }
    };

    /**
     * Passed to setMenuCreator in initListView. For each row it adds a single d configured with
     * R.color.red, an 80 dp value converted to pixels by DensityUtils.dp2px, the delete string,
     * the number 18 and white.
     */
    public c menuCreator = new c() {
        @Override
        public void a(a_2 menu, int position) {
            d openItem = new d(
                    getApplicationContext());
            openItem.f(R.color.red);
            openItem.g(DensityUtils.dp2px(getApplicationContext(), 80.0f));
            openItem.d(R.string.delete);
            openItem.b(18);
            openItem.c(Color.WHITE);
            menu.a(openItem);
        }
    };

    /**
     * Every swipe-menu click is treated as a delete whatever its index, and the row position is
     * handed to deleteDevice.
     */
    f.a_2 menuItemClickListener = new f.a_2() {
        @Override
        public boolean a(int position, a_2 menu, int index) {
            deleteDevice(position);
            return false;
        }
    };

    /**
     * 删除设备配置文件
     * @param position 所删除的设备的位置
     */
    private void deleteDevice(int position) {
        // Removes the entry at position from each stored user entry matching userId, removes the
        // same row from the adapter, and writes the file back. For example, with stored devices
        // [A, B, C] and position 1, B leaves both lists, giving [A, C]; a list emptied this way
        // shows the empty hint.
        DeviceVo deviceVoOut = (DeviceVo) FileStorage.getInstance().load(SmartHomeActivity.this, "data.dat");
        if (deviceVoOut != null && deviceVoOut.getData() != null && deviceVoOut.getData().size() > 0) {
            for (int i = 0; i < deviceVoOut.getData().size(); i++) {
                if (userId.equals(deviceVoOut.getData().get(i).getUserId())) {
                    hasUser = true;
                    if (deviceVoOut.getData().get(i).getDeviceList() != null && deviceVoOut.getData().get(i).getDeviceList().size() > 0) {
                        // remove(int) throws IndexOutOfBoundsException if position is beyond the
                        // stored list, so the file list and the adapter must hold the same rows.
                        deviceVoOut.getData().get(i).getDeviceList().remove(position);
                        deviceAdapter.remove(position);
                        if (deviceVoOut.getData().get(i).getDeviceList().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        //保存配置文件
        FileStorage.getInstance().save(SmartHomeActivity.this,
                "data.dat", deviceVoOut);
    }

    /**
     * 回馈HTTP请求
     */
    private HttpCallback<String> httpCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int what, o<String> response) {
            // Both responses are JSON carrying a status string. "0" means success, "101" is
            // handled as an expired login and sends the user to LoginActivity, and any other code
            // is shown in a toast.
            String result = response.f();
            Gson gson = new Gson();
            switch (what) {
                case REQUEST_USER_INFO:
                    try{
                        MyInfoVo myInfo = gson.fromJson(result, MyInfoVo.class);
                        if ("0".equals(myInfo.getStatus())) {
                            // Device login needs a non-empty user name; without one the chain
                            // stops here with no message.
                            if(myInfo.getData()!=null && StringUtils.isNotEmpty(myInfo.getData().getUserName())) {
                                requestDeviceLogin(myInfo.getData().getUserName());
                            }
                        } else if ("101".equals(myInfo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取用户信息失败," + myInfo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取用户信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_INIT_LOGIN:
                    try {
                        InitLoginVo initLogin = gson.fromJson(result, InitLoginVo.class);
                        if ("0".equals(initLogin.getStatus())) {
                            // These values are what onClick requires for the add and connect
                            // entries and what each row click forwards to MonitorActivity.
                            masterUid = initLogin.getData().getUserID();
                            verifyCode1 = initLogin.getData().getP2PVerifyCode1();
                            verifyCode2 = initLogin.getData().getP2PVerifyCode2();
                            // Devices in data.dat are filed by uid, so with no stored uid there is
                            // nothing to list.
                            if (StringUtils.isNotEmpty(userId)) {
                                loadDevices();
                            } else {
                                ToastUtils.showShort("获取用户信息失败,请返回上级页面后重试");
                            }
                        } else if ("101".equals(initLogin.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("初始化设备失败," + initLogin.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,初始化设备失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, o<String> response) {

        }
    };

    /**
     * 请求获取用户信息
     */
    private void requestUserInfo() {
        l httpRequest = q.a("https://app.server.example/appserver/user", v.GET);
        // Without a token no request is sent; a confirm dialog instead sends the user to
        // LoginActivity.
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_USER_INFO, httpRequest, httpCallback, false, false);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * 请求获取设备登录
     */
    private void requestDeviceLogin(String name) {
        l httpRequest = q.a("https://app.server.example/appserver/user/shipin/login", v.POST);
        // The user name from the user-info response is sent as PhoneNO, together with the fixed
        // AppOS value "3".
        httpRequest.c("PhoneNO", name);
        httpRequest.c("AppOS", "3");
        if (StringUtils.isNotEmpty(appToken)) {
            httpRequest.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_INIT_LOGIN, httpRequest, httpCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }


    /**
     * 从配置文件中加载添加的设备
     */
    private void loadDevices() {
        // Each entry matching userId decides the view. An entry with devices hands its list to the
        // adapter and hides the hint, while an empty one shows the hint; when several entries
        // match, the last one fixes the hint. With no file, no data or no match, only the hint is
        // shown and the adapter's rows are left as they were.
        DeviceVo deviceVo = (DeviceVo) FileStorage.getInstance().load(SmartHomeActivity.this, "data.dat");
        if (deviceVo != null) {
            if (deviceVo.getData() != null && deviceVo.getData().size() > 0) {
                for (DeviceDataVo deviceData : deviceVo.getData()) {
                    if (userId.equals(deviceData.getUserId())) {
                        hasUser = true;
                        if (deviceData.getDeviceList() != null && deviceData.getDeviceList().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            deviceAdapter.setData(deviceData.getDeviceList());
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (!hasUser) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            // 添加设备
            case R.id.tbr_add_device:
                // Add and connect both require all three master values, and the popup is dismissed
                // whether or not navigation happens.
                if(StringUtils.isNotEmpty(masterUid) && StringUtils.isNotEmpty(verifyCode1) && StringUtils.isNotEmpty(verifyCode2)){
                    bundle = new Bundle();
                    bundle.putString("muid", masterUid);
                    bundle.putString("code1", verifyCode1);
                    bundle.putString("code2", verifyCode2);
                    navigateToWithBundle(AddDeviceActivity.class, bundle);
                }else{
                    ToastUtils.showShort("设备初始化失败,请返回上级页面再重试");
                }
                operationPopup.dismiss();
                break;
            case R.id.tbr_connect_device:
                if(StringUtils.isNotEmpty(masterUid) && StringUtils.isNotEmpty(verifyCode1) && StringUtils.isNotEmpty(verifyCode2)){
                    bundle = new Bundle();
                    bundle.putString("muid", masterUid);
                    bundle.putString("code1", verifyCode1);
                    bundle.putString("code2", verifyCode2);
                    navigateToWithBundle(ConnectDeviceActivity.class, bundle);
                }else{
                    ToastUtils.showShort("设备初始化失败,请返回上级页面再重试");
                }
                operationPopup.dismiss();
                break;
            case R.id.iv_right_button:
                // The popup opens only after init-login has set masterUid; before that the button
                // does nothing.
                if(StringUtils.isNotEmpty(masterUid)){
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Sets the activity window alpha to 0.4 while the popup shows; the dismiss
                    // listener in initPopupMenu restores it to 1.0.
                    params.alpha = 0.4f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(params);
                    operationPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * 初始化设备编辑菜单
     */
    private void initPopupMenu() {
        View view = View.inflate(SmartHomeActivity.this,
                R.layout.dialog_select_operation, null);
        operationPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        operationPopup.setTouchable(true);
        operationPopup.setFocusable(true);
        operationPopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, which then runs the listener that restores the window alpha.
        operationPopup.setBackgroundDrawable(new BitmapDrawable());
        operationPopup.update();
        operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        if(view != null) {
            TableRow manul = (TableRow) view.findViewById(R.id.tbr_add_device);
            TableRow code = (TableRow) view.findViewById(R.id.tbr_connect_device);
            manul.setOnClickListener(this);
            code.setOnClickListener(this);
        }
    }

    @Override
    protected void onRestart() {
        // The token is reread from preferences, so one saved while this activity was stopped is
        // used; the chain then reruns and ends in loadDevices, which refreshes the list.
        appToken = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
        if(StringUtils.isNotEmpty(appToken)){
            requestUserInfo();
        }
        super.onRestart();
    }
}
