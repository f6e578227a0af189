/*
 * Starts or stops BatteryService according to the notification setting, and posts alert
 * notifications that open BT_Optimize_screen. The broadcast handler hands off to ConstantData,
 * while the static helpers here can be called directly. The three notification builders differ
 * only in their ticker and label text. They all post under the same id, so each replaces the one
 * shown before.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elrivia.cheernow.fastcharger.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver
{
    int no;

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Each broadcast defers to ConstantData's connectToBatteryService, not the one in this
        // class.
        ConstantData.connectToBatteryService(context);
    }

    public static void connectToBatteryService(Context context)
    {
        // The notification preference defaults to true, so with nothing stored the service is
        // started.
        connectToBatteryService(context
                ,PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getResources().getString(R.string.pref_key_notification) ,true));
    }


    /**
     * startTheService must not be null, because it is unboxed in the test below; false stops the
     * service.
     */
    public static void connectToBatteryService(Context context, Boolean startTheService)
    {
            if(startTheService)
            {   // start the service
                context.startService( new Intent(context,BatteryService.class) );
            }
            else
            {
                context.stopService(new Intent(context,BatteryService.class));
            }
    }

	public static void CustomNotification1(Context mycontext) {
		RemoteViews remoteViews = new RemoteViews(mycontext.getPackageName(),
				R.layout.general_notification);
		String strtitle = mycontext.getString(R.string.customnotificationtitle);
		String strtext = mycontext.getString(R.string.customnotificationtext);



		Intent notificationIntent = new Intent(mycontext,
				BT_Optimize_screen.class);
		notificationIntent.putExtra("text", strtext);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all three
		// builders and replaces its text extra each time.
		NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				mycontext).setSmallIcon(R.drawable.battery_icon)
				.setTicker("Battery Issues Found").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(
						mycontext, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT)).setContent(
						remoteViews);
		remoteViews.setTextViewText(R.id.optimize, "Optimize Battery");


		NotificationManager notificationmanager = (NotificationManager) mycontext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 22 is shared with the other two builders, so a new alert replaces the one already
		// shown.
		notificationmanager.notify(22, builder.build());

	}

	/**
	 * Same as CustomNotification1 except for the label, which reports overheating.
	 */
	public static void CustomNotification2(Context mycontext)
	{
		RemoteViews remoteViews = new RemoteViews(mycontext.getPackageName(),
				R.layout.general_notification);
		String strtitle = mycontext.getString(R.string.customnotificationtitle);
		String strtext = mycontext.getString(R.string.customnotificationtext);

		Intent notificationIntent = new Intent(mycontext,
				BT_Optimize_screen.class);
		notificationIntent.putExtra("text", strtext);

		NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				mycontext).setSmallIcon(R.drawable.battery_icon)
				.setTicker("Battery Issues Found").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(
						mycontext, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT)).setContent(
						remoteViews);
		remoteViews.setTextViewText(R.id.optimize, "Battery Over Heat");


		NotificationManager notificationmanager = (NotificationManager) mycontext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.notify(22, builder.build());
	}

	/**
	 * Same layout and tap target as the others, with a CPU ticker and label.
	 */
	public static void CustomNotification3(Context mycontext)
	{
		RemoteViews remoteViews = new RemoteViews(mycontext.getPackageName(),
				R.layout.general_notification);
		String strtitle = mycontext.getString(R.string.customnotificationtitle);
		String strtext = mycontext.getString(R.string.customnotificationtext);

		Intent notificationIntent = new Intent(mycontext,
				BT_Optimize_screen.class);
		notificationIntent.putExtra("text", strtext);

		NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				mycontext).setSmallIcon(R.drawable.battery_icon)
				.setTicker("CPU Issues Found").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(
						mycontext, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT)).setContent(
						remoteViews);
		remoteViews.setTextViewText(R.id.optimize, "CPU OverHeat");


		NotificationManager notificationmanager = (NotificationManager) mycontext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.notify(22, builder.build());
	}


}
