/*
 * Runs as a started service that listens for battery broadcasts and redraws the battery widget
 * from them. Each broadcast sets the percentage text, a fill bar whose width follows the level,
 * and a charge icon. It also updates a shared plug flag when the startflag preference is on.
 * Stopping the service unregisters the listener.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class widget_Battery_Service extends Service {
	private int currentPercent = 0;
	private int status = 0;
	private BroadcastReceiver mBatInfoReceiver = new BatteryInfoReceiver();
	/**
	 * Static fields, so other classes can read them without a service reference; onStart sets
	 * isRunning true and onDestroy sets it false.
	 */
	public static boolean isRunning = false;
	private SharedPreferences preferences;
	private boolean startbooleanflag;
	public static boolean plug_flag=false;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mBatInfoReceiver != null) {
			unregisterReceiver(mBatInfoReceiver);
		}
		isRunning = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		startbooleanflag = preferences.getBoolean("startflag", false);

		Log.d("BATTERY_STAT", "battery service onCreate");
		isRunning = true;
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last known state at once
		// and the widget is drawn without waiting for a change.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private void updateWidgetPictureAndButtonListener(Context context) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_layout);
		remoteViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");
		// Scales 0 to 100 percent onto 0 to 97 pixels with integer division, so 45 percent gives
		// 4365 / 100 = 43 pixels.
		int img_widht = currentPercent * 97 / 100;
		Log.e("img_widht", img_widht + "");
		// a bitmap needs a width of at least one pixel
		Bitmap bitmap = Bitmap.createBitmap(Math.max(img_widht, 1), 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(getResources().getColor(R.color.widgetcolor));
		remoteViews.setImageViewBitmap(R.id.imgfill, bitmap);
		// The charge icon shows while charging and when full.
		if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
			remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
		}
		remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, WidgetBatteryProvider.buildButtonPendingIntent_activity(context));
		WidgetBatteryProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
	}

	class BatteryInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			Log.d("BATTERY_STAT", intent.getClass().getName());

			status = intent.getIntExtra("status", 0);
			Log.e("level", "" + status);
			Log.e("level", "" + level);
			Log.e("scale", "" + scale);
			// Re-read on each broadcast, so a change to the preference takes effect at the next
			// battery update.
			startbooleanflag = preferences.getBoolean("startflag", false);
			Log.e("startbooleanflag", "" + startbooleanflag);
			// Whatever plug_flag held before, it ends false while charging or full and true
			// otherwise.
			if (startbooleanflag) {
				if(plug_flag){
					if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
						Log.e("call if plug_flag", "" + plug_flag);
						plug_flag=false;
					} else {
						Log.e("call else plug_flag", "" + plug_flag);
						plug_flag=true;
					}
				}else
				if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
					Log.e("if plug_flag", "" + plug_flag);
					plug_flag=false;
				} else {
					Log.e("else plug_flag", "" + plug_flag);
					plug_flag=true;
				}
			}
			// Integer division truncates, so level 45 on scale 100 gives 45, and level 3 on scale
			// 4 gives 75.
			currentPercent = level * 100 / scale;
			updateWidgetPictureAndButtonListener(context);
		}
	}
}
