/*
 * Builds the profile screen of a fragment. It inflates a layout, wires a header image and a set of
 * menu rows to one click handler, and fills the user's name, nickname and avatar from a server
 * call. The login token is kept in the private "Locations" preferences under "App-Token". It is
 * read into a field when the view is created and again on every start, and each gated menu action
 * checks that cached field before navigating; without a token it shows a confirm dialog that leads
 * to LoginActivity. onStart drives loading: with a token it issues the user-info request whose
 * callback updates the views, and without one it resets them to empty text and a default icon.
 */
package com.solritix.smartcar.service.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.addr.MineAddressActivity;
import com.solritix.smartcar.service.mine.book.BookSmartCarActivity;
import com.solritix.smartcar.service.mine.carts.CartListActivity;
import com.solritix.smartcar.service.mine.favorite.MineFavoritesActivity;
import com.solritix.smartcar.service.mine.integral.IntegralActivity;
import com.solritix.smartcar.service.mine.order.OrderListActivity;
import com.solritix.smartcar.service.mine.order.SmartCarOrderActivity;
import com.solritix.smartcar.service.mine.order.service.ServiceOrdersActivity;
import com.solritix.smartcar.service.mine.setting.SettingActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.CircleImageView;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.mine.MyInfoVo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.apache.commons.lang3.StringUtils;

public class MineFragment extends BaseActivity.LoadingFragment implements View.OnClickListener {

    /**
     * Request code passed to HttpManager and matched again in the callback's switch, so the
     * response is routed to the user-info handling; any other code falls out of the switch
     * untouched.
     */
    private static final int REQUEST_USER_INFO = 0;
    private CircleImageView headImage;
    private SharedPreferences preferences;
    /**
     * Cached copy of the stored token. Menu gating reads this field, so it reflects the value as
     * of the last onStart or loadUserInfo, not a live read of preferences.
     */
    private String token;
    private TextView userNameView;
    private TextView signatureView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        preferences = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
        // Reading the token here gives the field a value as soon as the view exists; onStart reads
        // it again before the fragment becomes visible.
        token = preferences.getString("App-Token", "");
        initViews(view);
        return view;
    }


    /**
     * All three binders must run before onStart, because both branches there write to the text
     * views and the header image found here.
     */
    private void initViews(View view) {
        bindMenuItems(view);
        bindHeadView(view);
        bindTextViews(view);
    }

    /**
     * 绑定文本视图
     * @param view
     */
    private void bindTextViews(View view) {
        userNameView = (TextView) view.findViewById(R.id.tv_mine_user_name);
        signatureView = (TextView) view.findViewById(R.id.tv_mine_user_signature);
    }


    /**
     * 绑定频道选项
     *
     * @param view
     */
    private void bindMenuItems(View view) {
        // Every row uses this fragment as its listener, so onClick dispatches by view id; a row
        // added here needs a matching case there, or it reaches the default branch and does
        // nothing.
        setViewClickListener(R.id.tbr_mine_address, view, this);
        setViewClickListener(R.id.tbr_user_by_agent, view, this);
        setViewClickListener(R.id.tbr_book_smart_car, view, this);
        setViewClickListener(R.id.tbr_mine_order, view, this);
        setViewClickListener(R.id.tbr_mine_myshopping_cart, view, this);
        setViewClickListener(R.id.tbr_mine_myfavorite, view, this);
        setViewClickListener(R.id.tbr_mine_commission, view, this);
        setViewClickListener(R.id.tbr_mine_integral, view, this);
        setViewClickListener(R.id.tbr_mine_mycustom_service, view, this);
        setViewClickListener(R.id.tbr_mine_mysettings, view, this);
        setViewClickListener(R.id.tbr_mine_my_service_order, view, this);
        setViewClickListener(R.id.tbr_mine_my_car_order, view, this);
        setViewClickListener(R.id.tbr_mine_share, view, this);
    }

    private void bindHeadView(View view) {
        headImage = (CircleImageView) view.findViewById(R.id.civ_mine_head);
        // The avatar is clickable too; onClick opens the profile-detail screen for it when a token
        // is present.
        headImage.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // The token is re-read from preferences instead of trusting the field, so a login or
        // logout done on another screen is seen before the request is built.
        token = preferences.getString("App-Token", "");
        if (StringUtils.isNotEmpty(token)) {
            // Builds a GET request for the user endpoint and attaches the stored token under the
            // "App-Token" key.
            l request = q.a("http://app.service.example/appserver/user", v.GET);
            request.a("App-Token", token);
            // The reply arrives in userInfoCallback tagged with REQUEST_USER_INFO.
            HttpManager.getInstance().request(getActivity(), REQUEST_USER_INFO, request, userInfoCallback, false, false);
        } else {
            // Without a token no request is sent; the dialog's confirm button opens LoginActivity.
            DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Parses the response body as JSON into MyInfoVo and lets its status string decide what the
     * header shows.
     */
    private HttpCallback<String> userInfoCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String body = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_USER_INFO:
                    try {
                        final MyInfoVo info = gson.fromJson(body, MyInfoVo.class);
                        // Status "0" is success: the real name goes to the first text view, the
                        // nickname to the signature view, and the avatar is loaded by prefixing
                        // the server's base path to the relative face path returned. If data is
                        // null, the views keep whatever they showed before.
                        if ("0".equals(info.getStatus())) {
                            if(info.getData()!=null){
                                userNameView.setText(info.getData().getRealName());
                                signatureView.setText(info.getData().getNickName());
                                ImageLoadUtils.loadImage(headImage, "http://app.service.example/appserver"+info.getData().getFace());
                            }
                        } else if ("101".equals(info.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showShort("获取用户信息失败," + info.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取用户信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");

                    }
                    break;
            }
        }

        // Request failures change nothing on screen and show no message.
        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };

    @Override
    public void onClick(View v) {
        // A new bundle is made on every click, but only the address, commission and integral cases
        // put extras in it before navigating.
        Bundle bundle = new Bundle();
        // Most cases follow one pattern: with a non-empty cached token they navigate, otherwise
        // they show the login prompt. Share, customer service and settings skip the token check.
        switch (v.getId()) {
            case R.id.civ_mine_head:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(MineInfoActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_address:
                if (StringUtils.isNotEmpty(token)) {
                    // The address screen is the only target here that receives a "str" extra, set
                    // to "mine".
                    bundle.putString("str","mine");
                    navigateToWithBundle(MineAddressActivity.class, bundle);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_book_smart_car:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(BookSmartCarActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_user_by_agent:
                if(StringUtils.isNotEmpty(token)) {
                    navigateTo(UserByAgentActivity.class);
                }else{
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_order:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(OrderListActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_my_service_order:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(ServiceOrdersActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_my_car_order:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(SmartCarOrderActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_myshopping_cart:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(CartListActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_myfavorite:
                if (StringUtils.isNotEmpty(token)) {
                    navigateTo(MineFavoritesActivity.class);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_commission:
                if (StringUtils.isNotEmpty(token)) {
                    // Commission and integral open the same IntegralActivity; only the "type"
                    // extra, "commission" or "integral", differs between them.
                    bundle.putString("type","commission");
                    navigateToWithBundle(IntegralActivity.class,bundle);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_integral:
                if (StringUtils.isNotEmpty(token)) {
                    bundle.putString("type","integral");
                    navigateToWithBundle(IntegralActivity.class,bundle);
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
            case R.id.tbr_mine_share:
                // Opens the share panel limited to shareChannels, with fixed text, title, target
                // link and shareImage. The listener reports each outcome by toasting the platform
                // name followed by a success, failure or cancel message.
                new ShareAction(getActivity()).setDisplayList(shareChannels)
                        .withText("下载APP可领取50积分，购买商品时可以用积分抵扣现金——智能车e家，汽车后市场与智能车的完美结合")
                        .withTitle("智能车e家APP分享")
                        .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.solritix.smartcar")
                        .withMedia(shareImage)
                        .setListenerList(new UMShareListener() {
                            @Override public void onResult(SHARE_MEDIA platform) {
                                ToastUtils.showShort(platform + "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                ToastUtils.showShort(platform + "分享失败啦");
                            }

                            @Override public void onCancel(SHARE_MEDIA platform) {
                                ToastUtils.showShort(platform + "分享取消");
                            }
                        }).open();
                break;
            case R.id.tbr_mine_mycustom_service:
                // Customer service asks for confirmation in a dialog before dialing.
                callServicePhone();
                break;
            case R.id.tbr_mine_mysettings:
                navigateTo(SettingActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * Channels offered in the share panel, in this order: WeChat chat, WeChat moments, QQ and
     * Qzone.
     */
    final  SHARE_MEDIA[] shareChannels = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};
    UMImage shareImage = new UMImage(getActivity(), "");

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share SDK so that results coming back from
        // the share platforms reach the share listener; the fragment handles no request codes of
        // its own here.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void callServicePhone() {
        DialogUtils.showConfirmDialog(getActivity(), com.solritix.smartcar.R.string.dial,
                com.solritix.smartcar.R.string.service_tel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number dialed is the same service_tel string shown in the dialog
                        // body, so changing that resource changes both. ACTION_CALL places the
                        // call directly rather than opening the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + getResources().getString(R.string.service_tel)));// 用于设置要拨打电话号码
                        startActivity(intent);// 将intent交给系统处理
                    }
                }
        );
    }

    /**
     * Runs on every start, including the return from login or settings, so the header matches the
     * current token each time the fragment is shown.
     */
    @Override
    public void onStart() {
        // Preferences are fetched again here as well as in onCreateView, and the token field is
        // refreshed before the branch below.
        preferences = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
        token = preferences.getString("App-Token", "");
        if(StringUtils.isNotEmpty(token)){
            loadUserInfo();
        }else{
            // With no token the header is reset to blank text and the bundled default icon, which
            // clears a previous user's details after logout.
            userNameView.setText("");
            signatureView.setText("");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default);
            headImage.setImageBitmap(bitmap);
        }
        // super.onStart runs after the header has been updated rather than first.
        super.onStart();
    }
}
