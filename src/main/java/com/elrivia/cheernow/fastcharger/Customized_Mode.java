/*
 * Loads the saved customized mode, or a fresh default one when nothing is stored, and shows it.
 * Two picker activities, told apart by request code, change brightness and timeout. Picker results
 * update mode_data in memory and refresh the labels, while the checkboxes are read only at OK.
 * Nothing is saved or applied until OK, so Cancel leaves the stored mode unchanged.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.Advance_Mode_data;
import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.google.gson.Gson;

/**
 * Edits the customized mode: brightness through Brightness_Progress, screen timeout through
 * Stand_By_Time, mute and vibrate. OK saves it as JSON under "adMode_data", applies it and returns
 * flags 1; Cancel returns flags 0, as Power_Saving_Mode and Sleep_Mode do.
 */
public class Customized_Mode extends Activity {

    /**
     * Request codes that onActivityResult uses to tell which picker answered.
     */
    private static final int REQUEST_BRIGHTNESS = 1;
    private static final int REQUEST_STANDBY = 2;
    private SharedPreferences preferences;
    private Advance_Mode_data mode_data;
    private TextView txtcustom_brightness, txtcustom_timeout;
    private CheckBox chkcustom_mute, chkcustom_vibrate;
    /**
     * The intent that started this screen, sent back as the result with its flags marking OK or
     * Cancel.
     */
    private Intent intdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_customized_mode);
        intdata = getIntent();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String stradMode_data = preferences.getString("adMode_data", "");
        // An empty string means the key was never written, giving brightness 25 and timeout step
        // 0.
        mode_data = stradMode_data.equals("") ? new Advance_Mode_data()
                : new Gson().fromJson(stradMode_data, Advance_Mode_data.class);

        txtcustom_brightness = findViewById(R.id.txtcustom_brightness);
        txtcustom_timeout = findViewById(R.id.txtcustom_timeout);
        chkcustom_mute = findViewById(R.id.chkcustom_mute);
        chkcustom_vibrate = findViewById(R.id.chkcustom_vibrate);
        chkcustom_mute.setChecked(mode_data.isMute());
        chkcustom_vibrate.setChecked(mode_data.isVibrate());
        // Runs after the views are found, since it writes to both labels.
        show_values();

        findViewById(R.id.llcustom_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Customized_Mode.this, Brightness_Progress.class), REQUEST_BRIGHTNESS);
            }
        });
        findViewById(R.id.llcustom_timeout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Customized_Mode.this, Stand_By_Time.class), REQUEST_STANDBY);
            }
        });
        findViewById(R.id.btncustomizedok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode_data.setMute(chkcustom_mute.isChecked());
                mode_data.setVibrate(chkcustom_vibrate.isChecked());
                // Saved before being applied, with mute and vibrate taken from the checkboxes at
                // this moment.
                preferences.edit().putString("adMode_data", new Gson().toJson(mode_data)).commit();
                // devicesize_flag is read from preferences with default 0. customize_mode accepts
                // it but does not branch on it.
                ConstantData.customize_mode(Customized_Mode.this, mode_data.isMute(), mode_data.isVibrate(),
                        mode_data.getBrightness(), mode_data.getStandbytime(), preferences.getInt("devicesize_flag", 0));
                // Flags 1 tells the caller the mode was applied. setFlags replaces all of the
                // intent's flags.
                intdata.setFlags(1);
                setResult(RESULT_OK, intdata);
                finish();
            }
        });
        findViewById(R.id.btncustomizedcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intdata.setFlags(0);
                // Cancel also returns RESULT_OK, and only flags 0 marks it as a cancel.
                setResult(RESULT_OK, intdata);
                finish();
            }
        });
    }

    /**
     * Both pickers return their choice in the result's flags: the brightness percent, or the row
     * index into ConstantData.values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or empty picker result leaves mode_data unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_BRIGHTNESS) {
            mode_data.setBrightness(data.getFlags());
        } else if (requestCode == REQUEST_STANDBY) {
            // The row index is stored as is and later indexes ConstantData.values.
            mode_data.setStandbytime(data.getFlags());
        }
        show_values();
    }

    private void show_values() {
        txtcustom_brightness.setText(mode_data.getBrightness() + " %");
        // standbytime indexes values directly, so step 2 shows "1 minute".
        txtcustom_timeout.setText(ConstantData.values[mode_data.getStandbytime()]);
    }
}
