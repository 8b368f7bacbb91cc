/*
 * Shows the signed-in user's saved delivery addresses in a swipe-menu list. Swiping a row deletes
 * that address, and tapping a row opens it for editing; when the screen is opened with source
 * "orderconfirm", a tap instead hands the address back to the caller. The token read from the
 * "Locations" preferences gates both server calls, and when it is empty a dialog sends the user to
 * LoginActivity. List and delete requests share one callback and are told apart by REQUEST_LIST
 * and REQUEST_DELETE. The list reloads whenever a started screen returns RESULT_OK, and when the
 * activity restarts with a token.
 */
package com.solritix.smartcar.service.mine.addr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.address.AddressDtlDataVo;
import com.solritix.smartcar.vo.service.address.AddressDtlListVo;

import org.apache.commons.lang3.StringUtils;

public class MineAddressActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshSwipeMenuListView listView;
    private BaseListAdapter<AddressDtlDataVo> adapter;
    private SharedPreferences preferences;

    /**
     * Value stored under "App-Token", or an empty string when absent; onRestart re-reads it so a
     * token saved while another screen was in front takes effect.
     */
    private String token;
    private AddressDtlListVo addressList;

	/**
	 * Intent extra "str"; only the exact value "orderconfirm" switches row taps to returning a
	 * result.
	 */
	private String source;
	private ResultVo result;
	/**
	 * Holds one adapter row only, so when a delete response arrives it refers to the most recent
	 * swipe.
	 */
	private int deletePosition;
	/**
	 * Passed with each request and echoed back as requestCode in requestCallback.onSucceed to pick
	 * how the body is parsed.
	 */
	private static final int REQUEST_LIST = 0;
	private static final int REQUEST_DELETE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address);
		preferences = getSharedPreferences("Locations",Context.MODE_PRIVATE);
		token = preferences.getString("App-Token","");
		source = getIntent().getStringExtra("str");
        initView();
    }

    private void initView() {
        showBackButton();
        setTitle(R.string.mine_address);
        bindClickListeners();
        initAdapter();
        initListView();
        // Runs last because the success handler writes into the adapter created by initAdapter and
        // attached to the list by initListView.
        loadAddresses();
    }

    private void bindClickListeners() {
        setViewClickListener(R.id.tbr_add_new_address, this);
    }

    /**
     * 添加适配器
     */
    private void initAdapter() {
        adapter = new BaseListAdapter<AddressDtlDataVo>(this, R.layout.item_address_item) {
            @Override
            public void convert(int position, ViewHolder holder, AddressDtlDataVo item) {
                holder.setText(R.id.tv_address_receiver, item.getAcceptName());
                holder.setText(R.id.tv_address_mobile, item.getMobile());
				// Rows are recycled, so the colour is reset to gray on every bind; without this a
				// reused row could keep the highlight from an earlier default address.
				holder.setTextColor(R.id.tv_full_address,getResources().getColor(R.color.gray_text));
				// An isDefault of "1" marks the default address, which gets the main colour and a
				// text prefix; any other value, including null, shows the plain address.
				if("1".equals(item.getIsDefault())){
					holder.setTextColor(R.id.tv_full_address,getResources().getColor(R.color.main_color));
					holder.setText(R.id.tv_full_address,"[默认地址:]" + item.getFullAddress());
				}else
					holder.setText(R.id.tv_full_address, item.getFullAddress());
            }
        };
    }

    private void initListView() {
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_mine_address_list);
        // Pull-to-refresh is off, so the list reloads only through onActivityResult and onRestart.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(menuItemClickListener);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private void loadAddresses() {
        l request = q.a("http://server.example/appserver/user/addresses", v.GET);
        // With an empty token no request is made; the user only sees the login prompt.
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            HttpManager.getInstance().request(MineAddressActivity.this,REQUEST_LIST,request,requestCallback,false,false);
        } else {
            DialogUtils.showConfirmDialog(MineAddressActivity.this, R.string.notice, R.string.please_login_first,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            navigateTo(LoginActivity.class);
                        }
                    });
        }
    }

    /**
     * Supplies the swipe menu for each row; the item it adds acts as delete because
     * menuItemClickListener ignores the index and always deletes.
     */
    public c menuCreator = new c() {
        @Override
        public void a(com.b.a.a_2 menu,int i) {
            // create "delete" item
            d deleteItem = new d(getApplicationContext()
            );
            // background color
            deleteItem.f(R.color.red);
			// set item width
			deleteItem.g(DensityUtils.dpToPx(getApplicationContext(),80.0F));
            deleteItem.d(R.string.delete);
            deleteItem.b(18);
            deleteItem.c(Color.WHITE);
            menu.a(deleteItem);
        }
    };

	f.a_2 menuItemClickListener = new f.a_2() {
		@Override
		public boolean a(int position,com.b.a.a_2 menu,int index) {
			// The row is removed from the adapter only when the delete response has status "0";
			// deletePosition is how the callback finds it.
			deleteAddress(adapter.getItem(position).getInfoId());
			deletePosition = position;
			return false;
		}
	};

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
		public void onItemClick(AdapterView<?> adapterView,View view,int position,long id) {
			Bundle bundle = new Bundle();
			// The order-confirm path returns the whole item as the Serializable "bean" with
			// RESULT_OK and closes; otherwise AddAddressActivity edits the address by "id", and
			// its RESULT_OK triggers a reload.
			if("orderconfirm".equals(source)){
				Intent intent = new Intent();
				bundle.putSerializable("bean",adapter.getItem(position));
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				bundle.putString("id",adapter.getItem(position).getInfoId());
				navigateForResultWithBundle(AddAddressActivity.class,bundle);
			}
        }
    };

	private void deleteAddress(String infoId){
		// The address id from the tapped adapter item is appended to the path, and the DELETE
		// carries the same token header as the list request.
		l request = q.a("http://server.example/appserver/user/addresses/" + infoId,v.DELETE);
		if (StringUtils.isNotEmpty(token)) {
			request.a("App-Token",token);
			HttpManager.getInstance().request(MineAddressActivity.this,REQUEST_DELETE,request,requestCallback,false,false);
		} else {
			DialogUtils.showConfirmDialog(MineAddressActivity.this,R.string.notice,R.string.please_login_first,new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog,int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

    private HttpCallback<String> requestCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode,o<String> response) {
            String body = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_LIST:
                    try {
                        addressList = gson.fromJson(body, AddressDtlListVo.class);
                        // Gson yields null for an empty body; throwing here routes that case to
                        // the same server-error toast as malformed JSON.
                        if (addressList == null) throw new JsonSyntaxException("empty response");
                        if ("0".equals(addressList.getStatus())) {
                            // A successful but empty list only shows a toast and leaves the
                            // adapter's current rows unchanged.
                            if (addressList.getData() != null && addressList.getData().size() > 0) {
                                adapter.setData(addressList.getData());
                            } else {
                                ToastUtils.showToast(R.string.no_data);
                            }
                        } else if("101".equals(addressList.getStatus())) {
                            ToastUtils.showToast(R.string.outofdate_relogin);
                            navigateTo(LoginActivity.class);
                        } else {
                            ToastUtils.showToast("获取地址列表失败," + addressList.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("服务器错误,获取地址列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
					break;
				case REQUEST_DELETE:
					try {
						// A parse error is folded into result being null, so a malformed body and
						// an empty one both show the network-failure message.
						result = gson.fromJson(body,ResultVo.class);
					} catch (JsonSyntaxException e) {
						result = null;
					}
					if(result == null){
						ToastUtils.showToast(R.string.net_work_failed);
					}else if("0".equals(result.getStatus())){
						ToastUtils.showToast(R.string.delete_succeed);
						// The list is updated locally rather than reloaded from the server.
						adapter.removeItem(deletePosition);
					}else if("225".equals(result.getStatus())){
						ToastUtils.showToast(R.string.delete_address_faile_not_exist);
					}else if("226".equals(result.getStatus())){
						ToastUtils.showToast(R.string.delete_address_faile_can_delete_default);
					}else if("101".equals(result.getStatus())){
						ToastUtils.showToast(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					}else{
						ToastUtils.showToast(R.string.net_work_failed);
					}
					break;
            }
        }

        @Override
        public void onFailed(int i,o<String> httpResponse) {
            // A failed transport reports the same message for both request codes.
            ToastUtils.showToast(R.string.net_work_failed);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbr_add_new_address:
                navigateForResult(AddAddressActivity.class);
                break;
        }
    }

    /**
     * 重新获取地址列表
     */
    @Override protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Any screen returning RESULT_OK triggers a reload, whatever the request code; the
        // returned data is ignored.
        if(resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    @Override protected void onRestart() {
		// The token is re-read here rather than reused because it may have been stored while this
		// activity was stopped.
		preferences = getSharedPreferences("Locations",Context.MODE_PRIVATE);
		token = preferences.getString("App-Token","");
		// Reloading only with a token keeps a return to this screen without one from showing the
		// login dialog again.
		if (StringUtils.isNotEmpty(token))
			loadAddresses();
		super.onRestart();
    }
}
