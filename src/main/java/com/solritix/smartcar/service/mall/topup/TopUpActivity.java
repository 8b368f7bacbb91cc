/*
 * Runs the phone top-up screen. It loads the stored app token, fetches the user's info to fill in
 * the phone field, then sends one price query per face value (10 to 500) for that number and turns
 * each reply into a priced, enabled tile or a disabled one. One shared callback receives every
 * reply and tells them apart by request code, which for price queries is the face value itself.
 * Clicking a priced tile posts a recharge order with the stored price and, on success, opens
 * PayActivity with the order id and amount. Without a token no request is sent and a dialog offers
 * the login screen instead.
 */
package com.solritix.smartcar.service.mall.topup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.mine.MyInfoVo;
import com.solritix.smartcar.vo.service.order.pay.PayInfoVo;
import com.solritix.smartcar.vo.topup.pack.PackageVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 充值中心页面
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request codes 1 to 3 share one code space with the face values below in responseCallback's
	 * switch, so none of them may equal 10, 20, 30, 50, 100, 200, 300 or 500.
	 */
	private static final int PICK_CONTACT_REQUEST = 0x0001; // 读取联系人的请求码
	private static final int USER_INFO_REQUEST = 0x0002; // 用户信息请求码
	private static final int ORDER_REQUEST = 0x0003; // 订单请求码
	
	/**
	 * Each face value is used three ways: as the cardnum parameter through String.valueOf (50
	 * becomes "50"), as the request code of its price query, and as the key showPackage uses to
	 * choose which price field to fill.
	 */
	private static final int AMOUNT_10 = 10; // 充值的金额为10元
	private static final int AMOUNT_20 = 20; // 充值的金额为20元
	private static final int AMOUNT_30 = 30; // 充值的金额为30元
	private static final int AMOUNT_50 = 50; // 充值的金额为50元
	private static final int AMOUNT_100 = 100; // 充值的金额为100元
	private static final int AMOUNT_200 = 200; // 充值的金额为200元
	private static final int AMOUNT_300 = 300; // 充值的金额为300元
	private static final int AMOUNT_500 = 500; // 充值的金额为500元
	
	/**
	 * Empty string, not null, when nothing is stored; every request checks it with
	 * StringUtils.isNotEmpty before sending.
	 */
	private String appToken; // 应用授权Token
	
	private TextView phoneInput; // 手机号
	/**
	 * Holds the user name from the user info reply, or in onRestart the field text without spaces;
	 * createOrder reads the field directly instead.
	 */
	private String phoneNumber; // 手机号码
	
	private LinearLayout layout10; // 充值10元
	private TextView label10; // 充值10元
	private TextView priceView10;
	/**
	 * Null until a price query for this face value succeeds with a result; createOrder does
	 * nothing while it is null, so clicks before a price arrives are ignored.
	 */
	private String price10; // 充值10元的价格

	private LinearLayout layout20; // 充值20元
	private TextView label20; // 充值20元
	private TextView priceView20;
	private String price20; // 充值20元的价格
	
	private LinearLayout layout30; // 充值30元
	private TextView label30; // 充值30元
	private TextView priceView30;
	private String price30; // 充值30元的价格
	
	private LinearLayout layout50; // 充值50元
	private TextView label50; // 充值50元
	private TextView priceView50;
	private String price50; // 充值50元的价格

	private LinearLayout layout100; // 充值100元
	private TextView label100; // 充值100元
	private TextView priceView100;
	private String price100; // 充值100元的价格

	private LinearLayout layout200; // 充值200元
	private TextView label200; // 充值200元
	private TextView priceView200;
	private String price200; // 充值200元的价格

	private LinearLayout layout300; // 充值300元
	private TextView label300; // 充值300元
	private TextView priceView300;
	private String price300; // 充值300元的价格

	private LinearLayout layout500; // 充值500元
	private TextView label500; // 充值500元
	private TextView priceView500;
	private String price500; // 充值500元的价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up);
		
		// Read before setupViews because setupViews ends by requesting user info, which needs the
		// token.
		SharedPreferences prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		this.appToken = prefs.getString("App-Token", "");
		
		setupViews();
	}
	
	/**
	 * Views are bound before requestUserInfo runs, since its reply writes into phoneInput and the
	 * tiles.
	 */
	private void setupViews() {
		showBackButton();
		setTitle(R.string.top_up_center);

		bindPhoneInput();
		bindPackageViews();
		bindIconClicks();
		
		requestUserInfo();
	}
	
	/**
	 * Each tile layout gets this activity as its click listener, and onClick maps the layout id to
	 * its face value and stored price; the label and price views are only restyled later by
	 * showPackage.
	 */
	private void bindPackageViews() {
		layout10 = (LinearLayout)findViewById(R.id.ll_topup_10);
		layout10.setOnClickListener(this);
		label10 = (TextView)findViewById(R.id.tv_topup_10);
		priceView10 = (TextView)findViewById(R.id.tv_topup_price_10);
		
		layout20 = (LinearLayout)findViewById(R.id.ll_topup_20);
		layout20.setOnClickListener(this);
		label20 = (TextView)findViewById(R.id.tv_topup_20);
		priceView20 = (TextView)findViewById(R.id.tv_topup_price_20);

		layout30 = (LinearLayout)findViewById(R.id.ll_topup_30);
		layout30.setOnClickListener(this);
		label30 = (TextView)findViewById(R.id.tv_topup_30);
		priceView30 = (TextView)findViewById(R.id.tv_topup_price_30);

		layout50 = (LinearLayout)findViewById(R.id.ll_topup_50);
		layout50.setOnClickListener(this);
		label50 = (TextView)findViewById(R.id.tv_topup_50);
		priceView50 = (TextView)findViewById(R.id.tv_topup_price_50);
		
		layout100 = (LinearLayout)findViewById(R.id.ll_topup_100);
		layout100.setOnClickListener(this);
		label100 = (TextView)findViewById(R.id.tv_topup_100);
		priceView100 = (TextView)findViewById(R.id.tv_topup_price_100);
		
		layout200 = (LinearLayout)findViewById(R.id.ll_topup_200);
		layout200.setOnClickListener(this);
		label200 = (TextView)findViewById(R.id.tv_topup_200);
		priceView200 = (TextView)findViewById(R.id.tv_topup_price_200);
		
		layout300 = (LinearLayout)findViewById(R.id.ll_topup_300);
		layout300.setOnClickListener(this);
		label300 = (TextView)findViewById(R.id.tv_topup_300);
		priceView300 = (TextView)findViewById(R.id.tv_topup_price_300);

		layout500 = (LinearLayout)findViewById(R.id.ll_topup_500);
		layout500.setOnClickListener(this);
		label500 = (TextView)findViewById(R.id.tv_topup_500);
		priceView500 = (TextView)findViewById(R.id.tv_topup_price_500);
	}
	
	/**
	 * Any way of filling the field, whether typing, user info or a picked contact, passes through
	 * this watcher and can start the price queries.
	 */
	private void bindPhoneInput() {
		phoneInput = (TextView)findViewById(R.id.edt_topup_contact_phone);
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int param, int param2, int param3) {}

			@Override
			public void onTextChanged(CharSequence charSequence,
					int param, int param2, int param3) {
				// Reads the whole field rather than charSequence and removes every space: "123
				// 4567 8901" becomes "12345678901", length 11, which starts the queries. Only
				// spaces are removed, so dashes or a country prefix keep the length off 11 and
				// nothing is queried.
				String phone = phoneInput.getText().toString().trim();
				phone = phone.replace(" ", "");
				if (phone.length() == 11) {// 当手机号码长度等于11位时，查询各面额价格
					InputMethodManager inputMethodManager = 
							(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden once the number reaches 11 characters, before the
					// queries go out.
					inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
					queryAllPackages(phone);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {}
		});
	}
	
	private void bindIconClicks() {
		// All four clicks go to onClick, which opens the contact picker or the oil card, history
		// or traffic top-up screens.
		setViewClickListener(R.id.iv_topup_read_contact, this);
		setViewClickListener(R.id.tv_toup_oil_card_topup, this);
		setViewClickListener(R.id.tv_topup_history, this);
		setViewClickListener(R.id.tv_smart_car_topup, this);
	}
	
	/** 请求用户信息 */
	private void requestUserInfo() {
		// Sent with request code USER_INFO_REQUEST; its reply fills the phone field and starts the
		// price queries.
		l request = q.a("https://topup.example/appserver/user",
				v.GET);
		
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);

			HttpManager.getInstance().request(this,
					USER_INFO_REQUEST, request, responseCallback, false, false);
		} else {
			// With no token nothing is sent; confirming the dialog opens LoginActivity, and
			// onRestart reloads the token when this screen returns.
			DialogUtils.showDialog(this,
					R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface,
								int position) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	/** 查询指定面额的充值价格 */
	private void queryPackage(String phoneNum, String amount, int responseId) {
		// The responseId passed in is the face value, which responseCallback uses to route the
		// reply to the matching tile.
		l request = q.a("https://topup.example/appserver/user/telQuery", v.GET);
		
		request.c("phone", phoneNum);
		request.c("cardnum", amount);
		
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);

			HttpManager.getInstance().request(this,
					responseId, request, responseCallback, false, false);
		} else if (AMOUNT_10 == responseId) {
			DialogUtils.showDialog(this,
					R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface,
								int position) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	/** 查询手机号所有面额的充值价格 */
	private void queryAllPackages(String phoneNum) {
		// Runs only when InputValidator accepts the number; the eight queries are issued back to
		// back, and each reply is handled on its own by its request code.
		if (InputValidator.isValidPhone(phoneNum)) {
			queryPackage(phoneNum, String.valueOf(AMOUNT_10), AMOUNT_10);

			queryPackage(phoneNum, String.valueOf(AMOUNT_20), AMOUNT_20);

			queryPackage(phoneNum, String.valueOf(AMOUNT_30), AMOUNT_30);

			queryPackage(phoneNum, String.valueOf(AMOUNT_50), AMOUNT_50);

			queryPackage(phoneNum, String.valueOf(AMOUNT_100), AMOUNT_100);

			queryPackage(phoneNum, String.valueOf(AMOUNT_200), AMOUNT_200);

			queryPackage(phoneNum, String.valueOf(AMOUNT_300), AMOUNT_300);

			queryPackage(phoneNum, String.valueOf(AMOUNT_500), AMOUNT_500);
		}
	}
	
	/** 生成充值订单 */
	private void createOrder(String amount, String realAmount) {
		// A null price means no successful query has stored one for this face value, so no order
		// is sent.
		if (null == realAmount) {
			return;
		}
		l request = q.a("https://topup.example/appserver/user/orders/recharge",
				v.POST);
		
		// The number is taken from the field at click time with spaces removed, not from
		// phoneNumber, so it matches what the user currently sees.
		String phoneNum = phoneInput.getText().toString().trim();
		phoneNum = phoneNum.replace(" ", "");
		request.c("phone", phoneNum);
		request.c("cardnum", amount);
		// cardnum carries the face value, such as "50", and realAmount the price string stored by
		// showPackage for that face value.
		request.c("realAmount", realAmount);
		
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);

			HttpManager.getInstance().request(this,
					ORDER_REQUEST, request, responseCallback, false, false);
		} else {
			DialogUtils.showDialog(this,
					R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface,
								int position) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	/** 显示查询到的充值价格 */
	private void showPackage(LinearLayout layout, TextView label, TextView priceView, 
			PackageVo packageVo, int amount) {
		// Status "0" with a result enables the tile and stores its price; "0" with data but no
		// result greys it out as unsupported; "0" without data, or any status other than "101",
		// only makes it unclickable; "101" asks the user to log in again.
		if ("0".equals(packageVo.getStatus())) {
			if (null != packageVo.getData()) {
				if (null != packageVo.getData().getResult()) {
					layout.setBackgroundResource(
							R.drawable.edit_common_style);
					layout.setClickable(true);
					label.setTextColor(getResources().getColor(
							R.color.main_color));
					priceView.setTextColor(getResources().getColor(
							R.color.main_color));
					// Example: an inprice of "9.98" shows 售价:9.98元 and, for amount 10, stores
					// "9.98" in price10 for createOrder to send as realAmount.
					priceView.setText("售价:" + packageVo.getData()
							.getResult().getInprice() + "元");
					
					// An amount outside the eight constants restyles the tile but stores no price.
					if (AMOUNT_10 == amount) {
						price10 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_20 == amount) {
						price20 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_30 == amount) {
						price30 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_50 == amount) {
						price50 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_100 == amount) {
						price100 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_200 == amount) {
						price200 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_300 == amount) {
						price300 = packageVo.getData().getResult().getInprice();
					} else if (AMOUNT_500 == amount) {
						price500 = packageVo.getData().getResult().getInprice();
					}
				} else {
					layout.setBackgroundResource(
							R.drawable.edit_common_style_edg_gray);
					layout.setClickable(false);
					label.setTextColor(getResources().getColor(R.color.gray_text));
					priceView.setTextColor(getResources().getColor(R.color.gray_text));
					priceView.setText("不支持");
				}
			} else {
				// The tile keeps its earlier look here; only clicks are turned off.
				layout.setClickable(false);
			}
		} else if ("101".equals(packageVo.getStatus())){
			layout.setClickable(false);
			ToastUtils.showShort(R.string.outofdate_relogin);
			navigateTo(LoginActivity.class);
		} else {
			layout.setClickable(false);
		}
	}
	
	/**
	 * Shared by every request in this activity; rspCode is the code handed to HttpManager, so a
	 * face value selects a tile and the two request constants select user info or order handling.
	 */
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int rspCode, o<String> response) {
			// Flattens JSON objects that arrive as quoted strings: {"data":"{\"a\":1}"} loses its
			// backslashes to become {"data":"{"a":1}"}, then the quote before { and the quote
			// after } are dropped, giving {"data":{"a":1}}. Every backslash in the body is
			// removed, not only those inside embedded objects.
			String jsonString = response.f().replace("\\", "");
			jsonString = jsonString.replace("\"{", "{");
			jsonString = jsonString.replace("}\"", "}");
			
			Gson gson = new Gson();
			switch (rspCode) {
				case AMOUNT_10:
					try {
						// A body Gson cannot parse leaves the tile unclickable, as a failed status
						// does in showPackage; the same holds for each face value below.
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout10, label10, priceView10, packageVo, AMOUNT_10);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout10.setClickable(false);
					}
					 
					break;
				case AMOUNT_20:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout20, label20, priceView20, packageVo, AMOUNT_20);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout20.setClickable(false);
					}
					
					break;
				case AMOUNT_30:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout30, label30, priceView30, packageVo, AMOUNT_30);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout30.setClickable(false);
					}
					 
					break;
				case AMOUNT_50:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout50, label50, priceView50, packageVo, AMOUNT_50);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout50.setClickable(false);
					}
					 
					break;
				case AMOUNT_100:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout100, label100, priceView100, packageVo, AMOUNT_100);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout100.setClickable(false);
					}
					 
					break;
				case AMOUNT_200:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout200, label200, priceView200, packageVo, AMOUNT_200);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout200.setClickable(false);
					}
					
					break;
				case AMOUNT_300:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout300, label300, priceView300, packageVo, AMOUNT_300);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout300.setClickable(false);
					}
					 
					break;
				case AMOUNT_500:
					try {
						PackageVo packageVo = gson.fromJson(jsonString, PackageVo.class);
						showPackage(layout500, label500, priceView500, packageVo, AMOUNT_500);
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						layout500.setClickable(false);
					}
					 
					break;
				case USER_INFO_REQUEST:
					try {
						MyInfoVo myInfoVo = gson.fromJson(jsonString, MyInfoVo.class);
						if ("0".equals(myInfoVo.getStatus())) {
							if (null != myInfoVo.getData()) {
								// The user name is used as the phone number; setText also fires
								// the TextWatcher, which queries prices on its own when the name
								// is 11 characters long after removing spaces.
								phoneInput.setText(myInfoVo.getData().getUserName());
								
								phoneNumber = myInfoVo.getData().getUserName();
								
								// An empty name leaves the field empty and sends no queries.
								if (StringUtils.isNotEmpty(phoneNumber)) {
									queryAllPackages(phoneNumber);
								}
							}
						} else if ("101".equals(myInfoVo.getStatus())){
							ToastUtils.showShort(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						} else {
							// Any other status is shown in a toast with the raw status value.
							ToastUtils.showShort("获取用户信息失败," + myInfoVo.getStatus());
						}
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						ToastUtils.showLong("服务器错误,获取用户信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					
					break;
				case ORDER_REQUEST:
					try {
						// On status "0" the order id and amount from the reply, with ordertype
						// "HF", are passed to PayActivity under the keys id, price and ordertype.
						PayInfoVo topUpVo  = gson.fromJson(jsonString, PayInfoVo.class);
						if ("0".equals(topUpVo.getStatus())) {
							Bundle bundle = new Bundle();
							bundle.putString("id", topUpVo.getData().getOrderId());
							bundle.putString("price", topUpVo.getData().getRealAmount());
							bundle.putString("ordertype", "HF");
							
							navigateToWithBundle(PayActivity.class, bundle);
						} else if ("101".equals(topUpVo.getStatus())){
							ToastUtils.showShort(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						} else {
							ToastUtils.showShort("生成订单失败," + topUpVo.getStatus());
						}
					} catch (JsonSyntaxException exception) {
						exception.printStackTrace();
						ToastUtils.showLong("服务器错误,生成订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					
					break;

				default:
					break;
			}
		}

		@Override
		public void onFailed(int rspCode, o<String> response) {
		}
	};

	@Override
	public void onClick(View view) {
		// setOnClickListener makes every tile clickable from the start, so clicks can arrive
		// before a price is stored; createOrder drops those, and showPackage turns off clicks on
		// tiles without a price.
		switch (view.getId()) {
			case R.id.iv_topup_read_contact:
				readContact();
				break;
			case R.id.ll_topup_10: // 充值10元
				createOrder(String.valueOf(AMOUNT_10), price10);
				break;
			case R.id.ll_topup_20: // 充值20元
				createOrder(String.valueOf(AMOUNT_20), price20);
				break;
			case R.id.ll_topup_30: // 充值30元
				createOrder(String.valueOf(AMOUNT_30), price30);
				break;
			case R.id.ll_topup_50: // 充值50元
				createOrder(String.valueOf(AMOUNT_50), price50);
				break;
			case R.id.ll_topup_100: // 充值100元
				createOrder(String.valueOf(AMOUNT_100), price100);
				break;
			case R.id.ll_topup_200: // 充值200元
				createOrder(String.valueOf(AMOUNT_200), price200);
				break;
			case R.id.ll_topup_300: // 充值300元
				createOrder(String.valueOf(AMOUNT_300), price300);
				break;
			case R.id.ll_topup_500: // 充值500元
				createOrder(String.valueOf(AMOUNT_500), price500);
				break;
			case R.id.tv_smart_car_topup: // 充值流量
				navigateTo(TrafficTopUpActivity.class);
				break;
			case R.id.tv_toup_oil_card_topup: // 加油卡充值
				navigateTo(OilCardActivity.class);
				break;
			case R.id.tv_topup_history: // 充值历史
				navigateTo(TopupHistoryActivity.class);
				break;
			default:
				break;
		}
	}
	
	// 从通讯录中选择联系人
	private void readContact() {
		// Opens the system contact picker; the picked contact's URI comes back in onActivityResult
		// under PICK_CONTACT_REQUEST.
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, PICK_CONTACT_REQUEST);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PICK_CONTACT_REQUEST:
				if (resultCode == RESULT_OK && data != null) {
					// Index 1 holds the number; putting it in the field fires the TextWatcher,
					// which queries prices if it is 11 characters without spaces.
					String contactResult[] = readContact(data.getData());
					if (null != contactResult) {
						phoneInput.setText(contactResult[1]);
					}
				}
				break;
			default:
				break;
		}
	}
	
	/** 读取联系人的姓名和电话号码，查询失败时返回null */
	private String[] readContact(Uri contactData) {
		// Stays null only when the contact query returns no cursor; otherwise the array is
		// returned even if reading failed, with null in any slot not filled.
		String[] result = null;
		String[] contactResult = new String[2];
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(contactData, null, null,
				null, null);
		if (null != cursor) {
			try {
				// 获取联系人
				cursor.moveToFirst();
				// On an empty cursor moveToFirst returns false and getString throws
				// CursorIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which
				// the catch below handles.
				contactResult[0] = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	
				// 获取该联系人的id
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
	
				// 根据该联系人的id查询出电话号码
				Cursor phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
						new String[] { contactId }, null);
	
				// Only the first phone row of the contact is read; an empty result throws, this
				// inner finally closes the phone cursor, and the outer catch shows the toast.
				if (null != phone) {
					try {
						phone.moveToFirst();
						contactResult[1] = phone.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					} finally {
						phone.close();
					}
				}
			} catch (IndexOutOfBoundsException exception) {
				exception.printStackTrace();
				ToastUtils.showShort("读取联系人失败,请返回上级页面再重试");
			} finally {
				// Closes the contact cursor on every path, including after the catch.
				cursor.close();
			}
			result = contactResult;
		}
	
		return result;
	}
	
	@Override 
	protected void onRestart() {
		// Reloads the token, so a login finished on another screen while this one was stopped is
		// picked up by the queries below.
		SharedPreferences prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		this.appToken = prefs.getString("App-Token", "");
		
		phoneNumber  = phoneInput.getText().toString().trim();
		phoneNumber = phoneNumber.replace(" ", "");
		// Refreshes all eight tiles for the current field text; unlike queryAllPackages this
		// checks only that the number is non-empty, not InputValidator.
		if (StringUtils.isNotEmpty(phoneNumber)) {
			queryPackage(phoneNumber, String.valueOf(AMOUNT_10), AMOUNT_10);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_20), AMOUNT_20);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_30), AMOUNT_30);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_50), AMOUNT_50);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_100), AMOUNT_100);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_200), AMOUNT_200);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_300), AMOUNT_300);
			queryPackage(phoneNumber, String.valueOf(AMOUNT_500), AMOUNT_500);
		}
		
		super.onRestart();
	}
	
}
