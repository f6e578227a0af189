/*
 * Runs the battery saver's home screen: a wave view with the charge percentage, a panel of quick
 * toggles (Wi-Fi, Bluetooth, GPS, flight mode, mobile data, sound, screen timeout, brightness), a
 * power-mode switch, a pop-up menu and tabs that open the other screens. onCreate parses a raw XML
 * table of per-model figures and saves the six figures for this phone as JSON under
 * "battery_details", then wires the menu, tabs and mode switch. onResume registers receivers for
 * battery, Wi-Fi, Bluetooth, airplane-mode and location-provider broadcasts. The battery receiver
 * copies each update into the shared ConstantData.btInfo_Data. Every receiver except the Wi-Fi one
 * then redraws the toggle panel through layout_view_display, which inflates a fresh panel and lets
 * layout_for_options set its icons and handlers. State passes through the default
 * SharedPreferences and the static fields of ConstantData, so modeltesting has to commit
 * "battery_details" before the first redraw parses it.
 */
package com.elrivia.cheernow.fastcharger;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.cheernow.fastcharger.data.Advance_Mode_data;
import com.elrivia.cheernow.fastcharger.data.Battery_Details;
import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.elrivia.cheernow.fastcharger.data.Dev_Android;
import com.elrivia.cheernow.fastcharger.data.MakedataModel;
import com.elrivia.cheernow.fastcharger.data.Manufacture;
import com.elrivia.cheernow.fastcharger.dropdown.ActionItem;
import com.elrivia.cheernow.fastcharger.dropdown.QuickAction;
import com.elrivia.cheernow.fastcharger.rippleanimation.WaveLoadingView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity {

    // ---------------------pop up menu
    private static final String TAG = "Touch";
    /**
     * Ids given to the ActionItem entries and matched against actionId in the pop-up menu's click
     * listener. The listener branches on the id, not on the position of the tapped row.
     */
    private static final int ID_SETTING=1;
    private static final int ID_FEEDBACK=2;
    private static final int ID_ABOUT=3;
    private static final int ID_ZOHAL_FAMILY=4;
    private static final int ID_LIKE_US=5;
    private static final int ID_UPDATES=6;
    private LinearLayout llmain;
    private Button popUpMenu;

    /**
     * Starts at 15. android_click sets about to true while count still equals 15, then replaces
     * count with whatever Dev.get_Dev returns.
     */
    int count =15;
    boolean about = false;
    Dev_Android Dev = new Dev_Android();

    /**
     * Read only by baterrylevel, which scales it by level/scale into a value that is only logged.
     */
    private int paramswidhtvaleu;
    /**
     * These battery fields mirror the extras of the latest ACTION_BATTERY_CHANGED broadcast. An
     * int extra missing from the broadcast is read as 0.
     */
    private int health;
    private int icon_small;
    private int plugged;

    private boolean present;
    private String technology;
    /**
     * Tenths of a degree Celsius, as broadcast. layout_for_options divides the copy in
     * ConstantData.btInfo_Data by 10 before showing it.
     */
    private int temperature;
    private int voltage;
    private int level;
    private int status;
    private int scale;
    /**
     * Charge in whole percent, computed as level*100/scale with integer division. It stays 0 until
     * the first battery update, and onCreate starts the wave view from that 0.
     */
    private int currentPercent;
    TextView temperature_Heading;
    Typeface custom_font;
    private LinearLayout llCharge, llMode, llbatttery_Details, llTask_Killer, llBattery;
    private ImageView imgbtnCharge, imgbtnMode, imgbtnbatttery_Details, imgbtnTask_Killer, imgbtnBattery;
    private TextView txtCharge, txtMode, txtbatttery_Details, txtTask_Killer, txtBatteryn;
    private ImageView imgbtnmodeon;
    private LinearLayout llbetteryimage;
    // all settings
    private LinearLayout ll_optionview;
    private LinearLayout llFlightmode, llgps, llwifi, llbluetooth, llSound, llTimeout, llData, llbrightness;
    private ImageView imgbtnFlightmode, imgbtngps, imgbtnwifi, imgbtnbluetooth, imgbtnSound, imgbtnTimeout, imgbtnData, imgbtnbrightness;
    private TextView txtFlightmodeoption, txtgpsoption, txtwifi, txtbluetoothoption, txtSound, txtTimeout, txtData, txtbrightnessoption;
    private TextView voltage_device, temperature_device;
    private TextView stand_by_time_device;
    /**
     * Built in onResume, so it is still null while only onCreate has run. The battery image's
     * click listener reads the field at click time, not when the listener is attached.
     */
    private Intent intentBatteryUsage;
    private TextView txtstandby_battery, txtphone_battry, txtVideo_battery;
    /**
     * Step of the five-step brightness cycle. Steps 1 to 4 are the dimmer settings; 0 stands for
     * the full-brightness step, so the next click wraps round to step 1.
     */
    private int brighnessvalue = 0;
    private WindowManager.LayoutParams lp;
    private Window window;
    /**
     * System brightness on the 0 to 255 scale. 25 is used when the setting cannot be read.
     */
    private int curBrightnessValue = 25;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private LocationManager service;
    /**
     * Screen size class from getDeviceSizeFlag: 1 small, 2 normal, 3 large, 4 xlarge. A value of 3
     * or more makes the sound toggle work on media volume instead of ringer modes, and 4 enlarges
     * the toggle labels.
     */
    private int devicesize_flag;

    private TextView txtoptimize;

    /**
     * Selected power mode from preference "mode", default 1: 1 super power saving, 2 sleep, 3 the
     * customized mode whose settings are stored as JSON under "adMode_data".
     */
    private int modeprefdata;
    /**
     * Saved on/off state of the mode switch, preference "modeflag". It decides which switch icon
     * is shown on creation and resume.
     */
    private boolean modebooleanflag;
    private TextView txtbattery_text, txtmode;
    private WifiManager wifiManager;

    private boolean gps_enabled = false;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mobiledata = false;
    private AudioManager audio_mngr;

    public NotificationManager notificationMgr;

    /**
     * Holds a media volume step when devicesize_flag is 3 or more and an AudioManager ringer mode
     * otherwise. Each reading is compared only against values of its own kind.
     */
    private int sound_mode;
    /**
     * Recreated on every onResume after the previous instance is unregistered, so at most one
     * battery receiver from this screen is registered at a time.
     */
    private BroadcastReceiver batteryInfoReceiver;
    private boolean flightmode_enable;
    private Animation slide_in_left;

    private String strbattery_details,stradMode_data;
    private Gson gson;
    private Battery_Details get_battery_details;
    private Advance_Mode_data adMode_data;
    private LinearLayout clean_system_junk_file;

    /**
     * Limit measured in bytes, not entries; see the cacheSize arithmetic and sizeOf in onCreate.
     */
    private LruCache<String, Bitmap> bitmapCache;

    private int memClass;
    private int cacheSize;

    private int APP_ID = 143;
    private NotificationManager mManager;
    private WaveLoadingView mWaveLoadingView;

    /**
     * In-memory state of the mode switch. onResume loads it from "modeflag", and each click flips
     * it and writes the new value back.
     */
    private boolean flagmodeon;
    private ImageView star_image_view;

    private Document doc;
    /**
     * Static and reassigned in both onCreate and onResume. mobiledata_enable_true invokes a method
     * on it by reflection.
     */
    public static ConnectivityManager connMgr;
    private int height;
    FrameLayout frameadL,frameadL2;
    int Videodisplay;
    int phonedisplay;
    int standbydisplay;
    int Networkdisplay;
    TextView remaingTime;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private int width, mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 10;
    private int checkedItem = 0;
    /**
     * The four state receivers follow the same rule as batteryInfoReceiver: each onResume
     * unregisters and replaces them, and onDestroy unregisters them.
     */
    private BatteryWIFIReceiver wifireceiver;

    private BatteryBluetoothReceiver bluetoothreceiver;
    /**
     * Holds the system screen-off timeout in milliseconds when read. Inside the timeout click
     * handler it is then overwritten with the index passed to setTimeout_screen_off.
     */
    private int setTimeout = 0;
    private BatteryFlightModeReceiver flightmodereceiver;
    private BatteryGPSModeReceiver gpsmodereceiver;

    /**
     * Customized-mode values unpacked from Advance_Mode_data just before
     * ConstantData.customize_mode is called. brighness stays 63 until such a record has been
     * loaded.
     */
    private int standbyindex = 0;
    private int brighness = 63;
    private boolean isMuteindex;
    private boolean isVibrateindex;

    private ConnectivityManager connMgr_bsmain;
    /**
     * Creation counter persisted under "ad_counter". onCreate adds one each time, so the first
     * launch stores 1.
     */
    private int ad_counter = 1;
    private AdView adView_banner_main,adView_banner_main2;
    /**
     * Raw battery level from btInfo_Data, used to scale the stored per-model hour figures.
     */
    private int intLevel;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each banner is made visible together with its frame only once its ad loads. A failed
        // load collapses both the AdView and the frame with GONE, so they take no space. The
        // listener reads frameadL when it fires, not when it is created, so the assignment further
        // down in onCreate only has to happen before a callback runs.
        adView_banner_main = findViewById(R.id.adView_banner_main);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView_banner_main.loadAd(adRequest);
        adView_banner_main.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView_banner_main.setVisibility(View.VISIBLE);
                frameadL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                adView_banner_main.setVisibility(View.GONE);
                frameadL.setVisibility(View.GONE);
            }
        });

        // The second banner follows the same rule: shown on load, collapsed on failure, using
        // frameadL2.
        adView_banner_main2 = findViewById(R.id.adView_banner_main2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        adView_banner_main2.loadAd(adRequest2);
        adView_banner_main2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView_banner_main2.setVisibility(View.VISIBLE);
                frameadL2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                adView_banner_main2.setVisibility(View.GONE);
                frameadL2.setVisibility(View.GONE);
            }
        });
        // Marks the home screen as created. onDestroy writes false back under the same key.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.putBoolean("connecting_plug", true);
        editor.commit();

        llmain = findViewById(R.id.llmain);
        // Entry animation for the whole main layout.
        slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        llmain.startAnimation(slide_in_left);

        // Cache limit in bytes: a tenth of the per-app memory class, which is given in megabytes.
        // With a memory class of 64 the limit is 1024*1024*64/10 = 6,710,886 bytes.
        memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        cacheSize = 1024 * 1024 * memClass / 10;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            // Charges each entry with its pixel bytes, height times bytes per row, so the limit
            // above works as a byte budget.
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getHeight() * bitmap.getRowBytes();
            }
        };
        popUpMenu = findViewById(R.id.btnPopUpMenu);

        Display display = getWindowManager().getDefaultDisplay();

        // Raw pixel size of the default display. The width is also stored as "screenwidth" and in
        // ConstantData.screenwidth; layout_for_options hides the toggle labels when it is 480 or
        // less.
        width = display.getWidth();
        height = display.getHeight();

        ConstantData.screenwidth = width;
        ConstantData.screenheight = height;

        Log.e("MainActivity width", width+"");
        Log.e("MainActivity height", height+"");
        Log.e("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT+"");
        // Size class 1 to 4 from getDeviceSizeFlag, kept both in ConstantData and in preferences.
        // The mode toggle listener reads it back from preferences.
        devicesize_flag = getDeviceSizeFlag(MainActivity.this);
        ConstantData.devicesize_flag = devicesize_flag;
        editor.putInt("devicesize_flag", devicesize_flag);
        editor.putInt("screenwidth", width);
        editor.commit();
        // Runs after editor exists and before any panel redraw, because it commits
        // "battery_details", which layout_for_options parses without a fallback.
        modeltesting();
        // Read, add one, write back: a stored 4 becomes 5. devicesize_flag is also read back here
        // and gets the value committed a few lines above.
        ad_counter = preferences.getInt("ad_counter", 0);
        devicesize_flag = preferences.getInt("devicesize_flag", 0);
        ad_counter=ad_counter+1;
        editor.putInt("ad_counter", ad_counter);
        editor.commit();

        ad_counter = preferences.getInt("ad_counter", 0);
        service = (LocationManager) getSystemService(LOCATION_SERVICE);
        connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        txtmode = findViewById(R.id.txtmode);
        txtbattery_text = findViewById(R.id.txtbattery_text);
        txtoptimize = findViewById(R.id.txtoptimize);
        frameadL = findViewById(R.id.frameAd);
        frameadL2 = findViewById(R.id.frameAd2);

        temperature_Heading = findViewById(R.id.temperature_Heading);
        custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/biko_regular.otf");
        temperature_Heading.setTypeface(custom_font);
        star_image_view = findViewById(R.id.star_image_view);
        // Spins the star image around its vertical axis, one full turn every 6.6 seconds, easing
        // in and out, and repeats indefinitely.
        ObjectAnimator animation = ObjectAnimator.ofFloat(star_image_view, "rotationY", 0.0f, 360f);
        animation.setDuration(6600);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();

        // Progress changes animate over 3 seconds. The view starts at currentPercent, which is
        // still 0 here, and baterrylevel moves it once battery data exists.
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.setProgressValue(currentPercent);

        // --------------------popup menu

        final ActionItem setting = new ActionItem(ID_SETTING, "Setting", ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_menu_settings));
        final ActionItem feedback = new ActionItem(ID_FEEDBACK, "Feedback", ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_menu_feedback));
        final ActionItem about_us = new ActionItem(ID_ABOUT, "About", ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_menu_about));
        final ActionItem google = new ActionItem(ID_LIKE_US, "Like Us", ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_menu_like_us));
        final ActionItem check_updates = new ActionItem(ID_UPDATES, "Check Updates", ContextCompat.getDrawable(getApplicationContext(),R.drawable.check_for_update));

        final QuickAction quickAction = new QuickAction(this, 1);

        quickAction.addActionItem(setting);
        quickAction.addActionItem(feedback);
        quickAction.addActionItem(about_us);
        quickAction.addActionItem(google);
        quickAction.addActionItem(check_updates);

        //Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
           @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                quickAction.getActionItem(pos);

                if (actionId == ID_SETTING){
                    startActivity(new Intent(MainActivity.this,AppSetting.class));
                } else if(actionId == ID_FEEDBACK){
                    // Opens a chooser over the apps that handle ACTION_SEND, with the feedback
                    // recipient, subject and body already filled in.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@apps.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Battery Saver App.");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "We will appriciate your valueable feed back and suggestion.");
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } else if(actionId == ID_ABOUT){
                    startActivity(new Intent(MainActivity.this,About_Us_BT.class));
                } else if(actionId == ID_ZOHAL_FAMILY){
                    startActivity(new Intent(MainActivity.this,MyAppsStore.class));
                } else if(actionId == ID_LIKE_US){
                    // Tries the store app's market URI first. If no app handles it, startActivity
                    // throws ActivityNotFoundException and the same listing is opened through the
                    // web URL instead.
                    String packagename = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                    }
                } else if(actionId == ID_UPDATES){
                    // Check Updates opens the same store listing as Like Us, with the same
                    // fallback to the web URL.
                    String packagename = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                    }
                }
            }
        });

        popUpMenu.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // Shows the menu anchored to the tapped button.
                quickAction.show(v);
            }
        });

        llbetteryimage = findViewById(R.id.llbetteryimage);



        txtoptimize.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this,BT_Optimize_screen.class));
            }
        });


        llbetteryimage.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // onResume replaces this listener with one that catches ActivityNotFoundException.
                startActivity(intentBatteryUsage);
            }
        });

        notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        ll_optionview = findViewById(R.id.ll_optionview);


        // startflag stays false while this screen exists; onDestroy sets it back to true.
        editor.putBoolean("startflag", false);
        editor.commit();
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);

        // Label for the saved mode. Any value other than 1 to 3 leaves the text from the layout.
        if (modeprefdata == 1) {
            txtmode.setText(R.string.Super_Power_Saving_Mode);
        }
        if (modeprefdata == 2) {
            txtmode.setText(R.string.Sleep_Mode);
        }
        if (modeprefdata == 3) {
            txtmode.setText(R.string.Advanced_Customized_Mode);
        }

        imgbtnmodeon = findViewById(R.id.imgbtnmodeon);

        if (modebooleanflag) {
            imgbtnmodeon.setImageResource(R.drawable.on_btn);
        } else {
            imgbtnmodeon.setImageResource(R.drawable.off_btn);
        }
        // onResume installs a replacement that first checks the write-settings permission. It does
        // so before the screen takes input, so user clicks reach that version.
        imgbtnmodeon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the size class from preferences, where onCreate stored it, and hands it
                // to whichever ConstantData routine is called below.
                devicesize_flag = preferences.getInt("devicesize_flag", 0);
                if (flagmodeon) {
                    imgbtnmodeon.setImageResource(R.drawable.off_btn);
                    flagmodeon = false;

                    editor.putBoolean("modeflag", false);
                    editor.commit();

                    ConstantData.off(MainActivity.this, devicesize_flag);


                } else {

                    editor.putBoolean("modeflag", true);
                    editor.commit();
                    imgbtnmodeon.setImageResource(R.drawable.on_btn);

                    flagmodeon = true;
                    // Applies the preset for the saved mode. Modes 1 and 2 need only the size
                    // class; mode 3 needs the stored custom record.
                    if (modeprefdata == 1) {
                        ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
                    }
                    if (modeprefdata == 2) {

                        ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
                    }

                    if (modeprefdata == 3) {
                        // An empty string means no custom record was saved. The switch still turns
                        // on and "modeflag" is still written, but no settings are applied.
                        stradMode_data = preferences.getString("adMode_data","");

                        Gson gson = new Gson();
                        adMode_data = new Advance_Mode_data();
                        if (!stradMode_data.equalsIgnoreCase("")) {
                            adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
                            brighness = adMode_data.getBrightness();
                            standbyindex = adMode_data.getStandbytime();
                            isMuteindex = adMode_data.isMute();
                            isVibrateindex = adMode_data.isVibrate();
                            Log.e("standbyindex", standbyindex + "");
                            Log.e("brighness", brighness + "");
                            ConstantData.customize_mode(MainActivity.this, isMuteindex, isVibrateindex, brighness, standbyindex, devicesize_flag);
                        }
                    }
                }
                // Redraws the toggle panel so its icons re-read the system state the mode may have
                // changed, then calls ConstantData.connectToBatteryService.
                layout_view_display();

                ConstantData.connectToBatteryService(MainActivity.this);
            }
        });

        // put entry in hashtable from constant class
        ConstantData.bat_health_hashTable.put("0", "Unknown");
        ConstantData.bat_health_hashTable.put("1", "Unknown");
        ConstantData.bat_health_hashTable.put("2", "Good");
        ConstantData.bat_health_hashTable.put("3", "Over Heat");
        ConstantData.bat_health_hashTable.put("4", "Dead");
        ConstantData.bat_health_hashTable.put("5", "Over Voltage");
        ConstantData.bat_health_hashTable.put("6", "Unspecified Failure");
        ConstantData.bat_health_hashTable.put("7", "Cold");

        ConstantData.bat_status_hashTable.put("0", "Unknown");
        ConstantData.bat_status_hashTable.put("1", "Unknown");
        ConstantData.bat_status_hashTable.put("2", "Charging");
        ConstantData.bat_status_hashTable.put("3", "Discharging");
        ConstantData.bat_status_hashTable.put("4", "Not Charging");
        ConstantData.bat_status_hashTable.put("5", "Full");

        ConstantData.bat_plugged_hashTable.put("0", "Unknown");
        ConstantData.bat_plugged_hashTable.put("1", "AC");
        ConstantData.bat_plugged_hashTable.put("2", "USB");
        ConstantData.bat_plugged_hashTable.put("3", "Unknown");
        ConstantData.bat_plugged_hashTable.put("4", "Wireless");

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

        // Battery is the tab for this screen, so only its label gets the highlight colour; the
        // other four tabs use the normal tab colour.
        imgbtnBattery.setImageResource(R.drawable.battery_);
        imgbtnCharge.setImageResource(R.drawable.charge);
        imgbtnMode.setImageResource(R.drawable.mode);
        imgbtnbatttery_Details.setImageResource(R.drawable.details);
        imgbtnTask_Killer.setImageResource(R.drawable.task_killer);

        txtBatteryn.setTextColor(getResources().getColor(R.color.buttoncolor));
        txtCharge.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtMode.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtbatttery_Details.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        txtTask_Killer.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
        // Each tab launches its screen and then calls overridePendingTransition(0, 0), which turns
        // off the activity switch animation.
        llCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BT_Charge.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        llbatttery_Details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, BT_Details.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        llTask_Killer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, Task_Killer.class));
                overridePendingTransition(0, 0);
            }
        });
        llMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, BT_ModeSettingList.class));
                overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * No receivers are unregistered here. They stay registered until the next onResume replaces
     * them or onDestroy removes them.
     */
    @Override
    protected void onPause() {

        super.onPause();
    }

    @SuppressLint("NullPointerException")
    @Override
    protected void onResume() {
        super.onResume();
        //get the instance of Connectivity Manager

        connMgr_bsmain = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        //check if connected with internet
        if ( connMgr_bsmain.getActiveNetworkInfo() != null && connMgr_bsmain.getActiveNetworkInfo().isAvailable() && connMgr_bsmain.getActiveNetworkInfo().isConnected() ) {
            // Every branch adds one, so the net effect is a count of resumes made while a network
            // is available and connected.
            Log.e("Constant_Data.infocounter", ConstantData.infocounter+"");
            Log.e("(ConstantData.infocounter%10)", ConstantData.infocounter%10+"");
            if(ConstantData.infocounter==0){
                ConstantData.infocounter++;
            }else if((ConstantData.infocounter==1)||((ConstantData.infocounter%10)==0)){
                ConstantData.infocounter++;
            }else{
                ConstantData.infocounter++;
            }
        }

        // Views and system services are looked up again on each resume. The preference handles
        // point at the same default preferences file as in onCreate.
        ll_optionview = findViewById(R.id.ll_optionview);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        service = (LocationManager) getSystemService(LOCATION_SERVICE);

        llbetteryimage.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // A device without a power usage screen was told so on resume.
                try {
                    startActivity(intentBatteryUsage);
                } catch (ActivityNotFoundException e) {
                    Log.e("intentBatteryUsage", e.toString());
                }
            }
        });

        // Shows the last known level right away from ConstantData.btInfo_Data. A level or scale of
        // 0 is taken to mean no battery update has been stored yet, and then nothing is drawn
        // here.
        if((ConstantData.btInfo_Data.getLevel()!=0)&&(ConstantData.btInfo_Data.getScale()!=0)){
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
        }

        // Resolved only to warn the user: with no activity for the power usage summary a toast
        // appears, and the click handler above catches the failed launch.
        intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intentBatteryUsage, 0);
        if (resolveInfo == null) {
            Toast.makeText(this, "Not Support!", Toast.LENGTH_SHORT).show();
        }
        // Mode and switch state are re-read on every resume, so changes made on the mode settings
        // screen show up when the user returns here.
        modeprefdata = preferences.getInt("mode", 1);
        modebooleanflag = preferences.getBoolean("modeflag", false);
        // The toggle starts from the saved state that its icon shows.
        flagmodeon = modebooleanflag;

        if (modeprefdata == 1) {
            txtmode.setText(R.string.Super_Power_Saving_Mode);
        }
        if (modeprefdata == 2) {
            txtmode.setText(R.string.Sleep_Mode);
        }
        if (modeprefdata == 3) {
            txtmode.setText(R.string.Advanced_Customized_Mode);
        }
        imgbtnmodeon = findViewById(R.id.imgbtnmodeon);
        if (modebooleanflag) {
            imgbtnmodeon.setImageResource(R.drawable.on_btn);

        } else {
            imgbtnmodeon.setImageResource(R.drawable.off_btn);
        }
        // Same toggle logic as the onCreate version, guarded by checkSystemWritePermission.
        // Without the permission the click only brings up the request dialog and changes nothing.
        // This version uses the devicesize_flag field set in onCreate instead of reloading it from
        // preferences.
        imgbtnmodeon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkSystemWritePermission()) {
                    if (flagmodeon) {
                        imgbtnmodeon.setImageResource(R.drawable.off_btn);
                        flagmodeon = false;

                        editor.putBoolean("modeflag", false);
                        editor.commit();

                        ConstantData.off(MainActivity.this, devicesize_flag);


                    } else {

                        editor.putBoolean("modeflag", true);
                        editor.commit();
                        imgbtnmodeon.setImageResource(R.drawable.on_btn);

                        flagmodeon = true;
                        if (modeprefdata == 1) {
                            ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
                        }
                        if (modeprefdata == 2) {

                            ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
                        }

                        if (modeprefdata == 3) {
                            stradMode_data = preferences.getString("adMode_data","");

                            Gson gson = new Gson();
                            adMode_data = new Advance_Mode_data();
                            if (!stradMode_data.equalsIgnoreCase("")) {
                                adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
                                brighness = adMode_data.getBrightness();
                                standbyindex = adMode_data.getStandbytime();
                                isMuteindex = adMode_data.isMute();
                                isVibrateindex = adMode_data.isVibrate();
                                Log.e("standbyindex", standbyindex + "");
                                Log.e("brighness", brighness + "");
                                ConstantData.customize_mode(MainActivity.this, isMuteindex, isVibrateindex, brighness, standbyindex, devicesize_flag);
                            }

                        }

                    }
                    layout_view_display();

                    ConstantData.connectToBatteryService(MainActivity.this);
                }
            }
        });

        // Unregisters the previous receiver before a new one is built, so repeated resumes never
        // stack registrations. Unregistering one that is no longer registered throws; that is
        // logged and ignored.
        try {
            if(batteryInfoReceiver!=null){
                unregisterReceiver(batteryInfoReceiver);}
        }
        catch(Exception e){
            Log.e("batterer Exception", e.toString());
        }

        batteryInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // Logs the Wi-Fi supplicant state on every battery update; the value is not used
                // further.
                WifiManager wmgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                Log.e("supplicant state: ", wmgr.getConnectionInfo().getSupplicantState()+"");

                health = intent.getIntExtra("health", 0);
                Log.e("health", health + "");

                icon_small = intent.getIntExtra("icon-small", 0);
                Log.e("icon_small", icon_small + "");

                plugged = intent.getIntExtra("plugged", 0);
                Log.e("plugged", plugged + "");

                // present and technology come from the extras Bundle. technology is null when the
                // broadcast omits it and is stored that way.
                present = intent.getExtras().getBoolean("present");
                Log.e("present", present + "");

                technology = intent.getExtras().getString("technology");
                Log.e("technology", technology + "");

                temperature = intent.getIntExtra("temperature", 0);
                Log.e("temperature", temperature + "");

                voltage = intent.getIntExtra("voltage", 0);
                Log.e("voltage", voltage + "");

                level = intent.getIntExtra("level", 0);
                Log.e("level", level + "");

                status = intent.getIntExtra("status", 0);
                Log.e("status", status + "");

                scale = intent.getIntExtra("scale", 0);

                Log.e("scale", scale + "");
                // Determine Battery Percentage
                currentPercent = level*100/scale;

                // The percent above truncates: level 57 with scale 200 gives 5700/200 = 28. The
                // raw values are then published to ConstantData.btInfo_Data, which the other
                // receivers, the panel and onResume read.
                ConstantData.btInfo_Data.setHealth(health);
                ConstantData.btInfo_Data.setLevel(level);
                ConstantData.btInfo_Data.setPlugged(plugged);
                ConstantData.btInfo_Data.setScale(scale);
                ConstantData.btInfo_Data.setStatus(status);
                ConstantData.btInfo_Data.setTechnology(technology);
                ConstantData.btInfo_Data.setTemperature(temperature);
                ConstantData.btInfo_Data.setVoltage(voltage);

                // Redraws only after publishing, so baterrylevel and layout_for_options see the
                // new values.
                baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
                layout_view_display();
            }
        };
        ConstantData.connectToBatteryService(getBaseContext());


        try{
            if(wifireceiver!=null){
                unregisterReceiver(wifireceiver);}
        }
        catch(Exception e){
            Log.e("wifireceiver Exception", e.toString());
        }
        try{
            if(bluetoothreceiver!=null){
                unregisterReceiver(bluetoothreceiver);}
        }
        catch(Exception e){
            Log.e("bluetorRe Exception", e.toString());
        }
        try{
            if(flightmodereceiver!=null){
                unregisterReceiver(flightmodereceiver);}
        }
        catch(Exception e){
            Log.e("flightmoerRr Exception", e.toString());
        }
        try{
            if(gpsmodereceiver!=null){
                unregisterReceiver(gpsmodereceiver);}
        }
        catch(Exception e){
            Log.e("gpsmoder Exception", e.toString());
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the panel is drawn without waiting for a change.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        wifireceiver = new BatteryWIFIReceiver();
        // Wi-Fi changes are only logged. The Bluetooth, airplane-mode and location receivers
        // registered next each redraw the panel.
        registerReceiver(wifireceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        bluetoothreceiver = new BatteryBluetoothReceiver();

        registerReceiver(bluetoothreceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        flightmodereceiver = new BatteryFlightModeReceiver();
        registerReceiver(flightmodereceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        gpsmodereceiver = new BatteryGPSModeReceiver();
        registerReceiver(gpsmodereceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Throws away the old panel, inflates a fresh copy of wifi_options_new into ll_optionview and
     * wires it up. layout_for_options finds views by id across the whole activity, so the old copy
     * has to be removed first or the lookups could land on its views. Inflating with a null parent
     * drops the root's own layout parameters, and addView gives it the container's defaults.
     */
    public void layout_view_display() {
        ll_optionview.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_optionview.addView(inflater.inflate(R.layout.wifi_options_new, null));
        layout_for_options();
    }


    /**
     * The masked size field can equal at most one of the four constants, so at most one flag is
     * true. Example: a large screen sets only large and returns 3; an undefined size matches none
     * and keeps the default 2.
     */
    public int getDeviceSizeFlag(Context context) {

        Log.e("screenLayout", context.getResources().getConfiguration().screenLayout+"");
        Log.e("SCREENLAYOUT_SIZE_MASK", Configuration.SCREENLAYOUT_SIZE_MASK+"");
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", xlarge+"");
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", large+"");
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);

        Log.e("nrml", nrml+"");
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", small+"");
        int devicesize = 2;
        if (small) {
            devicesize = 1;
        }
        if (nrml) {
            devicesize = 2;
        }
        if (large) {
            devicesize = 3;
        }
        if (xlarge) {
            devicesize = 4;
        }
        return devicesize;
    }

    /**
     * Runs when the location or airplane settings screen returns. Request and result codes are
     * only logged; the method re-reads the GPS provider and updates the GPS icon, which exists
     * only after a panel draw.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("resultCode", resultCode+"");
        Log.e("RESULT_OK", Activity.RESULT_OK+"");
        gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("on activity result", gps_enabled + "");
        if (gps_enabled) {
            imgbtngps.setImageResource(R.mipmap.gps_36);
        } else {
            imgbtngps.setImageResource(R.mipmap.gps36);
        }
    }

    /**
     * Fills the panel that layout_view_display just inflated. It shows temperature, voltage and
     * estimated hours, sizes or hides the labels, sets each toggle icon from the live system
     * state, and attaches the click handlers. Every view lookup assumes the new panel is attached,
     * so this runs only through layout_view_display.
     */
    @SuppressLint({"NewApi", "Wakelock"})
    private void layout_for_options() {

        txtwifi = findViewById(R.id.txtwifioption);
        temperature_device = findViewById(R.id.temperature_device);
        voltage_device = findViewById(R.id.voltage_device);
        stand_by_time_device = findViewById(R.id.stand_by_time_device);
        txtstandby_battery = findViewById(R.id.txtstandby_battery);
        txtphone_battry = findViewById(R.id.txtphone_battry);
        txtVideo_battery = findViewById(R.id.txtVideo_battery);


        txtbluetoothoption = findViewById(R.id.txtbluetoothoption);
        txtbrightnessoption = findViewById(R.id.txtbrightnessoption);
        txtgpsoption = findViewById(R.id.txtgpsoption);
        txtFlightmodeoption = findViewById(R.id.txtFlightmodeoption);
        txtData = findViewById(R.id.txtData);
        txtSound = findViewById(R.id.txtSound);
        txtTimeout = findViewById(R.id.txtTimeout);

        imgbtnwifi = findViewById(R.id.imgbtnwifi);
        imgbtnbluetooth = findViewById(R.id.imgbtnbluetooth);
        imgbtngps = findViewById(R.id.imgbtngps);
        imgbtnFlightmode = findViewById(R.id.imgbtnFlightmode);
        imgbtnbrightness = findViewById(R.id.imgbtnbrightness);
        imgbtnData = findViewById(R.id.imgbtnData);
        imgbtnSound = findViewById(R.id.imgbtnSound);
        imgbtnTimeout = findViewById(R.id.imgbtnTimeout);

        llwifi = findViewById(R.id.llwifi);
        llbluetooth = findViewById(R.id.llbluetooth);
        llgps = findViewById(R.id.llgps);
        llFlightmode = findViewById(R.id.llFlightmode);
        llData = findViewById(R.id.llData);
        llSound = findViewById(R.id.llSound);
        llTimeout = findViewById(R.id.llTimeout);
        llbrightness = findViewById(R.id.llbrightness);

        // Broadcast temperature is in tenths of a degree: 312 becomes 31.2 and is shown as 31.2℃.
        // The same text also goes into remaingTime.
        float fltTemperature = Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature()))/10;
        String strTemperature = (fltTemperature) + "\u2103";
        temperature_device.setText(strTemperature);

        remaingTime = findViewById(R.id.remaingTime);
        remaingTime.setText(strTemperature);

        // Voltage is shown as the raw broadcast value with an mV suffix, for example 4123mV.
        int intvoltage = ConstantData.btInfo_Data.getVoltage();
        String strtvoltage = intvoltage + "mV";
        voltage_device.setText(strtvoltage);

        intLevel = ConstantData.btInfo_Data.getLevel();

        strbattery_details = "";
        // Reads the per-model figures that modeltesting saved as JSON. The hour figures below
        // parse each field with Integer.parseInt, so each has to be a plain whole number.
        strbattery_details = preferences.getString("battery_details", "");

        gson = new Gson();
        get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);

        intLevel = ConstantData.btInfo_Data.getLevel();
        // Each hour figure is scaled by the raw level over 100: a stored standby of 400 at level
        // 50 gives 400*50/100 = 200 h. Multiplying first means the integer division only drops the
        // final fraction.
        standbydisplay=(Integer.parseInt(get_battery_details.getStandbytime())*intLevel)/100;
        stand_by_time_device.setText(standbydisplay + " h");

        // The internet figure is shown in txtstandby_battery and the talk time in txtphone_battry.
        Networkdisplay=(Integer.parseInt(get_battery_details.getInternet())*intLevel)/100;
        txtstandby_battery.setText(Networkdisplay + " h");

        phonedisplay=(Integer.parseInt(get_battery_details.getTalktime())*intLevel)/100;
        txtphone_battry.setText(phonedisplay + " h");

        // Video hours are scaled the same way. The log next to it prints ConstantData.video, the
        // unscaled string.
        Videodisplay=(Integer.parseInt(get_battery_details.getVideo())*intLevel)/100;

        Log.e("Videodisplay", ""+ConstantData.video);
        Log.e("intLevel", ""+intLevel);
        txtVideo_battery.setText(Videodisplay + " h");



        clean_system_junk_file = findViewById(R.id.clean_system_junk_file);
        // Size class 4 enlarges all eight labels. Smaller classes keep the layout's size, and on
        // displays 480 px wide or less the labels are hidden so only the icons remain.
        if (ConstantData.devicesize_flag > 3) {
            txtwifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtbluetoothoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtbrightnessoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtgpsoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtFlightmodeoption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtData.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtSound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
            txtTimeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.textlargesize)));
        } else {
            if (ConstantData.screenwidth <= 480) {
                txtwifi.setVisibility(View.GONE);
                txtbluetoothoption.setVisibility(View.GONE);
                txtgpsoption.setVisibility(View.GONE);
                txtFlightmodeoption.setVisibility(View.GONE);
                txtbrightnessoption.setVisibility(View.GONE);
                txtData.setVisibility(View.GONE);
                txtSound.setVisibility(View.GONE);
                txtTimeout.setVisibility(View.GONE);
            }
        }

/*****************************************************getScreenTimeOut******************************************************/
        if (devicesize_flag >= 3) {
            // A missing setting reads as 0 and, like any value not in the list below, shows the
            // 15-second icon.
            setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
            Log.e("getTimeout", setTimeout + "");
        } else {
            setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
            Log.e("getTimeout", setTimeout + "");
        }
        if (setTimeout == 15000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_15s36);
        } else if (setTimeout == 30000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_30s_36);
        } else if (setTimeout == 60000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_1m_36);
        } else if (setTimeout == 120000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_2m_36);
        } else if (setTimeout == 600000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_10m_36);
        } else if (setTimeout == 1800000) {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_30m_36);
        } else {
            imgbtnTimeout.setImageResource(R.mipmap.timeout_15s36);
        }
/*****************************************************sound_mode******************************************************/
        if (devicesize_flag >= 3) {
            // Media volume to icon: 0 or less silent, 1 to 2 level one, 7 and above level three,
            // and 3 to 6 fall through to level two. Example: volume 5 fails the first three tests
            // and shows sound_2_32.
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 0) {
                imgbtnSound.setImageResource(R.mipmap.silent_32);
            } else if (sound_mode > 0 && sound_mode <= 2) {
                imgbtnSound.setImageResource(R.mipmap.sound_1_32);
            } else if (sound_mode > 4 && sound_mode >= 7) {
                if (sound_mode >= 7) {
                    imgbtnSound.setImageResource(R.mipmap.sound_3_32);
                }
            } else {
                imgbtnSound.setImageResource(R.mipmap.sound_2_32);
            }

        } else {
            // Below size class 3 the icon follows the ringer mode. A mode outside the three
            // checked leaves the icon from the layout.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnSound.setImageResource(R.mipmap.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnSound.setImageResource(R.mipmap.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnSound.setImageResource(R.mipmap.sound_3_32);
            }
        }
/********************brightness ************************************************************************************************/
        window = getWindow();
        lp = window.getAttributes();
        try {
            // getInt without a default throws SettingNotFoundException when the key is missing;
            // the catch then uses 25 and tells the user.
            curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", curBrightnessValue + "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("Settinxception", e.toString());
            curBrightnessValue = 25;
            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        // Maps system brightness to a cycle step and icon: 1 to 25 is step 1, 26 to 63 step 2,
        // exactly 127 step 3, other values from 64 to 191 step 4, and 192 to 255 step 0 with the
        // full icon. The click handler writes 25, 63, 127, 191 and 255, so a value it wrote reads
        // back as the step that wrote it. A value of 0 leaves brighnessvalue and the icon as they
        // were.
        if (!(curBrightnessValue == 0)) {
            if (curBrightnessValue <= 25) {
                brighnessvalue = 1;
                imgbtnbrightness.setImageResource(R.mipmap.brightness_1_36);
            } else if (curBrightnessValue > 25 && curBrightnessValue <= 63) {
                brighnessvalue = 2;
                imgbtnbrightness.setImageResource(R.mipmap.brightness_2_36);
            } else if (curBrightnessValue == 127) {
                brighnessvalue = 3;
                imgbtnbrightness.setImageResource(R.mipmap.brightness_3_36);
            } else if (curBrightnessValue <= 191) {
                brighnessvalue = 4;
                imgbtnbrightness.setImageResource(R.mipmap.brightness_4_36);
            } else if (curBrightnessValue > 191 && curBrightnessValue <= 255) {
                brighnessvalue = 0;
                imgbtnbrightness.setImageResource(R.mipmap.brightness_5_36);
            }
        }
/**********************************BlueTooth ******************************************************************************************/
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means the device has no Bluetooth. The turning-on and turning-off states
        // leave the icon from the layout.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Device does not support Bluetooth", Toast.LENGTH_SHORT).show();
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            imgbtnbluetooth.setImageResource(R.mipmap.bluetooh_36);
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            imgbtnbluetooth.setImageResource(R.mipmap.bluetooh36);
        }
/**********************************WIFI******************************************************************************************/
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Across all toggles, icons ending in _36 mark the on state and those ending in 36 without
        // the underscore mark the off state.
        if (wifiManager.isWifiEnabled()) {
            imgbtnwifi.setImageResource(R.mipmap.wifi_36);
        } else {
            imgbtnwifi.setImageResource(R.mipmap.wifi36);
        }
        /**********************************  GPS   ******************************************************************************************/
        service = (LocationManager) getSystemService(LOCATION_SERVICE);
        gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled", gps_enabled + "");
        if (gps_enabled) {
            imgbtngps.setImageResource(R.mipmap.gps_36);
        } else {
            imgbtngps.setImageResource(R.mipmap.gps36);
        }
        //  FLIGHT MODE
        try {

            // The airplane setting is read from Settings.System below API 17 and from
            // Settings.Global from then on; 1 means on. A failed read shows the not-found toast
            // and leaves the icon unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
            } else {
                flightmode_enable = (android.provider.Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
            }


            if (flightmode_enable) {
               imgbtnFlightmode.setImageResource(R.mipmap.flight_36);
            } else {
               imgbtnFlightmode.setImageResource(R.mipmap.flight36);
            }
            Log.e("flightmode_enable", flightmode_enable + "");
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        /**********************************  mobiledata   ******************************************************************************************/
        mobiledata = ConstantData.mobiledata_enable_disable(this);// mobiledata value
        if (mobiledata) {
            imgbtnData.setImageResource(R.mipmap.data_36);
        } else {
            imgbtnData.setImageResource(R.mipmap.data36);
        }
        llData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                mobiledata = ConstantData.mobiledata_enable_disable(MainActivity.this);
                if (mobiledata) {
                    // Switches data off if it was on and on if it was off, and sets the icon to
                    // the new state straight away.
                    ConstantData.turnOnDataConnection(false, MainActivity.this);
                    imgbtnData.setImageResource(R.mipmap.data36);

                } else {
                    ConstantData.turnOnDataConnection(true, MainActivity.this);
                    imgbtnData.setImageResource(R.mipmap.data_36);
                }
            }
        });


        // Steps to the next timeout. The current value's position picks the index for
        // setTimeout_screen_off, and the icon shows the step being set: 15 s gives index 1 with
        // the 30 s icon, while 30 min or any unlisted value gives index 0 with the 15 s icon. What
        // each index writes comes from ConstantData.timeout_millis.
        llTimeout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
                Log.e("setTimeout", setTimeout + "");
                if (setTimeout == 15000) {
                    setTimeout = 1;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_30s_36);
                } else if (setTimeout == 30000) {
                    setTimeout = 2;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_1m_36);
                } else if (setTimeout == 60000) {
                    setTimeout = 3;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_2m_36);
                } else if (setTimeout == 120000) {
                    setTimeout = 4;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_10m_36);
                } else if (setTimeout == 600000) {
                    setTimeout = 5;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_30m_36);
                } else if (setTimeout == 1800000) {
                    setTimeout = 0;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_15s36);
                } else {
                    setTimeout = 0;
                    imgbtnTimeout.setImageResource(R.mipmap.timeout_15s36);
                }

                setTimeout_screen_off(setTimeout);
            }
        });

        llSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles music and notification volume through 2, 4 and 7, then back to 0: 7 or
                // more goes to 0, 0 goes to 2, 1 to 2 goes to 4, and 3 to 6 goes to 7. Flags of 0
                // change the level without showing the system volume panel.
                if (devicesize_flag >= 3) {
                    sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.e("sound_mode", sound_mode + "");
                    if (sound_mode >= 7) {
                        imgbtnSound.setImageResource(R.mipmap.silent_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                    } else if (sound_mode <= 0) {
                        imgbtnSound.setImageResource(R.mipmap.sound_1_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
                    } else if (sound_mode <= 2) {
                        imgbtnSound.setImageResource(R.mipmap.sound_2_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                    } else if (sound_mode <= 4 || sound_mode < 7) {
                        imgbtnSound.setImageResource(R.mipmap.sound_3_32);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                        audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                    }
                } else {
                    // Ringer cycle is normal, silent, vibrate, then normal again. The new mode is
                    // also saved under "sound_mode".
                    sound_mode = audio_mngr.getRingerMode();
                    if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                        imgbtnSound.setImageResource(R.mipmap.silent_32);
                        // From Android 7 silent needs Do Not Disturb access.
                        try {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        } catch (SecurityException e) {
                            Log.e("sound_mode", e.toString());
                        }
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                        editor.commit();
                    } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                        imgbtnSound.setImageResource(R.mipmap.vibrate_32);
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                        editor.commit();
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                        imgbtnSound.setImageResource(R.mipmap.sound_3_32);
                        editor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                        editor.commit();
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        });
        llwifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles from the state read at click time and sets the icon at once, without
                // waiting for the state broadcast, which this screen only logs.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    imgbtnwifi.setImageResource(R.mipmap.wifi36);
                } else {
                    wifiManager.setWifiEnabled(true);
                    imgbtnwifi.setImageResource(R.mipmap.wifi_36);
                }

            }
        });

        llbluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On disables and off enables. While the radio is turning off a click turns it
                // back on, and a click while it is turning on does nothing. Any exception from the
                // adapter is caught and dropped.
                try {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        mBluetoothAdapter.disable();
                        imgbtnbluetooth.setImageResource(R.mipmap.bluetooh36);
                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        mBluetoothAdapter.enable();
                        imgbtnbluetooth.setImageResource(R.mipmap.bluetooh_36);
                    } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                        mBluetoothAdapter.enable();
                        imgbtnbluetooth.setImageResource(R.mipmap.bluetooh_36);
                    }
                } catch (Exception e) {

                }
            }
        });


        llgps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both states open the location settings screen. The request code only records
                // whether GPS was on, and onActivityResult refreshes the icon on return whatever
                // the code.
                gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.e("setOnCs_enabled", gps_enabled + "");
                if (gps_enabled) {

                    startActivityForResult(new Intent (android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);

                } else {
                    startActivityForResult(new Intent (android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            }
        });

        llFlightmode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //  FLIGHT MODE
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    flightmode_enable = (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1);
                } else {
                    flightmode_enable = (android.provider.Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
                }


                // Below API 17 the handler writes the flipped value itself and broadcasts
                // ACTION_AIRPLANE_MODE_CHANGED with the new state in "state", which
                // BatteryFlightModeReceiver also hears. From API 17 it opens the airplane settings
                // screen instead.
                if (flightmode_enable) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.mipmap.flight36);
                        Log.e("truenable", flightmode_enable + "");

                        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", flightmode_enable ? false : true);
                        sendBroadcast(intent);
                    }else {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                    }

                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        android.provider.Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.mipmap.flight_36);
                        Log.e("false stode_enable", flightmode_enable + "");

                        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", flightmode_enable ? false : true);
                        sendBroadcast(intent);
                    }else {
                        // If the airplane settings screen cannot be opened, the general settings
                        // screen is tried; a second failure is ignored.
                        try {
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS), 1);
                        } catch (Exception e) {

                            try {
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 1);
                            } catch (Exception ee) {

                            }
                        }
                    }
                }
            }
        });

        llbrightness.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                // Without write-settings access the click opens this package's permission page in
                // a new task and changes nothing else.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(MainActivity.this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                    } else {

                        // Advances the cycle 1, 2, 3, 4, 5: step 5 applies full brightness and
                        // resets to 0, so the next click is step 1. Each step sets both the window
                        // brightness and the system setting.
                        brighnessvalue = brighnessvalue + 1;

                        Log.e("brighnessvalue", brighnessvalue + "");
                        float brightness = 0.1f;
                        if (brighnessvalue == 1) {
                            imgbtnbrightness.setImageResource(R.mipmap.brightness_1_36);
                            brightness = 0.1f;
                        } else if (brighnessvalue == 2) {
                            brightness = 0.25f;
                            imgbtnbrightness.setImageResource(R.mipmap.brightness_2_36);
                        } else if (brighnessvalue == 3) {
                            brightness = 0.5f;
                            imgbtnbrightness.setImageResource(R.mipmap.brightness_3_36);
                        } else if (brighnessvalue == 4) {
                            brightness = 0.75f;
                            imgbtnbrightness.setImageResource(R.mipmap.brightness_4_36);
                        } else if (brighnessvalue == 5) {
                            brighnessvalue = 0;
                            brightness = 1f;
                            imgbtnbrightness.setImageResource(R.mipmap.brightness_5_36);
                        }
                        // The window brightness is a 0 to 1 fraction and takes effect on this
                        // screen at once.
                        lp.screenBrightness = brightness;

                        Log.e("brightness", brightness + "");
                        window.setAttributes(lp);
                        // set system brightness
                        int SysBackLightValue = (int) (brightness * 255);


                        // The fraction times 255, truncated: 0.1 gives 25, 0.25 gives 63, 0.5
                        // gives 127, 0.75 gives 191 and 1 gives 255. These are the values the
                        // read-back bands above expect.
                        Log.e("SysBackLightValue", SysBackLightValue + "");
                        android.provider.Settings.System.putInt(
                                getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                                SysBackLightValue);
                    }
                }

            }

        });

        // The junk-file entry opens the same Task_Killer screen as the tab, also without a
        // transition animation.
        clean_system_junk_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Task_Killer.class));
                overridePendingTransition(0, 0);
            }
        });

    }

    public void removeServiceNotification() {
        mManager.cancel(APP_ID);
    }


    /**
     * Updates the percentage text and the wave view from a level and scale pair, and skips both
     * when either is 0. Example: level 45 with scale 100 shows 45%.
     */
    private void baterrylevel(int level, int scale) {
        Log.e("level", level +"");
        Log.e("scale", scale+"");
        Log.e("params width", paramswidhtvaleu+"");
        int batlevel = paramswidhtvaleu * level / scale;
        Log.e("batlevel", batlevel+"");

        if ((level != 0) && (scale != 0)) {
            currentPercent = level * 100 / scale;
            txtbattery_text.setText(currentPercent + "%");
            mWaveLoadingView.setProgressValue(currentPercent);
        }
    }

    /*****************************************************MODEL TESTING HERE***************************************************************************/
    public void modeltesting(){

        // Parses the raw resource android_devices. Manufacturer elements carry a "comapny"
        // attribute and hold Model elements with a "make" attribute; each Model holds data
        // elements whose text is one figure. Every parsed manufacturer is appended to
        // ConstantData.manufactureList, so each call adds another full copy.
        try{
            InputStream is = getResources().openRawResource(R.raw.android_devices);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(is);
            // normalize merges adjacent text nodes, so each data element's first child holds its
            // whole figure.
            doc.getDocumentElement().normalize();
            is.close();
        }
        catch(Throwable t){
            Log.e("Exception :", t.toString());
        }
        NodeList nodeList = doc.getElementsByTagName("Manufacturer");
        Element manufacturer;
        for(int i=0;i<nodeList.getLength();i++){
            manufacturer = (Element)nodeList.item(i);
            String company = manufacturer.getAttribute("comapny");
            Manufacture manufacture = new Manufacture();
            manufacture.setCompany(company);
            ArrayList<MakedataModel> modellist=new ArrayList<MakedataModel>();
            Log.e("Company :", company) ;
            Log.e("Company :", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&") ;

            NodeList modelNodes = manufacturer.getElementsByTagName("Model");
            for(int j=0;j<modelNodes.getLength();j++) {
                Element modelElement = (Element) modelNodes.item(j);
                String make = modelElement.getAttribute("make");
                MakedataModel model=new  MakedataModel();
                model.setMakename(make);
                Log.e("model :", "======================================================") ;
                Log.e("model :", make) ;
                NodeList dataNodes=modelElement.getElementsByTagName("data");
                // Sized to this model's data elements. getElementsByTagName searches all
                // descendants and returns them in document order.
                String[] data= new String[dataNodes.getLength()];
                Log.e("data", ""+data.length);
                for(int k=0;k<dataNodes.getLength();k++){
                    Element dataElement=(Element)dataNodes.item(k);
                    // Uses the text of the first child node as the figure, which assumes every
                    // data element contains text.
                    String dataText=dataElement.getFirstChild().getNodeValue();
                    Log.e("data :", dataText) ;
                    data[k]=dataText;
                }
                model.setData(data);
                modellist.add(model);
            }
            manufacture.setModel(modellist);
            ConstantData.manufactureList.add(manufacture);

        }
        Log.e("manufactureList.size()",ConstantData.manufactureList.size()+"");
        String PhoneMANUFACTURER = Build.MANUFACTURER;
        Log.e("PhoneMANUFACTURER",PhoneMANUFACTURER);
        String PhoneModel = Build.MODEL;
        Log.e("PhoneModel",PhoneModel);
        Battery_Details details = null;
        // Matches Build.MANUFACTURER and Build.MODEL against the parsed names, ignoring case.
        // break leaves only the model loop, so later manufacturers are still searched and a later
        // match replaces details.
        for(int i=0;i<ConstantData.manufactureList.size();i++){
            String manufacturename=ConstantData.manufactureList.get(i).getCompany();
            Log.e("array manufacturename",manufacturename);
            if(PhoneMANUFACTURER.equalsIgnoreCase(manufacturename)){
                for(int j=0;j<ConstantData.manufactureList.get(i).getModel().size();j++) {
                    String modelname=ConstantData.manufactureList.get(i).getModel().get(j).getMakename();
                    Log.e("array modelname",modelname);
                    if(modelname.equalsIgnoreCase(PhoneModel)){
                     // Data positions 0, 1, 2, 3, 5 and 6 are copied to ConstantData.batterymAH,
                     // standbytime, talktime, internet, music and video; position 4 is not read. A
                     // matching model therefore needs at least seven data elements.
                     ConstantData.display_data=ConstantData.manufactureList.get(i).getModel().get(j).getData();
                        Log.e("display_data", ""+ConstantData.display_data.length);
                        ConstantData.batterymAH=ConstantData.display_data[0];
                        Log.e("batterymAH", ""+ConstantData.batterymAH);
                        ConstantData.standbytime=ConstantData.display_data[1];
                        Log.e("standbytime", ""+ConstantData.standbytime);
                        ConstantData.talktime=ConstantData.display_data[2];
                        Log.e("talktime", ""+ConstantData.talktime);
                        ConstantData.internet=ConstantData.display_data[3];
                        Log.e("internet", ""+ConstantData.internet);
                        ConstantData.music=ConstantData.display_data[5];
                        Log.e("music", ""+ConstantData.music);
                        ConstantData.video=ConstantData.display_data[6];
                        Log.e("video", ""+ConstantData.video);
                        // Battery_Details takes the six figures in this order, which is also the
                        // order of the fallback values below.
                        details = new Battery_Details(ConstantData.batterymAH, ConstantData.standbytime, ConstantData.talktime, ConstantData.internet, ConstantData.music, ConstantData.video);
                        break;
                    }
                }
            }
        }
        // Saved for layout_for_options and MyFragment. A device the file does not list gets
        // generic figures.
        if (details == null) {
            details = new Battery_Details("3000", "400", "20", "10", "60", "12");
        }
        // commit writes synchronously, so the record is stored before onResume and the first panel
        // draw read it.
        editor.putString("battery_details", new Gson().toJson(details));
        editor.commit();
    }

    /**
     * Turns an index from the timeout click handler into milliseconds through
     * ConstantData.timeout_millis. An entry of -1 leaves the system timeout unchanged. From API 23
     * the write needs the write-settings permission.
     */
    private void setTimeout_screen_off(int timeout){
        int screenOffTimeout = ConstantData.timeout_millis[timeout];
        if(screenOffTimeout != -1) {
            android.provider.Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
        }
    }


    /**
     * Reads the mobile data state by reflection: it looks up getMobileDataEnabled as declared on
     * connMgr's own class, makes it accessible and invokes it. The result is only shown in a toast
     * and logged. Any failure, for example no such method, logs the exception and the false
     * default.
     */
    public void mobiledata_enable_true(){
        boolean mobileDataEnabled = false; // Assume disabled
        try {

            Class cmClass = Class.forName(connMgr.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (boolean)method.invoke(connMgr);
            Toast.makeText(this,"mobiledata_enable_true "+mobileDataEnabled,Toast.LENGTH_SHORT).show();
            Log.e("mobileDataEnabled", mobileDataEnabled+"");
        } catch (Exception e) {
            // Some problem accessible private API
            Log.e("Exception", e.toString());
            Log.e("mobileDataEnabled",""+mobileDataEnabled);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key check has no body, so every key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Reverses the launch flags set in onCreate: startflag back to true and connecting_plug to
        // false.
        editor.putBoolean("startflag", true);
        editor.commit();

        editor.putBoolean("connecting_plug", false);
        editor.commit();
        // Unregisters all five receivers. Each sits in its own try block, so one failure does not
        // stop the others.
        try {
            if (batteryInfoReceiver != null) {
                unregisterReceiver(batteryInfoReceiver);}
        } catch (Exception e) {
            Log.e("batteReceiver Exception", e.toString());
        }
        try{
            if(wifireceiver!=null){
                unregisterReceiver(wifireceiver);
            }
        }
        catch(Exception e){
            Log.e("wifReceiver Exception", e.toString());
        }
        try{
            if(bluetoothreceiver!=null){
                unregisterReceiver(bluetoothreceiver);
            }
        }
        catch(Exception e){
            Log.e("bluetReceiver Exception", e.toString());
        }
        try{
            if(flightmodereceiver!=null){
                unregisterReceiver(flightmodereceiver);
            }
        }
        catch(Exception e){
            Log.e("flightmiver Exception", e.toString());
        }
        try{
            if(gpsmodereceiver!=null){
                unregisterReceiver(gpsmodereceiver);
            }
        }
        catch(Exception e){
            Log.e("gpsmoderever Exception", e.toString());
        }

        // Only a request to the runtime; the collection may not happen right away.
        Runtime.getRuntime().gc();
        super.onDestroy();

        try
        {

            // Runs after super.onDestroy. unbindDrawables detaches background callbacks and
            // empties every group under llBatterymain; any exception, including one from a missing
            // root view, is logged.
            unbindDrawables(findViewById(R.id.llBatterymain));
        }
        catch(Exception e)
        {
            Log.e("llBatn onDestroy", e.toString());
        }
    }

    /**
     * Depth first: every child is cleared before its parent's removeAllViews, because the loop
     * reads children by index and must finish before the group is emptied. Setting the callback to
     * null detaches each background drawable from its view.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    /**
     * Only logs the new Wi-Fi state and, unlike the other state receivers, does not redraw the
     * panel. A value that matches no case is ignored, and any exception is swallowed.
     */
    public class BatteryWIFIReceiver extends BroadcastReceiver {


        @Override

        public void onReceive(Context context, Intent intent) {
            try{
                int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);

                switch (extraWifiState) {

                    case WifiManager.WIFI_STATE_DISABLED:

                        Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");

                        break;

                    case WifiManager.WIFI_STATE_DISABLING:

                        Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");

                        break;

                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLED");
                        break;

                    case WifiManager.WIFI_STATE_ENABLING:

                        Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLING");

                        break;

                    case WifiManager.WIFI_STATE_UNKNOWN:

                        Log.e("WIFI STATE state: ", "WIFI_STATE_UNKNOWN");

                        break;

                }
            }catch (Exception e){}


        }

    }

    /**
     * Logs the new adapter state, then redraws whatever state arrived, so every transition,
     * including turning on and turning off, refreshes the level and the icons.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver {


        @Override

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {

                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ", "STATE_OFF");
                        break;

                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ", "STATE_ON");
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:

                        Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ", "STATE_TURNING_ON");
                        break;

                }

            }

            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();


        }

    }


    /**
     * Redraws on each airplane-mode change, including the broadcast this screen sends itself below
     * API 17.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver {


        @Override

        public void onReceive(Context context, Intent intent) {

            Log.d("AirplaneMode", "Service state changed");

            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();
        }

    }

    /**
     * Location-provider changes trigger a redraw, which re-reads the GPS state for its icon.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver {


        @Override

        public void onReceive(Context context, Intent intent) {

            Log.d("GPSMode", "GPSMode state changed");

            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
            layout_view_display();


        }

    }

    /**
     * True when WRITE_SETTINGS is reported as granted through ContextCompat.checkSelfPermission.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for four permissions in one request under code 101, the code that
     * onRequestPermissionsResult matches.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 101 only the first result, the one for WRITE_SETTINGS in request order, is
        // checked, and neither outcome does anything. Other codes go to the default handler.
        switch (requestCode) {
            case 101:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                } else {
                    // Permission Denied
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Dev_Android's get_Dev takes the current count and this activity and returns the next count.
     */
    public void android_click(View v) {

        if (count==15)
            about=true;

        count=Dev.get_Dev(count, this);
    }

    /**
     * Below API 23 it returns true without checking. From API 23 it asks Settings.System.canWrite
     * and, if refused, shows a dialog whose OK opens the grant page. show() does not wait for an
     * answer, so the second canWrite sees the same state and the method returns false; the user
     * has to tap the switch again after granting.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            retVal = Settings.System.canWrite(this);
            Log.d(TAG, "Can Write Settings: " + retVal);
            if(!retVal){
                showDialogOK("Please Allow System permisions to Optimize Battery Drain.\nThen Try Again",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        openAndroidPermissionsMenu();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });
                retVal = Settings.System.canWrite(this);
            }
        }
        return retVal;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    /**
     * Both buttons share okListener, which tells them apart by its which argument, BUTTON_POSITIVE
     * or BUTTON_NEGATIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * A cancellable support-library dialog with a title: OK opens the write-settings page for this
     * package and then dismisses the dialog, and Cancel only dismisses it.
     */
    void alertWritePermission(String title, String msg){

        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        openAndroidPermissionsMenu();
                        dialog.cancel();

                    }
                });
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}
