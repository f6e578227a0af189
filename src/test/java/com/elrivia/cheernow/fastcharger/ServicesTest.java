/*
 * Tests the battery service, the boot receiver, the widget with its service, and the notifications
 * built by BatteryReceiver. setUp keeps the preferences and the notification manager in fields and
 * reports a battery charging at 57 on AC. Battery broadcasts sent after a service starts reach the
 * running service, which is how the tests refresh its notification or the widget. On start the
 * service posts notification 1000000 with the free memory. When cleaning is due it kills processes
 * and stores the next due time in time_milisecond, picking the interval by the
 * automatic_Memory_Cleaning index.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static com.elrivia.cheernow.fastcharger.TestHelp.battery;
import static com.elrivia.cheernow.fastcharger.TestHelp.idle;
import static com.elrivia.cheernow.fastcharger.TestHelp.lastKilled;
import static com.elrivia.cheernow.fastcharger.TestHelp.running;
import static com.elrivia.cheernow.fastcharger.TestHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The battery service, the boot receiver, the widget and the issue notifications. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private SharedPreferences preferences;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(app());
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    }

    @Test
    public void serviceNotifiesFreeMemoryAndCleansWhenDue() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The expected text uses decimal units: 1,500,000,000 bytes read as "1.5 GB".
        memory.availMem = 1500000000L;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        // The second entry is a process name with a suffix. Killing by package cuts it at the
        // colon, so "com.example.notes:sync" becomes "com.example.notes".
        running("com.example.maps", "com.example.notes:sync");
        // Taken before the start, so the stored due time can be compared against it within 5000
        // ms.
        long now = System.currentTimeMillis();
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        assertTrue(BatteryService.isRunning);
        // 1000000 is the id under which the service posts its status notification.
        Notification notification = shadowOf(notifications).getNotification(1000000);
        assertEquals(app().getString(R.string.app_name) + " 1.5 GB", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens the scan screen.
        assertEquals(BT_Optimize_screen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Cleaning was due: processes are killed by package, and the next run is in 24 h.
        assertEquals("com.example.notes", lastKilled());
        // 86400000 ms is 24 h, the interval for the default setting.
        assertEquals(now + 86400000L, preferences.getLong("time_milisecond", 0), 5000);

        // Not due yet: a new broadcast only refreshes the notification.
        running("com.example.maps");
        // The battery broadcast reaches the running service. lastKilled is unchanged afterwards
        // even though Maps is running, so nothing was killed.
        battery(58, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("com.example.notes", lastKilled());

        service.destroy();
        // Destroying the service clears its static flag and removes its notification.
        assertFalse(BatteryService.isRunning);
        assertNull(shadowOf(notifications).getNotification(1000000));
    }

    @Test
    public void cleaningIntervalFollowsTheSetting() {
        // Hours indexed by the stored setting, so 12 h is setting 0 and 168 h is setting 4.
        long[] hours = {12, 24, 48, 96, 168};
        for (int setting = 0; setting <= 5; setting++) {
            // Resetting the due time to 0 makes cleaning due on every pass.
            preferences.edit().putInt("automatic_Memory_Cleaning", setting).putLong("time_milisecond", 0).commit();
            long now = System.currentTimeMillis();
            // Each pass runs a fresh service through create, one start and destroy.
            Robolectric.buildService(BatteryService.class).create().startCommand(0, 1).destroy();
            long due = preferences.getLong("time_milisecond", -1);
            if (setting < 5) {
                // For example, setting 2 expects now plus 48 × 3600000 = 172800000 ms.
                assertEquals(now + hours[setting] * 3600000L, due, 5000);
            } else {
                // Another value never cleans and leaves the due time alone.
                assertEquals(0, due);
            }
        }
    }

    @Test
    public void bootStartsOrStopsTheServiceByTheNotificationSetting() {
        // With no notification preference stored, boot starts the service.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        preferences.edit().putBoolean(app().getString(R.string.pref_key_notification), false).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestHelp.ShadowWidgetHost.class)
    public void widgetShowsLevelFillAndChargeIconAndOpensTheApp() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The widget is created through the ShadowWidgetHost shadow named in this test's config.
        int id = shadowOf(manager).createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
        // The update broadcast carries the widget id, and the provider answers by starting
        // widget_Battery_Service.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        idle();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(widget_Battery_Service.class.getName(), start.getComponent().getClassName());
        // The service is built from the recorded intent so any extras it carries arrive.
        ServiceController<widget_Battery_Service> service = Robolectric.buildService(widget_Battery_Service.class, start).create().startCommand(0, 1);

        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("57%", text(widget, R.id.txtbattery_text));
        // The fill bitmap's width follows the level, from 55 at 57% down to 7 at 8%.
        assertEquals(55, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.imgfill)).getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());

        battery(8, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Fetched again because the broadcast re-renders the widget's views.
        widget = shadowOf(manager).getViewFor(id);
        assertEquals("8%", text(widget, R.id.txtbattery_text));
        assertEquals(7, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.imgfill)).getDrawable()).getBitmap().getWidth());
        // A discharging battery hides the charge icon but keeps its space, INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());

        widget.findViewById(R.id.txtbattery_text).performClick();
        // Tapping the level text opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void issueNotificationsEachOpenTheOptimizeScan() {
        // Expected texts in the same order as the three notification methods.
        String[] texts = {"Optimize Battery", "Battery Over Heat", "CPU OverHeat"};
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                BatteryReceiver.CustomNotification1(app());
            } else if (i == 1) {
                BatteryReceiver.CustomNotification2(app());
            } else {
                BatteryReceiver.CustomNotification3(app());
            }
            // All three methods post under id 22, so each one replaces the one before.
            Notification notification = shadowOf(notifications).getNotification(22);
            // The custom content view is applied to inflate real views that can be searched for
            // the text.
            View content = notification.contentView.apply(app(), null);
            assertEquals(texts[i], text(content, R.id.optimize));
            assertEquals(BT_Optimize_screen.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // One notification is left after three posts, since they share the id.
        assertEquals(1, shadowOf(notifications).size());
    }
}
