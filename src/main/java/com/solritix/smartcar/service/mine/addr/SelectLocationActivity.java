/*
 * Lets the user pick a city from a region list loaded from the server, from a list header showing
 * the stored located city, from eight fixed shortcuts, or by letter index and search. The response
 * is kept in citiesVo, and header and shortcut taps look up their name in it, so they do nothing
 * until the list has loaded. When the intent extra "title" is "city", the chosen name and region
 * id go back in the result intent. Otherwise they are committed to the "Locations" preferences as
 * "city" and "cityid", clearing "province" and "district". Both paths then set RESULT_OK and
 * finish.
 */
package com.solritix.smartcar.service.mine.addr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.lettersort.CharacterParser;
import com.solritix.smartcar.utils.lettersort.CityAdapter;
import com.solritix.smartcar.utils.lettersort.City;
import com.solritix.smartcar.utils.lettersort.ClearEditText;
import com.solritix.smartcar.utils.lettersort.IndexView;
import com.solritix.smartcar.utils.lettersort.PinyinComparator;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.address.CitiesDtlVo;
import com.solritix.smartcar.vo.service.address.CitiesVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择地区
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private View headerView;
    private IndexView indexView;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private CityAdapter cityAdapter;
    private List<City> cityList;
    private ClearEditText searchEditText;
    private CitiesVo citiesVo;
    private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
    /**
     * selectedCity is set by onClick just before saveSelectedCity reads it; from holds the "title"
     * extra that picks result intent versus preferences.
     */
    private String selectedCity,from;
    private TextView locationText;

    /**
     * These three lists are parallel: entry i of each describes the same region, in response
     * order, and they are appended to, never cleared.
     */
    private List<String> cityNames = new ArrayList<String>();
    private List<String> cityLetters = new ArrayList<String>();
    private List<String> cityIds = new ArrayList<String>();
    private static final int REQUEST_CITIES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        preferences = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		editor = preferences.edit();
		from = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        showBackButton();
        setTitle(R.string.select_city);
        loadCities();
        initListView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        setViewClickListener(R.id.tv_select_location_shanghai, this);
        setViewClickListener(R.id.tv_select_location_beijing, this);
        setViewClickListener(R.id.tv_select_location_guangzhou, this);
        setViewClickListener(R.id.tv_select_location_shenzhen, this);
        setViewClickListener(R.id.tv_select_location_nanjing, this);
        setViewClickListener(R.id.tv_select_location_hangzhou, this);
        setViewClickListener(R.id.tv_select_location_wuhan, this);
        setViewClickListener(R.id.tv_select_location_chengdu, this);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_cities_list);
		headerView = getLayoutInflater().inflate(R.layout.activity_select_location_header,null);
		locationText = (TextView) headerView.findViewById(R.id.tv_select_location_location);
		// Falls back to the "定位失败" placeholder when no located city is stored; onClick compares
		// against the same text to ignore taps on it.
		locationText.setText(preferences.getString("lcity", "定位失败"));
        locationText.setOnClickListener(this);
        // The header takes list position 0, so adapter rows are shifted by one; index jumps add
        // the header count, and item clicks subtract one.
        listView.addHeaderView(headerView);

        indexView = (IndexView) findViewById(R.id.index_cities_list);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        indexView.setListener(new IndexView.IndexListener() {
            @Override public void indexOnTouching(int position, String letter) {
                // A result of -1 means no city in that letter's section, and the list jumps to the
                // top. Example: with one header and the first "B" city at adapter row 3, touching
                // "B" selects list row 4.
                int pos = cityAdapter.getPositionForSection(letter.charAt(0));
                if (pos != -1) {
                    listView.setSelection(pos + listView.getHeaderViewsCount());
                } else {
                    listView.setSelection(0);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				// position 0 is the header view
				if (position != 0) {
					// "title" equal to "city" returns the choice to the caller; any other value,
					// or none, stores it as the app's current city.
					if(StringUtils.isNotEmpty(from) && "city".equals(from)){
						Intent intent = new Intent();
						intent.putExtra("city",((City) cityAdapter.getItem(position - 1)).getName());
						intent.putExtra("cityid", ((City) cityAdapter.getItem(position - 1)).getRegionId());
						setResult(RESULT_OK, intent);
					}else{
						editor.putString("city", ((City) cityAdapter.getItem(position - 1)).getName());
						editor.putString("cityid", ((City) cityAdapter.getItem(position - 1)).getRegionId());
						// Clearing province and district keeps values from an earlier, finer
						// selection from staying paired with the new city.
						editor.putString("province", "");
						editor.putString("district", "");
						// commit writes synchronously, so the values are stored before finish
						// returns control to the previous screen.
						editor.commit();

						setResult(RESULT_OK);
					}
					finish();
				}

            }
        });

        searchEditText = (ClearEditText) findViewById(R.id.edt_cities_list_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s,int start,int count,int after) {

            }

            @Override public void onTextChanged(CharSequence s,int start,int before,int count) {
                // Filtering runs on every keystroke against the full cityList, not the previous
                // filtered result.
                filterCities(s.toString());
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

    }

    private void updateCityList(List<String> cityNames,List<String> cityLetters,
                                List<String> provinceNames,List<String> cityIds) {
        cityList = buildCityList(cityNames,cityLetters,provinceNames,cityIds);
        // Sorting by pinyin letter groups the rows so the adapter can find the first row of each
        // index section.
        Collections.sort(cityList,pinyinComparator);
        cityAdapter = new CityAdapter(this,cityList);
        listView.setAdapter(cityAdapter);
    }

    private List<City> buildCityList(List<String> cityNames,List<String> cityLetters,
                                     List<String> provinceNames,List<String> cityIds) {
        List<City> cityList = new ArrayList<City>();
        // The loop is driven by cityNames, so cityIds, and cityLetters when non-empty, must hold
        // at least as many entries.
        for (int i = 0;i < cityNames.size();i++) {
            City city = new City();
            city.setName(cityNames.get(i));
            city.setRegionId(cityIds.get(i));
            if (cityLetters.size() > 0) {
                city.setSortLetters(cityLetters.get(i));
                String letter = cityLetters.get(i);
                // Only a whole string of a single capital A–Z letter is kept; anything else
                // becomes "#". For example, "S" stays "S", while "s", "Sh" or "1" all map to "#".
                if (letter.matches("[A-Z]")) {
                    city.setSortLetters(letter.toUpperCase());
                } else {
                    city.setSortLetters("#");
                }
            }
            cityList.add(city);
        }
        return cityList;
    }

    private void filterCities(String filterString) {
        // Until the city list has loaded there is no adapter, and typing has no effect.
        if (cityAdapter == null) {
            return;
        }
        List<City> filterCityList = new ArrayList<City>();
        if (TextUtils.isEmpty(filterString)) {
            // An empty filter shows the full list again; the sort below then runs on cityList
            // itself.
            filterCityList = cityList;
        } else {
            filterCityList.clear();
            if (cityList != null && cityList.size() > 0) {
                for (City city : cityList) {
                    String name = city.getName();
                    // A city matches when the text appears anywhere in its name or begins its
                    // pinyin, e.g. "hang" matches a city whose pinyin starts with "hang"; both
                    // tests are case-sensitive.
                    if (name.indexOf(filterString.toString()) != -1 || characterParser
                            .getPinyin(name).startsWith(filterString.toString())) {
                        filterCityList.add(city);
                    }
                }
            }
        }
        Collections.sort(filterCityList,pinyinComparator);
        cityAdapter.updateListView(filterCityList);
    }

    /**
     * 加载城市列表
     */
    private void loadCities() {
        // The region list is public: unlike the address calls, no token header is attached.
        l request = q.a("http://server.example/appserver/home/regions?method=list",v.GET);
		HttpManager.getInstance().request(this,REQUEST_CITIES,request,requestCallback,false,true);
    }

    private HttpCallback<String> requestCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode,o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_CITIES:
                    try {
                        citiesVo = gson.fromJson(result, CitiesVo.class);
                        // Only status "0" with a non-empty data list fills the parallel lists and
                        // builds the adapter; no province names are passed.
                        if ("0".equals(citiesVo.getStatus())) {
                            if (citiesVo.getData() != null && citiesVo.getData().size() > 0) {
                                for (CitiesDtlVo city : citiesVo.getData()) {
                                    cityNames.add(city.getRegionName());
                                    cityLetters.add(city.getFirstLetter());
                                    cityIds.add(city.getRegionId());
                                }
                                updateCityList(cityNames, cityLetters, null,cityIds);
                            } else {
                                ToastUtils.showToast(R.string.no_data);
                            }
                        } else {
                            // Any other status is shown to the user with its code.
                            ToastUtils.showToast("获取城市信息失败," + citiesVo.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("服务器错误,获取城市信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int i,o<String> httpResponse) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.tv_select_location_location:
				// The header text is trimmed before matching, and the placeholder shown when
				// location failed is never saved.
				selectedCity = locationText.getText().toString().trim();
				if(!"定位失败".equals(selectedCity)){
					saveSelectedCity();
				}
				break;
            case R.id.tv_select_location_shanghai:
                // Each shortcut name must equal a server region name exactly, suffix included; a
                // name the list lacks makes the tap do nothing.
                selectedCity = "上海市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_beijing:
                selectedCity = "北京市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_guangzhou:
                selectedCity = "广州市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_shenzhen:
                selectedCity = "深圳市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_nanjing:
                selectedCity = "南京市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_hangzhou:
                selectedCity = "杭州市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_wuhan:
                selectedCity = "武汉市";
				saveSelectedCity();
                break;
            case R.id.tv_select_location_chengdu:
                selectedCity = "成都市";
				saveSelectedCity();
                break;
        }
    }

	/**
	 * 保存已选择的城市
	 */
	private void saveSelectedCity(){
		// Returns silently when the region list has not loaded or the request failed.
		if (citiesVo == null || citiesVo.getData() == null) {
			return;
		}
		for (CitiesDtlVo city : citiesVo.getData()) {
			// The match is exact string equality against the region name, and its region id is
			// what gets returned or stored.
			if (selectedCity.equals(city.getRegionName())) {
				if (StringUtils.isNotEmpty(from) && "city".equals(from)) {
					Intent intent = new Intent();
					intent.putExtra("city",selectedCity);
					intent.putExtra("cityid", city.getRegionId());
					setResult(RESULT_OK, intent);
				} else {
					editor.putString("city", selectedCity);
					editor.putString("cityid", city.getRegionId());
					editor.putString("province", "");
					editor.putString("district", "");
					editor.commit();

					setResult(RESULT_OK);
				}
				finish();
			}
		}
	}
}
