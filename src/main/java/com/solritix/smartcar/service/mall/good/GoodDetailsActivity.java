/*
 * Shows one mall product, chosen by the "id" intent extra, and lets the user pick a spec and
 * quantity, add it to the cart, favorite it, share it or go on to order confirmation. initViews
 * binds the widgets, then starts the detail and comment requests, plus a cart-count request when a
 * token exists and the screen was not opened with the "cart" title. Every response arrives in
 * requestCallback, which switches on the request code, parses the JSON with Gson and writes into
 * the views and shared fields. Once the detail is parsed, message 123 on messageHandler picks
 * either the spec popup (product has SKUs) or the inline quantity row. That choice sets hasSkus,
 * outOfStock, stockAmount and the skuId in requestParams, which the later click handlers read.
 */
package com.solritix.smartcar.service.mall.good;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hhl.library.FlowTagLayout;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.TagAdapter;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.carts.CartListActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.RoundImageView;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.images.slide.BannerItem;
import com.solritix.smartcar.utils.images.slide.ImageCycleView;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.DataResultVo;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.good.comment.CommentDtlVo;
import com.solritix.smartcar.vo.service.good.comment.CommentListVo;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlAlbumsVo;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlSkusVo;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodDtlVo;
import com.solritix.smartcar.vo.service.shopcarts.CartGoodListVo;
import com.solritix.smartcar.webview.WebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView noPicView;
    private ImageCycleView imageCycleView;
    /**
     * Rebuilt from the product albums on each successful detail response and handed to
     * imageCycleView.
     */
    private ArrayList<BannerItem> slideImages = new ArrayList<>();
    private ImageView favoriteButton, shareButton, cartIcon;
    private TextView priceText, nameText, selectedText, soldText;
    private TextView dialogPriceText, dialogStockText, addCartText, buyText, dialogBuyButton, cartAmountText;
    private SharedPreferences prefs;
    private GoodDtlVo goodDetail;
    private CommentListVo commentList;
    /**
     * The "0" defaults matter: a selectedSkuId of "0" tells the buy handler to use the
     * product-level price, and a stockAmount of "0" makes changeAmount refuse to change the count.
     */
    private String favoriteId, stockAmount = "0", selectedSkuId = "0", goodId, detailUrl, sourceTitle, selectedSpec, selectedStock = "0";
    private String appToken;
    /**
     * sortDialogView and sortPopup stay null for products without SKUs, which is why the dismiss
     * and back-key paths check sortPopup for null first.
     */
    private View sortDialogView = null;
    private EditText dialogAmountEdit, amountEdit;
    private PopupWindow sortPopup = null;
    private ImageView dismissButton, addButton, subButton, dialogSubButton, dialogAddButton;
    private RoundImageView dialogImage;
    private FlowTagLayout tagLayout;
    private TagAdapter<GoodDtlSkusVo> skuAdapter;
    private CartGoodListVo cartGoodList = new CartGoodListVo();
    /**
     * Body of the add-to-cart request: productId and quantity are set after the detail loads,
     * skuId by the handler, and quantity and skuId again on each add click.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Shared parse targets: cartResult is reused for favorite removal, and dataResult for both the
     * cart count and favorite adding.
     */
    private ResultVo cartResult;
    private DataResultVo dataResult;
    private TableRow addRow, sortRow, moreDetailsRow;
    private ListView commentListView;

    /**
     * For no-SKU products it is set from the detail amount and recomputed on each add or buy
     * click. For SKU products it comes from tag selection and the dialog buy button.
     */
    private boolean outOfStock = false;
    /**
     * Decides which quantity field is read (dialogAmountEdit or amountEdit) and whether outOfStock
     * is recomputed from the inline field.
     */
    private boolean hasSkus = false;
    /**
     * Chooses between removeFavorite and addFavorite when the favorite icon is clicked.
     */
    private boolean isFavorite = false;

    /**
     * Each request passes one of these codes to HttpManager, and onSucceed switches on the same
     * code to pick its parser.
     */
    private static final int REQUEST_GOOD_DETAIL = 0;
    private static final int REQUEST_ADD_CART = 1;
    private static final int REQUEST_CART_COUNT = 2;
    private static final int REQUEST_ADD_FAVORITE = 3;
    private static final int REQUEST_REMOVE_FAVORITE = 4;
    private static final int REQUEST_COMMENTS = 5;

    private Map<String, String> favoriteParams = new HashMap<>();
    /**
     * Reused on every comment load, always asking for page 1 with 20 entries.
     */
    private Map<String, String> commentParams = new HashMap<>();

    /**
     * The four channels offered in the share panel opened by the share button.
     */
    final SHARE_MEDIA[] shareChannels = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    /**
     * Built from the product thumbnail when the detail arrives, so it is null until then.
     */
    private UMImage shareImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The token and both extras are read before initViews, because the requests and the
        // visibility of the cart controls depend on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_details);
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");
        goodId = getIntent().getStringExtra("id");
        // When this extra equals "cart", the cart icon, cart badge and add-to-cart button are
        // hidden and no cart count is fetched.
        sourceTitle = getIntent().getStringExtra("title");
        initViews();
    }

    /**
     * Views are bound before any request is sent, because the callbacks write straight into these
     * widgets.
     */
    private void initViews() {
        showBackButton();
        setTitle(R.string.good_detail);
        initCartButton();
        initAmountInput();
        initTextViews();
        initImageViews();
        initTableRows();
        initCommentList();
        loadGoodDetail();
        loadComments();
        // The count is skipped when opened from the cart, since the badge is hidden there, and
        // also when no token is stored.
        if (!"cart".equals(sourceTitle) && StringUtils.isNotEmpty(appToken)) {
            loadCartCount();
        }
    }

    private void initCommentList() {
        commentListView = (ListView) findViewById(R.id.lv_good_comments);
    }

    private void initCartButton() {
        cartIcon = (ImageView) findViewById(R.id.iv_shopping_cart);
        cartIcon.setOnClickListener(this);
        // Hidden when opened from the cart, so there is no loop back into the cart screen.
        if ("cart".equals(sourceTitle)) {
            cartIcon.setVisibility(View.GONE);
        }
    }

    private void initAmountInput() {
        amountEdit = (EditText) findViewById(R.id.edt_good_detail_amount);
    }

    /**
     * Starts in the SKU layout: quantity row hidden, spec row shown. The handler swaps these for
     * products without SKUs.
     */
    private void initTableRows() {
        addRow = (TableRow) findViewById(R.id.tbr_good_detail_add);
        addRow.setVisibility(View.GONE);
        sortRow = (TableRow) findViewById(R.id.tbr_good_detail_select_sort);
        sortRow.setVisibility(View.VISIBLE);
        moreDetailsRow = (TableRow) findViewById(R.id.tbr_more_details);
        moreDetailsRow.setOnClickListener(this);
    }

    /**
     * Called only from the SKU branch of the handler, next to initSkuDialog, so the spec row
     * reacts to clicks only once sortPopup exists.
     */
    private void initSortRow() {
        setViewClickListener(R.id.tbr_good_detail_select_sort, this);
    }

    private void initTextViews() {
        nameText = (TextView) findViewById(R.id.tv_good_detail_name);
        priceText = (TextView) findViewById(R.id.tv_good_detail_price);
        soldText = (TextView) findViewById(R.id.tv_good_detail_sell_amount);
        addCartText = (TextView) findViewById(R.id.tv_good_detail_add);
        addCartText.setOnClickListener(this);
        buyText = (TextView) findViewById(R.id.tv_good_detail_buy);
        buyText.setOnClickListener(this);
        selectedText = (TextView) findViewById(R.id.tv_good_detail_selected);
        cartAmountText = (TextView) findViewById(R.id.tv_shopping_cart_amount);
        if ("cart".equals(sourceTitle)){
            cartAmountText.setVisibility(View.GONE);
            addCartText.setVisibility(View.GONE);
        }
    }

    private void initImageViews() {
        favoriteButton = (ImageView) findViewById(R.id.iv_good_detail_favorite);
        favoriteButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.iv_good_detail_share);
        shareButton.setOnClickListener(this);
        imageCycleView = (ImageCycleView) findViewById(R.id.icv_good_detail_imgs);
        noPicView = (ImageView) findViewById(R.id.iv_good_detail_nopic);
        addButton = (ImageView) findViewById(R.id.iv_good_detail_add);
        addButton.setOnClickListener(this);
        subButton = (ImageView) findViewById(R.id.iv_good_detail_sub);
        subButton.setOnClickListener(this);
    }

    /**
     * The response comes back to requestCallback with REQUEST_GOOD_DETAIL. It is also called again
     * from onRestart.
     */
    private void loadGoodDetail() {
        l request = q.a("http://app.mall.example/appserver/products/" + goodId, v.GET);
        HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_GOOD_DETAIL, request, requestCallback, false, true);
    }

    /**
     * Attaches the token under the "App-Token" key. No request is sent when the token is empty.
     */
    private void loadCartCount() {
        l request = q.a("https://app.mall.example/appserver/user/carts/count", v.GET);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_CART_COUNT, request, requestCallback, false, false);
        }
    }

    /**
     * Always asks for the first page of 20 comments. The list only shows what that single page
     * holds.
     */
    private void loadComments() {
        l request = q.a("http://app.mall.example/appserver/products/" + goodId + "/comments", v.GET);
        commentParams.put("page", "1");
        commentParams.put("pageSize", "20");
        request.a(commentParams);
        HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_COMMENTS, request, requestCallback, false, false);
    }

    /**
     * Handles only message 123, which the detail callback sends after goodDetail and requestParams
     * are filled. Any other message is ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // 商品详情加载完成后，按是否有规格初始化选择区域
                    case 123:
                        // Products with SKUs get the popup, the first SKU preselected, and that
                        // SKU's id as the default skuId for the cart request.
                        if (goodDetail.getData().getSkus() != null && goodDetail.getData().getSkus().size() > 0) {
                            initSortRow();
                            initSkuDialog();
                            hasSkus = true;
                            requestParams.put("skuId", goodDetail.getData().getSkus().get(0).getId());
                        } else {
                            // Products without SKUs show the inline quantity row, and skuId stays
                            // selectedSkuId, normally "0". An amount of "0" marks the item out of
                            // stock and leaves stockAmount at "0". Any other amount, for example
                            // "12", becomes the limit for the inline + button.
                            addRow.setVisibility(View.VISIBLE);
                            sortRow.setVisibility(View.GONE);
                            requestParams.put("skuId", selectedSkuId);
                            if ("0".equals(goodDetail.getData().getAmount())) {
                                outOfStock = true;
                            } else {
                                stockAmount = goodDetail.getData().getAmount();
                            }
                            hasSkus = false;
                        }
                        break;
                }
            }
        }
    };

    private HttpCallback<String> requestCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestCode, o<String> response) {
            // The response body as a string. Each case below parses it into its own result type.
            String data = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_GOOD_DETAIL:
                    try {
                        goodDetail = gson.fromJson(data, GoodDtlVo.class);
                        // Status "0" means success. Any other status disables the "more details"
                        // row and shows that status in a toast.
                        if ("0".equals(goodDetail.getStatus())) {
                            if (goodDetail.getData() != null) {
                                // Absolute thumbnail URLs are used as they are. A relative path is
                                // appended to a fixed image host prefix so the share panel gets a
                                // loadable URL.
                                if (goodDetail.getData().getThumbPic().startsWith("http://") || goodDetail.getData().getThumbPic().startsWith("https://")) {
                                    shareImage = new UMImage(GoodDetailsActivity.this, goodDetail.getData().getThumbPic());
                                } else {
                                    shareImage = new UMImage(GoodDetailsActivity.this, "http://test.mall.example" + goodDetail.getData().getThumbPic());
                                }
                                nameText.setText(goodDetail.getData().getProductName());
                                priceText.setText("¥ " + goodDetail.getData().getSellPrice());
                                // The sold line reads as "already N people bought", with hasSold
                                // filled in.
                                soldText.setText("已有 " + goodDetail.getData().getHasSold() + " 人购买");
                                detailUrl = goodDetail.getData().getDetailUrl();
                                if (goodDetail.getData().getAlbums() != null && goodDetail.getData().getAlbums().size() > 0) {
                                    slideImages.clear();
                                    for (GoodDtlAlbumsVo vo : goodDetail.getData().getAlbums()) {
                                        BannerItem item = new BannerItem();
                                        // The same absolute-or-relative rule as the thumbnail
                                        // applies to each album image.
                                        if (vo.getOriginalPath().startsWith("http://") || vo.getOriginalPath().startsWith("https://")){
                                            item.setImageUrl(vo.getOriginalPath());
                                        } else {
                                            item.setImageUrl("http://test.mall.example" + vo.getOriginalPath());
                                        }
                                        // The banner title field carries the thumbnail path, and
                                        // the banner id is the album id.
                                        item.setTitle(vo.getThumbPath());
                                        item.setId(vo.getAlbumId());
                                        slideImages.add(item);
                                    }
                                    imageCycleView.setItems(slideImages, imageCycleListener);
                                } else {
                                    noPicView.setVisibility(View.VISIBLE);
                                    imageCycleView.setVisibility(View.GONE);
                                }
                                // A non-empty favId means the user already favorited this product.
                                // It is kept because removal deletes by that id.
                                if (StringUtils.isNotEmpty(goodDetail.getData().getFavId())) {
                                    favoriteButton.setImageResource(R.mipmap.icon_favorite_on);
                                    favoriteId = goodDetail.getData().getFavId();
                                    isFavorite = true;
                                }
                                // Defaults for the cart request. The handler adds skuId next, and
                                // the add click later overwrites quantity with the field value.
                                requestParams.put("productId", goodId);
                                requestParams.put("quantity", "1");
                                // The SKU or no-SKU setup runs in handleMessage, after this
                                // callback has filled goodDetail and requestParams.
                                messageHandler.sendEmptyMessage(123);
                            } else {
                                ToastUtils.showToast(R.string.no_data);
                                moreDetailsRow.setClickable(false);
                            }
                        } else {
                            moreDetailsRow.setClickable(false);
                            ToastUtils.showToast("获取商品详情失败," + goodDetail.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showErrorToast("服务器错误,获取商品详情失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;

                case REQUEST_ADD_CART:
                    try {
                        cartResult = gson.fromJson(data, ResultVo.class);
                        // Status "0" means added, "200" means the item is already in the cart, and
                        // "101" means the login expired, which leads to the login screen.
                        if ("0".equals(cartResult.getStatus())) {
                            ToastUtils.showToast(R.string.add_shopping_cart_succeed);
                        } else if ("200".equals(cartResult.getStatus())) {
                            ToastUtils.showToast(R.string.good_aleady_exist);
                        } else if ("101".equals(cartResult.getStatus())) {
                            ToastUtils.showToast(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("加入购物车失败," + cartResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUEST_CART_COUNT:
                    try {
                        dataResult = gson.fromJson(data, DataResultVo.class);
                        // The badge shows only a non-empty count other than "0". For example, "3"
                        // shows 3, while "0" or an empty value hides the badge.
                        if ("0".equals(dataResult.getStatus())) {
                            if (StringUtils.isNotEmpty(dataResult.getData()) && !"0".equals(dataResult.getData())) {
                                cartAmountText.setVisibility(View.VISIBLE);
                                cartAmountText.setText(dataResult.getData());
                            } else {
                                cartAmountText.setVisibility(View.GONE);
                            }
                        } else if ("101".equals(dataResult.getStatus())) {
                            ToastUtils.showToast(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("获取购物车信息失败," + dataResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showErrorToast("服务器错误,获取购物车信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;

                case REQUEST_ADD_FAVORITE:
                    try {
                        dataResult = gson.fromJson(data, DataResultVo.class);
                        // On success the server returns the new favorite id in data. It is stored
                        // so a later click can delete it.
                        if ("0".equals(dataResult.getStatus())) {
                            favoriteButton.setImageResource(R.mipmap.icon_favorite_on);
                            favoriteId = dataResult.getData();
                            isFavorite = true;
                            ToastUtils.showToast(R.string.favorite_succeed);
                        } else if ("210".equals(dataResult.getStatus())) {
                            ToastUtils.showToast(R.string.favorite_faile_good_not_exist);
                        } else if ("211".equals(dataResult.getStatus())) {
                            favoriteButton.setImageResource(R.mipmap.icon_favorite_on);
                            isFavorite = true;
                            ToastUtils.showToast(R.string.favorite_faile_good_done);
                        } else if ("101".equals(dataResult.getStatus())) {
                            ToastUtils.showToast(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("收藏商品失败," + dataResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showErrorToast("服务器错误,收藏商品失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;

                case REQUEST_REMOVE_FAVORITE:
                    try {
                        cartResult = gson.fromJson(data, ResultVo.class);
                        // Both "0" and "212" reset the icon and clear favoriteId. So a favorite
                        // that is already gone on the server still shows as removed here.
                        if ("0".equals(cartResult.getStatus())) {
                            favoriteButton.setImageResource(R.mipmap.icon_favorite_off);
                            isFavorite = false;
                            favoriteId = "";
                            ToastUtils.showToast(R.string.delete_favorite_succeed);
                        } else if ("212".equals(cartResult.getStatus())) {
                            favoriteButton.setImageResource(R.mipmap.icon_favorite_off);
                            isFavorite = false;
                            favoriteId = "";
                            ToastUtils.showToast(R.string.delete_favorite_faile_good_not_exist);
                        } else if ("101".equals(cartResult.getStatus())) {
                            ToastUtils.showToast(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("取消收藏失败," + cartResult.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showErrorToast("服务器错误,取消收藏失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;

                case REQUEST_COMMENTS:
                    try {
                        commentList = gson.fromJson(data, CommentListVo.class);
                        if ("0".equals(commentList.getStatus())) {
                            // The adapter is set only when there is at least one comment, so an
                            // empty result leaves the list empty.
                            if (commentList.getData().getDetails() != null && commentList.getData().getDetails().size() > 0) {
                                CommentAdapter adapter = new CommentAdapter(getApplicationContext(), commentList.getData().getDetails());
                                commentListView.setAdapter(adapter);
                                // The list is made non-focusable and non-clickable, then given a
                                // fixed height that fits all rows.
                                commentListView.setFocusable(false);
                                commentListView.setClickable(false);
                                fitListViewHeight(commentListView);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };

    /**
     * The banner loads each image URL through ImageLoadUtils. Clicks on a banner item do nothing.
     */
    private ImageCycleView.ImageCycleCallback imageCycleListener = new ImageCycleView.ImageCycleCallback() {

        @Override
        public void loadImage(String imageURL, ImageView imageView) {
            ImageLoadUtils.loadImage(imageView, imageURL);
        }

        @Override
        public void onItemClick(BannerItem info, int position, View imageView) {

        }
    };

    /**
     * Builds the spec popup once per detail response, with the first SKU's spec, price, stock and
     * id preselected.
     */
    private void initSkuDialog() {
        selectedSpec = goodDetail.getData().getSkus().get(0).getArr1();
        // Summary line shown on the page, in the form "Selected: <spec> 1 piece". The dismiss and
        // back paths rewrite it with the current quantity.
        selectedText.setText("已选: " + selectedSpec + "  1  件");
        sortDialogView = View.inflate(this, R.layout.dialog_good_sort, null);
        // A full-screen, focusable popup. The background drawable together with outside-touchable
        // lets a touch outside the content close it.
        sortPopup = new PopupWindow(sortDialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.update();
        if (sortDialogView != null) {
            dismissButton = (ImageView) sortDialogView.findViewById(R.id.iv_dismiss);
            dismissButton.setOnClickListener(this);
            dialogPriceText = (TextView) sortDialogView.findViewById(R.id.tv_good_dialog_price);
            dialogPriceText.setText(goodDetail.getData().getSkus().get(0).getSellPrice());
            dialogStockText = (TextView) sortDialogView.findViewById(R.id.tv_good_dialog_stock);
            // At first this shows the raw amount. Once a tag is chosen, the listener rewrites it
            // with the stock label.
            dialogStockText.setText(goodDetail.getData().getSkus().get(0).getAmount());
            dialogBuyButton = (TextView) sortDialogView.findViewById(R.id.tv_good_dialog_buy);
            dialogBuyButton.setOnClickListener(this);
            dialogImage = (RoundImageView) sortDialogView.findViewById(R.id.riv_good_sort_img);
            dialogImage.setImageResource(R.mipmap.icon_default);
            ImageLoadUtils.loadImageOrLocal(dialogImage, goodDetail.getData().getThumbPic());
            dialogAmountEdit = (EditText) sortDialogView.findViewById(R.id.edt_dialog_good_amount);
            // The phone input type brings up a numeric keypad for the quantity.
            dialogAmountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            dialogSubButton = (ImageView) sortDialogView.findViewById(R.id.iv_dialog_sub);
            dialogSubButton.setOnClickListener(this);
            dialogAddButton = (ImageView) sortDialogView.findViewById(R.id.iv_dialog_add);
            dialogAddButton.setOnClickListener(this);
            tagLayout = (FlowTagLayout) sortDialogView.findViewById(R.id.ftl_good_detail);
            skuAdapter = new TagAdapter<>(this);
            tagLayout.setTagCheckedMode(1);
            tagLayout.setAdapter(skuAdapter);
            selectedSkuId = goodDetail.getData().getSkus().get(0).getId();
            selectedStock = goodDetail.getData().getSkus().get(0).getAmount();
            // For each selected tag index, the matching SKU's price, stock, id and spec are copied
            // into the dialog and into the selection fields. outOfStock becomes true exactly when
            // that SKU's amount is "0". If several indices come in, the last one wins.
            tagLayout.setOnTagSelectListener(new com.hhl.library.c() {
                @Override
                public void a(FlowTagLayout parent, List<Integer> selectedList) {
                    if (selectedList != null && selectedList.size() > 0) {
                        for (int index : selectedList) {
                            GoodDtlSkusVo item = (GoodDtlSkusVo) parent.getAdapter().getItem(index);
                            dialogPriceText.setText(item.getSellPrice());
                            dialogStockText.setText("库存 " + item.getAmount() + " 件");
                            selectedSkuId = item.getId();
                            selectedSpec = item.getArr1();
                            selectedStock = item.getAmount();
                            outOfStock = "0".equals(selectedStock);
                        }
                    } else {
                        // An empty selection only shows a "no tag selected" toast and keeps the
                        // previous SKU fields.
                        ToastUtils.showToast("没有选择标签");
                    }
                }
            });
            // Items are set after the listener is attached, which fills the tag layout with one
            // tag per SKU.
            skuAdapter.setItems(goodDetail.getData().getSkus());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-cycling is resumed here and paused in onPause and onDestroy, following the
        // activity lifecycle.
        imageCycleView.resume();
    }

    @Override
    protected void onRestart() {
        // Re-reads the token so that coming back from the login screen reloads the detail,
        // comments and cart count. The favorite state then matches the logged-in user. Nothing is
        // reloaded when the token is still empty.
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = prefs.getString("App-Token", "");
        if (StringUtils.isNotEmpty(appToken)) {
            loadGoodDetail();
            loadComments();
            if (!"cart".equals(sourceTitle)) {
                loadCartCount();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageCycleView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageCycleView.pause();
    }

    /**
     * Every user action except share, spec and quantity controls first re-reads the token. Without
     * one, it shows a confirm dialog that leads to the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_good_detail_share:
                //为分享而创建对象
                new ShareAction(this).setDisplayList(shareChannels)
                        .withText("下载APP可领取50积分，购买商品时可以用积分抵扣现金——安途车品，汽车后市场与智能车的完美结合")
                        .withTitle(goodDetail.getData().getProductName())
                        .withTargetUrl("http://app.mall.example/appserver/html/wxproduct.html?id=" + goodId)
                        .withMedia(shareImage)
                        .setListenerList(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtils.showToast(share_media + "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.showToast(share_media + "分享失败啦");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtils.showToast(share_media + "分享取消");
                            }
                        }).open();

                break;

            case R.id.iv_good_detail_favorite:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    // Favorite acts as a toggle: isFavorite picks deletion or creation, and the
                    // callback updates the icon and the flag.
                    if (isFavorite) {
                        removeFavorite();
                    } else {
                        addFavorite();
                    }
                } else {
                    DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;

            case R.id.tbr_good_detail_select_sort:
                // Shows the popup anchored at the bottom, shifted by -300dp converted to pixels
                // for the current screen density.
                sortPopup.showAtLocation(v, Gravity.BOTTOM, 0, -DensityUtils.dpToPx(this, 300.0F));
                break;

            case R.id.iv_good_detail_sub:
                changeAmount(false);
                break;

            case R.id.iv_good_detail_add:
                changeAmount(true);
                break;

            // Opens the product's detail page in the web view, titled with the product name.
            case R.id.tbr_more_details:
                Bundle bundle = new Bundle();
                bundle.putString("url", detailUrl);
                bundle.putString("title", goodDetail.getData().getProductName());
                navigateToWithBundle(WebViewActivity.class, bundle);
                break;

            case R.id.tv_good_detail_add:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    // For no-SKU products, an empty field or a count above the product amount
                    // counts as out of stock. For example, 5 against an amount of "3" shows the
                    // no-stock toast. For SKU products, the flag left by tag selection or the
                    // dialog buy button is used.
                    if (!hasSkus) {
                        if (StringUtils.isEmpty(amountEdit.getText().toString().trim()) || Integer.valueOf(amountEdit.getText().toString().trim()) > Integer.valueOf(goodDetail.getData().getAmount())) {
                            outOfStock = true;
                        } else {
                            outOfStock = false;
                        }
                    }
                    if (outOfStock) {
                        ToastUtils.showToast(R.string.no_stock);
                    } else {
                        // Quantity comes from the dialog field when the product has SKUs and from
                        // the inline field otherwise. skuId is refreshed to the current selection.
                        requestParams.put("quantity", (hasSkus ? dialogAmountEdit : amountEdit).getText().toString().trim());
                        requestParams.put("skuId", selectedSkuId);
                        addToCart();
                    }
                } else {
                    DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;

            // Buying skips the cart: it builds a one-item, preselected cart list and sends it to
            // order confirmation under "classvo".
            case R.id.tv_good_detail_buy:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    if (!hasSkus) {
                        if (StringUtils.isEmpty(amountEdit.getText().toString().trim()) || Integer.valueOf(amountEdit.getText().toString().trim()) > Integer.valueOf(goodDetail.getData().getAmount())) {
                            outOfStock = true;
                        } else {
                            outOfStock = false;
                        }
                    }
                    if (outOfStock) {
                        ToastUtils.showToast(R.string.no_stock);
                    } else {
                        Bundle buyBundle = new Bundle();
                        List<CartGoodDtlVo> list = new ArrayList<>();
                        CartGoodDtlVo item = new CartGoodDtlVo();
                        if (hasSkus) {
                            item.setQuantity(dialogAmountEdit.getText().toString().trim());
                        } else {
                            item.setQuantity(amountEdit.getText().toString().trim());
                        }
                        item.setSelected(true);
                        item.setArr1(selectedSpec);
                        // With a chosen SKU, the price is that SKU's sell price, found by id. With
                        // selectedSkuId "0", the product's sell price is used.
                        if (!"0".equals(selectedSkuId)) {
                            for (GoodDtlSkusVo vo : goodDetail.getData().getSkus()) {
                                if (selectedSkuId.equals(vo.getId())) {
                                    item.setSellPrice(vo.getSellPrice());
                                    break;
                                }
                            }
                        } else {
                            item.setSellPrice(goodDetail.getData().getSellPrice());
                        }
                        item.setProductId(goodDetail.getData().getProductId());
                        item.setProductName(goodDetail.getData().getProductName());
                        item.setMarketPrice(goodDetail.getData().getMarketPrice());
                        item.setSkuId(selectedSkuId);
                        item.setThumbPic(goodDetail.getData().getThumbPic());
                        list.add(item);
                        cartGoodList.setData(list);
                        buyBundle.putSerializable("classvo", cartGoodList);
                        navigateToWithBundle(OrderConfirmActivity.class, buyBundle);
                    }
                } else {
                    DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;

            // Closing the popup with the X writes the chosen spec and dialog quantity into the
            // page's summary line.
            case R.id.iv_dismiss:
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                    selectedText.setText("已选: " + selectedSpec + "  " + dialogAmountEdit.getText().toString().trim() + "  件");
                }
                break;

            case R.id.iv_dialog_sub:
                changeAmount(false);
                break;

            case R.id.iv_dialog_add:
                changeAmount(true);
                break;

            // Confirms the spec selection but places no order. A quantity above the SKU stock, for
            // example 4 against "2", shows the no-stock toast and leaves the popup open.
            case R.id.tv_good_dialog_buy:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    if (Integer.valueOf(dialogAmountEdit.getText().toString().trim()) > Integer.valueOf(selectedStock)) {
                        outOfStock = true;
                    } else {
                        outOfStock = false;
                    }
                    if (outOfStock) {
                        ToastUtils.showToast(R.string.no_stock);
                    } else {
                        selectedText.setText("已选: " + selectedSpec + "  " + dialogAmountEdit.getText().toString().trim() + "  件");
                        requestParams.put("skuId", selectedSkuId);
                        sortPopup.dismiss();
                    }
                } else {
                    DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;

            // Opens the cart list only when a token is stored.
            case R.id.iv_shopping_cart:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    navigateTo(CartListActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Does nothing when no favorite id is known. The id comes from the detail's favId or from a
     * successful add.
     */
    private void removeFavorite() {
        if (StringUtils.isNotEmpty(favoriteId)) {
            l request = q.a("https://app.mall.example/appserver/user/favorites/" + favoriteId, v.DELETE);
            if (StringUtils.isNotEmpty(appToken)) {
                request.a("App-Token", appToken);
                HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_REMOVE_FAVORITE, request, requestCallback, false, true);
            } else {
                DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateTo(LoginActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Sends the productId as the favorite body. The new id comes back in the REQUEST_ADD_FAVORITE
     * response.
     */
    private void addFavorite() {
        l request = q.a("https://app.mall.example/appserver/user/favorites", v.POST);
        favoriteParams.put("productId", goodId);
        request.a(favoriteParams);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_ADD_FAVORITE, request, requestCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Steps the active quantity field by one, staying between 1 and the stock.
     */
    private void changeAmount(boolean add) {
        int i;
        // In SKU mode, the chosen SKU's stock is copied into stockAmount so the shared check below
        // limits by that SKU.
        if (hasSkus) {
            i = Integer.valueOf(dialogAmountEdit.getText().toString());
            stockAmount = selectedStock;
        } else {
            i = Integer.valueOf(amountEdit.getText().toString());
        }
        // Example with stock "3": 3 plus one shows the no-more-stock toast and stays 3, while 1
        // minus one stays 1. With stock "0", only the no-stock toast is shown and the field is
        // left unchanged.
        if (!"0".equals(stockAmount)) {
            if (add) {
                if (i < Integer.valueOf(stockAmount)) {
                    i++;
                } else {
                    ToastUtils.showToast(R.string.no_more_stock);
                }
            } else {
                if (i > 1) {
                    i--;
                }
            }
            if (hasSkus) {
                dialogAmountEdit.setText(String.valueOf(i));
            } else {
                amountEdit.setText(String.valueOf(i));
            }
        } else {
            ToastUtils.showToast(R.string.no_stock);
        }
    }

    /**
     * Posts requestParams (productId, quantity and skuId) as the cart body, with the token
     * attached.
     */
    private void addToCart() {
        l request = q.a("https://app.mall.example/appserver/user/carts", v.POST);
        request.a(requestParams);
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance().request(GoodDetailsActivity.this, REQUEST_ADD_CART, request, requestCallback, false, true);
        } else {
            DialogUtils.showConfirmDialog(GoodDetailsActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Back closes an open spec popup first and updates the summary line. Otherwise it finishes the
     * activity. Both cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (sortPopup != null && sortPopup.isShowing()) {
                selectedText.setText("已选: " + selectedSpec + "  " + dialogAmountEdit.getText().toString().trim() + "  件");
                sortPopup.dismiss();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Gives the list a fixed height equal to all its rows, so it shows every comment at once
     * instead of scrolling on its own.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with zero (unspecified) specs, so it reports its natural
        // height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // Example: 3 rows of 120px with a 2px divider give 360 + 2 × 2 = 364px.
            totalHeight += listItem.getMeasuredHeight();
        }
        // 获取ListView的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // 设置参数
        listView.setLayoutParams(params);
    }

    /**
     * Comment rows use the view holder pattern. A holder is created per inflated row, stored as
     * its tag and reused when the row is recycled.
     */
    class CommentAdapter extends BaseAdapter {
        private class CommentViewHolder {
            private TextView descText = null;
            private TextView nickText = null;
            private TextView dateText = null;
            private ImageView faceImage = null;
        }

        /**
         * Holds whichever row's holder getView touched last. It is reassigned on every call, so it
         * keeps no state between rows.
         */
        private CommentViewHolder holder = null;
        private List<CommentDtlVo> comments;
        private LayoutInflater inflater;

        public CommentAdapter(Context context, List<CommentDtlVo> list) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            comments = list;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentDtlVo vo = comments.get(position);
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_comment_list, null);
                holder.nickText = (TextView) convertView.findViewById(R.id.tv_comment_nick_name);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_comment_date);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_comment_desc);
                holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_comment_img);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            holder.nickText.setText(vo.getNickName());
            // Keeps the first ten characters of addTime, so a "yyyy-MM-dd HH:mm:ss" value shows
            // only its date part.
            holder.dateText.setText(vo.getAddTime().substring(0, 10));
            holder.descText.setText(vo.getComment());
            // A relative face path is appended to the app server base before loading. The image is
            // not loaded when the path is empty.
            if (StringUtils.isNotEmpty(vo.getFace())) {
                ImageLoadUtils.loadImage(holder.faceImage, "http://app.mall.example/appserver" + vo.getFace());
            }
            return convertView;
        }
    }
}
