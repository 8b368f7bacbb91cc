/*
 * Lets the user turn the gesture password on or off and open SetGesturePwdActivity to reset it.
 * The switch mirrors the boolean "needGesture" in the "Locations" preferences, read as true when
 * absent, and each change is written back at once.
 */
package com.solritix.smartcar.mycar.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mine.setting.SetGesturePwdActivity;

/**
 * 手势密码管理
 */

public class GestureSettingActivity extends BaseActivity implements View.OnClickListener{
    private SharedPreferences sp;
    /**
     * Created once in onCreate and reused by the toggle listener for every write.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        sp = getSharedPreferences("Locations", MODE_PRIVATE);
        editor = sp.edit();
        initAll();
    }

    private void initAll() {
        showBackButton();
        setTitle(R.string.gesture_pwd);
        initToggle();

        initListeners();
    }

    private void initToggle() {
        ToggleButton tb = (ToggleButton) findViewById(R.id.tb_gesture_pwd);
        // Defaults to checked when "needGesture" was never stored, matching the true default used
        // here.
        tb.setChecked(sp.getBoolean("needGesture", true));
        tb.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
                // Both branches store isChecked itself; commit writes synchronously, so the new
                // value is on disk before the listener returns.
                if(isChecked) {
                    editor.putBoolean("needGesture", true);
                    editor.commit();
                } else {
                    editor.putBoolean("needGesture", false);
                    editor.commit();
                }
            }
        });
    }

    private void initListeners() {
        setViewClickListener(R.id.tbr_reset_gesture_pwd, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The reset row only navigates; the toggle state is not changed here.
            case R.id.tbr_reset_gesture_pwd:
                navigateTo(SetGesturePwdActivity.class);
                break;
            default:
                break;
        }
    }
}
