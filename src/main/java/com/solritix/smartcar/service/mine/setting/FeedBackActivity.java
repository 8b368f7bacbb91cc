/*
 * Collects feedback text and a phone number and posts them to the feedback endpoint. A click on
 * the submit view runs submitFeedback, which checks the content field first and then the mobile
 * field. It puts both values in the shared params map and hands the request to HttpManager with
 * tag REQUEST_SUBMIT. The reply arrives in the callback field, which parses it as a ResultVo and
 * closes the screen when the status is "0"; any other status produces a toast.
 */
package com.solritix.smartcar.service.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	/** 请求标记：提交意见 */
	private static final int REQUEST_SUBMIT = 0;
	private EditText contentEdit;
	private EditText mobileEdit;
	/**
	 * This map is kept as a field, so it lives across submits, but on the send path both keys are
	 * rewritten before the map is attached.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestTag, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			// Only REQUEST_SUBMIT is handled here; any other tag falls through and does nothing.
			switch (requestTag) {
			case REQUEST_SUBMIT:
				try {
					ResultVo vo = gson.fromJson(result, ResultVo.class);
					// Status "0" means success: a toast is shown and finish() closes this screen.
					// Any other status is appended to the failure toast, so a status of "3" gives
					// a message ending in 3.
					if ("0".equals(vo.getStatus())) {
						ToastUtils.showShort(R.string.submit_succeed);
						finish();
					} else {
						ToastUtils.showShort("提交失败," + vo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,提交失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestTag, o<String> response) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle(R.string.setting_user_feedback);
		initSubmitButton();
		initInputViews();
	}

	private void initSubmitButton() {
		findViewById(R.id.tv_feed_back_submit).setOnClickListener(this);
	}

	private void initInputViews() {
		contentEdit = (EditText) findViewById(R.id.edt_feed_back_content);
		mobileEdit = (EditText) findViewById(R.id.edt_feed_back_mobile);
		mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputValidator.isValidPhone(mobileEdit.getText()
						.toString().trim());
			}
		});
	}

	private void submitFeedback() {
		l request = q.a("http://app.service.example/appserver/home/feedback",
				v.POST);
		// Both fields are tested after trimming, so input made only of spaces counts as empty and
		// gets that field's prompt toast. The trimmed values are also what is sent.
		if (StringUtils.isNotEmpty(contentEdit.getText().toString().trim())) {
			params.put("content", contentEdit.getText().toString()
					.trim());
			if (StringUtils.isNotEmpty(mobileEdit.getText().toString()
					.trim())) {
				if (InputValidator.isValidPhone(mobileEdit
						.getText().toString().trim())) {
					params.put("mobile", mobileEdit.getText().toString()
							.trim());
					request.a(params);
					HttpManager.getInstance().request(this, REQUEST_SUBMIT, request, callback,
							false, true);
				}
			} else {
				ToastUtils.showShort(R.string.input_mobile_num);
			}
		} else {
			ToastUtils.showShort(R.string.feed_back_content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feed_back_submit:
			submitFeedback();
			break;
		}
	}
}
