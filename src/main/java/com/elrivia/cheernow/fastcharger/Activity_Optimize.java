/*
 * Shows a battery "optimize" screen with an animated progress bar and battery wave. It scans
 * running apps in the background and lists the non-system ones, other than this app, whose
 * reported package size is above zero. It also offers toggles for Wi-Fi, Bluetooth, sound,
 * brightness and screen timeout. onCreate wires the views and starts a progress thread, a 20 ms
 * tick timer and the Get_all_running_apps task; the task fills gridArray off the UI thread, and
 * onPostExecute draws the icons through setHs_saver_recomm. The timer reveals the manual options
 * after 180 ticks and enables the bottom button after 360; that button acts on its current label,
 * either closing the screen or calling app_restart, which kills the listed packages' background
 * processes and redraws an empty row. Each settings control first reads the live system value into
 * an index or icon, then cycles it or opens a dialog that writes the new value back.
 */
package com.elrivia.cheernow.fastcharger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.cheernow.fastcharger.data.AppSharedPreference;
import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.elrivia.cheernow.fastcharger.data.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import org.library.waveprogress.WaveProgressView;

/**
 * Activity whose fields are shared between the UI thread, the progress thread, the timer thread,
 * the AsyncTask thread and the package-size callback; gridArray and codeSize are written off the
 * UI thread.
 */
public class Activity_Optimize extends Activity implements View.OnClickListener {
    /**
     * Step counter for the startup progress bar, advanced from 0 to 101 by the thread started in
     * onCreate.
     */
    private int progress_counter = 0;
    /**
     * Read from preferences in onCreate; a value of 3 or more makes the sound button work on
     * music-stream volume levels instead of ringer modes.
     */
    private int devicesize_flag;

    /**
     * Count of 20 ms timer ticks, incremented only on the UI thread; 180 ticks (about 3.6 s)
     * reveal the manual options and 360 (about 7.2 s) end the timer task.
     */
    private int timer_ticks = 0;
    private int currentPercent = 0;
    private ActivityManager activityManager;
    /**
     * Icons of the apps found by the scan. The background thread fills it,
     * set_visible_manual_power_view and the button handler read it, and app_restart replaces it
     * with a new empty list.
     */
    private ArrayList<Item> gridArray = new ArrayList<Item>();
    public TextView txtcancel;
    private TextView txtpower_consumption;
    private LinearLayout ll_Manual_Power_Options, ll_saver_recomm;
    private HorizontalScrollView hs_saver_recomm;
    private ProgressBar pb_optimize;
    private Get_all_running_apps task_get_all_running_apps;
    private WaveProgressView img_battery_fill;
    private static final long CACHE_APP = Long.MAX_VALUE;
    private Switch swtch_bluetoothdata, swtch_wifidata;
    private WifiManager wifiManager;
    private String PACKAGE_NAME;
    private TimerTask timerTask_main_page;
    private Timer timer_main_page;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Total from the latest package-size callback: code plus cache plus data bytes. A value above
     * zero lets the scanned app into gridArray.
     */
    private long codeSize = 0;
    private long cacheSize = 0;
    private ImageButton imgbtnscreen_brightness, imgbtnscreen_timeout,
            imgbtnsilent_mode;
    /**
     * setTimeout first holds the raw timeout in milliseconds, then its dialog index 0–5.
     * brighnessvalue is the brightness dialog index 0–4. sound_mode holds either a ringer mode or
     * a stream volume, depending on devicesize_flag.
     */
    private int brighnessvalue = 0, setTimeout = 0, curBrightnessValue = 25,
            sound_mode = 0;
    /**
     * Stays false until 360 ticks have passed; the bottom button ignores clicks until then.
     */
    private boolean flag_optimize = false;
    private AppSharedPreference app_sharedPreference;
    private Window window;
    private WindowManager.LayoutParams lp;
    private AudioManager audio_mngr;
    private Handler handler;
    private FrameLayout frameadL;
    private Animation fade_out, fade_in_fade_out;
    private AdView adView;

    /**
     * Builds the screen and starts three concurrent jobs: the progress thread, the tick timer and
     * the app scan. The switches and icons are synced to the current system state before the
     * switch listeners are attached.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_optimize);
        // Compared with process names so that the scan and app_restart pass over this app's main
        // process.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        Log.e("app PACKAGE_NAME", "" + PACKAGE_NAME);
        adView = findViewById(R.id.adView_banner_optmize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // A failed ad load hides both the ad view and its surrounding frame, so the layout keeps
        // no empty space for it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
                frameadL.setVisibility(View.GONE);
            }
        });
        app_sharedPreference = AppSharedPreference.getInstance(Activity_Optimize.this);
        // Both values come from preferences. ConstantData.screenwidth later sets the width of each
        // icon row.
        devicesize_flag = app_sharedPreference.getInt("devicesize_flag");
        ConstantData.screenwidth = app_sharedPreference.getInt("screenwidth");
        handler = new Handler();
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fade_in_fade_out = AnimationUtils.loadAnimation(
                Activity_Optimize.this, R.anim.fade_in_fade_out);

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        activityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        swtch_wifidata = findViewById(R.id.swtch_wifidata);
        frameadL = findViewById(R.id.frame_add_opt);
        swtch_bluetoothdata = findViewById(R.id.swtch_bluetoothdata);
        ll_Manual_Power_Options = findViewById(R.id.ll_Manual_Power_Options);
        pb_optimize = findViewById(R.id.pb_optimize);
        pb_optimize.setProgress(0);

        pb_optimize
                .setProgressDrawable(getResources().getDrawable(
                        R.drawable.progressbar2));
        hs_saver_recomm = findViewById(R.id.hs_saver_recomm);
        ll_saver_recomm = findViewById(R.id.ll_saver_recomm);
        imgbtnsilent_mode = findViewById(R.id.imgbtnsilent_mode);
        imgbtnscreen_brightness = findViewById(R.id.imgbtnscreen_brightness);
        imgbtnscreen_timeout = findViewById(R.id.imgbtnscreen_timeout);
        txtcancel = findViewById(R.id.txtcancel);
        txtpower_consumption = findViewById(R.id.txtpower_consumption);

        img_battery_fill = findViewById(R.id.img_battery_fill);
        // Masking with 0xFFFFFF drops the alpha byte so the color prints as six hex digits; for
        // example 0xFF33AA55 becomes "#33AA55".
        img_battery_fill.setWaveColor(String.format(
                "#%06X",
                0xFFFFFF
                        & (getResources()
                        .getColor(R.color.battery_center_color))));
        img_battery_fill.setText("#FFFFFF", 35);

        // Advances the bar one step every 45 ms, so it reaches 100 after about 4.5 s. The loop
        // runs once more to 101, and the inner check keeps that value off the bar.
        new Thread(new Runnable() {
            public void run() {
                while (progress_counter <= 100) {
                    progress_counter++;
                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (progress_counter <= 100) {
                        pb_optimize.setProgress(progress_counter);
                    }
                }
            }
        }).start();

        // Each tick is posted to the UI thread because set_visible_manual_power_view changes
        // views, which must be done there.
        timerTask_main_page = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        timer_ticks = timer_ticks + 1;
                        // The equality test fires only at exactly 180 ticks, so the options are
                        // revealed once.
                        if (timer_ticks == 180) {
                            set_visible_manual_power_view();
                        }

                        // Once the task cancels itself and its field is nulled, the button
                        // handler's own cancel of the same task is skipped.
                        if (timer_ticks >= 360) {
                            flag_optimize = true;
                            if (timerTask_main_page != null) {
                                timerTask_main_page.cancel();
                                timerTask_main_page = null;
                            }
                        }
                    }
                });
            }
        };

        timer_main_page = new Timer();
        // First run after 20 ms, then one run every 20 ms.
        timer_main_page.schedule(timerTask_main_page, 20, 20);

        // this function is used to set battery rate
        if (ConstantData.btInfo_Data.getScale() != 0
                && ConstantData.btInfo_Data.getLevel() != 0) {
            // Skipped when either value is zero, which also keeps baterrylevel from dividing by
            // zero.
            baterrylevel(ConstantData.btInfo_Data.getLevel(),
                    ConstantData.btInfo_Data.getScale());
        }

        // The scan runs on the AsyncTask thread, and its result arrives in onPostExecute on the UI
        // thread.
        task_get_all_running_apps = new Get_all_running_apps();
        task_get_all_running_apps.execute(new String[]{
                "Get_all_running_apps"});

        img_battery_fill.setOnClickListener(this);
        txtcancel.setOnClickListener(this);
        imgbtnsilent_mode.setOnClickListener(this);
        imgbtnscreen_brightness.setOnClickListener(this);
        imgbtnscreen_timeout.setOnClickListener(this);
        // Called before the switch listeners are attached, so the initial setChecked calls in it
        // do not trigger the Wi-Fi or Bluetooth toggles below.
        set_all_manual_power_view();

        // Checked means Wi-Fi is off. The listener ignores isChecked, flips the radio according to
        // its current state, then sets the switch to the matching inverted value.
        swtch_wifidata
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(false);
                            swtch_wifidata.setChecked(true);
                        } else {
                            wifiManager.setWifiEnabled(true);
                            swtch_wifidata.setChecked(false);
                        }
                    }
                });

        // Same inverted convention as Wi-Fi: checked means Bluetooth is off, and set_on_bluetooth
        // picks the direction from the adapter state.
        swtch_bluetoothdata
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        set_on_bluetooth();
                    }
                });
    }

    /**
     * Runs on the UI thread at the 180th tick. If gridArray is empty by then, the button becomes
     * Finish, so a later click just closes the screen.
     */
    public void set_visible_manual_power_view() {
        ll_Manual_Power_Options.setVisibility(View.VISIBLE);
        ll_Manual_Power_Options.setAnimation(fade_out);
        // Apps found by the scan keep the "optimize now" label.
        if (gridArray.isEmpty()) {
            txtcancel.setText(getString(R.string.Finish));
        }
    }

    /**
     * Reads Bluetooth, Wi-Fi, screen timeout, sound and brightness from the system and sets each
     * switch or icon to match. It also leaves setTimeout and brighnessvalue holding indexes for
     * the click handlers.
     */
    public void set_all_manual_power_view() {
        get_on_bluetooth();

        if (wifiManager.isWifiEnabled()) {
            swtch_wifidata.setChecked(false);
        } else {
            swtch_wifidata.setChecked(true);
        }

        // A missing setting returns the default 0, which, like any value not in the list, maps to
        // index 0 and the 15 s icon. For example, 60000 ms gives index 2 and the 1-minute icon,
        // while 45000 falls to index 0.
        setTimeout = Settings.System.getInt(this.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        Log.e("setTimeout", "" + setTimeout);
        if (setTimeout == 15000) {
            setTimeout = 0;
            imgbtnscreen_timeout
                    .setBackgroundResource(R.drawable.timeout_15s36);
        } else if (setTimeout == 30000) {
            setTimeout = 1;
            imgbtnscreen_timeout
                    .setBackgroundResource(R.drawable.timeout_30s_36);
        } else if (setTimeout == 60000) {
            setTimeout = 2;
            imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_1m_36);
        } else if (setTimeout == 120000) {
            setTimeout = 3;
            imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_2m_36);
        } else if (setTimeout == 600000) {
            setTimeout = 4;
            imgbtnscreen_timeout
                    .setBackgroundResource(R.drawable.timeout_10m_36);
        } else if (setTimeout == 1800000) {
            setTimeout = 5;
            imgbtnscreen_timeout
                    .setBackgroundResource(R.drawable.timeout_30m_36);
        } else {
            setTimeout = 0;
            imgbtnscreen_timeout
                    .setBackgroundResource(R.drawable.timeout_15s36);
        }

        sound_mode = audio_mngr.getRingerMode();
        Log.e("sound_mode", "" + sound_mode);
        Log.e("stream_volume", "" + audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
        Log.e("stream_notify_volume", "" + audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        // With flag 3 or more, the icon follows the music volume: 0 or less is silent, 1–2 is
        // level 1, 3–6 is level 2 (the or-condition reduces to below 7), and 7 and up is level 3.
        // Otherwise the icon follows the ringer mode.
        if (devicesize_flag >= 3) {
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 0) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
            } else if (sound_mode <= 4 || sound_mode < 7) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
            } else if (sound_mode >= 7) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
            }
        } else {
            sound_mode = audio_mngr.getRingerMode();

            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnsilent_mode
                        .setBackgroundResource(R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
            }
        }


        window = getWindow();
        lp = window.getAttributes();
        // If the brightness setting is missing, 25 is used, which lands in the lowest bucket.
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(
                    getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", "" + e.toString());
            curBrightnessValue = 25;
            Toast.makeText(Activity_Optimize.this,
                    getResources().getString(R.string.Setting_Not_Found),
                    Toast.LENGTH_SHORT).show();
        }

        // Maps 0–255 to the dialog index. A value of 0 sets only the icon and leaves
        // brighnessvalue unchanged; 1–25 gives 0, 26–63 gives 1, exactly 127 gives 2, other values
        // up to 191 give 3, and 192–255 give 4. The values the dialog writes (25, 63, 127, 191,
        // 255) each map back to their own index.
        if (curBrightnessValue == 0) {
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_1_36);
        } else if (curBrightnessValue <= 25) {
            brighnessvalue = 0;
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_1_36);
        } else if (curBrightnessValue <= 63) {
            brighnessvalue = 1;
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_2_36);
        } else if (curBrightnessValue == 127) {
            brighnessvalue = 2;
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_3_36);
        } else if (curBrightnessValue <= 191) {
            brighnessvalue = 3;
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_4_36);
        } else if (curBrightnessValue <= 255) {
            brighnessvalue = 4;
            imgbtnscreen_brightness
                    .setBackgroundResource(R.drawable.brightness_5_36);
        }
    }

    /**
     * Syncs the switch with the adapter state without changing the radio. A turning-off adapter
     * counts as off; STATE_TURNING_ON matches no branch and leaves the switch as it is. A null
     * adapter only shows a toast.
     */
    public void get_on_bluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(Activity_Optimize.this,
                    getResources()
                            .getString(
                                    R.string.Device_does_not_support_Bluetooth),
                    Toast.LENGTH_SHORT).show();
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            swtch_bluetoothdata.setChecked(false);
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            swtch_bluetoothdata.setChecked(true);
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
            swtch_bluetoothdata.setChecked(true);
        }
    }

    /**
     * Toggles the radio: an adapter that is on gets disabled, and one that is off or turning off
     * gets enabled. The switch is then set to the resulting inverted value; STATE_TURNING_ON
     * changes nothing.
     */
    public void set_on_bluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(Activity_Optimize.this,
                    getResources()
                            .getString(
                                    R.string.Device_does_not_support_Bluetooth),
                    Toast.LENGTH_SHORT).show();
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            mBluetoothAdapter.disable();
            swtch_bluetoothdata.setChecked(true);
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            mBluetoothAdapter.enable();
            swtch_bluetoothdata.setChecked(false);
        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
            mBluetoothAdapter.enable();
            swtch_bluetoothdata.setChecked(false);
        }
    }

    /**
     * Dispatches by view id. Each settings button re-reads the live system value first, so changes
     * made outside the app are picked up.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtnsilent_mode) {

            // Music-volume cycle: 7 and up goes to 0, 0 goes to 2, 1–2 go to 4, and 3–6 go to 7,
            // with the notification stream set to the same level and flag 0 meaning no volume UI.
            // For example, volume 5 sets both streams to 7 and shows the level-3 icon.
            if (devicesize_flag >= 3) {
                sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("sound_mode", "" + sound_mode);
                if (sound_mode >= 7) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0,0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0,0);
                } else if (sound_mode <= 0) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2,0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2,0);
                } else if (sound_mode <= 2) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4,0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4,0);
                } else if (sound_mode <= 4 || sound_mode < 7) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7,0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7,0);
                }
            } else {
                // Ringer cycle: normal goes to silent, silent to vibrate, vibrate to normal, and
                // the chosen mode is also saved under the "sound_mode" preference. Any other mode
                // value leaves everything unchanged.
                sound_mode = audio_mngr.getRingerMode();
                Log.e("sound_mode", "" + sound_mode);
                if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
                    // From Android 7 silent needs Do Not Disturb access.
                    try {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    } catch (SecurityException e) {
                        Log.e("sound_mode", e.toString());
                    }
                    app_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
                    app_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                    imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
                    app_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        } else if (v.getId() == R.id.img_battery_fill) {
            // The intent comes from ConstantData; a failure to start it is only logged.
            try {
                startActivity(ConstantData
                        .call_power_usage_summery(Activity_Optimize.this));
            } catch (Exception e) {
                Log.e("call_power_usage_summery Exception", "" + e.toString());
            }
        } else if (v.getId() == R.id.imgbtnscreen_brightness) {
            // Recomputes brighnessvalue with the same buckets as set_all_manual_power_view, so the
            // dialog opens with the current level preselected.
            window = getWindow();
            lp = window.getAttributes();
            try {
                curBrightnessValue = android.provider.Settings.System.getInt(
                        getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS);
                Log.e("curBrightnessValue", "" + curBrightnessValue);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.e("SettingNotFoundException", "" + e.toString());
                curBrightnessValue = 25;
                Toast.makeText(Activity_Optimize.this,
                        getResources().getString(R.string.Setting_Not_Found),
                        Toast.LENGTH_SHORT).show();
            }

            if (curBrightnessValue == 0) {
            } else if (curBrightnessValue <= 25) {
                brighnessvalue = 0;
            } else if (curBrightnessValue <= 63) {
                brighnessvalue = 1;
            } else if (curBrightnessValue == 127) {
                brighnessvalue = 2;
            } else if (curBrightnessValue <= 191) {
                brighnessvalue = 3;
            } else if (curBrightnessValue <= 255) {
                brighnessvalue = 4;
            }

            openDialog_for_Screen_Brightness(brighnessvalue);
        } else if (v.getId() == R.id.imgbtnscreen_timeout) {
            // Converts the live timeout to the dialog index using the same table as
            // set_all_manual_power_view.
            setTimeout = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, 0);
            Log.e("setTimeout", "" + setTimeout);

            if (setTimeout == 15000) {
                setTimeout = 0;
            } else if (setTimeout == 30000) {
                setTimeout = 1;
            } else if (setTimeout == 60000) {
                setTimeout = 2;
            } else if (setTimeout == 120000) {
                setTimeout = 3;
            } else if (setTimeout == 600000) {
                setTimeout = 4;
            } else if (setTimeout == 1800000) {
                setTimeout = 5;
            } else {
                setTimeout = 0;
            }

            openDialog_for_Screen_timeout(setTimeout);
        } else if (v.getId() == R.id.txtcancel) {
            // Clicks before flag_optimize is set do nothing. After that, the label set by the scan
            // or the tick timer decides the action.
            if (flag_optimize) {
                if (timerTask_main_page != null) {
                    timerTask_main_page.cancel();
                    timerTask_main_page = null;
                }

                // Appending "" turns the CharSequence label into a String for the comparisons
                // below.
                String strbtncancel = txtcancel.getText() + "";

                // While the label still reads Optimizing_txt, the scan is cancelled before the
                // screen closes, so its onPostExecute does not run on a finishing activity.
                if (strbtncancel.equalsIgnoreCase(getResources().getString(
                        R.string.Optimizing_txt))) {
                    task_get_all_running_apps.cancel(true);
                    finish();
                } else if (strbtncancel.equalsIgnoreCase(getResources()
                        .getString(R.string.optimize_now))) {
                    // Replays the icon row with the fade_in_fade_out animation, then, after a 3 s
                    // pause on a helper thread, runs app_restart on the UI thread.
                    setHs_saver_recomm(true, gridArray.size(), gridArray);
                    new Thread() {
                        public void run() {
                            try {
                                synchronized (this) {
                                    // Waiting on the thread object itself acts here as a 3000 ms
                                    // sleep before the post.
                                    wait(3000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            app_restart();
                                        }
                                    });
                                }
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }.start();
                } else if (strbtncancel.equalsIgnoreCase(getResources()
                        .getString(R.string.Finish))) {
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Scan task: frees storage through reflection, lists running processes, and keeps each
     * non-system app other than this one whose package-size callback reports a total above zero.
     */
    private class Get_all_running_apps extends
            AsyncTask<String, Void, ArrayList<Item>> {
        private int all_run_app_size;

        protected void onPreExecute() {
        }

        @SuppressLint("NewApi")
        @Override
        protected ArrayList<Item> doInBackground(String... params) {
            final PackageManager pm = getPackageManager();
            // Looks for a method named freeStorage on the runtime PackageManager class and calls
            // it with Long.MAX_VALUE bytes and a null callback. If an overload rejects these
            // arguments the loop moves on, and the first call that succeeds ends the search.
            for (Method m : pm.getClass().getDeclaredMethods()) {
                Log.e("methods", m.getName());
                if (m.getName().equals("freeStorage")) {
                    // Found the interesting method, now call it to free up space
                    try {
                        m.invoke(pm, Long.MAX_VALUE, null);
                        break;
                    } catch (Exception e) {
                        // The call failed; keep looking at the remaining methods
                    }
                }
            }

            List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            // SDK levels above KITKAT_WATCH (API 20) use the AndroidProcesses library, and earlier
            // ones ask ActivityManager. A failure leaves procInfo as the empty list, so the loop
            // below does nothing.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                // Lollipop and later no longer expose other apps' processes through ActivityManager
                try {
                    procInfo = AndroidProcesses.getRunningAppProcessInfo(Activity_Optimize.this);
                } catch (Exception e) {
                    Log.e("getRunningAppProcessInfo", "" + e.toString());
                }

            } else {
                try {
                    procInfo = activityManager.getRunningAppProcesses();
                } catch (Exception e) {
                    Log.e("getRunningAppProcesses", "" + e.toString());
                }
            }

            Log.e("procInfo.size()", "" + procInfo.size());
            // One fair permit used as a hand-off: this thread takes it before asking for sizes,
            // and the size callback gives it back.
            final Semaphore codeSizeSemaphore = new Semaphore(1, true);
            Drawable icon;

            for (int i = 0; i < procInfo.size(); i++) {
                final ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
                final String name = process.processName;
                // Used only for logging here. The lookups below use the full process name, suffix
                // included.
                final String packageName = process.processName.split(":")[0];

                Log.e("packageName", packageName + "");
                if (!name.equals(PACKAGE_NAME)) {
                    try {
                        // A NameNotFoundException from this lookup skips the process through the
                        // catch at the end.
                        PackageInfo pkgInfo = pm.getPackageInfo(name, 0);
                        boolean system_app = isSystemPackage(pkgInfo);
                        Log.e("system_app", system_app + "");
                        if (!system_app) {
                            try {
                                // The permit is taken first, so the second acquire below blocks
                                // until onGetStatsCompleted releases it.
                                codeSizeSemaphore.acquire();
                            } catch (InterruptedException e1) {
                                Log.e("InterruptedException", "" + e1.toString());
                            }

                            try {
                                // getPackageSizeInfo is called through reflection with the process
                                // name and an observer, which fills codeSize and then releases the
                                // permit.
                                pm.getClass().getMethod(
                                        "getPackageSizeInfo",
                                        new Class[]{String.class,
                                                IPackageStatsObserver.class})
                                        .invoke(pm, name,
                                                new IPackageStatsObserver.Stub() {
                                                    public void onGetStatsCompleted(
                                                            PackageStats pStats,
                                                            boolean succeedded)
                                                            throws RemoteException {
                                                        // codeSize is reassigned rather than added to, so
                                                        // each callback starts a fresh total; code 4 MB,
                                                        // cache 1 MB and data 2 MB end at 7 MB.
                                                        codeSize = pStats.codeSize;
                                                        codeSize += pStats.cacheSize;
                                                        Log.e("cacheSize", ""
                                                                + cacheSize);
                                                        Log.e("codeSize", ""
                                                                + codeSize);
                                                        codeSize += pStats.dataSize;
                                                        Log.e("dataSize", ""
                                                                + pStats.dataSize);
                                                        codeSizeSemaphore
                                                                .release();
                                                    }
                                                });
                                // The size arrives in the callback: wait for its release before
                                // codeSize is read.
                                codeSizeSemaphore.acquire();
                                // Gives the permit back so the next process can run the same
                                // cycle.
                                codeSizeSemaphore.release();
                            } catch (Exception ex) {
                                Log.e("codeSize", "" + ex.toString());
                                // A failed reflective call counts as size 0, so that app is not
                                // listed.
                                codeSize = 0;
                                // No callback will come: the permit is given back here.
                                codeSizeSemaphore.release();
                            }

                            // Apps whose summed size is 0 are left out, and a failed icon lookup
                            // also skips the app.
                            if (codeSize > 0) {
                                try {
                                    icon = pm
                                            .getApplicationIcon(process.processName);

                                    // Each Item pairs the app icon with the full process name.
                                    gridArray
                                            .add(new Item(
                                                    icon,
                                                    name));
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returns the shared field itself, so onPostExecute and the rest of the activity see
            // the same list.
            return gridArray;
        }

        /**
         * Runs on the UI thread with the scan result. A non-empty list sets the button to
         * optimize_now and shows the row plus a count, such as "3 " followed by the
         * power_and_memory text; an empty list hides both. Any exception here is swallowed.
         */
        protected void onPostExecute(ArrayList<Item> gridArray) {
            try {
                int grid_size = gridArray.size();
                if (grid_size > 0) {
                    txtcancel.setText(getString(R.string.optimize_now));
                    hs_saver_recomm.setVisibility(View.VISIBLE);
                    txtpower_consumption.setVisibility(View.VISIBLE);
                    txtpower_consumption.setText(grid_size + " "
                            + (getString(R.string.power_and_memory)));
                    setHs_saver_recomm(false, gridArray.size(), gridArray);
                } else {
                    hs_saver_recomm.setVisibility(View.GONE);
                    setHs_saver_recomm(false, gridArray.size(), gridArray);
                    txtpower_consumption.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            task_get_all_running_apps.cancel(true);
        }

    }

    /**
     * Integer percentage: level 37 with scale 50 gives 3700 / 50 = 74, shown as "74%". A zero
     * input returns early, avoiding a division by zero.
     */
    private void baterrylevel(int level, int scale) {
        Log.e("scale", "" + scale);
        if (level == 0 || scale == 0) {
            return;
        }

        currentPercent = level * 100 / scale;
        img_battery_fill.setCurrent(currentPercent, String.valueOf(currentPercent)
                + "%");
    }

    /**
     * Uses the parent activity when this one is embedded in another, so the dialogs attach to the
     * window the user sees.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }

    /**
     * The home item behaves like the back button; every other item gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancels the tick timer, then strips drawable callbacks and child views from the root layout;
     * a failure during that teardown is only logged.
     */
    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        super.onDestroy();
        // Ends the ticks and their timer thread.
        timer_main_page.cancel();
        try {
            unbindDrawables(findViewById(R.id.lloptimize));
        } catch (final Exception e) {
            Log.e("splash scren Error in onDestroy", e.toString());
        }
    }

    /**
     * Depth first: each child is cleared before its parent's child list is emptied, and every
     * background drawable loses its callback into the view tree.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    //==========free storage, kill the running background apps and show the result
    private void app_restart() {
        // Runs on the UI thread, so the reflective freeStorage call and the process listing block
        // it while they run. Both repeat the scan's steps before the kill loop.
        final PackageManager pm = getPackageManager();
        for (Method m : pm.getClass().getDeclaredMethods()) {
            Log.e("methods", m.getName());
            if (m.getName().equals("freeStorage")) {
                try {
                    m.invoke(pm, Long.MAX_VALUE, null);
                    break;
                } catch (Exception e) {
                    // The call failed; keep looking at the remaining methods
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                procInfo = AndroidProcesses.getRunningAppProcessInfo(Activity_Optimize.this);
            } catch (Exception e) {
                Log.e("getRunningAppProcessInfo", "" + e.toString());
            }
        } else {
            try {
                procInfo = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
                Log.e("getRunningAppProcesses", "" + e.toString());
            }
        }

        Log.e("procInfo.size()", "" + procInfo.size());
        // System packages, which the scan never lists, are left alone. Every other process but this
        // app's is passed to the kill calls by package name, which covers all of that package's
        // processes.
        for (int i = 0; i < procInfo.size(); i++) {
            final ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
            final String name = process.processName;
            final String packageName = process.processName.split(":")[0];

            Log.e("packageName", packageName + "");
            if (!name.equals(PACKAGE_NAME)) {
                try {
                    // When this lookup throws NameNotFoundException, the catch only prints it and
                    // the process still reaches the kill calls.
                    boolean system_app = isSystemPackage(pm.getPackageInfo(name, 0));
                    Log.e("system_app", "" + system_app);
                    if (system_app) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Both calls take the package name, which is the part of the process name before
                // any ':'.
                activityManager.killBackgroundProcesses(packageName);
                activityManager.restartPackage(packageName);
            }
        }

        // Replaces the list instead of clearing it, draws an empty row and sets Finish, so the
        // next click closes the screen.
        gridArray = new ArrayList<Item>();
        setHs_saver_recomm(false, gridArray.size(), gridArray);
        txtcancel.setText(getString(R.string.Finish));
        txtpower_consumption.setText(" " + getString(R.string.power_and_memory_killed));
    }

    //==========initialize alert dialog for screen brightness and open dialog
    protected void openDialog_for_Screen_Brightness(int selectedBrightness) {
        // selectedBrightness preselects an option and must be 0–4 to match the five entries.
        try {
            CharSequence[] options = new CharSequence[5];
            options[0] = getString(R.string.per_10);
            options[1] = getString(R.string.per_25);
            options[2] = getString(R.string.per_50);
            options[3] = getString(R.string.per_75);
            options[4] = getString(R.string.per_100);
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Screen_Brightness));
            alt_bld.setSingleChoiceItems(options, selectedBrightness,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            // Each choice sets both this window's own brightness fraction and the
                            // system setting. The system value is 255 times the fraction,
                            // truncated: 0.1 gives 25, 0.25 gives 63, 0.5 gives 127, 0.75 gives
                            // 191 and 1.0 gives 255.
                            float brightness = 0.1f;
                            brighnessvalue = brighnessvalue + 1;
                            Log.e("brighnessvalue", "" + brighnessvalue);
                            if (item == 0) {
                                brightness = 0.1f;
                                imgbtnscreen_brightness
                                        .setBackgroundResource(R.drawable.brightness_1_36);
                                lp.screenBrightness = 0.1f;
                            } else if (item == 1) {
                                brightness = 0.25f;
                                lp.screenBrightness = 0.25f;
                                imgbtnscreen_brightness
                                        .setBackgroundResource(R.drawable.brightness_2_36);
                            } else if (item == 2) {
                                brightness = 0.5f;
                                lp.screenBrightness = 0.5f;
                                imgbtnscreen_brightness
                                        .setBackgroundResource(R.drawable.brightness_3_36);
                            } else if (item == 3) {
                                brightness = 0.75f;
                                lp.screenBrightness = 0.75f;
                                imgbtnscreen_brightness
                                        .setBackgroundResource(R.drawable.brightness_4_36);
                            } else if (item == 4) {
                                brighnessvalue = 0;
                                brightness = 1.00f;
                                lp.screenBrightness = 1.00f;
                                imgbtnscreen_brightness
                                        .setBackgroundResource(R.drawable.brightness_5_36);
                            }

                            Log.e("brightness", "" + brightness);
                            // lp is the attribute object read when the button was clicked;
                            // setAttributes applies the new fraction to this window at once.
                            window.setAttributes(lp);
                            int SysBackLightValue = (int) (255.0f * brightness);
                            Log.e("SysBackLightValue", "" + SysBackLightValue);
                            android.provider.Settings.System
                                    .putInt(getContentResolver(),
                                            android.provider.Settings.System.SCREEN_BRIGHTNESS,
                                            SysBackLightValue);
                        }
                    });
            AlertDialog alt_brightness = alt_bld.create();
            alt_brightness.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    //==========initialize alert dialog for screen timeout and open dialog
    protected void openDialog_for_Screen_timeout(int screentimeoutvalue) {
        // screentimeoutvalue preselects one of the six options, indexed 0–5 in the same order as
        // the millisecond table the readers use.
        try {
            CharSequence[] options = new CharSequence[6];
            options[0] = getString(R.string.seconds_15);
            options[1] = getString(R.string.seconds_30);
            options[2] = getString(R.string.minute_1);
            options[3] = getString(R.string.minutes_2);
            options[4] = getString(R.string.minutes_10);
            options[5] = getString(R.string.minutes_30);
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Screen_Time_out));
            alt_bld.setSingleChoiceItems(options, screentimeoutvalue,
                    new DialogInterface.OnClickListener() {
                        // Holds the chosen timeout in milliseconds for the write below.
                        private int time = 0;

                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                time = 15000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_15s36);
                            } else if (item == 1) {
                                time = 30000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_30s_36);
                            } else if (item == 2) {
                                time = 60000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_1m_36);
                            } else if (item == 3) {
                                time = 120000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_2m_36);
                            } else if (item == 4) {
                                time = 600000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_10m_36);
                            } else if (item == 5) {
                                time = 1800000;
                                imgbtnscreen_timeout
                                        .setBackgroundResource(R.drawable.timeout_30m_36);
                            }

                            // Any exception from writing the system setting is swallowed, so the
                            // icon has already changed even if the write fails.
                            try {
                                Settings.System.putInt(getContentResolver(),
                                        Settings.System.SCREEN_OFF_TIMEOUT,
                                        time);
                            } catch (Exception e) {
                            }
                        }
                    });
            AlertDialog alt_timeout = alt_bld.create();
            alt_timeout.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    //==========fill the horizontal scroll view with one icon row per app
    private void setHs_saver_recomm(boolean flag_anim, int size,
                                    ArrayList<Item> gridArray) {
        // The row is rebuilt from scratch on each call, and size must not exceed gridArray.size().
        // flag_anim picks fade_in_fade_out for the optimize replay and fade_out otherwise.
        if (ll_saver_recomm != null) {
            ll_saver_recomm.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        LinearLayout[] parent_month_achivement = new LinearLayout[size];
        LinearLayout[] ll_Month_scroll = new LinearLayout[size];
        ImageView[] image_view = new ImageView[size];

        for (int i = 0; i < size; i++) {
            parent_month_achivement[i] = (LinearLayout) inflater.inflate(
                    R.layout.row_scroll_month_achivement, null);
            ll_Month_scroll[i] = parent_month_achivement[i]
                    .findViewById(R.id.ll_Month_scroll);
            image_view[i] = parent_month_achivement[i]
                    .findViewById(R.id.image_view);

            ll_Month_scroll[i].setTag(i);
            image_view[i].setTag(i);
            // Each row's width is screenwidth divided by scrool_month_one_time, minus
            // scrool_month_one_time_devide_line; with 1080, 4 and 10 that is 1080 / 4 − 10 = 260.
            ll_Month_scroll[i]
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            (ConstantData.screenwidth / ConstantData.scrool_month_one_time)
                                    - ConstantData.scrool_month_one_time_devide_line,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            image_view[i].setImageDrawable(gridArray.get(i).getImage());

            if (flag_anim) {
                image_view[i].startAnimation(fade_in_fade_out);
            } else {
                image_view[i].startAnimation(fade_out);
            }

            // Only the first row takes focus, which keeps the scroll view at its start.
            if (i == 0) {
                ll_Month_scroll[i].setFocusable(true);
                ll_Month_scroll[i].setFocusableInTouchMode(true);
                ll_Month_scroll[i].requestFocus();
            }
            ll_saver_recomm.addView(parent_month_achivement[i]);
        }
    }
}
