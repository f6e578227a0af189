/*
 * Drives a home screen battery widget and the service that keeps it current. A first update draws
 * a full-width bar and makes the percentage text open MainActivity. Every broadcast the provider
 * receives also starts or stops widget_Battery_Service, before the base class routes it to
 * onUpdate, onEnabled or onDisabled.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class WidgetBatteryProvider extends AppWidgetProvider {
	RemoteViews remoteViews;

	private boolean serviceRunning = false;
	private Intent serviceIntent = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_layout);
		// A 112 by 60 bitmap filled with the widget colour shows a full bar until the service
		// sends the real level.
		Bitmap bitmap = Bitmap.createBitmap(112, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(context.getResources().getColor(R.color.widgetcolor));
		remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);
		remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, buildButtonPendingIntent_activity(context));
		pushWidgetUpdate(context, remoteViews);
	}

	public static PendingIntent buildButtonPendingIntent_activity(Context context) {// open main screen
		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 2 with FLAG_CANCEL_CURRENT replaces any earlier intent built here, so the
		// newest one is the one used.
		return PendingIntent.getActivity(context, 2, i, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {// initiate
																			// widget
																			// update
																			// request
		Intent i = new Intent();
		i.setAction("android.intent.action.BATTERY_CHANGED");
		return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		// Addressing the provider class updates every placed instance of the widget at once.
		ComponentName myWidget = new ComponentName(context, WidgetBatteryProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This runs before super.onReceive, so serviceIntent is already set when onEnabled and
		// onDisabled run.
		serviceIntent = new Intent(context, widget_Battery_Service.class);

		if (serviceRunning) {
			context.stopService(serviceIntent);
		} else {
			context.startService(serviceIntent);
		}
		// The field flips on each broadcast, so starts and stops alternate within one provider
		// instance.
		serviceRunning = !serviceRunning;

		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		// After onReceive has set serviceIntent, this check fails and no second start is made;
		// onDisabled then stops the service and clears the field.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, widget_Battery_Service.class);
			context.startService(serviceIntent);
		}
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		if (serviceIntent != null) {
			context.stopService(serviceIntent);
			serviceIntent = null;
		}
		super.onDisabled(context);
	}
}
