/*
 * Lets the user pick one of three partner categories and opens that category's page in
 * WebViewActivity. onCreate reads three URLs from the launching Intent before initView, so the
 * fields are filled before any tab can be clicked. onClick then maps each tab id to its URL and a
 * fixed title and passes both in a Bundle. The same activity instance listens to all three tabs.
 */
package com.solritix.smartcar.service.mall.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.webview.WebViewActivity;

/**
 * 邀请伙伴界面
 */
public class InvitePartnerActivity extends BaseActivity
        implements View.OnClickListener {

    private String serviceSiteUrl;
    private String supplierUrl;
    private String cityServiceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_partner);
        // The extras url01, url02 and url03 map in that order to the service-site, supplier and
        // city-service tabs; an extra the caller left out leaves its field null, and that null is
        // still passed on under "url".
        Intent intent = getIntent();
        serviceSiteUrl = intent.getStringExtra("url01");
        supplierUrl = intent.getStringExtra("url02");
        cityServiceUrl = intent.getStringExtra("url03");
        initView();
    }

    private void initView() {
        showBackButton();
        setTitle(R.string.invite_partner);
        bindTabListeners();
    }

    private void bindTabListeners() {
        setViewClickListener(R.id.tbr_service_site, this);
        setViewClickListener(R.id.tbr_supplier, this);
        setViewClickListener(R.id.tbr_city_service, this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tbr_service_site:
                bundle.putString("url", serviceSiteUrl);
                bundle.putString("title", "服务网点");
                navigateToWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.tbr_supplier:
                bundle.putString("url", supplierUrl);
                bundle.putString("title", "供应商");
                navigateToWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.tbr_city_service:
                bundle.putString("url", cityServiceUrl);
                bundle.putString("title", "城市服务商");
                navigateToWithBundle(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
