/*
 * Shows a paged ledger of either points or commission entries for the logged-in user, picked by
 * the "type" intent extra ("integral" or "commission"); only the matching adapter is created, and
 * each branch checks type to choose it. loadList fills the shared params map with page, page size
 * and the in/out filter, attaches the stored token and sends the request, and requestCallback
 * parses the JSON reply. On page 1 the reply replaces the list, on later pages it is appended, and
 * then nextPage advances and the formatted total is written. Pull-down, reaching the last item,
 * the three filter tabs and returning to the screen all go through loadList, so paging and
 * filtering state live in nextPage, loadedPage and inOrOutFilter.
 */
package com.solritix.smartcar.service.mine.integral;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.integral.IntegralDtlVo;
import com.solritix.smartcar.vo.service.integral.IntegralListVo;
import com.solritix.smartcar.vo.service.money.MoneyDtlVo;
import com.solritix.smartcar.vo.service.money.MoneyListVo;
import com.solritix.smartcar.webview.WebViewActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
	private ImageView helpIcon;
	private PullToRefreshSwipeMenuListView listView;

	private TextView allTab;
	private TextView payTab;
	private TextView earnTab;
	private TextView totalText;
	private BaseListAdapter<IntegralDtlVo> integralAdapter;
	private BaseListAdapter<MoneyDtlVo> moneyAdapter;
	/**
	 * Reused for every request, so keys stay between calls; each loadList overwrites page and
	 * pageSize, and the commission path also sets moneyType.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Kept after parsing because the help button click later reads the policy URL from it.
	 */
	private IntegralListVo integralList;
	/**
	 * Page to request when the list reaches its end; it starts at 1 and rises by one only when a
	 * response carries at least one entry, so after an empty page the same page number is
	 * requested again.
	 */
	private int nextPage = 1;
	/**
	 * Set on every loadList call, before the token check; the callback reads it to replace the
	 * list (page 1) or append to it (later pages).
	 */
	private int loadedPage;
	/**
	 * Counts sent requests. Only the response to the latest one is handled.
	 */
	private int requestSeq;
	/**
	 * "0" means all entries, "1" earned, "2" spent, matching the three tabs handled in onClick.
	 */
	private String inOrOutFilter = "0";

	/**
	 * The two request codes route the shared callback to the points parser or the commission
	 * parser.
	 */
	private static final int REQUEST_INTEGRAL = 0;
	private static final int REQUEST_MONEY = 1;
	private String type;
	private SharedPreferences prefs;
	private String token;

	/**
	 * Two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0 becomes
	 * "0.00".
	 */
	DecimalFormat pointFormat = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);

		// An empty token means logged out: loadList then shows the login dialog instead of sending
		// anything.
		prefs = getSharedPreferences("Locations", 0);
		token = prefs.getString("App-Token", "");
		type = getIntent().getStringExtra("type");
		initContent();
	}

	private void initContent() {
		showBackButton();
		if ("integral".equals(type)) {
			setTitle(R.string.mine_myintegral);
		} else if ("commission".equals(type)) {
			setTitle(R.string.mine_commission);
		}
		initHelpButton();
		initTabs();
		initAdapters();
		initListView();
		// First load asks for page 1 with the "all" filter and the loading mask; nextPage stays 1
		// until rows arrive.
		loadList(1, inOrOutFilter, true);
	}

	private void initHelpButton() {
		helpIcon = (ImageView) findViewById(R.id.iv_right_button);
		helpIcon.setImageResource(R.mipmap.icon_help);
		// Stays hidden until a successful points response carries a non-empty policy URL.
		helpIcon.setVisibility(View.GONE);
		helpIcon.setOnClickListener(this);
	}

	private void initTabs() {
		totalText = (TextView) findViewById(R.id.tv_mine_total_integral);
		allTab = (TextView) findViewById(R.id.tv_integral_all);
		allTab.setOnClickListener(this);
		payTab = (TextView) findViewById(R.id.tv_integral_pay);
		payTab.setOnClickListener(this);
		earnTab = (TextView) findViewById(R.id.tv_integral_earn);
		earnTab.setOnClickListener(this);
		TextView historyTab = (TextView) findViewById(R.id.tv_mine_integral_withdraw_history);
		TextView toWithdraw = (TextView) findViewById(R.id.tv_mine_integral_withdraw);

		// 如果类型是佣金,显示2个按钮
		if ("commission".equals(type)) {
			historyTab.setVisibility(View.VISIBLE);
			historyTab.setOnClickListener(this);
			toWithdraw.setVisibility(View.VISIBLE);
			toWithdraw.setOnClickListener(this);
		}

	}

	/**
	 * 初始化适配器
	 */
	private void initAdapters() {
		if ("integral".equals(type)) {
			integralAdapter = new BaseListAdapter<IntegralDtlVo>(this,
					R.layout.item_integral_item) {
				@Override
				public void convert(int position, ViewHolder holder,
						IntegralDtlVo element) {
					holder.setText(R.id.tv_integral_remark, element.getRemark());
					holder.setText(R.id.tv_integral_date, element.getCreateTime());
					// Only the first character of inOrOut is compared: "1…" shows "+" and the
					// points in the main color, "2…" shows "-" in red, and an empty or other value
					// sets neither text nor color here.
					if (StringUtils.isNotEmpty(element.getInOrOut())
							&& "1".equals(element.getInOrOut().substring(0, 1))) {
						holder.setText(R.id.tv_integral_mount, "+"
								+ element.getPoint());
						holder.setTextColor(R.id.tv_integral_mount, getResources()
								.getColor(R.color.main_color));
					} else if (StringUtils.isNotEmpty(element.getInOrOut())
							&& "2".equals(element.getInOrOut().substring(0, 1))) {
						holder.setText(R.id.tv_integral_mount, "-"
								+ element.getPoint());
						holder.setTextColor(R.id.tv_integral_mount, getResources()
								.getColor(R.color.red));
					}
				}
			};
		} else if ("commission".equals(type)) {
			moneyAdapter = new BaseListAdapter<MoneyDtlVo>(this,
					R.layout.item_integral_item) {
				@Override
				public void convert(int position, ViewHolder holder,
						MoneyDtlVo element) {
					holder.setText(R.id.tv_integral_remark, element.getRemark());
					holder.setText(R.id.tv_integral_date, element.getCreateTime());
					// Same sign and color rule as the points adapter, but showing the money
					// amount.
					if(StringUtils.isNotEmpty(element.getInOrOut())){
						if ("1".equals(element.getInOrOut().substring(0, 1))) {
							holder.setText(R.id.tv_integral_mount, "+"
									+ element.getMoney());
							holder.setTextColor(R.id.tv_integral_mount, getResources()
									.getColor(R.color.main_color));
						} else if ("2".equals(element.getInOrOut().substring(0, 1))) {
							holder.setText(R.id.tv_integral_mount, "-"
									+ element.getMoney());
							holder.setTextColor(R.id.tv_integral_mount, getResources()
									.getColor(R.color.red));
						}
					}
				}
			};
		}
	}

	private void initListView() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_mine_integral_list);
		if ("integral".equals(type)) {
			listView.setAdapter(integralAdapter);
		} else if ("commission".equals(type)) {
			listView.setAdapter(moneyAdapter);
		}
		listView.setShowBackTop(true);
		// Both pull directions are enabled; pull-up and reaching the last item both request
		// nextPage with the current filter.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadList(nextPage, inOrOutFilter, false);
			}
		});
	}

	/***
	 * 加载数据列表
	 * 
	 * @param page
	 */
	private void loadList(int page, String inOrOut, boolean loadMask) {
		l request;
		if ("integral".equals(type)) {
			request = q.a("https://app.example/appserver/user/points/logs",
					v.GET);
		} else {
			request = q.a("https://app.example/appserver/user/money/logs",
					v.GET);
			// Added only on the commission path; type does not change within the activity, so
			// every commission request carries it.
			params.put("moneyType", "Wallet");
		}
		params.put("page", String.valueOf(page));
		params.put("pageSize", "20");
		if ("1".equals(inOrOut)) {
			params.put("inOrOut", "1");
		} else if ("2".equals(inOrOut)) {
			params.put("inOrOut", "2");
		} else if ("0".equals(inOrOut)) {
			// The "all" filter sends an empty inOrOut value instead of dropping the key,
			// overwriting "1" or "2" left in the shared map by an earlier tab.
			params.put("inOrOut", "");
		}

		request.a(params);
		loadedPage = page;

		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			// Each request captures its own number, and the wrapper forwards the reply only if no
			// later request was sent since. Example: tap "pay" (seq 3), then "earn" (seq 4); a
			// late reply to 3 is dropped, so it cannot mix into the "earn" list.
			final int seq = ++requestSeq;
			HttpCallback<String> callback = new HttpCallback<String>() {
				@Override
				public void onSucceed(int requestCode, o<String> response) {
					if (seq == requestSeq) {
						requestCallback.onSucceed(requestCode, response);
					}
				}

				@Override
				public void onFailed(int requestCode, o<String> response) {
					if (seq == requestSeq) {
						requestCallback.onFailed(requestCode, response);
					}
				}
			};
			if ("integral".equals(type)) {
				HttpManager.getInstance().request(this, REQUEST_INTEGRAL, request, callback,
						false, loadMask);
			} else if ("commission".equals(type)) {
				HttpManager.getInstance().request(this, REQUEST_MONEY, request, callback, false,
						loadMask);
			}
		} else {
			// No request is sent without a token; the dialog's button opens the login screen.
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/***
	 * 刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<f> refreshView) {
			// loadList is given 1 directly, so nextPage's value at the time of the call does not
			// change the page requested here.
			loadList(1, inOrOutFilter, true);
			nextPage = 1;
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<f> refreshView) {
			loadList(nextPage, inOrOutFilter, false);
		}
	};

	/**
	 * 处理请求回调
	 */
	private HttpCallback<String> requestCallback = new HttpCallback<String>() {
		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String rspStr = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_INTEGRAL:
				try {
					integralList = gson.fromJson(rspStr, IntegralListVo.class);
					helpIcon.setVisibility(View.GONE);

					// Status "0" is success, "101" means the session expired and leads to login,
					// and any other status is shown in a toast with its code.
					if ("0".equals(integralList.getStatus())) {
						// 显示按钮
						if (StringUtils.isNotEmpty(integralList.getData()
								.getPolicyUrl())) {
							helpIcon.setVisibility(View.VISIBLE);
						}

						if (integralList.getData().getDetails() != null
								&& integralList.getData().getDetails().size() > 0) {
							// Page 1 replaces the rows and later pages append, e.g. a reply for
							// page 3 adds its rows below the 40 already shown from pages 1 and 2.
							if (loadedPage == 1) {
								integralAdapter.setData(integralList.getData()
										.getDetails());
							} else {
								integralAdapter.addData(integralList.getData()
										.getDetails());
							}
							nextPage++;
						}
						if (StringUtils.isNotEmpty(integralList.getData()
								.getPoint())) {
							// The point string is parsed as a float and formatted, so "7" is shown
							// as 7.00; an empty value shows a plain 0.
							totalText
									.setText("我的积分: "
											+ pointFormat
													.format(Float
															.valueOf(integralList
																	.getData()
																	.getPoint())));
						} else {
							totalText.setText("我的积分: 0");
						}
					} else if ("101".equals(integralList.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取积分信息失败,"
								+ integralList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					// On malformed JSON the list and total stay as they were and only a long toast
					// is shown.
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取积分信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}

				break;
			case REQUEST_MONEY:
				try {
					MoneyListVo moneyList = gson.fromJson(rspStr,
							MoneyListVo.class);
					if ("0".equals(moneyList.getStatus())) {
						if (moneyList.getData().getDetails() != null
								&& moneyList.getData().getDetails().size() > 0) {
							if (loadedPage == 1) {
								moneyAdapter.setData(moneyList.getData()
										.getDetails());
							} else {
								moneyAdapter.addData(moneyList.getData()
										.getDetails());
							}
							nextPage++;
						}
						if (StringUtils
								.isNotEmpty(moneyList.getData().getWalletBalance())) {
							totalText.setText("我的佣金: "
									+ pointFormat.format(Float
											.valueOf(moneyList.getData()
													.getWalletBalance())));
						} else {
							totalText.setText("我的佣金: 0");
						}

					} else if ("101".equals(moneyList.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取佣金信息失败," + moneyList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取佣金信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}

				break;

			default:
				break;
			}
			// Runs after every success branch, including errors and parse failures, so the pull
			// indicator always stops; onFailed does the same.
			listView.onRefreshComplete();
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			listView.onRefreshComplete();
			ToastUtils.showShort("获取数据失败");
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mine_integral_withdraw_history:
			navigateTo(WithdrawHistoryActivity.class);
			break;
		case R.id.tv_mine_integral_withdraw:
			navigateTo(WithdrawActivity.class);
			break;
		case R.id.tv_integral_all:
			// Each tab resets paging, sets the filter, clears the current rows so entries from the
			// previous filter vanish, then loads page 1 with the mask.
			resetTabs();
			nextPage = 1;
			inOrOutFilter = "0";
			allTab.setTextColor(this.getResources().getColor(R.color.white));
			allTab.setBackgroundResource(R.drawable.edit_left_radio_on);
			if ("integral".equals(type)) {
				integralAdapter.setData(null);
			} else if ("commission".equals(type)) {
				moneyAdapter.setData(null);
			}
			loadList(nextPage, inOrOutFilter, true);
			break;
		case R.id.tv_integral_pay:
			resetTabs();
			nextPage = 1;
			inOrOutFilter = "2";
			payTab.setTextColor(this.getResources().getColor(R.color.white));
			payTab.setBackgroundResource(R.drawable.edit_right_radio_on);
			if ("integral".equals(type)) {
				integralAdapter.setData(null);
			} else if ("commission".equals(type)) {
				moneyAdapter.setData(null);
			}
			loadList(nextPage, inOrOutFilter, true);
			break;
		case R.id.tv_integral_earn:
			resetTabs();
			nextPage = 1;
			inOrOutFilter = "1";
			earnTab.setTextColor(this.getResources().getColor(R.color.white));
			earnTab.setBackgroundColor(this.getResources().getColor(
					R.color.main_color));
			if ("integral".equals(type)) {
				integralAdapter.setData(null);
			} else if ("commission".equals(type)) {
				moneyAdapter.setData(null);
			}
			loadList(nextPage, inOrOutFilter, true);
			break;
		case R.id.iv_right_button:
			Bundle bundle = new Bundle();
			bundle.putString("title", "积分规则");
			// Uses the policy URL from the last parsed points response; the icon only becomes
			// visible after such a response carried a URL.
			bundle.putString("url", integralList.getData().getPolicyUrl());
			navigateToWithBundle(WebViewActivity.class, bundle);
			break;
		}
	}

	private void resetTabs() {
		// Restores all three tabs to the unselected style before onClick highlights the chosen
		// one.
		allTab.setTextColor(this.getResources().getColor(R.color.main_color));
		allTab.setBackground(null);
		payTab.setTextColor(this.getResources().getColor(R.color.main_color));
		payTab.setBackground(null);
		earnTab.setTextColor(this.getResources().getColor(R.color.main_color));
		earnTab.setBackground(null);
	}

	/**
	 * 重写父类生命周期方法确保返回界面可以刷新数据
	 */
	@Override
	protected void onRestart() {
		// Token is read again because login may have happened while this screen was hidden; page 1
		// reloads only when a token exists.
		prefs = getSharedPreferences("Locations", 0);
		token = prefs.getString("App-Token", "");
		if (StringUtils.isNotEmpty(token)) {
			loadList(1, inOrOutFilter, true);
			nextPage = 1;
		}
		super.onRestart();
	}
}
