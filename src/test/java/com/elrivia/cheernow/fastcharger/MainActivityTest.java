/*
 * Robolectric tests that start MainActivity and drive it through clicks on its views. They check
 * the text and icon resources it shows, the system settings, ringer mode and preferences it
 * writes, and the activities and service it starts. Before each launch, setUp fixes a 40 % battery
 * through TestHelp.battery. start runs the activity setup and then idle, and click likewise calls
 * idle after each click before any assertion. Written settings are read back through system.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.elrivia.cheernow.fastcharger.data.Battery_Details;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static com.elrivia.cheernow.fastcharger.TestHelp.battery;
import static com.elrivia.cheernow.fastcharger.TestHelp.image;
import static com.elrivia.cheernow.fastcharger.TestHelp.idle;
import static com.elrivia.cheernow.fastcharger.TestHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main battery screen, its quick settings row, mode toggle, popup menu and tap counter. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences preferences;
    private AudioManager audio;

    @Before
    public void setUp() {
        // The default shared preferences hold the mode, modeflag, adMode_data and battery_details
        // keys that these tests seed or read back.
        preferences = PreferenceManager.getDefaultSharedPreferences(app());
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Level 40, discharging and unplugged (0), set before every launch. The first test's "40%"
        // and standby figures rest on this state.
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    private int system(String name) {
        // Returns -1 when the key was never written. The write-access test relies on this to show
        // that nothing was changed.
        return Settings.System.getInt(app().getContentResolver(), name, -1);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsBatteryLevelFiguresAndEstimates() {
        MainActivity activity = start();
        assertEquals("40%", text(activity.getWindow().getDecorView(), R.id.txtbattery_text));
        assertEquals("31.2\u2103", text(activity.getWindow().getDecorView(), R.id.temperature_device));
        assertEquals("4012mV", text(activity.getWindow().getDecorView(), R.id.voltage_device));
        // This host is not in android_devices.xml: generic figures, 400 h standby at 40 %.
        assertEquals("160 h", text(activity.getWindow().getDecorView(), R.id.stand_by_time_device));
        assertEquals("4 h", text(activity.getWindow().getDecorView(), R.id.txtstandby_battery));
        assertEquals("8 h", text(activity.getWindow().getDecorView(), R.id.txtphone_battry));
        assertEquals("4 h", text(activity.getWindow().getDecorView(), R.id.txtVideo_battery));
        assertEquals(activity.getString(R.string.Super_Power_Saving_Mode), text(activity.getWindow().getDecorView(), R.id.txtmode));
        assertEquals(R.drawable.off_btn, image(activity.getWindow().getDecorView(), R.id.imgbtnmodeon));
        assertEquals(R.drawable.battery_, image(activity.getWindow().getDecorView(), R.id.imgbtnBattery));

        // Neither a restart nor an idle call comes between this change and the reads below: the
        // new level and standby figure are expected at once.
        battery(85, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("85%", text(activity.getWindow().getDecorView(), R.id.txtbattery_text));
        // 400 h × 0.85 = 340 h.
        assertEquals("340 h", text(activity.getWindow().getDecorView(), R.id.stand_by_time_device));
    }

    @Test
    public void listedDeviceGetsItsOwnFigures() {
        // Manufacturer and model are set before start. The figures the test then finds under
        // battery_details are this model's own, parsed back from JSON with Gson.
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("sm-g930f");
        MainActivity activity = start();
        Battery_Details details = new Gson().fromJson(preferences.getString("battery_details", ""), Battery_Details.class);
        assertEquals("3000", details.getBatterymAH());
        assertEquals("400", details.getStandbytime());
        assertEquals("22", details.getTalktime());
        assertEquals("12", details.getInternet());
        assertEquals("62", details.getMusic());
        assertEquals("15", details.getVideo());
        // The same 8 h is expected for the generic host in the first test, so this row does not
        // tell the two cases apart; the stored JSON fields do.
        assertEquals("8 h", text(activity.getWindow().getDecorView(), R.id.txtphone_battry));
    }

    @Test
    public void quickSettingsSwitchRadiosAndOpenSettings() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi, Bluetooth and a normal ringer are all on before start. The first icons are
        // therefore the on variants, and each click below has a state to turn off or cycle.
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        MainActivity activity = start();
        assertEquals(R.mipmap.wifi_36, image(activity.getWindow().getDecorView(), R.id.imgbtnwifi));
        assertEquals(R.mipmap.bluetooh_36, image(activity.getWindow().getDecorView(), R.id.imgbtnbluetooth));

        click(activity, R.id.llwifi);
        assertFalse(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        // The icon ids differ only by the underscore: wifi_36 is the on state and wifi36 the off
        // state, and the Bluetooth icons follow the same pattern.
        assertEquals(R.mipmap.wifi36, image(activity.getWindow().getDecorView(), R.id.imgbtnwifi));

        click(activity, R.id.llbluetooth);
        assertEquals(R.mipmap.bluetooh36, image(activity.getWindow().getDecorView(), R.id.imgbtnbluetooth));

        click(activity, R.id.llData);
        // No starting data state is set here. The test only checks that one click leaves the
        // data_36 icon.
        assertEquals(R.mipmap.data_36, image(activity.getWindow().getDecorView(), R.id.imgbtnData));

        // The ringer cycles normal, silent, vibrate, normal.
        int[] ringer = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] icons = {R.mipmap.silent_32, R.mipmap.vibrate_32, R.mipmap.sound_3_32};
        // Three clicks from normal cover the whole cycle and end back at normal with the
        // sound_3_32 icon.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.llSound);
            assertEquals(ringer[i], audio.getRingerMode());
            assertEquals(icons[i], image(activity.getWindow().getDecorView(), R.id.imgbtnSound));
        }

        click(activity, R.id.llgps);
        // These two clicks switch nothing themselves. They start settings screens, which are
        // checked by their intent action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.llFlightmode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the location settings with GPS turned on: the icon follows.
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result arrives as CANCELED with no data, yet the icon still changes. The refresh
        // therefore does not depend on the result code.
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_CANCELED, null);
        assertEquals(R.mipmap.gps_36, image(activity.getWindow().getDecorView(), R.id.imgbtngps));
    }

    @Test
    public void timeoutAndBrightnessCycleThroughAllSteps() {
        // Both values start at the lowest step, so the loops below walk through every step once
        // and wrap around.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 25);
        MainActivity activity = start();

        // Each click moves to the next timeout: 15 s, 30 s, 1, 2, 10 and 30 minutes, then back to
        // 15 s, six clicks in all.
        int[] timeouts = {30000, 60000, 120000, 600000, 1800000, 15000};
        int[] timeoutIcons = {R.mipmap.timeout_30s_36, R.mipmap.timeout_1m_36, R.mipmap.timeout_2m_36,
                R.mipmap.timeout_10m_36, R.mipmap.timeout_30m_36, R.mipmap.timeout_15s36};
        for (int i = 0; i < timeouts.length; i++) {
            click(activity, R.id.llTimeout);
            assertEquals(timeouts[i], system(Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(timeoutIcons[i], image(activity.getWindow().getDecorView(), R.id.imgbtnTimeout));
        }

        // From 25 (step 1) each click writes the next step, and the window follows.
        int[] brightness = {63, 127, 191, 255, 25, 63};
        // The window brightness is a fixed fraction per step, not value / 255. 63 gives 0.25,
        // where 63 / 255 would be about 0.247, outside the 0.001 tolerance, and the lowest step 25
        // gives 0.1.
        float[] window = {0.25f, 0.5f, 0.75f, 1f, 0.1f, 0.25f};
        for (int i = 0; i < brightness.length; i++) {
            click(activity, R.id.llbrightness);
            assertEquals(brightness[i], system(Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(window[i], activity.getWindow().getAttributes().screenBrightness, 0.001f);
        }
    }

    @Test
    public void modeToggleAppliesEachSavedModeAndOff() {
        MainActivity activity = start();
        // 1, the default: power saving.
        click(activity, R.id.imgbtnmodeon);
        // Turning power saving on writes vibrate, brightness 63 and a 30 s timeout, saves modeflag
        // true and starts BatteryService.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(63, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.on_btn, image(activity.getWindow().getDecorView(), R.id.imgbtnmodeon));
        assertTrue(preferences.getBoolean("modeflag", false));
        assertEquals(BatteryService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Started again, the toggle follows the saved on state: the first tap turns the mode off.
        activity.finish();
        // Finishing the activity and starting a new one keeps the preferences, so the second
        // activity reads modeflag true.
        activity = start();
        click(activity, R.id.imgbtnmodeon);
        // Turning the mode off writes its own fixed set: a normal ringer, brightness 127 and 60000
        // ms.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(127, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.off_btn, image(activity.getWindow().getDecorView(), R.id.imgbtnmodeon));
        assertFalse(preferences.getBoolean("modeflag", true));
    }

    @Test
    public void batteryImageWithoutAPowerUsageScreenKeepsTheAppOpen() {
        // With checkActivities on, Robolectric refuses to start an activity that nothing resolves.
        // The test expects nothing started and the activity still running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = start();
        click(activity, R.id.llbetteryimage);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modeToggleAppliesSleepAndCustomizedModes() {
        // Mode 2 is the sleep mode: the label reads Sleep_Mode and the toggle writes silent,
        // brightness 25 and 15000 ms.
        preferences.edit().putInt("mode", 2).commit();
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.Sleep_Mode), text(activity.getWindow().getDecorView(), R.id.txtmode));
        click(activity, R.id.imgbtnmodeon);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        activity.finish();

        // The previous step left modeflag true, so it is stored false here to make the first tap
        // turn mode 3 on. The JSON asks for 50 %, timeout index 3 and vibrate.
        preferences.edit().putInt("mode", 3).putBoolean("modeflag", false)
                .putString("adMode_data", "{\"brightness\":50,\"standbytime\":3,\"mute\":false,\"vibrate\":true}").commit();
        activity = start();
        click(activity, R.id.imgbtnmodeon);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // 50 % of 255 is 127.5, stored as 127. standbytime 3 is the fourth timeout, 2 minutes or
        // 120000 ms.
        assertEquals(127, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, system(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void modeToggleWithoutWriteAccessAsksForIt() {
        MainActivity activity = start();
        // Setting OP_WRITE_SETTINGS to errored after start removes write access. The toggle then
        // shows a dialog instead of applying the mode and stays off.
        shadowOf((android.app.AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        click(activity, R.id.imgbtnmodeon);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.drawable.off_btn, image(activity.getWindow().getDecorView(), R.id.imgbtnmodeon));
        assertEquals(-1, system(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void popupMenuOpensEachEntry() {
        MainActivity activity = start();
        // The array is indexed by menu row. Row 1 is the chooser and needs no class, and rows 3
        // and 4 fall to the else branch.
        Class<?>[] screens = {AppSetting.class, null, About_Us_BT.class};
        // Covers five rows, each opened from a fresh popup because a row click dismisses it.
        for (int row = 0; row < 5; row++) {
            click(activity, R.id.btnPopUpMenu);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((ViewGroup) popup.getContentView()).getChildAt(row).performClick();
            assertFalse(popup.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (row == 1) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, mail.getAction());
            } else if (row < 3) {
                assertEquals(screens[row].getName(), started.getComponent().getClassName());
            } else {
                // Rows 3 and 4 both open the store page by its market URI while activity checking
                // is off.
                assertEquals("market://details?id=" + app().getPackageName(), started.getDataString());
            }
        }
        // Without a store app the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, the market URI resolves to nothing and only this http intent is
        // registered, so row 3 falls back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + app().getPackageName()));
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(activity, R.id.btnPopUpMenu);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void developerTapCounterOpensAboutAfterFifteenTaps() {
        MainActivity activity = start();
        // The counter starts at 15: fourteen taps leave 1 and start nothing.
        for (int i = 1; i < 15; i++) {
            click(activity, R.id.txt_app_title);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1 "));
        // The fifteenth tap opens About_Us_BT and resets the count to 15, so the next tap reports
        // 14.
        click(activity, R.id.txt_app_title);
        assertEquals(About_Us_BT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.txt_app_title);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("14 "));
    }
}
