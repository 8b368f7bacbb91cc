/*
 * A booking screen walks the user through a cascade of list choices: a brand, then a product line,
 * then a model. Each level comes from the same carSerial endpoint with a different operType, and
 * all three levels share one ListView and adapter. Tapping a model requests a price quote using
 * the typed agent number. Submitting posts an order whose price is quantity times that unit price,
 * then opens the payment screen. The step counter decides what each tap means, the shared
 * responseCallback refills the list or records the price, and every request is sent only when a
 * saved App-Token exists; otherwise a dialog leads to login.
 */
package com.solritix.smartcar.service.mine.book;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.agent.order.AgentOrderVo;
import com.solritix.smartcar.vo.agent.order.brand.BrandProductVo;
import com.solritix.smartcar.vo.agent.order.brand.BrandVo;
import com.solritix.smartcar.vo.agent.order.price.PriceVo;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 预订智能车
 */
public class BookSmartCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes are passed to HttpManager and switched on in responseCallback; the brand,
	 * product-line and model requests all use BRAND_REQUEST because their responses share the
	 * BrandVo shape and the same branch fills the list.
	 */
	private static final int BRAND_REQUEST = 0;
	private static final int PRICE_REQUEST = 1;
	private static final int ORDER_REQUEST = 2;
	
	private TextView normalTab;// 标准启动tab
	private TextView oneKeyTab;// 一键启动tab
	private ListView productList;// 产品线选择列表
	private TextView productText;
	private EditText amountInput;
	private EditText agentNoInput;
	private TextView priceText;
	private TextView submitButton;
	
	private BrandVo brandInfo;
	private BaseListAdapter<BrandProductVo> productAdapter;
	
	private String agentNo;
	private String price;
	private String amount;
	private String appToken;
	
	/**
	 * When true, requestProducts sends isPower "0"; when false it sends "1".
	 */
	private boolean isPower = true;// 类别，是否标准启动(true)
	/**
	 * Counts list taps since the last reset and is raised before each tap is handled: 1 requests
	 * product lines, 2 requests models, and 3 or more requests a price. The tabs reset it to 0 and
	 * onFailed moves it back.
	 */
	private int step = 0;// 当前步骤
	/**
	 * Brand and product-line titles are each followed by a space, for example "BrandA LineB ", and
	 * submitOrder prefixes them to selectedModel to form carName.
	 */
	private String selectedNames = "";// 已选名称
	private String selectedModel = "";// 最后询价的型号
	/**
	 * The tapped model row is kept so the price callback can read that row's title once the
	 * response returns, after the tap handler has finished.
	 */
	private int selectedPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_book_smart_car);
		
		// A missing token reads as an empty string, and every request method then shows the login
		// dialog instead of sending.
		SharedPreferences prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		
		initComponents();
	}
	
	private void initComponents(){
		showBackButton();
		setTitle(R.string.mine_book_smart_car);
		bindTextViews();
		bindEditTexts();
		initAdapter();
		initListView();
		
		// The first list shown is the brand level, which matches step 0.
		requestBrands();
	}
	
	private void bindTextViews(){
		normalTab = (TextView)findViewById(R.id.tv_normal_start);
		normalTab.setOnClickListener(this);
		
		oneKeyTab = (TextView)findViewById(R.id.tv_one_key_start);
		oneKeyTab.setOnClickListener(this);
		
		submitButton = (TextView)findViewById(R.id.tv_book_smart_car_submit);
		submitButton.setOnClickListener(this);
		
		productText = (TextView)findViewById(R.id.tv_book_smart_car_product);
		priceText = (TextView)findViewById(R.id.tv_book_smart_car_price);
	}
	
	private void bindEditTexts(){
		agentNoInput = (EditText)findViewById(R.id.edt_book_smart_car_agentno);
		amountInput = (EditText)findViewById(R.id.edt_book_smart_car_amount);
	}
	
	private void initAdapter(){
		productAdapter = new BaseListAdapter<BrandProductVo>(this, R.layout.item_singleline_textview) {// 各产品线
			
			@Override
			public void convert(int position, ViewHolder holder, BrandProductVo item) {
				holder.setText(R.id.tv_name, item.getTitle());
			}
		};
	}
	
	private void initListView(){
		productList = (ListView)findViewById(R.id.lv_book_smart_car);
		productList.setAdapter(productAdapter);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Because step is raised first, the first tap on the brand list enters the step ==
				// 1 branch.
				step ++;
				if(step == 1){// 品牌选择
					requestProducts(((BrandProductVo) productAdapter.getItem(position)).getId());
					selectedNames = ((BrandProductVo) productAdapter.getItem(position)).getTitle() + " ";
					productText.setText("已选：" + selectedNames);
					// The adapter is handed null right after the next level is requested, so the
					// rows of the level just chosen are replaced when the response arrives.
					productAdapter.setData(null);
				}else if(step == 2){
					requestModels(((BrandProductVo) productAdapter.getItem(position)).getId());
					selectedNames = selectedNames + ((BrandProductVo) productAdapter.getItem(position)).getTitle() + " ";
					productText.setText("已选：" + selectedNames);
					productAdapter.setData(null);
				}else if(step >= 3){// 型号选择
					agentNo = agentNoInput.getText().toString().trim();
					selectedPosition = position;
					// The label shows the tapped model at once, but selectedModel and price change
					// only when the price request succeeds.
					productText.setText("已选：" + selectedNames + " " + ((BrandProductVo) productAdapter.getItem(position)).getTitle());
					if(StringUtils.isNotEmpty(agentNo)){
						requestPrice(((BrandProductVo) productAdapter.getItem(position)).getPriceId());
					}else{
						step --;
						ToastUtils.showToast("请输入代理商编号");
					}
				}
			}
		});
	}
	
	private void requestBrands(){
		// operType picks the level on the shared endpoint: 0 for brands, 1 for product lines, 2
		// for models, 3 for a price.
		l request = q.a("http://server.example/appserver/user/agent/carSerial", v.GET);
		request.c("operType", "0");
		
		if(StringUtils.isNotEmpty(appToken)){
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, BRAND_REQUEST, request, responseCallback, false, true);
		}else{
			DialogUtils.showDialog(BookSmartCarActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}
	
	private void requestProducts(String parentId){
		l request = q.a("http://server.example/appserver/user/agent/carSerial", v.GET);
		request.c("operType", "1");
		request.c("parentId", parentId);
		// Only the product-line request carries the start-type tab choice.
		if(isPower){
			request.c("isPower", "0");
		}else{
			request.c("isPower", "1");
		}
		
		if(StringUtils.isNotEmpty(appToken)){
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, BRAND_REQUEST, request, responseCallback, false, true);
		}else{
			DialogUtils.showDialog(BookSmartCarActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}
	
	private void requestModels(String parentId){
		l request = q.a("http://server.example/appserver/user/agent/carSerial", v.GET);
		request.c("operType", "2");
		request.c("parentId", parentId);
		
		if(StringUtils.isNotEmpty(appToken)){
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, BRAND_REQUEST, request, responseCallback, false, true);
		}else{
			DialogUtils.showDialog(BookSmartCarActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}
	
	private void requestPrice(String parentId){
		l request = q.a("http://server.example/appserver/user/agent/carSerial", v.GET);
		request.c("operType", "3");
		request.c("parentId", parentId);
		// The agent number read at tap time is sent as code; the server answers status 116 when
		// that agent does not exist.
		request.c("code", agentNo);
			
		if(StringUtils.isNotEmpty(appToken)){
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, PRICE_REQUEST, request, responseCallback, false, true);
		}else{
			DialogUtils.showDialog(BookSmartCarActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_normal_start:
				normalTab.setTextColor(getResources().getColor(R.color.white));
				normalTab.setBackgroundResource(R.drawable.edit_left_radio_on);
				oneKeyTab.setTextColor(getResources().getColor(R.color.main_color));
				oneKeyTab.setBackground(null);
				// Each tab clears step, names, price and model before reloading brands, so a price
				// from the other start type cannot be submitted. The amount and agent inputs are
				// kept.
				step = 0;
				selectedNames = "";
				price = "";
				selectedModel = "";
				priceText.setText("");
				isPower = true;
				requestBrands();
				break;
			case R.id.tv_one_key_start:
				oneKeyTab.setTextColor(getResources().getColor(R.color.white));
				oneKeyTab.setBackgroundResource(R.drawable.edit_right_radio_on);
				normalTab.setTextColor(getResources().getColor(R.color.main_color));
				normalTab.setBackground(null);
				step = 0;
				selectedNames = "";
				price = "";
				selectedModel = "";
				priceText.setText("");
				isPower = false;
				requestBrands();
				break;
			case R.id.tv_book_smart_car_submit:
				amount = amountInput.getText().toString().trim();
				agentNo = agentNoInput.getText().toString().trim();
				// The checks run in a fixed order: amount present, amount positive, agent number
				// present, price obtained. NumberUtils.toInt returns 0 for text it cannot parse,
				// so "abc" fails as a format error, and only a positive whole number reaches
				// submitOrder.
				if(StringUtils.isEmpty(amount)){
					ToastUtils.showToast("请输入订货数量");
				}else if(NumberUtils.toInt(amount) <= 0){
					ToastUtils.showToast("订货数量格式错误");
				}else if(StringUtils.isEmpty(agentNo)){
					ToastUtils.showToast("请输入代理商编号");
				}else if(StringUtils.isEmpty(price)){
					ToastUtils.showToast("请先选择产品");
				}else{
					submitOrder();
				}
				break;
			default:
				break;
		}
	}
	
	private void submitOrder(){
		l request = q.a("http://server.example/appserver/user/orders/agent", v.POST);
		// The total is quantity times unit price, for example amount "3" and price "199.5" give
		// 598.5. agentNo here is the value read at submit time.
		request.a("price", Integer.parseInt(amount) * Double.parseDouble(price));
		request.c("code", agentNo);
		// The name is built from the collected titles, for example "BrandA LineB ModelC ".
		request.c("carName", selectedNames + selectedModel);
		
		if(StringUtils.isNotEmpty(appToken)){
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, ORDER_REQUEST, request, responseCallback, false, true);
		}else{
			DialogUtils.showDialog(BookSmartCarActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}
	
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			// Each branch parses the body into its own VO. Status "0" means success, "101" means
			// the login has expired and leads to LoginActivity, and any other status is shown with
			// its code.
			String info = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
				case BRAND_REQUEST:
					try {
						brandInfo = gson.fromJson(info, BrandVo.class);
						if("0".equals(brandInfo.getStatus())){
							if(brandInfo.getData() != null){
								if(brandInfo.getData().getAgentProducts() != null && brandInfo.getData().getAgentProducts().size() > 0){
									productAdapter.setData(brandInfo.getData().getAgentProducts());
								}else{
									// An empty level only shows a toast, and step stays advanced.
									ToastUtils.showToast(R.string.no_data);
								}
							}
						}else if("101".equals(brandInfo.getStatus())){
							ToastUtils.showToast(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						}else{
							ToastUtils.showToast("获取智能车信息失败," + brandInfo.getStatus());
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						ToastUtils.showLongToast("服务器错误,获取智能车信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					break;
				case PRICE_REQUEST:
					try {
						PriceVo priceInfo = gson.fromJson(info, PriceVo.class);
						if("0".equals(priceInfo.getStatus())){
							if(priceInfo.getData() != null){
								// Storing price is what unlocks submit; priceText only displays
								// the same value.
								price = priceInfo.getData().getPrice();
								priceText.setText("¥ " + priceInfo.getData().getPrice());
								// The title is read from the row saved in selectedPosition, which
								// works only while the adapter still holds the model list.
								selectedModel = ((BrandProductVo) productAdapter.getItem(selectedPosition)).getTitle() + " ";
							}else{
								ToastUtils.showToast(R.string.no_data);
							}
						}else if("116".equals(priceInfo.getStatus())){
							ToastUtils.showToast("代理商不存在");
							// Each price failure resets step to 3, so the next model tap raises it
							// to 4 and re-enters the price branch without the counter growing
							// without bound.
							step = 3;
						}else if("101".equals(priceInfo.getStatus())){
							step = 3;
							ToastUtils.showToast(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						}else{
							step = 3;
							ToastUtils.showToast("获取智能车信息失败," + priceInfo.getStatus());
						}
					} catch (JsonSyntaxException e) {
						step = 3;
						e.printStackTrace();
						ToastUtils.showLongToast("服务器错误,获取智能车信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					break;
				case ORDER_REQUEST:
					try {
						AgentOrderVo orderInfo = gson.fromJson(info, AgentOrderVo.class);
						if("0".equals(orderInfo.getStatus())){
							if(orderInfo.getData() != null){
								Bundle bundle = new Bundle();
								bundle.putString("id", orderInfo.getData().getOrderId());
								bundle.putString("price", orderInfo.getData().getPrice());
								bundle.putString("ordertype", "AP");
								// The payment screen receives the server's order id and price,
								// with ordertype "AP".
								navigateToWithBundle(PayActivity.class, bundle);
							}else{
								ToastUtils.showToast("数据缺失,提交订单失败");
							}
						}else if("101".equals(orderInfo.getStatus())){
							ToastUtils.showToast(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						}else{
							ToastUtils.showToast("提交订单失败," + orderInfo.getStatus());
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						ToastUtils.showLongToast("服务器错误,提交订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			// 请求失败时回退一步
			if(step > 3){
				step = 3;
			}else{
				step --;
			}
		}

	};
	
	@Override
	protected void onRestart() {
		// The token is read again on restart so that a login finished in LoginActivity applies to
		// later requests. The list is not reloaded here.
		SharedPreferences prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		super.onRestart();
	}
}
