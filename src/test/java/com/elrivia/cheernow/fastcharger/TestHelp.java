package com.elrivia.cheernow.fastcharger;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests set up as Android would: the battery broadcast, running processes and package
 * sizes, and waits for the app's own background threads.
 */
final class TestHelp {

    private TestHelp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED, as the system does on every battery change. */
    static void battery(int level, int status, int plugged) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", 312)
                .putExtra("voltage", 4012).putExtra("health", 2).putExtra("status", status)
                .putExtra("plugged", plugged).putExtra("present", true).putExtra("technology", "Li-ion"));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's threads work in real time. */
    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        return res(((ImageView) root.findViewById(id)).getDrawable());
    }

    static int background(View root, int id) {
        return res(root.findViewById(id).getBackground());
    }

    static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Installs a package with its sizes. */
    static void install(String name, String label, boolean system, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.lastUpdateTime = 1500000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.name = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageStats stats = new PackageStats(name);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        shadowOf(app().getPackageManager()).addPackage(info, stats);
        shadowOf(app().getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.BLUE));
    }

    /**
     * Sets the running processes. This app's own process gets empty sizes, as a device reports
     * them for it.
     */
    static void running(String... names) {
        Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
        stats.put(app().getPackageName(), new PackageStats(app().getPackageName()));
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + list.size(), null));
        }
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(list);
    }

    static String lastKilled() {
        return shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /**
     * On this host AndroidProcesses reads the host's /proc; the device's process list is
     * ActivityManager's.
     */
    @Implements(AndroidProcesses.class)
    public static class ShadowAndroidProcesses {
        @Implementation
        public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        }
    }

    /**
     * The widget host applies a provider-wide update to each of that provider's widgets, as
     * Android's widget service does.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @RealObject
        private AppWidgetManager manager;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
        }
    }

    /** On newer platforms the hidden package size query throws. */
    @Implements(className = "android.app.ApplicationPackageManager")
    public static class ShadowNoPackageSizes extends ShadowApplicationPackageManager {
        @Implementation
        protected void getPackageSizeInfoAsUser(String packageName, int userId, IPackageStatsObserver observer) {
            throw new UnsupportedOperationException("getPackageSizeInfoAsUser");
        }
    }

    /** From Android 7 only an app with Do Not Disturb access may make the ringer silent. */
    @Implements(AudioManager.class)
    public static class ShadowDoNotDisturb extends ShadowAudioManager {
        @Implementation
        protected void setRingerMode(int mode) {
            NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mode == AudioManager.RINGER_MODE_SILENT && !notifications.isNotificationPolicyAccessGranted()) {
                throw new SecurityException("Not allowed to change Do Not Disturb state");
            }
            super.setRingerMode(mode);
        }
    }
}
