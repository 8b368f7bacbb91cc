/*
 * Shows the maintenance-mall "more" screen: onCreate inflates the layout, then initView shows the
 * back button, sets the title and makes this activity the click listener of the confirm view, so
 * its clicks reach onClick.
 */
package com.solritix.smartcar.service.mall.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

/**
 * 养修商城-查看更多界面
 */
public class MaintenanceMoreActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_more);
        initView();
    }

    private void initView() {
        showBackButton();
        setTitle(R.string.more_maintenance);
        setupConfirmButton();
    }

    private void setupConfirmButton() {
        // The cast assumes the layout's tv_maintenance_more_confirm view is a TextView, and
        // setContentView must already have run or findViewById finds nothing.
        confirmButton = (TextView) findViewById(R.id.tv_maintenance_more_confirm);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
