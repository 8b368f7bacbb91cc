/*
 * Lets the user pick a car brand and then one of its series. A brand-list request sent during
 * creation is parsed with Gson into four parallel lists, turned into City items sorted by
 * PinyinComparator, and shown under a header of hot-brand shortcuts, with a letter index and a
 * search box. Choosing a brand from the list or a shortcut shows the producer overlay and requests
 * that brand's series. The series are flattened into seriesList, grouped by class name, and shown
 * by ProducerAdapter. Both requests share brandCallback, which tells them apart by request code,
 * and tapping a series opens EngineDisplacementActivity with it.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.lettersort.CharacterParser;
import com.solritix.smartcar.utils.lettersort.CityAdapter;
import com.solritix.smartcar.utils.lettersort.ClearEditText;
import com.solritix.smartcar.utils.lettersort.City;
import com.solritix.smartcar.utils.lettersort.IndexView;
import com.solritix.smartcar.utils.lettersort.PinyinComparator;
import com.solritix.smartcar.vo.car.CarBrandVo;
import com.solritix.smartcar.vo.car.ProducerAudiVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆,选择品牌界面
 * 
 * 
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parallel lists filled from the brand response; entries at the same index describe one brand,
	 * and buildBrandList reads all four by the index of names.
	 */
	private List<String> brandNames = new ArrayList<String>();
	private List<String> brandLogos = new ArrayList<String>();
	private List<String> brandLetters = new ArrayList<String>();
	private List<String> brandIds = new ArrayList<String>();
	/**
	 * Series of the brand last requested, in response order; replaced when a series response
	 * parses and read live by ProducerAdapter.
	 */
	private List<ProducerAudiVo> seriesList = new ArrayList<ProducerAudiVo>();
	private ListView brandListView;
	private IndexView indexView;
	private ClearEditText searchEditText;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private CityAdapter brandAdapter;
	/**
	 * The full sorted brand list; filterBrands always filters from this, not from the subset
	 * currently shown.
	 */
	private List<City> brandList;
	private View headerView;
	private LinearLayout producerLayout;
	private View controlLayout;
	private ImageView producerLogo;
	private TextView producerName;
	/**
	 * Logo of the selected brand, set by a list tap or a hot-brand match, and copied onto a series
	 * before it is passed on.
	 */
	private String brandLogoUrl = "";
	/**
	 * Parsed brand response; null until it arrives, and onBrandSelected reads it to find shortcut
	 * logos.
	 */
	private CarBrandVo brandVo;
	private String brandId;
	private String brandName;
	private ListView producerListView;
	/**
	 * Request codes passed to HttpManager and returned to brandCallback to pick the parsing
	 * branch.
	 */
	private static final int REQUEST_BRANDS = 0;
	private static final int REQUEST_SERIES = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		initViews();
	}

	private void initViews() {
		showBackButton();
		setTitle(R.string.please_select_brand);
		// Producer views are looked up before the brand list is set up, because the list's click
		// handler writes to producerLogo, producerName and producerLayout.
		initProducerViews();
		requestBrands();
		initBrandList();
		bindBrandClicks();
	}

	/**
	 * 绑定品牌下方热门品牌点击事件
	 */
	private void bindBrandClicks() {
		setViewClickListener(R.id.ll_add_car_dazhong, this);
		setViewClickListener(R.id.ll_add_car_benchi, this);
		setViewClickListener(R.id.ll_add_car_baoma, this);
		setViewClickListener(R.id.ll_add_car_aodi, this);
		setViewClickListener(R.id.ll_add_car_fute, this);
		setViewClickListener(R.id.ll_add_car_bentian, this);
		setViewClickListener(R.id.ll_add_car_fengtian, this);
		setViewClickListener(R.id.ll_add_car_bieke, this);
		setViewClickListener(R.id.ll_add_car_xiandai, this);
		setViewClickListener(R.id.ll_add_car_xuefulan, this);
	}

	/**
	 * 初始化车系布局
	 */
	private void initProducerViews() {
		producerLayout = (LinearLayout) findViewById(R.id.layout_producer_adui);
		// Hidden until a brand is chosen; both the list tap and onBrandSelected make it visible.
		producerLayout.setVisibility(View.GONE);
		controlLayout = (View) findViewById(R.id.view_control_layout);
		// Tapping this area dismisses the overlay through onClick.
		controlLayout.setOnClickListener(this);
		producerLogo = (ImageView) findViewById(R.id.iv_producer_logo);
		producerName = (TextView) findViewById(R.id.tv_producer_name);
		producerListView = (ListView) findViewById(R.id.lv_rpoducer_audi_list);
	}

	/**
	 * 初始化汽车品牌 LISTVIEW
	 */
	private void initBrandList() {
		brandListView = (ListView) findViewById(R.id.lv_car_brand);
		// 获取 HEADERVIEW
		headerView = getLayoutInflater().inflate(
				R.layout.activity_add_car_header, null);
		// The header holds the hot-brand shortcuts, so list positions are one more than adapter
		// positions.
		brandListView.addHeaderView(headerView);

		indexView = (IndexView) findViewById(R.id.index_car_brand);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		indexView.setListener(new IndexView.IndexListener() {
			// 触摸索引栏时定位到该字母对应的第一项，没有则回到顶部
			@Override
			public void indexOnTouching(int index, String indexString) {
				// The index can be touched before the brand response has built an adapter.
				if (brandAdapter == null) {
					return;
				}
				// getPositionForSection gives an adapter position or −1, and the header count
				// turns it into a list position. Example: a first "B" at adapter position 3
				// selects list row 4.
				int position = brandAdapter.getPositionForSection(
						indexString.charAt(0));
				if (position != -1) {
					brandListView.setSelection(position + brandListView.getHeaderViewsCount());
				} else {
					brandListView.setSelection(0);
				}
			}
		});
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header; any other position maps to adapter item position − 1.
				if (position != 0) {
					ImageLoadUtils.loadImageOrLocal(producerLogo,
							((City) brandAdapter.getItem(position - 1))
									.getLogo());
					brandLogoUrl = ((City) brandAdapter.getItem(position - 1))
							.getLogo();
					producerName
							.setText(((City) brandAdapter.getItem(position - 1))
									.getName());
					producerLayout.setVisibility(View.VISIBLE);
					requestSeries(
							((City) brandAdapter.getItem(position - 1))
									.getBrandId());
				}

			}

		});
		searchEditText = (ClearEditText) findViewById(R.id.edt_car_brand_search);
		// 根据输入框输入值的改变来过滤搜索
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterBrands(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 品牌列表展示
	 * 
	 * @param brandNames
	 * @param brandLetters
	 * @param brandLogos
	 * @param brandIds
	 */
	private void showBrands(List<String> brandNames,
			List<String> brandLetters, List<String> brandLogos,
			List<String> brandIds) {
		// Sorted into brandList so that both the adapter and later filtering start from pinyin
		// order.
		brandList = buildBrandList(brandNames, brandLetters, brandLogos,
				brandIds);
		Collections.sort(brandList, pinyinComparator);
		brandAdapter = new CityAdapter(this, brandList);
		brandListView.setAdapter(brandAdapter);
	}

	/**
	 * 请求品牌信息
	 */
	private void requestBrands() {
		String url = "http://api.carbrands.example/appserver/cars/brands?method=list";
		l request = q.a(url, v.GET);
		// The shared callback chooses how to parse the response from the request code.
		HttpManager.getInstance().request(this, REQUEST_BRANDS, request, brandCallback,
				false, true);
	}

	/**
	 * 请求车系信息
	 * 
	 * @param cityBrandId
	 *            品牌id
	 */
	private void requestSeries(String cityBrandId) {
		// Series request for one brand; its response lands in the REQUEST_SERIES branch of
		// brandCallback.
		String url = "http://api.carbrands.example/appserver/cars/brands/" + cityBrandId
				+ "/series";
		l request = q.a(url, v.GET);
		HttpManager.getInstance().request(this, REQUEST_SERIES, request, brandCallback,
				false, true);
	}

	/**
	 * 将品牌数据封装到City，并处理后返回品牌的list
	 */
	private List<City> buildBrandList(List<String> names,
			List<String> letters, List<String> logos, List<String> ids) {
		List<City> brands = new ArrayList<City>();
		// The loop is bounded by names.size(); the other three lists are read at the same index.
		for (int i = 0; i < names.size(); i++) {
			City brand = new City();
			brand.setName(names.get(i));
			brand.setBrandId(ids.get(i));
			// An empty or null logo leaves the City's logo unset.
			if (StringUtils.isNotEmpty(logos.get(i))) {
				brand.setLogo(logos.get(i));
			}
			if (StringUtils.isNotEmpty(letters.get(i))) {
				brand.setSortLetters(letters.get(i));
				String sortLetter = letters.get(i);
				// Only a single uppercase A–Z letter is kept. Anything else, such as "b" or "AB",
				// becomes "#", and an empty or null letter leaves the sort letter unset.
				if (sortLetter.matches("[A-Z]")) {
					brand.setSortLetters(sortLetter.toUpperCase());
				} else {
					brand.setSortLetters("#");
				}
			}
			brands.add(brand);
		}
		return brands;

	}

	/**
	 * 过滤品牌页面数据
	 *
	 * @param filterStr
	 */
	private void filterBrands(String filterStr) {
		if (brandList == null || brandAdapter == null) {
			return;
		}
		List<City> filterBrands = new ArrayList<City>();
		// Empty text shows the whole list again. Otherwise a brand matches if its name contains
		// the text or its characterParser pinyin starts with it.
		if (TextUtils.isEmpty(filterStr)) {
			filterBrands = brandList;
		} else {
			filterBrands.clear();
			for (City city : brandList) {
				String name = city.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getPinyin(name)
								.startsWith(filterStr.toString())) {
					filterBrands.add(city);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterBrands, pinyinComparator);
		// In the empty-text case the list passed here is brandList itself.
		brandAdapter.updateListView(filterBrands);
	}

	/**
	 * 网络请求回调类
	 */
	private HttpCallback<String> brandCallback = new HttpCallback<String>() {

		@Override
		public void onFailed(int requestCode, o<String> response) {

		}

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String responseInfo = response.f();
			switch (requestCode) {
			case REQUEST_BRANDS:
				Gson gson = new Gson();
				try {
					brandVo = gson.fromJson(responseInfo,
							CarBrandVo.class);
					// Status "0" marks success. Any other status shows the network-failed message,
					// and an empty data list shows no_data.
					if ("0".equals(brandVo.getStatus())) {
						if (brandVo.getData() != null
								&& brandVo.getData().size() > 0) {
							List<ProducerAudiVo> dataVo = brandVo
									.getData();
							// Values are appended to the parallel lists without clearing them
							// first.
							for (ProducerAudiVo vo : dataVo) {
								brandNames.add(vo.getBrandName());
								brandLogos.add(vo.getBrandLogo());
								brandIds.add(vo.getBrandId());
								brandLetters.add(vo.getBrandLetter());
							}
							showBrands(brandNames, brandLetters, brandLogos,
									brandIds);
						} else {
							ToastUtils
									.showShort(R.string.no_data);
						}
					} else {
						ToastUtils
								.showShort(R.string.net_work_failed);
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is caught here and reported in a toast, and the shown brand
					// list stays as it was.
					e.printStackTrace();
					ToastUtils.showShort(
							"服务器错误,获取车辆品牌失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_SERIES:
				JSONObject object;
				try {
					// The "data" object maps each class name to an array of series, and each
					// series is stored with its class name so the adapter can draw section titles.
					object = new JSONObject(responseInfo);
					JSONObject jsonObject = object.getJSONObject("data");
					Iterator<String> it = jsonObject.keys();
					// Cleared only after "data" has parsed, so a response that is not JSON or
					// lacks "data" keeps the previous series.
					seriesList.clear();
					while (it.hasNext()) {
						String className = (String) it.next();
						JSONArray jArray = (JSONArray) jsonObject
								.get(className);
						for (int i = 0; i < jArray.length(); i++) {
							ProducerAudiVo producerAudiVo = new ProducerAudiVo();
							JSONObject arrayObject = (JSONObject) jArray.get(i);
							// optString returns "" for a missing field, so absent values become
							// empty strings rather than exceptions.
							producerAudiVo
									.setBrandId(arrayObject.optString("brandId"));
							producerAudiVo.setBrandLetter(
									arrayObject.optString("brandLetter"));
							producerAudiVo.setBrandLogo(
									arrayObject.optString("brandLogo"));
							producerAudiVo
									.setBrandName(arrayObject.optString("brandName"));
							producerAudiVo.setClassName(className);
							producerAudiVo
									.setLevelId(arrayObject.optString("levelId"));
							producerAudiVo
									.setParentId(arrayObject.optString("parentId"));
							seriesList.add(producerAudiVo);
						}
					}
				} catch (JSONException e) {
					// If parsing fails partway, seriesList keeps the entries added before the
					// failure, and they are still shown below.
					e.printStackTrace();
				}
				// ListView适配器
				if (seriesList != null) {
					// seriesList is never reassigned, so an adapter is set even for an empty
					// result.
					ProducerAdapter producerAdapter = new ProducerAdapter();
					producerListView.setAdapter(producerAdapter);
				}
				break;
			}
		}
	};

	/**
	 * 车系数据源适配器
	 * 
	 * 
	 */
	class ProducerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return seriesList.size();
		}

		@Override
		public Object getItem(int position) {
			return seriesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			final ProducerAudiVo mProducerAudiVo = seriesList.get(position);
			// Rows are recycled with a ViewHolder stored as the tag. sortText visibility is set in
			// every branch below because a reused row may carry the previous row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_letter_sort, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.sortText = (TextView) convertView
						.findViewById(R.id.tv_sort);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A section title appears on the first row and wherever the class name differs from
			// the previous row. Series of one class are consecutive because they were added per
			// key, so classes [X, X, Y] show titles on rows 0 and 2.
			if (position == 0) {
				holder.sortText.setVisibility(View.VISIBLE);
				holder.sortText
						.setText(mProducerAudiVo.getClassName());
			} else if (!mProducerAudiVo.getClassName()
					.equals(seriesList.get(position - 1).getClassName())) {
				holder.sortText.setVisibility(View.VISIBLE);
				holder.sortText
						.setText(mProducerAudiVo.getClassName());
			} else {
				holder.sortText.setVisibility(View.GONE);
			}
			holder.nameText
					.setText(mProducerAudiVo.getBrandName());
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The series item is changed in place to carry the chosen brand's logo before
					// it is passed on.
					seriesList.get(position).setBrandLogo(brandLogoUrl);
					// Passed under the key "classvo"; the cast requires ProducerAudiVo to be
					// Serializable.
					bundle.putSerializable("classvo",
							(Serializable) seriesList.get(position));
					producerLayout.setVisibility(View.GONE);
					navigateToWithBundle(EngineDisplacementActivity.class,
							bundle);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView sortText;
			TextView nameText;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dismissing the overlay also detaches the series adapter, so old series are not shown if
		// it reopens before the next response.
		case R.id.view_control_layout:
			producerLayout.setVisibility(View.GONE);
			producerListView.setAdapter(null);
			break;
		// Each shortcut supplies a fixed name and server id. The name is used only to look up the
		// logo in brandVo, and the id drives the series request.
		case R.id.ll_add_car_dazhong:
			brandName = "大众";
			brandId = "24";
			onBrandSelected();
			break;
		case R.id.ll_add_car_benchi:
			brandName = "奔驰";
			brandId = "7";
			onBrandSelected();
			break;
		case R.id.ll_add_car_baoma:
			brandName = "宝马";
			brandId = "6";
			onBrandSelected();
			break;
		case R.id.ll_add_car_aodi:
			brandName = "奥迪";
			brandId = "1";
			onBrandSelected();
			break;
		case R.id.ll_add_car_fute:
			brandName = "福特";
			brandId = "34";
			onBrandSelected();
			break;
		case R.id.ll_add_car_bentian:
			brandName = "本田";
			brandId = "9";
			onBrandSelected();
			break;
		case R.id.ll_add_car_fengtian:
			brandName = "丰田";
			brandId = "33";
			onBrandSelected();
			break;
		case R.id.ll_add_car_bieke:
			brandName = "别克";
			brandId = "5";
			onBrandSelected();
			break;
		case R.id.ll_add_car_xiandai:
			brandName = "现代";
			brandId = "139";
			onBrandSelected();
			break;
		case R.id.ll_add_car_xuefulan:
			brandName = "雪佛兰";
			brandId = "138";
			onBrandSelected();
			break;
		}
	}

	/**
	 * 热门品牌车系的选择
	 */
	private void onBrandSelected() {
		// The logo and name come from brandVo, which is null until the brand response arrives and
		// is then skipped. The logo and name are set only on an exact brand-name match. The series request
		// always uses the fixed id set in onClick, whether or not a match was found.
		if (brandVo != null && brandVo.getData() != null) {
			for (ProducerAudiVo vo : brandVo.getData()) {
				if (brandName.equals(vo.getBrandName())) {
					brandLogoUrl = vo.getBrandLogo();
					producerName.setText(brandName);
					ImageLoadUtils.loadImageOrLocal(producerLogo,
							brandLogoUrl);
				}
				brandIds.add(vo.getBrandId());
			}
		}
		// The overlay is shown even when no name matched, and then it keeps the previously shown
		// name and logo.
		producerLayout.setVisibility(View.VISIBLE);
		requestSeries(brandId);
	}
}
