/*
 * Lets the user pay an order from the wallet balance, through WeChat or through Alipay. On create
 * it reads the App-Token from the "Locations" preferences and the order extras, then either
 * fetches the payable amount from the server or shows the price that was passed in. Tapping a
 * payment button stores a payType and posts that choice to the server. payCallback parses the
 * reply according to payType and then opens PayResultActivity for balance, sends a WeChat PayReq,
 * or runs Alipay's PayTask on a worker thread whose result reaches aliPayHandler on the main
 * thread. Requests go out only when a token exists; otherwise a dialog points to LoginActivity,
 * and onRestart fetches again once a token is present.
 */
package com.solritix.smartcar.service.mine.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.alipay.AliPayResult;
import com.solritix.smartcar.alipay.AliPayResultEntryActivity;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.order.pay.PayInfoVo;
import com.solritix.smartcar.vo.service.order.pay.ali.AliPayVo;
import com.solritix.smartcar.vo.service.order.pay.wechat.WeChatPayVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: PayActivity.java
 * @Description: 支付方式选择
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "id" extra and is used in the payInfo URL, in the submit parameters and in
     * the bundle sent to the Alipay result screen.
     */
    private String orderId;
    /**
     * Comes from the "ordertype" extra. When it is empty or "JY", the amount is fetched from the
     * server; any other value makes the screen show the passed price as it is.
     */
    private String orderType;
    /**
     * Comes from the "price" extra. When it is not empty, submitPay sends it as realAmount for
     * WeChat and Alipay instead of the server's amount.
     */
    private String price;
    /**
     * Set whenever a REQUEST_PAY_INFO response parses and null until then. The balance button
     * checks it before paying, and submitPay reads its realAmount.
     */
    private PayInfoVo payInfo;
    private WeChatPayVo wechatPayInfo;
    private AliPayVo aliPayInfo;
    // 微信API
    private IWXAPI iwxApi;
    /**
     * Values are 1 for balance, 2 for WeChat and 3 for Alipay. payCallback reads the current value
     * when a submit response arrives, not the value it had when the request was sent.
     */
    private int payType = 1;
    /**
     * The same map is reused for every submit. Each submit overwrites orderId, orderType and
     * payType, and adds walletAmount for balance or realAmount for the other two types.
     */
    private Map<String, String> payParams = new HashMap<String, String>();
    private SharedPreferences preferences;
    private String appToken;

    private TextView amountView;

    private static final int REQUEST_PAY_CREATE = 1;
    /** 请求类型-获取待支付订单详情 */
    private static final int REQUEST_PAY_INFO = 0;
    /** 请求类型-提交支付方式选择结果 */
    private static final int REQUEST_SUBMIT_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The same "Locations" preferences also receive the "orderid" written by payCallback.
        preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        // 获取令牌
        appToken = preferences.getString("App-Token", "");

        // 创建IWXAPI微信API实例
        iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的APPID注册到微信
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");

        orderId = getIntent().getStringExtra("id");
        orderType = getIntent().getStringExtra("ordertype");
        price = getIntent().getStringExtra("price");

        initPage();
    }

    /**
     * @Title: initPage
     * @MethodDescription: 初始化页面
     */
    private void initPage() {
        showBackButton();
        setTitle(R.string.pay_money);
        // 获取金额View
        findAmountView();
        // For example, an empty type or "JY" calls requestPayInfo, which fills the amount
        // asynchronously. A type such as "AB" shows price right away and never sets payInfo.
        if (StringUtils.isEmpty(orderType)) {
            // 获取待支付信息
            requestPayInfo(orderId);
        } else {
            if ("JY".equals(orderType)) {
                // 获取待支付信息
                requestPayInfo(orderId);
            } else {
                // 直接显示传来的支付金额
                amountView.setText(price);
            }
        }
        // 绑定点击事件
        bindClickListeners();
    }

    /**
     * @Title: bindClickListeners
     * @MethodDescription: 绑定点击事件
     */
    private void bindClickListeners() {
        setViewClickListener(R.id.tbr_balance_pay, this);
        setViewClickListener(R.id.tbr_wechat_pay, this);
        setViewClickListener(R.id.tbr_ali_pay, this);
    }

    private void findAmountView() {
        amountView = (TextView) findViewById(R.id.tv_pay_total_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbr_balance_pay:
                // Balance pay needs the server's pay info. If that fetch has not returned or has
                // failed, payInfo is null and the user is told to go back.
                if (payInfo == null || payInfo.getData() == null) {
                    ToastUtils.showShort("订单信息缺失,请返回上级页面重试");
                    break;
                }
                String realAmount = payInfo.getData().getRealAmount();
                String walletAmount = payInfo.getData().getWalletAmount();
                if (StringUtils.isNotEmpty(realAmount) && StringUtils.isNotEmpty(walletAmount)) {
                    // 比较余额是否可以用来支付
                    if (Float.valueOf(realAmount) > Float.valueOf(walletAmount)) {
                        ToastUtils.showShort("余额不足,请选择其他支付方式");
                        break;
                    }
                } else {
                    ToastUtils.showShort("订单信息缺失,请返回上级页面重试");
                    break;
                }
                // The loading is shown only after every check passes, so a rejected tap leaves the
                // screen usable. WeChat and Alipay show the loading inside their choose methods
                // instead.
                showBlockingLoading();
                // 选择余额支付
                chooseBalancePay();
                break;
            case R.id.tbr_wechat_pay:
                // 选择微信支付
                chooseWeChatPay();
                break;
            case R.id.tbr_ali_pay:
                // 选择支付宝支付
                chooseAliPay();
                break;
            default:
                break;
        }
    }

    /**
     * @Title: chooseBalancePay
     * @MethodDescription: 选择余额支付
     */
    private void chooseBalancePay() {
        payType = 1;
        submitPay();
    }

    /**
     * @Title: chooseWeChatPay
     * @MethodDescription: 选择微信支付
     */
    private void chooseWeChatPay() {
        payType = 2;
        showBlockingLoading();
        submitPay();
    }

    /**
     * @Title: chooseAliPay
     * @MethodDescription: 选择支付宝支付
     */
    private void chooseAliPay() {
        payType = 3;
        showBlockingLoading();
        submitPay();
    }

    /**
     * @Title: requestPayInfo
     * @MethodDescription: 获取待支付订单详情
     */
    private void requestPayInfo(String orderId) {
        // 加载请求
        l request = q.a(
                "http://app.server.example/appserver/user/orders/" + orderId + "/payInfo",
                v.GET);
        // Without a token no request is sent. The dialog's button opens LoginActivity, and
        // onRestart retries once a token exists.
        if (StringUtils.isNotEmpty(appToken)) {
            // 设置令牌
            request.a("App-Token", appToken);
            // The reply comes back to payCallback with REQUEST_PAY_INFO as its requestType.
            HttpManager.getInstance().request(this, REQUEST_PAY_INFO, request, payCallback, false,
                    false);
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

    /**
     * @Title: submitPay
     * @MethodDescription: 提交支付方式选择结果
     */
    private void submitPay() {
        // 加载请求
        l request = q.a("http://app.server.example/appserver/user/pay?operate=chooseOrderPayType", v.POST);
        payParams.put("orderId", orderId);
        // If no type was passed, "00" is sent.
        if (StringUtils.isNotEmpty(orderType)) {
            payParams.put("orderType", orderType);
        } else {
            payParams.put("orderType", "00");
        }
        payParams.put("payType", String.valueOf(payType));
        // Balance sends the server's realAmount as walletAmount. Other types send price when it is
        // set and fall back to the server's realAmount otherwise. For example, price "88" with
        // payType 2 sends realAmount=88.
        if (1 == payType) {
            payParams.put("walletAmount", payInfo.getData().getRealAmount());
        } else {
            if (StringUtils.isNotEmpty(price)) {
                payParams.put("realAmount", price);
            } else {
                payParams.put("realAmount", payInfo.getData().getRealAmount());
            }
        }
        request.a(payParams);
        if (StringUtils.isNotEmpty(appToken)) {
            // 设置令牌
            request.a("App-Token", appToken);
            // The reply arrives as REQUEST_SUBMIT_PAY, and payCallback then branches on payType.
            HttpManager.getInstance().request(this, REQUEST_SUBMIT_PAY, request, payCallback, false,
                    false);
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

    /**
     * @Title: startWeChatPay
     * @MethodDescription: 开始微信支付
     */
    private void startWeChatPay() {
        // Copies the server-signed fields from the submit response into a PayReq and hands it to
        // the WeChat app through iwxApi. This class does not handle the payment outcome itself.
        PayReq req = new PayReq();
        req.appId = wechatPayInfo.getData().getAppid();
        req.partnerId = wechatPayInfo.getData().getPartnerid();
        req.prepayId = wechatPayInfo.getData().getPrepayid();
        req.packageValue = wechatPayInfo.getData().getPackageValue();
        req.nonceStr = wechatPayInfo.getData().getNoncestr();
        req.timeStamp = wechatPayInfo.getData().getTimestamp();
        req.sign = wechatPayInfo.getData().getSign();
        iwxApi.sendReq(req);
    }

    /**
     * @Title: startAliPay
     * @MethodDescription: 开始支付宝支付
     */
    private void startAliPay() {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
        // result string is posted to aliPayHandler tagged with RESULT_FIRST_USER.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(aliPayInfo.getData().getParam(), true);
                Message msg = new Message();
                msg.what = Activity.RESULT_FIRST_USER;
                msg.obj = result;
                aliPayHandler.sendMessage(msg);
            }
        };
        // 启动支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * @Title: aliPayHandler
     * @MethodDescription: 支付宝支付结果Handler(根据支付结果跳转)
     */
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        // The Handler is created while the activity is constructed, so its messages run on the
        // main thread's Looper, where navigation can happen. Only RESULT_FIRST_USER messages are
        // acted on.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = new Bundle();
            switch (msg.what) {
                case Activity.RESULT_FIRST_USER:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    bundle.putString("id", orderId);
                    // Every outcome opens AliPayResultEntryActivity with the order id and a result
                    // text. "9000" gives the success text, "8000" gives the pending text, and any
                    // other status gives the failure text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        bundle.putString("result", "支付成功");
                        navigateToWithBundle(AliPayResultEntryActivity.class, bundle);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        bundle.putString("result", "支付结果确认中");
                        navigateToWithBundle(AliPayResultEntryActivity.class, bundle);
                    } else {
                        // 支付失败
                        bundle.putString("result", "支付失败");
                        navigateToWithBundle(AliPayResultEntryActivity.class, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Title: payCallback
     * @MethodDescription: 支付信息请求 & 支付方式提交
     */
    private HttpCallback<String> payCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestType, o<String> result) {
            String response = result.f();
            Gson gson = new Gson();
            switch (requestType) {
                case REQUEST_PAY_INFO:
                    try {
                        payInfo = gson.fromJson(response, PayInfoVo.class);
                        // Status "0" shows realAmount and stores the order id under "orderid", or
                        // an empty string when the order id is missing. "101" sends the user to
                        // log in, and any other status appears in a toast.
                        if ("0".equals(payInfo.getStatus())) {
                            amountView.setText(payInfo.getData().getRealAmount());
                            if (StringUtils.isNotEmpty(payInfo.getData().getOrderId())) {
                                preferences.edit()
                                        .putString("orderid", payInfo.getData().getOrderId()).apply();
                            } else {
                                preferences.edit().putString("orderid", "").apply();
                            }
                        } else if ("101".equals(payInfo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取支付信息失败," + payInfo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取支付信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_SUBMIT_PAY:
                    // payType decides the response class: ResultVo for balance, WeChatPayVo for 2
                    // and AliPayVo for 3. Each class has its own "0" and "101" handling.
                    if (1 == payType) {
                        try {
                            ResultVo submitResult = gson.fromJson(response, ResultVo.class);
                            if ("0".equals(submitResult.getStatus())) {
                                // Balance payment needs no third-party app, so a "0" status goes
                                // straight to PayResultActivity.
                                navigateTo(PayResultActivity.class);
                            } else if ("101".equals(submitResult.getStatus())) {
                                ToastUtils.showShort(R.string.outofdate_relogin);
                                navigateTo(LoginActivity.class);
                            } else {
                                ToastUtils.showLong("未知错误,支付失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.showLong("服务器错误,支付失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                        }
                    }
                    if (2 == payType) {
                        try {
                            wechatPayInfo = gson.fromJson(response, WeChatPayVo.class);
                            if ("0".equals(wechatPayInfo.getStatus())) {
                                startWeChatPay();
                            } else if ("101".equals(wechatPayInfo.getStatus())) {
                                ToastUtils.showShort(R.string.outofdate_relogin);
                                navigateTo(LoginActivity.class);
                            } else {
                                ToastUtils.showShort("创建支付失败," + wechatPayInfo.getStatus());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.showLong("服务器错误,创建支付失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                        }
                    }
                    if (3 == payType) {
                        try {
                            aliPayInfo = gson.fromJson(response, AliPayVo.class);
                            if ("0".equals(aliPayInfo.getStatus())) {
                                startAliPay();
                            } else if ("101".equals(aliPayInfo.getStatus())) {
                                ToastUtils.showShort(R.string.outofdate_relogin);
                                navigateTo(LoginActivity.class);
                            } else {
                                ToastUtils.showShort("创建支付失败," + aliPayInfo.getStatus());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.showLong("服务器错误,创建支付失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestType, o<String> result) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The blocking loading shown before a submit is dismissed here, for example when returning
        // from WeChat, Alipay or LoginActivity. Nothing else in this class dismisses it.
        dismissLoading();
    }

    @Override
    protected void onRestart() {
        // 读取令牌
        appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
        if (StringUtils.isNotEmpty(appToken)) {
            if (StringUtils.isEmpty(orderType) || "JY".equals(orderType)) {
                // 获取待支付信息
                requestPayInfo(orderId);
            } else {
                amountView.setText(price);
            }
        }
        super.onRestart();
    }
}
