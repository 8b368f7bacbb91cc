package com.solritix.smartcar.alipay;

import android.os.Bundle;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

/**
 * 支付宝支付结果: shows the outcome PayActivity passes as "result" (支付成功, 支付结果确认中 or
 * 支付失败) for the order passed as "id".
 */
public class AliPayResultEntryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_pay_result);
		showBackButton();
		setTitle(R.string.ali_pay_result);
		TextView resultView = (TextView) findViewById(R.id.tv_ali_pay_result);
		resultView.setText(getIntent().getStringExtra("result"));
	}
}
