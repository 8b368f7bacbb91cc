/*
 * Shows the detail records for the chosen displacement as a list of years and records the user's
 * choice in the car record. It reads the car record bundle from "classvo" and the filtered records
 * from "bean". With no records it forwards the car record to CarFilesActivity marked "add". A tap
 * writes the chosen record's brandName as the year name and its brandId as the car id into the
 * first car record, then passes the bundle on to PlateNumberActivity.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.vo.car.engine.EngineDtlVo;
import com.solritix.smartcar.vo.car.engine.EngineVo;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  添加车辆—选汽车-选择年份
 */
public class MadeYearActivity extends BaseActivity {

    /**
     * Car record bundle from the previous screen; its first entry is the car being added.
     */
    private MyCarsVo carsVo;
    private EngineVo engineVo;
    private BaseListAdapter<EngineDtlVo> yearAdapter;
    private List<MyCarsDataVo> carsDataList = new ArrayList<>();
    /**
     * First entry of carsVo, shared by onCreate and the click listener so each step edits the same
     * record.
     */
    private MyCarsDataVo carData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_made_year);
        carsVo = (MyCarsVo) getIntent().getSerializableExtra("classvo");
        engineVo = (EngineVo) getIntent().getSerializableExtra("bean");
        // An empty or absent record list means there are no years to choose, so the year and plate
        // steps are skipped.
        if (engineVo.getEngineDtlVos() == null || engineVo.getEngineDtlVos().size() <= 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("classvo", carsVo);
            bundle.putString("type", "add");
            navigateToWithBundle(CarFilesActivity.class, bundle);
            finish();
        }
        // The list from the previous screen holds exactly one record, so index 0 is the car being
        // built.
        carData = carsVo.getData().get(0);

        initViews();
    }


    private void initViews() {
        showBackButton();
        // The logo and car info read the first car record, which the previous screen filled with
        // the brand logo, car name and displacement name.
        setTitle(R.string.select_made_year);
        showBrandLogo();
        showCarInfo();

        //适配器
        initAdapter();
        //初始化列表
        initListView();
        //加载年份
        if (engineVo.getEngineDtlVos() != null && engineVo.getEngineDtlVos().size() > 0) {
            // The adapter is filled once from the passed records; there is no request on this
            // screen.
            yearAdapter.setData(engineVo.getEngineDtlVos());
        }

    }


    private void showCarInfo() {

        TextView brandTV = (TextView) findViewById(R.id.tv_made_year_name);
        TextView serialTV = (TextView) findViewById(R.id.tv_made_year_dis);
        // Both texts are set only when the bundle holds at least one record.
        if (carsVo.getData() != null && carsVo.getData().size() > 0) {
            brandTV.setText(carsVo.getData().get(0).getCarName());
            serialTV.setText(carsVo.getData().get(0).getDisplacementName());
        }
    }


    /**
     * 设置品牌图标
     */
    private void showBrandLogo() {
        ImageView brandLogoImage = (ImageView) findViewById(R.id.iv_made_year_img);
        if (carsVo.getData() != null && carsVo.getData().size() > 0) {
            ImageLoadUtils.loadImageOrLocal(brandLogoImage, carsVo.getData().get(0).getBrandLogo());
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        yearAdapter = new BaseListAdapter<EngineDtlVo>(this, R.layout.item_engine_list) {
            @Override
            public void convert(int position, ViewHolder helper, EngineDtlVo item) {
                // The row label is the record's brandName field, which serves as the year text.
                helper.setText(R.id.tv_name, item.getBrandName());
            }
        };
    }

    /**
     * 初始化年份列表
     */
    private void initListView() {
        PullToRefreshSwipeMenuListView listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_made_year);
        listView.setAdapter(yearAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(yearClickListener);

    }


    /**
     * 子项点击事件
     */
    private AdapterView.OnItemClickListener yearClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both values come from the tapped record: brandName becomes the year name and brandId
            // becomes the car id.
            carData.setYearName(yearAdapter.getItem(position).getBrandName());
            carData.setCarId(yearAdapter.getItem(position).getBrandId());
            // Rebuilding the list keeps a single record in the bundle across repeated taps.
            carsDataList.clear();
            carsDataList.add(carData);
            carsVo.setData(carsDataList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("classvo", carsVo);
            // Not finished, so Back returns to the year list.
            navigateToWithBundle(PlateNumberActivity.class, bundle);

        }
    };


}
