/*
 * Runs in the background, listening for battery-change broadcasts, and on each one reads free and
 * total RAM and updates an ongoing notification with the free memory. When the stored next-clean
 * time has passed, it also frees cache and kills other apps' background processes, then stores a
 * new next-clean time 12 to 168 hours ahead. onStart must run before any broadcast arrives,
 * because it creates the preferences, editor and notification manager that the receiver uses.
 * onDestroy unregisters the receiver and cancels the notification.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elrivia.cheernow.fastcharger.data.ConstantData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class BatteryService extends Service
{

    /**
     * Static flag that other classes can read; set true in onStart and false in onDestroy.
     */
    public static boolean isRunning;
    /**
     * Fixed notification id, so each update replaces one notification and
     * removeServiceNotification can cancel it.
     */
    private int APP_ID = 1000000;
    private NotificationManager mManager;
    int currentapiVersion = Build.VERSION.SDK_INT;
    private int currentPercent = 0;
    public static boolean plug_flag = false;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private int display_Style_Unit;
    private int automatic_Memory_Cleaning;
    /**
     * Passing CACHE_APP (Long.MAX_VALUE) to freeStorage asks for as much space as possible.
     */
    private long CACHE_APP = Long.MAX_VALUE, time_milisecond, newtime, total_ram, availableMem;


    /**
     * Runs on every battery-change broadcast, so the notification refreshes whenever battery state
     * changes.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            total_ram = getTotalRAM();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // This local value, read before any cleaning, is what the notification text shows;
            // memory_boosting updates the field of the same name instead.
            long availableMem = mi.availMem ;
            Log.e("availableMem", availableMem+"");
            display_Style_Unit = preferences.getInt("display_Style_Unit", 1);
            automatic_Memory_Cleaning = preferences.getInt("automatic_Memory_Cleaning", 1);
            // Defaults to 0, so the first broadcast after install always passes the time check and
            // cleans at once.
            time_milisecond = preferences.getLong("time_milisecond",0);
            // Free memory as a whole percentage of total, e.g. 1 GB free of 4 GB gives 25.
            currentPercent  = (int) ((availableMem * 100) / total_ram);
            int angle = (currentPercent * 360) / 100;
            Log.e("Sys.currentTimeMillis()", System.currentTimeMillis()+"");
            Log.e("time_milisecond", time_milisecond+"");
            // The setting picks the interval: 0 is 12 h, 1 is 24 h, 2 is 48 h, 3 is 96 h, 4 is 168
            // h. Any other value skips cleaning and leaves the stored time unchanged, so this
            // check passes again on every later broadcast.
            if(System.currentTimeMillis()  >= time_milisecond)
            {
                if(automatic_Memory_Cleaning == 0){
                    memory_boosting(context);
                    newtime =  43200000; // 12Hrs
                    newtime = System.currentTimeMillis() + newtime;
                    editor.putLong("time_milisecond", newtime);
                    editor.commit();
                }else if(automatic_Memory_Cleaning == 1){
                    memory_boosting(context);
                    // 86400000 ms is 24 × 3600 × 1000.
                    newtime =  86400000; // 24Hrs
                    newtime = System.currentTimeMillis() + newtime;
                    editor.putLong("time_milisecond", newtime);
                    editor.commit();
                }
                else if(automatic_Memory_Cleaning == 2){
                    memory_boosting(context);
                    newtime =  172800000; // 48Hrs
                    newtime = System.currentTimeMillis() + newtime;
                    editor.putLong("time_milisecond", newtime);
                    editor.commit();
                }else if(automatic_Memory_Cleaning == 3){
                    memory_boosting(context);
                    newtime =  345600000; // 96Hrs
                    newtime = System.currentTimeMillis() + newtime;
                    editor.putLong("time_milisecond", newtime);
                    editor.commit();
                }else if(automatic_Memory_Cleaning == 4){
                    memory_boosting(context);
                    newtime =  604800000; // 168Hrs
                    newtime = System.currentTimeMillis() + newtime;
                    editor.putLong("time_milisecond", newtime);
                    editor.commit();
                }

            }
            Notification notif = new Notification(R.drawable.icon, context.getResources().getString(R.string.app_name),
                    System.currentTimeMillis());
            notif.flags = Notification.FLAG_NO_CLEAR;
            Intent notificationIntent = new Intent(context, BT_Optimize_screen.class);
            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            // The ticker uses currentPercent, which memory_boosting may just have recomputed,
            // while the content text uses the free memory read at the top of this method.
            notif = b.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT )).setSmallIcon(R.drawable.icon)
                    .setTicker(context.getResources().getString(R.string.app_name) + " " +String.valueOf(currentPercent)+"%")
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                    .setContentTitle(context.getResources().getString(R.string.power_and_memory))
                    .setContentText(context.getResources().getString(R.string.app_name) + " " +ConstantData.humanReadableByteCount(availableMem, true)).build();
            mManager.notify(APP_ID, notif);

        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Must pair with the registration in onStart, or the receiver stays registered after the
        // service is destroyed.
        unregisterReceiver(mBatInfoReceiver);
        BatteryService.isRunning = false;
        removeServiceNotification();
    }

    /**
     * Sets up preferences and the notification manager before registering, because the battery
     * broadcast is sticky and onReceive may run right after registration.
     */
    public void onStart(final Intent intent, final int startId)
    {
        super.onStart(intent, startId);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        display_Style_Unit = preferences.getInt("display_Style_Unit", 1);
        Log.d("BATTERY_STAT", "battery service onCreate");
        BatteryService.isRunning = true;
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    public void removeServiceNotification()
    {
        mManager.cancel(APP_ID);
    }

    /**
     * Reads the first line of /proc/meminfo and takes its second whitespace-separated token as
     * kilobytes, e.g. "MemTotal: 2048000 kB" gives 2048000 × 1024 = 2097152000 bytes. Returns -1
     * if reading throws an IOException.
     */
    public long getTotalRAM(){
        String load ="/proc/meminfo";
        long initial_memory = -1;
        try {
            FileReader fstream = new FileReader(load);
            BufferedReader in = new BufferedReader(fstream, 8192);
            String[] tokne = in.readLine().split("\\s+");
            for (String h : tokne) {
            }
            // tokne[1] equals mem in KB
            initial_memory = Integer.parseInt(tokne[1]) * 1024L;
            Log.e("initial_memory", initial_memory+"");
            in.close();
        } catch (IOException e) {
        }
        return initial_memory;
    }



    /**
     * First looks up a method named freeStorage on PackageManager's runtime class by reflection
     * and calls it once, ignoring any failure. Then it kills and restarts every running package
     * except this app's own, and finally refreshes the memory fields.
     */
    public void memory_boosting(Context context){
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager mPm = getPackageManager();
        for (Method method : mPm.getClass()
                .getDeclaredMethods()) {
            Log.e("methods", method.getName());
            if (method.getName().equals("freeStorage")) {
                try {
                    method.invoke(mPm, new Object[] { CACHE_APP, null });
                } catch (Exception e) {
                }
                break;
            }
        }

        List<ActivityManager.RunningAppProcessInfo> procInfo;
        procInfo = mActivityManager.getRunningAppProcesses();

        Log.e("procInfo.size()", procInfo.size() + "");
        for (int a = 0; a < procInfo.size(); a++) {
            ActivityManager.RunningAppProcessInfo rapi = procInfo.get(a);
            String procName = rapi.processName;
            String packageN = procName;
            String[] split = procName.split(":");
            // A process name such as "com.example.app:remote" becomes the package
            // "com.example.app", so a package's secondary processes are handled by package name.
            packageN = split[0];
            // This app's own package is never killed.
            if (packageN.equals(context.getPackageName())) {
            } else {
                mActivityManager.killBackgroundProcesses(packageN);
                mActivityManager.restartPackage(packageN);
            }
        }

        try {
            // Brief pause before memory is measured again after the kills.
            Thread.sleep(10L);
            availableMem =  available_mem(context);
            total_ram = getTotalRAM();
            currentPercent  = (int) ((availableMem * 100) / total_ram);
            int angle = (currentPercent * 360) / 100;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ActivityManager's current available-memory figure in bytes.
     */
    public static long available_mem(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMem = mi.availMem ;
        Log.e("availableMem", availableMem+"");
        return availableMem;

    }
}
