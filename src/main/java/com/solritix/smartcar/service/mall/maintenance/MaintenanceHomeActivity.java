/*
 * Shows a car-maintenance shopping screen that loads the user's cars, then lists either
 * recommended maintenance products or self-service products for a chosen class, keeps a running
 * price total, and passes the recommended list on to order confirmation. Startup calls only
 * loadCars; its response, in the shared responseCallback, picks the current car and posts message
 * 123 to handler, which loads goods only when the caller passed "QuickService" as "myparent". All
 * three requests share one callback and are told apart by their request ids. The recommend
 * response fills goodsVo, which then drives the quantity buttons, the total and checkout, and also
 * supplies the classes shown in the self-service tab. Every request needs the stored App-Token;
 * without it a login notice is shown and nothing is sent.
 */
package com.solritix.smartcar.service.mall.maintenance;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.solritix.smartcar.service.mall.addcar.SelectCarActivity;
import com.solritix.smartcar.service.mall.good.GoodDetailsActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;
import com.solritix.smartcar.vo.service.maintenance.MaintenanceGoodClassesVo;
import com.solritix.smartcar.vo.service.maintenance.MaintenanceGoodDtlVo;
import com.solritix.smartcar.vo.service.maintenance.MaintenanceGoodProductsVo;
import com.solritix.smartcar.vo.service.maintenance.MaintenanceGoodVo;
import com.solritix.smartcar.vo.service.maintenance.self.SelfMaintenanceGoodsListVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MaintenanceHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request ids handed to HttpManager and matched in responseCallback's switch; they must stay
     * distinct so each response reaches the parser for its own type.
     */
    private final static int REQUEST_GOODS = 0;
    private final static int REQUEST_CARS = 1;
    private final static int REQUEST_SELF_GOODS = 2;

    /**
     * Containers for the two tabs; resetTabs hides both, then a tab click shows one.
     */
    private View recommendView, selfServiceView;

    private TextView recommendTab;
    private TextView selfServiceTab;
    private TextView totalMoneyView, rightTextView, cartBalanceView;
    /**
     * Car id sent with both goods requests; it is replaced by a SelectCarActivity result and again
     * by each parsed cars response.
     */
    private String carId;
    /**
     * Forwarded to SelectCarActivity as "type" and replaced by its result; no other code in this
     * class reads it.
     */
    private String type;
    private PullToRefreshSwipeMenuListView goodListView;
    private BaseListAdapter<MaintenanceGoodProductsVo> goodsAdapter;
    /**
     * Latest parsed recommend response, null until one arrives; the quantity buttons and checkout
     * read only its first data entry.
     */
    private MaintenanceGoodVo goodsVo;
    private MyCarsVo myCarsVo;
    /**
     * Car whose company and series names form the screen title.
     */
    private MyCarsDataVo currentCarData;

    private SharedPreferences preferences;

    /**
     * An empty token makes every load and the checkout show the login notice instead of going
     * ahead.
     */
    private String appToken;
    /**
     * Caller tag from the "myparent" extra; only "QuickService" lets handler start a goods load.
     */
    private String parentFrom;
    /**
     * Store id forwarded to OrderConfirmActivity as "id" at checkout.
     */
    private String parentId;

    private ListView classListView;
    private BaseListAdapter<MaintenanceGoodClassesVo> classAdapter;
    /**
     * Class picked in the self-service class list; null until a class is clicked.
     */
    private String productClassId;
    private SelfMaintenanceGoodsListVo selfGoodsListVo;
    /**
     * Kept as fields, so entries put on one load remain for the next; selfParams therefore keeps
     * the last productClassId across car changes.
     */
    private Map<String, String> recommendParams = new HashMap<>();
    private Map<String, String> selfParams = new HashMap<>();

    /**
     * True while the self-service tab is active; decides whether convert wires the quantity
     * buttons and whether handler loads self-service or recommended goods.
     */
    private boolean selfServiceMode = false;
    /**
     * Set only by the recommend response: true when its first data entry has classes. The
     * self-service tab shows the class list only while this is true.
     */
    private boolean hasClasses = false;

    /**
     * Rebuilt from scratch on each successful recommend response, then moved by one sell price per
     * add or subtract click.
     */
    private float totalPrice = 0.00f;

    /**
     * Scratch value shared by both quantity buttons; each click reloads it from the product's
     * quality before changing it.
     */
    private int quantity;

    /**
     * Always two decimals, so a total of 135.5 shows as "135.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_home);
        // Stored under "App-Token" in the private "Locations" preferences; a missing entry gives
        // "", which the load methods treat as logged out.
        preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");
        parentFrom = getIntent().getStringExtra("myparent");
        parentId = getIntent().getStringExtra("id");
        // Only a toast: the screen still initialises, and checkout later forwards whatever
        // parentId holds.
        if (StringUtils.isEmpty(parentId) || StringUtils.isEmpty(parentFrom)) {
            ToastUtils.showShort("上级门店信息获取失败,请返回上级页面后重试...");
        }

        // Reads the same "id" extra as parentId, so carId starts as that value until a cars
        // response replaces it.
        carId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        init();
    }

    @Override
    protected void onRestart() {
        // Read again when the screen comes back to the front, so a token saved while another
        // screen was showing is used by the next request.
        preferences = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");
        super.onRestart();
    }

    /**
     * 初始化页面内容
     */
    private void init() {
        showBackButton();
        bindViews();
        findContainerViews();
        createAdapters();
        setupListViews();
        // Only the cars load starts here; goods follow from its response through handler.
        loadCars();
    }

    private void findContainerViews() {
        recommendView = findViewById(R.id.view_maintenance_recommend);
        selfServiceView = findViewById(R.id.view_maintenance_self_service);
    }

    private void emptyHook() {

    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        rightTextView = (TextView) findViewById(R.id.tv_right_text);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(R.string.change_car);
        rightTextView.setOnClickListener(this);
        recommendTab = (TextView) findViewById(R.id.tv_maintenance_recommend);
        recommendTab.setOnClickListener(this);
        selfServiceTab = (TextView) findViewById(R.id.tv_maintenance_self_service);
        selfServiceTab.setOnClickListener(this);
        totalMoneyView = (TextView) findViewById(R.id.tv_maintenance_total_money);
        totalMoneyView.setText("0");

        cartBalanceView = (TextView) findViewById(R.id.tv_cart_good_balance);
        cartBalanceView.setOnClickListener(this);
    }

    private void createAdapters() {
        // Both tabs share this adapter. Quantity controls are wired only outside self-service
        // mode, and they always act on goodsVo's first data entry at the row's position.
        goodsAdapter = new BaseListAdapter<MaintenanceGoodProductsVo>(this, R.layout.item_maintenance_good) {

            @Override public void convert(final int position, ViewHolder holder, MaintenanceGoodProductsVo vo) {
                holder.setImageResource(R.id.iv_maintenance_good_img, R.mipmap.icon_default);
                holder.setImageUrl(R.id.iv_maintenance_good_img, vo.getThumbPic(), vo.getProductId());
                holder.setText(R.id.tv_maintenance_good_name, vo.getProductName());
                holder.setText(R.id.tv_maintenance_good_total_money, "¥ " + vo.getSellPrice());
                if (!selfServiceMode) {
                    // An empty quality is displayed as 1, matching how the total and checkout
                    // count it.
                    if (StringUtils.isNotEmpty(vo.getQuality())) {
                        holder.setText(R.id.edt_maintenance_good_amount, vo.getQuality());
                    } else {
                        holder.setText(R.id.edt_maintenance_good_amount, "1");
                    }
                    holder.setOnClickListener(R.id.iv_maintenance_good_sub, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // An empty quality counts as 1. For example, quality "3" at price "20"
                            // becomes 2 after the click and lowers the total by 20.
                            if (StringUtils.isNotEmpty(goodsVo.getData().get(0).getProducts().get(position).getQuality())) {
                                quantity = Integer.valueOf(goodsVo.getData().get(0).getProducts().get(position).getQuality());
                            } else {
                                quantity = 1;
                            }
                            // At quantity 1 the click does nothing, so a product never drops below
                            // one unit and the total is not reduced.
                            if (quantity > 1) {
                                quantity--;
                                goodsVo.getData().get(0).getProducts().get(position).setQuality(String.valueOf(quantity));
                                totalPrice =
                                    totalPrice - Float.valueOf(goodsVo.getData().get(0).getProducts().get(position).getSellPrice());
                                totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
                                // The list goes back to the adapter after the quality changes;
                                // convert reads the quality when rows are bound.
                                goodsAdapter.setData(goodsVo.getData().get(0).getProducts());
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.iv_maintenance_good_add, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (StringUtils.isNotEmpty(goodsVo.getData().get(0).getProducts().get(position).getQuality())) {
                                quantity = Integer.valueOf(goodsVo.getData().get(0).getProducts().get(position).getQuality());
                            } else {
                                quantity = 1;
                            }
                            // There is no upper limit. An empty quality becomes 2 on the first
                            // click, and the total rises by one sell price.
                            quantity++;
                            goodsVo.getData().get(0).getProducts().get(position).setQuality(String.valueOf(quantity));
                            totalPrice += Float.valueOf(goodsVo.getData().get(0).getProducts().get(position).getSellPrice());
                            totalMoneyView.setText("¥ " + priceFormat.format(totalPrice));
                            goodsAdapter.setData(goodsVo.getData().get(0).getProducts());
                        }
                    });
                }
            }
        };

        // Class rows show only the name; classItemClickListener reads the class id from the same
        // item.
        classAdapter = new BaseListAdapter<MaintenanceGoodClassesVo>(this, R.layout.item_singleline_textview) {
            @Override public void convert(int position, ViewHolder holder, MaintenanceGoodClassesVo vo) {
                holder.setText(R.id.tv_name, vo.getClassName());
            }
        };
    }

    private void setupListViews() {
        goodListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_maintenance_good_list);
        goodListView.setAdapter(goodsAdapter);
        // Tapping a product opens GoodDetailsActivity with that product's id.
        goodListView.setOnItemClickListener(goodsItemClickListener);

        classListView = (ListView) findViewById(R.id.lv_baoyang_class_list);
        classListView.setAdapter(classAdapter);
        // A class tap starts a self-service goods load for that class.
        classListView.setOnItemClickListener(classItemClickListener);
    }

    private void loadSelfGoods() {
        // Same endpoint as loadRecommendGoods. This load differs by sending productClassId and by
        // using REQUEST_SELF_GOODS, so the callback parses SelfMaintenanceGoodsListVo.
        l request = q.a("https://api.example/appserver/user/baoyang/59", v.GET);
        // A missing car id is sent as an empty string rather than left out.
        if (StringUtils.isNotEmpty(carId)) {
            selfParams.put("carId", carId);
        } else {
            selfParams.put("carId", "");
        }
        // Null until a class is clicked, and handler may call this in self-service mode before
        // that happens.
        selfParams.put("productClassId", productClassId);
        request.a(selfParams);
        // Without a token nothing is sent; the notice dialog's button opens LoginActivity.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_SELF_GOODS, request, responseCallback, false, true);
        } else {
            DialogUtils.showNoticeDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * 获取保养服务商品列表
     */
    private void loadRecommendGoods() {
        // Sends only carId. Its response supplies both the products and the class list used by the
        // self-service tab.
        l request = q.a("https://api.example/appserver/user/baoyang/59", v.GET);
        if (StringUtils.isNotEmpty(carId)) {
            recommendParams.put("carId", carId);
        } else {
            recommendParams.put("carId", "");
        }
        request.a(recommendParams);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_GOODS, request, responseCallback, false, true);
        } else {
            DialogUtils.showNoticeDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }

    }

    /**
     * 获取用户车辆信息
     */
    private void loadCars() {
        // The response to this car list request triggers the goods load through handler.
        l request = q.a("https://api.example/appserver/user/cars", v.GET);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(this, REQUEST_CARS, request, responseCallback, false, true);
        } else {
            DialogUtils.showNoticeDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * A new Bundle is built on each click; only the car and checkout cases fill it.
     */
    @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_maintenance_recommend:
                resetTabs();
                selfServiceMode = false;
                recommendView.setVisibility(View.VISIBLE);
                recommendTab.setTextColor(getResources().getColor(R.color.main_color));
                goodListView.setVisibility(View.VISIBLE);
                // Switching back always refetches, which rebuilds totalPrice and the quantities
                // from the server response and drops local quantity edits.
                loadRecommendGoods();
                break;
            case R.id.tv_maintenance_self_service:
                resetTabs();
                selfServiceMode = true;
                selfServiceTab.setTextColor(getResources().getColor(R.color.main_color));
                selfServiceView.setVisibility(View.VISIBLE);
                // Classes come only from a recommend response, so until one arrives with classes
                // the tab shows just a toast. This tab loads no goods itself; goods come after a
                // class is picked.
                if (hasClasses) {
                    classListView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(R.string.no_data);
                }
                break;
            case R.id.tv_right_text:
                // The chosen car comes back in onActivityResult as "id" and "type".
                bundle.putString("id", "maintenance");
                bundle.putString("type", type);
                navigateForResultWithBundle(SelectCarActivity.class, bundle);
                break;
            case R.id.tv_cart_good_balance:
                // Checkout needs a token and a parsed recommend response.
                if (StringUtils.isNotEmpty(appToken)) {
                    if (goodsVo == null) {
                        ToastUtils.showShort(R.string.no_goods);
                        break;
                    }
                    CartGoodListVo listVo = new CartGoodListVo();
                    List<CartGoodDtlVo> dtlVoList = new ArrayList<>();
                    CartGoodDtlVo dtlVo;
                    // Each recommended product from goodsVo's first data entry becomes a selected
                    // cart line, whichever tab is showing. An empty quality is sent as "1", as in
                    // the total.
                    for (MaintenanceGoodProductsVo productsVo : goodsVo.getData().get(0).getProducts()) {
                        dtlVo = new CartGoodDtlVo();
                        dtlVo.setSelected(true);
                        dtlVo.setProductId(productsVo.getProductId());
                        dtlVo.setProductName(productsVo.getProductName());
                        dtlVo.setSellPrice(productsVo.getSellPrice());
                        if (StringUtils.isNotEmpty(productsVo.getQuality())) {
                            dtlVo.setQuantity(productsVo.getQuality());
                        } else {
                            dtlVo.setQuantity("1");
                        }
                        dtlVo.setThumbPic(productsVo.getThumbPic());
                        dtlVoList.add(dtlVo);
                    }
                    listVo.setData(dtlVoList);

                    // OrderConfirmActivity receives the lines under "classvo", "baoyang" as
                    // "stype" and the store id as "id".
                    bundle.putSerializable("classvo", listVo);
                    bundle.putString("stype", "baoyang");
                    bundle.putString("id", parentId);
                    navigateToWithBundle(OrderConfirmActivity.class, bundle);
                } else {
                    DialogUtils.showNoticeDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Greys both tabs and hides both containers; callers then colour and show the chosen one.
     */
    private void resetTabs() {
        recommendTab.setTextColor(getResources().getColor(R.color.gray_text));
        recommendView.setVisibility(View.GONE);
        selfServiceTab.setTextColor(getResources().getColor(R.color.gray_text));
        selfServiceView.setVisibility(View.GONE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed choice reloads; cancelling keeps the current car and list. The reload
        // goes through loadCars, so the title and carId update before goods are fetched again.
        if (resultCode == RESULT_OK) {
            carId = data.getStringExtra("id");
            type = data.getStringExtra("type");
            loadCars();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One callback serves all three requests. Each branch treats status "0" as success, treats
     * "101" as an expired login that opens LoginActivity, shows any other status in a toast, and
     * shows a long toast on a JSON syntax error.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override public void onSucceed(int requestId, o<String> response) {
            String responseText = response.f();
            Gson gson = new Gson();

            switch (requestId) {
                case REQUEST_GOODS:
                    try {
                        goodsVo = gson.fromJson(responseText, MaintenanceGoodVo.class);
                        // goodsVo is assigned before the status check, so checkout then reads
                        // whatever this response held.
                        if ("0".equals(goodsVo.getStatus())) {
                            if (goodsVo.getData().get(0).getProducts() != null && goodsVo.getData().get(0).getProducts().size() > 0) {
                                // The starting total counts each product's quality, an empty one
                                // as 1. For example, prices "100" and "35.5" with no quality
                                // give 135.5.
                                totalPrice = 0.00f;
                                for (MaintenanceGoodProductsVo goodProductsVo : goodsVo.getData().get(0).getProducts()) {
                                    totalPrice = totalPrice + Float.valueOf(goodProductsVo.getSellPrice())
                                        * (StringUtils.isNotEmpty(goodProductsVo.getQuality()) ? Integer.valueOf(goodProductsVo.getQuality()) : 1);
                                }
                                goodsAdapter.setData(goodsVo.getData().get(0).getProducts());
                                // Shown through String.valueOf, not priceFormat, so 135.5 appears
                                // as "¥ 135.5" until a quantity click reformats it as "¥ 135.50".
                                totalMoneyView.setText("¥ " + String.valueOf(totalPrice));
                            } else {
                                ToastUtils.showShort(R.string.no_goods);
                            }
                            // Classes are refreshed even when the product list is empty.
                            if (goodsVo.getData().get(0).getClasses() != null && goodsVo.getData().get(0).getClasses().size() > 0) {
                                hasClasses = true;
                                classAdapter.setData(goodsVo.getData().get(0).getClasses());
                            } else {
                                hasClasses = false;
                            }
                        } else if ("101".equals(goodsVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取保养服务内容失败," + goodsVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取保养服务内容失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_CARS:
                    try {
                        myCarsVo = gson.fromJson(responseText, MyCarsVo.class);
                        if ("0".equals(myCarsVo.getStatus())) {
                            // With an empty car list, the title and carId stay unchanged.
                            if (myCarsVo.getData() != null && myCarsVo.getData().size() > 0) {
                                // The first car is the default; the loop then keeps the last car
                                // whose id equals carId.
                                currentCarData = myCarsVo.getData().get(0);
                                for (MyCarsDataVo carData : myCarsVo.getData()) {
                                    if (StringUtils.equals(carData.getCarId(), carId)) {
                                        currentCarData = carData;
                                    }
                                }
                                // 获取到首个车辆信息后,设置标题为车辆名称
                                setTitle(currentCarData.getCompanyName() + currentCarData.getSerialName());
                                // Each cars load sets carId to the car matching the current carId,
                                // or to the first car in the list when none matches, so the id
                                // returned from SelectCarActivity is kept.
                                carId = currentCarData.getCarId();
                            }
                        } else if ("101".equals(myCarsVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取车辆信息失败," + myCarsVo.getStatus());
                        }
                        // Sent after every parsed cars response, whether it succeeded or not, so
                        // goods still load after an error status; a syntax error skips it.
                        handler.sendEmptyMessage(123);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取车辆信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_SELF_GOODS:
                    try {
                        selfGoodsListVo = gson.fromJson(responseText, SelfMaintenanceGoodsListVo.class);
                        if ("0".equals(selfGoodsListVo.getStatus())) {
                            if (selfGoodsListVo.getData() != null && selfGoodsListVo.getData().size() > 0) {
                                // Self-service goods replace the product rows, while totalPrice
                                // and goodsVo keep the values from the last recommend load.
                                goodsAdapter.setData(selfGoodsListVo.getData());
                            } else {
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else if ("101".equals(selfGoodsListVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取保养服务内容失败," + selfGoodsListVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取保养服务内容失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override public void onFailed(int requestId, o<String> error) {
        }
    };

    /**
     * 获取用户车辆信息之后再加载商品列表
     */
    Handler handler = new Handler() {
        // Built during activity construction with the no-argument constructor, so messages are
        // handled on the main thread's looper.
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    // From any other caller the list stays empty until a tab or class is clicked.
                    if ("QuickService".equals(parentFrom)) {
                        if (selfServiceMode) {
                            loadSelfGoods();
                        } else {
                            loadRecommendGoods();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private AdapterView.OnItemClickListener goodsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The product id comes from the adapter's current data, which may be recommended or
            // self-service rows.
            bundle.putString("id", goodsAdapter.getItem(position).getProductId());
            navigateToWithBundle(GoodDetailsActivity.class, bundle);
        }
    };

    private AdapterView.OnItemClickListener classItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            classListView.setVisibility(View.GONE);
            // The class list is hidden so the products take its place, and the adapter's data is
            // set to null before the class's products are requested.
            goodsAdapter.setData(null);
            productClassId = classAdapter.getItem(position).getClassId();
            loadSelfGoods();
        }
    };
}
