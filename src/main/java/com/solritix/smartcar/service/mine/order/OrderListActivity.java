/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list filtered by status tabs, and
 * lets each row cancel, delete, confirm receipt, pay for or comment on an order. Every server call
 * goes through HttpManager with the App-Token read from the "Locations" preferences, and all
 * results arrive in the single requestCallback, which branches on the request code. List responses
 * replace or append adapter data depending on requestPage, while order operations remove the row
 * held in operatePosition. Paging state lives in nextPage, requestPage and listLoading: loadOrders
 * sets them and the callback advances or clears them. When the token is empty, a request is
 * replaced by a dialog that leads to LoginActivity.
 */
package com.solritix.smartcar.service.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.order.comment.MallOrderCommentActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.order.OrderDataDtlVo;
import com.solritix.smartcar.vo.service.order.OrderDataVo;
import com.solritix.smartcar.vo.service.order.OrderVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes are handed to HttpManager and come back to requestCallback to pick the branch.
	 * Cancel and delete share REQUEST_OPERATE, and confirm receipt uses REQUEST_RECEIVE, which the
	 * callback handles in the same way.
	 */
	private static final int REQUEST_LIST = 0;
	private static final int REQUEST_OPERATE = 1;
	private static final int REQUEST_RECEIVE = 2;
	private PullToRefreshSwipeMenuListView listView;

	private BaseListAdapter<OrderDataVo> orderAdapter;
	private SharedPreferences prefs;
	/**
	 * Holds the last parsed list response and is only read inside onSucceed.
	 */
	private OrderVo orderList;
	private ResultVo operateResult;
	private String token;
	/**
	 * The page of the most recent loadOrders call; the callback replaces the list when it is 1 and
	 * appends otherwise.
	 */
	private int requestPage;
	/**
	 * The page the next pull-up or last-item load will ask for; it rises only when a page comes
	 * back with data, so after an empty page the next scroll asks for the same page again.
	 */
	private int nextPage = 1;
	/**
	 * Set when a list request is sent and cleared by either callback; it only blocks loads made
	 * with isInit false.
	 */
	private boolean listLoading;

	private TextView allTab, toPayTab, toDeliveryTab, toReceiveTab, toCommentTab;

	/**
	 * Reused for every list request; loadOrders overwrites the same three keys each time, so
	 * nothing from an earlier call is left behind.
	 */
	private Map<String, String> requestParams = new HashMap<String, String>();
	/**
	 * An empty string means all orders; the tabs set "1" to "4", which are sent as the status
	 * parameter and match the status codes handled in convert.
	 */
	private String statusFilter = "";

	/**
	 * Opens the order detail screen, passing the tapped order's id under "id".
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			bundle.putString("id", orderAdapter.getItem(position).getOrderId());
			navigateToWithBundle(OrderDetailsActivity.class, bundle);// 跳转至订单详情Activity
		}
	};

	private OnRefreshListener2<f> refreshListener = new OnRefreshListener2<f>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {// 下拉刷新
			// The adapter is cleared first so old rows do not stay on screen when page 1 comes
			// back empty, because the callback only replaces data when the page has items.
			orderAdapter.setData(null);
			nextPage = 1;
			loadOrders(nextPage, statusFilter, true);// 加载列表
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {// 上拉加载
			// Not an initial load, so loadOrders ignores it while a list request is still pending.
			loadOrders(nextPage, statusFilter, false);// 加载列表
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// The token is read once here and again in onRestart; the empty default makes every
		// request show the login dialog instead.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		token = prefs.getString("App-Token", "");
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		showBackButton();
		setTitle(R.string.mine_myorder);
		// The tabs and adapter are set up before the list view, because initListView attaches
		// orderAdapter; the first page is loaded last.
		bindStatusTabs();
		initAdapter();
		initListView();
		loadOrders(1, statusFilter, true);
	}

	/**
	 * 绑定状态选项卡
	 */
	private void bindStatusTabs() {
		allTab = (TextView) findViewById(R.id.tv_order_status_all);
		allTab.setOnClickListener(this);
		toPayTab = (TextView) findViewById(R.id.tv_order_status_to_pay);
		toPayTab.setOnClickListener(this);
		toDeliveryTab = (TextView) findViewById(R.id.tv_order_status_to_delivery);
		toDeliveryTab.setOnClickListener(this);
		toReceiveTab = (TextView) findViewById(R.id.tv_order_status_to_receive);
		toReceiveTab.setOnClickListener(this);
		toCommentTab = (TextView) findViewById(R.id.tv_order_status_to_commont);
		toCommentTab.setOnClickListener(this);
	}

	/**
	 * 初始化订单适配器
	 */
	private void initAdapter() {
		// Rows are recycled, so each bind first hides all seven action buttons and resets the
		// status colour, and then the status code decides the label and which buttons show. For
		// example, status "3" shows the to_receive label and only the confirm-receipt button.
		orderAdapter = new BaseListAdapter<OrderDataVo>(this,
				R.layout.item_order_list) {
			@Override
			public void convert(final int position, ViewHolder viewHolder,
					OrderDataVo vo) {
				viewHolder.setVisibility(R.id.tv_order_delete, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_return, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_cancel, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_pay, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_refund, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_confirm_receipt, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_commont, View.GONE);
				viewHolder.setTextColorRes(R.id.tv_order_item_status, R.color.main_color);
				// 订单状态
				if ("1".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status, R.string.to_pay);
					viewHolder.setVisibility(R.id.tv_order_cancel, View.VISIBLE);
					viewHolder.setVisibility(R.id.tv_order_pay, View.VISIBLE);
				} else if ("2".equals(vo.getStatus())) {
					viewHolder
							.setTextRes(R.id.tv_order_item_status, R.string.to_delivery);
				} else if ("3".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status, R.string.to_receive);
					viewHolder.setVisibility(R.id.tv_order_confirm_receipt, View.VISIBLE);
				} else if ("4".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status, R.string.to_commont);
					viewHolder.setVisibility(R.id.tv_order_commont, View.VISIBLE);
				} else if ("5".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status,
							R.string.have_cancel);
					viewHolder.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("6".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status,
							R.string.have_refund);
					viewHolder.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("7".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status,
							R.string.have_return);
					viewHolder.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("8".equals(vo.getStatus())) {
					viewHolder.setTextRes(R.id.tv_order_item_status, R.string.have_done);
					viewHolder.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else {
					viewHolder.setTextColorRes(R.id.tv_order_item_status, R.color.red);
					viewHolder
							.setTextRes(R.id.tv_order_item_status, R.string.order_unusual);
					viewHolder.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				}
				// The listeners are reassigned on every bind and capture this row's orderId and
				// position, so a recycled row acts on the order it now shows.
				final String orderId = vo.getOrderId();
				viewHolder.setOnClickListener(R.id.tv_order_delete,
						new OnClickListener() {
							@Override
							public void onClick(View v) {// 删除订单
								deleteOrder(orderId, position);
							}
						});
				viewHolder.setOnClickListener(R.id.tv_order_cancel,new OnClickListener() {
							@Override
							public void onClick(View v) {// 取消订单
								cancelOrder(orderId, position);
							}
						});
				viewHolder.setOnClickListener(R.id.tv_order_pay,new OnClickListener() {
							@Override
							public void onClick(View v) {// 打开付款
								openPay(orderId);
							}
						});
				viewHolder.setOnClickListener(R.id.tv_order_confirm_receipt,new OnClickListener() {// 确认收货
							@Override
							public void onClick(View v) {
								confirmReceipt(orderId, position);
							}
						});
				viewHolder.setOnClickListener(R.id.tv_order_commont, new OnClickListener() {// 订单评论
							@Override
							public void onClick(View v) {
								openComment(orderId, position);
							}
						});
				// The count is the number of detail lines, not the sum of their quantities: two
				// lines with quantities 3 and 1 read "共 2 件商品".
				viewHolder.setText(R.id.tv_order_item_count_money,
						"共 " + String.valueOf(vo.getDetails().size()) + " 件商品 合计 ¥"
								+ vo.getOrderAmount() + " (含运费 ¥"
								+ vo.getExpressFee() + " )");
				viewHolder.setText(R.id.tv_order_item_num, vo.getOrderNo());
				viewHolder.setOnClickListener(R.id.view_order_couver, new OnClickListener() {// 跳转至订单详情Activity
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("id", orderId);
								navigateToWithBundle(OrderDetailsActivity.class,
										bundle);
							}
						});
				// The nested list is made non-focusable and non-clickable so taps fall through to
				// the outer row. setListViewHeight then gives it the summed height of all its
				// rows.
				ListView goodList = (ListView) viewHolder
						.getView(R.id.lv_order_good_list);//内嵌的商品列表
				goodList.setAdapter(new OrderDetailAdapter(
						getApplicationContext(), vo.getDetails()));
				goodList.setFocusable(false);
				goodList.setClickable(false);
				setListViewHeight(goodList);
			}
		};
	}
	
	/**
     * 打开订单评论
     * @param orderId 订单ID
     */
	private void openComment(String orderId, int position) {
		Bundle bundle = new Bundle();
		bundle.putString("id", orderId);
		bundle.putSerializable("classvo", orderAdapter.getItem(position));
		navigateToWithBundle(MallOrderCommentActivity.class, bundle);

	}

	/**
     * 确认收货，调用接口
     * @param orderId 订单ID
     * @param position 位置
     */
	private void confirmReceipt(String orderId, int position) {
		// The position is stored before sending, so a success response can remove this row; the
		// receive operation is sent under REQUEST_RECEIVE.
		operatePosition = position;
		String requestURL = "https://app.example/appserver/user/orders/" + orderId
				+ "?operate=receive";
		l request = q.a(requestURL, v.PUT);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_RECEIVE,
					request, requestCallback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice,
					R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}

	}

	/**
	 * 打开支付界面
     * @param orderId 订单ID
	 */
	private void openPay(String orderId) {
		Bundle bundle = new Bundle();
		bundle.putString("id", orderId);
		navigateToWithBundle(PayActivity.class, bundle);
	}

	/**
	 * A single slot shared by cancel, delete and confirm receipt; it holds only the most recently
	 * tapped row, which the callback removes on success.
	 */
	private int operatePosition;

	/**
	 * 取消订单,调用接口
     * @param orderId 订单ID
     * @param position 位置
	 */
	private void cancelOrder(String orderId, int position) {
		// Cancel is sent with operate=cancel and answered under REQUEST_OPERATE.
		operatePosition = position;
		String requestURL = "https://app.example/appserver/user/orders/" + orderId
				+ "?operate=cancel";
		l request = q.a(requestURL, v.PUT);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_OPERATE, request, requestCallback, false, true);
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
	 * 删除订单,调用接口
     * @param orderId 订单ID
     * @param position 位置
	 */
	private void deleteOrder(String orderId, int position) {
		operatePosition = position;
		// Delete uses the bare order path with no operate parameter, and shares REQUEST_OPERATE
		// with cancel.
		String requestURL = "https://app.example/appserver/user/orders/" + orderId;
		l request = q.a(requestURL, v.DELETE);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_OPERATE, request, requestCallback, false, true);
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
	 * 初始化列表
	 */
	private void initListView() {
		// Mode.BOTH enables both pull directions, and reaching the last item also loads the next
		// page. Every path goes through the listLoading guard in loadOrders.
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_order_list);
		listView.setAdapter(orderAdapter);
		listView.setShowBackTop(true);
		listView.setMode(Mode.BOTH);// 设置下拉刷新和上拉加载
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadOrders(nextPage, statusFilter, false);// 加载列表
			}
		});
	}

	/**
     * 请求接口
     * @param page 页码
     * @param status 状态
     * @param isInit 加载
     * @return void
     */
	private void loadOrders(int page, String status, boolean isInit) {
		// Initial loads (first open, tab change, pull-down, restart) always go through even if a
		// request is pending; later page loads are dropped while one is in flight.
		if (!isInit && listLoading) {
			return;
		}
		String requestURL = "https://app.example/appserver/user/orders";
		l request = q.a(requestURL, v.GET);
		// For the all tab the status parameter is still sent, as an empty string; pageSize is
		// fixed at 20.
		requestParams.put("status", status);
		requestParams.put("page", String.valueOf(page));
		requestParams.put("pageSize", "20");
		request.a(requestParams);
		// requestPage is recorded before the token check, so it changes even when no request is
		// sent.
		requestPage = page;
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			// The flag is set only when a request is actually sent; without a token it keeps its
			// previous value.
			listLoading = true;
			HttpManager.getInstance().request(this, REQUEST_LIST, request, requestCallback, false, isInit);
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
	 * 回调
	 */
	private HttpCallback<String> requestCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode,
				o<String> responseInfo) {
			// The response text is parsed with Gson into the VO type that matches the request
			// code.
			String resultString = responseInfo.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LIST:
				try {
					// On status "0" with data, page 1 replaces the rows and later pages append.
					// For example, nextPage 1 returns 20 orders and nextPage becomes 2; if page 2
					// then returns none, nextPage stays 2.
					orderList = gson.fromJson(resultString, OrderVo.class);
					if ("0".equals(orderList.getStatus())) {// 加载成功
						if (orderList.getData() != null
								&& orderList.getData().size() > 0) {
							if (requestPage == 1) {
								orderAdapter.setData(orderList.getData());// 填充在适配器上
							} else {
								orderAdapter.addData(orderList.getData());
							}
							nextPage += 1;
						}
					} else if ("101".equals(orderList.getStatus())) {
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("获取订单列表失败,"+orderList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取订单列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				// After a success, an error status or malformed JSON, the loading flag is cleared
				// and the refresh indicator stopped, so further pages can load.
				listLoading = false;
				listView.onRefreshComplete();// 停止刷新
				break;
			case REQUEST_OPERATE:
				try {
					operateResult = gson.fromJson(resultString,
							ResultVo.class);
					// On success only the local row is removed and the list is not reloaded from
					// the server.
					if ("0".equals(operateResult.getStatus())) {// 操作成功，从列表移除该订单
						ToastUtils.show(R.string.operate_succeed);
						orderAdapter.removeItem(operatePosition);
					} else if ("249".equals(operateResult.getStatus())) {
						ToastUtils.show("订单状态错误");
					} else if ("101".equals(operateResult.getStatus())) {
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("操作失败,"+operateResult.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils
							.showLong("服务器错误,操作失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			// Confirm receipt is handled the same way as cancel and delete, including removing the
			// row at operatePosition.
			case REQUEST_RECEIVE:
				try {
					operateResult = gson.fromJson(resultString,
							ResultVo.class);
					if ("0".equals(operateResult.getStatus())) {// 操作成功，从列表移除该订单
						ToastUtils.show(R.string.operate_succeed);
						orderAdapter.removeItem(operatePosition);
					} else if ("249".equals(operateResult.getStatus())) {
						ToastUtils.show("订单状态错误");
					} else if ("101".equals(operateResult.getStatus())) {
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("操作失败,"+operateResult.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils
							.showLong("服务器错误,操作失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestCode,
		o<String> responseInfo) {
			// Only list requests hold loading state; failed operations just show the toast.
			if (requestCode == REQUEST_LIST) {
				listLoading = false;
				listView.onRefreshComplete();// 停止刷新
			}
			ToastUtils.show("网络错误,请求失败");
		}
	};

	/**
	 * Each row is built fresh with a null convertView and measured with a zero spec, which is
	 * MeasureSpec UNSPECIFIED, and the heights are summed with one divider between rows. For
	 * example, 3 rows of 80px with 1px dividers give 242. The layout params must be
	 * MarginLayoutParams for the cast to work.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = (View) adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1));
			MarginLayoutParams mlp = (MarginLayoutParams) params;
			mlp.setMargins(0, 0, 0, 0);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Each tab resets all tabs, highlights itself, sets statusFilter, clears the adapter and
	 * reloads page 1. The end tabs use left and right drawables, while the middle tabs use a plain
	 * main_color background.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_status_all:// 所有
			resetStatusTabs();
			nextPage = 1;
			statusFilter = "";
			allTab.setTextColor(getResources().getColor(R.color.white));
			allTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_left_radio_on));
			orderAdapter.setData(null);
			loadOrders(1, statusFilter, true);// 加载列表
			break;
		case R.id.tv_order_status_to_pay:// 待付款
			resetStatusTabs();
			nextPage = 1;
			statusFilter = "1";
			toPayTab.setTextColor(getResources().getColor(R.color.white));
			toPayTab.setBackgroundColor(getResources().getColor(
					R.color.main_color));
			orderAdapter.setData(null);
			loadOrders(1, statusFilter, true);// 加载列表
			break;
		case R.id.tv_order_status_to_delivery:// 待发货
			resetStatusTabs();
			nextPage = 1;
			statusFilter = "2";
			toDeliveryTab.setTextColor(getResources().getColor(R.color.white));
			toDeliveryTab.setBackgroundColor(getResources().getColor(
					R.color.main_color));
			orderAdapter.setData(null);
			loadOrders(1, statusFilter, true);// 加载列表
			break;
		case R.id.tv_order_status_to_receive:// 待收货
			resetStatusTabs();
			nextPage = 1;
			statusFilter = "3";
			toReceiveTab.setTextColor(getResources().getColor(R.color.white));
			toReceiveTab.setBackgroundColor(getResources().getColor(
					R.color.main_color));
			orderAdapter.setData(null);
			loadOrders(1, statusFilter, true);// 加载列表
			break;
		case R.id.tv_order_status_to_commont:// 评论
			resetStatusTabs();
			nextPage = 1;
			statusFilter = "4";
			toCommentTab.setTextColor(getResources().getColor(R.color.white));
			toCommentTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_right_radio_on));
			orderAdapter.setData(null);
			loadOrders(1, statusFilter, true);// 加载列表
			break;
		}

	}

	/**
	 * 重置状态选项卡
	 */
	private void resetStatusTabs() {
		// Returns every tab to main_color text with no background before the clicked tab is
		// highlighted.
		allTab.setTextColor(getResources().getColor(R.color.main_color));
		allTab.setBackground(null);
		toPayTab.setTextColor(getResources().getColor(R.color.main_color));
		toPayTab.setBackground(null);
		toDeliveryTab.setTextColor(getResources().getColor(R.color.main_color));
		toDeliveryTab.setBackground(null);
		toReceiveTab.setTextColor(getResources().getColor(R.color.main_color));
		toReceiveTab.setBackground(null);
		toCommentTab.setTextColor(getResources().getColor(R.color.main_color));
		toCommentTab.setBackground(null);
	}

	@Override
	protected void onRestart() {
		// The token is read again because it may have been saved while another screen, such as
		// LoginActivity, was in front.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		token = prefs.getString("App-Token", "");
		// Page 1 of the current filter is reloaded only when a token exists. The adapter is not
		// cleared here, so the old rows stay until a non-empty page 1 replaces them.
		if (StringUtils.isNotEmpty(token)) {
			nextPage = 1;
			loadOrders(1, statusFilter, true);// 加载列表
		}
		super.onRestart();
	}

	/**
	 * 内嵌的商品适配器
	 */
	class OrderDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private List<OrderDataDtlVo> details;

		public OrderDetailAdapter(Context context, List<OrderDataDtlVo> details) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.details = details;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderDataDtlVo detail = details.get(position);
			// A holder keeps the row's views in the view's tag so a recycled view skips the
			// findViewById calls. The holder itself sits in a field that is reassigned on each
			// call.
			if (convertView == null) {
				holder = new OrderDetailViewHolder();
				convertView = inflater.inflate(R.layout.item_order_list_child,
						null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_order_child_item_name);
				holder.specView = (TextView) convertView
						.findViewById(R.id.tv_order_child_item_arr1);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.tv_order_child_item_price);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.tv_order_child_item_amount);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_order_child_item_img);
				convertView.setTag(holder);
			} else {
				holder = (OrderDetailViewHolder) convertView.getTag();
			}
			holder.nameView.setText(detail.getTitle());
			// The spec text is set only when it is non-empty; otherwise the view keeps whatever it
			// already shows.
			if (StringUtils.isNotEmpty(detail.getSpecText())) {
				holder.specView.setText(detail.getSpecText());
			}
			holder.priceView.setText(detail.getSellPrice());
			// The quantity is shown with an "x" prefix, so 3 reads "x3".
			holder.amountView.setText("x" + detail.getQuantity());
			ImageLoadUtils.loadImageOrLocal(holder.imageView, detail.getThumbPic());
			return convertView;
		}

		private OrderDetailViewHolder holder = null;

		private class OrderDetailViewHolder {
			private TextView nameView = null;
			private TextView specView = null;
			private TextView priceView = null;
			private TextView amountView = null;
			private ImageView imageView = null;
		}
	}
}
