/*
 * Loads the signed-in user's withdrawal history and shows each entry in a pull-to-refresh list.
 * onCreate reads the App-Token, then initViews builds the adapter, attaches it to the list view
 * and calls requestHistory once. The GET response comes back in callback, which parses it into
 * WithdrawListVo and passes its data list to the adapter, and the adapter draws each
 * WithdrawDataVo in convert. With no token, a login prompt is shown instead of a request.
 */
package com.solritix.smartcar.service.mine.integral;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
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
import com.solritix.smartcar.vo.service.withdraw.WithdrawDataVo;
import com.solritix.smartcar.vo.service.withdraw.WithdrawListVo;

import org.apache.commons.lang3.StringUtils;

public class WithdrawHistoryActivity extends BaseActivity{

	private BaseListAdapter<WithdrawDataVo> adapter;
	private PullToRefreshSwipeMenuListView listView;
	/**
	 * The only request code this screen sends; callback ignores any other.
	 */
	private static final int REQUEST_CODE_HISTORY = 0;
	/** SharedPreferences */
	private SharedPreferences preferences;
	/** Token */
	private String token;
	/** 请求结果 */
	private WithdrawListVo historyResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_history);
		// 创建SharedPreferences
		preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		token = preferences.getString("App-Token", "");
		initViews();
	}

	private void initViews() {
		showBackButton();
		setTitle(R.string.withdraw_history);
		// The adapter must exist before initListView, which hands it to the list view.
		initAdapter();
		initListView();
		// Runs once per creation; onRestart rereads the token but does not ask for the history
		// again.
		requestHistory();
	}

	/**
	 * 请求提现历史
	 */
	private void requestHistory() {
		String url = "https://server.example/appserver/user/money/applyLogs";
		l request = q.a(url, v.GET);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			// 发送Http请求
			HttpManager.getInstance().request(this, REQUEST_CODE_HISTORY, request, callback, false, true);
		} else {
			DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	// 数据请求回调接口
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			// 求请求结果Json字符串
			String jsonIF = response.f();
			// 创建Gson对象
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_CODE_HISTORY:
				try {
					historyResult = gson.fromJson(jsonIF, WithdrawListVo.class);
					// Gson returns null for an empty body, and throwing here routes that case into
					// the same server-error toast as malformed JSON.
					if (historyResult == null) {
						throw new JsonSyntaxException("empty response");
					}
					if ("0".equals(historyResult.getStatus())) {
						// A missing or empty list leaves the adapter's earlier data in place and
						// only shows the no-data toast.
						if (historyResult.getData() != null&&historyResult.getData().size() > 0) {
							adapter.setData(historyResult.getData());
						}else{
							ToastUtils.showShort(R.string.no_data);
						}
					}else if ("101".equals(historyResult.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						// 跳转到登录界面
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取提现历史失败,"+historyResult.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取提现历史失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}
		}

		// Does nothing, so after a transport failure the list stays as it was and no message is
		// shown.
		@Override
		public void onFailed(int requestCode, o<String> arg1) {
			
		}
	};
	
	private void initAdapter() {
		adapter = new BaseListAdapter<WithdrawDataVo>(this, R.layout.item_withdraw) {

			@Override
			public void convert(int position, ViewHolder holder, WithdrawDataVo data) {
				holder.setText(R.id.tv_withdraw_date, data.getDateAndTime());
				// Status "0" is pending, "1" approved, "9" rejected; any other value clears the
				// status text.
				if ("0".equals(data.getStatus())) {
					holder.setText(R.id.tv_withdraw_status, "申请中");
				}else if ("1".equals(data.getStatus())) {
					holder.setText(R.id.tv_withdraw_status, "审批通过");
				}else if ("9".equals(data.getStatus())) {
					holder.setText(R.id.tv_withdraw_status, "审批不通过");
				}else{
					holder.setText(R.id.tv_withdraw_status, "");
				}
				// Name, bank and card-number rows are set in both branches, with the label alone
				// when the value is null or empty, so a reused row view never keeps text from an
				// earlier entry.
				if (StringUtils.isNotEmpty(data.getName())) {
					holder.setText(R.id.tv_withdraw_name, "姓名: "+data.getName());
				}else{
					holder.setText(R.id.tv_withdraw_name, "姓名: ");
				}
				// Amounts are appended just as the getters return them, with no formatting.
				holder.setText(R.id.tv_withdraw_realmoney, "实际到账金额: "+data.getRealMoney());
				holder.setText(R.id.tv_withdraw_money, "提现金额: "+data.getApplyMoney());
				holder.setText(R.id.tv_withdraw_taxmoney, "提现税: "+data.getTaxMoney());
				if (StringUtils.isNotEmpty(data.getBankName())) {
					holder.setText(R.id.tv_withdraw_bank_name, "开户行: "+data.getBankName());
				}else{
					holder.setText(R.id.tv_withdraw_bank_name, "开户行: ");
				}
				if (StringUtils.isNotEmpty(data.getBankAccountNo())) {
					holder.setText(R.id.tv_withdraw_bank_no, "卡号: "+data.getBankAccountNo());
				}else{
					holder.setText(R.id.tv_withdraw_bank_no, "卡号: ");
				}
			}
		};
	}

	private void initListView() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_withdraw_list);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onRestart() {
		// 创建SharedPreferences
		preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		// Refreshes only the token; this screen makes no further request, so the list reloads only
		// when the activity is created again.
		token = preferences.getString("App-Token", "");
		super.onRestart();
	}
}
