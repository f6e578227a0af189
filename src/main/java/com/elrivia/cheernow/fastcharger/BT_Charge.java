/*
 * On create this screen looks up its views, highlights its own tab, and wires the optimizer button
 * and the four other tab cells. It then registers a battery receiver that rewrites the three
 * charge texts on each broadcast. The receiver stays registered for the activity's whole life and
 * is unregistered in onDestroy. A tab switch finishes this screen, so the receiver goes with it.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;

/**
 * Charge tab: battery percent, status and plug type from each battery broadcast, and a button to
 * the charge optimizer. The tab bar swaps in the other tab screens, as on the other tabs.
 */
public class BT_Charge extends Activity {

    /**
     * Tab bar cells. llCharge is looked up but given no click listener, since this screen is the
     * Charge tab.
     */
    private LinearLayout llBattery, llCharge, llMode, llbatttery_Details, llTask_Killer;
    private ImageView imgbtnBattery, imgbtnCharge, imgbtnMode, imgbtnbatttery_Details, imgbtnTask_Killer;
    private TextView txtBatteryn, txtCharge, txtMode, txtbatttery_Details, txtTask_Killer;
    /**
     * Written only by mBatChargeReceiver.
     */
    private TextView txtcharge_percent, txtcharge_status, txtcharge_plugged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_charge);

        txtcharge_percent = findViewById(R.id.txtcharge_percent);
        txtcharge_status = findViewById(R.id.txtcharge_status);
        txtcharge_plugged = findViewById(R.id.txtcharge_plugged);

        llBattery = findViewById(R.id.llBattery);
        llCharge = findViewById(R.id.llCharge);
        llMode = findViewById(R.id.llMode);
        llbatttery_Details = findViewById(R.id.llbatttery_Details);
        llTask_Killer = findViewById(R.id.llTask_Killer);

        imgbtnBattery = findViewById(R.id.imgbtnBattery);
        imgbtnCharge = findViewById(R.id.imgbtnCharge);
        imgbtnMode = findViewById(R.id.imgbtnMode);
        imgbtnbatttery_Details = findViewById(R.id.imgbtnbatttery_Details);
        imgbtnTask_Killer = findViewById(R.id.imgbtnTask_Killer);

        txtBatteryn = findViewById(R.id.txtBatteryn);
        txtCharge = findViewById(R.id.txtCharge);
        txtMode = findViewById(R.id.txtMode);
        txtbatttery_Details = findViewById(R.id.txtbatttery_Details);
        txtTask_Killer = findViewById(R.id.txtTask_Killer);

        // This screen is the Charge tab, so only its icon and label are highlighted.
        imgbtnBattery.setImageResource(R.drawable.battery);
        imgbtnCharge.setImageResource(R.drawable.charge_);
        imgbtnMode.setImageResource(R.drawable.mode);
        imgbtnbatttery_Details.setImageResource(R.drawable.details);
        imgbtnTask_Killer.setImageResource(R.drawable.task_killer);

        txtBatteryn.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtCharge.setTextColor(getResources().getColor(R.color.buttoncolor));
        txtMode.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtbatttery_Details.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtTask_Killer.setTextColor(getResources().getColor(R.color.tab_normal_font_color));

        // Opens the optimizer on top of this screen. Unlike the tab cells, it does not finish this
        // activity.
        findViewById(R.id.txtfast_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_Charge.this, Activity_Optimize.class));
            }
        });
        llBattery.setOnClickListener(new TabClickListener(MainActivity.class));
        llMode.setOnClickListener(new TabClickListener(BT_ModeSettingList.class));
        llbatttery_Details.setOnClickListener(new TabClickListener(BT_Details.class));
        llTask_Killer.setOnClickListener(new TabClickListener(Task_Killer.class));

        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives right after registering.
        registerReceiver(mBatChargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Replaces this tab screen with another one, without a transition.
     */
    class TabClickListener implements View.OnClickListener {
        /**
         * Activity class started in place of this screen.
         */
        private final Class<?> target;

        TabClickListener(Class<?> target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(BT_Charge.this, target));
            // Finishing here means back from the new tab does not return to this one.
            finish();
            // Called right after startActivity and finish, so both the opening and closing
            // animations are suppressed.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The field initializer runs before onCreate, so the receiver exists when registerReceiver is
     * called there. Its text views must already be looked up by then.
     */
    private BroadcastReceiver mBatChargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any missing extra reads as 0.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            int status = intent.getIntExtra("status", 0);
            int plugged = intent.getIntExtra("plugged", 0);
            // With scale 0 the percent text keeps its last value instead of dividing by zero.
            // Integer division truncates: level 45 of scale 100 gives 45%, and level 91 of scale
            // 200 also gives 45%.
            if (scale != 0) {
                txtcharge_percent.setText(level * 100 / scale + "%");
            }
            // The tables are keyed by the code as a string, so status 2 is looked up as "2". A
            // code with no entry gives null.
            txtcharge_status.setText(ConstantData.bat_status_hashTable.get(status + ""));
            txtcharge_plugged.setText(ConstantData.bat_plugged_hashTable.get(plugged + ""));
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. The catch logs it so
        // super.onDestroy still runs.
        try {
            unregisterReceiver(mBatChargeReceiver);
        } catch (Exception e) {
            Log.e("charge receiver", e.toString());
        }
        super.onDestroy();
    }
}
