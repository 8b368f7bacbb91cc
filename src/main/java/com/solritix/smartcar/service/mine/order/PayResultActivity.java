/*
 * Shows the payment-success screen, whose one button leads back to the service home screen.
 */
package com.solritix.smartcar.service.mine.order;

import android.os.Bundle;
import android.view.View;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.ServiceHomeActivity;

/**
 * @Title: PayResultActivity.java
 * @Description: 交易成功
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        initPage();
    }

    /**
     * @Title: initPage
     * @MethodDescription: 初始化页面
     */
    private void initPage() {
        // 显示返回按钮
        showBackButton();
        // 显示标题
        setTitle(R.string.pay_result);

        // 返回首页
        setViewClickListener(R.id.tv_balance_back_to_home, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_balance_back_to_home:
                navigateTo(ServiceHomeActivity.class);
                // finish() removes this screen from the back stack, so pressing back on the home
                // screen does not reopen it.
                finish();
                break;
            default:
                break;
        }
    }
}
