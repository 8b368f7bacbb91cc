/*
 * Plays a live P2P camera stream for one device. onCreate reads the device and master-side
 * credentials from Intent extras, then initViews registers a broadcast receiver, initialises and
 * connects the P2PHandler, and places a call when both a device id and a password are present. The
 * receiver handles the P2P_ACCEPT, P2P_READY and P2P_REJECT broadcasts: it starts audio playback,
 * starts the P2PView, closes the loading dialog, and on ready stores the device in data.dat when
 * the caller was the add or connect page. An OrientationEventListener forces portrait or landscape
 * from the sensor angle, and onConfigurationChanged then resizes the video area to match.
 */
package com.solritix.smartcar.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.LoadingDialog;
import com.solritix.smartcar.utils.p2p.P2PBroadcastAdapter;
import com.solritix.smartcar.utils.p2p.SettingCallbackAdapter;
import com.solritix.smartcar.utils.storage.FileStorage;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.device.DeviceDataVo;
import com.solritix.smartcar.vo.device.DeviceListVo;
import com.solritix.smartcar.vo.device.DeviceVo;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MonitorActivity extends BaseMonitorActivity implements
        View.OnClickListener {
    /**
     * 定位屏幕尺寸长宽
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * UID、密码、设备名
     */
    private String userId;
    /**
     * Read from the "id" extra; it is also passed as the myId argument of the call in initViews.
     */
    private String deviceId;
    /**
     * Read from the "type" extra. It is passed through P2PHandler.EntryPassword before the call,
     * and saveDevice stores it unchanged in data.dat.
     */
    private String devicePwd;
    private String deviceTitle;
    /**
     * 父页面类型
     */
    private String parentPage;
    /**
     * 主控端UID等信息
     */
    private String masterUid;
    /**
     * Both codes come from Intent extras as strings and are parsed with Integer.parseInt in
     * initP2P, so a null or non-numeric extra throws NumberFormatException before any call is
     * placed.
     */
    private String verifyCode1;
    private String verifyCode2;
    /**
     * 用户是否有设备列表标志
     */
    private boolean userMatched = false;
    /**
     * 监控加载进度条
     */
    private LoadingDialog loadingDialog;
    /**
     * 标题栏
     */
    private RelativeLayout titleLayout;
    /**
     * 视频窗口
     */
    private RelativeLayout videoLayout;
    /**
     * 横屏监听
     */
    OrientationEventListener orientationListener;
    /**
     * Holds the orientation the sensor listener last forced, so setRequestedOrientation runs once
     * each time the angle enters a zone rather than on every sensor event.
     */
    private boolean landscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        // A missing uid defaults to an empty string, so saveDevice then files the device under the
        // "" user entry.
        userId = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("uid", "");
        // The extra keys must match those the caller puts in its Bundle; SmartHomeActivity sends
        // myparent "play", which keeps P2P_READY from saving the device again.
        deviceId = getIntent().getStringExtra("id");
        devicePwd = getIntent().getStringExtra("type");
        deviceTitle = getIntent().getStringExtra("title");
        parentPage = getIntent().getStringExtra("myparent");
        masterUid = getIntent().getStringExtra("muid");
        verifyCode1 = getIntent().getStringExtra("code1");
        verifyCode2 = getIntent().getStringExtra("code2");
        // Must run after the extras are read, because initP2P and the call use masterUid, the
        // verify codes, deviceId and devicePwd.
        initViews();
    }

    private void initViews() {
        initTitleBar();
        readScreenSize();
        videoLayout = (RelativeLayout) findViewById(R.id.rl_p2pview);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        // The receiver is registered before initP2P and the call, so it is already listening when
        // the P2P accept, ready and reject broadcasts are sent.
        registerP2PReceiver();
        initP2P();
        startOrientationListener();
        // Without both an id and a password no call is made and loadingDialog stays null, which is
        // why onDestroy checks it before dismissing.
        if (StringUtils.isNotEmpty(devicePwd) && StringUtils.isNotEmpty(deviceId)) {
            loadingDialog = LoadingDialog.show(MonitorActivity.this, "正在努力加载...", true, null);
            String pwd = P2PHandler.getInstance().EntryPassword(devicePwd);
            String myId = deviceId;
            P2PHandler.getInstance().call(masterUid, pwd, true, 1, deviceId, "", "", 2, myId);
        }
    }

    public BroadcastReceiver p2pReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter built in registerP2PReceiver admits only these three actions, and each
            // branch reports its state with a short toast.
            if (intent.getAction().equals("P2P_ACCEPT")) {
                ToastUtils.showShort("监控数据接收");
                P2PHandler.getInstance().openAudioAndStartPlaying(1);
            } else if (intent.getAction().equals("P2P_READY")) {
                ToastUtils.showShort("监控准备,开始监控");
                // Only the add and connect flows persist the device; opening a device from the
                // list leaves data.dat untouched.
                if ("add".equals(parentPage) || "connect".equals(parentPage)) {
                    saveDevice();
                }
                pView.sendStartBrod();
                setMute(true);
                loadingDialog.dismiss();
            } else if (intent.getAction().equals("P2P_REJECT")) {
                ToastUtils.showShort("监控挂断");
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * 将当前设备保存到配置文件,在添加摄像头或者连接设备后执行
     * 1.目前配置文件无记录,新建配置
     * 2.目前配置文件存在该用户配置,将设备加入该用户设备列表
     * 3.目前配置文件不存在该用户配置,新建用户配置
     */
    private void saveDevice() {
        DeviceListVo device = new DeviceListVo();
        device.setDeviceId(deviceId);
        device.setDevicePwd(devicePwd);
        device.setDeviceName(deviceTitle);
        //定义数据
        DeviceVo deviceVoOut;
        //加载配置文件
        deviceVoOut = (DeviceVo) FileStorage.getInstance().load(MonitorActivity.this, "data.dat");
        if (deviceVoOut == null) {
            //无任何配置文件,创建一个并保存配置
            deviceVoOut = new DeviceVo();

            List<DeviceDataVo> deviceDataList = new ArrayList<DeviceDataVo>();
            List<DeviceListVo> deviceListVos = new ArrayList<DeviceListVo>();
            deviceListVos.add(device);

            DeviceDataVo deviceData = new DeviceDataVo();
            deviceData.setUserId(userId);
            deviceData.setDeviceList(deviceListVos);

            deviceDataList.add(deviceData);
            deviceVoOut.setData(deviceDataList);
        } else {
            // A stored file whose data list is null is given an empty list, so that the user loop
            // and the append below can run.
            if (deviceVoOut.getData() == null) {
                deviceVoOut.setData(new ArrayList<DeviceDataVo>());
            }
            //有配置文件
            for (int i = 0; i < deviceVoOut.getData().size(); i++) {
                if (userId.equals(deviceVoOut.getData().get(i).getUserId())) {
                    //存在该用户配置,将当前设备插入配置文件
                    userMatched = true;
                    deviceVoOut.getData().get(i).getDeviceList().add(device);
                }
            }
            // userMatched is an instance field, so once any call sets it, it remains true for the
            // rest of this activity's life.
            if (!userMatched) {
                //不存在该用户配置,新建用户配置,并将当前设备插入用户设备列表中
                DeviceDataVo deviceData = new DeviceDataVo();
                deviceData.setUserId(userId);

                List<DeviceListVo> deviceListVos = new ArrayList<DeviceListVo>();
                deviceListVos.add(device);
                deviceData.setDeviceList(deviceListVos);

                deviceVoOut.getData().add(deviceData);
            }
        }
        //保存配置文件
        FileStorage.getInstance().save(MonitorActivity.this,
                "data.dat", deviceVoOut);
    }

    /**
     * Measures the display once, during initViews. onConfigurationChanged later derives the
     * portrait video height from the screenWidth captured here.
     */
    public void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("监控");
        ImageView imgBack = (ImageView) findViewById(R.id.iv_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void onP2PViewSingleTap() {

    }

    @Override
    protected void onCaptureScreenResult(boolean result, int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 0;
    }

    @Override
    protected void onGoBack() {

    }

    @Override
    protected void onGoFront() {

    }

    @Override
    protected void onExit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unregister pairs with registerP2PReceiver, and disabling the listener stops the
        // sensor callbacks from calling setRequestedOrientation after destruction.
        unregisterReceiver(this.p2pReceiver);
        orientationListener.disable();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 横屏变化处理事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("dxsTest", "config:" + newConfig.orientation );
        // In landscape the title bar is hidden and the video fills its parent. When P2PView.type
        // is 1 and P2PView.scale is 0 the view stays half screen; every other combination goes
        // full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏&全屏
            setHalfScreen(false);
            titleLayout.setVisibility(View.GONE);
            if (P2PView.type == 1) {
                if (P2PView.scale == 0) {
                    isFullScreen = false;
                    this.pView.halfScreen();
                } else {
                    isFullScreen = true;
                    this.pView.fullScreen();
                }
            } else {
                isFullScreen = true;
                this.pView.fullScreen();
            }
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            videoLayout.setLayoutParams(layoutparams);
        } else {
            //竖屏&非全屏
            setHalfScreen(true);
            titleLayout.setVisibility(View.VISIBLE);
            // Returning to portrait calls halfScreen only if the view was full screen, which keeps
            // isFullScreen in step with the view.
            if (isFullScreen == true) {
                isFullScreen = false;
                this.pView.halfScreen();
            }
            // Sizes a 16:9 box from the width measured at start; for a 1080 px wide screen this
            // gives 1080 * 9 / 16 = 607 px after integer division.
            int height = screenWidth * 9 / 16;
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.height = height;
            videoLayout.setLayoutParams(layoutparams);
        }
    }

    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotate) {
                // Angles of 330 to 359 and 0 to 30 count as portrait, and 230 to 310 as landscape.
                // Readings in between, such as 90 or 320, change nothing, which leaves a dead zone
                // near the boundaries. The -1 that OrientationEventListener reports for a flat
                // device falls in neither range.
                if ((rotate >= 330 || (rotate >= 0 && rotate <= 30))) {
                    //竖屏
                    if (landscape == true) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        landscape = false;
                        setHalfScreen(true);
                    }
                } else if (rotate >= 230 && rotate <= 310) {
                    // 横屏
                    if (landscape == false) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        landscape = true;
                        setHalfScreen(false);
                    }
                }
            }
        };
        // Sensor delivery starts here and is stopped by disable in onDestroy.
        orientationListener.enable();
    }

    /**
     * 初始化P2P
     */
    private void initP2P(){
        this.pView = (P2PView) findViewById(R.id.pview);
        initP2PView(2, 1);
        // Initialises the handler before p2pConnect here and before the call placed later in
        // initViews.
        P2PHandler.getInstance().p2pInit(this, new P2PBroadcastAdapter(), new SettingCallbackAdapter());
        P2PHandler.getInstance().p2pConnect(masterUid, Integer.parseInt(verifyCode1), Integer.parseInt(verifyCode2));
    }

    /**
     * 注册广播接收
     */
    public void registerP2PReceiver() {
        // These three actions are the only ones onReceive handles; any other action would be
        // ignored there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("P2P_REJECT");
        filter.addAction("P2P_ACCEPT");
        filter.addAction("P2P_READY");
        registerReceiver(this.p2pReceiver, filter);
    }
}
