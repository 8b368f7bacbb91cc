/*
 * Shows the signed-in user's top-up records as a list. onCreate reads the saved token, builds the
 * adapter, binds it to the list view and then loads the records. The load is sent only when the
 * token is non-empty; otherwise a dialog leads to LoginActivity. The response callback unescapes
 * nested JSON, parses it with Gson into TopupHistoryVo and gives the innermost record list to the
 * adapter. Status "101" sends the user back to login instead.
 */
package com.solritix.smartcar.service.mall.topup;

import android.content.DialogInterface;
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
import com.solritix.smartcar.vo.topup.history.TopupHistoryListVo;
import com.solritix.smartcar.vo.topup.history.TopupHistoryVo;

import org.apache.commons.lang3.StringUtils;

public class TopupHistoryActivity extends BaseActivity {
	
	/**
	 * Request code handed to HttpManager and matched in responseCallback's switch; it is the only
	 * request this screen sends.
	 */
	private static final int ORDER_LIST_REQUEST = 0;
	
	private String appToken;
	
	private BaseListAdapter<TopupHistoryListVo> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_topup_history);
		// The empty default stands for "no saved token", which loadOrderList treats as signed out.
		appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
		initViews();
	}
	
	private void initViews(){
		showBackButton();
		setTitle(R.string.top_up_history);
		
		// Order matters: the adapter must exist before setupListView binds it, and loading comes
		// last so the callback's setData reaches an adapter already on screen.
		initAdapter();
		setupListView();
		loadOrderList();
	}
	
	private void initAdapter(){
		adapter = new BaseListAdapter<TopupHistoryListVo>(TopupHistoryActivity.this, 
				R.layout.item_topup_item) {
			@Override
			public void convert(int position, ViewHolder holder, TopupHistoryListVo entry) {
				// Only state "1" shows an amount, with a minus prefix; for example uordercash "50"
				// shows "-50". Any other state, null included, shows the failure text in its
				// place.
				if ("1".equals(entry.getGame_state())) {
					holder.setText(R.id.tv_topup_money, "-" + entry.getUordercash());
				} else {
					holder.setText(R.id.tv_topup_money, "充值失败");
				}
				holder.setText(R.id.tv_topup_date, entry.getAddtime());
				holder.setText(R.id.tv_topup_type, "充值" + entry.getCardnum());
				holder.setText(R.id.tv_topup_phone, entry.getGame_userid());
			}
		};
	}
	
	private void setupListView(){
		ListView listView = (ListView) findViewById(R.id.lv_topup_history);
		listView.setAdapter(adapter);
	}
	
	private void loadOrderList(){
		l request = q.a("http://app.carservice.example/appserver/user/orderList", v.GET);
		// With no token nothing is sent; the dialog's button opens LoginActivity.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, ORDER_LIST_REQUEST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(TopupHistoryActivity.this, 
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
			// The server returns nested JSON as an escaped string; unescape it before parsing
			String result = response.f().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
			// The replacements above must strip backslashes first: a body part such as
			// "data":"{\"x\":1}" becomes "data":"{"x":1}", and the two quote-brace replacements
			// then turn it into "data":{"x":1}, which Gson can map onto nested objects.
			Gson gson = new Gson();
			switch(requestType){
			case ORDER_LIST_REQUEST:
				try{
					TopupHistoryVo vo = gson.fromJson(result, TopupHistoryVo.class);
					// "0" means success, "101" an expired session, and any other status is shown
					// in the toast.
					if ("0".equals(vo.getStatus())) {
						if (vo.getData() != null) {
							if (vo.getData().getResult() != null) {
								// A null or empty record list shows the no-data toast and leaves
								// whatever the adapter already holds.
								if (vo.getData().getResult().getData() != null && vo.getData().getResult().getData().size() > 0) {
									adapter.setData(vo.getData().getResult().getData());
								} else {
									ToastUtils.showShort(R.string.no_data);
								}
							} else {
								ToastUtils.showShort(R.string.net_work_error);
							}
						} else {
							ToastUtils.showShort(R.string.net_work_error);
						}
					} else if ("101".equals(vo.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortText("获取充值记录失败," + vo.getStatus());
					}
				} catch(JsonSyntaxException e){
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取充值记录失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}
		
		@Override
		public void onFailed(int requestType, o<String> response) {
		}
	};
	
}
