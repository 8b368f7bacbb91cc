/*
 * Lets the user switch individual status notifications on or off, and saves the choices as one
 * JSON string under "notifParam" in the private "Locations" preferences. onCreate parses the
 * stored string into switchParams. initHeader then shows a save button and calls initToggles,
 * which hands every toggle and its code to bindToggle. bindToggle first sets the toggle from the
 * parsed object, then installs a listener that writes "1" or "0" under that code on each change.
 * Tapping save serialises the whole object into the editor and commits it, and a toast reports the
 * result.
 */
package com.solritix.smartcar.mycar.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.toast.ToastUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusSwitchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained once in onCreate and reused by every save, so each tap on save commits through this
     * same editor.
     */
    private SharedPreferences.Editor editor;
    /**
     * Starts empty when "notifParam" is missing or empty, and stays null when it is not valid
     * JSON. In that case toggle changes are never recorded and saving leaves the stored value
     * unchanged.
     */
    private JSONObject switchParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_switch);
        SharedPreferences sharedPreferences = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // A missing key yields "", which takes the else branch and gives an empty object, so
        // toggle changes can still be recorded on first use.
        String params = sharedPreferences.getString("notifParam", "");
        if(StringUtils.isNotEmpty(params)){
            try {
                switchParams = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            switchParams = new JSONObject();
        }
        // This must run after switchParams is assigned, because initHeader leads to initToggles,
        // which reads it to restore each toggle.
        initHeader();
    }

    private void initHeader() {
        showBackButton();
        setTitle(R.string.status_switch_set);
        ImageView iv = (ImageView) findViewById(R.id.iv_right_button);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.icon_save);
        // Clicks on this button reach onClick, whose only handled id is this one and which
        // performs the save.
        iv.setOnClickListener(this);
        initToggles();

    }

    // Binds each toggle to its notification code in the "notifParam" settings
    private void initToggles() {
        ToggleButton tb_status_vibrate = (ToggleButton) findViewById(R.id.tb_status_vibrate);
        // A code with no entry in the stored object leaves its toggle at the layout default until
        // the user flips it.
        bindToggle(tb_status_vibrate, "01");
        ToggleButton tb_status_fale_rfo = (ToggleButton) findViewById(R.id.tb_status_fale_rfo);
        bindToggle(tb_status_fale_rfo, "1601");
        ToggleButton tb_status_fale_lbo = (ToggleButton) findViewById(R.id.tb_status_fale_lbo);
        bindToggle(tb_status_fale_lbo, "1602");
        ToggleButton tb_status_fale_rbo = (ToggleButton) findViewById(R.id.tb_status_fale_rbo);
        bindToggle(tb_status_fale_rbo, "1603");
        ToggleButton tb_status_fale_lfo = (ToggleButton) findViewById(R.id.tb_status_fale_lfo);
        bindToggle(tb_status_fale_lfo, "1600");
        ToggleButton tb_status_succeed_windowo = (ToggleButton) findViewById(R.id.tb_status_succeed_windowo);
        bindToggle(tb_status_succeed_windowo, "13");
        ToggleButton tb_status_succeed_lfwo = (ToggleButton) findViewById(R.id.tb_status_succeed_lfwo);
        bindToggle(tb_status_succeed_lfwo, "2500");
        ToggleButton tb_status_succeed_rfwo = (ToggleButton) findViewById(R.id.tb_status_succeed_rfwo);
        bindToggle(tb_status_succeed_rfwo, "2501");
        ToggleButton tb_status_succeed_lbwo = (ToggleButton) findViewById(R.id.tb_status_succeed_lbwo);
        bindToggle(tb_status_succeed_lbwo, "2502");
        ToggleButton tb_status_succeed_rbwo = (ToggleButton) findViewById(R.id.tb_status_succeed_rbwo);
        bindToggle(tb_status_succeed_rbwo, "2503");
        ToggleButton tb_status_succeed_defence = (ToggleButton) findViewById(R.id.tb_status_succeed_defence);
        bindToggle(tb_status_succeed_defence, "17");
        ToggleButton tb_status_succeed_undefence = (ToggleButton) findViewById(R.id.tb_status_succeed_undefence);
        bindToggle(tb_status_succeed_undefence, "18");
        ToggleButton tb_status_succeed_cut = (ToggleButton) findViewById(R.id.tb_status_succeed_cut);
        bindToggle(tb_status_succeed_cut, "22");
        ToggleButton tb_status_succeed_low_pwoer = (ToggleButton) findViewById(R.id.tb_status_succeed_low_pwoer);
        bindToggle(tb_status_succeed_low_pwoer, "23");
        ToggleButton tb_status_succeed_out_time = (ToggleButton) findViewById(R.id.tb_status_succeed_out_time);
        bindToggle(tb_status_succeed_out_time, "27");

        ToggleButton tb_status_succeed_fire = (ToggleButton) findViewById(R.id.tb_status_succeed_fire);
        bindToggle(tb_status_succeed_fire, "42");
        ToggleButton tb_status_faile_fire = (ToggleButton) findViewById(R.id.tb_status_faile_fire);
        bindToggle(tb_status_faile_fire, "43");
        ToggleButton tb_status_succeed_unfire = (ToggleButton) findViewById(R.id.tb_status_succeed_unfire);
        bindToggle(tb_status_succeed_unfire, "44");
        ToggleButton tb_status_faile_unfire = (ToggleButton) findViewById(R.id.tb_status_faile_unfire);
        bindToggle(tb_status_faile_unfire, "45");
        ToggleButton tb_status_car_unbook = (ToggleButton) findViewById(R.id.tb_status_car_unbook);
        bindToggle(tb_status_car_unbook, "03");

        // Five toggles share "08", and two further toggles share "11". They all restore to the
        // same state, and whichever of them changes last decides the value saved under that code.
        ToggleButton tb_status_steal_door = (ToggleButton) findViewById(R.id.tb_status_steal_door);
        bindToggle(tb_status_steal_door, "08");
        ToggleButton tb_status_steal_lfdoor = (ToggleButton) findViewById(R.id.tb_status_steal_lfdoor);
        bindToggle(tb_status_steal_lfdoor, "08");
        ToggleButton tb_status_steal_rfdoor = (ToggleButton) findViewById(R.id.tb_status_steal_rfdoor);
        bindToggle(tb_status_steal_rfdoor, "08");
        ToggleButton tb_status_steal_lbdoor = (ToggleButton) findViewById(R.id.tb_status_steal_lbdoor);
        bindToggle(tb_status_steal_lbdoor, "08");
        ToggleButton tb_status_steal_rbdoor = (ToggleButton) findViewById(R.id.tb_status_steal_rbdoor);
        bindToggle(tb_status_steal_rbdoor, "08");
        ToggleButton tb_status_steal_trunk = (ToggleButton) findViewById(R.id.tb_status_steal_trunk);
        bindToggle(tb_status_steal_trunk, "09");
        ToggleButton tb_status_succeed_defence_light = (ToggleButton) findViewById(R.id.tb_status_succeed_defence_light);
        bindToggle(tb_status_succeed_defence_light, "10");
        ToggleButton tb_status_faile_defence_trunk = (ToggleButton) findViewById(R.id.tb_status_faile_defence_trunk);
        bindToggle(tb_status_faile_defence_trunk, "11");
        ToggleButton tb_status_faile_defence_door = (ToggleButton) findViewById(R.id.tb_status_faile_defence_door);
        bindToggle(tb_status_faile_defence_door, "11");
    }


    private void bindToggle(ToggleButton toggleButton, final String key) {
        // Restoring before the listener is attached means setChecked here does not run the
        // listener, so opening the screen records nothing by itself.
        restoreToggleState(toggleButton, key);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only toggles the user actually flips are written. Codes that are never touched
                // keep their stored value, or stay absent, when the object is saved.
                if (b) {
                    if(switchParams!=null){
                        try {
                            switchParams.put(key, "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    if(switchParams!=null){
                        try {
                            switchParams.put(key, "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void restoreToggleState(ToggleButton toggleButton, String key) {
        if(switchParams!=null){
            try {
                // getString throws when the key is absent; the catch below then leaves the toggle
                // unchanged. A stored value other than "1" or "0" is likewise ignored.
                String s = switchParams.getString(key);
                if("1".equals(s)){
                    toggleButton.setChecked(true);
                }else if("0".equals(s)){
                    toggleButton.setChecked(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_right_button:
                // When switchParams is null nothing is put, but commit still runs, and its return
                // value alone picks the toast.
                if(switchParams!=null){
                    editor.putString("notifParam",switchParams.toString());
                }
                // commit writes synchronously and returns whether the write succeeded, which
                // selects the success message or the retry message.
                if(editor.commit()){
                    ToastUtils.showToast("保存成功");
                }else{
                    ToastUtils.showToast("保存失败,请重试");
                }
                break;
        }
    }
}
