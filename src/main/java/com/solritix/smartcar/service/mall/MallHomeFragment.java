/*
 * Builds the mall home screen as a fragment. Each time it starts, it re-reads the saved token and
 * city from the "Locations" preferences and sends HTTP requests for the user's cars, sign-in
 * state, new-user link, focus activities, top classes, ads and news. One shared callback parses
 * each response by its request code and fills fields and views. onClick then reads those fields
 * (sortList, activityList, newUserData, myCars and the flags) to decide where a tap leads. Views
 * are bound in onCreateView, so they exist before onStart sends any request that updates them.
 */
package com.solritix.smartcar.service.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity.LoadingFragment;
import com.solritix.smartcar.baidu.poi.PoiSearchDemo;
import com.solritix.smartcar.diy.DiyActivity;
import com.solritix.smartcar.mycar.telecontrol.TelecontrolActivity;
import com.solritix.smartcar.service.mall.addcar.AddCarActivity;
import com.solritix.smartcar.service.mall.addcar.CarFilesActivity;
import com.solritix.smartcar.service.mall.good.GoodListActivity;
import com.solritix.smartcar.service.mall.service.QuickServiceActivity;
import com.solritix.smartcar.service.mall.topup.TopUpActivity;
import com.solritix.smartcar.service.mall.violation.ViolationOperateActivity;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.smarthome.SmartHomeActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.adver.AdverAdapter;
import com.solritix.smartcar.utils.adver.AdverView;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.images.slide.BannerItem;
import com.solritix.smartcar.utils.images.slide.ImageCycleView;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.DataResultVo;
import com.solritix.smartcar.vo.advertisement.ADDataVo;
import com.solritix.smartcar.vo.advertisement.ADVo;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.service.mall.activity.ActivityDtlVo;
import com.solritix.smartcar.vo.service.mall.activity.ActivityListVo;
import com.solritix.smartcar.vo.service.mall.sort.SortDtlVo;
import com.solritix.smartcar.vo.service.mall.sort.SortListVo;
import com.solritix.smartcar.vo.service.news.NewsListVo;
import com.solritix.smartcar.vo.sign.SignVo;
import com.solritix.smartcar.vo.sign.status.SignStaVo;
import com.solritix.smartcar.webview.WebViewActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 商城首页
 */
public class MallHomeFragment extends LoadingFragment implements View.OnClickListener {

	/**
	 * Request codes sent with every HttpManager request and switched on in responseCallback to
	 * choose the parser. Each value must stay distinct, or two responses would be parsed by the
	 * same case.
	 */
	private final static int REQ_NEWS = 0;
	private final static int REQ_FOCUS = 1;
	private final static int REQ_TOP8_CLASSES = 2;
	private final static int REQ_ADS = 3;
	private final static int REQ_MY_CARS = 4;
	private final static int REQ_INSURANCE = 5;
	private final static int REQ_RED_PACKET = 7;
	private final static int REQ_NEW_USER = 8;
	private final static int REQ_SIGN_STATUS = 9;
	private final static int REQ_SIGN_IN = 10;

	// titlebar views
	private TextView locationText;

	// add my car layout views
	private TextView addCarButton;
	/**
	 * Shown in place of addCarButton once REQ_MY_CARS returns at least one car. The callbacks and
	 * loadHome always toggle the two as a pair.
	 */
	private LinearLayout myCarLayout;

	// my car info layout views
	private TextView myCarInfoText;
	private ImageView myCarImage;

	// sign in layout views
	private TextView signInText;
	/**
	 * Floating points label that playSignInAnimation shows briefly after a successful sign-in;
	 * otherwise it is kept GONE.
	 */
	private TextView signInIntegralText;

	// other header views
	private View aroundCover;
	/**
	 * Filled with slideList after REQ_ADS succeeds with a non-empty list.
	 */
	private ImageCycleView adCycleView;
	/**
	 * Shows the REQ_NEWS items. Flipping stops in onStop, and onStart restarts it when news is
	 * already held.
	 */
	private AdverView adverView;
	/**
	 * Last parsed REQ_TOP8_CLASSES response. onClick reads it only after checking sortLoaded and
	 * the list size.
	 */
	private SortListVo sortList;
	/**
	 * Parsed REQ_NEW_USER response. Its data string is the URL that the new-user entry opens in
	 * the web view.
	 */
	private DataResultVo newUserData;
	private NewsListVo newsList;
	/**
	 * Parsed REQ_FOCUS response. The sale tile uses entry index 3, and the red packet result uses
	 * entry index 5.
	 */
	private ActivityListVo activityList;
	/**
	 * Whole REQ_MY_CARS response, passed as one serializable object when the car layout is tapped.
	 */
	private MyCarsVo myCars;

	// sort views
	private TextView sortName1;
	/**
	 * Slot n in the name, description and image fields shows entry n-1 of sortList.
	 */
	private TextView sortName2;
	private TextView sortName3;
	private TextView sortName4;
	private TextView sortName5;
	private TextView sortName6;
	private TextView sortName7;
	private TextView sortName8;
	private TextView sortDesc1;
	private TextView sortDesc2;
	private TextView sortDesc3;
	private TextView sortDesc4;
	private TextView sortDesc5;
	private TextView sortDesc6;
	private TextView sortDesc7;
	private TextView sortDesc8;
	private ImageView sortImage1;
	private ImageView sortImage2;
	private ImageView sortImage3;
	private ImageView sortImage4;
	private ImageView sortImage5;
	private ImageView sortImage6;
	private ImageView sortImage7;
	private ImageView sortImage8;

	/**
	 * Request code for SelectLocationActivity. onActivityResult matches the literal 1, so the two
	 * must change together.
	 */
	private int locationRequestCode = 1;
	/* 广告栏装载容器 */
	private ArrayList<BannerItem> slideList = new ArrayList<BannerItem>();
	/* 周边Popup */
	private PopupWindow aroundPopup = null;
	/* 用户 ****/
	private SharedPreferences prefs;
	/**
	 * Empty means logged out. It is re-read in onStart so that a login made in another screen
	 * takes effect when this fragment returns.
	 */
	private String appToken;
	/**
	 * Set true when a REQ_FOCUS response has status "0" and a non-empty list. It guards every
	 * index into activityList in onClick and in the red packet case.
	 */
	private boolean hasActivities;
	/**
	 * Set by both the sign-status and sign-in responses. While true, tapping sign-in shows a toast
	 * and sends no request.
	 */
	private boolean signedIn = false;
	/**
	 * True once top classes have loaded. Set false on a bad status or a JSON error, so the sort
	 * tiles ignore taps.
	 */
	private boolean sortLoaded = false;

	/**
	 * Inflates the header layout and binds every view. prefs must be assigned before initViews,
	 * because initTitleBar reads "city" from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_header, container, false);
		prefs = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", StringUtils.EMPTY);
		initViews(view);
		return view;
	}

	// 界面初始化
	private void initViews(View view) {
		// Bound before initAroundPopup, because the popup's dismiss listener and the popup click
		// cases hide this dimming cover.
		aroundCover = view.findViewById(R.id.view_mall_service_arround_cover);
		initTitleBar(view);
		initTabBar(view);
		initSignIn(view);
		initAdCycle(view);
		initMyCar(view);
		initSortViews(view);
		// Runs after aroundCover is set, because the dismiss listener installed there refers to
		// it.
		initAroundPopup();
		initAdverView(view);
	}

	private void initAdverView(View view) {
		adverView = (AdverView) view.findViewById(R.id.adv_mall_advs);
	}

	/**
	 * Sets the title text, fills the location label from the saved city, and routes the location
	 * icon and the right-hand DIY button to onClick.
	 */
	private void initTitleBar(View view) {
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.mall_home);
		locationText = (TextView) view.findViewById(R.id.tv_location);
		locationText.setText(prefs.getString("city", StringUtils.EMPTY));
		setViewClickListener(R.id.iv_left_location, view, this);

		ImageView rightButton = (ImageView) view.findViewById(R.id.iv_right_button);
		rightButton.setImageResource(R.mipmap.icon_diy);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Registers the header and service tiles. Each id is handled by a case in onClick's switch,
	 * and the ones that need a token show the login prompt when appToken is empty.
	 */
	private void initTabBar(View view) {
		setViewClickListener(R.id.tbr_mall_smart_car, view, this);
		setViewClickListener(R.id.tbr_mall_smart_home, view, this);
		setViewClickListener(R.id.ly_mall_wash_car, view, this);
		setViewClickListener(R.id.ly_mall_car_facial, view, this);
		setViewClickListener(R.id.ly_mall_violation_operate, view, this);
		setViewClickListener(R.id.ly_mall_car_maintain, view, this);
		setViewClickListener(R.id.ly_mall_car_4s, view, this);
		setViewClickListener(R.id.ly_mall_car_insurance, view, this);
		setViewClickListener(R.id.ly_mall_red_packet, view, this);
		setViewClickListener(R.id.ly_mall_sale, view, this);
		setViewClickListener(R.id.ly_mall_topup, view, this);
		setViewClickListener(R.id.ly_mall_around, view, this);
		setViewClickListener(R.id.tv_mall_new_user, view, this);
	}

	/**
	 * Binds the eight sort tiles and their text and image views. Tapping layout_sort_n opens the
	 * goods list for sortList entry n-1.
	 */
	private void initSortViews(View view) {
		setViewClickListener(R.id.layout_sort_1, view, this);
		setViewClickListener(R.id.layout_sort_2, view, this);
		setViewClickListener(R.id.layout_sort_3, view, this);
		setViewClickListener(R.id.layout_sort_4, view, this);
		setViewClickListener(R.id.layout_sort_5, view, this);
		setViewClickListener(R.id.layout_sort_6, view, this);
		setViewClickListener(R.id.layout_sort_7, view, this);
		setViewClickListener(R.id.layout_sort_8, view, this);
		sortName1 = (TextView) view.findViewById(R.id.tv_sort_name_1);
		sortName2 = (TextView) view.findViewById(R.id.tv_sort_name_2);
		sortName3 = (TextView) view.findViewById(R.id.tv_sort_name_3);
		sortName4 = (TextView) view.findViewById(R.id.tv_sort_name_4);
		sortName5 = (TextView) view.findViewById(R.id.tv_sort_name_5);
		sortName6 = (TextView) view.findViewById(R.id.tv_sort_name_6);
		sortName7 = (TextView) view.findViewById(R.id.tv_sort_name_7);
		sortName8 = (TextView) view.findViewById(R.id.tv_sort_name_8);
		sortDesc1 = (TextView) view.findViewById(R.id.tv_sort_desc_1);
		sortDesc2 = (TextView) view.findViewById(R.id.tv_sort_desc_2);
		sortDesc3 = (TextView) view.findViewById(R.id.tv_sort_desc_3);
		sortDesc4 = (TextView) view.findViewById(R.id.tv_sort_desc_4);
		sortDesc5 = (TextView) view.findViewById(R.id.tv_sort_desc_5);
		sortDesc6 = (TextView) view.findViewById(R.id.tv_sort_desc_6);
		sortDesc7 = (TextView) view.findViewById(R.id.tv_sort_desc_7);
		sortDesc8 = (TextView) view.findViewById(R.id.tv_sort_desc_8);
		sortImage1 = (ImageView) view.findViewById(R.id.iv_sort_img_1);
		sortImage2 = (ImageView) view.findViewById(R.id.iv_sort_img_2);
		sortImage3 = (ImageView) view.findViewById(R.id.iv_sort_img_3);
		sortImage4 = (ImageView) view.findViewById(R.id.iv_sort_img_4);
		sortImage5 = (ImageView) view.findViewById(R.id.iv_sort_img_5);
		sortImage6 = (ImageView) view.findViewById(R.id.iv_sort_img_6);
		sortImage7 = (ImageView) view.findViewById(R.id.iv_sort_img_7);
		sortImage8 = (ImageView) view.findViewById(R.id.iv_sort_img_8);
	}

	/**
	 * Binds the add-car button, car info text, sign-in label and points label. It then plays a 1
	 * ms animation whose end listener sets the points label to GONE, so the label starts hidden
	 * without a separate visibility call.
	 */
	private void initSignIn(View view) {
		addCarButton = (TextView) view.findViewById(R.id.tv_add_car);
		addCarButton.setOnClickListener(this);

		myCarInfoText = (TextView) view.findViewById(R.id.tv_mall_mycar_info);

		signInText = (TextView) view.findViewById(R.id.tv_mall_sign_in);
		signInText.setOnClickListener(this);

		signInIntegralText = (TextView) view.findViewById(R.id.tv_mall_sign_in_integel);
		// Moves the label upward by twice its current height. setFillAfter(false) below returns
		// the view to its layout position when the animation ends.
		Animation animation = new TranslateAnimation(0, 0, 0, -signInIntegralText.getHeight() * 2);
		animation.setDuration(1);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				signInIntegralText.setVisibility(View.GONE);
			}
		});
		signInIntegralText.startAnimation(animation);
	}

	/**
	 * The car layout opens CarFilesActivity with the stored myCars response (see the ly_mycar_info
	 * case).
	 */
	private void initMyCar(View view) {
		myCarLayout = (LinearLayout) view.findViewById(R.id.ly_mycar_info);
		myCarLayout.setOnClickListener(this);
	}

	/**
	 * Binds the ad carousel, and also the car image that REQ_MY_CARS fills with the brand logo.
	 */
	private void initAdCycle(View view) {
		adCycleView = (ImageCycleView) view.findViewById(R.id.icv_mall_home_ad);
		myCarImage = (ImageView) view.findViewById(R.id.iv_mall_mycar_img);
	}

	/**
	 * Called from every onStart. With a token, it requests the cars and the sign-in status,
	 * sending appToken under "App-Token". Without one, it resets the header to the logged-out
	 * state. The four public requests are sent in both cases. Responses arrive later in
	 * responseCallback, in no guaranteed order.
	 */
	private void loadHome() {
		if (StringUtils.isNotEmpty(appToken)) {
			l req = q.a("https://app.carmall.example/appserver/user/cars", v.GET);
			req.a("App-Token", appToken);
			HttpManager.getInstance().request(getActivity(), REQ_MY_CARS, req, responseCallback, false, false);

			l req1 = q.a("https://app.carmall.example/appserver/user/sign", v.GET);
			req1.a("App-Token", appToken);
			HttpManager.getInstance().request(getActivity(), REQ_SIGN_STATUS, req1, responseCallback, false, false);
		} else {
			// Logged-out state: show the add-car button, hide the car layout and reset the sign-in
			// label, since no car or sign response will come to do it.
			addCarButton.setVisibility(View.VISIBLE);
			myCarLayout.setVisibility(View.GONE);
			signInText.setText("签到");
		}

		l req2 = q.a("http://app.carmall.example/appserver/home/isNew", v.GET);
		HttpManager.getInstance().request(getActivity(), REQ_NEW_USER, req2, responseCallback, false, false);
		l req3 = q.a("http://app.carmall.example/appserver/home/focus", v.GET);
		HttpManager.getInstance().request(getActivity(), REQ_FOCUS, req3, responseCallback, false, false);
		l req4 = q.a("http://app.carmall.example/appserver/home/top8Classes", v.GET);
		HttpManager.getInstance().request(getActivity(), REQ_TOP8_CLASSES, req4, responseCallback, false, false);
		l req5 = q.a("http://app.carmall.example/appserver/ads", v.GET);
		HttpManager.getInstance().request(getActivity(), REQ_ADS, req5, responseCallback, false, false);
	}

	/**
	 * Requests news with page 1, pageSize 5 and channelId 9. The parsed result feeds adverView in
	 * the REQ_NEWS case.
	 */
	private void loadNews() {
		l req0 = q.a("http://app.carmall.example/appserver/news", v.GET);
		req0.c("page", "1");
		req0.c("pageSize", "5");
		req0.c("channelId", "9");
		HttpManager.getInstance().request(getActivity(), REQ_NEWS, req0, responseCallback, false, false);
	}

	/**
	 * One switch handles the title bar, service tiles, sort tiles and popup entries. A fresh
	 * Bundle is made on each click, but only the cases that open a screen with extras fill it.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_right_button:
			navigateTo(DiyActivity.class);
			break;
		case R.id.iv_left_location:
			// The chosen city is shown by onActivityResult once this returns RESULT_OK.
			navigateForResultCode(SelectLocationActivity.class, locationRequestCode);
			break;
		// in header
		case R.id.tbr_mall_smart_car:
			// Login gate used by several tiles: with a token the screen opens directly; otherwise
			// a confirm dialog appears, and its button opens LoginActivity. The smart home,
			// sign-in, add car, insurance, red packet and top-up cases repeat it.
			if (StringUtils.isNotEmpty(appToken)) {
				navigateTo(TelecontrolActivity.class);
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		case R.id.tbr_mall_smart_home:
			if (StringUtils.isNotEmpty(appToken)) {
				navigateTo(SmartHomeActivity.class);
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		// Three outcomes: logged out shows the login prompt, already signed in shows a toast,
		// otherwise signIn sends REQ_SIGN_IN.
		case R.id.tv_mall_sign_in:
			if (StringUtils.isNotEmpty(appToken)) {
				if (signedIn) {
					ToastUtils.showToast("您今天已签到,明天继续签到吧");
				} else {
					signIn();
				}
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}

			break;
		case R.id.tv_add_car:
			if (StringUtils.isNotEmpty(appToken)) {
				navigateTo(AddCarActivity.class);
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		// The layout is visible only after REQ_MY_CARS found a car, so myCars holds a successful
		// response whenever this is normally tapped.
		case R.id.ly_mycar_info:
			bundle.putSerializable("classvo", myCars);
			bundle.putString("type", "show");
			navigateToWithBundle(CarFilesActivity.class, bundle);
			break;
		// Checking both sortLoaded and the size leaves tiles beyond the list inert. For example,
		// with 5 entries the taps on layout_sort_6 to layout_sort_8 do nothing.
		case R.id.layout_sort_1:
			if (sortLoaded && sortList.getData().size() >= 1) {
				bundle.putString("id", sortList.getData().get(0).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_2:
			if (sortLoaded && sortList.getData().size() >= 2) {
				bundle.putString("id", sortList.getData().get(1).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_3:
			if (sortLoaded && sortList.getData().size() >= 3) {
				bundle.putString("id", sortList.getData().get(2).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_4:
			if (sortLoaded && sortList.getData().size() >= 4) {
				bundle.putString("id", sortList.getData().get(3).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_5:
			if (sortLoaded && sortList.getData().size() >= 5) {
				bundle.putString("id", sortList.getData().get(4).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_6:
			if (sortLoaded && sortList.getData().size() >= 6) {
				bundle.putString("id", sortList.getData().get(5).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_7:
			if (sortLoaded && sortList.getData().size() >= 7) {
				bundle.putString("id", sortList.getData().get(6).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		case R.id.layout_sort_8:
			if (sortLoaded && sortList.getData().size() >= 8) {
				bundle.putString("id", sortList.getData().get(7).getClassId());
				navigateToWithBundle(GoodListActivity.class, bundle);
			}
			break;
		// Does nothing until REQ_NEW_USER has been parsed and its data is a non-empty string.
		case R.id.tv_mall_new_user:
			if (newUserData != null && StringUtils.isNotEmpty(newUserData.getData())) {
				bundle.putString("title", "新用户专享");
				bundle.putString("url", newUserData.getData());
				navigateToWithBundle(WebViewActivity.class, bundle);
			}
			break;
		// The "stype" extra tells QuickServiceActivity which quick service to show. Wash and
		// facial share the screen and differ only in this value.
		case R.id.ly_mall_wash_car:
			bundle.putString("stype", "xiche");
			navigateToWithBundle(QuickServiceActivity.class, bundle);
			break;
		case R.id.ly_mall_car_facial:
			bundle.putString("stype", "meirong");
			navigateToWithBundle(QuickServiceActivity.class, bundle);
			break;
		case R.id.ly_mall_violation_operate:
			navigateTo(ViolationOperateActivity.class);
			break;
		case R.id.ly_mall_car_insurance:
			if (StringUtils.isNotEmpty(appToken)) {
				getInsurance();
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		// The 4S and maintenance tiles open nothing; they only show a toast.
		case R.id.ly_mall_car_4s:
			ToastUtils.showToast("正在寻找合作商");
			break;
		case R.id.ly_mall_car_maintain:
			ToastUtils.showToast("正在寻找合作商");
			break;
		case R.id.ly_mall_red_packet:
			if (StringUtils.isNotEmpty(appToken)) {
				getRedPacket();
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		// Opens the URL of the fourth focus activity. It needs at least four entries; with three,
		// the tap is ignored.
		case R.id.ly_mall_sale:
			if (hasActivities && activityList.getData().size() >= 4) {
				bundle.putString("url", activityList.getData().get(3).getUrl());
				bundle.putString("title", "促销活动");
				navigateToWithBundle(WebViewActivity.class, bundle);
			}
			break;
		case R.id.ly_mall_topup:
			if (StringUtils.isNotEmpty(appToken)) {
				navigateTo(TopUpActivity.class);
			} else {
				DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navigateTo(LoginActivity.class);
					}
				});
			}
			break;
		// Shows the popup centred over the tapped view's window and raises the cover. Every popup
		// entry, the close icon and the dismiss listener lower it again.
		case R.id.ly_mall_around:
			aroundPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
			aroundCover.setVisibility(View.VISIBLE);
			break;
		// popup
		case R.id.tbr_mall_service_arround_oil_station:
			Intent intent = new Intent(getActivity(), PoiSearchDemo.class);
			intent.putExtra("arround", "加油站");
			startActivity(intent);
			aroundPopup.dismiss();
			aroundCover.setVisibility(View.GONE);
			break;
		case R.id.tbr_mall_service_arround_parking_lot:
			Intent intent1 = new Intent(getActivity(), PoiSearchDemo.class);
			intent1.putExtra("arround", "停车场");
			startActivity(intent1);
			aroundPopup.dismiss();
			aroundCover.setVisibility(View.GONE);
			break;
		case R.id.tbr_mall_service_arround_store_4s:
			Intent intent2 = new Intent(getActivity(), PoiSearchDemo.class);
			intent2.putExtra("arround", "4S店");
			startActivity(intent2);
			aroundPopup.dismiss();
			aroundCover.setVisibility(View.GONE);
			break;
		case R.id.tbr_mall_service_arround_fine_food:
			Intent intent3 = new Intent(getActivity(), PoiSearchDemo.class);
			intent3.putExtra("arround", "美食");
			startActivity(intent3);
			aroundPopup.dismiss();
			aroundCover.setVisibility(View.GONE);
			break;
		case R.id.iv_mall_service_arround_close:
			aroundPopup.dismiss();
			aroundCover.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	// AD 回调
	private ImageCycleView.ImageCycleCallback slideListener = new ImageCycleView.ImageCycleCallback() {

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			ImageLoadUtils.loadImage(imageView, imageURL);
		}

		@Override
		public void onItemClick(BannerItem item, int position, View view) {
			if (StringUtils.isNotEmpty(item.getTitle())) {
				Bundle bundle = new Bundle();
				bundle.putString("url", item.getTitle());
				bundle.putString("title", item.getDescription());
				navigateToWithBundle(WebViewActivity.class, bundle);
			}
		}
	};

	/**
	 * Shared by every request, this parses the body from response.f() with Gson according to
	 * requestCode. Most cases treat status "0" as success and "101" as an expired session (toast,
	 * usually followed by LoginActivity). Any other status shows a toast with the code. Each case
	 * catches JsonSyntaxException on its own, so one bad body does not affect the others.
	 */
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {
		@Override
		public void onSucceed(int requestCode, final o<String> response) {
			String body = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			// The outer status "0" alone is not enough: inner status "1" means points were added,
			// which sets signedIn and plays the "+1" animation. Inner status "0" shows the
			// server's message instead.
			case REQ_SIGN_IN:
				try {
					SignVo sginVo = gson.fromJson(body, SignVo.class);
					if ("0".equals(sginVo.getStatus())) {
						if ("1".equals(sginVo.getData().getStatus())) {
							signedIn = true;
							signInIntegralText.setText("+ 1 积分");
							playSignInAnimation();
						} else if ("0".equals(sginVo.getData().getStatus())) {
							ToastUtils.showToast(sginVo.getData().getMsg());
						}
					} else if ("101".equals(sginVo.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("签到失败," + sginVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,签到失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// The inner codes differ from the sign-in case: here "0" means already signed in and
			// "2" means not yet. Any other inner value leaves both the flag and the label
			// unchanged. An expired session only toasts and does not open the login screen.
			case REQ_SIGN_STATUS:
				try {
					SignStaVo sginVo = gson.fromJson(body, SignStaVo.class);
					if ("0".equals(sginVo.getStatus())) {
						if ("0".equals(sginVo.getData().getStatus())) {
							signedIn = true;
							signInText.setText("已签到");
						} else if ("2".equals(sginVo.getData().getStatus())) {
							signedIn = false;
							signInText.setText("签到");
						}
					} else if ("101".equals(sginVo.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			// The whole response is kept in activityList even on failure, but hasActivities is set
			// only for status "0" with a non-empty list, so the index checks in onClick stay
			// guarded.
			case REQ_FOCUS:
				try {
					activityList = gson.fromJson(body, ActivityListVo.class);
					if ("0".equals(activityList.getStatus())) {
						if (activityList.getData() != null && activityList.getData().size() > 0) {
							hasActivities = true;
						}
					} else {
						ToastUtils.showToast(R.string.net_work_failed);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取活动信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// Fills up to eight slots in order, and entries past the eighth are ignored. Empty
			// name, description or image values leave that view as it was. For example, three
			// entries fill slots 1 to 3, and slots 4 to 8 keep their earlier content. With status
			// "0" and an empty list, sortLoaded keeps its previous value.
			case REQ_TOP8_CLASSES:
				try {
					sortList = gson.fromJson(body, SortListVo.class);
					if ("0".equals(sortList.getStatus())) {
						if (sortList.getData() != null && sortList.getData().size() > 0) {
							sortLoaded = true;
							// Each block is guarded by the list size, so a short list never reads
							// past its end.
							if (sortList.getData().size() >= 1) {
								if (StringUtils.isNotEmpty(sortList.getData().get(0).getClassName())) {
									sortName1.setText(sortList.getData().get(0).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(0).getDescription())) {
									sortDesc1.setText(sortList.getData().get(0).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(0).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage1, sortList.getData().get(0).getClassImage());
								}
							}
							if (sortList.getData().size() >= 2) {
								if (StringUtils.isNotEmpty(sortList.getData().get(1).getClassName())) {
									sortName2.setText(sortList.getData().get(1).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(1).getDescription())) {
									sortDesc2.setText(sortList.getData().get(1).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(1).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage2, sortList.getData().get(1).getClassImage());
								}
							}
							if (sortList.getData().size() >= 3) {
								if (StringUtils.isNotEmpty(sortList.getData().get(2).getClassName())) {
									sortName3.setText(sortList.getData().get(2).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(2).getDescription())) {
									sortDesc3.setText(sortList.getData().get(2).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(2).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage3, sortList.getData().get(2).getClassImage());
								}
							}
							if (sortList.getData().size() >= 4) {
								if (StringUtils.isNotEmpty(sortList.getData().get(3).getClassName())) {
									sortName4.setText(sortList.getData().get(3).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(3).getDescription())) {
									sortDesc4.setText(sortList.getData().get(3).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(3).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage4, sortList.getData().get(3).getClassImage());
								}
							}
							if (sortList.getData().size() >= 5) {
								if (StringUtils.isNotEmpty(sortList.getData().get(4).getClassName())) {
									sortName5.setText(sortList.getData().get(4).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(4).getDescription())) {
									sortDesc5.setText(sortList.getData().get(4).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(4).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage5, sortList.getData().get(4).getClassImage());
								}
							}
							if (sortList.getData().size() >= 6) {
								if (StringUtils.isNotEmpty(sortList.getData().get(5).getClassName())) {
									sortName6.setText(sortList.getData().get(5).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(5).getDescription())) {
									sortDesc6.setText(sortList.getData().get(5).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(5).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage6, sortList.getData().get(5).getClassImage());
								}
							}
							if (sortList.getData().size() >= 7) {
								if (StringUtils.isNotEmpty(sortList.getData().get(6).getClassName())) {
									sortName7.setText(sortList.getData().get(6).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(6).getDescription())) {
									sortDesc7.setText(sortList.getData().get(6).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(6).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage7, sortList.getData().get(6).getClassImage());
								}
							}
							if (sortList.getData().size() >= 8) {
								if (StringUtils.isNotEmpty(sortList.getData().get(7).getClassName())) {
									sortName8.setText(sortList.getData().get(7).getClassName());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(7).getDescription())) {
									sortDesc8.setText(sortList.getData().get(7).getDescription());
								}
								if (StringUtils.isNotEmpty(sortList.getData().get(7).getClassImage())) {
									ImageLoadUtils.loadImageOrLocal(sortImage8, sortList.getData().get(7).getClassImage());
								}
							}
						}
					} else {
						ToastUtils.showToast(R.string.net_work_failed);
						sortLoaded = false;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取热门分类失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					sortLoaded = false;
				}
				break;
			// Opens the returned URL in the web view. When at least six focus activities are
			// loaded, the image URL of the sixth is also passed under Constants.IMAGE_DIR.
			case REQ_RED_PACKET:
				try {
					DataResultVo result = gson.fromJson(body, DataResultVo.class);
					if ("0".equals(result.getStatus())) {
						if (StringUtils.isNotEmpty(result.getData())) {
							Bundle bundle = new Bundle();
							bundle.putString("title", "抢红包");
							bundle.putString("url", result.getData());
							if (hasActivities && activityList.getData().size() >= 6) {
								bundle.putString(Constants.IMAGE_DIR, activityList.getData().get(5).getImgUrl());
							}
							navigateToWithBundle(WebViewActivity.class, bundle);
						}
					} else if ("101".equals(result.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("获取红包数据失败," + result.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取红包数据失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// The parsed object is stored even when the status is not "0". onClick still checks
			// its data for a non-empty string before opening the new-user page.
			case REQ_NEW_USER:
				try {
					newUserData = gson.fromJson(body, DataResultVo.class);
					if (!"0".equals(newUserData.getStatus())) {
						if ("101".equals(newUserData.getStatus())) {
							ToastUtils.showToast(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						} else {
							ToastUtils.showToast("获取新用户专享信息失败," + newUserData.getStatus());
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取新用户专享信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// A non-empty list gets a new adapter and starts flipping. An empty list leaves
			// adverView untouched, so the next onStart sees no items and calls loadNews again.
			case REQ_NEWS:
				try {
					newsList = gson.fromJson(body, NewsListVo.class);
					if ("0".equals(newsList.getStatus())) {
						//正确取回数据
						if (newsList.getData() != null && newsList.getData().size() > 0) {
							AdverAdapter adapter = new AdverAdapter(newsList.getData());
							adverView.setAdapter(adapter);
							adverView.startFlipping();
						}
					} else {
						ToastUtils.showToast("获取推广信息失败," + newsList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取推广信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// For the first car only, its hardware id is saved under "mhhwid" in the shared
			// preferences. An empty list saves an empty string, so an id from an earlier login
			// does not remain. commit writes the value before the layout is switched.
			case REQ_MY_CARS:
				try {
					myCars = gson.fromJson(body, MyCarsVo.class);
					if ("0".equals(myCars.getStatus())) {
						if (myCars.getData() != null && myCars.getData().size() > 0) {
							SharedPreferences prefs = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
							prefs.edit().putString("mhhwid", myCars.getData().get(0).getMhVehicleHwId()).commit();
							addCarButton.setVisibility(View.GONE);
							myCarLayout.setVisibility(View.VISIBLE);
							myCarInfoText.setText(myCars.getData().get(0).getCarName());
							// The default image is set first, so it shows while the brand logo
							// loads or if it never arrives.
							myCarImage.setImageResource(R.mipmap.icon_default);
							ImageLoadUtils.loadImageOrLocal(myCarImage, myCars.getData().get(0).getBrandLogo());
						} else {
							SharedPreferences prefs = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
							prefs.edit().putString("mhhwid", StringUtils.EMPTY).commit();
							addCarButton.setVisibility(View.VISIBLE);
							myCarLayout.setVisibility(View.GONE);
						}
					} else if ("101".equals(myCars.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("获取用户车辆失败," + myCars.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取用户车辆失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// Like the red packet case, success with a non-empty URL opens the web view titled
			// with the insurance label. An empty URL does nothing.
			case REQ_INSURANCE:
				try {
					DataResultVo insurance = gson.fromJson(body, DataResultVo.class);
					if ("0".equals(insurance.getStatus())) {
						if (StringUtils.isNotEmpty(insurance.getData())) {
							Bundle bundle = new Bundle();
							bundle.putString("title", "车保险");
							bundle.putString("url", insurance.getData());
							navigateToWithBundle(WebViewActivity.class, bundle);
						}
					} else if ("101".equals(insurance.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("获取保险数据失败," + insurance.getStatus());
					}
				} catch (JsonSyntaxException e) {
					ToastUtils.showServerErrorToast("服务器错误,获取保险数据失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// Rebuilds slideList from the ads. An image path that is empty or already absolute is
			// kept as it is; any other value is prefixed with a fixed origin. For example,
			// "/img/a.png" becomes that origin followed by "/img/a.png". The link goes into title
			// and the ad title into description, which is how slideListener reads them.
			case REQ_ADS:
				try {
					ADVo ads = gson.fromJson(body, ADVo.class);
					if ("0".equals(ads.getStatus())) {
						//正确取回数据
						if (ads.getData() != null && ads.getData().size() > 0) {
							// Cleared first, so the repeated loads from each onStart replace the
							// carousel items instead of adding to them.
							slideList.clear();
							for (ADDataVo adv : ads.getData()) {
								BannerItem item = new BannerItem();
								if (StringUtils.isEmpty(adv.getImgUrl()) || StringUtils.startsWithAny(adv.getImgUrl(), "http://", "https://")) {
									item.setImageUrl(adv.getImgUrl());
								} else {
									item.setImageUrl("http://test.carmall.example" + adv.getImgUrl());
								}
								item.setTitle(adv.getLinkUrl());
								item.setDescription(adv.getTitle());
								slideList.add(item);
							}
							adCycleView.setItems(slideList, slideListener);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showServerErrorToast("服务器错误,获取推广信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}
		}

		// The body is empty, so a failed request changes no state and shows no message.
		@Override
		public void onFailed(int requestcode, o<String> response) {
		}
	};

	/**
	 * Shows the points label and slides it up by twice its height over 1000 ms. The listener then
	 * hides it and changes the sign-in label to the signed-in text.
	 */
	private void playSignInAnimation() {
		signInIntegralText.setVisibility(View.VISIBLE);
		Animation animation = new TranslateAnimation(0, 0, 0, -signInIntegralText.getHeight() * 2);
		animation.setDuration(1000);
		animation.setFillAfter(false);
		animation.setAnimationListener(signInAnimationListener);
		signInIntegralText.startAnimation(animation);
	}

	/**
	 * Shared listener for playSignInAnimation. The sign-in label text changes only when the
	 * animation ends, not when the response arrives.
	 */
	Animation.AnimationListener signInAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			signInIntegralText.setVisibility(View.GONE);
			signInText.setText("已签到");
		}
	};

	/**
	 * Sends REQ_SIGN_IN with the token. onClick calls this only when appToken is non-empty and
	 * signedIn is false.
	 */
	private void signIn() {
		l req = q.a("https://app.carmall.example/appserver/user/signAndAddPoint", v.GET);
		req.a("App-Token", appToken);
		HttpManager.getInstance().request(getActivity(), REQ_SIGN_IN, req, responseCallback, false, true);
	}

	/**
	 * Adds the token only when it is non-empty. The result opens the red packet page in the
	 * REQ_RED_PACKET case.
	 */
	private void getRedPacket() {
		l req = q.a("https://app.carmall.example/appserver/user/coupons/url", v.GET);
		if (StringUtils.isNotEmpty(appToken)) {
			req.a("App-Token", appToken);
		}
		HttpManager.getInstance().request(getActivity(), REQ_RED_PACKET, req, responseCallback, false, true);
	}

	/**
	 * Same pattern as getRedPacket, answered by the REQ_INSURANCE case.
	 */
	private void getInsurance() {
		l req = q.a("https://app.carmall.example/appserver/user/chebaobao", v.GET);
		if (StringUtils.isNotEmpty(appToken)) {
			req.a("App-Token", appToken);
		}
		HttpManager.getInstance().request(getActivity(), REQ_INSURANCE, req, responseCallback, false, true);
	}

	/**
	 * On RESULT_OK from the location picker, the label is re-read from the saved "city". Any other
	 * result leaves the label unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 选择地址返回
			if (resultCode == getActivity().RESULT_OK) {
				locationText.setText(prefs.getString("city", StringUtils.EMPTY));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops the news flipper while the fragment is not visible. onStart restarts it, or reloads
	 * the news if none is held.
	 */
	@Override
	public void onStop() {
		adverView.stopFlipping();
		super.onStop();
	}

	/**
	 * Calls destroyDrawingCache on the news view before the base class tears the fragment down.
	 */
	@Override
	public void onDestroy() {
		adverView.destroyDrawingCache();
		super.onDestroy();
	}

	/**
	 * Re-reads the token and city and calls loadHome on every start, so all the header data
	 * refreshes each time the fragment returns. News is requested only when none is held or the
	 * held list is empty.
	 */
	@Override
	public void onStart() {
		prefs = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", StringUtils.EMPTY);
		loadHome();

		locationText.setText(prefs.getString("city", StringUtils.EMPTY));
		if (newsList != null) {
			if (newsList.getData() != null && newsList.getData().size() > 0) {
				adverView.startFlipping();
			} else {
				loadNews();
			}
		} else {
			loadNews();
		}
		super.onStart();
	}

	/**
	 * Builds the nearby-services popup: 250 dp wide, wrapping its content height, and focusable.
	 * setOutsideTouchable(true) lets a tap outside dismiss it. That dismissal does not pass
	 * through onClick, so the dismiss listener hides the cover.
	 */
	private void initAroundPopup() {
		View popupView = View.inflate(getActivity(), R.layout.dialog_service_arround, null);
		aroundPopup = new PopupWindow(popupView, DensityUtils.dip2px(getActivity(), 250), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 控制键盘是否可以获得焦点
		aroundPopup.setFocusable(true);
		// 设置popupwindow外部可点击
		aroundPopup.setOutsideTouchable(true);
		// 更新popupwindow的状态
		aroundPopup.update();
		// popupView is checked before registering the close icon and the four category entries,
		// which are handled by the popup cases in onClick.
		if (popupView != null) {
			setViewClickListener(R.id.iv_mall_service_arround_close, popupView, this);
			setViewClickListener(R.id.tbr_mall_service_arround_oil_station, popupView, this);
			setViewClickListener(R.id.tbr_mall_service_arround_parking_lot, popupView, this);
			setViewClickListener(R.id.tbr_mall_service_arround_store_4s, popupView, this);
			setViewClickListener(R.id.tbr_mall_service_arround_fine_food, popupView, this);
		}
		// Covers every way the popup can close, including a tap outside it or the back key, so the
		// cover never stays visible after the popup is gone.
		aroundPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				aroundCover.setVisibility(View.GONE);
			}
		});
	}
}
