/*
 * Lists three battery modes and ticks the one whose number is stored under "mode" in the default
 * shared preferences. Tapping a mode row opens that mode's screen for a result and sends it a
 * "Mode" string. When that screen returns RESULT_OK with a matching Mode and intent flags equal to
 * 1, onActivityResult moves the tick and saves the mode number together with modeflag = true. A
 * bottom tab bar replaces this screen with its sibling screens, and onDestroy walks the view tree
 * to detach background drawables and remove child views.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BT_ModeSettingList extends Activity {

    private SharedPreferences preferences;
    /**
     * A single editor is created here and reused for every commit in onActivityResult.
     */
    private SharedPreferences.Editor editor;
    private LinearLayout llBattery, llCharge, llMode, llbatttery_Details, llTask_Killer;
    private LinearLayout llSuper_Power_Saving_Mode, llSleep_Mode, llAdvanced_Customized_Mode;
    private ImageView imgbtnBattery, imgbtnCharge, imgbtnMode, imgpowersave, imgsleepmode, imgadvance, imgbtnbatttery_Details, imgbtnTask_Killer;
    private TextView txtBatteryn, txtCharge, txtMode, txtbatttery_Details, txtTask_Killer;
    private TextView txtsavingmode, txtsavingmodedata, txtsleepmode, txtsleepmodedata, txtcustomizedmodedata, txtcustomizedmode;
    private static final String LOG_TAG = "InterstitialSample";
    private ConnectivityManager connMgr_mode_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_mood);
        //load banner_mode
        AdView adView = findViewById(R.id.adView_banner_mode);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        preferences = PreferenceManager.getDefaultSharedPreferences(BT_ModeSettingList.this);
        editor = preferences.edit();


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
        // Here the underscore drawable marks Mode as the current tab, and its label is coloured
        // buttoncolor below.
        imgbtnMode.setImageResource(R.drawable.mode_);
        imgbtnbatttery_Details.setImageResource(R.drawable.details);
        imgbtnTask_Killer.setImageResource(R.drawable.task_killer);

        txtBatteryn.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtCharge.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtMode.setTextColor(getResources().getColor(R.color.buttoncolor));
        txtbatttery_Details.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtTask_Killer.setTextColor(getResources().getColor(R.color.tab_normal_font_color));

        llSuper_Power_Saving_Mode = findViewById(R.id.llSuper_Power_Saving_Mode);
        llSleep_Mode = findViewById(R.id.llSleep_Mode);
        llAdvanced_Customized_Mode = findViewById(R.id.llAdvanced_Customized_Mode);

        imgpowersave = findViewById(R.id.imgpowersave);
        imgadvance = findViewById(R.id.imgadvance);
        imgsleepmode = findViewById(R.id.imgsleepmode);

        txtsavingmode = findViewById(R.id.txtsavingmode);
        txtsavingmodedata = findViewById(R.id.txtsavingmodedata);
        txtsleepmode = findViewById(R.id.txtsleepmode);
        txtsleepmodedata = findViewById(R.id.txtsleepmodedata);
        txtcustomizedmodedata = findViewById(R.id.txtcustomizedmodedata);
        txtcustomizedmode = findViewById(R.id.txtcustomizedmode);

        // A null typeface with BOLD applies bold to the default font, which marks the three mode
        // titles.
        txtsavingmode.setTypeface(null, Typeface.BOLD);
        txtsleepmode.setTypeface(null, Typeface.BOLD);
        txtcustomizedmode.setTypeface(null, Typeface.BOLD);

        connMgr_mode_list = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Open Counter
        if (connMgr_mode_list.getActiveNetworkInfo() != null && connMgr_mode_list.getActiveNetworkInfo().isAvailable() &&
                connMgr_mode_list.getActiveNetworkInfo().isConnected()) {
            Log.e("Consounter", "" + ConstantData.infocounter);
            Log.e("(Conscounter%10)", "" + ConstantData.infocounter % 10);
            if (ConstantData.infocounter == 1 || ConstantData.infocounter % 10 == 0) {
                ConstantData.infocounter++;
            } else {
                ConstantData.infocounter++;
            }
        }

        // Devices with devicesize_flag above 3 get larger title and description text. getDimension
        // already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a second
        // time.
        if (ConstantData.devicesize_flag > 3) {
            txtsavingmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
            txtsleepmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
            txtcustomizedmode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textextralargesize));
            txtsavingmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtsleepmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
            txtcustomizedmodedata.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textlargesize));
        }
        // 1 = power saving, 2 = sleep, 3 = advanced customized
        int modeprefdata = preferences.getInt("mode", 1);
        if (modeprefdata == 1) {
            imgpowersave.setBackgroundResource(R.mipmap.tick_on);
            imgadvance.setBackgroundResource(R.mipmap.tick_off);
            imgsleepmode.setBackgroundResource(R.mipmap.tick_off);
        }

        if (modeprefdata == 2) {
            imgpowersave.setBackgroundResource(R.mipmap.tick_off);
            imgadvance.setBackgroundResource(R.mipmap.tick_off);
            imgsleepmode.setBackgroundResource(R.mipmap.tick_on);
        }

        if (modeprefdata == 3) {
            imgpowersave.setBackgroundResource(R.mipmap.tick_off);
            imgadvance.setBackgroundResource(R.mipmap.tick_on);
            imgsleepmode.setBackgroundResource(R.mipmap.tick_off);
        }

        // All three rows use request code 0, so onActivityResult tells the results apart only by
        // the returned "Mode" string. That string must match one of the strings compared there.
        llSuper_Power_Saving_Mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Intent to Power_Saving_Mode
                Intent intntpowersaving = new Intent(BT_ModeSettingList.this, Power_Saving_Mode.class);
                intntpowersaving.putExtra("Mode", "Super_Power_Saving_Mode");
                startActivityForResult(intntpowersaving, 0);

            }
        });

        llSleep_Mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Intent to Sleep_Mode
                Intent intntsleppmode = new Intent(BT_ModeSettingList.this, Sleep_Mode.class);
                intntsleppmode.putExtra("Mode", "Sleep_Mode");
                startActivityForResult(intntsleppmode, 0);

            }
        });

        llAdvanced_Customized_Mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Intent to Customized_Mode
                Intent intntBT_Advance_Customized_Mode = new Intent(BT_ModeSettingList.this, Customized_Mode.class);
                intntBT_Advance_Customized_Mode.putExtra("Mode", "Advance_Customized_Mode");
                startActivityForResult(intntBT_Advance_Customized_Mode, 0);

            }
        });


        // Tab taps start the target screen, finish this one and suppress the transition animation,
        // the same as on the Details screen.
        llBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_ModeSettingList.this, MainActivity.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llbatttery_Details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_ModeSettingList.this, BT_Details.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llTask_Killer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_ModeSettingList.this, Task_Killer.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BT_ModeSettingList.this, BT_Charge.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled back press, leaves the ticks and the stored
        // preferences unchanged.
        if (resultCode == RESULT_OK) {

            String Mode = data.getStringExtra("Mode");
            Log.e("Mode", "" + Mode);
            // The returned Intent's flags field carries the confirmation, not an extra. For
            // example, Mode "Sleep_Mode" with flags 1 ticks sleep and stores 2, while the same
            // Mode with flags 0 changes nothing.
            int flag = data.getFlags();
            Log.e("flag", "" + flag);
            // equalsIgnoreCase accepts any letter case. At most one of the three blocks can match
            // a given Mode.
            if (Mode.equalsIgnoreCase("Super_Power_Saving_Mode") && flag == 1) {
                imgpowersave.setBackgroundResource(R.mipmap.tick_on);
                imgadvance.setBackgroundResource(R.mipmap.tick_off);
                imgsleepmode.setBackgroundResource(R.mipmap.tick_off);

                editor.putInt("mode", 1);
                editor.putBoolean("modeflag", true);
                // commit writes the change synchronously, so the next onCreate reads the new mode
                // when it sets the ticks.
                editor.commit();
            }
            if (Mode.equalsIgnoreCase("Sleep_Mode") && flag == 1) {
                imgsleepmode.setBackgroundResource(R.mipmap.tick_on);
                imgpowersave.setBackgroundResource(R.mipmap.tick_off);
                imgadvance.setBackgroundResource(R.mipmap.tick_off);

                editor.putInt("mode", 2);
                editor.putBoolean("modeflag", true);
                editor.commit();
            }
            if (Mode.equalsIgnoreCase("Advance_Customized_Mode") && flag == 1) {

                imgadvance.setBackgroundResource(R.mipmap.tick_on);
                imgpowersave.setBackgroundResource(R.mipmap.tick_off);
                imgsleepmode.setBackgroundResource(R.mipmap.tick_off);

                editor.putInt("mode", 3);
                editor.putBoolean("modeflag", true);
                editor.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Collection is requested before super.onDestroy, and the drawable cleanup comes
        // afterward.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        // Any exception thrown during the tree walk is logged rather than allowed to propagate out
        // of onDestroy.
        try {
            unbindDrawables(findViewById(R.id.ll_bat_mode_list));
        } catch (Exception e) {

            Log.e("ll_bat_moin onDestroy", e.toString());
        }
    }


    /**
     * The walk is depth first. It clears each background's callback so the drawable no longer
     * refers back to its view, and it empties a ViewGroup only after visiting its children.
     */
    private void unbindDrawables(View view) {


        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            // getChildCount is read again on every pass. The count stays the same because
            // removeAllViews runs only after the loop; emptying the group first would leave its
            // children unvisited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

}
