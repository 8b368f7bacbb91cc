/*
 * Lets the user enter a shipping address (receiver, phone, a region chosen through a three-step
 * list, and detail text) and either creates it or, when an "id" extra is present, loads that
 * address and updates it. Region picking works as a small state machine: areaLevel counts the
 * lists loaded so far, areaPath collects the chosen region names for display, and regionId is set
 * only when a third-level entry is picked. Every network request goes through one shared callback
 * that branches on the request code. Area lists refill areaAdapter, save responses close the
 * screen, and address responses fill the form. The token is read from shared preferences in
 * onCreate and again in onRestart, and each request that needs it offers a login dialog when it is
 * empty.
 */
package com.solritix.smartcar.service.mine.addr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.q;
import com.j.a.v;
import com.j.a.g.l;
import com.j.a.g.o;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.address.AddressDataVo;
import com.solritix.smartcar.vo.service.address.AddressListVo;
import com.solritix.smartcar.vo.service.address.GetAddressVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed to HttpManager and switched on in httpCallback. Province, city and
	 * district lookups all share REQUEST_AREA, so the callback cannot tell the levels apart and
	 * relies on areaLevel instead.
	 */
	private static final int REQUEST_SAVE = 1;
	private static final int REQUEST_AREA = 0;
	private static final int REQUEST_ADDRESS = 2;
	
	private TextView saveText;
	private TextView areaText;
	
	private EditText mobileInput;
	private EditText receiverInput;
	private EditText detailInput;
	
	private CheckBox defaultCheckBox;
	
	private AddressListVo areaList;
	private BaseListAdapter<AddressDataVo> areaAdapter; 

	private ListView areaListView;
	private ResultVo resultVo;
	private GetAddressVo addressVo;
	
	private SharedPreferences prefs;
	
	private String appToken;
	private String addressId;
	private String areaPath;
	private String regionId;
	
	/**
	 * Reused across saves. collectParams overwrites the same five keys on each call, so a second
	 * attempt sends fresh values rather than a mix of old and new ones.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Number of region lists loaded since the area row was tapped: 1 after provinces, 2 after
	 * cities, 3 after districts. It is reset to 0 on each tap of the area row and after a district
	 * is picked.
	 */
	private int areaLevel;
	
	/**
	 * Mirrors the checkbox through its listener. Because setChecked during edit-mode loading also
	 * fires that listener, the loaded default flag reaches this field too.
	 */
	private boolean isDefault = false;
	private boolean isEditMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		prefs = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		
		addressId = getIntent().getStringExtra("id");
		// isNotEmpty treats a missing extra (null) and an empty one alike, so either leaves the
		// screen in add mode.
		if(StringUtils.isNotEmpty(addressId)) {
			isEditMode = true;
		}
		initViews();
	}
	
	private void initViews() {
		showBackButton();
		setTitle(R.string.mine_address);
		initTopBar();
		initAreaButton();
		initInputs();
		initDefaultCheckBox();
		initAdapter();
		initListView();
		// Runs after every view is bound, because the REQUEST_ADDRESS branch of httpCallback
		// writes into the checkbox, inputs and area text.
		if(isEditMode) {
			requestAddress(addressId);
		}
	}
	private void initDefaultCheckBox() {
		defaultCheckBox = (CheckBox) findViewById(R.id.cb_add_address_default);
		defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isDefault = isChecked;
			}
		});
	}
	private void initInputs() {
		receiverInput = (EditText) findViewById(R.id.edt_add_address_receiver);
		mobileInput = (EditText) findViewById(R.id.edt_add_address_mobile);
		mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
		detailInput = (EditText) findViewById(R.id.edt_add_address_detail);
		
		mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!mobileInput.hasFocus()) {
					InputValidator.isValidPhone(mobileInput.getText().toString().trim());
				}
			}
		});
	}

	private void initAreaButton() {
		setViewClickListener(R.id.tbr_add_address_select_area, this);
	}

	private void initTopBar() {
		saveText = (TextView) findViewById(R.id.tv_right_text);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText(R.string.save);
		saveText.setOnClickListener(this);
		
		areaText = (TextView) findViewById(R.id.tv_add_address_area);
	}
	private void initAdapter() {
		areaAdapter = new BaseListAdapter<AddressDataVo>(AddAddressActivity.this, R.layout.item_singleline_textview) {

			@Override
			public void convert(int position, ViewHolder viewHolder, AddressDataVo t) {
				viewHolder.setText(R.id.tv_name, t.getRegionName());
			}
		};
	}

	private void initListView() {
		areaListView = (ListView) findViewById(R.id.lv_select_area);
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(areaItemClickListener );
	}
	
	/**
	 * Advances the region pick one level per tap. For example, tapping province P (areaLevel 1)
	 * requests P's cities and sets areaPath to "P". Tapping city C (areaLevel 2) requests C's
	 * districts and makes it "PC". Tapping district D (areaLevel 3) makes it "PCD", stores D's id
	 * in regionId, resets the level and hides the list.
	 */
	private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(areaLevel == 1) {
				requestCities(areaAdapter.getItem(position).getRegionId());
				areaPath += areaAdapter.getItem(position).getRegionName();
			} else if(areaLevel == 2) {
				requestDistricts(areaAdapter.getItem(position).getRegionId());
				// A city whose name equals the whole path so far is not appended, so path "X" with
				// city "X" stays "X" instead of becoming "XX".
				if(!areaPath.equals(areaAdapter.getItem(position).getRegionName())) {
					areaPath += areaAdapter.getItem(position).getRegionName();
				}
			} else if(areaLevel == 3) {
				areaPath += areaAdapter.getItem(position).getRegionName();
				regionId = areaAdapter.getItem(position).getRegionId();
				areaLevel = 0;
				areaListView.setVisibility(View.GONE);
			}
			areaText.setText(areaPath);
			// Empties the list after each tap. The next level appears only when its response
			// arrives and httpCallback calls setData with the new items.
			areaAdapter.setData(null);
		}
	};
	
	private HttpCallback<String> httpCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_AREA:
				try {
					areaList = gson.fromJson(result, AddressListVo.class);
					// Status "0" means success in all three branches. areaLevel advances only when
					// a non-empty list arrives, so an empty or failed response leaves the level
					// unchanged.
					if("0".equals(areaList.getStatus())) {
						if(areaList.getData() != null && areaList.getData().size()>0) {
							areaAdapter.setData(areaList.getData());
							areaLevel++;
						} else {
							ToastUtils.show(R.string.no_data);
						}
					} else {
						ToastUtils.show("获取区域信息失败,"+areaList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,获取区域信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				} 
				break;
			case REQUEST_SAVE:
				try {
					resultVo = gson.fromJson(result, ResultVo.class);
					// On "0" the screen reports RESULT_OK to its caller and closes. "101" shows a
					// message and opens LoginActivity. Each other listed code has its own message,
					// and any unlisted code is shown raw in the toast.
					if("0".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.operate_succeed);
						setResult(RESULT_OK);
						finish();
					} else if("221".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.add_address_faile_code_error);
					} else if("222".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.add_address_faile_out_of_limit);
					} else if("223".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.update_address_faile_not_exist);
					} else if("224".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.update_address_faile_code_error);
					} else if("101".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("操作失败,"+resultVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,操作失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_ADDRESS:
				try {
					addressVo = gson.fromJson(result, GetAddressVo.class);
					if("0".equals(addressVo.getStatus())) {
						if(addressVo.getData() != null) {
							// Only "1" checks the box. This is the same encoding collectParams
							// sends.
							defaultCheckBox.setChecked("1".equals(addressVo.getData().getIsDefault()));
							receiverInput.setText(addressVo.getData().getAcceptName());
							mobileInput.setText(addressVo.getData().getMobile());
							detailInput.setText(addressVo.getData().getAddress());
							// Only the display text is restored, and regionId stays null. This is
							// why validateInput, in edit mode, checks areaText instead of
							// regionId.
							areaText.setText(addressVo.getData().getArea());
						} else {
							ToastUtils.show(R.string.no_data);
						}
					} else if("220".equals(addressVo.getStatus())) {
						ToastUtils.show(R.string.get_address_faile);
					} else if("101".equals(addressVo.getStatus())) {
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("获取地址信息失败,"+addressVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,获取地址信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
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
	
	/**
	 * Region lookups carry no App-Token header, unlike the address requests below, and all of them
	 * report under REQUEST_AREA.
	 */
	private void requestProvinces() {
		l request = q.a("https://shop.example/appserver/home/provinces", v.GET);
		HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_AREA, request, httpCallback, false, false);
	}
	private void requestCities(String parentRegionId) {
		l request = q.a(
				"https://shop.example/appserver/home/cities?parentRegionId="+parentRegionId, v.GET);
		HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_AREA, request, httpCallback, false, false);
	}
	private void requestDistricts(String parentRegionId) {
		l request = q.a(
				"https://shop.example/appserver/home/districts?parentRegionId="+parentRegionId, v.GET);
		HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_AREA, request, httpCallback, false, false);
	}
	private void requestAddress(String addressId) {
		l request = q.a(
				"https://shop.example/appserver/user/addresses/"+addressId, v.GET);
		// With no token, nothing is sent. The dialog's button opens LoginActivity, and onRestart
		// later retries this load once a token exists.
		if(StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_ADDRESS, request, httpCallback, false, false);
		} else {
			DialogUtils.showDialog(AddAddressActivity.this, R.string.notice, R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
					
				}
			});
		}
	}
	
	/**
	 * Creates a new address by POST. collectParams must run before request.a(params) so the body
	 * holds the current form values.
	 */
	private void submitNewAddress() {
		l request = q.a("https://shop.example/appserver/user/addresses", v.POST);
		collectParams();
		request.a(params);
		if(StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_SAVE, request, httpCallback, false, true);
		} else {
			DialogUtils.showDialog(AddAddressActivity.this, R.string.notice, R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
					
				}
			});
		}
	}
	/**
	 * Sends the same parameters as submitNewAddress, but as a PUT to the existing address's id.
	 * Its response also lands in the REQUEST_SAVE branch.
	 */
	private void updateAddress(String addressId) {
		l request = q.a(
				"https://shop.example/appserver/user/addresses/"+addressId, v.PUT);
		collectParams();
		request.a(params);
		if(StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(AddAddressActivity.this, REQUEST_SAVE, request, httpCallback, false, true);
		} else {
			DialogUtils.showDialog(AddAddressActivity.this, R.string.notice, R.string.please_login_first, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
					
				}
			});
		}
	}
	private void collectParams() {
		 // In edit mode this can be null when the area was not picked again, because validateInput
		 // then requires only the displayed area text.
		 params.put("regionId", regionId);
		 params.put("acceptName", receiverInput.getText().toString().trim());
		 params.put("mobile", mobileInput.getText().toString().trim());
		 params.put("address", detailInput.getText().toString().trim());
		 // Encoded as "1"/"0", matching what the load branch reads back.
		 if(isDefault) {
			 params.put("isDefault", "1");
		 } else {
			 params.put("isDefault", "0");
		 }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tbr_add_address_select_area:
			// Hides the soft keyboard so the area list that appears below is not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// Resets the whole pick so it always restarts from provinces. Clearing regionId also
			// means a half-finished earlier pick cannot pass validation.
			areaLevel = 0;
			areaPath = "";
			regionId = null;
			areaListView.setVisibility(View.VISIBLE);
			requestProvinces();
			break;
		case R.id.tv_right_text:
			//保存地址
			if(validateInput(isEditMode)) {
				if(!isEditMode) {
					submitNewAddress();
				} else {
					updateAddress(addressId);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks, in this order: receiver, non-empty mobile, valid mobile, region, and detail. The
	 * first failing check ends the method with false, and true is returned only when every check
	 * passes. For the region, edit mode accepts the area text loaded from the server, while add
	 * mode needs a regionId set by a district pick.
	 */
	private boolean validateInput(boolean isEditMode) {
		boolean result = false;
		if(StringUtils.isEmpty(receiverInput.getText().toString().trim())) {
			ToastUtils.show(R.string.receiver_hint);
		} else if(StringUtils.isEmpty(mobileInput.getText().toString().trim())) {
			ToastUtils.show(R.string.mobile_phone_hint);
		} else if(!InputValidator.isValidPhone(mobileInput.getText().toString().trim())) {
		} else {
			if(isEditMode) {
				if(StringUtils.isEmpty(areaText.getText())) {
					ToastUtils.show(R.string.shipping_address_hint);
					return result;
				}
			} else {
				if(StringUtils.isEmpty(regionId)) {
					ToastUtils.show(R.string.shipping_address_hint);
					return result;
				}
			}
			
			if(StringUtils.isEmpty(detailInput.getText().toString().trim())) {
				ToastUtils.show(R.string.detail_shipping_address);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The user may have come back from LoginActivity, so the token is read again. In edit mode the
	 * address is reloaded with it if it has not been loaded yet.
	 */
	@Override
	protected void onRestart() {
		prefs = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		if(StringUtils.isNotEmpty(appToken)) {
			// Reloads only when no address data has arrived yet, so returning from any other
			// screen does not overwrite fields the user has already edited.
			if(isEditMode && (addressVo == null || addressVo.getData() == null)) {
				requestAddress(addressId);
			}
		}
		super.onRestart();
	}
}
