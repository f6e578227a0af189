/*
 * Shows a swipeable pager of battery detail pages under a banner ad, slides the screen's root
 * layout in from the right, and wires a bottom tab bar that replaces this screen with its sibling
 * screens. A receiver for battery-changed broadcasts is registered at the end of onCreate and
 * removed in onDestroy. On each broadcast it copies the battery extras into the shared
 * ConstantData.btInfo_Data, then gives the pager a fresh adapter. When a connected network is
 * present, onCreate also raises the shared ConstantData.infocounter by one.
 */
package com.elrivia.cheernow.fastcharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.elrivia.cheernow.fastcharger.viewpagerdemo.MyFragmentPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BT_Details extends FragmentActivity {

    /**
     * Replaced on every battery broadcast, so it always refers to the adapter currently set on the
     * pager.
     */
    private MyFragmentPagerAdapter pagerAdapter;
    private ViewPager pager;
    private FragmentManager fm;
    private float density;
    private  LinearLayout llBattery, llCharge, llMode, llbatttery_Details, llbt_details, llTask_Killer;
    private  ImageView imgbtnBattery, imgbtnCharge, imgbtnMode, imgsettingicon_details, imgbtnbatttery_Details, imgbtnTask_Killer;
    private  TextView txtBatteryn, txtCharge, txtMode, txtbatttery_Details, txtTask_Killer;
    private  Animation slideRight;
    private ConnectivityManager connMgr_details;

    private static final String LOG_TAG = "InterstitialSample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_details);
        //load banner
        AdView adView = findViewById(R.id.adView_banner_charge);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first. The counter then rises by one in either branch, for example 9 becomes 10 and 10
        // becomes 11.
        connMgr_details = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Open Counter
        if (connMgr_details.getActiveNetworkInfo() != null && connMgr_details.getActiveNetworkInfo().isAvailable() &&
                connMgr_details.getActiveNetworkInfo().isConnected()) {
            Log.e("Conocounter", "" + ConstantData.infocounter);
            Log.e("(Consocounter%10)", "" + ConstantData.infocounter % 10);
            if (ConstantData.infocounter == 1 || ConstantData.infocounter % 10 == 0) {
                ConstantData.infocounter++;
            } else {
                ConstantData.infocounter++;
            }
        }


        llbt_details = findViewById(R.id.llbt_details);
        slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        // Only the llbt_details container is animated; the tab bar outside it does not slide.
        llbt_details.startAnimation(slideRight);

        pager = findViewById(R.id.pager);
        density = getResources().getDisplayMetrics().density;
        fm = getSupportFragmentManager();
        // The adapter gets the support FragmentManager and this activity; the receiver later
        // builds its replacement from the same two values.
        pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);
        pager.setAdapter(pagerAdapter);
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


        imgbtnBattery.setImageResource(R.drawable.battery);
        imgbtnCharge.setImageResource(R.drawable.charge);
        imgbtnMode.setImageResource(R.drawable.mode);
        // The drawable with the trailing underscore marks the tab of the current screen, here
        // Details; the other screen uses the underscore variant for Mode instead.
        imgbtnbatttery_Details.setImageResource(R.drawable.details_);
        imgbtnTask_Killer.setImageResource(R.drawable.task_killer);

        txtBatteryn.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtCharge.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtMode.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        // The current tab's label gets buttoncolor, and every other label gets
        // tab_normal_font_color.
        txtbatttery_Details.setTextColor(getResources().getColor(R.color.buttoncolor));

        imgsettingicon_details = findViewById(R.id.imgsettingicon_details);
        // The settings icon only finishes this screen and returns to whatever activity lies
        // beneath it.
        imgsettingicon_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back-Activity
                finish();
            }
        });

        // Each tab starts its target screen and then finishes this one, so switching tabs does not
        // pile screens on the back stack. Calling overridePendingTransition(0, 0) after
        // startActivity turns off the switch animation.
        llTask_Killer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_Details.this, Task_Killer.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });
        txtTask_Killer.setTextColor(getResources().getColor(R.color.tab_normal_font_color));

        llBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_Details.this, MainActivity.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_Details.this, BT_Charge.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Go To Battery Mode List Activity
                startActivity(new Intent(BT_Details.this, BT_ModeSettingList.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });
        // This is registered last so that pager and fm are already set when a broadcast arrives.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registration, without waiting for a change.
        registerReceiver(mBatdetailsReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    /**
     * These hold the most recent broadcast's values. present and icon_small are only logged; the
     * rest are also pushed into ConstantData.btInfo_Data.
     */
    private int level, scale, status, plugged, temperature, voltage, health, icon_small;
    private boolean present;
    private String technology;

    private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // getIntExtra yields 0 for any missing key. present and technology are read from
            // getExtras() instead, where a missing key gives false or null.
            health = intent.getIntExtra("health", 0);
            Log.e("health", "" + health);

            icon_small = intent.getIntExtra("icon-small", 0);
            Log.e("icon_small", "" + icon_small);

            plugged = intent.getIntExtra("plugged", 0);
            Log.e("plugged", "" + plugged);

            present = intent.getExtras().getBoolean("present");
            Log.e("present", "" + present);

            technology = intent.getExtras().getString("technology");
            Log.e("technology", "" + technology);

            temperature = intent.getIntExtra("temperature", 0);
            Log.e("temperature", "" + temperature);

            voltage = intent.getIntExtra("voltage", 0);
            Log.e("voltage", "" + voltage);

            level = intent.getIntExtra("level", 0);
            Log.e("level", "" + level);

            status = intent.getIntExtra("status", 0);
            Log.e("status", "" + status);

            scale = intent.getIntExtra("scale", 0);
            Log.e("scale", "" + scale);

            // The shared store is written before the adapter is rebuilt, so pages created by the
            // new adapter can read this broadcast's values from it.
            ConstantData.btInfo_Data.setHealth(health);
            ConstantData.btInfo_Data.setLevel(level);
            ConstantData.btInfo_Data.setPlugged(plugged);
            ConstantData.btInfo_Data.setScale(scale);
            ConstantData.btInfo_Data.setStatus(status);
            ConstantData.btInfo_Data.setTechnology(technology);
            ConstantData.btInfo_Data.setTemperature(temperature);
            ConstantData.btInfo_Data.setVoltage(voltage);

            // Rebuild the pages so they show the new battery data
            pagerAdapter = new MyFragmentPagerAdapter(fm, BT_Details.this);
            pager.setAdapter(pagerAdapter);
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. The exception is caught and
        // logged so that super.onDestroy still runs.
        try {
            if (mBatdetailsReceiver != null) {
                unregisterReceiver(mBatdetailsReceiver);
            }
        } catch (Exception e) {
            Log.e("bateiver Exception",""+e.toString());
        }

        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
