/*
 * Loads one order by the id passed as "id" and shows its number, time, totals and goods list.
 * onCreate reads the stored "App-Token", sets up the goods adapter and requests the order; with no
 * token a dialog offers login instead. orderCallback parses the reply into OrderDtlVo: status "0"
 * shows the order, "101" means the login has expired and opens login, and any other status is
 * shown in a toast.
 */
package com.solritix.smartcar.service.mine.order;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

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
import com.solritix.smartcar.vo.service.order.OrderDataDtlVo;
import com.solritix.smartcar.vo.service.order.OrderDataVo;
import com.solritix.smartcar.vo.service.order.OrderDtlVo;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: OrderDetailsActivity.java
 * @Description: 订单详情 (extra "id" = 订单ID)
 */
public class OrderDetailsActivity extends BaseActivity {

	/**
	 * Rows show each detail line's title, spec, price, quantity and thumbnail.
	 */
	private BaseListAdapter<OrderDataDtlVo> goodAdapter;
	/**
	 * Read once in onCreate, so a login made while this screen stays open is not seen by it.
	 */
	private String appToken;

	/** 请求类型-订单详情 */
	private static final int REQUEST_ORDER_DETAIL = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		SharedPreferences preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");

		showBackButton();
		setTitle(R.string.order_details);
		goodAdapter = new BaseListAdapter<OrderDataDtlVo>(this, R.layout.item_order_list_child) {
			@Override
			public void convert(int position, ViewHolder holder, OrderDataDtlVo item) {
				holder.setText(R.id.tv_order_child_item_name, item.getTitle());
				holder.setText(R.id.tv_order_child_item_arr1, item.getSpecText());
				// Price is shown as "¥" plus the value and quantity as "x" plus the value, e.g. 2
				// becomes "x2".
				holder.setText(R.id.tv_order_child_item_price, "¥" + item.getSellPrice());
				holder.setText(R.id.tv_order_child_item_amount, "x" + item.getQuantity());
				holder.loadImage(R.id.iv_order_child_item_img, item.getThumbPic(), item.getItemId());
			}
		};
		((ListView) findViewById(R.id.lv_order_details_goods)).setAdapter(goodAdapter);
		// The id is passed straight into the URL path.
		requestOrder(getIntent().getStringExtra("id"));
	}

	/**
	 * @Title: requestOrder
	 * @MethodDescription: 获取订单详情
	 */
	private void requestOrder(String orderId) {
		// With no token no request is made; the dialog's button opens login.
		if (StringUtils.isEmpty(appToken)) {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
			return;
		}
		// The order id is appended to the orders path, e.g. id 42 gives .../user/orders/42.
		l request = q.a("http://app.carservice.example/appserver/user/orders/" + orderId, v.GET);
		request.a("App-Token", appToken);
		// REQUEST_ORDER_DETAIL comes back to orderCallback as requestType.
		HttpManager.getInstance().request(this, REQUEST_ORDER_DETAIL, request, orderCallback, false, true);
	}

	/**
	 * Expects the order's details list to be non-null, since its size is shown.
	 */
	private void showOrder(OrderDataVo order) {
		((TextView) findViewById(R.id.tv_order_details_no)).setText(order.getOrderNo());
		((TextView) findViewById(R.id.tv_order_details_time)).setText(order.getAddTime());
		((TextView) findViewById(R.id.tv_order_details_amount)).setText("共 "
				+ order.getDetails().size() + " 件商品 合计 ¥" + order.getOrderAmount()
				+ " (含运费 ¥" + order.getExpressFee() + " )");
		// The count in the summary is the number of detail lines, not the summed quantities: three
		// lines of two items each read "共 3 件商品".
		goodAdapter.setData(order.getDetails());
	}

	/**
	 * @Title: orderCallback
	 * @MethodDescription: 订单详情请求回调
	 */
	private HttpCallback<String> orderCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestType, o<String> result) {
			try {
				OrderDtlVo orderDtl = new Gson().fromJson(result.f(), OrderDtlVo.class);
				// Status "0" is the only success; the order is then shown from the data field.
				if ("0".equals(orderDtl.getStatus())) {
					showOrder(orderDtl.getData());
				} else if ("101".equals(orderDtl.getStatus())) {
					ToastUtils.showShort(R.string.outofdate_relogin);
					// Status "101" sends the user to log in again after the toast.
					navigateTo(LoginActivity.class);
				} else {
					ToastUtils.showShort("获取订单详情失败," + orderDtl.getStatus());
				}
			} catch (JsonSyntaxException e) {
				// Malformed JSON only logs and shows a toast, so the screen stays empty.
				e.printStackTrace();
				ToastUtils.showLong("服务器错误,获取订单详情失败,您可以把问题反馈给我们,以便我们对产品进行改进");
			}
		}

		@Override
		public void onFailed(int requestType, o<String> result) {
		}
	};
}
