package com.solritix.smartcar.baidu.nav;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.store.StoreDetailsActivity;
import com.solritix.smartcar.service.store.StoreFragmentDtlActivity;

/**
 * 导航: the guide screen the store screens open once a route is planned, with the route's start
 * point as "routePlanNode". While it is open it stands in both store screens' activity lists, which
 * they check so as not to open a second guide.
 */
public class BNGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StoreDetailsActivity.activityStack.add(this);
		StoreFragmentDtlActivity.activities.add(this);
		setContentView(R.layout.activity_bn_guide);
		showBackButton();
		setTitle(R.string.bn_guide);
		BNRoutePlanNode startNode = (BNRoutePlanNode) getIntent().getSerializableExtra(
				StoreDetailsActivity.ROUTE_PLAN_NODE_KEY);
		if (startNode != null) {
			TextView startView = (TextView) findViewById(R.id.tv_bn_guide_start);
			startView.setText(getString(R.string.bn_guide_start, startNode.getLatitude(),
					startNode.getLongitude()));
		}
	}

	@Override
	protected void onDestroy() {
		StoreDetailsActivity.activityStack.remove(this);
		StoreFragmentDtlActivity.activities.remove(this);
		super.onDestroy();
	}
}
