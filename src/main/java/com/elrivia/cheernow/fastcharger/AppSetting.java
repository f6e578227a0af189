/*
 * Binds two settings controls to the default shared preferences. Each control is set from the
 * stored value on create, and each change is committed at once. The radio group stores the
 * position of the checked child rather than its view id.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Settings: the battery notification on or off (starts or stops BatteryService), and how often
 * BatteryService cleans memory: "automatic_Memory_Cleaning" 0 to 4 for 12, 24, 48, 96 or 168 hours.
 */
public class AppSetting extends Activity {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        CheckBox chknotification = findViewById(R.id.chknotification);
        // Notification defaults to on when the key was never written.
        chknotification.setChecked(preferences.getBoolean(getString(R.string.pref_key_notification), true));
        chknotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(getString(R.string.pref_key_notification), isChecked).commit();
                // Runs after commit, so the new value is already written when
                // connectToBatteryService is called.
                BatteryReceiver.connectToBatteryService(AppSetting.this);
            }
        });

        final RadioGroup rgmemory_cleaning = findViewById(R.id.rgmemory_cleaning);
        // The stored index, default 1, selects the child at that position, and check() needs that
        // child's view id. This runs before the listener is set, so restoring the choice writes
        // nothing back.
        rgmemory_cleaning.check(rgmemory_cleaning.getChildAt(preferences.getInt("automatic_Memory_Cleaning", 1)).getId());
        rgmemory_cleaning.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked id back to its position. For example, the third button
                // gives 2, which BatteryService reads as a 48-hour interval.
                int interval = group.indexOfChild(group.findViewById(checkedId));
                preferences.edit().putInt("automatic_Memory_Cleaning", interval).commit();
            }
        });
    }
}
