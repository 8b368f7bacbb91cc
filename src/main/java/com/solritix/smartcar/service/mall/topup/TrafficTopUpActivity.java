/*
 * Lets the user pick one of three traffic packages, enter a device number and create an order,
 * then moves on to payment. Taps on the three option layouts restyle the options and set typeNum
 * and realAmount. The top-up button checks both inputs before submitOrder posts cardNum, typeNum
 * and realAmount, and only does so when a token is saved. On status "0" the callback opens
 * PayActivity with the server's order id and amount and order type "LL". onRestart rereads the
 * token, so a login made from the dialog takes effect when the user returns.
 */
package com.solritix.smartcar.service.mall.topup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.order.pay.PayInfoVo;

import org.apache.commons.lang3.StringUtils;

public class TrafficTopUpActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Request code passed to HttpManager and matched in responseCallback.
	 */
	private static final int CREATE_ORDER_REQUEST = 0;
	private LinearLayout option1Layout;
	private LinearLayout option2Layout;
	private LinearLayout option3Layout;
	private TextView option1PriceView;
	private TextView option2PriceView;
	private TextView option3PriceView;
	private TextView option1TypeView;
	private TextView option2TypeView;
	private TextView option3TypeView;
	private TextView topUpButton;
	/**
	 * typeNum and realAmount stay null until an option is tapped; onClick treats null as "no
	 * package chosen". Both are always set together.
	 */
	private String typeNum;
	private String realAmount;
	private EditText deviceNumEdit;
	/**
	 * Empty means no saved token; the value is refreshed in onRestart.
	 */
	private String appToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_top_up);
		appToken = getSharedPreferences("Locations", MODE_PRIVATE)
				.getString("App-Token", "");
		initViews();
	}
	
	private void initViews(){
		showBackButton();
		setTitle(R.string.car_traffic);
		
		initTopUpButton();
		initDeviceNumEdit();
		initOptionViews();
	}
	
	private void initTopUpButton(){
		topUpButton = (TextView) findViewById(R.id.tv_car_traffic_top_up);
		topUpButton.setOnClickListener(this);
	}
	
	private void initDeviceNumEdit(){
		deviceNumEdit = (EditText) findViewById(R.id.edt_car_traffic_device_num);
	}
	
	private void initOptionViews(){
		option1Layout = (LinearLayout) findViewById(R.id.ll_car_traffic_1);
		option1Layout.setOnClickListener(this);
		option2Layout = (LinearLayout) findViewById(R.id.ll_car_traffic_2);
		option2Layout.setOnClickListener(this);
		option3Layout = (LinearLayout) findViewById(R.id.ll_car_traffic_3);
		option3Layout.setOnClickListener(this);
		option1PriceView = (TextView) findViewById(R.id.tv_car_traffic_1);
		option2PriceView = (TextView) findViewById(R.id.tv_car_traffic_2);
		option3PriceView = (TextView) findViewById(R.id.tv_car_traffic_3);
		option1TypeView = (TextView) findViewById(R.id.tv_car_traffic_type_1);
		option2TypeView = (TextView) findViewById(R.id.tv_car_traffic_type_2);
		option3TypeView = (TextView) findViewById(R.id.tv_car_traffic_type_3);
	}
	
	private void submitOrder(){
		l request = q.a("http://app.carservice.example/appserver/user/orders/liuliang", v.POST);
		// Trimmed the same way as the check in onClick, so an empty or whitespace-only number
		// never reaches this point.
		request.c("cardNum", deviceNumEdit.getText().toString().trim());
		// Values come from the last option tapped; for example option 2 sends typeNum "2" and
		// realAmount "360".
		request.c("typeNum", typeNum);
		request.c("realAmount", realAmount);
		// The parameters are filled first, but the request is sent only with a token; otherwise
		// the dialog routes to LoginActivity.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, CREATE_ORDER_REQUEST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(TrafficTopUpActivity.this, 
					R.string.notice, 
					R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {
		
		@Override
		public void onSucceed(int requestType, o<String> response) {
			// Unlike the history screen, the body is parsed as-is, with no unescaping.
			String result = response.f();
			Gson gson = new Gson();
			switch(requestType){
			case CREATE_ORDER_REQUEST:
				try{
					PayInfoVo vo = gson.fromJson(result, PayInfoVo.class);
					if ("0".equals(vo.getStatus())) {
						Bundle bundle = new Bundle();
						// PayActivity receives the amount the server returned in the order data,
						// not the realAmount chosen on this screen.
						bundle.putString("id", vo.getData().getOrderId());
						bundle.putString("price", vo.getData().getRealAmount());
						// Order type key passed along so PayActivity can tell what kind of order
						// it is paying.
						bundle.putString("ordertype", "LL");
						navigateToWithBundle(PayActivity.class, bundle);
					} else if ("101".equals(vo.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortText("生成订单失败," + vo.getStatus());
					}
				} catch(JsonSyntaxException e){
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,生成订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}
		
		@Override
		public void onFailed(int requestType, o<String> response) {
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each option writes a fixed package number and amount pair: option 1 is "1"/"180", option
		// 2 is "2"/"360" and option 3 is "3"/"480".
		case R.id.ll_car_traffic_1:
			selectOption(option1Layout, option1PriceView, option1TypeView);
			typeNum = "1";
			realAmount = "180";
			break;
		case R.id.ll_car_traffic_2:
			selectOption(option2Layout, option2PriceView, option2TypeView);
			typeNum = "2";
			realAmount = "360";
			break;
		case R.id.ll_car_traffic_3:
			selectOption(option3Layout, option3PriceView, option3TypeView);
			typeNum = "3";
			realAmount = "480";
			break;
		case R.id.tv_car_traffic_top_up:
			// The device number is checked before the package, so with both missing the user is
			// first asked for the device number.
			if (StringUtils.isNotEmpty(deviceNumEdit.getText().toString().trim())) {
				if (typeNum == null || realAmount == null) {
					ToastUtils.showShortText("请选择充值套餐");
				} else {
					submitOrder();
				}
			} else {
				ToastUtils.showShortText("请输入设备编号");
			}
			break;
		}
	}
	
	// Resets all options to the unselected style, then highlights the chosen one
	private void selectOption(LinearLayout layout, TextView priceView, TextView typeView){
		// The reset must come before the highlight, because the chosen layout is one of the three
		// reset here; swapping the order would erase the highlight.
		option1Layout.setBackgroundResource(R.drawable.edit_common_style);
		option2Layout.setBackgroundResource(R.drawable.edit_common_style);
		option3Layout.setBackgroundResource(R.drawable.edit_common_style);
		option1PriceView.setTextColor(getResources().getColor(R.color.main_color));
		option2PriceView.setTextColor(getResources().getColor(R.color.main_color));
		option3PriceView.setTextColor(getResources().getColor(R.color.main_color));
		option1TypeView.setTextColor(getResources().getColor(R.color.main_color));
		option2TypeView.setTextColor(getResources().getColor(R.color.main_color));
		option3TypeView.setTextColor(getResources().getColor(R.color.main_color));
		layout.setBackgroundResource(R.drawable.bg_main_color_corners_db);
		priceView.setTextColor(getResources().getColor(R.color.white));
		typeView.setTextColor(getResources().getColor(R.color.white));
	}
	
	@Override
	protected void onRestart() {
		appToken = getSharedPreferences("Locations", MODE_PRIVATE)
				.getString("App-Token", "");
		super.onRestart();
	}
	
}
