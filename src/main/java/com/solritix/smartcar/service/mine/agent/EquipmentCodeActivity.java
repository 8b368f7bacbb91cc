/*
 * Shows the logged-in user's purchased equipment, each with its activation code and device number.
 * onCreate reads the token and builds the adapter and then the list view. It then requests the
 * list, and the callback fills the adapter when the status is "0". onRestart rereads the token and
 * reloads only when one is present.
 */
package com.solritix.smartcar.service.mine.agent;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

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
import com.solritix.smartcar.vo.service.agent.eqcode.EquipmentCodeDtlVo;
import com.solritix.smartcar.vo.service.agent.eqcode.EquipmentCodeListVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 设备激活码界面
 * 
 */
public class EquipmentCodeActivity extends BaseActivity {

	private final static int LIST_REQUEST = 0;// 列表的requestId

	private ListView listView;// 设备激活码列表
	private BaseListAdapter<EquipmentCodeDtlVo> adapter;

	private SharedPreferences preferences;// 获取存储token需要使用的preferences对象
	private String token;// 用户登录后获取的token
	/**
	 * Holds the most recently parsed reply; it is replaced on each successful response.
	 */
	private EquipmentCodeListVo codeListVo;

	private HttpCallback<String> requestCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestId, o<String> response) {
			String responseStr = response.f();
			Gson gson = new Gson();

			switch (requestId) {
			case LIST_REQUEST:

				try {
					codeListVo = gson.fromJson(responseStr, EquipmentCodeListVo.class);

					// Same status codes as elsewhere: "0" succeeds and "101" sends the user to
					// login. A null or empty list leaves the adapter unchanged and shows no
					// message.
					if ("0".equals(codeListVo.getStatus())) {

						if (codeListVo.getData() != null && codeListVo.getData().size() > 0) {
							adapter.setData(codeListVo.getData());
						}

					} else if ("101".equals(codeListVo.getStatus())) {
						ToastUtils.showShortToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortToast("获取设备激活码列表失败," + codeListVo.getStatus());
					}

				} catch (JsonSyntaxException ex) {

					ex.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,获取设备激活码列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");

				}
				break;
			}
		}

		@Override
		public void onFailed(int requestId, o<String> response) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_code);

		preferences = getSharedPreferences("Locations", android.content.Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");

		initViews();
	}

	private void initViews() {
		showBackButton();
		setTitle(R.string.mine_equipment_activation_code);
		// The adapter must exist before initListView, which attaches it to the ListView.
		initAdapter();
		initListView();
		loadActivationCodes();
	}

	/**
	 * 初始化设备激活码列表的Adapter
	 */
	private void initAdapter() {
		adapter = new BaseListAdapter<EquipmentCodeDtlVo>(this, R.layout.item_equipment_code) {

			@Override
			public void convert(int position, ViewHolder holder, EquipmentCodeDtlVo item) {
				// Each row shows the type name, then getNumber labelled as the activation code and
				// getCode labelled as the device number; the pay-time label gets no value
				// appended.
				holder.setText(R.id.tv_equipment_code_name, item.getTypeName());

				holder.setText(R.id.tv_equipment_code_code, "设备激活码: " + item.getNumber());
				holder.setText(R.id.tv_equipment_code_no, "设备编号: " + item.getCode());
				holder.setText(R.id.tv_equipment_code_pay_time, "支付时间: ");

			}
		};

	}

	private void initListView() {

		listView = (ListView) findViewById(R.id.lv_equipment_code_list);
		listView.setAdapter(adapter);

	}

	/**
	 * 获取激活码列表
	 */
	private void loadActivationCodes() {

		// The token is reread on every call, so a login completed elsewhere is picked up here too.
		token = preferences.getString("App-Token", "");
		if (StringUtils.isNotEmpty(token)) {

			l httpRequest = q.a("https://app.carservice.example/appserver/user/equipments/buys", v.GET);
			httpRequest.a("App-Token", token);
			HttpManager.getInstance().request(this, LIST_REQUEST, httpRequest, requestCallback, false, true);

		} else {

			// With no token nothing is requested; confirming the dialog opens LoginActivity.
			DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					navigateTo(LoginActivity.class);
				}
			});
		}

	}
	
	@Override
	protected void onRestart() {
		
		preferences = getSharedPreferences("Locations", android.content.Context.MODE_PRIVATE);
		token = preferences.getString("App-Token", "");
		// The reload is skipped without a token, so returning without logging in does not show the
		// login dialog again.
		if(StringUtils.isNotEmpty(token)){
			loadActivationCodes();
		}
		
		super.onRestart();
	}

}
