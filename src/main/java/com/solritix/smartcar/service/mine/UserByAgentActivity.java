/*
 * Lists the users tied to the current agent, each with a masked mobile number, and shows how many
 * were returned. On creation it reads the stored token and requests the new-user list, and one
 * shared callback parses either reply into UserByAgentVo. A non-empty list fills the count and the
 * adapter. An empty list from the first request triggers a second request for the referrer, whose
 * reply takes the same path. An empty referrer reply ends the chain with nothing shown.
 */
package com.solritix.smartcar.service.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.agent.UserByAgentDataVo;
import com.solritix.smartcar.vo.agent.UserByAgentVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的直推用户界面,加载新用户并显示总数
 */
public class UserByAgentActivity extends BaseActivity{
	private String token;
	private ListView listView;
	/**
	 * Both codes share one parse path in the callback. The code only decides whether an empty
	 * result leads on to the referrer request.
	 */
	private static final int REQUEST_LOAD_USERS = 0;
	private static final int REQUEST_LOAD_REFERRER = 1;
	private BaseListAdapter<UserByAgentDataVo> userAdapter;
	private TextView totalView;
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LOAD_USERS:
			case REQUEST_LOAD_REFERRER:
				try {
					UserByAgentVo vo = gson.fromJson(result,
							UserByAgentVo.class );
					// Gson yields null for an empty body. That case is turned into a
					// JsonSyntaxException so it reaches the same error toast as malformed JSON.
					if (vo == null) {
						throw new JsonSyntaxException("empty response");
					}
					if ("0".equals(vo.getStatus())) {
						if (vo.getData() != null && vo.getData().size() > 0) {
							// The total shown is the size of the returned list, e.g. three entries
							// show "3".
							totalView.setText(String.valueOf(vo.getData().size()));
							userAdapter.setData(vo.getData());
						} else if (requestCode == REQUEST_LOAD_USERS) {
							loadReferrer();
						}
					} else if ("101".equals(vo.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShort("获取从属用户失败,"
								+ vo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils
							.showLong("服务器错误,获取从属用户失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onFailed(int requestCode, o<String> response) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_by_agent);
		// The empty default token makes both loaders show the login prompt instead of sending a
		// request.
		SharedPreferences prefs = getSharedPreferences("Locations",Context.MODE_PRIVATE);
		token = prefs.getString("App-Token", "");
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		showBackButton();
		setTitle(R.string.mine_user_by_agent);
		initTotalView();
		initAdapter();
		initListView();
		// initAdapter has already run by this point, which matters because this request's reply
		// hands its list to userAdapter.
		loadNewUsers();
	}
	
	/**
	 * 初始化总数
	 */
	private void initTotalView() {
		totalView = (TextView)findViewById(R.id.tv_user_by_agent_total);
	}

	/**
	 * 初始化适配器，设置手机号显示格式
	 */
	private void initAdapter() {
		userAdapter =  new BaseListAdapter<UserByAgentDataVo>(this, R.layout.item_singleline_textview) {

			@Override
			public void convert(int position, ViewHolder holder,
					UserByAgentDataVo vo) {
				String mobile = vo.getUserName();
				if (StringUtils.isNotEmpty(mobile)) {
					// Keeps the first three characters and everything from index 7 on, e.g.
					// "13812345678" becomes "138****5678". An empty name skips setting the text.
					holder.setText(R.id.tv_name, mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
				}
			}
			
		};
		
	}

	/**
	 * 初始化控件
	 */
	private void initListView() {
		listView = (ListView)findViewById(R.id.lv_user_by_agent);
		listView.setAdapter(userAdapter);
	}
	
	/**
	 * 获取新用户
	 */
	private void loadNewUsers() {
		l httpRequest = q.a(
				"https://app.example/appserver/user/getNewUserByAgent", v.GET);

		if (StringUtils.isNotEmpty(token)) {
			httpRequest.a("App-Token", token);
			// The reply is parsed under REQUEST_LOAD_USERS.
			HttpManager.getInstance().request(this, REQUEST_LOAD_USERS, httpRequest, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice,
					R.string.please_login_first, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	/**
	 * Requests the referrer when the new-user list comes back empty; only the callback calls it.
	 */
	private void loadReferrer() {
		l httpRequest = q.a(
				"https://app.example/appserver/user/referrer", v.GET);

		if (StringUtils.isNotEmpty(token)) {
			httpRequest.a("App-Token", token);
			HttpManager.getInstance().request(this, REQUEST_LOAD_REFERRER, httpRequest, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice,
					R.string.please_login_first, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

}
