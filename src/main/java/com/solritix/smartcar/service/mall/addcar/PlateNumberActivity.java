/*
 * Collects one text value, either a plate number for a new car or an edited plate, engine or
 * carriage number for an existing one. The "title" extra picks the mode. When it is null or empty,
 * the add flow validates the plate, stores it in the first car record of "classvo" and opens
 * CarFilesActivity marked "add". When it is "plate", the plate is validated and returned to the
 * caller under "id" with RESULT_OK. Any other non-empty value only needs non-blank input before it
 * is returned the same way.
 */
package com.solritix.smartcar.service.mall.addcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.car.mine.MyCarsDataVo;
import com.solritix.smartcar.vo.car.mine.MyCarsVo;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:  添加车辆—爱车档案-输入车牌号码
 */
public class PlateNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText plateEdit;
    private MyCarsVo carsVo;
    /**
     * Mode switch from the "title" extra; null or empty means the add-car flow.
     */
    private String plateType;
    /**
     * Label beside the input; it is set by initDoneButton, so that must run before the mode branch
     * rewrites it.
     */
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_number);
        carsVo = (MyCarsVo) getIntent().getSerializableExtra("classvo");
        plateType = getIntent().getStringExtra("title");
        initTitle();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        showBackButton();
        setTitle(R.string.plate_number);
        // Both init calls must come before the mode branch, which uses nameView and plateEdit.
        initDoneButton();
        initInput();
        if (StringUtils.isNotEmpty(plateType)) {
            // Plate edits keep the default label and hint and change only the title.
            if ("plate".equals(plateType)) {
                setTitle("修改车牌号");
            } else if ("engine".equals(plateType)) {
                setTitle("修改发动机号");
                nameView.setText("发动机号");
                plateEdit.setHint("请输入发动机号");
            } else if ("carriage".equals(plateType)) {
                setTitle("修改车架号");
                nameView.setText("车架号");
                plateEdit.setHint("请输入车架号");
            }
        }

    }


    /**
     * 初始化完成按钮
     */
    private void initDoneButton() {
        TextView doneText = (TextView) findViewById(R.id.tv_plate_number_done);
        doneText.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_plate_number_name);
    }


    /**
     * 管理输入框
     */
    private void initInput() {
        plateEdit = (EditText) findViewById(R.id.edt_plate_number);
        plateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputValidator.isValidPlate(plateEdit.getText().toString().trim());
                }
            }
        });
    }


    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_plate_number_done:
                // Add flow: the plate goes into the car record instead of back to a caller.
                if (StringUtils.isEmpty(plateType)) {
                    // An invalid plate leaves the user on this screen with no navigation.
                    if (InputValidator.isValidPlate(plateEdit.getText().toString().trim())) {
                        carsVo.getData().get(0).setChepaiNo(plateEdit.getText().toString().trim());
                        bundle.putSerializable("classvo", carsVo);
                        bundle.putString("type", "add");
                        // This screen stays open, so Back from the car file screen returns here.
                        navigateToWithBundle(CarFilesActivity.class, bundle);
                    }
                } else {
                    if ("plate".equals(plateType)) {
                        if (InputValidator.isValidPlate(plateEdit.getText().toString().trim())) {
                            // Edit results go back under "id" whatever the field being edited.
                            intent.putExtra("id", plateEdit.getText().toString().trim());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Engine, carriage and any other edit types skip plate validation and only
                        // reject input that is blank after trimming.
                        if (StringUtils.isEmpty(plateEdit.getText().toString().trim())) {
                            ToastUtils.showToast("请先输入内容");
                        } else {
                            intent.putExtra("id", plateEdit.getText().toString().trim());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }

                }

                break;
        }
    }
}
