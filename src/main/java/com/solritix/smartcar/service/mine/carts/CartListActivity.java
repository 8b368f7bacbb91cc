/*
 * Shows the signed-in user's shopping cart as a swipeable list. The bottom bar keeps a running
 * total price and a selected-row count, and the user can edit quantities, delete rows and go on to
 * order confirmation. onCreate reads the token from SharedPreferences, and initViews wires the
 * bottom bar, the select-all box, the adapter and the list before it requests the cart. The load,
 * update and delete calls all report to responseCallback, which branches on the request id. The
 * loaded cart lives in cartList, and quantities keeps each row's quantity string from the last
 * load or successful update, so submitQuantityChanges can send only the rows that differ.
 */
package com.solritix.smartcar.service.mine.carts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.b.a.c;
import com.b.a.d;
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
import com.solritix.smartcar.service.mall.good.GoodDetailsActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.BodyRequest;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的购物车。
 */
public class CartListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request ids handed to HttpManager and matched again in responseCallback.onSucceed to tell
	 * which of the three calls answered.
	 */
	private static final int LOAD_REQUEST = 0;
	private static final int UPDATE_REQUEST = 1;
	private static final int DELETE_REQUEST = 2;
	private PullToRefreshSwipeMenuListView cartListView;
	private BaseListAdapter<CartGoodDtlVo> cartAdapter;
	private TextView editButton, totalMoneyView, balanceView;
	private CartGoodListVo cartList;
	private CheckBox selectAllBox;
	private ResultVo result;
	/**
	 * deletePosition holds the row index of a pending delete between the swipe-menu click and the
	 * delete response; tempQuantity is scratch space for the plus and minus buttons.
	 */
	private int deletePosition, tempQuantity;
	private SharedPreferences preferences;
	private String appToken;
	/**
	 * False means display mode. onClick flips it only after toggleEditMode has read the old value.
	 */
	private Boolean editing = false;
	/**
	 * totalPrice is the sum of price times quantity over selected rows; unitPrice is only used
	 * inside the row checkbox handler.
	 */
	private float totalPrice = 0, unitPrice = 0;
	private int selectedCount = 0;
	/**
	 * Always two decimals and at least one integer digit, e.g. 5 gives "5.00" and 0.5 gives
	 * "0.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/** 用于标注数量是否变化,如有变化,提交给服务器 */
	private List<String> quantities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_list);
		// Yields an empty string when no token is stored, and every request method refuses to send
		// in that case.
		preferences = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");
		initViews();
	}

	/**
	 * 初始化界面并绑定事件
	 */
	private void initViews() {
		showBackButton();
		setTitle(R.string.mine_myshopping_cart);
		initBottomBar();
		initSelectAll();
		initAdapter();
		initListView();
		// Runs last because its response fills editButton and cartAdapter, which the earlier steps
		// create.
		loadCartList();
	}

	/**
	 * 初始化底栏
	 */
	private void initBottomBar() {
		editButton = (TextView) findViewById(R.id.tv_right_text);
		// Hidden until a load returns at least one row.
		editButton.setVisibility(View.GONE);
		editButton.setOnClickListener(this);
		totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
		balanceView = (TextView) findViewById(R.id.tv_cart_good_balance);
		balanceView.setText("结算(" + String.valueOf(selectedCount) + ")");
		balanceView.setOnClickListener(this);
	}

	private void initSelectAll() {
		selectAllBox = (CheckBox) findViewById(R.id.cb_cart_good_select_all);
		selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Also fires when onRestart unchecks the box programmatically, so the row flags
				// are cleared there too.
				selectAll(isChecked);
			}
		});
	}

	private void initAdapter() {
		cartAdapter = new BaseListAdapter<CartGoodDtlVo>(this, R.layout.item_cart_list) {

			@Override
			public void convert(final int position, ViewHolder holder, CartGoodDtlVo item) {
				holder.setChecked(R.id.cb_cart_good_selected, item.isSelected());
				holder.setOnClickListener(R.id.cb_cart_good_selected, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The selection state is read from cartList, and the new state is its
						// negation.
						boolean isCheck = cartList.getData().get(position).isSelected();
						int quantity = 0;
						if (StringUtils.isNotEmpty(cartAdapter.getItem(position).getQuantity())) {
							quantity = Integer.valueOf(cartAdapter.getItem(position).getQuantity());
						}
						unitPrice = 0;
						if (StringUtils.isNotEmpty(cartAdapter.getItem(position).getSellPrice())) {
							unitPrice = Float.valueOf(cartAdapter.getItem(position).getSellPrice());
						}
						cartList.getData().get(position).setSelected(!isCheck);
						// Example: selecting a row with quantity 2 at 12.50 adds 25.00 and raises
						// the count by one; deselecting it subtracts the same 25.00.
						if (!isCheck) {
							totalPrice = totalPrice + quantity * unitPrice;
							selectedCount++;
						} else {
							totalPrice = totalPrice - quantity * unitPrice;
							selectedCount--;
						}
						// Forces an exact zero when nothing is selected, dropping any float
						// residue from repeated adds and subtracts.
						if (selectedCount == 0) {
							totalPrice = 0;
						}
						totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
						balanceView.setText("结算(" + String.valueOf(selectedCount) + ")");
					}
				});
				holder.setText(R.id.tv_cart_good_name, item.getProductName());
				holder.setText(R.id.tv_cart_good_sort, item.getArr1());
				holder.setText(R.id.tv_cart_good_price, item.getSellPrice());
				if (StringUtils.isNotEmpty(item.getQuantity())) {
					holder.setText(R.id.tv_cart_good_amount, "x " + item.getQuantity());
				} else {
					holder.setText(R.id.tv_cart_good_amount, "x 1");
				}
				holder.setImageResource(R.id.iv_cart_good_img, R.mipmap.icon_default);
				holder.loadImage(R.id.iv_cart_good_img, item.getThumbPic(), item.getCartId());

				// toggleEditMode sets this flag on every row, so in edit mode each row shows the
				// stepper instead of the "x n" text.
				if (item.isChangeAmount()) {
					// 更改商品数量
					holder.setVisibility(R.id.tbr_good_detail_amount, View.VISIBLE);
					if (StringUtils.isNotEmpty(item.getQuantity())) {
						holder.setText(R.id.edt_good_detail_amount, item.getQuantity());
					} else {
						holder.setText(R.id.edt_good_detail_amount, "1");
					}
					holder.setVisibility(R.id.tv_cart_good_amount, View.GONE);
					holder.setOnClickListener(R.id.iv_good_detail_sub, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (StringUtils.isNotEmpty(cartAdapter.getItem(position).getQuantity())) {
								tempQuantity = Integer.valueOf(cartAdapter.getItem(position).getQuantity());
							} else {
								tempQuantity = 1;
							}
							// Quantity never goes below 1; at 1 the minus button does nothing, and
							// an empty quantity counts as 1.
							if (tempQuantity > 1) {
								tempQuantity--;
								cartList.getData().get(position).setQuantity(String.valueOf(tempQuantity));
								// The total moves by one unit price only for selected rows; the
								// selected count is unaffected by quantity.
								if (cartList.getData().get(position).isSelected()) {
									if (StringUtils.isNotEmpty(cartList.getData().get(position).getSellPrice())) {
										totalPrice = totalPrice
												- Float.valueOf(cartList.getData().get(position).getSellPrice());
									}
									totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
								}
								// Re-binding the data redraws the row with the new quantity.
								cartAdapter.setData(cartList.getData());
							}
						}
					});

					holder.setOnClickListener(R.id.iv_good_detail_add, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtils.isNotEmpty(cartAdapter.getItem(position).getQuantity())) {
								tempQuantity = Integer.valueOf(cartAdapter.getItem(position).getQuantity());
							} else {
								tempQuantity = 1;
							}
							// No upper bound is applied on the plus side.
							tempQuantity++;
							cartList.getData().get(position).setQuantity(String.valueOf(tempQuantity));
							if (cartList.getData().get(position).isSelected()) {
								if (StringUtils.isNotEmpty(cartList.getData().get(position).getSellPrice())) {
									totalPrice = totalPrice
											+ Float.valueOf(cartList.getData().get(position).getSellPrice());
								}
								totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
							}
							cartAdapter.setData(cartList.getData());
						}
					});
				} else {
					holder.setVisibility(R.id.tbr_good_detail_amount, View.GONE);
					holder.setVisibility(R.id.tv_cart_good_amount, View.VISIBLE);
				}
			}
		};
	}

	private void initListView() {
		cartListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_cart_list);
		cartListView.setAdapter(cartAdapter);
		cartListView.setOnItemClickListener(itemClickListener);
		// Pull-to-refresh is off, so data only arrives through loadCartList.
		cartListView.setMode(PullToRefreshBase.Mode.DISABLED);
		cartListView.setShowBackTop(true);
		// Swipe menus come from menuCreator, and their clicks go to menuItemClickListener.
		cartListView.setMenuCreator(menuCreator);
		cartListView.setOnMenuItemClickListener(menuItemClickListener);
	}

	/**
	 * 删除购物车商品的条目
	 * 
	 * @param cartId
	 */
	private void deleteCartItem(String cartId) {
		// The cart id is appended to the carts path.
		l request = q.a("https://api.shop.example/appserver/user/carts/" + cartId, v.DELETE);
		// Without a token nothing is sent; the dialog's button opens LoginActivity instead.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			// The reply reaches responseCallback under DELETE_REQUEST.
			HttpManager.getInstance().request(this, DELETE_REQUEST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	private void loadCartList() {
		l request = q.a("https://api.shop.example/appserver/user/carts", v.GET);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			// The reply reaches responseCallback under LOAD_REQUEST.
			HttpManager.getInstance().request(this, LOAD_REQUEST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * 提交商品数量变更的请求
	 */
	private void submitQuantityChanges() {
		BodyRequest request = new BodyRequest("https://api.shop.example/appserver/user/carts", v.PUT);
		// This local list shadows the field, so this.cartList below means the loaded cart.
		List cartList = new ArrayList<Map<String, String>>();
		Map<String, String> cart;
		for (int i = 0; i < quantities.size(); i++) {
			// Example: with quantities ["2","1"] and current rows at "3" and "1", only the first
			// row is sent, as a map of its quantity "3" and its cartId. If nothing changed, an
			// empty JSON array is still sent.
			if (!quantities.get(i).equals(this.cartList.getData().get(i).getQuantity())) {
				cart = new HashMap<String, String>();
				cart.put("quantity", this.cartList.getData().get(i).getQuantity());
				cart.put("cartId", this.cartList.getData().get(i).getCartId());
				cartList.add(cart);
			}
		}
		Gson gson = new Gson();
		gson.toJson(cartList);
		// Gson turns the list of maps into a JSON array of objects.
		request.setRequestBody(gson.toJson(cartList));
		request.setContentType("application/json");
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			// The reply reaches responseCallback under UPDATE_REQUEST.
			HttpManager.getInstance().request(this, UPDATE_REQUEST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_good_balance: // 结算
			// Counts the selected flags on the data itself rather than trusting selectedCount.
			int count = 0;
			if (cartList != null && cartList.getData() != null) {
				for (CartGoodDtlVo vo : cartList.getData()) {
					if (vo.isSelected()) {
						count++;
					}
				}
			}
			if (count > 0) {
				Bundle bundle = new Bundle();
				// The whole cart, unselected rows included, goes under "classvo"; each row's
				// selected flag marks what was chosen.
				bundle.putSerializable("classvo", cartList);
				navigateToWithBundle(OrderConfirmActivity.class, bundle);
			} else {
				ToastUtils.showShort(R.string.please_select_goods_first);
			}
			break;
		case R.id.tv_right_text:
			// toggleEditMode must run before the flip, since it uses the old value to decide
			// whether to submit.
			toggleEditMode();
			editing = editing ? false : true;
			break;
		}
	}

	private void selectAll(boolean isAll) {
		// Nothing is loaded yet, so there is nothing to select.
		if (cartList == null || cartList.getData() == null) {
			return;
		}
		totalPrice = 0.f;
		// Starts from the full row count, and the deselect branch below zeroes it.
		selectedCount = cartList.getData().size();
		for (CartGoodDtlVo cartGoodDtlVo : cartList.getData()) {
			cartGoodDtlVo.setSelected(isAll);
			if (StringUtils.isNotEmpty(cartGoodDtlVo.getSellPrice())
					&& StringUtils.isNotEmpty(cartGoodDtlVo.getQuantity())) {
				// Rows with an empty price or quantity add nothing to the total but are still
				// counted as selected.
				totalPrice += Float.valueOf(cartGoodDtlVo.getSellPrice()) * Integer.valueOf(cartGoodDtlVo.getQuantity());
			}
		}
		// The loop still ran when deselecting, to clear every row's flag; the sum it built is
		// discarded here.
		if (!isAll) {
			totalPrice = 0;
			selectedCount = 0;
		}
		totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
		balanceView.setText("结算(" + String.valueOf(selectedCount) + ")");
		// Re-binding redraws every row checkbox with the new flags.
		cartAdapter.setData(cartList.getData());
	}

	/** 切换编辑模式 */
	private void toggleEditMode() {
		// Reached only through editButton, which becomes visible only after a load returned rows,
		// so cartList is set here.
		for (CartGoodDtlVo vo : cartList.getData()) {
			vo.setChangeAmount(!editing);
		}
		// editing still holds the old value: true means the user has pressed done, so the label
		// goes back and the changed quantities are sent.
		if (editing) {
			editButton.setText(R.string.edit);
			submitQuantityChanges();
		} else {
			editButton.setText(R.string.done);
		}
		cartAdapter.setData(cartList.getData());
		cartListView.onRefreshComplete();
	}

	@Override
	protected void onRestart() {
		// The token is read again on return from another screen, such as LoginActivity opened from
		// the login dialogs.
		preferences = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
		appToken = preferences.getString("App-Token", "");
		totalPrice = 0.0f;
		totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
		selectedCount = 0;
		balanceView.setText("结算(" + String.valueOf(selectedCount) + ")");
		// Unchecking a checked box triggers selectAll(false), which clears every row's flag to
		// match the zeroed total.
		selectAllBox.setChecked(false);
		// With a token, edit mode is reset and the cart reloaded; without one, the old list stays
		// on screen.
		if(StringUtils.isNotEmpty(appToken)){
			editing = false;
			editButton.setText(R.string.edit);
			loadCartList();
		}
		super.onRestart();
	}
	
	/**
	 * Item条目的点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 进入到商品详情
			Bundle bundle = new Bundle();
			// Passes the product id plus the marker "cart" as the title to the details screen.
			bundle.putString("id", cartAdapter.getItem(position).getProductId());
			bundle.putString("title", "cart");
			navigateToWithBundle(GoodDetailsActivity.class, bundle);
		}
	};

	/**
	 * 列表条目侧滑菜单
	 */
	public c menuCreator = new c() {

		@Override
		public void a(com.b.a.a_2 menu, int position) {
			// Builds a single entry with the red colour, a width of 80 dp converted to pixels, the
			// delete label, size 18 and white.
			d openItem = new d(getApplicationContext());
			openItem.f(R.color.red);
			openItem.g(DensityUtils.dp2px(getApplicationContext(), 80));
			openItem.d(R.string.delete);
			openItem.b(18);
			openItem.c(Color.WHITE);

			menu.a(openItem);
		}
	};

	/**
	 * 菜单侧滑项点击监听
	 */
	f.a_2 menuItemClickListener = new f.a_2() {

		@Override
		public boolean a(int position, com.b.a.a_2 menu, int index) {
			// Starts the delete and records the row index that the DELETE_REQUEST branch reads
			// when the reply arrives.
			deleteCartItem(cartAdapter.getItem(position).getCartId());
			deletePosition = position;
			return false;
		}
	};

	/**
	 * HTTP接口回调
	 */
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestId, o<String> response) {
			String message = response.f();
			Gson gson = new Gson();
			switch (requestId) {
			case LOAD_REQUEST: // 初始化数据
				try {
					cartList = gson.fromJson(message, CartGoodListVo.class);
					// Status "0" means success, and "101" sends the user back to login.
					if ("0".equals(cartList.getStatus())) {
						if (cartList.getData() != null && cartList.getData().size() > 0) {
							editButton.setVisibility(View.VISIBLE);
							cartAdapter.setData(cartList.getData());
							// quantities is rebuilt in list order, so it again matches cartList
							// row for row as the change baseline.
							quantities.clear();
							for (CartGoodDtlVo vo : cartList.getData()) {
								quantities.add(vo.getQuantity());
							}
						} else {
							// An empty cart hides the edit button and shows a no-data toast.
							editButton.setVisibility(View.GONE);
							ToastUtils.showShort(R.string.no_data);
						}
					} else if("101".equals(cartList.getStatus())){
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取购物车信息失败," + cartList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取购物车信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case UPDATE_REQUEST: // 更改商品数量
				try {
					result = gson.fromJson(message, ResultVo.class);
					if ("0".equals(result.getStatus())) {
						ToastUtils.showShort(R.string.update_succeed);
						// After a successful update, the baseline takes the new quantities, so the
						// next submit sends only later changes, and the total is recomputed from
						// scratch over the selected rows.
						quantities.clear();
						totalPrice = 0.0f;
						for (CartGoodDtlVo vo : cartList.getData()) {
							quantities.add(vo.getQuantity());
							if (vo.isSelected()) {
								if (StringUtils.isNotEmpty(vo.getSellPrice())
										&& StringUtils.isNotEmpty(vo.getQuantity())) {
									// Quantity is parsed as Float here, giving the same product as
									// the Integer parsing used elsewhere for whole numbers.
									totalPrice += Float.valueOf(vo.getSellPrice()) * Float.valueOf(vo.getQuantity());
								}
							}
						}
						totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
					} else if("202".equals(result.getStatus())){
						ToastUtils.showShort("修改失败：数量没有变更");
					}else if("203".equals(result.getStatus())){
						ToastUtils.showShort("删除失败：购物车无该商品");
					}else if("101".equals(result.getStatus())){
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					}else {
						ToastUtils.showShort("操作失败," + result.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,操作失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case DELETE_REQUEST: // 删除购物车中的商品
				try {
					result = gson.fromJson(message, ResultVo.class);
					if ("0".equals(result.getStatus())) {
						ToastUtils.showShort(R.string.delete_succeed);
						// A selected row's contribution comes off first, e.g. 3 × 10.00 subtracts
						// 30.00 and lowers the count by one.
						if (cartAdapter.getItem(deletePosition).isSelected()) {
							if (StringUtils.isNotEmpty(cartAdapter.getItem(deletePosition).getQuantity())
									&& StringUtils.isNotEmpty(cartAdapter.getItem(deletePosition).getSellPrice())) {
								totalPrice -= Float.valueOf(cartAdapter.getItem(deletePosition).getSellPrice())
										* Integer.valueOf(cartAdapter.getItem(deletePosition).getQuantity());
								totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
							}
							selectedCount--;
							balanceView.setText("结算(" + String.valueOf(selectedCount) + ")");
						}
						// quantities drops the same index so it stays aligned with
						// cartList.getData().
						quantities.remove(deletePosition);
						cartAdapter.remove(deletePosition);
						cartList.getData().remove(deletePosition);
						cartAdapter.setData(cartList.getData());
						// The edit button stays visible only while rows remain.
						if (cartAdapter.getCount() == 0) {
							editButton.setVisibility(View.GONE);
						} else {
							editButton.setVisibility(View.VISIBLE);
						}
					} else if("203".equals(result.getStatus())){
						ToastUtils.showShort("删除失败：购物车无该商品");
					}else if("101".equals(result.getStatus())){
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("删除失败," + result.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,删除失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestId, o<String> response) {
			// Every request id gets the same toast on failure, and no cart state or total is
			// changed.
			ToastUtils.showShort("网络错误,请求失败");
		}
	};

}
