/*
 * Lists the user's smart-car orders. onCreate reads the App-Token, builds an adapter that shows
 * each order's car name and price, attaches it to the ListView and requests the list. The callback
 * fills the adapter on status "0", sends the user to log in on "101" and shows a toast for any
 * other status. Without a token a dialog points to LoginActivity, and onRestart reads the token
 * again and reloads the list when one exists.
 */
package com.solritix.smartcar.service.mine.order;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.solritix.smartcar.vo.agent.order.CarOrderDataVo;
import com.solritix.smartcar.vo.agent.order.CarOrderVo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: SmartCarOrderActivity.java
 * @Description: 智能车订单
 */
public class SmartCarOrderActivity extends BaseActivity {

	private ListView listView;
	private BaseListAdapter<CarOrderDataVo> orderAdapter;
	private String appToken;

	/** 请求类型-订单列表 */
	private static final int REQUEST_ORDER_LIST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_car_order);

		// 读取配置文件信息
		SharedPreferences preferences = getSharedPreferences("Locations",
				MODE_PRIVATE);
		// 读取令牌
		appToken = preferences.getString("App-Token", "");

		// The adapter must exist before the ListView is bound, so initPage calls initAdapter
		// before initListView and only then starts the request.
		initPage();
	}

	/**
	 * @Title: initPage
	 * @MethodDescription: 初始化页面
	 */
	private void initPage() {
		// 显示返回按钮
		showBackButton();
		// 设置标题
		setTitle(R.string.mine_my_car_order);

		// 创建适配器
		initAdapter();
		// 获取订单列表View
		initListView();
		// 获取订单列表
		requestOrders();
	}

	/**
	 * @Title: initAdapter
	 * @MethodDescription: 创建适配器
	 */
	private void initAdapter() {
		orderAdapter = new BaseListAdapter<CarOrderDataVo>(this,
				R.layout.item_car_order) {
			@Override
			public void convert(int position, ViewHolder helper, CarOrderDataVo item) {
				helper.setText(R.id.tv_name, item.getCarName());
				helper.setText(R.id.tv_price, item.getPrice());
			}
		};
	}

	/**
	 * @Title: initListView
	 * @MethodDescription: 获取订单列表View
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_smart_car_order);
		// 设置适配器
		listView.setAdapter(orderAdapter);
	}

	/**
	 * @Title: requestOrders
	 * @MethodDescription: 获取订单列表
	 */
	private void requestOrders() {
		// 加载请求
		l request = q.a("https://app.server.example/appserver/user/orders/agent", v.GET);

		// Without a token no request is sent and a dialog offers LoginActivity instead. onRestart
		// then reloads once a token is stored.
		if (StringUtils.isNotEmpty(appToken)) {
			// 设置令牌
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_ORDER_LIST, request,
					orderCallback, false, true);
		} else {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * @Title: orderCallback
	 * @MethodDescription: 订单列表请求回调
	 */
	private HttpCallback<String> orderCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestType, o<String> result) {
			String response = result.f();
			Gson gson = new Gson();
			switch (requestType) {
			case REQUEST_ORDER_LIST:
				try {
					CarOrderVo carOrderAll = gson.fromJson(response,
							CarOrderVo.class);
					// Gson returns null for an empty body, so null is checked before the status is
					// read.
					if (carOrderAll == null) {
						ToastUtils.showLong("服务器错误,获取智能车订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					} else if ("0".equals(carOrderAll.getStatus())) {
						List<CarOrderDataVo> orders = carOrderAll.getData();
						// A null or empty list leaves whatever rows the adapter already holds and
						// shows a no-data toast.
						if (orders != null && orders.size() > 0) {
							orderAdapter.setData(orders);
						} else {
							ToastUtils.showShort(R.string.no_data);
						}
					} else if ("101".equals(carOrderAll.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取智能车订单失败,"
								+ carOrderAll.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取智能车订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}

				break;
			}
		}

		@Override
		public void onFailed(int requestType, o<String> result) {
			// Every transport failure shows the same short toast, whatever the requestType.
			ToastUtils.showShort("获取智能车订单失败");
		}
	};

	@Override
	protected void onRestart() {
		// 读取配置文件信息
		SharedPreferences preferences = getSharedPreferences("Locations",
				MODE_PRIVATE);
		// 读取令牌
		appToken = preferences.getString("App-Token", "");
		super.onRestart();
		if (StringUtils.isNotEmpty(appToken)) {
			requestOrders();
		}
	}
}
