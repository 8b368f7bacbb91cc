/*
 * A two-level picker: the user chooses a province, then a city, and the chosen city is returned to
 * the caller with RESULT_OK as the Serializable extra "classvo". Both levels come from the same
 * getCitySupport URL: the province load sends no parameter, and the city load sends the tapped
 * province's code. Two list views share the screen, only one visible at a time, and
 * showingProvinces records which one is showing. The back icon and the back key step from cities
 * back to provinces, or finish when provinces are already shown. onRestart refreshes the token and
 * reloads the provinces.
 */
package com.solritix.smartcar.service.mall.violation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.violation.SupportCityVo;
import com.solritix.smartcar.vo.violation.SupportProvinceVo;
import com.solritix.smartcar.vo.violation.SupportVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Two request codes tell apart the responses of the two calls, which share a URL and a
	 * callback.
	 */
	private static final int REQUEST_SUPPORT_LIST = 0;
	private static final int REQUEST_CITY_LIST = 1;
	
	private ListView provinceListView;
	
	private ListView cityListView;

	private BaseListAdapter<SupportProvinceVo> provinceAdapter;
	
	private BaseListAdapter<SupportCityVo> cityAdapter;
	
	/**
	 * True while the province list is visible; back handling uses it to choose between finishing
	 * and returning to provinces.
	 */
	private boolean showingProvinces = true;
	
	/**
	 * Written by requestCities before the request is sent, and read in the callback to pick this
	 * province's entry out of the city response.
	 */
	private String provinceCode;
	
	private String appToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
		initViews();
	}
	
	private void initViews(){
		setTitle(R.string.select_city);
		// The back icon is wired to this activity's onClick, so a tap follows the same two-level
		// logic as the back key.
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		
		initAdapters();
		initListViews();
		loadSupportList();
	}
	
	private void initAdapters(){
		provinceAdapter = new BaseListAdapter<SupportProvinceVo>(SelectCityActivity.this, 
				R.layout.item_singleline_textview) {
			@Override
			public void convert(int position, ViewHolder holder, SupportProvinceVo entry) {
				holder.setText(R.id.tv_name, entry.getProvince());
			}
		};
		
		cityAdapter = new BaseListAdapter<SupportCityVo>(SelectCityActivity.this, 
				R.layout.item_singleline_textview) {
			@Override
			public void convert(int position, ViewHolder holder, SupportCityVo entry) {
				holder.setText(R.id.tv_name, entry.getCity_name());
			}
		};
	}
	
	private void initListViews(){
		provinceListView = (ListView) findViewById(R.id.lv_select_city_province);
		provinceListView.setAdapter(provinceAdapter);
		provinceListView.setOnItemClickListener(provinceClickListener);
		cityListView = (ListView) findViewById(R.id.lv_select_city_city);;
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The tapped city item is returned under "classvo". setResult must run before
				// finish so the caller receives it.
				intent.putExtra("classvo", (Serializable) cityAdapter.getItem(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	
	private void requestCities(String provinceCode){
		this.provinceCode = provinceCode;
		l request = q.a("http://app.carservice.example/appserver/user/getCitySupport", v.GET);
		// The "province" parameter is all that separates this call from the province-list load.
		request.c("province", provinceCode);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_CITY_LIST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(SelectCityActivity.this, 
					R.string.notice, 
					R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	private void loadSupportList(){
		// No parameter is sent, so the response holds the whole supported-province set.
		l request = q.a("http://app.carservice.example/appserver/user/getCitySupport", v.GET);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_SUPPORT_LIST, request, responseCallback, false, true);
		} else {
			DialogUtils.showDialog(SelectCityActivity.this, 
					R.string.notice, 
					R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}
	
	private AdapterView.OnItemClickListener provinceClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's province code starts the city load; the view stays on provinces
			// until that response succeeds.
			requestCities(((SupportProvinceVo) provinceAdapter.getItem(position)).getProvince_code());
		}
	};
	
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {
		
		@Override
		public void onSucceed(int requestType, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch(requestType){
			case REQUEST_SUPPORT_LIST:
				try{
					SupportVo vo = gson.fromJson(result, SupportVo.class);
					if ("0".equals(vo.getStatus())) {
						if (vo.getData() != null) {
							// The list is built from a fixed set of named fields on data, in the
							// order written here, skipping any that are null. For example, if only
							// BJ and SH come back, the list is [BJ, SH] whatever order the server
							// used.
							List<SupportProvinceVo> provinceList = new ArrayList<SupportProvinceVo>();
							if (vo.getData().getAH() != null) {
								provinceList.add(vo.getData().getAH());
							}
							if (vo.getData().getBJ() != null) {
								provinceList.add(vo.getData().getBJ());
							}
							if (vo.getData().getCQ() != null) {
								provinceList.add(vo.getData().getCQ());
							}
							if (vo.getData().getFB() != null) {
								provinceList.add(vo.getData().getFB());
							}
							if (vo.getData().getFJ() != null) {
								provinceList.add(vo.getData().getFJ());
							}
							if (vo.getData().getGD() != null) {
								provinceList.add(vo.getData().getGD());
							}
							if (vo.getData().getGX() != null) {
								provinceList.add(vo.getData().getGX());
							}
							if (vo.getData().getHAN() != null) {
								provinceList.add(vo.getData().getHAN());
							}
							if (vo.getData().getHLJ() != null) {
								provinceList.add(vo.getData().getHLJ());
							}
							if (vo.getData().getJL() != null) {
								provinceList.add(vo.getData().getJL());
							}
							if (vo.getData().getJS() != null) {
								provinceList.add(vo.getData().getJS());
							}
							if (vo.getData().getLN() != null) {
								provinceList.add(vo.getData().getLN());
							}
							if (vo.getData().getSX() != null) {
								provinceList.add(vo.getData().getSX());
							}
							if (vo.getData().getHN() != null) {
								provinceList.add(vo.getData().getHN());
							}
							if (vo.getData().getNX() != null) {
								provinceList.add(vo.getData().getNX());
							}
							if (vo.getData().getZJ() != null) {
								provinceList.add(vo.getData().getZJ());
							}
							if (vo.getData().getSD() != null) {
								provinceList.add(vo.getData().getSD());
							}
							if (vo.getData().getSH() != null) {
								provinceList.add(vo.getData().getSH());
							}
							if (vo.getData().getYN() != null) {
								provinceList.add(vo.getData().getYN());
							}
							if (vo.getData().getQH() != null) {
								provinceList.add(vo.getData().getQH());
							}
							// The view switches to provinces only for a non-empty list; an empty
							// one shows the no-data toast and leaves both lists as they are.
							if (provinceList.size() > 0) {
								provinceListView.setVisibility(View.VISIBLE);
								cityListView.setVisibility(View.GONE);
								showingProvinces = true;
								provinceAdapter.setData(provinceList);
							} else {
								ToastUtils.showShort(R.string.no_data);
							}
						} else {
							ToastUtils.showShort(R.string.net_work_error);
						}
					} else if ("101".equals(vo.getStatus())) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortText("获取支持省份失败");
					}
				} catch(JsonSyntaxException e){
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取省份信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_CITY_LIST:
				try{
					// org.json is used here because the data object's key is the province code,
					// which varies, so a fixed Gson class cannot map it.
					JSONObject jObject = new JSONObject(result);
					// A missing "status" throws JSONException, which the outer catch reports as a
					// server error.
					if ("0".equals(jObject.getString("status"))) {
						String cityString;
						try{
							// The "data" object is keyed by province code
							JSONObject cityObject = new JSONObject(jObject.getString("data"));
							// If this province code is absent from data, getString throws; the
							// inner catch then shows the "province not supported" toast rather
							// than the generic server error.
							cityString = cityObject.getString(provinceCode);
							try{
								// The province entry's city list feeds the city adapter.
								SupportProvinceVo supportProvinceVo = gson.fromJson(cityString, SupportProvinceVo.class);
								// A null or empty city list leaves the province view showing and
								// only shows a toast.
								if (supportProvinceVo.getCitys() != null && supportProvinceVo.getCitys().size() > 0) {
									provinceListView.setVisibility(View.GONE);
									cityListView.setVisibility(View.VISIBLE);
									showingProvinces = false;
									cityAdapter.setData(supportProvinceVo.getCitys());
								} else {
									ToastUtils.showShortText("暂无可查询城市");
								}
							} catch(JsonSyntaxException e){
								e.printStackTrace();
								ToastUtils.showShortText("暂无可查询城市");
							}
						} catch(JSONException e){
							e.printStackTrace();
							ToastUtils.showShortText("暂不支持该省份查询");
						}
					} else if ("101".equals(jObject.getString("status"))) {
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.showShortText("获取城市信息失败," + jObject.getString("status"));
					}
				} catch(JSONException e){
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,获取城市信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}
		
		@Override
		public void onFailed(int requestType, o<String> response) {
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			// When cities are shown, the first tap returns to the provinces already loaded; only a
			// tap while provinces are shown closes the screen.
			if (showingProvinces) {
				finish();
			} else {
				provinceListView.setVisibility(View.VISIBLE);
				cityListView.setVisibility(View.GONE);
				showingProvinces = true;
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag stays true for a back key press, which marks the event as handled even in city
		// mode. That keeps the default back behaviour from also finishing the activity.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (showingProvinces) {
				finish();
			} else {
				provinceListView.setVisibility(View.VISIBLE);
				cityListView.setVisibility(View.GONE);
				showingProvinces = true;
			}
		} else {
			// All other keys, and back key events that are not ACTION_DOWN, go to the default
			// handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onRestart() {
		// The token is reread, then provinces reload. A non-empty response switches the view back
		// to provinces even if cities were showing; with no token, the login dialog appears again.
		appToken = getSharedPreferences("Locations", MODE_PRIVATE).getString("App-Token", "");
		loadSupportList();
		super.onRestart();
	}
	
}
