/*
 * Robolectric tests for the Details, Charge, Task Killer and mode screens, each reached through
 * the main screen's tab bar by openTab. Battery state comes from TestHelp.battery, which sends a
 * sticky ACTION_BATTERY_CHANGED and drains the main looper. Because of this, a screen that
 * registers its receiver later still gets the last state, and a screen already open updates in
 * place. The AndroidProcesses shadow reads ActivityManager's processes, so TestHelp.running
 * decides what Task Killer lists.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static com.elrivia.cheernow.fastcharger.TestHelp.battery;
import static com.elrivia.cheernow.fastcharger.TestHelp.idle;
import static com.elrivia.cheernow.fastcharger.TestHelp.image;
import static com.elrivia.cheernow.fastcharger.TestHelp.install;
import static com.elrivia.cheernow.fastcharger.TestHelp.lastKilled;
import static com.elrivia.cheernow.fastcharger.TestHelp.running;
import static com.elrivia.cheernow.fastcharger.TestHelp.text;
import static com.elrivia.cheernow.fastcharger.TestHelp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Details, Charge and Task Killer tabs, each opened from the main screen's tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHelp.ShadowAndroidProcesses.class)
public class TabScreensTest {

    @Before
    public void setUp() {
        // Every test starts at 50%, discharging and unplugged. Tests that change the battery send
        // another sticky broadcast over this one.
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    /** Clicks a tab of the main screen and starts the screen it opens. */
    private static <T extends Activity> T openTab(int tab, Class<T> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        main.findViewById(tab).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // setup() runs create, start and resume, and idle() then lets posted work and the sticky
        // broadcast receiver run.
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        idle();
        return activity;
    }

    @Test
    public void detailsShowTheBatteryAndFollowEachBroadcast() {
        BT_Details details = openTab(R.id.llbatttery_Details, BT_Details.class);
        View page = details.getWindow().getDecorView();
        assertEquals("Good", text(page, R.id.txthealth));
        // The temperature extra is 312 in tenths of a degree, which gives 31.2. Health 2 is
        // BATTERY_HEALTH_GOOD, which reads "Good".
        assertEquals("31.2\u2103", text(page, R.id.txttemperature));
        assertEquals("4012mV", text(page, R.id.txtvoltage));
        assertEquals("Li-ion", text(page, R.id.txttechonlogy));
        assertEquals("Discharging", text(page, R.id.txtstatus));
        assertEquals("Unknown", text(page, R.id.txtplugged));
        // The expected capacities match 3000 × level / 100: a level of 50 gives 1500 here, and a
        // level of 100 gives 3000 below.
        assertEquals("1500mAH", text(page, R.id.txtcrntbattery));
        assertEquals("200 h", text(page, R.id.txtstandby));
        assertEquals("10 h", text(page, R.id.txtphone));
        assertEquals("5 h", text(page, R.id.txtNetwork));
        assertEquals("30 h", text(page, R.id.txtMusic));
        assertEquals("6 h", text(page, R.id.txtVideo));
        assertEquals(R.drawable.status_uncharge_icon, image(page, R.id.imgstatus));
        assertEquals(R.drawable.details_, image(page, R.id.imgbtnbatttery_Details));

        // The screen is not reopened. The Details page must follow the new broadcast through its
        // registered receiver.
        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        // The decor view is fetched again, but it is the same window, so the texts must have
        // changed in place.
        page = details.getWindow().getDecorView();
        assertEquals("Full", text(page, R.id.txtstatus));
        assertEquals("USB", text(page, R.id.txtplugged));
        assertEquals("3000mAH", text(page, R.id.txtcrntbattery));
        assertEquals(R.drawable.status_charge_icon, image(page, R.id.imgstatus));

        // A status the battery does not know reads "Unknown".
        battery(100, BatteryManager.BATTERY_STATUS_UNKNOWN, 0);
        assertEquals("Unknown", text(details.getWindow().getDecorView(), R.id.txtstatus));

        // Opening the mode list from Details also finishes Details, so it does not stay on the
        // back stack.
        details.findViewById(R.id.llMode).performClick();
        assertEquals(BT_ModeSettingList.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void chargeShowsLevelStatusPlugAndOpensTheOptimizer() {
        BT_Charge charge = openTab(R.id.llCharge, BT_Charge.class);
        View page = charge.getWindow().getDecorView();
        assertEquals("50%", text(page, R.id.txtcharge_percent));
        assertEquals("Discharging", text(page, R.id.txtcharge_status));
        assertEquals("Unknown", text(page, R.id.txtcharge_plugged));
        assertEquals(R.drawable.charge_, image(page, R.id.imgbtnCharge));
        // The Charge label takes buttoncolor to mark the open tab.
        assertEquals(charge.getResources().getColor(R.color.buttoncolor), ((android.widget.TextView) charge.findViewById(R.id.txtCharge)).getCurrentTextColor());

        battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // The page reference is from before the broadcast, so these checks prove that the views
        // were updated, not rebuilt.
        assertEquals("64%", text(page, R.id.txtcharge_percent));
        assertEquals("Charging", text(page, R.id.txtcharge_status));
        assertEquals("AC", text(page, R.id.txtcharge_plugged));

        charge.findViewById(R.id.txtfast_charge).performClick();
        assertEquals(Activity_Optimize.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        charge.findViewById(R.id.llTask_Killer).performClick();
        assertEquals(Task_Killer.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        // Moving to another tab finishes the Charge screen.
        assertTrue(charge.isFinishing());
    }

    @Test
    public void taskKillerListsSelectsAndKillsRunningApps() throws Exception {
        // Row sizes are code plus data. For Maps, 3 MB + 2 MB shows "5 MB", and for Notes, 400 KB
        // + 112 KB shows "512 KB". The cache sizes feed the released total at the end.
        install("com.example.maps", "Maps", false, 3 * 1048576, 2 * 1048576, 4096);
        install("com.example.notes", "Notes", false, 400 * 1024, 112 * 1024, 2048);
        // Three processes, with pids 1000, 1001 and 1002. The last one is this app, whose sizes
        // running() sets to empty.
        running("com.example.maps", "com.example.notes", app().getPackageName());
        final Task_Killer killer = openTab(R.id.llTask_Killer, Task_Killer.class);
        final ListView list = (ListView) killer.findViewById(R.id.lstdata);
        // The list is filled on the app's own thread, so the main looper is polled every 50 ms for
        // up to 5 s until an adapter appears.
        waitFor(() -> list.getAdapter() != null, 5000);
        // This app's own process is counted but not listed.
        assertEquals("Running apps: 3", text(killer.getWindow().getDecorView(), R.id.txtrunning));
        assertEquals(2, list.getAdapter().getCount());
        View maps = list.getAdapter().getView(0, null, list);
        assertEquals("Maps", text(maps, R.id.row_txtAppName));
        assertEquals("5 MB", text(maps, R.id.row_txtCodeSize));
        // Each row starts selected.
        assertEquals(R.mipmap.tick_on, image(maps, R.id.imgIcon_checkbox));
        View notes = list.getAdapter().getView(1, null, list);
        assertEquals("512 KB", text(notes, R.id.row_txtCodeSize));

        // Select all turns every row off, and on again.
        killer.findViewById(R.id.imgselectAll).performClick();
        // A new row view built with a null convertView shows the adapter's selection state, not a
        // recycled one.
        assertEquals(R.mipmap.tick_off, image(list.getAdapter().getView(0, null, list), R.id.imgIcon_checkbox));
        assertEquals(R.mipmap.tick_off, image(killer.getWindow().getDecorView(), R.id.imgselectAll));
        killer.findViewById(R.id.imgselectAll).performClick();
        assertEquals(R.mipmap.tick_on, image(list.getAdapter().getView(1, null, list), R.id.imgIcon_checkbox));

        // A single tap leaves Notes out of the kill.
        notes = list.getAdapter().getView(1, null, list);
        // The row's own view is clicked, so its checkbox image changes in that same view.
        notes.findViewById(R.id.llitem_task).performClick();
        assertEquals(R.mipmap.tick_off, image(notes, R.id.imgIcon_checkbox));
        killer.findViewById(R.id.txtKill_Selected).performClick();
        // Only the last package passed to killBackgroundProcesses is recorded, so this checks that
        // Maps was the final one killed.
        assertEquals("com.example.maps", lastKilled());
        // The rescan reports the cache it found released.
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("released"), 5000);
        // 6.1 kB equals 4096 + 2048 = 6144 bytes in units of 1000, the cache of both installed
        // apps.
        assertEquals("6.1 kB cache released", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xlarge-xhdpi")
    public void largeScreenTextSizesSurviveRecreation() {
        BT_ModeSettingList modes = openTab(R.id.llMode, BT_ModeSettingList.class);
        assertEquals(modes.getResources().getDimension(R.dimen.textextralargesize),
                ((TextView) modes.findViewById(R.id.txtsavingmode)).getTextSize(), 0.01f);

        // Restored after a rotation, the details page is rebuilt by the system.
        ActivityController<BT_Details> details = Robolectric.buildActivity(BT_Details.class).setup();
        // recreate() destroys the activity and rebuilds it from saved state, as a rotation does.
        // The text size must still come from the resources afterwards.
        details.recreate();
        idle();
        // A tolerance of 0.01 covers float rounding when the pixel size is computed.
        assertEquals(details.get().getResources().getDimension(R.dimen.text18size),
                ((TextView) details.get().findViewById(R.id.txthealth)).getTextSize(), 0.01f);
    }
}
