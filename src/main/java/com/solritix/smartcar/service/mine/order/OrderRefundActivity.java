/*
 * Lets the user request a refund for one order. The order id arrives as the "id" intent extra, and
 * the login token is read from the "Locations" preferences. A tap on the submit view checks that
 * amount, reason and id are non-empty, then submitRefund sends them to the order's refund address.
 * Without a stored token nothing is sent; a confirm dialog offers the login screen instead. The
 * callback parses the reply into a ResultVo and turns its status into a toast, and onRestart
 * rereads the token so a login done in between is used on the next submit.
 */
package com.solritix.smartcar.service.mine.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.v;
import com.j.a.q;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Title 申请退款
 * </p>
 */
public class OrderRefundActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences sp;
    /**
     * Holds the most recently parsed server reply; written by the callback and read back there for
     * each status comparison.
     */
    private ResultVo result;
    private TextView tv_order_refund_submit;// 提交按钮
    private EditText edt_order_refund_money;// 金额输入框
    private EditText edt_order_refund_reason;// 原因输入框
    /**
     * Read in onCreate and again in onRestart; an empty string means no login, and submitRefund
     * then shows the login prompt instead of sending.
     */
    private String token;
    /**
     * Order id from the launching intent; it is null if the extra is missing, and onClick refuses
     * to submit in that case because isNotEmpty(null) is false.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        sp = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        showBackButton();// 显示返回图标
        setTitle(R.string.require_refund);// 标题
        // 提交按钮
        tv_order_refund_submit = (TextView) findViewById(R.id.tv_order_refund_submit);
        tv_order_refund_submit.setOnClickListener(this);

        edt_order_refund_money = (EditText) findViewById(R.id.edt_order_refund_money);
        edt_order_refund_reason = (EditText) findViewById(R.id.edt_order_refund_reason);
    }

    /**
     * 提交申请退款
     */
    private void submitRefund() {
        // The order id is placed in the path and the operation is chosen by query parameter; id is
        // already known to be non-empty because onClick checks it first.
        l request = q.a("https://app.shop.example/appserver/user/orders/" + id
                + "?operate=refund", v.POST);
        // Both inputs are trimmed the same way as in the check in onClick, so the values sent are
        // exactly the ones that passed validation.
        request.c("reason", edt_order_refund_reason.getText().toString().trim());
        request.c("refundAmount", edt_order_refund_money.getText().toString().trim());
        // The token is checked only after the form is built; with no token the request is dropped,
        // and the dialog's confirm button opens LoginActivity.
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            HttpManager.getInstance().request(this, REQUEST_REFUND, request, callback, false, true);
        } else {
            DialogUtils.showConfirmDialog(OrderRefundActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Request code passed to HttpManager and matched in onSucceed; it is the only code this screen
     * sends.
     */
    private static final int REQUEST_REFUND = 0;
    private HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
            case REQUEST_REFUND:
                // A reply that is not valid JSON raises JsonSyntaxException and ends in the long
                // error toast; the inputs are left as typed, so the user can submit again.
                try {
                    OrderRefundActivity.this.result = gson.fromJson(result, ResultVo.class);
                    // Status is compared as a string. For example, status "0" shows the success
                    // toast, while an unlisted status such as "500" shows the generic failure text
                    // with "500" appended.
                    if ("0".equals(OrderRefundActivity.this.result.getStatus())) {
                        ToastUtils.showToast(R.string.submit_succeed);
                    } else if ("287".equals(OrderRefundActivity.this.result.getStatus())) {
                        ToastUtils.showToast("退款申请失败：正在退款中");
                    } else if ("288".equals(OrderRefundActivity.this.result.getStatus())) {
                        ToastUtils.showToast("退款失败：退款申请已处理");
                    } else if ("101".equals(OrderRefundActivity.this.result.getStatus())) {
                        ToastUtils.showToast(R.string.outofdate_relogin);
                        // Status 101 both shows a toast and opens login; the token is then reread
                        // in onRestart when the user returns to this screen.
                        navigateTo(LoginActivity.class);
                    } else {
                        ToastUtils.showToast("退款申请失败 " + OrderRefundActivity.this.result.getStatus());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast("服务器错误,退款申请失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_order_refund_submit:// 提交申请
            // All three values must be non-empty after trimming, so a whitespace-only amount such
            // as "  " counts as missing and shows the fill-in toast.
            if (StringUtils.isNotEmpty(edt_order_refund_money.getText().toString().trim())
                    && StringUtils.isNotEmpty(edt_order_refund_reason.getText().toString().trim())
                    && StringUtils.isNotEmpty(id)) {
                submitRefund();
            } else {
                ToastUtils.showToast("请先填写完整退款信息再提交");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRestart() {
        // 读取token
        sp = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        super.onRestart();
    }
}
