/*
 * Shows a battery-optimizing screen that scans running apps, lists the non-system ones that use
 * storage in a grid, then kills them and moves on. onCreate starts a radar animation and shows the
 * battery temperature. It then launches three timed paths: a one-shot Timer task after 1.5 s that
 * scans processes, a progress thread that after ten steps calls app_restart when the grid has
 * entries, and finishStartActivity, which opens Optimized_Activity after 6 s. gridArray is shared
 * between the scan, which fills it from main-thread callbacks, and app_restart, which replaces it
 * with an empty list. View changes are posted to the main thread through handler or runOnUiThread.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.elrivia.cheernow.fastcharger.data.CustomGridViewAdapter;
import com.elrivia.cheernow.fastcharger.data.Item;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BT_Optimize_screen extends Activity
{
	/**
	 * Passed to the hidden freeStorage call as the byte amount requested, the largest value a long
	 * can hold.
	 */
	private static final long CACHE_APP = Long.MAX_VALUE;
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	private ActivityManager activityManager;
	private TextView txtbattery_text, temperature_unit, txtSaver_Recommendations, txtpower_consumption;
	private static final String TAG = "Touch";
	private int brighnessvalue = 0, devicesize_flag, paramswidthvaleu, paramsheightvaleu;
	private WifiManager wifiManager;
	private BluetoothAdapter mBluetoothAdapter;
	private LinearLayout llscreen_brightness, ll_saver_recomm;
	private LinearLayout llbluetooth_data;
	private AudioManager audio_mngr;
	private TextView btncancel;
	private ImageButton imgbtnscreen_timeout, imgbtnsilent_mode;
	private ImageButton imgbtnscreen_brightness;
	private WindowManager.LayoutParams lp;
	private Window window;
	private TextView txtOptimingheader;
	private long cacheSize = 0, codeSize = 0;
	private ImageView imgfill;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ImageView radar_rotation_img;
	private Animation fade_out, fade_in_fade_out;
	Animation startRotateAnimation;
	private int curBrightnessValue = 25;
	private CustomGridViewAdapter customGridAdapter;
	private GridView gridView;
	/**
	 * Apps found by the scan. Size callbacks fill it on the main thread, show_grid and the
	 * progress thread's check at 100 read it, and app_restart replaces it with an empty list.
	 */
	private ArrayList<Item> gridArray = new ArrayList<Item>();
	private Timer timer_optimze_screen;
	private TimerTask timerTask_optimize_screen;
	Typeface header_font, custom_font;
	private int currentPercent = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// Kept so the scan and the kill can both skip this app's own process.
		PACKAGE_NAME = getApplicationContext().getPackageName();
		Log.e("app PACKAGE_NAME", "" + PACKAGE_NAME);
		// Starts the 6-second countdown to the next screen before any other setup runs.
		finishStartActivity();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		// Created on the main thread, so everything posted through it runs there; the Timer task
		// and the size callbacks rely on this.
		handler = new Handler();
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		btncancel = findViewById(R.id.btncancel);
		txtSaver_Recommendations = findViewById(R.id.txtSaver_Recommendations);
		txtpower_consumption = findViewById(R.id.txtpower_consumption);
		txtbattery_text = findViewById(R.id.txtbattery_text);
		llbluetooth_data = findViewById(R.id.llbluetooth_data);
		llscreen_brightness = findViewById(R.id.llscreen_brightness);
		radar_rotation_img = findViewById(R.id.radar_rotation_img);
		startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.radar_rotation);
		radar_rotation_img.startAnimation(startRotateAnimation);
		imgbtnscreen_brightness = findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = findViewById(R.id.imgbtnscreen_timeout);
		imgbtnsilent_mode = findViewById(R.id.imgbtnsilent_mode);
		temperature_unit = findViewById(R.id.temperature_unit);
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/cm_main_percent.ttf");
		temperature_unit.setTypeface(custom_font);
		// The stored temperature is divided by ten, so 312 becomes 31.2 and is shown as 31.2℃.
		float fltTemperature = Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature())) / 10f;
		String strTemperature = fltTemperature + "℃";
		temperature_unit.setText(strTemperature);
		txtOptimingheader = findViewById(R.id.txtOptimingheader);
		header_font = Typeface.createFromAsset(getAssets(), "fonts/biko_regular.otf");
		txtOptimingheader.setTypeface(header_font);
		imgfill = findViewById(R.id.imgfill);
		ll_saver_recomm = findViewById(R.id.ll_saver_recomm);
		fade_in_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
		// Both values must be nonzero; a zero scale would divide by zero in baterrylevel.
		if (ConstantData.btInfo_Data.getScale() != 0 && ConstantData.btInfo_Data.getLevel() != 0)
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());

		gridView = findViewById(R.id.gridView1);
		new Thread(new Runnable() {
			public void run() {
				// Counts progress_counter from 0 to 101 in 45 ms steps, which takes about 4.5 s.
				while (progress_counter <= 100) {
					progress_counter++;
					try {
						Thread.sleep(45);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}).start();

		// Steps progress by 10 and stops once it passes 100, after 11 passes (0 to 110). Each pass
		// sleeps 350 ms if the timer field is set, and 1500 ms otherwise. The 100 pass alone
		// posts the kill.
		new Thread(new Runnable() {
			public void run() {
				while (progress <= 100) {
					progress = progress + 10;
					if (timer_optimze_screen != null) {
						try {
							Thread.sleep(350);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}

					// Only the tenth pass hits exactly 100. With an empty grid it just relabels
					// the cancel button to Finish.
					if (progress == 100) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int grid_size = gridArray.size();
								if (grid_size > 0) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// wait needs the lock on the object it is called on,
												// here the Runnable. Nothing notifies it, so it acts
												// as a one-second pause before app_restart.
												synchronized (this) {
													wait(1000L);
													runOnUiThread(new Runnable() {
														public void run() {
															app_restart();
														}
													});
												}
											}catch (InterruptedException ie){
												ie.printStackTrace();
											}
										}
									}).start();
								}
								else
								{
									btncancel.setText(getString(R.string.Finish));
								}
							}
						});
					}

					else if (progress >= 80) {
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					} else if (progress >= 60) {
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					} else if (progress >= 40) {
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					} else if (progress >= 20) {
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					}
				}
			}
		}).start();

		// Runs once: it cancels its own Timer on the first run, so the 100 ms period never repeats
		// it. The scan itself is posted to the main thread, two posts deep.
		timerTask_optimize_screen = new TimerTask() {

			@Override
			public void run() {
				if (timer_optimze_screen != null) {
					timer_optimze_screen.cancel();
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (timer_optimze_screen != null) {
							timer_optimze_screen.cancel();
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								PackageManager pm = getPackageManager();
								// hidden PackageManager method, looked up by name
								Method[] methods = pm.getClass().getDeclaredMethods();
								// Only the first method named freeStorage is tried, whether or not
								// the call succeeds; any failure is ignored and the scan goes on.
								for (Method m : methods) {
									Log.e("methods", "" + m.getName());
									if (m.getName().equals("freeStorage")) {
										try {
											m.invoke(pm, CACHE_APP, null);
										} catch (Exception e) {
										}
										break;
									}

								}
								List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
								// Above KitKat Watch (API 20) the list comes from the
								// AndroidProcesses library, and older versions ask
								// ActivityManager. If either call throws, the list stays empty and
								// nothing is listed.
								if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
								{
									try {
										procInfo = AndroidProcesses.getRunningAppProcessInfo(BT_Optimize_screen.this);
									}catch (Exception e){
										Log.e("getRuessInfo", ""+e.toString());
									}
								}else
								{
									try {
										procInfo = activityManager.getRunningAppProcesses();
									}catch (Exception e){
										Log.e("getRunningAppProcesses", ""+e.toString());
									}
								}

								Log.e("procInfo.size()", "" + procInfo.size());

								int size = procInfo.size();
								for (int index = 0; index < size; index++) {
									RunningAppProcessInfo process = procInfo.get(index);
									final String name = process.processName;
									String packageName = process.processName.split(":")[0];
									Log.e("packageName", packageName + "");
									// This app's own process is never listed.
									if (!name.equals(PACKAGE_NAME)) {
										try {
											// Looked up by the full process name, so a process
											// named like pkg:remote throws NameNotFoundException
											// and is left out of the grid.
											PackageInfo pkgInfo = pm.getPackageInfo(name, 0);
											boolean system_app = isSystemPackage(pkgInfo);
											Log.e("system_app", system_app + "");
											if (!system_app) {
												try {
													final Drawable icon = pm.getApplicationIcon(process.processName);
													// getPackageSizeInfo is looked up by name and
													// parameter types; if it is absent, the catch below
													// leaves this app out.
													Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
													getPackageSizeInfo.invoke(pm, name, new IPackageStatsObserver.Stub() {
														@Override
														public void onGetStatsCompleted(final PackageStats pStats, boolean succeedded) throws RemoteException {
															// The stats arrive later, on another thread: the size is read
															// and the app listed on the main thread once they are in.
															handler.post(new Runnable() {
																@Override
																public void run() {
																	// Total size is code plus cache plus data. For
																	// example, 4 MB + 1 MB + 2 MB gives 7 MB and the app
																	// is listed, while a total of zero leaves it out.
																	// codeSize is a shared field that each callback
																	// overwrites.
																	codeSize = pStats.codeSize;
																	codeSize = codeSize + pStats.cacheSize;
																	Log.e("codeSize", "" + codeSize);
																	codeSize = codeSize + pStats.dataSize;
																	Log.e("dataSize", "" + pStats.dataSize);
																	if (codeSize > 0) {
																		gridArray.add(new Item(icon, name));
																		show_grid();
																	}
																}
															});
														}
													});
												} catch (Exception e) {
													// A failed size lookup leaves that app out of the grid.
													Log.e("codeSize", e.toString() + "");
												}
											}
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}
									}
									show_grid();
								}

							}
						});

					}
				});

			}
		};

		// Assigned after both threads start, so the progress thread's null check may first see no
		// timer and sleep 1500 ms. The field is never cleared afterwards.
		timer_optimze_screen = new Timer();
		timer_optimze_screen.schedule(timerTask_optimize_screen, 1500, 100);


	}

	private int progress_counter = 0;
	private int setTimeout = 0;
	private int sound_mode = 0;

	private Handler handler;
	private int progress = 0;
	private String PACKAGE_NAME;

	/**
	 * The grid and count label are rebuilt after every process and every size found, not once at
	 * the end. An empty list hides both.
	 */
	private void show_grid()
	{
		int grid_size = gridArray.size();
		if(grid_size>0)
		{
			gridView.setVisibility(View.VISIBLE);
			txtpower_consumption.setVisibility(View.VISIBLE);
			// With three apps found, the label reads 3 followed by the power_and_memory text.
			txtpower_consumption.setText(grid_size + " " + getString(R.string.power_and_memory));
			// A new adapter is built on each call rather than updated, so the grid shows the whole
			// current list.
			customGridAdapter = new CustomGridViewAdapter(BT_Optimize_screen.this, R.layout.row_grid, gridArray,false);
			gridView.setAdapter(customGridAdapter);
		}
		else
		{
			gridView.setVisibility(View.GONE);
			txtpower_consumption.setVisibility(View.GONE);
		}
	}

	private boolean isSystemPackage(PackageInfo pkgInfo)
	{
		// True when the FLAG_SYSTEM bit is set in the app's flags.
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Frees storage, then kills every running package except this app's own and system packages,
	 * which the scan never lists. Afterwards it clears the grid and stops the radar animation.
	 */
	private void app_restart()
	{
		PackageManager pm = getPackageManager();
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods)
		{
			Log.e("methods", "" + m.getName());
			if(m.getName().equals("freeStorage"))
			{
				try
				{
					m.invoke(pm, CACHE_APP, null);
				}catch (Exception e){
				}
				break;
			}
		}
		// Starts empty, so a failed lookup below leaves zero processes to kill.
		List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
		{
			try
			{procInfo = AndroidProcesses.getRunningAppProcessInfo(BT_Optimize_screen.this);
			}catch (Exception e){Log.e("getRunningApssInfo", ""+e.toString());}
		}else
		{
			try{procInfo = activityManager.getRunningAppProcesses();
			}catch (Exception e){Log.e("getRunningAppProcesses", ""+e.toString());}
		}

		Log.e("procInfo.size()", ""+procInfo.size());
		int size = procInfo.size();
		for (int index = 0; index < size; index++)
		{
			RunningAppProcessInfo process = procInfo.get(index);

			final String name = process.processName;
			// Takes the text before the first colon, so pkg:remote gives pkg and a name without a
			// colon is kept whole. This prefix is what the kill calls receive.
			String packageName = process.processName.split(":")[0];

			Log.e("packageName", packageName+"");
			if(name.equals(PACKAGE_NAME))
				continue;
			// A process whose full name is not a package throws here and falls through, so it is
			// still killed by its prefix, whereas the scan leaves it out.
			try
			{
				PackageInfo pkgInfo = pm.getPackageInfo(name, 0);
				boolean system_app = isSystemPackage(pkgInfo);
				Log.e("system_app", system_app+"");
				if(system_app)
					continue;
			}catch (PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission;
			// restartPackage is then called on the same package.
			activityManager.killBackgroundProcesses(packageName);
			activityManager.restartPackage(packageName);
		}

		// A fresh empty list replaces gridArray. Any size callback that arrives later adds to this
		// new list, and show_grid then shows it again.
		gridArray = new ArrayList<Item>();
		customGridAdapter = new CustomGridViewAdapter(BT_Optimize_screen.this, R.layout.row_grid, gridArray,false);
		gridView.setAdapter(customGridAdapter);
		btncancel.setText(getString(R.string.Finish));
		txtpower_consumption.setText(" " + getString(R.string.power_and_memory_killed));
		// Removes the radar animation set in onCreate.
		radar_rotation_img.setAnimation(null);
	}


	/**
	 * Back does nothing here; the screen moves on when finishStartActivity's delay ends.
	 */
	@Override
	public void onBackPressed()
	{
	}


	/**
	 * Returns the parent activity when this one is embedded in another, otherwise this activity.
	 */
	private Context getDialogContext()
	{
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}


	/**
	 * Computes the level as a percent of scale in integer math, so level 45 and scale 200 give 22.
	 * A zero level or scale leaves currentPercent unchanged.
	 */
	private void baterrylevel(int level, int scale)
	{
		Log.e("scale", "" + scale);
		if (level != 0 && scale != 0)
			currentPercent = (level * 100) / scale;
	}

	/**
	 * Waits 6 s on a background thread, then on the main thread opens Optimized_Activity and
	 * finishes this screen. The synchronized block is needed for wait, and nothing notifies it, so
	 * it runs the full 6 s. If the thread is interrupted, no switch happens.
	 */
	private void finishStartActivity()
	{
		new Thread(new Runnable() {
			public void run() {
				try {
					synchronized (this) {
						wait(6000L);

						// run on ui thread
						runOnUiThread(new Runnable() {
							public void run() {
								startActivity(new Intent(BT_Optimize_screen.this, Optimized_Activity.class));
								finish();
							}
						});
					}
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}).start();
	}
}
