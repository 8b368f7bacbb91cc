/*
 * Collects a withdrawal request (holder name, bank, card number, amount and an invoice flag) and
 * posts it with the stored App-Token. The server status then shows a toast, opens login or closes
 * the screen. onClick checks the four inputs in order and calls submitWithdraw, which fills the
 * shared params map and hands the request to HttpManager; the answer arrives in callback under
 * REQUEST_CODE_WITHDRAW. A card picked in SelectBankCardActivity comes back through
 * onActivityResult, which fills the inputs and sets bankAccountId, and that id then takes the
 * place of the typed bank details in the request. The token is read in onCreate and read again in
 * onRestart.
 */
package com.solritix.smartcar.service.mine.integral;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现申请
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener{
	private ImageView selectCardView;
	private EditText nameInput;
	private EditText bankInput;
	private EditText cardNoInput;
	private EditText moneyInput;
	private TextView submitView;
	private ToggleButton haveInvoiceToggle;

	/**
	 * Passed to HttpManager with the withdraw request and matched in callback; callback ignores
	 * any other request code.
	 */
	private static final int REQUEST_CODE_WITHDRAW = 0;
	/** SharedPreferences */
	private SharedPreferences preferences;
	/** Token */
	private String token;
	/** 请求结果 */
	private ResultVo withdrawResult;
	/** 请求参数 */
	private Map<String, String> params = new HashMap<String, String>();
	/** 所选银行卡ID */
	private String bankAccountId;
	/** 是否需发票, 1是，0否 */
	private String hasInvoice = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		// 创建SharedPreferences
		preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		// Empty string when no token is stored, in which case submitWithdraw shows a login prompt
		// instead of sending.
		token = preferences.getString("App-Token", "");

		initViews();
	}

	private void initViews() {
		showBackButton();
		setTitle(R.string.withdraw);
		initInvoiceToggle();
		initSelectCardView();
		initSubmitView();
		initInputs();
	}
	private void initSelectCardView() {
		selectCardView = (ImageView) findViewById(R.id.iv_withdraw_select_bank_card);
		selectCardView.setOnClickListener(this);
	}
	private void initInputs(){
		nameInput = (EditText) findViewById(R.id.edt_withdraw_name);
		nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		bankInput = (EditText) findViewById(R.id.edt_withdraw_bank);
		bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		cardNoInput = (EditText) findViewById(R.id.edt_withdraw_card_no);
		cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		moneyInput = (EditText) findViewById(R.id.edt_withdraw_money);
		moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
	}
	private void initSubmitView() {
		submitView = (TextView) findViewById(R.id.tv_withdraw_submit);
		submitView.setOnClickListener(this);
	}
	private void initInvoiceToggle() {
		haveInvoiceToggle = (ToggleButton) findViewById(R.id.tb_withdraw_have_invoice);
		haveInvoiceToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// 根据isChecked的值来判断Toggle的状态
				if(isChecked){
					// Kept as a string because it is put into params as the hasInvoice value as it
					// stands.
					hasInvoice = "1";
				}else{
					hasInvoice = "0";
				}
			}
		}); 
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
			case REQUEST_CODE_WITHDRAW:
				try {
					// A status of "0" shows success and closes this screen, and "101" sends the
					// user to the login screen. Any status without its own branch is appended to
					// the failure toast so the user sees the raw code.
					withdrawResult = gson.fromJson(jsonIF, ResultVo.class);
					if ("0".equals(withdrawResult.getStatus())) {
						ToastUtils.showShort("提现成功!");
						finish();
					}else if("310".equals(withdrawResult.getStatus())){
						ToastUtils.showShort("非法银行账号ID,请重试");
					}else if("311".equals(withdrawResult.getStatus())){
						ToastUtils.showShort("用户余额不足");
					}else if ("101".equals(withdrawResult.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						// 跳转到登录界面
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("提现失败,"+withdrawResult.getStatus());
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is caught here and shown as a server error instead of ending
					// the callback with an exception.
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,提现失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> arg1) {
			// Transport failures land here whatever the request code, with one fixed network
			// message.
			ToastUtils.showShort("提现失败,请检查网络后重试");

		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_withdraw_select_bank_card:
			navigateForResult(SelectBankCardActivity.class);
			break;
		case R.id.tv_withdraw_submit:
			// Fields are checked top to bottom and only the first empty one is reported; input of
			// only spaces counts as empty because of trim.
			if (StringUtils.isEmpty(nameInput.getText().toString().trim())) {
				ToastUtils.showShort("请输入开户人姓名");
			}else if (StringUtils.isEmpty(bankInput.getText().toString().trim())) {
				ToastUtils.showShort("请输入开户行");
			}else if (StringUtils.isEmpty(cardNoInput.getText().toString().trim())) {
				ToastUtils.showShort("请输入开户银行卡号");
			}else if (StringUtils.isEmpty(moneyInput.getText().toString().trim())) {
				ToastUtils.showShort("请输入提现金额");
			}else {
				submitWithdraw();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交提现请求
	 */
	private void submitWithdraw() {
		String url = "https://server.example/appserver/user/money";
		l request = q.a(url, v.POST);
		// Cleared first so keys from an earlier attempt, such as the name fields sent before a
		// card was picked, are not sent again.
		params.clear();
		params.put("applyMoney", moneyInput.getText().toString().trim());
		params.put("hasInvoice", hasInvoice);
		// Once a card has been picked, only its id is sent. The name, bank and card number in the
		// inputs are then left out, even if edited after picking, and bankAccountId is never reset
		// on this screen.
		if (StringUtils.isNotEmpty(bankAccountId)) {
			params.put("bankAccountId", bankAccountId);
		}else{
			params.put("name", nameInput.getText().toString().trim());
			params.put("bankName", bankInput.getText().toString().trim());
			params.put("bankAccountNo", cardNoInput.getText().toString().trim());
		}
		request.a(params);
		// Without a token nothing is sent; the dialog button opens login, and onRestart rereads
		// the token when the user returns.
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token", token);
			// 发送Http请求
			HttpManager.getInstance().request(this, REQUEST_CODE_WITHDRAW, request, callback, false, true);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode alone, so any RESULT_OK result fills the card fields from the
		// extras "name", "bankname", "cardno" and "cardid".
		switch (resultCode) {
		case RESULT_OK:
			nameInput.setText(data.getStringExtra("name"));
			bankInput.setText(data.getStringExtra("bankname"));
			cardNoInput.setText(data.getStringExtra("cardno"));
			bankAccountId = data.getStringExtra("cardid");
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestart() {
		// 创建SharedPreferences
		preferences = getSharedPreferences("Locations", MODE_PRIVATE);
		// Reread because a login done in another activity may have stored a new token while this
		// one was stopped.
		token = preferences.getString("App-Token", "");
		super.onRestart();
	}
}
