/*
 * Shows an order-confirmation screen for either the selected shopping-cart items or a single
 * service item, asks the server to price the pending order, and then submits it. onCreate reads
 * the stored token and the intent extras, and initViews builds the views, fills goodsDetails from
 * the selected goods, sends the confirm request and prepares the coupon popup. Both the confirm
 * and submit responses go to the shared responseCallback, which dispatches on request code: a
 * confirm result fills the address, amounts, points and coupons, and a submit result opens
 * PayActivity with the new order id. Fields such as infoId, totalPoint, bankAmount, payableAmount
 * and couponItemId carry values from the confirm response, the address picker and the coupon popup
 * into submitOrder.
 */
package com.solritix.smartcar.service.mine.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.solritix.smartcar.service.mine.addr.MineAddressActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.datetime.DateFormatHelper;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.BodyRequest;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.address.AddressDtlDataVo;
import com.solritix.smartcar.vo.service.address.GetAddressVo;
import com.solritix.smartcar.vo.service.order.confirm.OrderConfirmCouponsVo;
import com.solritix.smartcar.vo.service.order.confirm.OrderConfirmVo;
import com.solritix.smartcar.vo.service.order.submit.SubmitOrderVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 确认订单
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Cart passed in under the "classvo" extra; loadSelectedGoods reads its data list and keeps
     * only the items flagged as selected.
     */
    private CartGoodListVo cartListVo;
    private BaseListAdapter<CartGoodDtlVo> goodsAdapter;
    private ListView goodsListView;
    private Gson gson;
    private View headerView;
    private View footerView;
    private TextView payTypeView;
    private ImageView customServiceView;
    private TextView confirmView;
    private TextView receiverView;
    private TextView mobileView;
    private TextView addressView;
    private TableRow addressRow;
    
    /**
     * Last parsed confirm response; its data supplies the header texts, amounts, points and coupon
     * list.
     */
    private OrderConfirmVo orderConfirmVo;
    private SubmitOrderVo submitOrderVo;
    private TextView couponView;
    private TextView totalMoneyView;
    private TextView totalPayView;
    private TextView totalPointView;
    private EditText messageInput;
    private TextView footerTimeView;
    private TableRow couponRow;
    private ImageView couponArrow;

    private BaseListAdapter<OrderConfirmCouponsVo> couponAdapter;
    
    /**
     * Set only by a response with request code 0, which only requestAddress sends.
     */
    private GetAddressVo addressVo;
    private AddressDtlDataVo selectedAddress;
    
    /**
     * Cart items kept after filtering by their selected flag; they are the rows of the goods list.
     */
    private List<CartGoodDtlVo> selectedGoods = new ArrayList<CartGoodDtlVo>();
    private SharedPreferences preferences;
    private String appToken;
    /**
     * Starts as the infoId from the confirm response and is replaced by the address picker's
     * result; submitOrder sends it only in the cart flow.
     */
    private String infoId;
    /**
     * Point total as the server sends it; each 10 points are counted as one yuan off the order
     * amount.
     */
    private String totalPoint;
    
    /**
     * Passed from the confirm response to the submit body unchanged.
     */
    private String bankAmount;
    /**
     * Order amount minus the point value, before any coupon; coupon discounts are subtracted from
     * it only when the total is displayed.
     */
    private float payableAmount = 0;
    /**
     * Formats amounts with two decimals, so 65.0f becomes "65.00".
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    /**
     * Preset to the first coupon's id, replaced by a pick in the popup, and sent on submit only
     * when non-empty.
     */
    private String couponItemId;
    
    // 请求码
    private static final int REQUEST_CONFIRM = 1;
    private static final int REQUEST_SUBMIT = 2;
    /**
     * Taken from the "stype" extra; empty means the cart flow, otherwise xiche, meirong, baoyang,
     * fourS or fuwu choose the order type.
     */
    private String serviceType;
    /**
     * Taken from the "id" extra; sent as infoId in the service flow.
     */
    private String sourceId;
    /**
     * One map per selected item with productId, skuId and quantity; it is the confirm body and the
     * "details" entry of the submit body.
     */
    private List<Map<String, String>> goodsDetails = new ArrayList<Map<String,String>>();
    /**
     * Kept between submissions, so each submitOrder overwrites its keys before serializing.
     */
    private Map<String, Object> submitParams = new HashMap<String, Object>();
    private ListView couponListView;
    private View couponPopupView = null;
    private PopupWindow couponPopup = null;
    /**
     * Dim overlay shown while the coupon popup is open and hidden by the popup's dismiss listener.
     */
    private View coverView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        
        // Token stored under "App-Token" in the "Locations" preferences; an empty value makes
        // every request method show a login dialog instead of sending.
        preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");
        // 购物车获取
        cartListVo = (CartGoodListVo) getIntent().getSerializableExtra("classvo");
        // 服务确认
        serviceType = getIntent().getStringExtra("stype");
        sourceId = getIntent().getStringExtra("id");
        
        // initViews depends on serviceType, so the extras must be read before this call.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Overlay shown behind the coupon popup.
        coverView = findViewById(R.id.view_order_confirm_cover);
        showBackButton();
        setTitle(R.string.order_confirm);
        // Header and footer are built first because initGoodList attaches them to the list.
        initHeader();
        initFooter();
        initCustomService();
        initConfirmButton();
        // Adapters must exist before loadSelectedGoods fills goodsAdapter and before the popup
        // binds couponAdapter.
        initAdapters();
        initGoodList();
        // Fills goodsDetails and creates gson, both of which requestConfirm uses right after.
        loadSelectedGoods();
        // Prices the order on the server; the response fills the header and footer views built
        // above.
        requestConfirm();
        // Built last, after couponAdapter exists, so the popup list can bind it.
        initCouponPopup();
    }
    
    /**
     * 提交订单
     */
    private void initConfirmButton() {
        confirmView = (TextView) findViewById(R.id.tv_order_confirm_confirm);
        confirmView.setOnClickListener(this);
    }

    /**
     * 客服
     */
    private void initCustomService() {
        customServiceView = (ImageView) findViewById(R.id.iv_order_confirm_custom_service);
        customServiceView.setOnClickListener(this);
    }

    /**
     * 底部视图
     */
    private void initFooter() {
        // The footer holds pay type, coupon row, amounts, points, message input and time; it
        // scrolls with the goods list.
        footerView = getLayoutInflater().inflate(R.layout.activity_order_confirm_footer,  null);
        payTypeView = (TextView) footerView.findViewById(R.id.tv_order_confirm_paytype);
        couponView = (TextView) footerView.findViewById(R.id.tv_order_confirm_coupon);
        totalMoneyView = (TextView) footerView.findViewById(R.id.tv_order_confirm_total_money);
        totalPayView = (TextView) footerView.findViewById(R.id.tv_order_confirm_total_pay);
        totalPointView = (TextView) footerView.findViewById(R.id.tv_order_confirm_totalbuyneedpoint);
        messageInput = (EditText) footerView.findViewById(R.id.edt_order_confirm_message);
        // In the fuwu flow the message field holds the device code, and onClick refuses to submit
        // while it is empty.
        if("fuwu".equals(serviceType)){
            messageInput.setHint("请输入设备码");
        }
        couponRow = (TableRow) footerView.findViewById(R.id.tbr_order_confirm_coupon);
        couponRow.setOnClickListener(this);
        couponArrow = (ImageView) footerView.findViewById(R.id.iv_order_confirm_coupon);
        footerTimeView = (TextView) footerView.findViewById(R.id.tv_order_confirm_footer_time);
        // Shows the current time as a 14-digit string in year, month, day, hour, minute and second
        // order.
        footerTimeView.setText(DateFormatHelper.formatDate(new Date(), "yyyyMMddHHmmss"));
    }

    /**
     * 头部视图
     */
    private void initHeader() {
        // The header shows receiver, mobile and address; tapping its row opens the address picker.
        headerView = getLayoutInflater().inflate(R.layout.activity_order_confirm_header, null);
        receiverView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_receiver);
        mobileView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_mobile);
        addressView = (TextView) headerView.findViewById(R.id.tv_order_confirm_header_address);
        addressRow = (TableRow) headerView.findViewById(R.id.tbr_order_confirm_select_address);
        addressRow.setOnClickListener(this);
    }

    /**
     * 加载选中的商品
     */
    private void loadSelectedGoods() {
        // 筛选选中的商品
        for (CartGoodDtlVo vo : cartListVo.getData()) {
            if (vo.isSelected()) {
                selectedGoods.add(vo);
            }
        }
        // With no selected goods, goodsDetails stays empty and gson is not created here.
        if (selectedGoods.size() > 0) {
            goodsAdapter.setData(selectedGoods);
            // 设置请求参数
            for (CartGoodDtlVo vo : selectedGoods) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("productId", vo.getProductId());
                // skuId is always present in the map: the item's sku id when non-empty, otherwise
                // an empty string.
                if (StringUtils.isNotEmpty(vo.getSkuId())) {
                    map.put("skuId", vo.getSkuId());
                } else {
                    map.put("skuId", "");
                }
                // Quantity is sent as the string the cart item holds.
                map.put("quantity", vo.getQuantity());
                goodsDetails.add(map);
            }
            // This instance is reused by requestConfirm and submitOrder to build their JSON
            // bodies.
            gson = new Gson();
            gson.toJson(goodsDetails);
        }
    }

    /**
     * 请求地址
     */
    @SuppressWarnings("unused")
    private void requestAddress() {
        // Fetches the user's address; the response is handled under request code 0, which copies
        // receiver, mobile and full address into the header when status is "0".
        l request = q.a("http://app.shop.example/appserver/user/addresses/0", v.GET);
        // 获取保存的 Token
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, 0, request, responseCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }
    
    /**
     * 请求确认订单
     */
    private void requestConfirm() {
        // The URL depends on the flow: a service flow adds orderType and infoId=sourceId, while
        // the cart flow sends only operate=confirm.
        BodyRequest request = null;
        if(StringUtils.isNotEmpty(serviceType)){
            // Mapping to orderType: xiche and meirong give 3, baoyang gives 2, fuwu gives 4 and
            // fourS gives 5.
            if ("xiche".equals(serviceType)){
                //洗车3
                request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm&orderType=3&infoId="+sourceId, v.POST);
            }else if("meirong".equals(serviceType)){
                //美容  3
                request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm&orderType=3&infoId="+sourceId, v.POST);
            }else if("baoyang".equals(serviceType)){
                //保养  2
                request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm&orderType=2&infoId="+sourceId, v.POST);
            }else if("fourS".equals(serviceType)){
                //4S    5
                request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm&orderType=5&infoId="+sourceId, v.POST);
            }else if("fuwu".equals(serviceType)){
                //服务  4
                request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm&orderType=4&infoId="+sourceId, v.POST);
            }
        }else{
            request = new BodyRequest("http://app.shop.example/appserver/user/orders?operate=confirm", v.POST);
        }
        
        // The body is the goodsDetails array, for example
        // [{"productId":"p1","skuId":"","quantity":"2"}].
        request.setRequestBody(gson.toJson(goodsDetails));
        request.setContentType("application/json");
        // 获取保存的 Token
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_CONFIRM, request, responseCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * 请求结果回调
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String body = response.f();
            // A fresh Gson parses each response body into the type for its request code.
            Gson gson = new Gson();
            switch (requestCode) {
            case 0:
                try {
                    addressVo = gson.fromJson(body, GetAddressVo.class);
                    // Status "0" marks success; other statuses leave the header unchanged.
                    if ("0".equals(addressVo.getStatus())) {
                        receiverView.setText(addressVo.getData().getAcceptName());
                        mobileView.setText(addressVo.getData().getMobile());
                        addressView.setText(addressVo.getData().getFullAddress());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CONFIRM:
                try {
                    orderConfirmVo = gson.fromJson(body, OrderConfirmVo.class);
                    // Status "0" with data fills the screen; the 25x and 29x codes and 266 each
                    // map to a toast, and 101 also opens the login screen.
                    if ("0".equals(orderConfirmVo.getStatus())) {
                        if (orderConfirmVo.getData() != null) {
                            // Saved so submitOrder can send them in the cart flow.
                            infoId = orderConfirmVo.getData().getInfoId();
                            totalPoint = orderConfirmVo.getData().getTotalBuyNeedPoint();
                            bankAmount = orderConfirmVo.getData().getBankAmount();
                            receiverView.setText(orderConfirmVo.getData().getAcceptName());
                            mobileView.setText(orderConfirmVo.getData().getMobile());
                            addressView.setText(orderConfirmVo.getData().getFullAddress());
                            totalMoneyView.setText(orderConfirmVo.getData().getOrderAmount());
                            // Amounts are computed only when the order amount is present, so
                            // payableAmount otherwise keeps its previous value.
                            if (StringUtils.isNotEmpty(orderConfirmVo.getData().getOrderAmount())) {
                            	// Worked example: totalPoint "250" gives point 250, the label "250
                            	// (¥25.0)", and with orderAmount "100" a payableAmount of 75.0.
                            	float point = StringUtils.isNotEmpty(totalPoint) ? Float.valueOf(totalPoint) : 0;
                            	if(point > 0) {
                            		totalPointView.setText(totalPoint + " (¥" + String.valueOf(point / 10) + ")");
                            	}else {
                            		totalPointView.setText(totalPoint);
                            	}
                            	payableAmount = Float.valueOf(orderConfirmVo.getData().getOrderAmount()) - point / 10;
                            }
                                
                            // With no coupons, the arrow is hidden, the row stops reacting to taps
                            // and the total is just payableAmount.
                            if (orderConfirmVo.getData().getCoupons() == null || orderConfirmVo.getData().getCoupons().size() <= 0) {
                            	couponArrow.setVisibility(View.GONE);
                            	couponRow.setClickable(false);
                            	totalPayView.setText(moneyFormat.format(payableAmount));
                            }else {
                                // The first coupon is preselected: its name, id and discount are
                                // used, so payable 75 with disaccount "10" shows "65.00".
                                couponView.setText(orderConfirmVo.getData().getCoupons().get(0).getCouponName());
                                couponView.setTextColor(getResources().getColor(R.color.red));
                                couponArrow.setVisibility(View.VISIBLE);
                                couponItemId = orderConfirmVo.getData().getCoupons().get(0).getCouponItemId();
                                // The popup's list shows every coupon from the response.
                                couponAdapter.setData(orderConfirmVo.getData().getCoupons());
                                if(StringUtils.isNotEmpty(orderConfirmVo.getData().getCoupons().get(0).getDisaccount())) {
                                	totalPayView.setText(moneyFormat.format(payableAmount - Float.valueOf(orderConfirmVo.getData().getCoupons().get(0).getDisaccount())));
                                }else {
                                	totalPayView.setText(moneyFormat.format(payableAmount));
                                }
                            }
                        }
                    }else if ("251".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_addr_not_exist);
                    }else if ("252".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_no_goods);
                    }else if ("253".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_good_not_exist);
                    }else if ("254".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_good_exist);
                    }else if ("255".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_good_not_enough);
                    }else if ("256".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_integral_too_large);
                    }else if ("257".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_integral_not_enough);
                    }else if ("258".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_money_more_than_integral);
                    }else if ("259".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_money_not_enough);
                    }else if ("260".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast(R.string.create_faile_money_error);
                    }else if ("266".equals(orderConfirmVo.getStatus())) {
                    	ToastUtils.showToast("设备码错误");
                    }else if ("290".equals(orderConfirmVo.getStatus())) {
                        ToastUtils.showToast("预创建订单失败：商品列表为空");
                    }else if ("291".equals(orderConfirmVo.getStatus())) {
                        ToastUtils.showToast("预创建订单失败：商品不存在或已下架");
                    }else if ("292".equals(orderConfirmVo.getStatus())) {
                        ToastUtils.showToast("预创建订单失败：商品库存不足");
                    }else if ("293".equals(orderConfirmVo.getStatus())) {
                        ToastUtils.showToast("预创建订单失败：商品重复");
                    }else if ("101".equals(orderConfirmVo.getStatus())) {
                        // Status 101 marks an expired login; the user is sent to the login screen.
                        ToastUtils.showToast(R.string.outofdate_relogin);
                        navigateTo(LoginActivity.class);
                    }else{
                        // Any other status is shown with its code appended.
                        ToastUtils.showToast("获取订单信息失败," + orderConfirmVo.getStatus());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast("服务器错误,获取订单信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                }
                break;
            case REQUEST_SUBMIT:
                try {
                    submitOrderVo = gson.fromJson(body, SubmitOrderVo.class);
                    // On success the returned order id is passed to PayActivity under the "id"
                    // key.
                    if ("0".equals(submitOrderVo.getStatus())) {
                        if (submitOrderVo.getData() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", submitOrderVo.getData().getOrderId());
                            navigateToWithBundle(PayActivity.class, bundle);
                        }
                    }else if ("251".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_addr_not_exist);
                    }else if ("252".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_no_goods);
                    }else if ("253".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_good_not_exist);
                    }else if ("254".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_good_exist);
                    }else if ("255".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_good_not_enough);
                    }else if ("256".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_integral_too_large);
                    }else if ("257".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_integral_not_enough);
                    }else if ("258".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_money_more_than_integral);
                    }else if ("259".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.create_faile_money_not_enough);
                    }else if ("260".equals(submitOrderVo.getStatus())) {
                        // Submit adds statuses 261, 262, 265, 270 and 271, which concern new-user
                        // items, balance, device code and coupons.
                        ToastUtils.showToast(R.string.create_faile_money_error);
                    }else if ("261".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast("创建订单失败：存在新用户专享商品");
                    }else if ("262".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast("使用余额超出用户余额");
                    }else if ("265".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast("设备码错误");
                    }else if ("270".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast("优惠券不存在");
                    }else if ("271".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast("优惠券不可用");
                    }else if ("101".equals(submitOrderVo.getStatus())) {
                        ToastUtils.showToast(R.string.outofdate_relogin);
                        navigateTo(LoginActivity.class);
                    }else{
                        ToastUtils.showToast("提交订单失败," + submitOrderVo.getStatus());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast("服务器错误,提交订单失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                }
                break;
            default:
                break;
            }
        }


        // On failure this callback does nothing, so the screen keeps its current values.
        @Override
        public void onFailed(int requestCode, o<String> response) {
        }
        
    };
    

    /**
     * Reuses the cart row layout with its checkbox hidden; the price field shows "x" plus the
     * quantity and the amount field shows sellPrice times quantity, so "12.5" and "3" give
     * "37.50".
     */
    private BaseListAdapter<CartGoodDtlVo> getGoodAdapter() {
        return new BaseListAdapter<CartGoodDtlVo>(this, R.layout.item_cart_list) {
            @Override
            public void convert(int position, ViewHolder holder, CartGoodDtlVo vo) {
                holder.setVisibility(R.id.cb_cart_good_selected, View.GONE);
                holder.setText(R.id.tv_cart_good_name, vo.getProductName());
                if (StringUtils.isNotEmpty(vo.getArr1())) {
                    holder.setText(R.id.tv_cart_good_sort, vo.getArr1());
                }
                holder.setText(R.id.tv_cart_good_price, "x" + vo.getQuantity());
                holder.setText(R.id.tv_cart_good_amount, moneyFormat.format(Float.valueOf(vo.getSellPrice()) * Integer.valueOf(vo.getQuantity())));
                if (StringUtils.isNotEmpty(vo.getThumbPic())) {
                    // The placeholder icon is set before loadImage is called with the thumbnail
                    // and cart id.
                    holder.setImageResource(R.id.iv_cart_good_img, R.mipmap.icon_default);
                    holder.loadImage(R.id.iv_cart_good_img, vo.getThumbPic(), vo.getCartId());
                }
            }
        };
    }
    
    private void initAdapters() {
        goodsAdapter = getGoodAdapter();
        // Coupon rows show only the coupon name; the discount is read again when a row is picked.
        couponAdapter = new BaseListAdapter<OrderConfirmCouponsVo>(this, R.layout.item_letter_sort) {

			@Override
			public void convert(int position, ViewHolder holder, OrderConfirmCouponsVo vo) {
				holder.setText(R.id.tv_name, vo.getCouponName());
			}
        	
        };
    }

    
    private void initGoodList() {
        goodsListView = (ListView) findViewById(R.id.lv_order_confirm_good);
        goodsListView.setAdapter(goodsAdapter);
        // Header and footer become list rows, so the address, goods and totals scroll together.
        goodsListView.addHeaderView(headerView);
        goodsListView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        // Only the address case puts anything in this bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.tbr_order_confirm_select_address:
            // The "str" value tells MineAddressActivity it was opened from order confirmation; the
            // chosen address arrives in onActivityResult.
            bundle.putString("str", "orderconfirm");
            navigateForResultWithBundle(MineAddressActivity.class, bundle);
            break;
        case R.id.iv_order_confirm_custom_service:
            callService();
            break;
        case R.id.tv_order_confirm_confirm:
            // Submitting needs non-empty receiver, mobile and address texts, which come from the
            // confirm response or the address picker.
            if(StringUtils.isEmpty(addressView.getText().toString().trim()) || StringUtils.isEmpty(mobileView.getText().toString().trim()) || StringUtils.isEmpty(receiverView.getText().toString().trim())
            		){
            	ToastUtils.showToast("收货地址不完整,请先完善收货地址");
            }else{
            	// In the fuwu flow the message must hold the device code before submitOrder runs.
            	if("fuwu".equals(serviceType)){
            		if(StringUtils.isEmpty(messageInput.getText().toString().trim())){
            			ToastUtils.showToast("请在留言处填写设备码再提交订单!");
            		}else{
            			//提交
            			submitOrder();
            		}
            	}else{
            		//提交
            		submitOrder();
            	}
            }
            break;
        case R.id.tbr_order_confirm_coupon:
        	// The coupon row is clickable only when the confirm response had coupons; the overlay
        	// is shown together with the popup.
        	couponPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        	coverView.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    /**
     * 拨打服务
     */
    private void callService() {
        // Confirming the dialog starts a call intent to the number in the service_tel string.
        DialogUtils.showConfirmDialog(OrderConfirmActivity.this, R.string.dial, R.string.service_tel, new DialogInterface.OnClickListener() {
        
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.service_tel)));
                startActivity(intent);
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The submit body is a JSON object combining order type, infoId, points, bank amount,
        // message, optional coupon and details.
        BodyRequest request = new BodyRequest("http://app.shop.example/appserver/user/orders", v.POST);
        // 设置参数
        if(StringUtils.isNotEmpty(serviceType)){
            if ("xiche".equals(serviceType)){
                //洗车 3
                submitParams.put("orderType", "3");
            }else if("meirong".equals(serviceType)){
                //美容 3
                submitParams.put("orderType", "3");
            }else if("baoyang".equals(serviceType)){
                //保养 2
                submitParams.put("orderType", "2");
            }else if("fuwu".equals(serviceType)){
                //服务 4
                submitParams.put("orderType", "4");
            }else if("fourS".equals(serviceType)){
                //4S 5
                submitParams.put("orderType", "5");
            }
            submitParams.put("infoId", sourceId);
        }else{
            submitParams.put("infoId", infoId);
        }
        
        // Points and bank amount are sent exactly as the confirm response gave them.
        submitParams.put("totalBuyNeedPoint", totalPoint);
        submitParams.put("bankAmount", bankAmount);
        // The trimmed message, which is the device code in the fuwu flow.
        submitParams.put("message", messageInput.getText().toString().trim());
        if(StringUtils.isNotEmpty(couponItemId)) {
            submitParams.put("couponItemId", couponItemId);
        }
        // details is the same list sent as the confirm body, so submit sends the items that were
        // priced.
        submitParams.put("details", goodsDetails);
        // Example body:
        // {"infoId":"9","totalBuyNeedPoint":"250","bankAmount":"0","message":"","details":[...]}.
        request.setRequestBody(gson.toJson(submitParams));
        request.setContentType("application/json");
        // 获取保存的 Token
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_SUBMIT, request, responseCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return carries an address; any other result keeps the current header.
        if (resultCode==RESULT_OK) {
            // The picker returns the address under "bean"; its infoId replaces the confirm value
            // for a cart-flow submit.
            selectedAddress = (AddressDtlDataVo) data.getExtras().getSerializable("bean");
            receiverView.setText(selectedAddress.getAcceptName());
            mobileView.setText(selectedAddress.getMobile());
            addressView.setText(selectedAddress.getFullAddress());
            infoId = selectedAddress.getInfoId();
        }
    }
    
    
    /**
     * 初始化优惠券弹出框
     */
    private void initCouponPopup() {
        couponPopupView = View.inflate(this, R.layout.dialog_coupons_list, null);
        // The popup is 250dp wide and as tall as its content, and the true flag makes it
        // focusable.
        couponPopup = new PopupWindow(couponPopupView, DensityUtils.dpToPx(this, 250.0F), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, with outside touch enabled, tapping outside
        // dismisses the popup.
        couponPopup.setBackgroundDrawable(new BitmapDrawable());
        couponPopup.setFocusable(true);
        couponPopup.setOutsideTouchable(true);
        couponPopup.update();
        if (couponPopupView != null) {
        	couponListView = (ListView) couponPopupView.findViewById(R.id.lv_dialog_coupons_list);
        	couponListView.setAdapter(couponAdapter);
        	couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking a row replaces the shown coupon and the id sent on submit.
					couponView.setText(((OrderConfirmCouponsVo) couponAdapter.getItem(position)).getCouponName());
					couponView.setTextColor(getResources().getColor(R.color.red));
	                couponItemId = ((OrderConfirmCouponsVo) couponAdapter.getItem(position)).getCouponItemId();
	                String disaccount = ((OrderConfirmCouponsVo) couponAdapter.getItem(position)).getDisaccount();
	                // The total is recomputed from payableAmount minus this coupon's discount, 0
	                // when empty, so 75 and "20" show "55.00".
	                totalPayView.setText(moneyFormat.format(payableAmount - (StringUtils.isNotEmpty(disaccount) ? Float.valueOf(disaccount) : 0)));
					
					// Dismissing runs the listener below, which hides the overlay.
					couponPopup.dismiss();
				}
        		
        	});
        }
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Hides the overlay on any dismiss, whether from a pick or an outside tap.
				coverView.setVisibility(View.GONE);
			}
		});
    }
    
    @Override
    protected void onRestart() {
        // The token is read again so that requests made after returning from LoginActivity use the
        // new token.
        preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");
        super.onRestart();
    }
    
}
