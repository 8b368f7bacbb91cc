/*
 * Shows the user's coupons in a list, filtered by a status code that three tabs switch between.
 * onCreate reads the saved App-Token from the private "Locations" preferences. initView then sets
 * up the top bar, tabs, adapter and list view before the first request. initAdapter must run
 * before initListView, because the list view is handed the adapter field. The status field drives
 * both the request filter and each row's logo, so tab clicks set it before reloading. onRestart
 * rereads the token and reloads.
 */
package com.solritix.smartcar.service.mine.coupons;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.coupons.CouponsDtlVo;
import com.solritix.smartcar.vo.service.coupons.CouponsListVo;
import com.solritix.smartcar.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 优惠卷列表
 * 
 */
public class CouponsListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code passed to HttpManager and switched on in callback, which handles only this
	 * code.
	 */
	private static final int REQUEST_COUPONS = 0;
	private ImageView rightButton;// 右边帮助按钮
	private TextView allTab;// 可使用
	private TextView earnTab;// 已使用
	private TextView payTab;// 已过期
	private PullToRefreshSwipeMenuListView listView;

	private SharedPreferences prefs;
	private String appToken;// 保存的令牌

	private BaseListAdapter<CouponsDtlVo> adapter;
	private CouponsListVo couponsVo;
	/**
	 * Reused for every request; only the "status" key is ever put, so each call overwrites the
	 * previous filter instead of adding entries.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Current filter, one of "1", "2" or "3"; it starts at "1", so the first load uses that
	 * filter.
	 */
	private String status = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_list);
		// An empty default means no saved login, in which case requestCoupons shows a login prompt
		// instead of sending anything.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle("优惠券列表");
		initTopBar();
		initTabs();
		initAdapter();
		initListView();
		requestCoupons();
	}

	private void initTopBar() {
		rightButton = (ImageView) findViewById(R.id.iv_right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.mipmap.icon_help);
		rightButton.setOnClickListener(this);
	}

	private void initListView() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_mine_coupons_list);
		listView.setShowBackTop(true);
		listView.setAdapter(adapter);
	}

	private void initAdapter() {
		adapter = new BaseListAdapter<CouponsDtlVo>(this, R.layout.item_coupons_item) {
			@Override
			public void convert(int position, ViewHolder holder, CouponsDtlVo vo) {
				// The logo comes from the activity's current status, not from the coupon, so every
				// row shows the same icon; any status outside "1" to "3" sets no image.
				if ("1".equals(status)) {
					holder.setImageResource(R.id.iv_coupons_logo, R.mipmap.icon_coupons_can_use);
				} else if ("2".equals(status)) {
					holder.setImageResource(R.id.iv_coupons_logo, R.mipmap.icon_coupons_have_used);
				} else if ("3".equals(status)) {
					holder.setImageResource(R.id.iv_coupons_logo, R.mipmap.icon_coupons_have_faded);
				}
				holder.setText(R.id.tv_coupons_name, vo.getCouponName());
				holder.setText(R.id.tv_coupons_end_date, "有效期至: " + vo.getEndTime());
				holder.setText(R.id.tv_coupons_desc, vo.getDescription());
			}
		};
	}

	private void initTabs() {
		allTab = (TextView) findViewById(R.id.tv_coupons_all);
		allTab.setOnClickListener(this);
		earnTab = (TextView) findViewById(R.id.tv_coupons_earn);
		earnTab.setOnClickListener(this);
		payTab = (TextView) findViewById(R.id.tv_coupons_pay);
		payTab.setOnClickListener(this);
	}

	/**
	 * 获取优惠券列表
	 */
	private void requestCoupons() {
		l request = q.a("http://app.service.example/appserver/user/coupons", v.GET);
		// The current status is written into params just before the request is built from them, so
		// a tab click takes effect on this call.
		params.put("status", status);
		request.a(params);
		// Without a token nothing is sent; the dialog's confirm action opens LoginActivity, and
		// onRestart reloads once a token is found.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_COUPONS, request, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * Shared reply handler, routed by the request code given to HttpManager.
	 */
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_COUPONS:// 获取优惠券列表
				try {
					couponsVo = gson.fromJson(result, CouponsListVo.class);
					// "0" is success. A missing or empty detail list keeps whatever rows are shown
					// and only toasts, which is why the tab handlers clear the adapter before
					// requesting.
					if ("0".equals(couponsVo.getStatus())) {
						if (couponsVo.getData().getDetails() != null && couponsVo.getData().getDetails().size() > 0) {
							adapter.setData(couponsVo.getData().getDetails());
						} else {
							ToastUtils.show(R.string.no_data);
						}
					} else if ("101".equals(couponsVo.getStatus())) {// 已过期
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						// Any other status code is shown in the toast text.
						ToastUtils.show("获取优惠券列表失败," + couponsVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,获取优惠券列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {

		}
	};

	@Override
	public void onClick(View v) {
		// Only the help button case fills this bundle.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_coupons_all:// 可使用
			// Each tab resets all three tabs, highlights itself, clears the rows so the old
			// filter's coupons do not linger, and then reloads with its status code.
			resetTabs();
			status = "1";
			allTab.setTextColor(getResources().getColor(R.color.white));
			allTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_left_radio_on));
			adapter.setData(null);
			requestCoupons();
			break;
		case R.id.tv_coupons_earn:// 已使用
			resetTabs();
			status = "2";
			earnTab.setTextColor(getResources().getColor(R.color.white));
			// The middle tab is highlighted with a plain main_color background, while the outer
			// tabs use the left and right edit_*_radio_on drawables.
			earnTab.setBackgroundColor(getResources().getColor(R.color.main_color));
			adapter.setData(null);
			requestCoupons();
			break;
		case R.id.tv_coupons_pay:// 已过期
			resetTabs();
			status = "3";
			payTab.setTextColor(getResources().getColor(R.color.white));
			payTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_right_radio_on));
			adapter.setData(null);
			requestCoupons();
			break;
		case R.id.iv_right_button:// 右边帮助按钮
			// The help page URL comes from the last parsed reply, so before any reply has been
			// parsed there is nothing to open and only a toast appears.
			if (couponsVo != null && couponsVo.getData() != null) {
				bundle.putString("url", couponsVo.getData().getPolicyUrl());
				bundle.putString("title", "使用规则");
				navigateToWithBundle(WebViewActivity.class, bundle);
			} else {
				ToastUtils.show("暂无数据");
			}
			break;
		}
	}

	/**
	 * Puts every tab back to main_color text with no background; the caller then styles the
	 * selected tab.
	 */
	private void resetTabs() {
		allTab.setTextColor(getResources().getColor(R.color.main_color));
		allTab.setBackground(null);
		payTab.setTextColor(getResources().getColor(R.color.main_color));
		payTab.setBackground(null);
		earnTab.setTextColor(getResources().getColor(R.color.main_color));
		earnTab.setBackground(null);
	}

	@Override
	protected void onRestart() {
		// The token is reread so that a login made while this activity was stopped is picked up;
		// with no token nothing is requested, so no second login prompt appears.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		if (StringUtils.isNotEmpty(appToken)) {
			requestCoupons();
		}
		super.onRestart();
	}
}
