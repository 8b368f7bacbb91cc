/*
 * Builds an oil-card top-up order and hands it to the payment screen. The user picks one of two
 * card providers and a face value, then enters the card number, phone and an optional holder name.
 * onClick keeps that choice in cnpcSelected and amount while restyling the buttons, and calls
 * submitTopUp only once amount, card number and phone are non-empty. submitTopUp needs the
 * App-Token read from SharedPreferences in onCreate and again in onRestart; without it a login
 * prompt replaces the request. topUpCallback parses the reply into PayInfoVo and, on status "0",
 * opens PayActivity with the new order id.
 */
package com.solritix.smartcar.service.mall.topup;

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
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.order.pay.PayInfoVo;

import org.apache.commons.lang3.StringUtils;

/**
 *  加油卡充值
 */
public class OilCardActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * 生成加油订单的请求码
     */
    private static final int REQUEST_TOP_UP = 0;

    /**
     * Tracks the chosen provider. false is the default and is also what petroChinaButton sets; it
     * selects petroChinaProductId and chargeType "2". true selects cnpcProductId and chargeType
     * "1".
     */
    private boolean cnpcSelected = false;

    /**
     * Product ids sent as "proid"; submitTopUp copies one of them into productId on each submit,
     * so productId holds only the last submitted choice.
     */
    private String petroChinaProductId = "10008";
    private String cnpcProductId = "10007";
    private String productId;
    /**
     * Selected face value as a string, from "50" to "1000"; null until a value button is clicked,
     * and reset to null when the user switches to the default provider while "1000" is chosen.
     */
    private String amount;


    private TextView petroChinaButton;
    private TextView cnpcButton;
    private TextView topUp50Button;
    private TextView topUp100Button;
    private TextView topUp200Button;
    private TextView topUp500Button;
    private TextView topUp1000Button;
    private TextView submitButton;

    private EditText cardNameInput;
    private EditText phoneInput;
    private EditText cardNoInput;

    /**
     * Login token; an empty string when none is stored, which submitTopUp treats as not logged in.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_card);
        // The token is kept in the "Locations" preferences under "App-Token", and onRestart reads
        // the same key.
        SharedPreferences preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        initView();
    }

    private void initView() {
        showBackButton();
        setTitle(R.string.oil_card_topup);
        bindClickListeners();
        initInputs();
    }


    private void bindClickListeners() {
        petroChinaButton = (TextView) findViewById(R.id.tv_oil_petro_china);
        petroChinaButton.setOnClickListener(this);

        cnpcButton = (TextView) findViewById(R.id.tv_oil_cnpc);
        cnpcButton.setOnClickListener(this);

        topUp50Button = (TextView) findViewById(R.id.tv_oil_topup_50);
        topUp50Button.setOnClickListener(this);

        topUp100Button = (TextView) findViewById(R.id.tv_oil_topup_100);
        topUp100Button.setOnClickListener(this);

        topUp200Button = (TextView) findViewById(R.id.tv_oil_topup_200);
        topUp200Button.setOnClickListener(this);

        topUp500Button = (TextView) findViewById(R.id.tv_oil_topup_500);
        topUp500Button.setOnClickListener(this);

        topUp1000Button = (TextView) findViewById(R.id.tv_oil_topup_1000);
        topUp1000Button.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.tv_oil_top_up);
        submitButton.setOnClickListener(this);
    }

    private void initInputs() {
        cardNameInput = (EditText) findViewById(R.id.edt_oil_card_name);
        cardNoInput = (EditText) findViewById(R.id.edt_oil_card_no);
        phoneInput = (EditText) findViewById(R.id.edt_oil_card_phone);
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputValidator.isValidPhone(phoneInput.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oil_petro_china:
                cnpcSelected = false;
                // The 1000 value is offered only for the cnpcSelected provider, so switching here
                // drops it. For example, choose cnpc, pick 1000, then tap this button: amount
                // becomes null, the 1000 button loses its highlight, and submit shows the
                // choose-a-value toast until another value is picked.
                if ("1000".equals(amount)) {
                    amount = null;
                    topUp1000Button.setTextColor(getResources().getColor(R.color.main_color));
                    topUp1000Button.setBackgroundResource(R.drawable.edit_common_style);
                }
                // Both provider buttons are reset before the tapped one is highlighted; in the
                // reverse order the new highlight would be cleared as well.
                resetProviderButtons();
                petroChinaButton.setTextColor(getResources().getColor(R.color.white));
                petroChinaButton.setBackgroundResource(R.drawable.edit_left_radio_on);
                break;
            case R.id.tv_oil_cnpc:
                cnpcSelected = true;
                resetProviderButtons();
                cnpcButton.setTextColor(getResources().getColor(R.color.white));
                cnpcButton.setBackgroundResource(R.drawable.edit_right_radio_on);
                break;
            case R.id.tv_oil_topup_50:
                selectAmount(topUp50Button);
                amount = "50";
                break;
            case R.id.tv_oil_topup_100:
                selectAmount(topUp100Button);
                amount = "100";
                break;
            case R.id.tv_oil_topup_200:
                selectAmount(topUp200Button);
                amount = "200";
                break;
            case R.id.tv_oil_topup_500:
                selectAmount(topUp500Button);
                amount = "500";
                break;
            case R.id.tv_oil_topup_1000:
                // With the default provider the 1000 value is refused, and amount keeps its
                // previous value.
                if (cnpcSelected) {
                    selectAmount(topUp1000Button);
                    amount = "1000";
                } else {
                    ToastUtils.showShort("中石油暂不支持该面值充值");
                }
                break;
            case R.id.tv_oil_top_up:
                // Checks run in the order amount, card number, phone, and only the first failing
                // one is reported; the holder name is optional.
                if (StringUtils.isEmpty(amount)) {
                    ToastUtils.showShort("请选择充值面值");
                    break;
                }
                if (StringUtils.isNotEmpty(cardNoInput.getText().toString().trim())) {
                    if (StringUtils.isNotEmpty(phoneInput.getText().toString().trim())) {
                        submitTopUp();
                    } else {
                        ToastUtils.showShort("请输入持卡人手机号");
                    }
                } else {
                    ToastUtils.showShort("请输入卡号");
                }
                break;
            default:
                break;
        }
    }

    private void submitTopUp() {
        l request = q.a("https://api.example/appserver/user/orders/jiayou", v.POST);
        // cnpcSelected is read at submit time, so the provider tapped last decides the product id.
        if (cnpcSelected)
            productId = cnpcProductId;
        else
            productId = petroChinaProductId;

        // The chosen face value is paired with the name "cardnum" and the card number with
        // "game_userid"; each text field is trimmed before it is sent.
        request.c("proid", productId);
        request.c("cardnum", amount);
        request.c("game_userid", cardNoInput.getText().toString().trim());
        request.c("gasCardTel", phoneInput.getText().toString().trim());

        if (cnpcSelected)
            request.c("chargeType", "1"); //中石化
        else
            request.c("chargeType", "2"); //中石油

        // The holder name is included only when it is non-blank, so an empty field adds no
        // gasCardName entry.
        if (StringUtils.isNotEmpty(cardNameInput.getText().toString().trim())) {
            request.c("gasCardName", cardNameInput.getText().toString().trim());
        }

        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            // topUpCallback handles only requestCode REQUEST_TOP_UP, which is the code passed
            // here.
            HttpManager.getInstance().request(this, REQUEST_TOP_UP, request, topUpCallback, false, true);
        } else {
            // With no token nothing is sent. Confirming the dialog opens LoginActivity, and
            // onRestart reloads the token when the user comes back, so the next submit can go
            // through.
            DialogUtils.showConfirmDialog(OilCardActivity.this, R.string.notice,
                    R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }



    }

    /**
     * Gives single-choice styling: all five value buttons get the unselected colour and
     * background, then only the given button is highlighted. Callers set amount right after this
     * call, so the buttons and amount stay in step.
     */
    private void selectAmount(TextView textView) {
        topUp50Button.setTextColor(getResources().getColor(R.color.main_color));
        topUp50Button.setBackgroundResource(R.drawable.edit_common_style);
        topUp100Button.setTextColor(getResources().getColor(R.color.main_color));
        topUp100Button.setBackgroundResource(R.drawable.edit_common_style);
        topUp200Button.setTextColor(getResources().getColor(R.color.main_color));
        topUp200Button.setBackgroundResource(R.drawable.edit_common_style);
        topUp500Button.setTextColor(getResources().getColor(R.color.main_color));
        topUp500Button.setBackgroundResource(R.drawable.edit_common_style);
        topUp1000Button.setTextColor(getResources().getColor(R.color.main_color));
        topUp1000Button.setBackgroundResource(R.drawable.edit_common_style);

        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.bg_main_color_corners_db);
    }

    /**
     * Clears the text colour and background of both provider buttons; the caller then applies the
     * left or right selected drawable to the tapped one.
     */
    private void resetProviderButtons() {
        petroChinaButton.setTextColor(getResources().getColor(R.color.main_color));
        petroChinaButton.setBackground(null);
        cnpcButton.setTextColor(getResources().getColor(R.color.main_color));
        cnpcButton.setBackground(null);
    }

    /**
     * Turns the order reply into navigation. Status "0" opens PayActivity with the order id and
     * ordertype "JY". Status "101" means the session expired and sends the user to log in. Any
     * other status is shown in a toast, and a body Gson cannot parse shows a long server-error
     * toast.
     */
    private HttpCallback<String> topUpCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String body = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_TOP_UP:
                    try {
                        PayInfoVo topUpVo = gson.fromJson(body, PayInfoVo.class);
                        if ("0".equals(topUpVo.getStatus())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", topUpVo.getData().getOrderId());
                            bundle.putString("ordertype", "JY");
                            navigateToWithBundle(PayActivity.class, bundle);
                        } else if ("101".equals(topUpVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("生成订单失败," + topUpVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,生成订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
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
    protected void onRestart() {
        // Reading the token again here lets a user who was sent to LoginActivity from submitTopUp
        // continue the top-up on returning to this screen.
        SharedPreferences preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        token = preferences.getString("App-Token", ""); //登录后加油充值 可以继续
        super.onRestart();
    }
}
