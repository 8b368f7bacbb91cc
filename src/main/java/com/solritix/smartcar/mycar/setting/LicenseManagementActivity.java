/*
 * Lists the users granted access to one car and lets the user revoke an entry by swiping its row.
 * onCreate reads the App-Token and the car id (extra "id"), initAll builds the adapter and list,
 * then loadOwnerCars fetches the grants. Tapping the swipe menu's item calls deleteCar with the
 * row's id; the deleting flag allows one delete at a time and selectedPosition remembers which row
 * to drop on success. All requests share responseCallback, which dispatches on the request code
 * and clears deleting on both success and failure of a delete.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.b.a.c;
import com.b.a.d;
import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.maihong.license.LicenseDataVo;
import com.solritix.smartcar.vo.maihong.license.LicenseVo;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权管理
 */

public class LicenseManagementActivity extends BaseActivity {
    /**
     * The three request codes are distinct so responseCallback can tell the replies apart.
     */
    private static final int LOAD_USER_CARS_REQUEST = 0;
    private static final int LOAD_OWNER_CARS_REQUEST = 1;
    private static final int DELETE_CAR_REQUEST = 2;
    /**
     * Taken from the Intent extra "id" and sent as "userCarId" with the owner list query.
     */
    private String userCarId;
    private String appToken;
    private PullToRefreshSwipeMenuListView listView;
    private BaseListAdapter<LicenseDataVo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_management);
        SharedPreferences locationsSp = getSharedPreferences("Locations", MODE_PRIVATE);
        appToken = locationsSp.getString("App-Token", "");
        Intent intent = getIntent();
        userCarId = intent.getStringExtra("id");
        initAll();
    }

    private void initAll() {
        showBackButton();
        setTitle(R.string.privilege_management);
        initAdapter();
        initListView();
        loadOwnerCars();
    }

    private void initAdapter() {
        // Each row shows the granted user's name, nickname and the time the grant was added.
        adapter = new BaseListAdapter<LicenseDataVo>(this, R.layout.item_license_management) {
            @Override
            public void convert(int position, ViewHolder viewHolder, LicenseDataVo item) {
                viewHolder.setText(R.id.tv_user_name, item.getUserName());
                viewHolder.setText(R.id.tv_user_nick_name, item.getUserNickName());
                viewHolder.setText(R.id.tv_license_time, item.getAddTime());
            }
        };
    }

    private void initListView() {
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_license_management);
        listView.setAdapter(adapter);
        // Pull-to-refresh is disabled, so the list is loaded once, in initAll, and only changes
        // again through deletes.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(menuItemClickListener);
    }

    //创建左滑删除菜单
    public c menuCreator = new c() {

        @Override
        public void a(com.b.a.a_2 menu, int position) {
            d deleteItem = new d(getApplicationContext());
            deleteItem.f(R.color.red);
            deleteItem.g(DensityUtils.dp2px(getApplicationContext(), 80f));
            deleteItem.d(R.string.delete);
            deleteItem.b(18);
            deleteItem.c(0xFFFFFFFF);
            menu.a(deleteItem);
        }
    };
    /**
     * Written on a menu click and read in the DELETE_CAR_REQUEST reply; the deleting guard keeps a
     * second click from overwriting it while a delete is in flight.
     */
    private int selectedPosition;
    private boolean deleting;
    f.a_2 menuItemClickListener = new f.a_2() {
        @Override
        public boolean a(final int position, com.b.a.a_2 menu, int index) {
            // While a delete request is in flight, further clicks are ignored.
            if (deleting) {
                return false;
            }
            selectedPosition = position;
            // The id of the row's LicenseDataVo is sent as the path segment of the delete request.
            deleteCar(adapter.getItem(position).getId());
            return false;
        }
    };

    private void deleteCar(String id) {
        l request = q.a("http://server.example/appserver/user/maihong/cars/" + id, v.DELETE);

        // Without a token deleting stays false, so the user can try again after logging in.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            // Set just before sending; cleared in the DELETE_CAR_REQUEST branch of onSucceed and
            // in onFailed.
            deleting = true;
            HttpManager.getInstance()
                    .request(this, DELETE_CAR_REQUEST, request, responseCallback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    private void loadUserCars() {
        l request = q.a("http://server.example/appserver/user/maihong/cars?operate=listUserCarMhsByUser", v.GET);

        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance()
                    .request(this, LOAD_USER_CARS_REQUEST, request, responseCallback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    private void loadOwnerCars() {
        l request = q.a("http://server.example/appserver/user/maihong/cars?operate=listUserCarMhsByOwner", v.GET);
        request.c("userCarId", userCarId);

        // As in the other requests, a missing token shows the login dialog instead of sending.
        if (StringUtils.isNotEmpty(appToken)) {
            request.a("App-Token", appToken);
            HttpManager.getInstance()
                    .request(this, LOAD_OWNER_CARS_REQUEST, request, responseCallback, false, true);
        } else {
            DialogUtils.showDialog(this, R.string.notice, R.string.please_login_first, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    private HttpCallback<String> responseCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String str = response.f();
            final Gson gson = new Gson();
            switch (requestCode) {
                case LOAD_OWNER_CARS_REQUEST:
                    try {
                        LicenseVo licenseVo = gson.fromJson(str, LicenseVo.class);
                        // Status "0" is success, "101" an expired session that sends the user to
                        // login; any other status is appended to the failure toast.
                        if ("0".equals(licenseVo.getStatus())) {
                            if (licenseVo.getData() != null && licenseVo.getData().size() >0) {
                                // addData appends, so the rows from this single load are added to
                                // the empty adapter.
                                adapter.addData(licenseVo.getData());
                            } else {
                                // An empty or missing data list only shows the "no data" toast and
                                // leaves the list empty.
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else if ("101".equals(licenseVo.getStatus())) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else{
                            ToastUtils.showShort("获取授权信息失败,"+licenseVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取授权信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case DELETE_CAR_REQUEST:
                    // Cleared before parsing, so even a reply that fails to parse unlocks further
                    // deletes.
                    deleting = false;
                    try {
                        JSONObject json = new JSONObject(str);
                        // getString throws JSONException when "status" is absent, which lands in
                        // the catch below.
                        if ("0".equals(json.getString("status"))) {
                            ToastUtils.showShort(R.string.delete_succeed);
                            // Removes the row stored in selectedPosition when the click was
                            // handled, not the row's id, so the list drops that position.
                            adapter.remove(selectedPosition);
                        } else if ("101".equals(json.getString("status"))) {
                            ToastUtils.showShort(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            // The server status is shown after the message, e.g. a status of "3"
                            // gives "删除失败,3".
                            ToastUtils.showShort("删除失败," + json.getString("status"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("服务器错误,删除授权失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {
            // A failed delete also clears deleting so the user can retry; every other request code
            // gets the load-failure message.
            if (requestCode == DELETE_CAR_REQUEST) {
                deleting = false;
                ToastUtils.showShort("网络错误,删除授权失败,请稍后重试");
            } else {
                ToastUtils.showShort("网络错误,获取授权信息失败,请稍后重试");
            }
        }
    };
}
