/*
 * Shows the frame and photo of each piece in the DiyOrderConfirmVo passed as "classvo" and, on
 * tapping submit, posts that whole object as JSON to the orders endpoint. Submitting needs the
 * "App-Token" from the "Locations" preferences; without one the user is asked to log in and
 * nothing is sent. submitCallback parses the reply: status "0" with data opens PayActivity with
 * the new order id, "101" sends the user to log in again, and any other status is shown in a
 * toast.
 */
package com.solritix.smartcar.diy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.o;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.BodyRequest;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.order.submit.SubmitOrderVo;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmDataVo;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmVo;

import org.apache.commons.lang3.StringUtils;

/**
 * DIY 订单确认: shows the frame and photo of each piece (extra "classvo", a DiyOrderConfirmVo with
 * orderType "6") and submits them as the order; the order id then goes to payment.
 */
public class DiyOrderConfirmActivity extends BaseActivity {

	/**
	 * Serialized whole as the request body, so every field it carries is sent.
	 */
	private DiyOrderConfirmVo diyOrderConfirmVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_order_confirm);
		showBackButton();
		setTitle(getIntent().getStringExtra("title"));
		// The extra is required: without it setData below would be called on null.
		diyOrderConfirmVo = (DiyOrderConfirmVo) getIntent().getSerializableExtra("classvo");

		BaseListAdapter<DiyOrderConfirmDataVo> adapter = new BaseListAdapter<DiyOrderConfirmDataVo>(this, R.layout.item_diy_order) {
			@Override
			public void convert(int position, ViewHolder holder, DiyOrderConfirmDataVo item) {
				holder.loadImage(R.id.iv_diy_order_frame, item.getFrmUrl(), item.getFrmId());
				holder.loadImage(R.id.iv_diy_order_photo, item.getImgUrl(), item.getImgId());
			}
		};
		((ListView) findViewById(R.id.lv_diy_order)).setAdapter(adapter);
		// The adapter copies the list, so later changes to the vo's data do not show until setData
		// is called again.
		adapter.setData(diyOrderConfirmVo.getData());
		setViewClickListener(R.id.tv_diy_order_submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Read on each submit, so a login made after this screen opened is picked up.
		String appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
		if (StringUtils.isEmpty(appToken)) {
			// Only the confirm button leads to login; the order stays unsubmitted either way.
			DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
			return;
		}
		// Gson serializes the vo's fields by name, so their names are the JSON keys the server
		// receives.
		BodyRequest request = new BodyRequest("http://app.shop.example/appserver/user/orders", v.POST);
		request.setRequestBody(new Gson().toJson(diyOrderConfirmVo));
		request.setContentType("application/json");
		request.a("App-Token", appToken);
		// The reply comes back in submitCallback with what set to 0.
		HttpManager.getInstance().request(this, 0, request, submitCallback, false, true);
	}

	/**
	 * Instance field initializers run while the object is built, so this is set before any click
	 * can call submitOrder.
	 */
	private HttpCallback<String> submitCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int what, o<String> response) {
			try {
				SubmitOrderVo submitOrderVo = new Gson().fromJson(response.f(), SubmitOrderVo.class);
				if (submitOrderVo == null) {
					// A null parse result, as Gson returns for empty text, is treated like
					// malformed JSON.
					ToastUtils.showLong("服务器错误,提交订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					return;
				}
				// Status "0" with null data falls to the last branch, toasting "提交订单失败,0".
				if ("0".equals(submitOrderVo.getStatus()) && submitOrderVo.getData() != null) {
					Bundle bundle = new Bundle();
					// PayActivity reads the order id from "id".
					bundle.putString("id", submitOrderVo.getData().getOrderId());
					navigateToWithBundle(PayActivity.class, bundle);
				} else if ("101".equals(submitOrderVo.getStatus())) {
					ToastUtils.showShort(R.string.outofdate_relogin);
					navigateTo(LoginActivity.class);
				} else {
					ToastUtils.showShort("提交订单失败," + submitOrderVo.getStatus());
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				ToastUtils.showLong("服务器错误,提交订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
			}
		}

		@Override
		public void onFailed(int what, o<String> response) {
		}
	};
}
