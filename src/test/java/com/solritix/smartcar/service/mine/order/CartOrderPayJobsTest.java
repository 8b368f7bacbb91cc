/*
 * Tests the shopping cart, order confirmation, payment and coupon-list screens against stub
 * answers. The helpers chain the flow: openCart logs in and loads two cart rows, openConfirm ticks
 * the first row and checks out into OrderConfirmActivity, and openPay opens PayActivity for an
 * order id. Alipay's answer comes from the static PayTask.setAnswerForTests, which the @After
 * method sets back to UNPAID, so one test's change does not carry over into the next. waitStarted
 * polls for the result screen because Alipay's answer is handed over from another thread. This
 * class adds a click helper for a View parent and a text helper for an Activity.
 */
package com.solritix.smartcar.service.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.alipay.AliPayResultEntryActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mine.addr.MineAddressActivity;
import com.solritix.smartcar.service.mine.carts.CartListActivity;
import com.solritix.smartcar.service.mine.coupons.CouponsListActivity;
import com.solritix.smartcar.vo.service.address.AddressDtlDataVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;
import com.solritix.smartcar.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 15-17: the cart, confirming an order, paying it; and the coupons list. */
public class CartOrderPayJobsTest extends AppTestBase {

	private static final String CARTS = "/appserver/user/carts";
	private static final String ORDERS = "/appserver/user/orders";
	private static final String PAY = "/appserver/user/pay";
	/** 2 × 30.00 and 1 × 12.50. */
	private static final String TWO_ROWS = "{'status':'0','data':[{'cartId':'c1','productId':'p1','productName':'机油','skuId':'s1',"
			+ "'arr1':'1L','sellPrice':'30.00','quantity':'2'},{'cartId':'c2','productId':'p2','productName':'雨刷',"
			+ "'sellPrice':'12.50','quantity':'1'}]}";

	/**
	 * Runs after every test, so a test that swaps the Alipay answer leaves the next with the
	 * unpaid answer.
	 */
	@After
	public void unpaid() {
		PayTask.setAnswerForTests(PayTask.UNPAID);
	}

	@Test
	public void cartTicksRowsOrAllAndTotalsThem() throws Exception {
		CartListActivity cart = openCart();
		AbsListView list = list(cart, R.id.lv_cart_list);
		assertEquals("x 2", text(list.getChildAt(0), R.id.tv_cart_good_amount));
		click(cart, R.id.tv_cart_good_balance);
		assertEquals(app().getString(R.string.please_select_goods_first), toast());

		tick(list, 0);
		assertTotal(cart, "¥ 60.00", "结算(1)");
		tick(list, 1);
		assertTotal(cart, "¥ 72.50", "结算(2)");
		tick(list, 0);
		assertTotal(cart, "¥ 12.50", "结算(1)");
		tick(list, 1);
		assertTotal(cart, "¥ 0.00", "结算(0)");
		click(cart, R.id.cb_cart_good_select_all);
		assertTotal(cart, "¥ 72.50", "结算(2)");
		click(cart, R.id.cb_cart_good_select_all);
		assertTotal(cart, "¥ 0.00", "结算(0)");
	}

	@Test
	public void cartEditsQuantitiesSavesThemOnDoneAndSwipeDeletes() throws Exception {
		CartListActivity cart = openCart();
		AbsListView list = list(cart, R.id.lv_cart_list);
		click(cart, R.id.cb_cart_good_select_all);
		click(cart, R.id.tv_right_text);
		assertEquals(app().getString(R.string.done), text(cart, R.id.tv_right_text));
		click(list.getChildAt(0), R.id.iv_good_detail_add);
		assertEquals("3", text(list.getChildAt(0), R.id.edt_good_detail_amount));
		click(list.getChildAt(1), R.id.iv_good_detail_sub);
		assertEquals("1", text(list.getChildAt(1), R.id.edt_good_detail_amount));
		assertTotal(cart, "¥ 102.50", "结算(2)");

		server.answer("PUT", CARTS, "{'status':'0'}");
		click(cart, R.id.tv_right_text);
		// Saving sends a JSON array holding only the changed row, c1 with quantity 3; the
		// unchanged c2 is not listed.
		assertEquals("[{\"quantity\":\"3\",\"cartId\":\"c1\"}]", sent(CARTS).body);
		assertEquals("application/json", sent(CARTS).header("Content-Type"));
		assertEquals(app().getString(R.string.update_succeed), toast());
		assertEquals("x 3", text(list.getChildAt(0), R.id.tv_cart_good_amount));
		assertTotal(cart, "¥ 102.50", "结算(2)");

		server.answer("DELETE", CARTS + "/c2", "{'status':'0'}");
		((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		settle();
		assertEquals("t1", sent(CARTS + "/c2").header("App-Token"));
		assertEquals(1, list.getAdapter().getCount());
		assertTotal(cart, "¥ 90.00", "结算(1)");

		click(cart, R.id.tv_cart_good_balance);
		Intent order = nextStarted();
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		// Checkout passes the ticked lines as a CartGoodListVo under "classvo", carrying the saved
		// quantity 3.
		List<CartGoodDtlVo> lines = ((CartGoodListVo) order.getSerializableExtra("classvo")).getData();
		assertEquals(1, lines.size());
		assertEquals("3", lines.get(0).getQuantity());
	}

	@Test
	public void orderConfirmTakesPointsAndCouponsOffAndSubmits() throws Exception {
		server.answer("POST", ORDERS, "{'status':'0','data':{'infoId':'a1','acceptName':'张三','mobile':'13800000000',"
				+ "'fullAddress':'浙江宁波','orderAmount':'100.00','totalBuyNeedPoint':'50','bankAmount':'0','coupons':["
				+ "{'couponItemId':'ci1','couponName':'满100减10','disaccount':'10'},{'couponItemId':'ci2','couponName':'减5','disaccount':'5'}]}}");
		OrderConfirmActivity confirm = openConfirm();

		JsonArray asked = new Gson().fromJson(sent(ORDERS).body, JsonArray.class);
		assertEquals("confirm", sent(ORDERS).param("operate"));
		assertEquals(1, asked.size());
		assertEquals("p1", asked.get(0).getAsJsonObject().get("productId").getAsString());
		assertEquals("s1", asked.get(0).getAsJsonObject().get("skuId").getAsString());
		assertEquals("2", asked.get(0).getAsJsonObject().get("quantity").getAsString());
		assertEquals("张三", text(confirm, R.id.tv_order_confirm_header_receiver));
		AbsListView goods = (AbsListView) confirm.findViewById(R.id.lv_order_confirm_good);
		assertTrue(confirm.findViewById(R.id.tbr_order_confirm_select_address).getHeight() > 0);
		// The first good's line amount, 2 × 30.00 = 60.00, is read from adapter position 1.
		assertEquals("60.00", text(goods.getAdapter().getView(1, null, goods), R.id.tv_cart_good_amount));
		assertEquals("50 (¥5.0)", text(confirm, R.id.tv_order_confirm_totalbuyneedpoint));
		assertEquals("满100减10", text(confirm, R.id.tv_order_confirm_coupon));
		assertEquals("85.00", text(confirm, R.id.tv_order_confirm_total_pay));

		click(confirm, R.id.tbr_order_confirm_coupon);
		AbsListView coupons = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_dialog_coupons_list);
		// Position 1 in the coupon popup is ci2, which the submitted order names later.
		coupons.performItemClick(null, 1, 1);
		assertEquals("90.00", text(confirm, R.id.tv_order_confirm_total_pay));

		click(confirm, R.id.tbr_order_confirm_select_address);
		Intent pick = nextStarted();
		assertEquals(MineAddressActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("orderconfirm", pick.getStringExtra("str"));
		AddressDtlDataVo address = new Gson().fromJson("{'infoId':'a2','acceptName':'李四','mobile':'13900000000',"
				+ "'fullAddress':'浙江杭州'}", AddressDtlDataVo.class);
		// The address-picker result is handed back with the address under "bean", as
		// MineAddressActivity returns it.
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bean", address));
		assertEquals("浙江杭州", text(confirm, R.id.tv_order_confirm_header_address));

		type(confirm, R.id.edt_order_confirm_message, "周末送");
		server.answer("POST", ORDERS, "{'status':'0','data':{'orderId':'o1'}}");
		click(confirm, R.id.tv_order_confirm_confirm);
		JsonObject order = new Gson().fromJson(sent(ORDERS).body, JsonObject.class);
		// The submit POST carries no query string, unlike the confirm request, and its body
		// repeats the confirm array as "details".
		assertNull(sent(ORDERS).query);
		assertEquals("a2", order.get("infoId").getAsString());
		assertEquals("50", order.get("totalBuyNeedPoint").getAsString());
		assertEquals("0", order.get("bankAmount").getAsString());
		assertEquals("周末送", order.get("message").getAsString());
		assertEquals("ci2", order.get("couponItemId").getAsString());
		assertEquals(asked, order.get("details"));
		// The next screen opened loads the pay info for order o1 with the session's token.
		openNext();
		assertEquals("t1", sent(ORDERS + "/o1/payInfo").header("App-Token"));
	}

	@Test
	public void orderWithoutPointsCouponsOrAddressIsNotSubmitted() throws Exception {
		server.answer("POST", ORDERS, "{'status':'0','data':{'infoId':'','orderAmount':'60.5','totalBuyNeedPoint':'0','bankAmount':'0'}}");
		OrderConfirmActivity confirm = openConfirm();
		assertEquals("0", text(confirm, R.id.tv_order_confirm_totalbuyneedpoint));
		assertEquals("60.50", text(confirm, R.id.tv_order_confirm_total_pay));
		assertFalse(confirm.findViewById(R.id.tbr_order_confirm_coupon).isClickable());

		int before = server.requests().size();
		click(confirm, R.id.tv_order_confirm_confirm);
		assertEquals("收货地址不完整,请先完善收货地址", toast());
		assertEquals(before, server.requests().size());
		assertNull(nextStarted());

		// No points field at all: the amount due is still the order amount.
		server.answer("POST", ORDERS, "{'status':'0','data':{'infoId':'','orderAmount':'60.5','bankAmount':'0'}}");
		// With no totalBuyNeedPoint field at all, the amount due is still the order amount.
		assertEquals("60.50", text(openConfirm(), R.id.tv_order_confirm_total_pay));
	}

	@Test
	public void balancePaysWhenEnoughAndShowsTheResult() throws Exception {
		server.answer("GET", ORDERS + "/o1/payInfo", "{'status':'0','data':{'orderId':'o1','realAmount':'85.00','walletAmount':'100.00'}}");
		PayActivity pay = openPay();
		assertEquals("85.00", text(pay, R.id.tv_pay_total_money));
		assertEquals("o1", prefs().getString("orderid", null));

		server.answer("POST", PAY, "{'status':'0'}");
		click(pay, R.id.tbr_balance_pay);
		assertPaid("1", "walletAmount", "85.00", "00");
		PayResultActivity result = openNext();
		click(result, R.id.tv_balance_back_to_home);
		assertEquals(ServiceHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void balanceBelowTheAmountIsRefused() throws Exception {
		server.answer("GET", ORDERS + "/o1/payInfo", "{'status':'0','data':{'orderId':'o1','realAmount':'85.00','walletAmount':'84.99'}}");
		PayActivity pay = openPay();
		click(pay, R.id.tbr_balance_pay);
		assertEquals("余额不足,请选择其他支付方式", toast());
		assertNull(server.lastRequest(PAY));
	}

	@Test
	public void alipayAnswerUnpaidShowsAFailedResult() throws Exception {
		server.answer("GET", ORDERS + "/o1/payInfo", "{'status':'0','data':{'orderId':'o1','realAmount':'85.00','walletAmount':'0'}}");
		PayActivity pay = openPay();
		server.answer("POST", PAY, "{'status':'0','data':{'param':'order=o1'}}");
		click(pay, R.id.tbr_ali_pay);
		assertPaid("3", "realAmount", "85.00", "00");
		Intent result = waitStarted();
		assertEquals("o1", result.getStringExtra("id"));
		AliPayResultEntryActivity shown = open(AliPayResultEntryActivity.class, result);
		assertEquals("支付失败", text(shown, R.id.tv_ali_pay_result));

		PayTask.setAnswerForTests("resultStatus={8000};memo={};result={}");
		click(pay, R.id.tbr_ali_pay);
		assertEquals("支付结果确认中", waitStarted().getStringExtra("result"));
		PayTask.setAnswerForTests("resultStatus={9000};memo={};result={a;b}");
		click(pay, R.id.tbr_ali_pay);
		assertEquals("支付成功", waitStarted().getStringExtra("result"));
	}

	@Test
	public void weChatPaysThePassedPriceOfATypedOrder() throws Exception {
		PayActivity pay = openPay(new Intent().putExtra("id", "o2").putExtra("ordertype", "LL").putExtra("price", "180"));
		assertEquals("180", text(pay, R.id.tv_pay_total_money));
		assertNull(server.lastRequest(ORDERS + "/o2/payInfo"));

		server.answer("POST", PAY, "{'status':'0','data':{'appid':'wx1','prepayid':'pp1','package':'Sign=WXPay'}}");
		click(pay, R.id.tbr_wechat_pay);
		assertEquals("o2", sent(PAY).param("orderId"));
		assertPaid("2", "realAmount", "180", "LL");
		assertNull(nextStarted());

		click(pay, R.id.tbr_balance_pay);
		assertEquals("订单信息缺失,请返回上级页面重试", toast());
	}

	@Test
	public void couponsListShowsEachStatusAndItsRules() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/coupons", "{'status':'0','data':{'policyUrl':'http://x/rules','details':["
				+ "{'couponName':'满100减10','endTime':'2016-12-31','description':'全场通用'}]}}");
		CouponsListActivity coupons = open(CouponsListActivity.class);
		assertEquals("1", sent("/appserver/user/coupons").param("status"));
		assertEquals("t1", sent("/appserver/user/coupons").header("App-Token"));
		AbsListView list = list(coupons, R.id.lv_mine_coupons_list);
		assertEquals("有效期至: 2016-12-31", text(list.getChildAt(0), R.id.tv_coupons_end_date));
		assertEquals("满100减10", text(list.getChildAt(0), R.id.tv_coupons_name));

		click(coupons, R.id.tv_coupons_earn);
		assertEquals("2", sent("/appserver/user/coupons").param("status"));
		click(coupons, R.id.tv_coupons_pay);
		assertEquals("3", sent("/appserver/user/coupons").param("status"));
		click(coupons, R.id.iv_right_button);
		Intent rules = nextStarted();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("http://x/rules", rules.getStringExtra("url"));
	}

	/**
	 * Logs in, loads TWO_ROWS and checks that the cart request carried the token.
	 */
	private CartListActivity openCart() {
		logIn();
		server.answer("GET", CARTS, TWO_ROWS);
		CartListActivity cart = open(CartListActivity.class);
		assertEquals("t1", sent(CARTS).header("App-Token"));
		return cart;
	}

	/** Ticks the first cart row (2 × 30.00) and settles it: the cart opens the confirm screen. */
	private OrderConfirmActivity openConfirm() throws Exception {
		CartListActivity cart = openCart();
		tick(list(cart, R.id.lv_cart_list), 0);
		click(cart, R.id.tv_cart_good_balance);
		return openNext();
	}

	/**
	 * The plain case: only order id o1, so the screen loads its pay info.
	 */
	private PayActivity openPay() {
		return openPay(new Intent().putExtra("id", "o1"));
	}

	/**
	 * Logs in first, then merges the given extras into an explicit PayActivity intent.
	 */
	private PayActivity openPay(Intent extras) {
		logIn();
		return open(PayActivity.class, new Intent(app(), PayActivity.class).putExtras(extras));
	}

	/**
	 * Every pay method uses operate chooseOrderPayType. The amount travels as walletAmount for
	 * balance and as realAmount for Alipay and WeChat.
	 */
	private void assertPaid(String payType, String amountField, String amount, String orderType) {
		assertEquals("chooseOrderPayType", sent(PAY).param("operate"));
		assertEquals(payType, sent(PAY).param("payType"));
		assertEquals(amount, sent(PAY).param(amountField));
		assertEquals(orderType, sent(PAY).param("orderType"));
		assertEquals("t1", sent(PAY).header("App-Token"));
	}

	/** Waits for the screen that Alipay's answer, handed over from the payment thread, opens. */
	private Intent waitStarted() throws InterruptedException {
		// At most 200 rounds with a 10 ms sleep each, about two seconds. Each round idles the main
		// looper so the handed-over answer can run before nextStarted is checked.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = nextStarted();
			if (started != null) {
				assertEquals(AliPayResultEntryActivity.class.getName(), started.getComponent().getClassName());
				return started;
			}
			Thread.sleep(10);
		}
		// Nothing was started within the rounds.
		throw new AssertionError("no result screen");
	}

	/**
	 * Clicks the row's own checkbox and settles, so the total and count update before the caller
	 * asserts.
	 */
	private void tick(AbsListView list, int row) {
		list.getChildAt(row).findViewById(R.id.cb_cart_good_selected).performClick();
		settle();
	}

	/**
	 * The count is read from the checkout button label, as in 结算(2).
	 */
	private void assertTotal(Activity cart, String total, String count) {
		assertEquals(total, text(cart, R.id.tv_total_money));
		assertEquals(count, text(cart, R.id.tv_cart_good_balance));
	}

	private void click(View parent, int id) {
		parent.findViewById(id).performClick();
		settle();
	}

	/**
	 * Every list here sits inside a pull-to-refresh wrapper.
	 */
	private static AbsListView list(Activity activity, int id) {
		return ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
