/*
 * Drives the optimize feature through Robolectric on a device state that setUp writes with the
 * TestHelp helpers before each test: a discharging battery at 70, three installed packages and
 * four running processes, the last of them this app. One path goes from the main screen to the
 * scan screen. Its grid lists the candidate apps, then empties as processes are killed, and the
 * scan then hands over to the result screen. A second path goes through the charge screen to the
 * charge optimizer, whose switches, buttons and dialogs change Wi-Fi, Bluetooth, ringer,
 * brightness and timeout. The follow helper links screens by taking the intent one activity
 * started and building the next activity from it. The last test runs both scans with the
 * ShadowNoPackageSizes shadow added and expects them to finish.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.elrivia.cheernow.fastcharger.data.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static com.elrivia.cheernow.fastcharger.TestHelp.battery;
import static com.elrivia.cheernow.fastcharger.TestHelp.idle;
import static com.elrivia.cheernow.fastcharger.TestHelp.install;
import static com.elrivia.cheernow.fastcharger.TestHelp.lastKilled;
import static com.elrivia.cheernow.fastcharger.TestHelp.running;
import static com.elrivia.cheernow.fastcharger.TestHelp.text;
import static com.elrivia.cheernow.fastcharger.TestHelp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The optimize scan, its result screen, and the charge optimizer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHelp.ShadowAndroidProcesses.class)
public class OptimizeTest {

    @Before
    public void setUp() {
        // The last argument is the plug type, where ServicesTest passes BATTERY_PLUGGED_AC, so 0
        // here means unplugged.
        battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The three packages give the scan its cases: Maps is a user app with nonzero sizes, Empty
        // a user app whose sizes are all zero, and Phone passes true in the flag that the
        // assertions treat as a system package.
        install("com.example.maps", "Maps", false, 3 * 1048576, 1048576, 4096);
        install("com.example.empty", "Empty", false, 0, 0, 0);
        install("com.android.phone", "Phone", true, 1048576, 1048576, 0);
        // This app's own process comes last: the kill must skip it.
        running("com.example.maps", "com.example.empty", "com.android.phone", app().getPackageName());
    }

    /**
     * Checks the next started activity against the expected class, then builds that class from the
     * very same intent so its extras arrive, and runs it through setup. If nothing was started,
     * opened is null and the test fails with a NullPointerException instead of an assertion
     * message.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a later call in the same test
        // sees the next start, not this one.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        // Lets the work the new screen posted during setup run before the caller looks at it.
        idle();
        return activity;
    }

    @Test
    public void scanListsUserAppsWithASizeKillsThemAndShowsTheResult() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.txtoptimize).performClick();
        final BT_Optimize_screen scan = follow(main, BT_Optimize_screen.class);
        final GridView grid = (GridView) scan.findViewById(R.id.gridView1);
        // Counts are only meaningful once the scan has set an adapter with entries, and 4000 is
        // the limit passed to waitFor.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 4000);
        // Exactly one entry, Maps: Empty is absent for having no size and Phone for being a system
        // package.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("com.example.maps", ((Item) grid.getAdapter().getItem(0)).getTitle());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The power text is the number of listed apps followed by the string, so one app gives "1
        // " plus the string.
        assertEquals("1 " + scan.getString(R.string.power_and_memory), text(scan.getWindow().getDecorView(), R.id.txtpower_consumption));

        // The cancel button turns to Finish when killing is over, and this step gets the longer
        // limit of 8000.
        waitFor(() -> text(scan.getWindow().getDecorView(), R.id.btncancel).equals(scan.getString(R.string.Finish)), 8000);
        // System packages are left alone.
        assertEquals("com.example.empty", lastKilled());
        // The grid empties as the apps are killed.
        assertEquals(0, grid.getAdapter().getCount());

        // peek does not consume the intent, so the get on the next line still returns it.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 4000);
        assertEquals(Optimized_Activity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void optimizedScreenShowsTemperatureAndLinks() {
        Robolectric.setupActivity(MainActivity.class);
        Optimized_Activity done = Robolectric.setupActivity(Optimized_Activity.class);
        idle();
        // The expected text is the temperature followed by the degree Celsius sign.
        assertEquals("31.2\u2103", text(done.getWindow().getDecorView(), R.id.temperature_unit));
        // No ad is served: its frame is hidden.
        assertEquals(View.GONE, done.findViewById(R.id.opt_frame_add).getVisibility());

        done.findViewById(R.id.ram_clean_click).performClick();
        // The RAM clean link opens a store details page by its market URI rather than a screen of
        // this app.
        assertTrue(shadowOf(done).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        done.findViewById(R.id.small_battery_suggestion).performClick();
        // The suggestion opens Customized_Mode and closes the result screen, checked on the next
        // line.
        assertEquals(Customized_Mode.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());

        // A fresh result screen is needed because the previous one is already finishing; the
        // settings icon only closes it.
        done = Robolectric.setupActivity(Optimized_Activity.class);
        done.findViewById(R.id.imgsettingicon).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void chargeOptimizerScansKillsAndSwitches() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Ringer and Bluetooth start in the opposite states from the ones the later clicks must
        // produce.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.llCharge).performClick();
        BT_Charge charge = follow(main, BT_Charge.class);
        charge.findViewById(R.id.txtfast_charge).performClick();
        final Activity_Optimize optimizer = follow(charge, Activity_Optimize.class);
        final View page = optimizer.getWindow().getDecorView();
        wifi = (WifiManager) optimizer.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on through the optimizer's own manager so that the switch has
        // something to turn off.
        wifi.setWifiEnabled(true);

        // The cancel text turning to the optimize-now string marks the end of the optimizer's
        // scan.
        waitFor(() -> text(page, R.id.txtcancel).equals(optimizer.getString(R.string.optimize_now)), 4000);
        // One recommendation icon, matching the single app the scan screen lists in the first
        // test.
        assertEquals(1, ((LinearLayout) optimizer.findViewById(R.id.ll_saver_recomm)).getChildCount());
        assertEquals("1 " + optimizer.getString(R.string.power_and_memory), text(page, R.id.txtpower_consumption));

        // The manual power options appear after about 3.6 s.
        waitFor(() -> optimizer.findViewById(R.id.ll_Manual_Power_Options).getVisibility() == View.VISIBLE, 6000);
        Switch wifiSwitch = (Switch) optimizer.findViewById(R.id.swtch_wifidata);
        wifiSwitch.performClick();
        assertFalse(wifi.isWifiEnabled());
        // After the click Wi-Fi is off while the switch reads checked, so checked stands for the
        // saving being applied.
        assertTrue(wifiSwitch.isChecked());
        ((Switch) optimizer.findViewById(R.id.swtch_bluetoothdata)).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        optimizer.findViewById(R.id.imgbtnsilent_mode).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        optimizer.findViewById(R.id.imgbtnscreen_brightness).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 2 in the brightness dialog writes 127, about half of Android's 0 to 255
        // brightness range.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(127, Settings.System.getInt(optimizer.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        optimizer.findViewById(R.id.imgbtnscreen_timeout).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 4 in the timeout dialog writes 600000 ms, which is ten minutes.
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals(600000, Settings.System.getInt(optimizer.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));

        // "Optimize now" answers once the scan's 7.2 s are over, then kills all but this app.
        // A click starts it when the icons are laid out again, animated.
        assertEquals(optimizer.getString(R.string.optimize_now), text(page, R.id.txtcancel));
        final LinearLayout icons = (LinearLayout) optimizer.findViewById(R.id.ll_saver_recomm);
        final View before = icons.getChildAt(0);
        // The lambda clicks on every poll, because clicks made before the scan time is over are
        // not answered. It returns true once the first icon has been replaced, which shows the
        // icons were laid out again.
        waitFor(() -> {
            page.findViewById(R.id.txtcancel).performClick();
            return icons.getChildAt(0) != before;
        }, 8000);
        waitFor(() -> text(page, R.id.txtcancel).equals(optimizer.getString(R.string.Finish)), 5000);
        // Empty was the last one killed, so the kill covered more than the listed apps while still
        // passing over this app's process at the end of the list.
        assertEquals("com.example.empty", lastKilled());
        assertEquals(0, ((LinearLayout) optimizer.findViewById(R.id.ll_saver_recomm)).getChildCount());
    }

    @Test
    @Config(shadows = {TestHelp.ShadowAndroidProcesses.class, TestHelp.ShadowNoPackageSizes.class})
    public void scansFinishWhenTheSizeQueryThrows() throws Exception {
        // Both scanning screens are set up in the same test, so a single wait covers both.
        final Task_Killer killer = Robolectric.setupActivity(Task_Killer.class);
        final Activity_Optimize optimizer = Robolectric.setupActivity(Activity_Optimize.class);
        final ListView list = (ListView) killer.findViewById(R.id.lstdata);
        // The optimizer hiding its recommendation scroller is the sign that its scan has ended.
        waitFor(() -> list.getAdapter() != null
                && optimizer.findViewById(R.id.hs_saver_recomm).getVisibility() == View.GONE, 5000);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is built on its own. With the size query failing, its code size still reads "0 KB"
        // rather than the row failing.
        assertEquals("0 KB", text(list.getAdapter().getView(1, null, list), R.id.row_txtCodeSize));
    }
}
