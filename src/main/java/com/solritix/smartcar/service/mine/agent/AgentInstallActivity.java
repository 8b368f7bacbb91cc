/*
 * Lets a logged-in agent pick an equipment type from a popup list, enter a service code and a
 * device number, and submit a purchase that then continues to the payment screen. onCreate reads
 * the saved token and builds the views, the list adapter and the popup. It then fetches the
 * equipment types. Both server calls share one callback, which branches on the request id: the
 * type list fills the adapter, and the order reply carries an order id and price forward in a
 * Bundle. Picking a popup row sets selectedTypeId, which the pay button requires before it submits
 * anything. onRestart rereads the token, so returning from login reloads the types.
 */
package com.solritix.smartcar.service.mine.agent;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.agent.Equipment.EquipmentTypeDtlVo;
import com.solritix.smartcar.vo.service.agent.Equipment.EquipmentTypeListVo;
import com.solritix.smartcar.vo.service.agent.prepay.PrePayVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 代理商,安装,缴费界面
 * 
 */
public class AgentInstallActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request ids let the single shared callback tell the type-list reply from the order reply.
	 */
	private final static int LIST_REQUEST = 0;// 列表的requestId
	private final static int PAY_REQUEST = 1;// 提交订单的用的requestId

	private SharedPreferences preferences;// 获取存储token需要使用的preferences对象
	private String token;// 用户登录后获取的token

	private EditText agentNoEdit;// 服务商编码EditView
	private EditText equipmentNoEdit;// 设备编号EditView

	private TextView equipmentNameText;// 设备名称TextView
	private EquipmentTypeListVo equipmentTypeList;// 返回的设备类型数据对象
	private BaseListAdapter<EquipmentTypeDtlVo> typeAdapter;// 设备类型数据的Adapter
	/**
	 * Set only when a popup row is picked; it stays null until then, which blocks submission in
	 * onClick.
	 */
	private String selectedTypeId;// 存储被选择的TypeId

	/**
	 * Made visible together with the popup and hidden again by the popup's dismiss listener.
	 */
	private View coverView;// 弹窗显示时的覆盖视图
	private View popupContentView = null;// Pop针对的视图
	private PopupWindow popupWindow = null;// PopupWindow对象
	private ListView typeListView;// 设备类型列表

	/**
	 * One map is kept for the activity's lifetime; each submit overwrites the same three keys.
	 */
	private Map<String, String> requestParams = new HashMap<String, String>();// 提交请求的参数（多个）

	private PrePayVo prePayResult;// 预提交订单后,服务器返回的订单信息

	private HttpCallback<String> requestCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestId, o<String> response) {
			String responseStr =response.f();
			Gson gson = new Gson();

			// Status "0" means success and "101" means the login has expired, which sends the user
			// to LoginActivity; any other status is shown in a toast with the code appended.
			switch (requestId) {
			case LIST_REQUEST:

				try {
					equipmentTypeList = gson.fromJson(responseStr, EquipmentTypeListVo.class);

					if ("0".equals(equipmentTypeList.getStatus())) {

						// A null or empty list only shows a toast and leaves whatever the adapter
						// already held.
						if (equipmentTypeList.getData() != null && equipmentTypeList.getData().size() > 0) {

							typeAdapter.setData(equipmentTypeList.getData());

						} else {
							ToastUtils.showShortToast("暂无设备类型");
						}

					} else if ("101".equals(equipmentTypeList.getStatus())) {
						ToastUtils.showShortToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortToast("获取设备类型列表失败," + equipmentTypeList.getStatus());
					}

				} catch (JsonSyntaxException ex) {

					ex.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,获取设备类型列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");

				}
				break;
			case PAY_REQUEST:

				try {

					prePayResult = gson.fromJson(responseStr, PrePayVo.class);

					if ("0".equals(prePayResult.getStatus())) {

						// The flow continues only when the server returned an order id; the price
						// string is passed on unchanged, and "EQ" tags the order type for
						// PayActivity.
						if (StringUtils.isNotEmpty(prePayResult.getData().getInfoId())) {

							Bundle bundle = new Bundle();

							bundle.putString("id", prePayResult.getData().getInfoId());
							bundle.putString("price", prePayResult.getData().getPrice());
							bundle.putString("ordertype", "EQ");

							navigateToWithBundle(PayActivity.class, bundle);

						} else {
							ToastUtils.showShortToast("获取预提交订单信息失败");
						}

					} else if ("101".equals(prePayResult.getStatus())) {
						ToastUtils.showShortToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortToast("订单提交失败," + prePayResult.getStatus());
					}

				} catch (JsonSyntaxException ex) {

					ex.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,订单提交失败,您可以把问题反馈给我们,以便我们对产品进行改进");

				}
				break;
			}
		}

		@Override
		public void onFailed(int requestId, o<String> response) {
			// The message is chosen by request id, so any id other than PAY_REQUEST is reported as
			// a type-list failure.
			ToastUtils.showErrorToast(requestId == PAY_REQUEST ? "订单提交失败" : "获取设备类型列表失败");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_install);

		// The token lives under "App-Token" in the "Locations" preferences; if it is missing the
		// default is an empty string, which the request methods treat as logged out.
		preferences = getSharedPreferences("Locations", android.content.Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");

		initViews();
	}

	private void initViews() {

		coverView = findViewById(R.id.view_agent_install_cover);

		showBackButton();
		setTitle(R.string.mine_agent_install);

		initEquipmentNameView();
		initInputViews();
		initPayButton();
		
		// initTypeAdapter must run before initPopupWindow, because the popup attaches typeAdapter
		// to its ListView; the other order would attach null.
		initTypeAdapter();
		initPopupWindow();
		loadEquipmentTypes();
		
	}
	
	/**
	 * 初始化ListVeiw的Adapter
	 */
	private void initTypeAdapter(){
		typeAdapter = new BaseListAdapter<EquipmentTypeDtlVo>(this,R.layout.item_letter_sort) {
			
			@Override
			public void convert(int position, ViewHolder holder, EquipmentTypeDtlVo item) {
				// Each row shows only the type name, reusing the item_letter_sort layout.
				holder.setText(R.id.tv_name, item.getTypeName());
			}
		};
	}

	/**
	 * 初始化设备名称TextView
	 */
	private void initEquipmentNameView() {
		equipmentNameText = (TextView) findViewById(R.id.tv_agent_install_agent_equipment_name);
		equipmentNameText.setOnClickListener(this);
	}

	private void initInputViews() {
		agentNoEdit = (EditText) findViewById(R.id.edt_agent_install_agent_no);
		equipmentNoEdit = (EditText) findViewById(R.id.edt_agent_install_agent_equipment_no);
	}
	
	/**
	 * 初始化缴费按钮
	 */
	private void initPayButton(){
		
		setViewClickListener(R.id.tv_agent_install_pay, this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_agent_install_agent_equipment_name:

			// The popup is centred in the window and the cover is shown at the same moment; the
			// dismiss listener undoes the cover.
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			coverView.setVisibility(View.VISIBLE);

			break;
		case R.id.tv_agent_install_pay:

			// Checks run in order: service code, device number, then type. The first missing one
			// shows its toast and stops. Text is trimmed, so whitespace-only input counts as
			// empty.
			if (StringUtils.isEmpty(agentNoEdit.getText().toString().trim())) {
				ToastUtils.showShortToast(R.string.input_agent_no);
				break;
			} else if (StringUtils.isEmpty(equipmentNoEdit.getText().toString().trim())) {
				ToastUtils.showShortToast(R.string.input_equipment_no);
				break;
			} else if (StringUtils.isEmpty(selectedTypeId)) {
				ToastUtils.showShortToast(R.string.input_equipment_name);
				break;
			}
			
			submitOrder();
			break;
		}

	}
	
	/**
	 * 从服务器端获取设备类型
	 */
	private void loadEquipmentTypes(){
		// Without a token no request is made; confirming the dialog opens LoginActivity instead.
		if (StringUtils.isNotEmpty(token)) {
			l httpRequest = q.a("https://app.carservice.example/appserver/user/equipments/types", v.GET);

			httpRequest.a("App-Token", token);
			// The reply arrives in requestCallback under LIST_REQUEST.
			HttpManager.getInstance().request(this, LIST_REQUEST, httpRequest, requestCallback, false, true);

		} else {

			DialogUtils.showConfirmDialog(AgentInstallActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {

		if (StringUtils.isNotEmpty(token)) {

			l httpRequest = q.a("https://app.carservice.example/appserver/user/equipments/buys", v.POST);

			// These are the same trimmed values that onClick has just validated.
			requestParams.put("typeId", selectedTypeId);
			requestParams.put("serviceCode", agentNoEdit.getText().toString().trim());
			requestParams.put("deviceCode", equipmentNoEdit.getText().toString().trim());
			httpRequest.a(requestParams);

			httpRequest.a("App-Token", token);
			HttpManager.getInstance().request(this, PAY_REQUEST, httpRequest, requestCallback, false, true);

		} else {

			DialogUtils.showConfirmDialog(AgentInstallActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					navigateTo(LoginActivity.class);
				}
			});
		}

	}
	
	/**
	 * 初始化PopupWindow
	 */
	private void initPopupWindow() {

		popupContentView = View.inflate(this, R.layout.dialog_coupons_list, null);
		// A 250 x 300 dp popup, converted to pixels for the device density, and created focusable.
		popupWindow = new PopupWindow(popupContentView, DensityUtils.dpToPx(this, 250.0F), DensityUtils.dpToPx(this, 300.0F), true);

		// A background drawable is set so that outside touches can dismiss the popup, together
		// with setOutsideTouchable below.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 设置可允许在外点击消失
		popupWindow.update();

		if (popupContentView != null) {
			typeListView = (ListView) popupContentView.findViewById(R.id.lv_dialog_coupons_list);
			typeListView.setAdapter(typeAdapter);
			typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The row is looked up in the adapter by position both for the displayed name
					// and for the stored id.
					equipmentNameText.setText(((EquipmentTypeDtlVo) typeAdapter.getItem(position)).getTypeName());
					selectedTypeId = ((EquipmentTypeDtlVo) typeAdapter.getItem(position)).getTypeId();
					popupWindow.dismiss();
				}
			});
		}

		// This runs on every dismissal (row pick, outside tap or back press), so the cover is
		// hidden in each case.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				coverView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onRestart() {

		// The token is read again because the user may have logged in through LoginActivity in the
		// meantime. Types reload only when a token exists, so the login dialog is not shown again
		// on every return.
		preferences = getSharedPreferences("Locations", android.content.Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");
		if (StringUtils.isNotEmpty(token)) {
			loadEquipmentTypes();
		}

		super.onRestart();
	}

}
