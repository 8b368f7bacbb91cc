/*
 * Lets the user pick an engine displacement for the car series passed in the "classvo" extra, and
 * builds the car record that the later add-car screens fill in. showCarInfo and showBrandLogo copy
 * the name, brand id and logo into carData. loadYears then fetches a JSON "data" object whose keys
 * are displacement names and whose values are arrays of detail records. The keys fill the list,
 * and every record is tagged with its key. A tap filters the records for that key and sends them
 * with the car record to MadeYearActivity; an empty "data" object sends the car record straight to
 * CarFilesActivity instead.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.vo.car.ProducerAudiVo;
import com.solritix.smartcar.vo.car.engine.EngineDtlVo;
import com.solritix.smartcar.vo.car.engine.EngineVo;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  添加车辆—选汽车-选择排量
 */
public class EngineDisplacementActivity extends BaseActivity {


    /**
     * Holds the displacement names shown as list rows; it stays empty until the request succeeds
     * with at least one key.
     */
    private BaseListAdapter<String> displacementAdapter; // 排量列表 适配器
    private ProducerAudiVo brandVo;      // 品牌和品牌系信息
    private MyCarsVo carsVo = new MyCarsVo();
    private List<MyCarsDataVo> carsDataList = new ArrayList<>();
    /**
     * The one car record built up across this screen: name, brand and logo on creation, then the
     * displacement name on tap.
     */
    private MyCarsDataVo carData = new MyCarsDataVo();
    private EngineVo engineVo = new EngineVo();


    /**
     * Detail records from every displacement key, each tagged with its key so the click handler
     * can filter them.
     */
    private List<EngineDtlVo> engineDtlList = new ArrayList<>();
    /**
     * Displacement names in the order the JSON object's keys iterate.
     */
    private List<String> displacementNames = new ArrayList<>();
    /**
     * Passed with the request and matched in yearsCallback's switch to pick the parsing branch.
     */
    private static final int YEARS_REQUEST_CODE = 0;  //获得该系列所有的排量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine_displacement);
        //获取该车品牌ID、车系名称、车系ID、以及车系品牌LOGO图片
        brandVo = (ProducerAudiVo) getIntent().getSerializableExtra("classvo");

        //初始化数据
        initViews();
    }


    /**
     * 初始化界面信息
     */
    private void initViews() {
        //初始化标题栏
        showBackButton();
        // initViews must build the adapter before initListView attaches it, and loadYears runs
        // last so results land in a ready adapter.
        setTitle(R.string.select_engine_displacement);
        //显示车辆的基本信息
        showCarInfo();
        //显示品牌logo
        showBrandLogo();
        //适配器
        initAdapter();
        //初始化排气量列表
        initListView();
        //加载生产年份
        loadYears();
    }


    private void showCarInfo() {
        TextView carNameText = (TextView) findViewById(R.id.tv_engine_displacement_name);
        // Only a non-null brand name fills the record; the displayed name joins class and brand
        // names with no separator, so class "X" and brand "Y3" show as "XY3".
        if (brandVo.getBrandName() != null) {
            carNameText.setText(brandVo.getClassName() + brandVo.getBrandName());
            carData.setCarName(brandVo.getClassName() + brandVo.getBrandName());
            carData.setSerialName(brandVo.getBrandName());
            carData.setBrandId(brandVo.getBrandId());
        }


    }


    /**
     * 设置品牌图标
     */
    private void showBrandLogo() {
        ImageView brandLogoImage = (ImageView) findViewById(R.id.iv_engine_displacement_img);
        // With no logo the image view keeps its layout default and the record gets no logo.
        if (brandVo.getBrandLogo() != null) {
            ImageLoadUtils.loadImageOrLocal(brandLogoImage, brandVo.getBrandLogo());
            carData.setBrandLogo(brandVo.getBrandLogo());
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Each row shows the displacement string itself.
        displacementAdapter = new BaseListAdapter<String>(this, R.layout.item_engine_list) {
            @Override
            public void convert(int position, ViewHolder helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };
    }

    /**
     * 初始化排气量列表
     */
    private void initListView() {
        PullToRefreshSwipeMenuListView listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_engine_displacement);
        listView.setAdapter(displacementAdapter);
        // Pull-to-refresh is turned off, so the list loads once, from the request in onCreate.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(displacementClickListener);

    }


    /**
     * 加载生产年份数据
     */
    private void loadYears() {
        l request = q.a("http://app.carservice.example/appserver/cars/brands/series/" + brandVo.getBrandId() + "/years", v.GET);
        HttpManager.getInstance().request(this, YEARS_REQUEST_CODE, request, yearsCallback, false, true);
    }

    private HttpCallback<String> yearsCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            switch (requestCode) {
                case YEARS_REQUEST_CODE:
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject engineInfoObject = object.getJSONObject("data");
                        // No displacements for this series, so the displacement and year steps are
                        // skipped and the partial car record goes to the car file screen marked
                        // "add".
                        if (engineInfoObject == null || engineInfoObject.length() <= 0) {
                            Bundle bundle = new Bundle();
                            carsDataList.add(carData);
                            carsVo.setData(carsDataList);
                            bundle.putSerializable("classvo", carsVo);
                            bundle.putString("type", "add");
                            navigateToWithBundle(CarFilesActivity.class, bundle);
                            finish();
                        }
                        Iterator<String> engineInfoKeys = engineInfoObject.keys();

                        // Each key becomes one row, and its array is flattened into engineDtlList.
                        while (engineInfoKeys.hasNext()) {
                            String engineName = engineInfoKeys.next();
                            displacementNames.add(engineName);

                            JSONArray engineDtlArray = (JSONArray) engineInfoObject.get(engineName);
                            for (int i = 0; i < engineDtlArray.length(); i++) {
                                EngineDtlVo engineDtlVo = new EngineDtlVo();
                                JSONObject jsonObject = (JSONObject) engineDtlArray.get(i);
                                engineDtlVo.setBrandName(jsonObject.optString("brandName"));
                                engineDtlVo.setBrandId(jsonObject.optString("brandId"));
                                // The key is stored on each record because the records' own fields
                                // hold no displacement; the click handler matches on this value.
                                engineDtlVo.setEnginedis(engineName);
                                engineDtlVo.setLevelId(jsonObject.optString("levelId"));
                                engineDtlVo.setParentId(jsonObject.optString("parentId"));

                                engineDtlList.add(engineDtlVo);
                            }

                        }
                        // engineVo shares the same list object, so later taps read every parsed
                        // record.
                        engineVo.setEngineDtlVos(engineDtlList);

                    } catch (JSONException e) {
                        // A JSON error stops parsing, but names added before it still reach the
                        // adapter below.
                        e.printStackTrace();
                    }
                    // The adapter is only given data when at least one key was read.
                    if (displacementNames != null && displacementNames.size() > 0) {
                        displacementAdapter.setData(displacementNames);
                    }
                    break;
            }
        }

        // A failed request leaves the list empty and shows nothing to the user.
        @Override
        public void onFailed(int requestCode, o<String> response) {
        }
    };


    /**
     * 子项点击事件
     */
    private AdapterView.OnItemClickListener displacementClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();

            // The tapped row's string becomes the record's displacement name.
            carData.setDisplacementName(displacementAdapter.getItem(position));
            // Clearing first keeps exactly one record in the list, even if the user comes back and
            // taps another row.
            carsDataList.clear();
            carsDataList.add(carData);
            carsVo.setData(carsDataList);
            bundle.putSerializable("classvo", carsVo);

            List<EngineDtlVo> dtlList = new ArrayList<>();
            // Keeps records whose tag equals the tapped name exactly; with records tagged "A", "A"
            // and "B", tapping "A" passes two records on.
            for (EngineDtlVo engineDtlVo : engineVo.getEngineDtlVos()) {
                if (engineDtlVo.getEnginedis().equals(displacementAdapter.getItem(position))) {
                    dtlList.add(engineDtlVo);
                }
            }
            EngineVo engineVos = new EngineVo();
            engineVos.setEngineDtlVos(dtlList);
            bundle.putSerializable("bean", engineVos);

            // This screen is not finished, so Back returns here for a different choice.
            navigateToWithBundle(MadeYearActivity.class, bundle);


        }
    };


}
