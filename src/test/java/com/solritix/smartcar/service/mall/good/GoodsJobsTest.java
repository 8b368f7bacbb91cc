/*
 * Tests the shopping screens under Robolectric against the stub server. They cover a category's
 * goods grid with sorting and paging, a product's details with comments, cart count and sharing,
 * favourites, and the spec dialog that feeds the cart and the buy-now order. Each test registers
 * replies, opens a screen, works its views and checks the toasts, text, started Intents and
 * recorded requests. The helpers at the end drive the grid's drag gestures and swipe menus.
 */
package com.solritix.smartcar.service.mall.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.mine.carts.CartListActivity;
import com.solritix.smartcar.service.mine.favorite.MineFavoritesActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;
import com.solritix.smartcar.webview.WebViewActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 11-14: a category's goods, a product's details, favourites, adding to the cart. */
public class GoodsJobsTest extends AppTestBase {

	/**
	 * Every grid load hits this path; tests read the latest request's page and orders parameters.
	 */
	private static final String PRODUCTS = "/appserver/products";
	private static final String PRODUCT = "/appserver/products/p1";
	/**
	 * Written with single quotes; two rows, so a second page appends to them.
	 */
	private static final String TWO_GOODS = "{'status':'0','data':[{'productId':'p1','productName':'机油','sellPrice':'88.00'},"
			+ "{'productId':'p2','productName':'雨刷','sellPrice':'25.00'}]}";
	/** A product with two specs: 5 of "1L" at 30.00, none of "4L". */
	private static final String WITH_SPECS = "{'status':'0','data':{'productId':'p1','productName':'机油','sellPrice':'88.00',"
			+ "'hasSold':'12','thumbPic':'/img/p1.png','amount':'5','detailUrl':'http://x/d1','albums':[{'albumId':'a1',"
			+ "'originalPath':'/img/a1.png'},{'albumId':'a2','originalPath':'/img/a2.png'}],"
			+ "'skus':[{'id':'s1','arr1':'1L','sellPrice':'30.00','amount':'5'},{'id':'s2','arr1':'4L','sellPrice':'99.00','amount':'0'},"
			+ "{'id':'s3','arr1':'2L','sellPrice':'50.00','amount':'5'}]}}";
	/** A product without specs, 2 in stock. */
	private static final String PLAIN = "{'status':'0','data':{'productId':'p1','productName':'雨刷','sellPrice':'25.50',"
			+ "'hasSold':'3','thumbPic':'http://x/p1.png','amount':'2','favId':'f9'}}";

	@Test
	public void categoryListsItsGoodsSortsThemAndOpensOne() throws Exception {
		server.answer("GET", PRODUCTS, TWO_GOODS);
		// The category id travels in the "id" extra and is sent as classId.
		GoodListActivity list = open(GoodListActivity.class, new Intent(app(), GoodListActivity.class).putExtra("id", "c3"));

		assertEquals("c3", sent(PRODUCTS).param("classId"));
		assertEquals("1", sent(PRODUCTS).param("page"));
		// The first load asks for page 1 with 20 rows.
		assertEquals("20", sent(PRODUCTS).param("pageSize"));
		AbsListView grid = grid(list);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("雨刷", text(cell, R.id.tv_good_list_name));
		assertEquals("25.00", text(cell, R.id.tv_good_list_price));

		// The first price tap sorts ascending and the second descending; the sold column sorts
		// descending.
		click(list, R.id.tbr_good_list_price);
		assertEquals("sellprice asc", sent(PRODUCTS).param("orders"));
		click(list, R.id.tbr_good_list_price);
		assertEquals("sellprice desc", sent(PRODUCTS).param("orders"));
		click(list, R.id.tbr_good_list_sold);
		assertEquals("hassold desc", sent(PRODUCTS).param("orders"));
		// Changing the order reloads from page 1.
		assertEquals("1", sent(PRODUCTS).param("page"));

		// Clicking the second cell starts the details with that product's id.
		grid.performItemClick(cell, 1, 1);
		Intent details = nextStarted();
		assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("p2", details.getStringExtra("id"));
	}

	@Test
	public void pagingAppendsRowsAndMovesOnOnlyAfterRows() throws Exception {
		server.answer("GET", PRODUCTS, TWO_GOODS);
		GoodListActivity list = open(GoodListActivity.class, new Intent(app(), GoodListActivity.class).putExtra("id", "c3"));
		server.answer("GET", PRODUCTS, "{'status':'0','data':[{'productId':'p3','productName':'蜡'}]}");
		// Pulling up loads page 2 and appends its one row to the two already shown.
		pullUp(list);
		assertEquals("2", sent(PRODUCTS).param("page"));
		assertEquals(3, grid(list).getAdapter().getCount());

		server.answer("GET", PRODUCTS, "{'status':'0','data':[]}");
		// An empty page asks for page 3 but does not advance, so the next pull asks for page 3
		// again.
		pullUp(list);
		assertEquals("3", sent(PRODUCTS).param("page"));
		pullUp(list);
		assertEquals("3", sent(PRODUCTS).param("page"));
		assertEquals(3, grid(list).getAdapter().getCount());

		// The grid must sit at its top so that a downward drag counts as a refresh.
		grid(list).setSelection(0);
		settle();
		// Refresh asks for page 1. The last reply is still the empty page, so a no-data toast
		// appears and the three rows stay.
		pull(list, 10, 400);
		assertEquals("1", sent(PRODUCTS).param("page"));
		assertEquals(app().getString(R.string.no_data), toast());
		assertEquals(3, grid(list).getAdapter().getCount());
	}

	@Test
	public void productShowsItsDetailsCommentsAndCartCountAndShares() throws Exception {
		logIn();
		answerProduct(WITH_SPECS);
		server.answer("GET", PRODUCT + "/comments", "{'status':'0','data':{'details':[{'nickName':'小王','comment':'好用',"
				+ "'addTime':'2016-05-08 10:00:00'}]}}");
		server.answer("GET", "/appserver/user/carts/count", "{'status':'0','data':'3'}");
		GoodDetailsActivity details = openDetails(null);

		assertEquals("机油", text(details, R.id.tv_good_detail_name));
		assertEquals("¥ 88.00", text(details, R.id.tv_good_detail_price));
		assertEquals("已有 12 人购买", text(details, R.id.tv_good_detail_sell_amount));
		// The first spec is chosen by default with quantity 1.
		assertEquals("已选: 1L  1  件", text(details, R.id.tv_good_detail_selected));
		// Two album entries give two images in the carousel's first child.
		assertEquals(2, ((ViewGroup) ((ViewGroup) details.findViewById(R.id.icv_good_detail_imgs)).getChildAt(0)).getChildCount());
		ListAdapter comments = ((AbsListView) details.findViewById(R.id.lv_good_comments)).getAdapter();
		assertEquals("好用", text(comments.getView(0, null, null), R.id.tv_comment_desc));
		// The comment time "2016-05-08 10:00:00" is shown by date only.
		assertEquals("2016-05-08", text(comments.getView(0, null, null), R.id.tv_comment_date));
		assertEquals("3", text(details, R.id.tv_shopping_cart_amount));
		assertEquals("t1", sent("/appserver/user/carts/count").header("App-Token"));

		click(details, R.id.iv_good_detail_share);
		ShareAction share = ShareAction.getLastOpened();
		assertEquals("机油", share.getTitle());
		// The shared link is built from the product id.
		assertTrue(share.getTargetUrl().endsWith("/appserver/html/wxproduct.html?id=p1"));
		click(details, R.id.tbr_more_details);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// More details opens a web page at the product's detailUrl.
		assertEquals("http://x/d1", page.getStringExtra("url"));
		click(details, R.id.iv_shopping_cart);
		assertEquals(CartListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void productTheServerRefusesIsReportedAndItsPageStaysShut() throws Exception {
		server.answer("GET", PRODUCT, "{'status':'1'}");
		GoodDetailsActivity details = openDetails(null);
		// A refused product shows a toast with its status, and the more-details row is left
		// unclickable.
		assertEquals("获取商品详情失败,1", toast());
		assertFalse(details.findViewById(R.id.tbr_more_details).isClickable());
	}

	@Test
	public void heartAddsAndRemovesTheFavourite() throws Exception {
		logIn();
		answerProduct(PLAIN);
		GoodDetailsActivity details = openDetails(null);

		// PLAIN carries favId f9, so the first tap deletes that favourite.
		server.answer("DELETE", "/appserver/user/favorites/f9", "{'status':'0'}");
		click(details, R.id.iv_good_detail_favorite);
		assertEquals(app().getString(R.string.delete_favorite_succeed), toast());
		// Adding returns f10 as the new id, which the next tap deletes, so the id from the POST
		// reply is kept.
		server.answer("POST", "/appserver/user/favorites", "{'status':'0','data':'f10'}");
		click(details, R.id.iv_good_detail_favorite);
		assertEquals("p1", sent("/appserver/user/favorites").param("productId"));
		assertEquals(app().getString(R.string.favorite_succeed), toast());
		server.answer("DELETE", "/appserver/user/favorites/f10", "{'status':'0'}");
		click(details, R.id.iv_good_detail_favorite);
		assertEquals("t1", sent("/appserver/user/favorites/f10").header("App-Token"));
	}

	@Test
	public void heartWithoutLoginAsksToLogInAndSendsNothing() throws Exception {
		answerProduct(PLAIN);
		GoodDetailsActivity details = openDetails(null);
		int before = server.requests().size();

		click(details, R.id.iv_good_detail_favorite);
		// Without logIn, the heart shows a log-in dialog instead of sending a request.
		assertEquals(app().getString(R.string.please_login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void favouritesListOpensAndSwipeDeletesAProduct() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user/favorites", "{'status':'0','data':[{'favId':'f1','productId':'p1','productName':'机油',"
				+ "'sellPrice':'88.00'},{'favId':'f2','productId':'p2','productName':'雨刷','sellPrice':'25.00'}]}");
		MineFavoritesActivity favourites = open(MineFavoritesActivity.class);
		AbsListView list = ((PullToRefreshBase<?>) favourites.findViewById(R.id.lv_myfavorites_list)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount());
		// getChildAt reads laid-out rows, so this checks what is on screen rather than the
		// adapter.
		assertEquals("雨刷", text(list.getChildAt(1), R.id.tv_favorite_name));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("p2", nextStarted().getStringExtra("id"));

		server.answer("DELETE", "/appserver/user/favorites/f1", "{'status':'0'}");
		swipeDelete(list, 0);
		assertEquals("t1", sent("/appserver/user/favorites/f1").header("App-Token"));
		assertEquals(app().getString(R.string.delete_succeed), toast());
		// After deleting f1, the remaining favourite moves up to row 0.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("雨刷", text(list.getChildAt(0), R.id.tv_favorite_name));
	}

	@Test
	public void specPickedUpToItsStockGoesToTheCart() throws Exception {
		logIn();
		answerProduct(WITH_SPECS);
		GoodDetailsActivity details = openDetails(null);
		click(details, R.id.tbr_good_detail_select_sort);
		View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.ftl_good_detail);
		// Tags follow the order of skus, so tag 1 is the spec with no stock.
		assertEquals("4L", text(tags.getChildAt(1), R.id.tv_tag));

		tags.getChildAt(1).performClick();
		assertEquals("库存 0 件", text(dialog, R.id.tv_good_dialog_stock));
		dialog.findViewById(R.id.iv_dialog_add).performClick();
		// Adding to a spec with zero stock is refused.
		assertEquals(app().getString(R.string.no_stock), toast());

		tags.getChildAt(1).performClick();
		// Tapping the chosen tag again clears the choice and gives the no-tag toast.
		assertEquals("没有选择标签", toast());
		tags.getChildAt(0).performClick();
		assertEquals("30.00", text(dialog, R.id.tv_good_dialog_price));
		// Starting from 1, four taps reach the stock of 5 and the fifth is refused with a toast.
		for (int i = 0; i < 5; i++) {
			dialog.findViewById(R.id.iv_dialog_add).performClick();
		}
		assertEquals("5", text(dialog, R.id.edt_dialog_good_amount));
		assertEquals(app().getString(R.string.no_more_stock), toast());
		((TextView) dialog.findViewById(R.id.edt_dialog_good_amount)).setText("3");
		dialog.findViewById(R.id.tv_good_dialog_buy).performClick();
		assertEquals("已选: 1L  3  件", text(details, R.id.tv_good_detail_selected));

		server.answer("POST", "/appserver/user/carts", "{'status':'0'}");
		click(details, R.id.tv_good_detail_add);
		assertEquals("p1", sent("/appserver/user/carts").param("productId"));
		assertEquals("s1", sent("/appserver/user/carts").param("skuId"));
		assertEquals("3", sent("/appserver/user/carts").param("quantity"));
		assertEquals("t1", sent("/appserver/user/carts").header("App-Token"));
		assertEquals(app().getString(R.string.add_shopping_cart_succeed), toast());

		// Status 200 on adding means the good is already in the cart.
		server.answer("POST", "/appserver/user/carts", "{'status':'200'}");
		click(details, R.id.tv_good_detail_add);
		assertEquals(app().getString(R.string.good_aleady_exist), toast());

		// A spec picked and the dialog closed: the label and the cart both take it.
		click(details, R.id.tbr_good_detail_select_sort);
		// The popup view is reused on reopening, so the same tag views are tapped; closing with
		// dismiss still keeps the choice of 2L (s3).
		tags.getChildAt(2).performClick();
		dialog.findViewById(R.id.iv_dismiss).performClick();
		assertEquals("已选: 2L  3  件", text(details, R.id.tv_good_detail_selected));
		click(details, R.id.tv_good_detail_add);
		assertEquals("s3", sent("/appserver/user/carts").param("skuId"));
	}

	@Test
	public void quantityOverTheStockIsRefused() throws Exception {
		logIn();
		answerProduct(PLAIN);
		GoodDetailsActivity details = openDetails(null);
		// PLAIN has 2 in stock, so the first tap gives 2 and the second is refused.
		click(details, R.id.iv_good_detail_add);
		click(details, R.id.iv_good_detail_add);
		assertEquals("2", text(details, R.id.edt_good_detail_amount));
		assertEquals(app().getString(R.string.no_more_stock), toast());

		type(details, R.id.edt_good_detail_amount, "3");
		// A typed 3 exceeds the stock, so both add and buy are refused, with no cart request and
		// no screen started.
		click(details, R.id.tv_good_detail_add);
		click(details, R.id.tv_good_detail_buy);
		assertEquals(app().getString(R.string.no_stock), toast());
		assertNull(server.lastRequest("/appserver/user/carts"));
		assertNull(nextStarted());
	}

	@Test
	public void buyNowTakesTheChosenSpecPriceOrTheProductPrice() throws Exception {
		logIn();
		answerProduct(WITH_SPECS);
		GoodDetailsActivity details = openDetails(null);
		// Without opening the dialog, buy-now uses the default spec s1 at its own price, 30.00.
		click(details, R.id.tv_good_detail_buy);
		CartGoodDtlVo line = orderLine();
		assertEquals("30.00", line.getSellPrice());
		assertEquals("s1", line.getSkuId());
		assertEquals("1", line.getQuantity());

		answerProduct(PLAIN);
		// Opened with title "cart", the page hides its add-to-cart button.
		details = openDetails("cart");
		assertEquals(View.GONE, details.findViewById(R.id.tv_good_detail_add).getVisibility());
		click(details, R.id.iv_good_detail_add);
		click(details, R.id.tv_good_detail_buy);
		line = orderLine();
		// With no specs, the line takes the product price and the chosen quantity, and is marked
		// selected.
		assertEquals("25.50", line.getSellPrice());
		assertEquals("2", line.getQuantity());
		assertTrue(line.isSelected());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void answerProduct(String json) {
		server.answer("GET", PRODUCT, json);
	}

	private GoodDetailsActivity openDetails(String title) {
		// The title extra may be null, which is how the plain product page is opened.
		return open(GoodDetailsActivity.class, new Intent(app(), GoodDetailsActivity.class).putExtra("id", "p1").putExtra("title", title));
	}

	private CartGoodDtlVo orderLine() {
		Intent order = nextStarted();
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		// The order screen gets the line inside a serialized CartGoodListVo; the first entry is
		// the line added.
		return ((CartGoodListVo) order.getSerializableExtra("classvo")).getData().get(0);
	}

	/** Opens a row's swipe menu and taps its delete button. */
	private void swipeDelete(AbsListView list, int row) {
		((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getChildAt(0).performClick();
		// Lets the delete request and list update finish before the caller checks them.
		settle();
	}

	private static AbsListView grid(Activity list) {
		// The id names the pull-to-refresh wrapper; the grid inside it holds the adapter.
		return ((PullToRefreshBase<?>) list.findViewById(R.id.grv_good_list)).getRefreshableView();
	}

	private void pullUp(Activity list) {
		int height = list.findViewById(R.id.grv_good_list).getHeight();
		// Drags upward from 10 px above the bottom by 400 px; on an 800 px grid, from 790 to 390.
		pull(list, height - 10, height - 410);
	}

	/** Drags the goods grid from one height to another and lets go. */
	private void pull(Activity list, float fromY, float toY) {
		View view = list.findViewById(R.id.grv_good_list);
		// All events share down time t; two moves, halfway and then to the end, and a lift at
		// t+100 give the library a full drag to measure.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		settle();
	}
}
