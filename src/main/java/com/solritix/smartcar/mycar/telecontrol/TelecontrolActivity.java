/*
 * Shows live status for the first car on the user's account and sends it remote commands: lock,
 * unlock, trunk, find car, and engine start or stop. On create it reads the token and user id from
 * the "Locations" preferences and builds the views. It then either sends the user to gesture
 * verification or requests the car list; a car-list success with a hardware id triggers the
 * position and status requests. All four request kinds return through requestCallback, which picks
 * its branch by request id. Button taps go through onClick, which gates commands on a bound
 * hardware id and on a five-second cooldown kept in commandAllowed and reset by a Timer. Event
 * codes passed to updateCarStatus, reachable through the static instance that getInstance returns,
 * update the same door fields and views that the status response fills.
 */
package com.solritix.smartcar.mycar.telecontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.mycar.carlocation.CarLocationActivity;
import com.solritix.smartcar.mycar.setting.ControlSettingActivity;
import com.solritix.smartcar.service.mall.addcar.AddCarActivity;
import com.solritix.smartcar.service.mall.addcar.CarFilesActivity;
import com.solritix.smartcar.service.mine.setting.GesturePwdActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.command.CommandSender;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.viewpager.MyViewPager;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.maihong.MHResultVo;
import com.solritix.smartcar.vo.maihong.location.CarLocationVo;
import com.solritix.smartcar.vo.maihong.status.CarStatusVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆远程控制,需要根据后台返回车辆硬件ID区分，
 * 如果不为空，正常显示，并可以进行远程设置；
 * 如果为空，则弹框提示用户，前去绑定。
 */
public class TelecontrolActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**********  SharedPreferences  ***********/
	private SharedPreferences preferences;
	/**
	 * Key into the stored gesture-password JSON in checkGestureSetting; read once in onCreate,
	 * where an empty value leads to the login prompt instead of any request.
	 */
	private String userId;
	/**
	 * Order name of the last command sent ("trunk", "lock", "findCar" or "fire"); the
	 * CONTROL_REQUEST branch of requestCallback reads it to decide what to do on success, so it is
	 * always set before sendControlCommand is called.
	 */
	private String commandOrder;
	/**
	 * Sent as the App-Token header on every request; each request method shows the login dialog
	 * instead of sending when it is empty. Re-read in onRestart.
	 */
	private String appToken;
	/**
	 * Four-character door code built as leftFront + leftBack + rightFront + rightBack and handed
	 * to updateCarDoorImage.
	 */
	private String doorStatusCode;
	/**
	 * Per-door flags, first filled together from the status response and then changed one at a
	 * time by door events in updateCarStatus; until the first status response they are null.
	 */
	private String leftFrontDoor;
	private String leftBackDoor;
	private String rightFrontDoor;
	private String rightBackDoor;
	/**
	 * Taken from the first car in the car-list response and saved under "mhhwid"; while it is
	 * empty every command button shows the bind prompt, and updateCarStatus ignores events whose
	 * id differs from it.
	 */
	private String vehicleHwId;// 车辆硬件ID
	private String userCarId;// 用户车辆ID
	/**
	 * Needed in addition to vehicleHwId before the location screen opens; passed to the settings
	 * screen as "mhid".
	 */
	private String mhVehicleId;// 迈宏车辆ID

	/**********  网络请求的事件ID  *********/
	private static final int CARS_REQUEST = 0x01;
	/**
	 * Each id is handed to HttpManager with its request and comes back as cmdId in onSucceed,
	 * which switches on it, so the four values must stay distinct.
	 */
	private static final int STATUS_REQUEST = 0x02;
	private static final int CONTROL_REQUEST = 0x03;
	private static final int LOCATION_REQUEST = 0x00;

	/**********  车辆控制所需的类  ***********/
	private boolean engineStopped;// 标记发动机是否关闭
	/**
	 * Cleared when a command goes out and set back to true by the cooldown task 5000 ms later;
	 * onClick refuses trunk, lock, unlock, find-car and start taps while it is false.
	 */
	private boolean commandAllowed = true;// 标记指令下发是否间隔5秒
	/**
	 * Decides whether the pager can be swiped to the tyre page and whether pageSwitchIcon shows;
	 * set from the "tyre" entry of the stored notifParam JSON.
	 */
	private boolean tyrePageEnabled = true;// 标记是否显示胎压页面
	/**
	 * Set true by the lock button and false by the unlock button, just before the "lock" order is
	 * sent.
	 */
	private boolean lockRequested;// 标记是否锁车还是解锁
	/**
	 * While true, onRestart skips reloading the car list; onActivityResult sets it back to false
	 * for every request code.
	 */
	private boolean gestureVerifying = false;// 标记手势是否正在验证中

	/**********  车辆控制界面所需的控件  ***********/
	private ImageView carImage;
	private ImageView lockedIcon;
	private ImageView unlockedIcon;
	private ImageView trunkIcon;
	private ImageView trunkOpenIcon;
	private ImageView findCarIcon;
	private ImageView onlineStatusIcon;
	private ImageView lockStatusIcon;
	private ImageView leftFrontLightIcon;
	private ImageView leftBackLightIcon;
	private ImageView rightFrontLightIcon;
	private ImageView rightBackLightIcon;
	private ImageView fanIcon;
	private ImageView startButton;
	private ImageView pageSwitchIcon;
	private ImageView leftFrontWindowIcon;
	private ImageView leftBackWindowIcon;
	private ImageView rightFrontWindowIcon;
	private ImageView rightBackWindowIcon;
	/**
	 * Shows the selected minutes in the popup, e.g. "20分钟" after the seek bar reaches progress 3.
	 */
	private TextView unfireTimeText;
	private TextView lockText;
	private TextView unlockText;
	private TextView trunkText;
	private TextView findCarText;
	private TextView onlineStatusText;
	private TextView voltageText;
	private TextView plateNoText;

	/**********  车辆风扇动画  ***********/
	private Animation fanAnimation;

	/**********  获取车辆信息所需类  ***********/
	private JSONObject notifJson;
	/**
	 * Raw JSON string from the "notifParam" preference; notifJson holds its parsed form after
	 * initPageSwitch.
	 */
	private String notifParam;

	/**
	 * Request code for the gesture-password screen; onActivityResult closes this screen when that
	 * result is not RESULT_OK.
	 */
	private static final int GESTURE_REQUEST_CODE = 11;

	/**********  下发指令后返回车辆当前状态,更新车辆状态  ***********/
	private static TelecontrolActivity currentInstance;

	/**
	 * Returns the instance whose onCreate ran last, or null before any has, giving code outside
	 * this activity a way to call updateCarStatus.
	 */
	public static TelecontrolActivity getInstance() {
		return currentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telecontrol);
		// Token and uid are read before initContent because its last step, checkGestureSetting,
		// uses userId and may call requestCarList, which needs appToken.
		preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");
		userId = preferences.getString("uid", "");// 用户ID
		initContent();
		
		// Published only after initContent, so a caller going through getInstance reaches an
		// instance whose views are already bound.
		currentInstance = this;
	}

	/**
	 * 初始化控件
	 */
	private void initContent() {
		showBackButton();
		setTitle("一键控车");

		initRightTitleBar();
		// Order matters: initCarStatusViewPager creates carStatusPager and inflates carStatusPage,
		// which initTelecontrol, initPageSwitch and initFanAnimation all look into, and
		// initTelecontrol binds pageSwitchIcon before initPageSwitch changes its visibility.
		initCarStatusViewPager();
		initTelecontrol();
		initPageSwitch();
		initFanAnimation();
		initClickListeners();
		initUnfirePopup();
		// Schedules commandAllowed to be set true 5000 ms from now; the field already starts true,
		// so commands are accepted at once.
		startCooldown();
		// Runs last because it may leave for the gesture or login screen, or start the car-list
		// request whose response fills the views bound above.
		checkGestureSetting();
	}

	/**
	 * 根据通知参数控制胎压页面的显示
	 */
	private void initPageSwitch() {
		// An empty preference skips all parsing and leaves tyrePageEnabled and the icon as they
		// are.
		notifParam = preferences.getString("notifParam", "");
		boolean notifParamNotEmpty = StringUtils.isNotEmpty(notifParam);
		try {
			if (notifParamNotEmpty) {
				notifJson = new JSONObject(notifParam);
				if (notifJson != null) {
					try {
						// A "tyre" value other than "1" or "0" keeps the current flag but still
						// calls setScrollble with it; a missing "tyre" key throws JSONException,
						// which skips setScrollble, so onRestart calls it again after this method.
						if ("1".equals(notifJson.getString("tyre"))) {
							tyrePageEnabled = true;
							pageSwitchIcon.setVisibility(View.VISIBLE);
						} else if ("0".equals(notifJson.getString("tyre"))) {
							tyrePageEnabled = false;
							pageSwitchIcon.setVisibility(View.GONE);
						}
						carStatusPager.setScrollble(tyrePageEnabled);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测是否需要手势密码验证
	 */
	private void checkGestureSetting() {
		// needGesture defaults to true, so without that preference the gesture check runs.
		boolean needGesture = preferences.getBoolean("needGesture", true);
		if (needGesture) {
			if (StringUtils.isNotEmpty(userId)) {
				// The stored value is a JSON object with one entry per user id; when nothing is
				// stored the car list loads at once.
				String gesturePwdString = preferences.getString("gesturePwd", "");
				if (StringUtils.isNotEmpty(gesturePwdString)) {
					JSONObject gesturePwdJson;
					try {
						gesturePwdJson = new JSONObject(gesturePwdString);
						// getString throws JSONException when this user has no entry, and the
						// catch then ends the method with neither navigation nor a car-list
						// request; an empty entry likewise does nothing.
						String gesturePwd = gesturePwdJson.getString(userId);
						if (StringUtils.isNotEmpty(gesturePwd)) {
							Bundle bundle = new Bundle();
							bundle.putString("id", gesturePwd);
							// The stored entry goes out as "id"; the result returns to
							// onActivityResult under GESTURE_REQUEST_CODE. This branch requests no
							// car list; onRestart requests it when the activity is restarted.
							navigateForResultWithBundleCode(GesturePwdActivity.class, bundle, GESTURE_REQUEST_CODE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					requestCarList();
				}
			} else {
				// Without a user id the screen only offers the login screen, and no request is
				// made.
				DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.please_login_first,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								navigateTo(LoginActivity.class);
							}
						});
			}
		} else {
			requestCarList();
		}
	}

	/**
	 * 初始化车辆状态和胎压的ViewPager
	 */
	private void initCarStatusViewPager() {
		carStatusPager = (MyViewPager) findViewById(R.id.mvp_telecontrol_car_status);
		// Both pages are inflated without a parent; pagerAdapter adds and removes them from the
		// pager as it needs.
		carStatusPage = getLayoutInflater().inflate(R.layout.telecontrol_car_status, null);
		tyrePage = getLayoutInflater().inflate(R.layout.telecontrol_car_tyre, null);
		// The tyre views are looked up in tyrePage itself, not through the activity, because that
		// page is not attached to any window yet.
		leftFrontTyreText = (TextView) tyrePage.findViewById(R.id.tv_car_tyre_lf);
		leftBackTyreText = (TextView) tyrePage.findViewById(R.id.tv_car_tyre_lb);
		rightFrontTyreText = (TextView) tyrePage.findViewById(R.id.tv_car_tyre_rf);
		rightBackTyreText = (TextView) tyrePage.findViewById(R.id.tv_car_tyre_rb);
		leftFrontTyreIcon = (ImageView) tyrePage.findViewById(R.id.iv_car_tyre_lf);
		rightFrontTyreIcon = (ImageView) tyrePage.findViewById(R.id.iv_car_tyre_rf);
		leftBackTyreIcon = (ImageView) tyrePage.findViewById(R.id.iv_car_tyre_lb);
		rightBackTyreIcon = (ImageView) tyrePage.findViewById(R.id.iv_car_tyre_rb);
		// List order sets page positions: 0 is the car-status page, 1 the tyre page.
		carPages = new ArrayList<View>();
		carPages.add(carStatusPage);
		carPages.add(tyrePage);
		// carPages is filled before setAdapter because the adapter's getCount reads its size.
		carStatusPager.setAdapter(pagerAdapter);
		carStatusPager.setCurrentItem(0);// 默认显示第一个viewpager页面
		carStatusPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During a drag, position is the left-hand page, so the icon turns to tab 2 only
				// once page 1 is fully reached, and back to tab 1 as soon as a drag from page 1
				// toward page 0 begins.
				if (position == 0) {
					pageSwitchIcon.setImageResource(R.mipmap.icon_tab_1);
				} else if (position == 1) {
					pageSwitchIcon.setImageResource(R.mipmap.icon_tab_2);
				}
			}

			@Override
			public void onPageScrollStateChanged(int value) {

			}

			@Override
			public void onPageSelected(int value) {

			}
		});// 添加ViewPager滑动的监听器
	}

	/**
	 * 初始化车辆信息界面控件
	 */
	private void initTelecontrol() {
		// Controls from the activity layout are found directly; those on the car-status page go
		// through carStatusPage.findViewById, which is why initCarStatusViewPager must run first.
		lockText = (TextView) findViewById(R.id.tv_control_lock);
		unlockText = (TextView) findViewById(R.id.tv_control_unlock);
		trunkText = (TextView) findViewById(R.id.tv_control_trunk);
		findCarText = (TextView) findViewById(R.id.tv_control_find_car);
		onlineStatusText = (TextView) findViewById(R.id.tv_control_online_status);
		voltageText = (TextView) findViewById(R.id.tv_control_voltage);
		plateNoText = (TextView) findViewById(R.id.tv_telecontrol_plateno);

		carImage = (ImageView) carStatusPage.findViewById(R.id.iv_control_car_status);
		trunkOpenIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_car_trunk);
		pageSwitchIcon = (ImageView) findViewById(R.id.iv_telecontrol_status_switch);
		// tyrePageEnabled still holds its default true here; initPageSwitch, which runs next, may
		// hide the icon.
		if (tyrePageEnabled) {
			pageSwitchIcon.setVisibility(View.VISIBLE);
		} else {
			pageSwitchIcon.setVisibility(View.GONE);
		}
		// Window markers start hidden and appear only for a "1" window value in the status
		// response or events 2500 to 2503.
		leftFrontWindowIcon = (ImageView) carStatusPage.findViewById(R.id.iv_car_wo_lf);
		leftFrontWindowIcon.setVisibility(View.INVISIBLE);
		leftBackWindowIcon = (ImageView) carStatusPage.findViewById(R.id.iv_car_wo_lb);
		leftBackWindowIcon.setVisibility(View.INVISIBLE);
		rightFrontWindowIcon = (ImageView) carStatusPage.findViewById(R.id.iv_car_wo_rf);
		rightFrontWindowIcon.setVisibility(View.INVISIBLE);
		rightBackWindowIcon = (ImageView) carStatusPage.findViewById(R.id.iv_car_wo_rb);
		rightBackWindowIcon.setVisibility(View.INVISIBLE);
		startButton = (ImageView) findViewById(R.id.iv_control_start);
		startButton.setOnClickListener(this);
		lockedIcon = (ImageView) findViewById(R.id.iv_control_lock);
		unlockedIcon = (ImageView) findViewById(R.id.iv_control_unlock);
		trunkIcon = (ImageView) findViewById(R.id.iv_control_trunk);
		findCarIcon = (ImageView) findViewById(R.id.iv_control_find_car);
		onlineStatusIcon = (ImageView) findViewById(R.id.iv_control_online_status);
		lockStatusIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_lock_status);
		leftFrontLightIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_left_front_light);
		leftBackLightIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_left_back_light);
		rightFrontLightIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_right_front_light);
		rightBackLightIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_right_back_light);
		// Light icons start empty; they fill from smallLight "1", event 2901 or a find-car flash.
		leftFrontLightIcon.setImageBitmap(null);
		rightFrontLightIcon.setImageBitmap(null);
		leftBackLightIcon.setImageBitmap(null);
		rightBackLightIcon.setImageBitmap(null);
	}
	
	/**
	 * Flashes done in the current find-car run; reset to 0 by each successful findCar reply.
	 */
	private int findCarBlinkCount;
	/**
	 * Posts a what = 1 message every 1000 ms during a find-car run; replaced on each successful
	 * findCar reply.
	 */
	private Timer findCarTimer;
	private TimerTask findCarTimerTask;
	// 寻车时让车灯闪烁,最多闪烁5次
	private Handler responseHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread creating the activity, the
		// main thread, so this runs there even though the Timer posts from its own thread.
		@Override
		public void handleMessage(Message msg) {
			// With messages at 0, 1000, 2000, 3000 and 4000 ms the count goes 1 to 5, each sending
			// "find_car" through CommandSender and lighting all four lamps; the message at 5000 ms
			// finds the count at 5 and takes the else branch, which stops the run.
			if (msg.what == 1 && findCarBlinkCount < 5) {
				CommandSender.getInstance(TelecontrolActivity.this).send("find_car");
				findCarBlinkCount++;
				leftFrontLightIcon.setImageResource(R.mipmap.icon_left_front_light);
				rightFrontLightIcon.setImageResource(R.mipmap.icon_right_front_light);
				leftBackLightIcon.setImageResource(R.mipmap.icon_left_back_light);
				rightBackLightIcon.setImageResource(R.mipmap.icon_right_back_light);
				// Lamps stay lit for 500 ms of each 1000 ms period, which gives the on/off
				// flashing.
				postDelayed(clearLightsRunnable, 500);
			} else {
				// A message whose what is not 1 also lands here and ends the run.
				findCarTimer.cancel();
				findCarTimer = null;
				findCarTimerTask.cancel();
				findCarTimerTask = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Blanks all four light icons; posted 500 ms after each flash.
	 */
	Runnable clearLightsRunnable = new Runnable() {
		@Override
		public void run() {
			leftFrontLightIcon.setImageBitmap(null);
			rightFrontLightIcon.setImageBitmap(null);
			leftBackLightIcon.setImageBitmap(null);
			rightBackLightIcon.setImageBitmap(null);
		}
	};

	/**
	 * 初始化转动的龙卷风Animation
	 */
	private void initFanAnimation() {
		// Loaded once and reused; the status response and updateCarStatus start it while the
		// engine runs and clear it when it stops.
		fanIcon = (ImageView) carStatusPage.findViewById(R.id.iv_control_fan);
		fanAnimation = AnimationUtils.loadAnimation(this, R.anim.fan);
		// Linear interpolation keeps the fan turning at a steady speed with no easing at the ends
		// of each cycle.
		LinearInterpolator lin = new LinearInterpolator();
		fanAnimation.setInterpolator(lin);
	}

	/**
	 * 初始化需要添加点击事件的控件
	 */
	private void initClickListeners() {
		// All these taps land in onClick, which tells them apart by view id.
		setViewClickListener(R.id.ll_telecontrol_locked, this);
		setViewClickListener(R.id.ll_telecontrol_unlocked, this);
		setViewClickListener(R.id.ll_telecontrol_trunk, this);
		setViewClickListener(R.id.ll_telecontrol_find_car, this);
		setViewClickListener(R.id.ll_telecontrol_find_place, this);
	}

	// 头部右边
	private void initRightTitleBar() {
		// Settings button in the title bar; its tap also goes to onClick, which opens
		// ControlSettingActivity with the current ids.
		ImageView iv_right_button = (ImageView) findViewById(R.id.iv_right_button);
		iv_right_button.setVisibility(View.VISIBLE);
		iv_right_button.setImageResource(R.mipmap.icon_setting_white);
		iv_right_button.setOnClickListener(this);
	}

	/**
	 * 初始化选择熄火时长的Popup
	 */
	private void initUnfirePopup() {
		unfirePopupView = View.inflate(this, R.layout.dialog_select_unfire_time, null);
		// Wrap-content window around the minute picker shown by the start button when
		// engineStopped is true.
		unfirePopup = new PopupWindow(unfirePopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		unfirePopup.setTouchable(true);
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it.
		unfirePopup.setFocusable(true);
		unfirePopup.setOutsideTouchable(true);
		unfirePopup.update();
		// Restores window alpha to 1, undoing the 0.4 dim set in onClick before the popup opens;
		// it runs for cancel, confirm and outside taps alike.
		unfirePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
			}
		});
		if (unfirePopupView != null) {
			unfireTimeSeekBar = (SeekBar) unfirePopupView.findViewById(R.id.sb_select_unfire_time);
			unfireTimeSeekBar.setOnSeekBarChangeListener(this);
			unfireTimeText = (TextView) unfirePopupView.findViewById(R.id.tv_select_unfire_time_time);
			// unfireTimeMinutes already holds "5" here because field initializers run at
			// construction, before onCreate.
			unfireTimeText.setText(unfireTimeMinutes + "分钟");
			// These eight labels are greyed and one painted red by resetTimeText as the seek bar
			// moves.
			unfireTime5Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_5);
			unfireTime10Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_10);
			unfireTime15Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_15);
			unfireTime20Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_20);
			unfireTime25Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_25);
			unfireTime30Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_30);
			unfireTime35Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_35);
			unfireTime40Text = (TextView) unfirePopupView.findViewById(R.id.tvselect_unfire_time_40);
			unfireCancelText = (TextView) unfirePopupView.findViewById(R.id.tv_select_unfire_time_cancel);
			unfireCancelText.setOnClickListener(this);
			unfireConfirmText = (TextView) unfirePopupView.findViewById(R.id.tv_select_unfire_time_confirm);
			unfireConfirmText.setOnClickListener(this);
		}
	}

	/********************************* 网络请求代码 ******************************************/
	/**
	 * 获取用户车辆列表
	 */
	private void requestCarList() {
		// The reply arrives as CARS_REQUEST in requestCallback, whose success path starts the
		// position and status requests.
		String url = "https://app.server.example/appserver/user/cars";
		l request = q.a(url, v.GET);
		// Every request method checks the token the same way: with no token it shows the login
		// prompt instead of sending.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(TelecontrolActivity.this, CARS_REQUEST, request, requestCallback, false, false);
		} else {
			DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 获取车辆位置信息
	 */
	private void requestVehiclePositions() {
		String url = "https://app.server.example/appserver/user/maihong/api/vehicle/positions";
		l request = q.a(url, v.GET);
		// The vehicle id sent is the hardware id from the car list; the LOCATION_REQUEST branch
		// reads only the first returned position.
		request.c("type", "1");
		request.c("coordinate", "1");
		request.c("vehicle_id", vehicleHwId);
		request.c("group_id", "");
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(TelecontrolActivity.this, LOCATION_REQUEST, request, requestCallback, false, true);
		} else {
			DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 获取车辆状态信息
	 */
	private void requestVehicleStatus(boolean showLoading) {
		// Called from the car-list success path with showLoading true; the flag is passed straight
		// to HttpManager.
		String url = "https://app.server.example/appserver/user/maihong/api/vehicle/status";
		l request = q.a(url, v.GET);
		request.c("mode", "1");
		request.c("type", "1");
		request.c("coordinate", "1");
		request.c("vehicle_id", vehicleHwId);
		request.c("group_id", "");
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(TelecontrolActivity.this, STATUS_REQUEST, request, requestCallback, false, showLoading);
		} else {
			DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 下发车辆控制指令
	 */
	private void sendControlCommand(String order, String value, String unFireTime) {
		// %7B and %7D are URL-encoded braces, so jsonStr reads
		// {'order':{order:value},'vehicle_id':...,'type':1,'mode':1,'unFireTime':...}. With order
		// "lock", value "0" and minutes "5", the tail reads
		// 'unFireTime':5}.
		String url = "https://app.server.example/appserver/user/maihong/api/vehicle/controls?userId=YOUR_USER_ID&jsonStr=%7B'order':%7B"
				+ order + ":" + value + "%7D,'vehicle_id':" + vehicleHwId + ",'type':1,'mode':1,'unFireTime':" + unFireTime
				+ "%7D";

		// The reply arrives as CONTROL_REQUEST, where the action taken depends on commandOrder, so
		// each caller sets that field before calling here.
		l request = q.a(url, v.POST);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(TelecontrolActivity.this, CONTROL_REQUEST, request, requestCallback, false, true);
		} else {
			DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 更新车辆门状态
	 */
	private void updateCarDoorImage(String code) {
		// Positions are leftFront, leftBack, rightFront, rightBack, and each of the 16
		// combinations of "0" and "1" picks one image: "1000" shows icon_car_fl_open, "0011"
		// icon_car_fr_br_open. Any other string, such as one built from a null door field, leaves
		// the image as it was.
		if ("0000".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_normal);
		} else if ("0001".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_br_open);
		} else if ("0010".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fr_open);
		} else if ("0011".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fr_br_open);
		} else if ("0100".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_bl_open);
		} else if ("0101".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_blr_open);
		} else if ("0110".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fr_bl_open);
		} else if ("0111".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fr_blr_open);
		} else if ("1000".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fl_open);
		} else if ("1001".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fl_br_open);
		} else if ("1010".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_flr_open);
		} else if ("1011".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_flr_br_open);
		} else if ("1100".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fl_bl_open);
		} else if ("1101".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_fl_blr_open);
		} else if ("1110".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_flr_bl_open);
		} else if ("1111".equals(code)) {
			carImage.setImageResource(R.mipmap.icon_car_all_open);
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle is made per tap and filled only by the location and settings branches.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_telecontrol_trunk:
			// Trunk, lock, unlock, find car and start all need a bound hardware id and
			// commandAllowed; trunk starts its cooldown only once the confirm dialog is accepted,
			// the others as soon as the tap goes through.
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				if (commandAllowed) {
					DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.confirm_open_trunk,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									commandOrder = "trunk";
									sendControlCommand(commandOrder, "1", unfireTimeMinutes);
									commandAllowed = false;
									startCooldown();
								}
							});
				} else {
					ToastUtils.showShort("您的操作过于频繁,请5秒后重试");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.ll_telecontrol_unlocked:
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				if (commandAllowed) {
					// Unlock sends order "lock" with value "1" and clears lockRequested; the lock
					// branch below sends value "0" and sets it.
					lockRequested = false;
					commandOrder = "lock";
					sendControlCommand(commandOrder, "1", unfireTimeMinutes);
					commandAllowed = false;
					startCooldown();
				} else {
					ToastUtils.showShort("您的操作过于频繁,请5秒后重试");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.ll_telecontrol_locked:
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				if (commandAllowed) {
					lockRequested = true;
					commandOrder = "lock";
					sendControlCommand(commandOrder, "0", unfireTimeMinutes);
					commandAllowed = false;
					startCooldown();
				} else {
					ToastUtils.showShort("您的操作过于频繁,请5秒后重试");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.ll_telecontrol_find_car:
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				if (commandAllowed) {
					// The lamp flashing starts only when the CONTROL_REQUEST reply for "findCar"
					// succeeds.
					commandOrder = "findCar";
					sendControlCommand(commandOrder, "1", unfireTimeMinutes);
					commandAllowed = false;
					startCooldown();
				} else {
					ToastUtils.showShort("您的操作过于频繁,请5秒后重试");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.ll_telecontrol_find_place:
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				// The location screen needs both ids, but only the hardware id is passed, as "id".
				if (StringUtils.isNotEmpty(mhVehicleId)) {
					bundle.putString("id", vehicleHwId);
					navigateToWithBundle(CarLocationActivity.class, bundle);
				} else {
					ToastUtils.showShort("权限不足");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.iv_control_start:
			if (StringUtils.isNotEmpty(vehicleHwId)) {
				if (commandAllowed) {
					// The cooldown starts on the tap itself, before the user confirms the dialog
					// or picks a time in the popup.
					commandAllowed = false;
					startCooldown();
					// When engineStopped is true the minute popup opens, and its confirm sends
					// fire with "1" and the chosen minutes; otherwise a confirm dialog sends fire
					// with "0".
					if (engineStopped) {
						// Dims the activity window to 0.4 while the popup is up; the popup's
						// dismiss listener sets it back to 1.
						WindowManager.LayoutParams params = getWindow().getAttributes();
						params.alpha = 0.4f;
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						getWindow().setAttributes(params);
						unfirePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
					} else {
						DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.confirm_unfire,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										commandOrder = "fire";
										sendControlCommand(commandOrder, "0", unfireTimeMinutes);
									}
								});
					}
				} else {
					ToastUtils.showShort("您的操作过于频繁,请5秒后重试");
				}
			} else {
				ToastUtils.showShort("您当前的车辆尚未绑定智能车硬件,请先绑定再重试");
			}
			break;
		case R.id.tv_select_unfire_time_cancel:
			unfirePopup.dismiss();
			break;
		case R.id.tv_select_unfire_time_confirm:
			// Dismissing first restores the window alpha through the dismiss listener, then the
			// command goes out with the minutes last set by the seek bar.
			unfirePopup.dismiss();
			commandOrder = "fire";
			sendControlCommand(commandOrder, "1", unfireTimeMinutes);
			break;
		case R.id.iv_right_button:
			// The ids are passed as they stand, null when no car has loaded yet.
			bundle.putString("id", vehicleHwId);
			bundle.putString("mhid", mhVehicleId);
			bundle.putString("uid", userCarId);
			navigateToWithBundle(ControlSettingActivity.class, bundle);
			break;
		}
	}

	/**
	 * 开始对下发指令进行5秒冷却
	 */
	private void startCooldown() {
		// Each call makes a new Timer and TimerTask and overwrites both fields; the task runs once
		// 5000 ms later on the Timer's own thread, sets commandAllowed back to true and cancels
		// its Timer so that thread ends.
		cooldownTimer = new Timer();
		cooldownTimerTask = new TimerTask() {
			@Override
			public void run() {
				commandAllowed = true;
				cooldownTimer.cancel();
				cooldownTimer = null;
				cooldownTimerTask.cancel();
				cooldownTimerTask = null;
			}
		};
		cooldownTimer.schedule(cooldownTimerTask, 5000);
	}

	/**
	 * 显示所选时长并高亮对应的项
	 */
	private void resetTimeText(String text, TextView view) {
		// Greys all eight minute labels and then paints the chosen one red, so exactly one stays
		// highlighted; text is the bare count, e.g. "15" shows "15分钟".
		unfireTimeText.setText(text + "分钟");
		unfireTime5Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime10Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime15Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime20Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime25Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime30Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime35Text.setTextColor(getResources().getColor(R.color.gray_text));
		unfireTime40Text.setTextColor(getResources().getColor(R.color.gray_text));
		view.setTextColor(getResources().getColor(R.color.red));
	}

	/***************************** SeekBar滚动事件 *******************************/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress p from 0 to 7 maps to 5 × (p + 1) minutes: progress 3 sets "20" and highlights
		// the 20-minute label. Other progress values change nothing. Every command sends this
		// value as unFireTime, not only fire.
		switch (progress) {
		case 0:
			resetTimeText("5", unfireTime5Text);
			unfireTimeMinutes = "5";
			break;
		case 1:
			resetTimeText("10", unfireTime10Text);
			unfireTimeMinutes = "10";
			break;
		case 2:
			resetTimeText("15", unfireTime15Text);
			unfireTimeMinutes = "15";
			break;
		case 3:
			resetTimeText("20", unfireTime20Text);
			unfireTimeMinutes = "20";
			break;
		case 4:
			resetTimeText("25", unfireTime25Text);
			unfireTimeMinutes = "25";
			break;
		case 5:
			resetTimeText("30", unfireTime30Text);
			unfireTimeMinutes = "30";
			break;
		case 6:
			resetTimeText("35", unfireTime35Text);
			unfireTimeMinutes = "35";
			break;
		case 7:
			resetTimeText("40", unfireTime40Text);
			unfireTimeMinutes = "40";
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onRestart() {
		// Re-reads the token so one stored while another screen was in front, for example after
		// logging in, is used for the reload.
		appToken = getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("App-Token", "");
		// Reloading the car list refreshes the ids and, through its success path, position and
		// status.
		if (!gestureVerifying) {
			requestCarList();
		}
		// setScrollble is repeated here because initPageSwitch skips it when the stored JSON has
		// no "tyre" key.
		initPageSwitch();
		carStatusPager.setScrollble(tyrePageEnabled);
		super.onRestart();
	}

	/**
	 * 下发指令后根据返回的事件码更新车辆状态
	 * @param eventCode 车辆状态事件码
	 * @param vehicleId 事件所属的车辆硬件ID
	 */
	public void updateCarStatus(String eventCode, String vehicleId) {
		// Events apply only when both ids are non-empty and equal, so an event for another
		// vehicle, or one arriving before the car list has loaded, is ignored.
		if (StringUtils.isNotEmpty(vehicleHwId) && StringUtils.isNotEmpty(vehicleId) && vehicleHwId.equals(vehicleId)) {
			// 1600 to 1603 set the left-front, right-front, left-back and right-back door to "1",
			// and 1604 to 1607 set the same doors to "0"; each rebuilds the four-character code
			// and redraws. With all doors "0", event 1601 yields "0010" and icon_car_fr_open.
			if ("1600".equals(eventCode)) {
				leftFrontDoor = "1";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1601".equals(eventCode)) {
				rightFrontDoor = "1";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1602".equals(eventCode)) {
				leftBackDoor = "1";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1603".equals(eventCode)) {
				rightBackDoor = "1";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1604".equals(eventCode)) {
				leftFrontDoor = "0";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1605".equals(eventCode)) {
				rightFrontDoor = "0";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1606".equals(eventCode)) {
				leftBackDoor = "0";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("1607".equals(eventCode)) {
				rightBackDoor = "0";
				doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
				updateCarDoorImage(doorStatusCode);
			} else if ("0000".equals(eventCode)) {
				trunkIcon.setImageResource(R.mipmap.icon_trunk_off);
				trunkText.setTextColor(getResources().getColor(R.color.white));
				trunkOpenIcon.setVisibility(View.INVISIBLE);
			} else if ("0001".equals(eventCode)) {
				trunkIcon.setImageResource(R.mipmap.icon_trunk_on);
				trunkText.setTextColor(getResources().getColor(R.color.car_control_green));
				trunkOpenIcon.setVisibility(View.VISIBLE);
			} else if ("17".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_locked_off);
				lockedIcon.setImageResource(R.mipmap.icon_locked_on);
				lockText.setTextColor(getResources().getColor(R.color.car_control_green));
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockText.setTextColor(getResources().getColor(R.color.white));
			} else if ("18".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_on);
				unlockText.setTextColor(getResources().getColor(R.color.car_control_green));
				lockedIcon.setImageResource(R.mipmap.icon_locked_off);
				lockText.setTextColor(getResources().getColor(R.color.white));
			} else if ("19".equals(eventCode)) {
				engineStopped = false;
				fanIcon.startAnimation(fanAnimation);
				startButton.setImageResource(R.mipmap.icon_car_control_start_on);
			} else if ("20".equals(eventCode)) {
				engineStopped = true;
				fanIcon.clearAnimation();
				startButton.setImageResource(R.mipmap.icon_car_control_start);
			} else if ("42".equals(eventCode)) {
				engineStopped = false;
				fanIcon.startAnimation(fanAnimation);
				startButton.setImageResource(R.mipmap.icon_car_control_start_on);
			} else if ("43".equals(eventCode)) {
				engineStopped = true;
				fanIcon.clearAnimation();
				startButton.setImageResource(R.mipmap.icon_car_control_start);
			} else if ("44".equals(eventCode)) {
				engineStopped = true;
				fanIcon.clearAnimation();
				startButton.setImageResource(R.mipmap.icon_car_control_start);
			} else if ("45".equals(eventCode)) {
				engineStopped = false;
				fanIcon.startAnimation(fanAnimation);
				startButton.setImageResource(R.mipmap.icon_car_control_start_on);
			} else if ("2900".equals(eventCode)) {
				leftFrontLightIcon.setImageBitmap(null);
				rightFrontLightIcon.setImageBitmap(null);
			} else if ("2901".equals(eventCode)) {
				rightFrontLightIcon.setImageResource(R.mipmap.icon_right_front_light);
				leftFrontLightIcon.setImageResource(R.mipmap.icon_left_front_light);
			} else if ("10".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_locked_off);
				lockedIcon.setImageResource(R.mipmap.icon_locked_on);
				lockText.setTextColor(getResources().getColor(R.color.car_control_green));
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockText.setTextColor(getResources().getColor(R.color.white));
			} else if ("11".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_unlocked_off);
			} else if ("13".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_locked_off);
				lockedIcon.setImageResource(R.mipmap.icon_locked_on);
				lockText.setTextColor(getResources().getColor(R.color.car_control_green));
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockText.setTextColor(getResources().getColor(R.color.white));
			} else if ("2500".equals(eventCode)) {
				leftFrontWindowIcon.setVisibility(View.VISIBLE);
			} else if ("2501".equals(eventCode)) {
				rightFrontWindowIcon.setVisibility(View.VISIBLE);
			} else if ("2502".equals(eventCode)) {
				leftBackWindowIcon.setVisibility(View.VISIBLE);
			} else if ("2503".equals(eventCode)) {
				rightBackWindowIcon.setVisibility(View.VISIBLE);
			} else if ("2504".equals(eventCode)) {
				leftFrontWindowIcon.setVisibility(View.INVISIBLE);
			} else if ("2505".equals(eventCode)) {
				rightFrontWindowIcon.setVisibility(View.INVISIBLE);
			} else if ("2506".equals(eventCode)) {
				leftBackWindowIcon.setVisibility(View.INVISIBLE);
			} else if ("2507".equals(eventCode)) {
				rightBackWindowIcon.setVisibility(View.INVISIBLE);
			} else if ("02".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_unlocked_off);
			} else if ("3000".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_on);
				unlockText.setTextColor(getResources().getColor(R.color.car_control_green));
				lockedIcon.setImageResource(R.mipmap.icon_locked_off);
				lockText.setTextColor(getResources().getColor(R.color.white));
			} else if ("3001".equals(eventCode)) {
				lockStatusIcon.setImageResource(R.mipmap.icon_locked_off);
				lockedIcon.setImageResource(R.mipmap.icon_locked_on);
				lockText.setTextColor(getResources().getColor(R.color.car_control_green));
				unlockedIcon.setImageResource(R.mipmap.icon_unlocked_off);
				unlockText.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * 网络请求回调
	 */
	private HttpCallback<String> requestCallback = new HttpCallback<String>() {
		@Override
		public void onSucceed(int cmdId, o<String> resp) {
			String respStr = resp.f();
			Gson gson = new Gson();
			// cmdId is the id given when the request was sent, so each branch parses its own
			// response type.
			switch (cmdId) {
			case LOCATION_REQUEST:
				try {
					// Only the first position is used; an empty list or missing data throws, and
					// the broad catch below turns that into the server-error toast.
					CarLocationVo carLocationVo = gson.fromJson(respStr, CarLocationVo.class);
					String errno = carLocationVo.getErrno();
					if ("0".equals(errno)) {
						String onlineState = carLocationVo.getData().getPositions().get(0).getOnlineState();
						// Online state "1" shows the voltage, e.g. "电压: 12.4 V"; "0" shows
						// offline; any other value leaves both views as they were.
						if ("1".equals(onlineState)) {
							onlineStatusIcon.setImageResource(R.mipmap.icon_status_on);
							onlineStatusText.setText("网络在线");
							voltageText.setText(
									"电压: " + carLocationVo.getData().getPositions().get(0).getVoltage() + " V");
						} else if ("0".equals(onlineState)) {
							onlineStatusIcon.setImageResource(R.mipmap.icon_status_off);
							onlineStatusText.setText("离线");
							voltageText.setText(": 无");
						}
					} else {
						ToastUtils.showShort("获取车辆位置信息失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取车辆位置信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case CARS_REQUEST:
				try {
					// Only the first car in the list drives this screen.
					MyCarsVo carsBean = gson.fromJson(respStr, MyCarsVo.class);
					String status = carsBean.getStatus();
					if ("0".equals(status)) {
						if (carsBean.getData() != null && carsBean.getData().size() > 0) {
							vehicleHwId = carsBean.getData().get(0).getMhVehicleHwId();
							// The hardware id is saved under "mhhwid" with commit, which writes
							// before returning; an empty car list saves "" there instead.
							getSharedPreferences("Locations", Context.MODE_PRIVATE).edit().putString("mhhwid", vehicleHwId)
									.commit();
							mhVehicleId = carsBean.getData().get(0).getMhVehicleId();
							userCarId = carsBean.getData().get(0).getUserCarId();
							plateNoText.setText(carsBean.getData().get(0).getChepaiNo());

							// A car with no hardware id leads to the bind prompt, which opens
							// CarFilesActivity with type "control"; with one, position and status
							// are fetched together.
							if (StringUtils.isNotEmpty(vehicleHwId)) {
								requestVehiclePositions();
								requestVehicleStatus(true);
							} else {
								DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.not_bind,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Bundle bundle = new Bundle();
												bundle.putString("type", "control");
												navigateToWithBundle(CarFilesActivity.class, bundle);
											}
										});
							}

						} else {
							getSharedPreferences("Locations", Context.MODE_PRIVATE).edit().putString("mhhwid", "")
									.commit();
							DialogUtils.showConfirmDialog(TelecontrolActivity.this, R.string.notice, R.string.no_car,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Bundle bundle = new Bundle();
											bundle.putString("type", "control");
											navigateToWithBundle(AddCarActivity.class, bundle);
										}
									});
						}
					} else if ("101".equals(status)) {
						// Status "101" sends the user to log in again.
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取车辆信息失败");
					}
				} catch (com.google.gson.JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case STATUS_REQUEST:
				try {
					CarStatusVo carStatusVo = gson.fromJson(respStr, CarStatusVo.class);
					String errno = carStatusVo.getErrno();
					if ("0".equals(errno)) {
						if (carStatusVo.getData() != null && carStatusVo.getData().size() > 0) {
							// All four door fields are replaced together and the code rebuilt;
							// later door events in updateCarStatus change one position of it at a
							// time.
							doorStatusCode = "";
							leftFrontDoor = carStatusVo.getData().get(0).getLeftFrontDoor();
							leftBackDoor = carStatusVo.getData().get(0).getLeftBackDoor();
							rightFrontDoor = carStatusVo.getData().get(0).getRightFrontDoor();
							rightBackDoor = carStatusVo.getData().get(0).getRightBackDoor();
							doorStatusCode = leftFrontDoor + leftBackDoor + rightFrontDoor + rightBackDoor;
							updateCarDoorImage(doorStatusCode);

							String smallLight = carStatusVo.getData().get(0).getSmallLight();// 小灯状态
							// Each field is matched against "1" and "0" only; any other value
							// leaves that part of the screen as it was, and isInDefend "2" also
							// changes nothing.
							if ("1".equals(smallLight)) {
								rightFrontLightIcon.setImageResource(R.mipmap.icon_right_front_light);
								leftFrontLightIcon.setImageResource(R.mipmap.icon_left_front_light);
							} else if ("0".equals(smallLight)) {
								leftFrontLightIcon.setImageBitmap(null);
								rightFrontLightIcon.setImageBitmap(null);
							}

							String isInDefend = carStatusVo.getData().get(0).getIsInDefend();// 是否处于布防状态
							if ("0".equals(isInDefend)) {
								lockStatusIcon.setImageResource(R.mipmap.icon_unlocked_off);
								unlockedIcon.setImageResource(R.mipmap.icon_unlocked_on);
								unlockText.setTextColor(getResources().getColor(R.color.car_control_green));
								lockedIcon.setImageResource(R.mipmap.icon_locked_off);
								lockText.setTextColor(getResources().getColor(R.color.white));
							} else if ("1".equals(isInDefend)) {
								lockStatusIcon.setImageResource(R.mipmap.icon_locked_off);
								lockedIcon.setImageResource(R.mipmap.icon_locked_on);
								lockText.setTextColor(getResources().getColor(R.color.car_control_green));
								unlockedIcon.setImageResource(R.mipmap.icon_unlocked_off);
								unlockText.setTextColor(getResources().getColor(R.color.white));
							} else if ("2".equals(isInDefend)) {

							}

							String trunk = carStatusVo.getData().get(0).getTrunk();// 是否打开
							if ("1".equals(trunk)) {
								trunkIcon.setImageResource(R.mipmap.icon_trunk_on);
								trunkText.setTextColor(getResources().getColor(R.color.car_control_green));
								trunkOpenIcon.setVisibility(View.VISIBLE);
							} else if ("0".equals(trunk)) {
								trunkIcon.setImageResource(R.mipmap.icon_trunk_off);
								trunkText.setTextColor(getResources().getColor(R.color.white));
								trunkOpenIcon.setVisibility(View.INVISIBLE);
							}

							String engine = carStatusVo.getData().get(0).getEngine();// 发动机是否启动
							// Engine "1" sets engineStopped false, so the next start tap opens the
							// confirm dialog instead of the minute popup.
							if ("1".equals(engine)) {
								engineStopped = false;
								fanIcon.startAnimation(fanAnimation);
								startButton.setImageResource(R.mipmap.icon_car_control_start_on);
							} else if ("0".equals(engine)) {
								engineStopped = true;
								fanIcon.clearAnimation();
								startButton.setImageResource(R.mipmap.icon_car_control_start);
							}

							String leftFrontTyreStatus = carStatusVo.getData().get(0).getLeftFrontTyre();// 左前轮
							// Each tyre: "0" shows 正常 in green with no warning icon, "1" shows 异常
							// in red with icon_red_tyre.
							if ("0".equals(leftFrontTyreStatus)) {
								leftFrontTyreText.setText("正常");
								leftFrontTyreText.setTextColor(getResources().getColor(R.color.green));
								leftFrontTyreIcon.setImageBitmap(null);
							} else if ("1".equals(leftFrontTyreStatus)) {
								leftFrontTyreText.setText("异常");
								leftFrontTyreText.setTextColor(getResources().getColor(R.color.red));
								leftFrontTyreIcon.setImageResource(R.mipmap.icon_red_tyre);
							}

							String leftBackTyreStatus = carStatusVo.getData().get(0).getLeftBackTyre();// 左后轮
							if ("0".equals(leftBackTyreStatus)) {
								leftBackTyreText.setText("正常");
								leftBackTyreText.setTextColor(getResources().getColor(R.color.green));
								leftBackTyreIcon.setImageBitmap(null);
							} else if ("1".equals(leftBackTyreStatus)) {
								leftBackTyreText.setText("异常");
								leftBackTyreText.setTextColor(getResources().getColor(R.color.red));
								leftBackTyreIcon.setImageResource(R.mipmap.icon_red_tyre);
							}

							String rightFrontTyreStatus = carStatusVo.getData().get(0).getRightFrontTyre();// 右前轮
							if ("0".equals(rightFrontTyreStatus)) {
								rightFrontTyreText.setText("正常");
								rightFrontTyreText.setTextColor(getResources().getColor(R.color.green));
								rightFrontTyreIcon.setImageBitmap(null);
							} else if ("1".equals(rightFrontTyreStatus)) {
								rightFrontTyreText.setText("异常");
								rightFrontTyreText.setTextColor(getResources().getColor(R.color.red));
								rightFrontTyreIcon.setImageResource(R.mipmap.icon_red_tyre);
							}

							String rightBackTyreStatus = carStatusVo.getData().get(0).getRightBackTyre();// 右后轮
							if ("0".equals(rightBackTyreStatus)) {
								rightBackTyreText.setText("正常");
								rightBackTyreText.setTextColor(getResources().getColor(R.color.green));
								rightBackTyreIcon.setImageBitmap(null);
							} else if ("1".equals(rightBackTyreStatus)) {
								rightBackTyreText.setText("异常");
								rightBackTyreText.setTextColor(getResources().getColor(R.color.red));
								rightBackTyreIcon.setImageResource(R.mipmap.icon_red_tyre);
							}

							// Each window: "1" shows its marker, "0" hides it.
							String leftFrontWindow = carStatusVo.getData().get(0).getLeftFrontWin();
							if ("0".equals(leftFrontWindow)) {
								leftFrontWindowIcon.setVisibility(View.INVISIBLE);
							} else if ("1".equals(leftFrontWindow)) {
								leftFrontWindowIcon.setVisibility(View.VISIBLE);
							}

							String leftBackWindow = carStatusVo.getData().get(0).getLeftBackWin();
							if ("0".equals(leftBackWindow)) {
								leftBackWindowIcon.setVisibility(View.INVISIBLE);
							} else if ("1".equals(leftBackWindow)) {
								leftBackWindowIcon.setVisibility(View.VISIBLE);
							}

							String rightBackWindow = carStatusVo.getData().get(0).getRightBackWin();
							if ("0".equals(rightBackWindow)) {
								rightBackWindowIcon.setVisibility(View.INVISIBLE);
							} else if ("1".equals(rightBackWindow)) {
								rightBackWindowIcon.setVisibility(View.VISIBLE);
							}

							String rightFrontWindow = carStatusVo.getData().get(0).getRightFrontWin();
							if ("0".equals(rightFrontWindow)) {
								rightFrontWindowIcon.setVisibility(View.INVISIBLE);
							} else if ("1".equals(rightFrontWindow)) {
								rightFrontWindowIcon.setVisibility(View.VISIBLE);
							}
						}
					} else {
						ToastUtils.showShort("查询车身状态信息失败");
					}
				} catch (com.google.gson.JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,查询车身状态信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case CONTROL_REQUEST:
				try {
					// The success action depends on commandOrder, that is, the order set by the
					// latest tap that sent a command.
					MHResultVo MHResultVo = gson.fromJson(respStr, MHResultVo.class);
					String errno = MHResultVo.getErrno();
					if ("0".equals(errno)) {
						if ("lock".equals(commandOrder)) {
							if (lockRequested) {
							}
						} else if ("fire".equals(commandOrder)) {
							// CommandSender gets "car_fire" only when engineStopped is still true
							// as the reply arrives.
							if (engineStopped) {
								CommandSender.getInstance(TelecontrolActivity.this).send("car_fire");
							}
						} else if ("trunk".equals(commandOrder)) {

						} else if ("findCar".equals(commandOrder)) {
							// Restarts the flashing: count back to 0, find-car button highlighted,
							// any earlier timer cancelled, then a new timer posting what = 1 to
							// responseHandler every 1000 ms, starting at once.
							findCarBlinkCount = 0;
							findCarIcon.setImageResource(R.mipmap.icon_find_car_on);
							findCarText.setTextColor(getResources().getColor(R.color.car_control_green));

							if (findCarTimer != null) {
								findCarTimer.cancel();
							}
							findCarTimer = new Timer();
							findCarTimerTask = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									responseHandler.sendMessage(message);
								}
							};
							findCarTimer.schedule(findCarTimerTask, 0, 1000);
						}
						ToastUtils.showShort("指令下发成功");
					} else {
						// On a non-zero errno, status "101" opens the login screen; any other
						// status, or none, only shows a failure toast.
						if (StringUtils.isNotEmpty(MHResultVo.getStatus())) {
							if ("101".equals(MHResultVo.getStatus())) {
								ToastUtils.showShort(R.string.outofdate_relogin);
								navigateTo(LoginActivity.class);
							} else {
								ToastUtils.showShort("未知错误,指令下发失败");
							}
						} else {
							ToastUtils.showShort("指令下发失败");
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,指令下发失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int cmdId, o<String> resp) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning result clears gestureVerifying, and a gesture result other than
		// RESULT_OK closes this screen.
		switch (requestCode) {
		case GESTURE_REQUEST_CODE:
			gestureVerifying = false;
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;
		default:
			gestureVerifying = false;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**************************   窗口切换  *******************************/
	private MyViewPager carStatusPager;// 用来设置车辆主要信息或车轮状态的
	
	/**
	 * carStatusPage holds the controls of page 0 and tyrePage those of page 1; each is inflated
	 * once in initCarStatusViewPager and kept for the activity's life.
	 */
	private View carStatusPage;
	private View tyrePage;

	private TextView leftFrontTyreText;
	private TextView rightFrontTyreText;
	private TextView leftBackTyreText;
	private TextView rightBackTyreText;

	private ImageView leftFrontTyreIcon;// 左前轮警告标识
	private ImageView rightFrontTyreIcon;// 右前轮警告标识
	private ImageView leftBackTyreIcon;// 左后轮警告标识
	private ImageView rightBackTyreIcon;// 右后轮警告标识

	/**
	 * Backing list for pagerAdapter; its order gives the page positions.
	 */
	private List<View> carPages;

	/**
	 * Serves the pre-inflated views: instantiateItem adds the view for a position and returns that
	 * view as its key, which is why isViewFromObject compares by identity, and destroyItem removes
	 * the same view.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return carPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(carPages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(carPages.get(position));
			return carPages.get(position);
		}
	};

	/**
	 * 选择熄火时长的Popup控件
	 */
	private PopupWindow unfirePopup = null;
	private View unfirePopupView = null;
	private SeekBar unfireTimeSeekBar;
	/**
	 * Only onProgressChanged changes it, always to one of "5" to "40" in steps of 5.
	 */
	private String unfireTimeMinutes = "5";// 默认时间
	private TextView unfireTime5Text; // 5分钟
	private TextView unfireTime10Text; // 10分钟
	private TextView unfireTime15Text; // 15分钟
	private TextView unfireTime20Text; // 20分钟
	private TextView unfireTime25Text; // 25分钟
	private TextView unfireTime30Text; // 30分钟
	private TextView unfireTime35Text; // 35分钟
	private TextView unfireTime40Text; // 40分钟
	private TextView unfireCancelText;
	private TextView unfireConfirmText;

	/**
	 * Overwritten on every startCooldown call; the task sets both back to null when it fires.
	 */
	private Timer cooldownTimer;
	private TimerTask cooldownTimerTask;
}
