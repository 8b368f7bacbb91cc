/*
 * Tests the mall, service and smart-car order screens with orders built by order and orders. Rows
 * are reached through row, which turns an adapter position into a child index, so only laid-out
 * rows can be used; the 1200dp height qualifier gives the lists room for the rows these tests
 * touch. Each action registers its answer first, then taps, settles and checks the captured
 * request: its query such as operate=cancel, its parameters, token and files. The last test checks
 * that the page counter is back at the next page after a screen is stopped and restarted.
 */
package com.solritix.smartcar.service.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.mine.MineFragment;
import com.solritix.smartcar.service.mine.order.comment.MallOrderCommentActivity;
import com.solritix.smartcar.service.mine.order.service.ServiceOrdersActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 18 and 19: mall orders (with comments and details), service orders with refund and return, smart-car orders. */
@Config(qualifiers = "h1200dp")
public class OrderJobsTest extends AppTestBase {

	/**
	 * The bare success answer shared by the PUT, POST and refund calls.
	 */
	private static final String OK = "{\"status\":\"0\"}";

	/**
	 * Builds one order with two lines, item ids id+"1" and id+"2", so order 35 has item 351. The
	 * list reads "共 2 件商品", counting detail rows, not the quantity sum of 3.
	 */
	private static String order(String id, String status) {
		return "{\"orderId\":\"" + id + "\",\"orderNo\":\"N" + id + "\",\"status\":\"" + status
				+ "\",\"orderAmount\":\"25.00\",\"expressFee\":\"5.00\",\"details\":["
				+ "{\"itemId\":\"" + id + "1\",\"title\":\"Wax\",\"sellPrice\":\"10.00\",\"quantity\":\"2\"},"
				+ "{\"itemId\":\"" + id + "2\",\"title\":\"Mat\",\"sellPrice\":\"5.00\",\"quantity\":\"1\"}]}";
	}

	/**
	 * Wraps the given order objects into a successful list answer.
	 */
	private static String orders(String... rows) {
		return "{\"status\":\"0\",\"data\":[" + String.join(",", rows) + "]}";
	}

	/** Opens a screen with the Intent that the mine tab gives it. */
	private <T extends Activity> T fromMine(Class<T> cls) {
		return open(cls, new Intent(app(), cls).putExtra("parent", MineFragment.class.getName()));
	}

	/**
	 * Accepts a pull-to-refresh wrapper, whose inner ListView is used, or a plain ListView.
	 */
	private static ListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		return (ListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
	}

	/**
	 * i is an adapter position; subtracting the first visible position gives the child index, so
	 * the row must be on screen.
	 */
	private static View row(Activity screen, int listId, int i) {
		ListView list = list(screen, listId);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private void tap(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}

	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void mallOrdersListCancelPayAndDetails() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("31", "1"), order("32", "3")));
		OrderListActivity screen = fromMine(OrderListActivity.class);
		StubServer.Request request = sent("/appserver/user/orders");
		assertEquals("", request.param("status"));
		assertEquals("1", request.param("page"));
		assertEquals("20", request.param("pageSize"));
		assertEquals("t1", request.header("App-Token"));
		View first = row(screen, R.id.lv_order_list, 0);
		assertEquals("N31", text(first, R.id.tv_order_item_num));
		assertEquals("待付款", text(first, R.id.tv_order_item_status));
		assertEquals("共 2 件商品 合计 ¥25.00 (含运费 ¥5.00 )", text(first, R.id.tv_order_item_count_money));

		tap(first, R.id.tv_order_pay);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), started(pay));
		assertEquals("31", pay.getStringExtra("id"));

		server.answer("PUT", "/appserver/user/orders/31", OK);
		tap(first, R.id.tv_order_cancel);
		assertEquals("operate=cancel", sent("/appserver/user/orders/31").query);
		assertEquals("操作成功", toast());
		assertEquals(1, list(screen, R.id.lv_order_list).getCount());
		View left = row(screen, R.id.lv_order_list, 0);
		assertEquals("N32", text(left, R.id.tv_order_item_num));

		server.answer("GET", "/appserver/user/orders/32", "{\"status\":\"0\",\"data\":" + order("32", "3") + "}");
		tap(left, R.id.view_order_couver);
		OrderDetailsActivity details = openNext();
		assertEquals("N32", text(details.getWindow().getDecorView(), R.id.tv_order_details_no));
		assertEquals(2, ((ListView) details.findViewById(R.id.lv_order_details_goods)).getCount());
	}

	@Test
	public void statusTabsAndReceiptAndRefusedDelete() {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("33", "3"), order("34", "5")));
		OrderListActivity screen = fromMine(OrderListActivity.class);
		click(screen, R.id.tv_order_status_to_receive);
		assertEquals("3", sent("/appserver/user/orders").param("status"));

		server.answer("DELETE", "/appserver/user/orders/34", "{\"status\":\"249\"}");
		tap(row(screen, R.id.lv_order_list, 1), R.id.tv_order_delete);
		assertEquals("订单状态错误", toast());
		assertEquals(2, list(screen, R.id.lv_order_list).getCount());

		server.answer("PUT", "/appserver/user/orders/33", OK);
		tap(row(screen, R.id.lv_order_list, 0), R.id.tv_order_confirm_receipt);
		assertEquals("operate=receive", sent("/appserver/user/orders/33").query);
		assertEquals(1, list(screen, R.id.lv_order_list).getCount());

		server.answer("GET", "/appserver/user/orders", "{\"status\":\"101\"}");
		click(screen, R.id.tv_order_status_all);
		assertEquals(LoginActivity.class.getName(), started(nextStarted()));
	}

	@Test
	public void commentNeedsStarsForEveryItem() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("35", "4")));
		OrderListActivity orders = fromMine(OrderListActivity.class);
		tap(row(orders, R.id.lv_order_list, 0), R.id.tv_order_commont);
		MallOrderCommentActivity screen = openNext();
		server.answer("POST", "/appserver/user/orders/35/comments", OK);
		View first = row(screen, R.id.lv_order_comment, 0);
		((RatingBar) first.findViewById(R.id.rtb_order_common_rank)).setRating(4);
		click(screen, R.id.tv_order_comment_post);
		assertEquals("请先为每件商品评分", toast());
		assertNull(server.lastRequest("/appserver/user/orders/35/comments"));

		((EditText) first.findViewById(R.id.edt_order_common_message)).setText(" good ");
		((RatingBar) row(screen, R.id.lv_order_comment, 1).findViewById(R.id.rtb_order_common_rank)).setRating(3.5f);
		((CheckBox) screen.findViewById(R.id.cbx_order_comment_anonymous)).setChecked(true);
		click(screen, R.id.tv_order_comment_post);
		StubServer.Request request = sent("/appserver/user/orders/35/comments");
		assertEquals("t1", request.header("App-Token"));
		assertTrue(request.body, request.body.contains("\"isAnonymous\":\"1\""));
		assertTrue(request.body, request.body.contains("\"orderItemId\":\"351\""));
		assertTrue(request.body, request.body.contains("\"comment\":\"good\""));
		assertTrue(request.body, request.body.contains("\"rank\":\"8\""));
		assertTrue(request.body, request.body.contains("\"rank\":\"6\""));
		assertEquals("评价成功", toast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void serviceOrdersRefund() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("41", "1"), order("42", "9")));
		ServiceOrdersActivity screen = fromMine(ServiceOrdersActivity.class);
		assertEquals("3", sent("/appserver/user/orders").param("orderType"));
		assertEquals("", sent("/appserver/user/orders").param("status"));
		TextView status = (TextView) row(screen, R.id.lv_service_order_list, 0).findViewById(R.id.tv_order_item_status);
		assertEquals("待付款", status.getText().toString());
		assertEquals(screen.getResources().getColor(R.color.main_color), status.getCurrentTextColor());
		status = (TextView) row(screen, R.id.lv_service_order_list, 1).findViewById(R.id.tv_order_item_status);
		assertEquals("订单异常", status.getText().toString());
		assertEquals(screen.getResources().getColor(R.color.red), status.getCurrentTextColor());

		server.answer("GET", "/appserver/user/orders", orders(order("43", "2")));
		click(screen, R.id.tv_service_order_diy);
		click(screen, R.id.tv_service_sort_to_delivery);
		assertEquals("6", sent("/appserver/user/orders").param("orderType"));
		assertEquals("2", sent("/appserver/user/orders").param("status"));
		tap(row(screen, R.id.lv_service_order_list, 0), R.id.tv_order_refund);
		OrderRefundActivity refund = openNext();
		type(refund, R.id.edt_order_refund_money, "25");
		click(refund, R.id.tv_order_refund_submit);
		// With a money amount but no reason the refund is refused, and nothing is posted.
		assertEquals("请先填写完整退款信息再提交", toast());
		assertNull(server.lastRequest("/appserver/user/orders/43"));

		server.answer("POST", "/appserver/user/orders/43", OK);
		type(refund, R.id.edt_order_refund_reason, "late");
		click(refund, R.id.tv_order_refund_submit);
		StubServer.Request request = sent("/appserver/user/orders/43");
		assertEquals("operate=refund", request.query);
		assertEquals("late", request.param("reason"));
		assertEquals("25", request.param("refundAmount"));
		assertEquals("t1", request.header("App-Token"));
		assertEquals("提交成功", toast());
	}

	@Test
	public void returnWithThreePhotosFromTheCamera() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("44", "3")));
		ServiceOrdersActivity orders = fromMine(ServiceOrdersActivity.class);
		tap(row(orders, R.id.lv_service_order_list, 0), R.id.tv_order_return);
		OrderReturnActivity screen = openNext();
		server.answer("POST", "/appserver/user/orders/44", OK);
		type(screen, R.id.edt_order_return_reason, "broken");
		click(screen, R.id.tv_order_return_submit);
		assertEquals("请填写退货金额", toast());
		assertNull(server.lastRequest("/appserver/user/orders/44"));

		for (int i = 0; i < 3; i++) {
			click(screen, R.id.iv_order_return_add_pic);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_take_photo).performClick();
			Intent camera = nextStarted();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			Bitmap photo = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
			shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_order_return_pic3).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.iv_order_return_add_pic).getVisibility());
		type(screen, R.id.edt_order_return_money, "20");
		click(screen, R.id.tv_order_return_submit);
		StubServer.Request request = sent("/appserver/user/orders/44");
		assertEquals("operate=return", request.query);
		assertEquals("broken", request.param("reason"));
		assertEquals("20", request.param("refundAmount"));
		assertEquals(3, request.fileNames.get("imageFile").size());
		assertEquals("提交成功", toast());
	}

	@Test
	public void smartCarOrders() {
		logIn();
		server.answer("GET", "/appserver/user/orders/agent",
				"{\"status\":\"0\",\"data\":[{\"carName\":\"Kit A\",\"price\":\"980\"}]}");
		SmartCarOrderActivity screen = fromMine(SmartCarOrderActivity.class);
		assertEquals("t1", sent("/appserver/user/orders/agent").header("App-Token"));
		View first = row(screen, R.id.lv_smart_car_order, 0);
		assertEquals("Kit A", text(first, R.id.tv_name));
		assertEquals("980", text(first, R.id.tv_price));
	}

	@Test
	public void afterComingBackTheNextPageIsTwoAgain() {
		logIn();
		server.answer("GET", "/appserver/user/orders", orders(order("36", "8")));
		ActivityController<OrderListActivity> mall = Robolectric.buildActivity(OrderListActivity.class).setup();
		ActivityController<ServiceOrdersActivity> service = Robolectric.buildActivity(ServiceOrdersActivity.class).setup();
		settle();
		mall.pause().stop().restart().start().resume();
		service.pause().stop().restart().start().resume();
		settle();
		pullUp(mall.get().findViewById(R.id.lv_order_list));
		assertEquals("2", sent("/appserver/user/orders").param("page"));
		pullUp(service.get().findViewById(R.id.lv_service_order_list));
		assertEquals("2", sent("/appserver/user/orders").param("page"));
		assertEquals("3", sent("/appserver/user/orders").param("orderType"));
	}

	/** A finger drawn upwards over the list, far enough to load more. */
	private void pullUp(View view) {
		long now = SystemClock.uptimeMillis();
		// The finger goes from 200dp down the view to a quarter of that, 50dp, which is a 150dp
		// upward drag; at density 2 that is 400 px to 100 px. All events share one timestamp.
		float y = 200 * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y / 4, 0));
		settle();
	}
}
