/*
 * Hosts the service home screen: four bottom tabs, each bound to one fragment shown in a shared
 * container, plus a version check at startup. onCreate loads the stored token, builds the tabs and
 * fragments with mall shown first, then sends the version request whose reply arrives in
 * versionCallback. onClick and onKeyDown move between fragments through switchFragment and repaint
 * the tabs through selectTab; both rely on currentFragment naming the fragment on screen. The mine
 * tab opens only when a non-empty token is stored.
 */
package com.solritix.smartcar.service;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.a.MoreFragment;
import com.solritix.smartcar.service.mall.MallHomeFragment;
import com.solritix.smartcar.service.mine.MineFragment;
import com.solritix.smartcar.service.store.StoreFragment;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.update.VersionUpdateVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 服务首页
 */
public class ServiceHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to HttpManager in checkVersion and matched in versionCallback's switch, so both sides
     * must use the same value.
     */
    private static final int REQUEST_VERSION_UPDATE = 0;

    private FragmentManager fragmentManager;
    private TextView mallTab;
    private MallHomeFragment mallFragment;
    private TextView newsTab;
    private MoreFragment newsFragment;
    private TextView storeTab;
    private StoreFragment storeFragment;
    private Fragment currentFragment;
    private TextView mineTab;
    private MineFragment mineFragment;
    private String token;
    private SharedPreferences prefs;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
     * press on the mall tab shows the hint instead of exiting.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_home);
        // The token lives in the private "Locations" preferences under "App-Token"; a missing key
        // reads as an empty string, which the mine tab treats as logged out.
        prefs = getSharedPreferences("Locations", MODE_PRIVATE);
        token = prefs.getString("App-Token", "");
        initViews();
        checkVersion();
    }

    private HttpCallback<String> versionCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_VERSION_UPDATE:
                    VersionUpdateVo versionUpdateVo;
                    try {
                        versionUpdateVo = gson.fromJson(result, VersionUpdateVo.class);
                        // An update prompt appears only when status is "0", data is present and
                        // its needUpdate is "1"; the download path from data is appended to the
                        // server base to form the dialog's link. A JSON syntax error is only
                        // logged, and onFailed does nothing, so a failed check leaves the screen
                        // unchanged.
                        if ("0".equals(versionUpdateVo.getStatus()) && versionUpdateVo.getData() != null) {
                            if ("1".equals(versionUpdateVo.getData().getNeedUpdate())) {
                                DialogUtils.showUpdateDialog(ServiceHomeActivity.this, R.string.update_message, "http://app.service.example/appserver" + versionUpdateVo.getData().getDownLoadUrl());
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

    /*查看版本信息*/
    private void checkVersion() {
        try {
            // If this lookup throws NameNotFoundException, the catch below only logs it and no
            // version request is sent.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            l request = q.a("http://app.service.example/appserver/version/info", v.GET);
            // The app's versionName goes out with a "v" prefix (1.2.0 becomes v1.2.0), alongside
            // clientType "2".
            request.c("version", "v" + packageInfo.versionName);
            request.c("clientType", "2");
            HttpManager.getInstance().request(this, REQUEST_VERSION_UPDATE, request, versionCallback, false, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        /* 装载tabs */
        initTabs();
        /* 装载fragments */
        initFragments();
    }

    private void initTabs() {
        mallTab = (TextView) findViewById(R.id.tv_service_mall);
        mallTab.setOnClickListener(this);
        newsTab = (TextView) findViewById(R.id.tv_service_news);
        newsTab.setOnClickListener(this);
        storeTab = (TextView) findViewById(R.id.tv_service_store);
        storeTab.setOnClickListener(this);
        mineTab = (TextView) findViewById(R.id.tv_service_mine);
        mineTab.setOnClickListener(this);
    }

    private void initFragments() {
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        newsFragment = (MoreFragment) findFragment(MoreFragment.class);
        mineFragment = (MineFragment) findFragment(MineFragment.class);
        mallFragment = (MallHomeFragment) findFragment(MallHomeFragment.class);
        storeFragment = (StoreFragment) findFragment(StoreFragment.class);
        // 剔除
        removeFragment(transaction, newsFragment);
        removeFragment(transaction, mineFragment);
        removeFragment(transaction, storeFragment);
        // 添加
        transaction.replace(R.id.layout_home_content, mallFragment, mallFragment.getClass().getName());
        currentFragment = mallFragment;
        selectTab(mallTab);
        // commitAllowingStateLoss lets the commit go through even after the activity's state was
        // saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void switchFragment(Fragment fragment) {
        // Nothing happens for a null target or the fragment already showing. A fragment is added
        // the first time its class-name tag is missing and only hidden or shown afterward: with
        // mall showing, tapping store hides mall and adds store; tapping mall again hides store
        // and shows the existing mall.
        if (fragment != null && !fragment.equals(currentFragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 隐藏当前
            if (currentFragment != null)
                transaction.hide(currentFragment);
            // 添加新的
            if (fragmentManager.findFragmentByTag(fragment.getClass().getName()) == null)
                transaction.add(R.id.layout_home_content, fragment, fragment.getClass().getName());
            else
                transaction.show(fragment);
            currentFragment = fragment;
            transaction.commit();
        }
    }

    @SuppressWarnings("deprecation")
    private void selectTab(TextView selectedView) {
        Resources resources = getResources();
        // 初始化所有tab
        mallTab.setTextColor(resources.getColor(R.color.gray_text));
        newsTab.setTextColor(resources.getColor(R.color.gray_text));
        storeTab.setTextColor(resources.getColor(R.color.gray_text));
        mineTab.setTextColor(resources.getColor(R.color.gray_text));
        mallTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_mall_off), null, null);
        newsTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_news_off), null, null);
        storeTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_store_off), null, null);
        mineTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_mine_off), null, null);
        // 设置选中tab的样式
        selectedView.setTextColor(resources.getColor(R.color.main_color));
        switch (selectedView.getId()) {
            case R.id.tv_service_mall:
                mallTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_mall_on), null, null);
                break;
            case R.id.tv_service_news:
                newsTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_news_on), null, null);
                break;
            case R.id.tv_service_store:
                storeTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_store_on), null, null);
                break;
            case R.id.tv_service_mine:
                mineTab.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.icon_service_mine_on), null, null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_service_mall:
                switchFragment(mallFragment);
                selectTab((TextView) view);
                break;
            case R.id.tv_service_news:
                switchFragment(newsFragment);
                selectTab((TextView) view);
                break;
            case R.id.tv_service_store:
                switchFragment(storeFragment);
                selectTab((TextView) view);
                break;
            case R.id.tv_service_mine:
                // Read again on each tap rather than reused from onCreate, so a token stored after
                // onCreate is picked up. Without one, tab and fragment stay as they are and the
                // confirm dialog's listener opens LoginActivity.
                token = prefs.getString("App-Token","");
                if (StringUtils.isNotEmpty(token)) {
                    selectTab((TextView) view);
                    switchFragment(mineFragment);
                } else {
                    DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back on any tab but mall returns to mall. On mall, two presses within 2000 ms exit: a
        // press at 10000 ms shows the hint and stores the time, a press at 11500 ms gives 1500,
        // not over 2000, so the activity finishes, while one at 12500 ms gives 2500 and shows the
        // hint again. Back is consumed here; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!currentFragment.equals(mallFragment)) {
                /* 退回到首页 */
                selectTab(mallTab);
                switchFragment(mallFragment);
            } else {
                /* 退出 */
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    ToastUtils.showToast(R.string.exit_message);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
