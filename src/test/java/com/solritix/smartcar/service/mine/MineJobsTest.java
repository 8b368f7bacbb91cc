/*
 * Drives the mine tab and the screens it opens under Robolectric, checking request parameters,
 * headers, shown text, toasts and started intents against canned JSON from the stub server. Most
 * tests log in, queue an answer with server.answer before the action that asks for it, act through
 * click, type and pick, and then read back what went out with sent. mineTab and fromMineTab enter
 * through the home screen, while other tests open a screen directly with its extras. Screens the
 * code under test starts are brought up with openNext or by rebuilding the started intent, and
 * results are handed back by hand through the shadow activity.
 */
package com.solritix.smartcar.service.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mall.partner.InvitePartnerActivity;
import com.solritix.smartcar.service.mine.book.BookSmartCarActivity;
import com.solritix.smartcar.service.mine.integral.IntegralActivity;
import com.solritix.smartcar.service.mine.integral.WithdrawActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.service.mine.setting.FeedBackActivity;
import com.solritix.smartcar.service.mine.setting.SettingActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.utils.Constants;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs of the mine tab: points and commission with withdrawals, referred users, dealer booking of
 * smart-car kits, hardware for install, partner links, and the settings (log out, cache, version,
 * feedback, about, terms, service phone, share).
 */
public class MineJobsTest extends AppTestBase {

	/**
	 * Booking endpoint asked at every booking step. Its operType parameter tells the step, from 0
	 * for the brand list up to 3 for a price, as the booking tests assert.
	 */
	private static final String CAR_SERIAL = "/appserver/user/agent/carSerial";

	/** The home screen with the mine tab clicked, as a logged-in user sees it. */
	private ServiceHomeActivity mineTab(String userJson) {
		// The user answer is queued before the home screen opens, so the user request made while
		// it loads finds an answer. That request carries the token that tests check as t1.
		logIn();
		server.answer("GET", "/appserver/user", userJson);
		ServiceHomeActivity home = open(ServiceHomeActivity.class);
		// The tab label switches the home screen to the mine page, and callers then click entries
		// on this same activity.
		click(home, R.id.tv_service_mine);
		return home;
	}

	/** The screen that a mine tab entry opens. */
	private <T extends Activity> T fromMineTab(int entry) throws Exception {
		// A bare success status with no data is enough here, because callers only need the tab's
		// entries and not the user's fields.
		ServiceHomeActivity home = mineTab("{\"status\":\"0\"}");
		click(home, entry);
		return openNext();
	}

	/**
	 * Some lists sit inside a pull-to-refresh wrapper that is not itself an AdapterView, so the
	 * inner refreshable view is taken out. A plain AdapterView is cast as it is, and any other
	 * view fails the cast.
	 */
	private static AdapterView<?> list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView()
				: (AdapterView<?>) view;
	}

	/**
	 * Builds the row straight from the adapter with no recycled view, so its text can be read even
	 * when the list has laid nothing out on screen.
	 */
	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private void pick(AdapterView<?> list, int position) {
		// With a null view, performItemClick still fires the list's item listener for this
		// position and id. settle follows so that what the listener starts has run before the next
		// assertion.
		list.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void mineTabShowsTheUserAndSharesTheApp() {
		ServiceHomeActivity home = mineTab("{\"status\":\"0\",\"data\":{\"realName\":\"王五\",\"nickName\":\"小五\"}}");
		assertEquals("t1", sent("/appserver/user").header("App-Token"));
		assertEquals("王五", text(home.getWindow().getDecorView(), R.id.tv_mine_user_name));
		assertEquals("小五", text(home.getWindow().getDecorView(), R.id.tv_mine_user_signature));

		// getLastOpened reads back the share action this button just built, so its link and title
		// can be checked.
		click(home, R.id.tbr_mine_share);
		ShareAction share = ShareAction.getLastOpened();
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.solritix.smartcar", share.getTargetUrl());
		assertEquals("智能车e家APP分享", share.getTitle());
	}

	@Test
	public void mineTabCallsTheServicePhone() {
		ServiceHomeActivity home = mineTab("{\"status\":\"0\"}");
		// The service phone entry asks first in a dialog, and only its positive button starts the
		// call intent.
		click(home, R.id.tbr_mine_mycustom_service);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void pointsLogShowsTotalRowsAndFiltersByTab() throws Exception {
		// The two details have inOrOut 1 and 21 and both carry a positive point value. They show
		// as +1 and -10, so the sign comes from the direction field and not from the number.
		server.answer("GET", "/appserver/user/points/logs", "{\"status\":\"0\",\"data\":{\"point\":\"12.5\",\"policyUrl\":\"http://h/rule\","
				+ "\"details\":[{\"remark\":\"签到\",\"createTime\":\"2016-05-01\",\"inOrOut\":\"1\",\"point\":\"1\"},"
				+ "{\"remark\":\"抵扣\",\"createTime\":\"2016-05-02\",\"inOrOut\":\"21\",\"point\":\"10\"}]}}");
		IntegralActivity points = fromMineTab(R.id.tbr_mine_integral);
		// The first load asks for every entry with an empty inOrOut. The total 12.5 is shown with
		// two decimals as 12.50.
		assertEquals("", sent("/appserver/user/points/logs").param("inOrOut"));
		assertEquals("t1", sent("/appserver/user/points/logs").header("App-Token"));
		assertEquals("我的积分: 12.50", text(points.getWindow().getDecorView(), R.id.tv_mine_total_integral));
		AdapterView<?> list = list(points, R.id.lv_mine_integral_list);
		assertEquals("+1", text(row(list, 0), R.id.tv_integral_mount));
		assertEquals("-10", text(row(list, 1), R.id.tv_integral_mount));

		// The spend tab reloads the log with inOrOut 2 and starts again from page 1.
		click(points, R.id.tv_integral_pay);
		assertEquals("2", sent("/appserver/user/points/logs").param("inOrOut"));
		assertEquals("1", sent("/appserver/user/points/logs").param("page"));
		// The right button opens the rule page at the policyUrl from the same log answer.
		click(points, R.id.iv_right_button);
		assertEquals("http://h/rule", nextStarted().getStringExtra("url"));
	}

	@Test
	public void commissionIsWithdrawnToAPickedCard() throws Exception {
		server.answer("GET", "/appserver/user/money/logs", "{\"status\":\"0\",\"data\":{\"walletBalance\":\"88\","
				+ "\"details\":[{\"remark\":\"推荐佣金\",\"createTime\":\"2016-05-01\",\"inOrOut\":\"1\",\"money\":\"20\"}]}}");
		// The commission entry opens the same IntegralActivity as points but asks the money log
		// with moneyType Wallet. The balance 88 shows as 88.00 and the single income row as +20.
		IntegralActivity commission = fromMineTab(R.id.tbr_mine_commission);
		assertEquals("Wallet", sent("/appserver/user/money/logs").param("moneyType"));
		assertEquals("我的佣金: 88.00", text(commission.getWindow().getDecorView(), R.id.tv_mine_total_integral));
		assertEquals("+20", text(row(list(commission, R.id.lv_mine_integral_list), 0), R.id.tv_integral_mount));

		click(commission, R.id.tv_mine_integral_withdraw);
		WithdrawActivity withdraw = openNext();
		server.answer("GET", "/appserver/user/bankAccounts",
				"{\"status\":\"0\",\"data\":[{\"id\":\"5\",\"name\":\"张三\",\"bankName\":\"工行\",\"bankAccountNo\":\"6222000011112222\"}]}");
		click(withdraw, R.id.iv_withdraw_select_bank_card);
		Intent pickCard = nextStarted();
		// The card picker is opened by class name from the started intent, so it receives the very
		// extras that the withdraw screen sent.
		Activity cards = open(Class.forName(pickCard.getComponent().getClassName()).asSubclass(Activity.class), pickCard);
		AdapterView<?> cardList = list(cards, R.id.lv_select_bank_card_list);
		assertEquals("尾号: 2222", text(row(cardList, 0), R.id.tv_bank_card_end_number));
		pick(cardList, 0);
		// Activities started under Robolectric do not run or return on their own, so the picker's
		// result intent is passed to the withdraw screen by hand. The bank name of the picked card
		// then fills the bank field.
		shadowOf(withdraw).receiveResult(pickCard, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals("工行", text(withdraw.getWindow().getDecorView(), R.id.edt_withdraw_bank));

		type(withdraw, R.id.edt_withdraw_money, "50");
		server.answer("POST", "/appserver/user/money", "{\"status\":\"0\"}");
		click(withdraw, R.id.tv_withdraw_submit);
		// With a picked card, the request names the card by bankAccountId 5 and sends no
		// bankAccountNo. hasInvoice stays 0 because the invoice toggle was never touched.
		assertEquals("5", sent("/appserver/user/money").param("bankAccountId"));
		assertEquals("50", sent("/appserver/user/money").param("applyMoney"));
		assertEquals("0", sent("/appserver/user/money").param("hasInvoice"));
		assertNull(sent("/appserver/user/money").param("bankAccountNo"));
		assertEquals("提现成功!", toast());
		assertTrue(withdraw.isFinishing());
	}

	@Test
	public void withdrawalNeedsEveryFieldAndABalance() {
		logIn();
		WithdrawActivity withdraw = open(WithdrawActivity.class);
		type(withdraw, R.id.edt_withdraw_name, "张三");
		type(withdraw, R.id.edt_withdraw_bank, "工行");
		type(withdraw, R.id.edt_withdraw_card_no, "6222000011112222");
		click(withdraw, R.id.tv_withdraw_submit);
		assertEquals("请输入提现金额", toast());
		// A missing amount is caught before anything is sent, so the server log stays empty.
		assertTrue(server.requests().isEmpty());

		type(withdraw, R.id.edt_withdraw_money, "5000");
		// The invoice toggle makes hasInvoice 1. With no card picked, the typed card number goes
		// out as bankAccountNo in place of an id.
		click(withdraw, R.id.tb_withdraw_have_invoice);
		// The non-zero status queued here comes back as a toast, and the screen stays open so the
		// amount can be changed.
		server.answer("POST", "/appserver/user/money", "{\"status\":\"311\"}");
		click(withdraw, R.id.tv_withdraw_submit);
		assertEquals("6222000011112222", sent("/appserver/user/money").param("bankAccountNo"));
		assertEquals("1", sent("/appserver/user/money").param("hasInvoice"));
		assertEquals("用户余额不足", toast());
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void withdrawHistoryShowsEachStatus() throws Exception {
		logIn();
		// The three entries carry status 0, 1 and 9, which show in order as under review, approved
		// and refused. Each row fills only the fields its entry has: a name for the first, an
		// amount for the second.
		server.answer("GET", "/appserver/user/money/applyLogs", "{\"status\":\"0\",\"data\":[{\"status\":\"0\",\"name\":\"张三\"},"
				+ "{\"status\":\"1\",\"applyMoney\":\"50\"},{\"status\":\"9\"}]}");
		server.answer("GET", "/appserver/user/money/logs", "{\"status\":\"0\",\"data\":{}}");
		// Opening directly with type commission gives the commission view without going through
		// the mine tab.
		IntegralActivity commission = open(IntegralActivity.class,
				new Intent(app(), IntegralActivity.class).putExtra("type", "commission"));
		// An empty data object shows the balance as a plain 0, not 0.00.
		assertEquals("我的佣金: 0", text(commission.getWindow().getDecorView(), R.id.tv_mine_total_integral));
		click(commission, R.id.tv_mine_integral_withdraw_history);
		Activity history = openNext();
		assertEquals("t1", sent("/appserver/user/money/applyLogs").header("App-Token"));
		AdapterView<?> list = list(history, R.id.lv_withdraw_list);
		assertEquals("申请中", text(row(list, 0), R.id.tv_withdraw_status));
		assertEquals("姓名: 张三", text(row(list, 0), R.id.tv_withdraw_name));
		assertEquals("审批通过", text(row(list, 1), R.id.tv_withdraw_status));
		assertEquals("提现金额: 50", text(row(list, 1), R.id.tv_withdraw_money));
		assertEquals("审批不通过", text(row(list, 2), R.id.tv_withdraw_status));
	}

	@Test
	public void referredUsersAreCountedAndMasked() throws Exception {
		server.answer("GET", "/appserver/user/getNewUserByAgent",
				"{\"status\":\"0\",\"data\":[{\"userName\":\"13812345678\"},{\"userName\":\"13900001111\"}]}");
		Activity users = fromMineTab(R.id.tbr_user_by_agent);
		assertEquals("t1", sent("/appserver/user/getNewUserByAgent").header("App-Token"));
		// Two users give a count of 2. Phone-number user names are masked to the first three and
		// last four digits, so 13812345678 becomes 138****5678.
		assertEquals("2", text(users.getWindow().getDecorView(), R.id.tv_user_by_agent_total));
		assertEquals("138****5678", text(row(list(users, R.id.lv_user_by_agent), 0), R.id.tv_name));
	}

	/** No referred users: the referrer is asked once, and an empty answer there ends it. */
	@Test
	public void noReferredUsersAsksTheReferrerOnce() {
		logIn();
		server.answer("GET", "/appserver/user/getNewUserByAgent", "{\"status\":\"0\",\"data\":[]}");
		server.answer("GET", "/appserver/user/referrer", "{\"status\":\"0\",\"data\":[]}");
		open(UserByAgentActivity.class);
		int asked = 0;
		// Counts referrer requests across the whole log, so asking again after an empty answer
		// would show as a count above 1.
		for (StubServer.Request request : server.requests()) {
			asked += request.path.equals("/appserver/user/referrer") ? 1 : 0;
		}
		assertEquals(1, asked);
	}

	@Test
	public void dealerBooksKitsStepByStepAndPays() throws Exception {
		// Step 0 lists brands. Each later answer is queued just before the pick that asks for it.
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"agentProducts\":[{\"id\":\"b1\",\"title\":\"大众\"}]}}");
		BookSmartCarActivity book = fromMineTab(R.id.tbr_book_smart_car);
		assertEquals("0", sent(CAR_SERIAL).param("operType"));
		AdapterView<?> list = list(book, R.id.lv_book_smart_car);

		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"agentProducts\":[{\"id\":\"p1\",\"title\":\"智能盒\"}]}}");
		// Picking brand b1 asks for its products with parentId b1 and isPower 0, the value the
		// normal tab sends.
		pick(list, 0);
		assertEquals("1", sent(CAR_SERIAL).param("operType"));
		assertEquals("b1", sent(CAR_SERIAL).param("parentId"));
		assertEquals("0", sent(CAR_SERIAL).param("isPower"));

		// Models carry a priceId, and the price step asks by that priceId rather than by the model
		// id.
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"agentProducts\":[{\"id\":\"m1\",\"priceId\":\"x1\",\"title\":\"朗逸\"},"
				+ "{\"id\":\"m2\",\"priceId\":\"x2\",\"title\":\"速腾\"}]}}");
		pick(list, 0);
		assertEquals("2", sent(CAR_SERIAL).param("operType"));
		assertEquals("p1", sent(CAR_SERIAL).param("parentId"));

		// A model picked with no dealer number is refused by toast. No step 3 request goes out, so
		// the last request is still the step 2 one.
		pick(list, 0);
		assertEquals("请输入代理商编号", toast());
		assertEquals("2", sent(CAR_SERIAL).param("operType"));

		type(book, R.id.edt_book_smart_car_agentno, "A01");
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"price\":\"100\"}}");
		// With dealer code A01 typed, picking the first model asks its price with parentId x1 and
		// that code.
		pick(list, 0);
		assertEquals("3", sent(CAR_SERIAL).param("operType"));
		assertEquals("x1", sent(CAR_SERIAL).param("parentId"));
		assertEquals("A01", sent(CAR_SERIAL).param("code"));
		assertEquals("¥ 100", text(book.getWindow().getDecorView(), R.id.tv_book_smart_car_price));
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"price\":\"120\"}}");
		// Picking the second model replaces the price. The chosen label then names brand, product
		// and the new model only.
		pick(list, 1);
		assertEquals("x2", sent(CAR_SERIAL).param("parentId"));
		assertEquals("已选：大众 智能盒  速腾", text(book.getWindow().getDecorView(), R.id.tv_book_smart_car_product));

		type(book, R.id.edt_book_smart_car_amount, "2");
		server.answer("POST", "/appserver/user/orders/agent", "{\"status\":\"0\",\"data\":{\"orderId\":\"o1\",\"price\":\"200\"}}");
		click(book, R.id.tv_book_smart_car_submit);
		// The order price is the unit price times the quantity: 120 × 2 = 240.0. It comes from the
		// second model's price, not from the 200 in the order answer.
		assertEquals("240.0", sent("/appserver/user/orders/agent").param("price"));
		assertEquals("A01", sent("/appserver/user/orders/agent").param("code"));
		// carName joins the picked titles, each followed by a space, so it ends with one.
		assertEquals("大众 智能盒 速腾 ", sent("/appserver/user/orders/agent").param("carName"));
		// The orderId from the order answer goes to the pay screen with ordertype AP.
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("o1", pay.getStringExtra("id"));
		assertEquals("AP", pay.getStringExtra("ordertype"));
	}

	/**
	 * A failed price request (server gone, onFailed) steps back to the model step: no price, and a
	 * tap on the model asks its price again.
	 */
	@Test
	public void bookingStepsBackWhenARequestFails() throws Exception {
		logIn();
		// One queued answer is used at every step of this test. Its single entry has a priceId, so
		// the same entry can serve as brand, product and model.
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"agentProducts\":[{\"id\":\"b1\",\"priceId\":\"x1\",\"title\":\"大众\"}]}}");
		BookSmartCarActivity book = open(BookSmartCarActivity.class);
		// The one-key tab makes the product request carry isPower 1.
		click(book, R.id.tv_one_key_start);
		AdapterView<?> list = list(book, R.id.lv_book_smart_car);
		pick(list, 0);
		assertEquals("1", sent(CAR_SERIAL).param("isPower"));
		pick(list, 0);
		type(book, R.id.edt_book_smart_car_agentno, "A01");
		type(book, R.id.edt_book_smart_car_amount, "1");

		// The base URL setting is saved before stop and put back after it, so the app still aims
		// at the stopped server and the price request fails.
		String base = System.getProperty(StubServer.SETTING);
		server.stop();
		System.setProperty(StubServer.SETTING, base);
		// The failed price request leaves no product chosen, so submit is refused before any order
		// request.
		pick(list, 0);
		click(book, R.id.tv_book_smart_car_submit);
		assertEquals("请先选择产品", toast());

		server = new StubServer();
		server.start();
		server.answer("GET", CAR_SERIAL, "{\"status\":\"116\"}");
		// Picking the model again repeats the price step with operType 3, which shows the failure
		// stepped back to the model choice. The non-zero status is shown as a toast.
		pick(list, 0);
		assertEquals("3", sent(CAR_SERIAL).param("operType"));
		assertEquals("代理商不存在", toast());
		server.answer("GET", CAR_SERIAL, "{\"status\":\"0\",\"data\":{\"price\":\"100\"}}");
		pick(list, 0);
		assertEquals("¥ 100", text(book.getWindow().getDecorView(), R.id.tv_book_smart_car_price));

		// The other tab starts over: the old price goes with its product.
		click(book, R.id.tv_normal_start);
		click(book, R.id.tv_book_smart_car_submit);
		assertEquals("请先选择产品", toast());
		// No order request was ever sent, even though a price had been shown before the tab
		// switch.
		assertNull(server.lastRequest("/appserver/user/orders/agent"));
	}

	@Test
	public void bookingNeedsAQuantity() {
		logIn();
		BookSmartCarActivity book = open(BookSmartCarActivity.class);
		// A quantity of 0 is refused as a bad format before any order is sent.
		type(book, R.id.edt_book_smart_car_amount, "0");
		click(book, R.id.tv_book_smart_car_submit);
		assertEquals("订货数量格式错误", toast());
		assertEquals(null, server.lastRequest("/appserver/user/orders/agent"));
	}

	@Test
	public void dealerBuysHardwareForInstall() {
		logIn();
		server.answer("GET", "/appserver/user/equipments/types", "{\"status\":\"0\",\"data\":[{\"typeId\":\"t9\",\"typeName\":\"OBD盒\"}]}");
		Activity install = open(com.solritix.smartcar.service.mine.agent.AgentInstallActivity.class);
		click(install, R.id.tv_agent_install_pay);
		// Pay is refused with a toast while the dealer number is empty.
		assertEquals("请输入代理商编号", toast());

		click(install, R.id.tv_agent_install_agent_equipment_name);
		// The equipment type picker is a popup window. Picking its row closes it and shows the
		// type name, while the typeId t9 is kept for the buy request.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		pick((AdapterView<?>) popup.getContentView().findViewById(R.id.lv_dialog_coupons_list), 0);
		assertFalse(popup.isShowing());
		assertEquals("OBD盒", text(install.getWindow().getDecorView(), R.id.tv_agent_install_agent_equipment_name));

		type(install, R.id.edt_agent_install_agent_no, "S1");
		type(install, R.id.edt_agent_install_agent_equipment_no, "D2");
		// The infoId and price from the buy answer go to the pay screen with ordertype EQ.
		server.answer("POST", "/appserver/user/equipments/buys", "{\"status\":\"0\",\"data\":{\"infoId\":\"9\",\"price\":\"300\"}}");
		click(install, R.id.tv_agent_install_pay);
		StubServer.Request buy = sent("/appserver/user/equipments/buys");
		assertEquals("t9", buy.param("typeId"));
		assertEquals("S1", buy.param("serviceCode"));
		assertEquals("D2", buy.param("deviceCode"));
		Intent pay = nextStarted();
		assertEquals("9", pay.getStringExtra("id"));
		assertEquals("300", pay.getStringExtra("price"));
		assertEquals("EQ", pay.getStringExtra("ordertype"));
	}

	@Test
	public void boughtHardwareShowsItsCodes() {
		logIn();
		server.answer("GET", "/appserver/user/equipments/buys", "{\"status\":\"0\",\"data\":[{\"typeName\":\"OBD盒\",\"code\":\"D2\",\"number\":\"K77\"}]}");
		Activity codes = open(com.solritix.smartcar.service.mine.agent.EquipmentCodeActivity.class);
		assertEquals("t1", sent("/appserver/user/equipments/buys").header("App-Token"));
		// Each row labels number as the activation code and code as the device number.
		View row = row(list(codes, R.id.lv_equipment_code_list), 0);
		assertEquals("设备激活码: K77", text(row, R.id.tv_equipment_code_code));
		assertEquals("设备编号: D2", text(row, R.id.tv_equipment_code_no));
	}

	@Test
	public void partnerInvitationOpensItsPage() {
		// The three page links come in as extras, and the supplier entry opens url02 with its
		// title.
		Intent intent = new Intent(app(), InvitePartnerActivity.class).putExtra("url01", "http://h/1")
				.putExtra("url02", "http://h/2").putExtra("url03", "http://h/3");
		Activity invite = open(InvitePartnerActivity.class, intent);
		click(invite, R.id.tbr_supplier);
		Intent page = nextStarted();
		assertEquals("http://h/2", page.getStringExtra("url"));
		assertEquals("供应商", page.getStringExtra("title"));
	}

	@Test
	public void logOutClearsTheTokenAndGoesHome() throws Exception {
		SettingActivity settings = fromMineTab(R.id.tbr_mine_mysettings);
		server.answer("POST", "/appserver/user", "{\"status\":\"0\"}");
		click(settings, R.id.tv_logout);
		// Logout posts operate logout with the old token. The stored token is then set to an empty
		// string rather than removed, and the home screen starts as settings finishes.
		StubServer.Request logout = sent("/appserver/user");
		assertEquals("POST", logout.method);
		assertEquals("logout", logout.param("operate"));
		assertEquals("t1", logout.header("App-Token"));
		assertEquals("", prefs().getString("App-Token", null));
		assertEquals(ServiceHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsShowAndClearTheImageCache() throws Exception {
		File dir = new File(Constants.IMAGE_DIR, "a");
		dir.mkdirs();
		// Two files of 262144 bytes, one of them in a subfolder, add up to 524288 bytes. That is
		// 0.5 MB at 1024 × 1024 bytes per MB, so the size shown counts nested folders.
		Files.write(new File(dir, "1.jpg").toPath(), new byte[262144]);
		Files.write(new File(Constants.IMAGE_DIR, "2.jpg").toPath(), new byte[262144]);
		SettingActivity settings = open(SettingActivity.class);
		assertEquals("0.5 MB", text(settings.getWindow().getDecorView(), R.id.tv_setting_cache_size));
		click(settings, R.id.tbr_setting_clear_cache);
		assertEquals("缓存已清除", toast());
		assertEquals("0.0 MB", text(settings.getWindow().getDecorView(), R.id.tv_setting_cache_size));
		// Clearing removes the subfolder as well, leaving the image folder empty.
		assertEquals(0, new File(Constants.IMAGE_DIR).list().length);
	}

	@Test
	public void settingsCheckTheVersion() {
		SettingActivity settings = open(SettingActivity.class);
		server.answer("GET", "/appserver/version/info", "{\"status\":\"0\",\"data\":{\"needUpdate\":\"0\"}}");
		click(settings, R.id.tbr_setting_version_update);
		// The check sends the version name v1.0 and clientType 2, and needUpdate 0 is shown as
		// already up to date.
		assertEquals("v1.0", sent("/appserver/version/info").param("version"));
		assertEquals("2", sent("/appserver/version/info").param("clientType"));
		assertEquals("当前已是最新版本", toast());
		// needUpdate 1 brings up a dialog. Its positive button opens the relative downLoadUrl
		// joined to the server's appserver base.
		server.answer("GET", "/appserver/version/info", "{\"status\":\"0\",\"data\":{\"needUpdate\":\"1\",\"downLoadUrl\":\"/a.apk\"}}");
		click(settings, R.id.tbr_setting_version_update);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("http://app.service.example/appserver/a.apk", nextStarted().getDataString());
	}

	@Test
	public void settingsOpenAboutAndTerms() throws Exception {
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.tbr_setting_about_us);
		Activity about = openNext();
		// The about screen shows the version as 1.0, without the v that the version check sends.
		assertEquals("当前版本: 1.0", text(about.getWindow().getDecorView(), R.id.tv_about_us_app_version));
		click(settings, R.id.tbr_setting_service_role);
		Activity terms = openNext();
		assertEquals("服务条款", text(terms.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		SettingActivity settings = fromMineTab(R.id.tbr_mine_mysettings);
		click(settings, R.id.tbr_setting_user_feedback);
		Activity feedback = openNext();
		type(feedback, R.id.edt_feed_back_content, "很好用");
		type(feedback, R.id.edt_feed_back_mobile, "13812345678");
		server.answer("POST", "/appserver/home/feedback", "{\"status\":\"0\"}");
		click(feedback, R.id.tv_feed_back_submit);
		assertEquals("很好用", sent("/appserver/home/feedback").param("content"));
		assertEquals("13812345678", sent("/appserver/home/feedback").param("mobile"));
		assertEquals("提交成功", toast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackNeedsContentAndAValidPhone() {
		Activity feedback = open(FeedBackActivity.class);
		click(feedback, R.id.tv_feed_back_submit);
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.edt_feed_back_content, "很好用");
		click(feedback, R.id.tv_feed_back_submit);
		assertEquals("请输入手机号", toast());
		// The checks run in order: content, then phone present, then phone format. This ten-digit
		// number fails the format check, and no feedback request goes out at any step.
		type(feedback, R.id.edt_feed_back_mobile, "2381234567");
		click(feedback, R.id.tv_feed_back_submit);
		assertEquals("手机号码格式错误", toast());
		assertEquals(null, server.lastRequest("/appserver/home/feedback"));
	}
}
