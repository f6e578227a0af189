/*
 * Holds static state that the screens and services read and write, formats byte counts, and
 * applies each battery mode to the device's settings. Each mode method runs a chain of private
 * helpers in a fixed order: ringer, then mobiledata_off, then radios_off, then system_settings,
 * which writes brightness and the screen-off timeout. mobiledata_off first reads the mobile-data
 * state through mobiledata_enable_disable and only then switches it with turnOnDataConnection.
 * Both reach hidden ConnectivityManager or TelephonyManager members by reflection, and log a
 * failure and return false instead of throwing.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elrivia.cheernow.fastcharger.BatteryReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * State shared by the screens and services, and the system-setting steps of each battery mode.
 */
public class ConstantData {

    /**
     * Values of the last battery broadcast.
     */
    public static BatteryInfo_Data btInfo_Data = new BatteryInfo_Data();
    public static int infocounter = 0;
    public static int devicesize_flag;
    public static int screenwidth, screenheight;
    /**
     * The icon row shows five cells a screen width, less a divider: 1080 / 5 - 2 = 214 px.
     */
    public static int scrool_month_one_time = 5;
    public static int scrool_month_one_time_devide_line = 2;
    /**
     * Set once Brightness_Progress was left with back, so it reopens at the value saved under
     * "brightness".
     */
    public static boolean advancebrighness = false;
    /**
     * Screen-timeout steps, in the order of timeout_millis.
     */
    public static String[] values = {"15 seconds", "30 seconds", "1 minute", "2 minutes", "10 minutes", "30 minutes"};
    /**
     * Index i pairs with values[i], so index 2 is "1 minute" and 60000 ms; customize_mode indexes
     * this array directly, so its standbyIndex must lie in 0..5.
     */
    public static final int[] timeout_millis = {15000, 30000, 60000, 120000, 600000, 1800000};

    public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
    public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
    public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();

    /**
     * Figures of this device from res/raw/android_devices.xml, null until MainActivity finds it.
     */
    public static String batterymAH, standbytime, talktime, internet, music, video;
    public static String[] display_data;
    public static ArrayList<Manufacture> manufactureList = new ArrayList<Manufacture>();

    public static void connectToBatteryService(Context context) {
        BatteryReceiver.connectToBatteryService(context);
    }

    /**
     * 1536 bytes give "1.5 kB" with si (units of 1000) and "1.5 KiB" without (units of 1024).
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit no prefix is used, so 999 with si gives "999 B".
        if (bytes < unit) return bytes + " B";
        // The integer part of the logarithm in base unit picks the prefix. For 1536 bytes in units
        // of 1024 it is about 1.06, so exp is 1 and the prefix is 'K'. Even Long.MAX_VALUE gives
        // at most 6, the last index of the prefix string.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // 1536 / 1024^1 = 1.5, printed as "1.5 KiB"; String.format uses the default locale, so the
        // decimal mark may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * The caller starts this intent, which opens the system's battery usage screen; the context is
     * not read.
     */
    public static Intent call_power_usage_summery(Context context) {
        return new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
    }

    /**
     * Power_Saving_Mode's OK without its window: vibrate, brightness 63 of 255, mobile data, Wi-Fi
     * and Bluetooth off, 30 s timeout. Size flag 3 and above keep the ringer and mobile data.
     */
    public static void super_Powersaving(Context context, int devicesize_flag) {
        // Only size flags below 3 change the ringer and mobile data.
        if (devicesize_flag < 3) {
            ringer(context, AudioManager.RINGER_MODE_VIBRATE);
            mobiledata_off(context);
        }
        // Wi-Fi and Bluetooth go off whatever the size flag.
        radios_off(context);
        // 63 of 255 is about a quarter of full brightness.
        system_settings(context, 63, 30000);
    }

    /**
     * Sleep_Mode's OK without its window: silent, brightness 25, mobile data (below size flag 3),
     * Wi-Fi and Bluetooth off, 15 s timeout.
     */
    public static void sleep_mode(Context context, int devicesize_flag) {
        ringer(context, AudioManager.RINGER_MODE_SILENT);
        if (devicesize_flag < 3) {
            mobiledata_off(context);
        }
        radios_off(context);
        // 25 of 255 is about a tenth of full brightness.
        system_settings(context, 25, 15000);
    }

    /**
     * Applies a saved Advance_Mode_data: the ringer, brightness in percent and the timeout step
     * standbyIndex of values.
     */
    public static void customize_mode(Context context, boolean mute, boolean vibrate, int brightnessPercent, int standbyIndex, int devicesize_flag) {
        // Mute wins over vibrate: with both true the ringer goes silent.
        ringer(context, mute ? AudioManager.RINGER_MODE_SILENT
                : vibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
        // Integer scaling to 0..255, so 50 percent gives 50 * 255 / 100 = 127 and 100 percent
        // gives 255.
        system_settings(context, brightnessPercent * 255 / 100, timeout_millis[standbyIndex]);
    }

    /**
     * Turns a mode off: normal ringer, brightness 127, 60 s timeout.
     */
    public static void off(Context context, int devicesize_flag) {
        // Wi-Fi, Bluetooth and mobile data are left as the mode set them; only the ringer,
        // brightness and timeout are restored.
        ringer(context, AudioManager.RINGER_MODE_NORMAL);
        system_settings(context, 127, 60000);
    }

    private static void ringer(Context context, int mode) {
        // A refused ringer change, such as silent mode without Do Not Disturb access, is logged,
        // so the later steps of the mode still run.
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        } catch (Exception e) {
            Log.e("ringer", e.toString());
        }
    }

    private static void mobiledata_off(Context context) {
        // If reading the state fails it reports false, and then nothing is switched.
        if (mobiledata_enable_disable(context)) {
            turnOnDataConnection(false, context);
        }
    }

    private static void radios_off(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // getDefaultAdapter gives null on a device without Bluetooth; a failure here is only
            // logged, so system_settings still runs.
            if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON) {
                adapter.disable();
            }
        } catch (Exception e) {
            Log.e("bluetooth", e.toString());
        }
    }

    private static void system_settings(Context context, int brightness, int timeout) {
        // These writes are not wrapped, so a refusal to write system settings reaches the caller
        // of the mode method.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    public static boolean turnOnDataConnection(boolean ON, Context context) {

        try {
            // Froyo (API 8) switches data through the ITelephony binder; every other level goes
            // through ConnectivityManager's mService field.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                TelephonyManager dataManager;
                dataManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method dataConnSwitchmethod;
                Class<?> telephonyManagerClass;
                Object ITelephonyStub;

                @SuppressWarnings("rawtypes")
                Class ITelephonyClass;

                // The runtime class is used, so getDeclaredMethod looks at the concrete manager
                // class's own members.
                telephonyManagerClass = Class
                        .forName(dataManager.getClass().getName());
                Method getITelephonyMethod = telephonyManagerClass
                        .getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);
                // getITelephony returns the binder stub whose class declares the enable and
                // disable methods.
                ITelephonyStub = getITelephonyMethod.invoke(dataManager);
                ITelephonyClass = Class.forName(ITelephonyStub.getClass()
                        .getName());
                if (ON) {
                    dataConnSwitchmethod = ITelephonyClass
                            .getDeclaredMethod("enableDataConnectivity");
                } else {
                    dataConnSwitchmethod = ITelephonyClass
                            .getDeclaredMethod("disableDataConnectivity");
                }

                dataConnSwitchmethod.setAccessible(true);
                dataConnSwitchmethod.invoke(ITelephonyStub);
            } else {

                ConnectivityManager conman = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Class<?> conmanClass = Class.forName(conman.getClass()
                        .getName());
                // mService holds the IConnectivityManager that the manager forwards its calls to.
                Field iConnectivityManagerField = conmanClass
                        .getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField
                        .get(conman);
                Class<?> iConnectivityManagerClass = Class
                        .forName(iConnectivityManager.getClass().getName());
                Method setMobileDataEnabledMethod = iConnectivityManagerClass
                        .getDeclaredMethod("setMobileDataEnabled",
                                Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);

                setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);
            }

            // True only means the reflective calls finished without an exception.
            return true;
        } catch (Exception e) {
            // A missing member, a refused access or a failing call all end here and give false.
            Log.e("error  data", "error turning on/off data");
        }
        return false;
    }


    public static boolean mobiledata_enable_disable(Context context) {
        // The value stays false when reflection fails, so an unreadable state counts as disabled.
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
            Log.e("mobileDataEnabled", mobileDataEnabled + "");
        } catch (Exception e) {
            // Some problem accessible private API
        }

        return mobileDataEnabled;
    }
}
