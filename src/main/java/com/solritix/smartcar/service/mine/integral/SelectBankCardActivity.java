/*
 * Lists the user's bank cards and hands the tapped one back to the calling activity. loadCards
 * sends a request carrying the stored token, requestCallback parses the reply into cardAdapter,
 * and the item click listener puts that card's id, holder name, bank name and full account number
 * into a result intent with RESULT_OK before finishing. Without a token a dialog leads to login
 * instead, and onRestart reloads the cards once a token is present.
 */
package com.solritix.smartcar.service.mine.integral;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.solritix.smartcar.vo.service.bank.BankCardDataVo;
import com.solritix.smartcar.vo.service.bank.BankCardListVo;

import org.apache.commons.lang3.StringUtils;

public class SelectBankCardActivity extends BaseActivity {
	private PullToRefreshSwipeMenuListView listView;
	private BaseListAdapter<BankCardDataVo> cardAdapter;
	private BankCardListVo cardList;
	/**
	 * The only request code; the callback's switch ignores any other.
	 */
	private static final int REQUEST_BANK_CARDS = 0;
	private SharedPreferences prefs;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank_card);
		prefs = getSharedPreferences("Locations", 0);
		token = prefs.getString("App-Token", "");
		initContent();
	}

	private void initContent() {
		showBackButton();
		setTitle("选择银行卡");
		initAdapter();
		initListView();
		loadCards();
	}

	private void initAdapter() {
		cardAdapter = new BaseListAdapter<BankCardDataVo>(this, R.layout.item_bank_card) {

			@Override
			public void convert(int position, ViewHolder holder, BankCardDataVo element) {
				holder.setText(R.id.tv_bank_name, element.getBankName());
				// Shows only the last four characters of the account number, e.g. "12345678"
				// becomes "尾号: 5678".
				holder.setText(R.id.tv_bank_card_end_number, "尾号: "
						+ element.getBankAccountNo().substring(element.getBankAccountNo().length() - 4));
				holder.setText(R.id.tv_bank_card_name, element.getName());

			}
		};
	}

	private void initListView() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_select_bank_card_list);
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// The caller must read these four extra keys; position indexes the adapter directly
			// because this list view has no header handling here.
			intent.putExtra("cardid", ((BankCardDataVo) cardAdapter.getItem(position)).getId());
			intent.putExtra("name", ((BankCardDataVo) cardAdapter.getItem(position)).getName());
			intent.putExtra("bankname", ((BankCardDataVo) cardAdapter.getItem(position)).getBankName());
			intent.putExtra("cardno", ((BankCardDataVo) cardAdapter.getItem(position)).getBankAccountNo());
			// The result is set before finish so it reaches the activity that started this one.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * 加载银行卡列表
	 */
	private void loadCards() {
		l request = q.a("https://app.example/appserver/user/bankAccounts", v.GET);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_BANK_CARDS, request, requestCallback, false, true);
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
	 * 处理请求回调
	 */
	private HttpCallback<String> requestCallback = new HttpCallback<String>() {
		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String rspStr = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_BANK_CARDS:
				try {
					cardList = gson.fromJson(rspStr, BankCardListVo.class);
					// Any status other than "0" is an error: "101" sends the user to login, and
					// other codes are shown in a toast.
					if (!"0".equals(cardList.getStatus())) {
						if ("101".equals(cardList.getStatus())) {
							ToastUtils.showShort(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						} else {
							ToastUtils.showShort("获取银行卡信息失败," + cardList.getStatus());
						}
					} else {
						// A null or empty card list only shows the no-data toast and leaves the
						// adapter's current rows in place.
						if ((cardList.getData() == null) || (cardList.getData().size() <= 0)) {
							ToastUtils.showShort(R.string.no_data);
						} else {
							cardAdapter.setData(cardList.getData());
						}
					}
				} catch (JsonSyntaxException e) {
					// On malformed JSON the list keeps its previous content and a long toast is
					// shown.
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取银行卡信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			// Only a toast; this list has no pull-to-refresh mode set here, so there is no
			// indicator to stop.
			ToastUtils.showShort("获取银行卡信息失败");
		}

	};

	/**
	 * 重写父类生命周期方法确保返回界面可以刷新数据
	 */
	@Override
	protected void onRestart() {
		// Token is read again in case login happened while this screen was hidden, and the cards
		// reload only when one exists.
		prefs = getSharedPreferences("Locations", 0);
		token = prefs.getString("App-Token", "");
		if (StringUtils.isNotEmpty(token)) {
			loadCards();
		}
		super.onRestart();
	}
}
