/*
 * Shows the signed-in user's service orders as a paged, pull-to-refresh list, filtered by an order
 * type and a status tab. loadOrders sends one page request carrying the stored App-Token, and the
 * shared responseHandler replaces the adapter data for page 1 or appends later pages, advancing
 * nextPage. Cancel, delete and confirm-receipt buttons send an operate request after saving the
 * tapped row in operatedPosition; on status "0" the handler removes that row. Pay, refund, return,
 * comment and the row cover open other screens with the order id under "id". When the token is
 * empty no request is sent and a dialog offers the login screen instead.
 */
package com.solritix.smartcar.service.mine.order.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.order.OrderDetailsActivity;
import com.solritix.smartcar.service.mine.order.OrderRefundActivity;
import com.solritix.smartcar.service.mine.order.OrderReturnActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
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
 * 我的服务订单列表<br/>
 */
public class ServiceOrdersActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Runs in Mode.BOTH: pulling down reloads page 1, while pulling up or reaching the last item
	 * loads nextPage.
	 */
	private PullToRefreshSwipeMenuListView orderListView = null;
	private BaseListAdapter<OrderDataVo> orderAdapter = null;
	private LinearLayout sortLayout = null;
	private TextView washFacialTab = null;
	private TextView diyTab = null;
	private TextView sortAllTab = null;
	private TextView sortToPayTab = null;
	private TextView sortToDeliveryTab = null;
	private TextView sortToReceiveTab = null;
	private TextView sortToCommentTab = null;
	/**
	 * Sent as the orderType parameter; the wash tab sets "3" and the DIY tab sets "6".
	 */
	private String orderType = "3";// 3 洗面
	/**
	 * Sent as the status parameter; the filter tabs only ever set "" or "1" to "4", while rows may
	 * still carry any status the server returns.
	 */
	private String orderStatus = "";// 状态，1 待付款 2待发货 3 待收货 4 待点评 状态值为空为全部;订单状态(1 待付款2 待发货3
									// 待收货4 待评论5 取消6 退款7 退货8 完成)
	private OrderVo orderVo = null;
	/**
	 * Set to true only when a list request is actually sent, and cleared by onSucceed or onFailed
	 * for REQUEST_LOAD_ORDERS; only the last-item and pull-up paths check it.
	 */
	private boolean isLoading = false;
	/**
	 * Both request codes go to HttpManager and come back to responseHandler, which switches on
	 * them so one callback serves list loads and order operations.
	 */
	private static final int REQUEST_LOAD_ORDERS = 0;// 获取订单列表
	private static final int REQUEST_OPERATE_ORDER = 1;// 操作订单，取消 删除 收货
	/**
	 * Holds only the row of the latest cancel, delete or confirm-receipt tap; a successful operate
	 * response removes the adapter item at this index.
	 */
	private int operatedPosition;
	private ResultVo resultVo = null;
	/**
	 * Page of the list request last sent; the handler uses it to choose setData for page 1 and
	 * addData for any other page.
	 */
	private int requestedPage;// 请求的第几页数据
	/**
	 * Reset to 1 whenever page 1 is requested and raised by one only when a page comes back
	 * non-empty; e.g. after pages 1 and 2 arrive it is 3.
	 */
	private int nextPage = 1;// 下一次要请求的页码
	/**
	 * Reused for every list request; loadOrders overwrites all four keys each time, so no value
	 * from an earlier filter survives.
	 */
	private Map<String, String> requestParams = new HashMap<>();// 订单列表请求参数
	private SharedPreferences preferences = null;// sp文件
	/**
	 * Read from the "Locations" preferences in onCreate and again in onRestart; an empty value
	 * blocks every request and shows the login prompt.
	 */
	private String appToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_orders);
		// The token must be read before initPage, because initPage ends with the first loadOrders
		// call, which needs it.
		preferences = getSharedPreferences("Locations",
				Context.MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");
		initPage();
	}

	/**
	 * 方法描述：初始化页面<br>
	 */
	private void initPage() {
		setTitle(R.string.mine_my_service_order);
		showBackButton();

		bindTabViews();
		bindSortLayout();
		// The adapter is built before initListView attaches it, and the first load runs last so
		// the handler finds both the adapter and orderListView ready.
		initAdapter();
		initListView();
		loadOrders(1, true);
	}

	/**
	 * 
	 * 方法描述：绑定按钮 洗脸与DIY部分以及订单状态筛选的控件<br>
	 */
	private void bindTabViews() {
		washFacialTab = (TextView) findViewById(R.id.tv_service_order_wash_facial);
		washFacialTab.setOnClickListener(this);

		diyTab = (TextView) findViewById(R.id.tv_service_order_diy);
		diyTab.setOnClickListener(this);

		sortAllTab = (TextView) findViewById(R.id.tv_service_sort_all);
		sortAllTab.setOnClickListener(this);

		sortToPayTab = (TextView) findViewById(R.id.tv_service_sort_to_pay);
		sortToPayTab.setOnClickListener(this);

		sortToDeliveryTab = (TextView) findViewById(R.id.tv_service_sort_to_delivery);
		sortToDeliveryTab.setOnClickListener(this);

		sortToReceiveTab = (TextView) findViewById(R.id.tv_service_sort_to_receive);
		sortToReceiveTab.setOnClickListener(this);

		sortToCommentTab = (TextView) findViewById(R.id.tv_service_sort_to_commont);
		sortToCommentTab.setOnClickListener(this);
	}

	private void bindSortLayout() {
		// onClick shows this status bar after a type tab is tapped and hides it after a status tab
		// is chosen.
		sortLayout = (LinearLayout) findViewById(R.id.ll_service_order_sort);
		sortLayout.setOnClickListener(this);
	}

	private void initAdapter() {
		orderAdapter = new BaseListAdapter<OrderDataVo>(
				ServiceOrdersActivity.this, R.layout.item_order_list) {

			@Override
			public void convert(final int position, ViewHolder viewHolder,
					OrderDataVo item) {

				// Every action button is hidden and the status color reset first, so whatever a
				// row view showed for an earlier order is cleared; the status branch then shows
				// only what that status allows.
				viewHolder.setVisibility(R.id.tv_order_delete, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_return, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_cancel, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_pay, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_refund, View.GONE);
				viewHolder.setVisibility(R.id.tv_order_confirm_receipt,
						View.GONE);
				viewHolder.setVisibility(R.id.tv_order_commont, View.GONE);
				viewHolder.setTextColorRes(R.id.tv_order_item_status,
						R.color.main_color);
				// 订单状态(1 待付款2 待发货3待收货4 待评论5 取消6 退款7 退货8 完成)
				if ("1".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.to_pay);
					viewHolder.setVisibility(R.id.tv_order_cancel, View.VISIBLE);
					viewHolder.setVisibility(R.id.tv_order_pay, View.VISIBLE);
				} else if ("2".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.to_delivery);
					viewHolder
							.setVisibility(R.id.tv_order_refund, View.VISIBLE);
				} else if ("3".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.to_receive);
					viewHolder.setVisibility(R.id.tv_order_confirm_receipt,
							View.VISIBLE);
					viewHolder.setVisibility(R.id.tv_order_return,
							View.VISIBLE);
				} else if ("4".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.to_commont);
					viewHolder.setVisibility(R.id.tv_order_commont,
							View.VISIBLE);
				} else if ("5".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.have_cancel);
					viewHolder
							.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("6".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.have_refund);
					viewHolder
							.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("7".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.have_return);
					viewHolder
							.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else if ("8".equals(item.getStatus())) {
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.have_done);
					viewHolder
							.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				} else {
					viewHolder.setTextColorRes(R.id.tv_order_item_status,
							R.color.red);
					viewHolder.setText(R.id.tv_order_item_status,
							R.string.order_unusual);
					viewHolder
							.setVisibility(R.id.tv_order_delete, View.VISIBLE);
				}

				// orderId and position are final so each click listener below captures this row's
				// values.
				final String orderId = item.getOrderId();

				// 删除订单
				viewHolder.setOnClickListener(R.id.tv_order_delete,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteOrder(orderId, position);
							}
						});

				// 取消订单
				viewHolder.setOnClickListener(R.id.tv_order_cancel,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelOrder(orderId, position);
							}
						});

				// 支付订单
				viewHolder.setOnClickListener(R.id.tv_order_pay,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								startPayActivity(orderId);
							}
						});
				// 退货
				viewHolder.setOnClickListener(R.id.tv_order_return,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								startReturnActivity(orderId);
							}
						});

				// 退款
				viewHolder.setOnClickListener(R.id.tv_order_refund,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								startRefundActivity(orderId);
							}
						});

				// 确定收货
				viewHolder.setOnClickListener(R.id.tv_order_confirm_receipt,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmReceipt(orderId, position);
							}
						});

				// 评论
				viewHolder.setOnClickListener(R.id.tv_order_commont,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								startCommentActivity(orderId, position);
							}
						});
				
				// The count is the number of detail lines, not their quantities; e.g. two lines of
				// quantity 3 each give "共 2 件商品". getDetails must not be null here or in
				// OrderDetailAdapter.
				viewHolder.setText(
						R.id.tv_order_item_count_money,
						"共 "
								+ String.valueOf(item.getDetails().size())
								+ " 件商品 合计 ¥" + item.getOrderAmount()
								+ " (含运费 ¥" + item.getExpressFee() + " )");
				viewHolder.setText(R.id.tv_order_item_num, item.getOrderNo());
				// A cover view over the row opens OrderDetailsActivity with the order id under
				// "id".
				viewHolder.setOnClickListener(R.id.view_order_couver,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("id", orderId);
								navigateToWithBundle(OrderDetailsActivity.class,
										bundle);
							}
						});
				ListView detailsListView = (ListView) viewHolder.getView(R.id.lv_order_good_list);
				detailsListView.setAdapter(new OrderDetailAdapter(ServiceOrdersActivity.this.getApplicationContext(), item.getDetails()));
				// The nested list of order lines is made non-focusable and non-clickable so that
				// it does not take focus or clicks itself.
				detailsListView.setFocusable(false);
				detailsListView.setClickable(false);
				// Its height is then set to the sum of its items, so every order line is shown at
				// full size inside the row.
				ServiceOrdersActivity.this.setListViewHeightBasedOnChildren(detailsListView);
			}

		};
	}
	
	/**
	 * 
	 * 方法描述：开始退货<br>
	 * @param orderId
	 */ 
	private void startReturnActivity(String orderId){
		Bundle bunle = new Bundle();
		bunle.putString("id", orderId);
		navigateToWithBundle(OrderReturnActivity.class, bunle);
	}
	
	/**
	 * 
	 * 方法描述：开始退款<br>
	 * @param orderId
	 */
	private void startRefundActivity(String orderId){
		Bundle bundle = new Bundle();
		bundle.putString("id", orderId);
		navigateToWithBundle(OrderRefundActivity.class, bundle);
	}
	
	
	/**
	 * Besides the id, the comment screen gets the whole OrderDataVo under "classvo", taken from
	 * the adapter at the row's position.
	 */
	private void startCommentActivity(String orderId, int position){
		Bundle bundle = new Bundle();
		bundle.putString("id", orderId);
		bundle.putSerializable("classvo", orderAdapter.getItem(position));
		navigateToWithBundle(MallOrderCommentActivity.class, bundle);
	}

	/**
	 * 确定收货
	 * @param orderId
	 * @param position
	 */
	private void confirmReceipt(String orderId, int position) {
		// The position is saved before sending so that the success branch of responseHandler can
		// drop this row.
		operatedPosition = position;
		l request = q.a(
				"https://app.carservice.example/appserver/user/orders/" + orderId
						+ "?operate=receive", v.PUT);
		// Without a token no request is made; the dialog's confirm action opens LoginActivity.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_OPERATE_ORDER,
					request, this.responseHandler, false, true);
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

	private void initListView() {
		orderListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_service_order_list);
		orderListView.setAdapter(orderAdapter);
		// Both pull directions are handled by refreshListener.
		orderListView.setMode(Mode.BOTH);
		orderListView.setOnRefreshListener(refreshListener);
		// Reaching the last item loads nextPage as well; the isLoading check keeps this and
		// pull-up from asking for a page while one is still loading.
		orderListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!isLoading) {
							loadOrders(nextPage, false);
						}
					}
				});
	}

	/**
	 * 加载订单数据
	 * @param reqPage
	 * @param showLoading
	 */
	private void loadOrders(int reqPage, boolean showLoading) {
		l request = q.a(
				"https://app.carservice.example/appserver/user/orders", v.GET);
		// The current status and type are written on every call, so a tab change takes effect on
		// the next load; the page size is fixed at 20.
		requestParams.put("status", orderStatus);
		requestParams.put("page", String.valueOf(reqPage));
		requestParams.put("pageSize", "20");
		requestParams.put("orderType", orderType);
		request.a(requestParams);
		// Recorded before sending so the response can be replaced or appended correctly.
		requestedPage = reqPage;
		// Requesting page 1 restarts paging; e.g. after pages 1 to 3 nextPage drops from 4 to 1,
		// then becomes 2 when page 1 arrives.
		if (reqPage == 1) {
			nextPage = 1;
		}
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			// isLoading is set only here, when a request really goes out, so an empty token never
			// leaves paging blocked.
			isLoading = true;
			HttpManager.getInstance().request(this, REQUEST_LOAD_ORDERS,
					request, this.responseHandler, false, showLoading);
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
	 * 跳转到支付界面
	 * @param orderId
	 */
	private void startPayActivity(String orderId) {
		Bundle bundle = new Bundle();
		bundle.putString("id", orderId);
		navigateToWithBundle(PayActivity.class, bundle);
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 * @param position
	 */
	private void cancelOrder(String orderId, int position) {
		// Same flow as confirmReceipt, with the cancel operation; on success the row at this
		// position is removed.
		operatedPosition = position;
		l request = q.a(
				"https://app.carservice.example/appserver/user/orders/" + orderId
						+ "?operate=cancel", v.PUT);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_OPERATE_ORDER,
					request, this.responseHandler, false, true);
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
	 * 删除订单
	 * 
	 * @param orderId
	 * @param position
	 */
	private void deleteOrder(String orderId, int position) {
		operatedPosition = position;
		// Unlike cancel and confirm, the request goes to the bare order path with no operate
		// query.
		l request = q.a(
				"https://app.carservice.example/appserver/user/orders/" + orderId,
				v.DELETE);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_OPERATE_ORDER,
					request, this.responseHandler, false, true);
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

	private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<f> refreshView) {
			// The old rows are cleared first so the list is empty while page 1 loads; if page 1
			// comes back empty it stays empty.
			orderAdapter.setData(null);// 将原来的数据清除了
			loadOrders(1, true);
			nextPage = 1;
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<f> refreshView) {
			// A pull-up during a load sends nothing; the indicator stops when the earlier load's
			// callback calls onRefreshComplete.
			if (!isLoading) {
				loadOrders(nextPage, false);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The type tabs change orderType and the highlight and show the status bar, but reload
		// nothing until a status tab is tapped.
		case R.id.tv_service_order_wash_facial:
			resetTabColors();
			orderType = "3";
			washFacialTab.setTextColor(getResources().getColor(R.color.white));
			washFacialTab.setBackgroundResource(R.drawable.edit_left_radio_on);
			sortLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_service_order_diy:
			resetTabColors();
			orderType = "6";
			diyTab.setTextColor(getResources().getColor(R.color.white));
			diyTab.setBackgroundResource(R.drawable.edit_right_radio_on);
			sortLayout.setVisibility(View.VISIBLE);
			break;
		// Each status tab clears the list, reloads page 1 with the chosen status and hides the
		// status bar.
		case R.id.tv_service_sort_all:
			orderStatus = "";
			orderAdapter.setData(null);
			loadOrders(1, true);
			sortLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_service_sort_to_pay:
			orderStatus = "1";
			orderAdapter.setData(null);
			loadOrders(1, true);
			sortLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_service_sort_to_delivery:
			orderStatus = "2";
			orderAdapter.setData(null);
			loadOrders(1, true);
			sortLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_service_sort_to_receive:
			orderStatus = "3";
			orderAdapter.setData(null);
			loadOrders(1, true);
			sortLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_service_sort_to_commont:
			orderStatus = "4";
			orderAdapter.setData(null);
			loadOrders(1, true);
			sortLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置顶部卡片的配色
	 */
	private void resetTabColors() {
		// Both type tabs go back to the plain style before the tapped one is highlighted.
		washFacialTab.setTextColor(getResources().getColor(R.color.main_color));
		washFacialTab.setBackground(null);
		diyTab.setTextColor(getResources().getColor(R.color.main_color));
		diyTab.setBackground(null);
	}

	/**
	 * 设置ListView高度，以显示所有项目
	 * @param ls
	 */
	public void setListViewHeightBasedOnChildren(ListView ls) {
		// Each item is built with getView and measured with measure(0, 0); the heights are summed
		// and one divider is added between each pair. E.g. 3 items of 100 px with 2 px dividers
		// give 304 px.
		ListAdapter listAdapter = ls.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, ls);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = ls.getLayoutParams();
		params.height = totalHeight
				+ (ls.getDividerHeight() * (listAdapter.getCount() - 1));
		((MarginLayoutParams) params).setMargins(0, 0, 0, 0); // 清除外边距
		ls.setLayoutParams(params);

	}

	@Override
	protected void onRestart() {
		// The token is read again so a login done from the prompt takes effect; page 1 is reloaded
		// only when a token is now present.
		preferences = getSharedPreferences("Locations",
				Context.MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");
		if (StringUtils.isNotEmpty(appToken)) {
			nextPage = 1;
			loadOrders(1, true);
		}
		super.onRestart();
	}

	private HttpCallback<String> responseHandler = new HttpCallback<String>() {
		@Override
		public void onSucceed(int requestCode, o<String> response) {
			// The body is parsed with Gson into the type that matches the request code.
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LOAD_ORDERS:
				try {
					orderVo = gson.fromJson(result, OrderVo.class);
					// Status "0" is success and "101" sends the user to LoginActivity; any other
					// status is shown in a toast.
					if ("0".equals(orderVo.getStatus())) {
						if (orderVo.getData() != null
								&& orderVo.getData().size() > 0) {
							if (requestedPage == 1) {
								orderAdapter.setData(orderVo.getData());
							} else {
								orderAdapter.addData(orderVo.getData());
							}
							nextPage++;
						} else {
							ToastUtils.showToast(R.string.no_data);
						}
					} else if ("101".equals(orderVo.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("获取订单信息失败,"
								+ orderVo.getStatus());
					}
				} catch (JsonSyntaxException jsException) {
					jsException.printStackTrace();
					ToastUtils.showLongToast("服务器错误,获取订单信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				// Runs after both a good response and a parse error, so paging is released and the
				// pull indicator stops either way.
				isLoading = false;
				orderListView.onRefreshComplete();
				break;
			case REQUEST_OPERATE_ORDER:
				try {
					resultVo = gson.fromJson(result, ResultVo.class);
					if ("0".equals(resultVo.getStatus())) {
						ToastUtils.showToast(R.string.operate_succeed);
						// On success only the affected row is removed; the list is not reloaded.
						orderAdapter.removeItem(operatedPosition);
					} else if ("101".equals(resultVo.getStatus())) {
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showToast("操作失败," + resultVo.getStatus());
					}
				} catch (JsonSyntaxException jsException) {
					jsException.printStackTrace();
					ToastUtils.showLongToast("服务器错误,操作失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			// A failed load also clears isLoading and stops the indicator so paging is not stuck;
			// a failed operation only shows a toast.
			if (requestCode == REQUEST_LOAD_ORDERS) {
				isLoading = false;
				orderListView.onRefreshComplete();
				ToastUtils.showToast("获取订单信息失败");
			} else {
				ToastUtils.showToast("操作失败");
			}
		}
	};
	
	/**
	 * Lists the line items of one order inside a row; convert builds a new one for each row, with
	 * the application context.
	 */
	class OrderDetailAdapter extends BaseAdapter{

		private DetailViewHolder viewHolder = null;

		private LayoutInflater inflater = null;
		
		private List<OrderDataDtlVo> details;
		
		public OrderDetailAdapter(Context context, List<OrderDataDtlVo> details){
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
			// The item id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderDataDtlVo item = details.get(position);
			// A fresh view gets its child views looked up once and stored as the tag; a reused
			// view takes them back from the tag.
			if (convertView == null){
				viewHolder = new DetailViewHolder();
				convertView = inflater.inflate(R.layout.item_order_list_child, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_order_child_item_name);
				viewHolder.specView = (TextView) convertView.findViewById(R.id.tv_order_child_item_arr1);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_order_child_item_price);
				viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_order_child_item_amount);
				viewHolder.frameImage = (ImageView) convertView.findViewById(R.id.iv_order_child_item_img);
				viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.iv_order_child_item_img_content);
				convertView.setTag(viewHolder);
			}else{				
				viewHolder = (DetailViewHolder) convertView.getTag();
			}
			viewHolder.nameView.setText(item.getTitle());
			// A line with a content image id shows the frame and content images with a fixed "X
			// 1"; any other line shows spec text, sell price, quantity and its thumbnail.
			if (StringUtils.isNotEmpty(item.getContentImgId())){
				viewHolder.contentImage.setVisibility(View.VISIBLE);
				ImageLoadUtils.loadImageOrLocal(viewHolder.frameImage, item.getFrameImgUrl());
				ImageLoadUtils.loadImageOrLocal(viewHolder.contentImage, item.getContentImgUrl());
				viewHolder.amountView.setText("X 1");
			}else{
				// Spec text is set only when it is non-empty.
				if (StringUtils.isNotEmpty(item.getSpecText())){
					viewHolder.specView.setText(item.getSpecText());
				}
				viewHolder.priceView.setText(item.getSellPrice());
				viewHolder.amountView.setText("x" + item.getQuantity());
				ImageLoadUtils.loadImageOrLocal(viewHolder.frameImage, item.getThumbPic());
			}
			
			return convertView;
		}
		/**
		 * Caches the child views of one line item so getView finds them without searching again.
		 */
		private class DetailViewHolder{
			private TextView nameView = null;
			private TextView specView = null;
			private TextView priceView = null;
			private TextView amountView = null;
			private ImageView frameImage = null;
			private ImageView contentImage = null;
		}
		
	}
}
