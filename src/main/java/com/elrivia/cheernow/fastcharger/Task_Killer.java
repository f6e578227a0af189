/*
 * Lists the app processes running on the device and lets the user choose which ones to kill. Each
 * row carries a label, an icon, the last update time and a code-plus-data size. onCreate starts
 * Get_all_running_apps_Main, which builds the rows in the background and hands them to
 * App_List_Adapter in onPostExecute. Kill Selected stops every flagged package and then starts
 * Get_all_running_apps, which rescans, adds up cache bytes in cacheSize, shows them in a toast and
 * loads an interstitial ad. Both scans, their size observers, the adapter and the click handlers
 * share insatl_app_list, selectAll, codeSize and cacheSize through this activity.
 */
package com.elrivia.cheernow.fastcharger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.elrivia.cheernow.fastcharger.data.Installed_App_Data;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class Task_Killer extends Activity {
	private AdView adView;
	private ArrayList<Installed_App_Data> insatl_app_list;
	private App_List_Adapter app_adapter;
	private ListView lstdata;
	private ProgressDialog pDialog_get_all_running_apps_main, pDialog_get_all_running;
	private PackageManager pm;
	private Get_all_running_apps task_get_all_running_apps;
	private Get_all_running_apps_Main task_get_all_running_apps_main;
	private String PACKAGE_NAME;
	/**
	 * Running total of cache bytes added by each Get_all_running_apps observer callback; Kill
	 * Selected sets it to 0 before each rescan, and the first-scan observer never touches it.
	 */
	private long cacheSize = 0;
	private LinearLayout llBattery, llCharge, llMode, llbatttery_Details, llTask_Killer;
	private ImageView imgbtnBattery, imgbtnCharge, imgbtnMode, imgbtnbatttery_Details, imgbtnTask_Killer,
			imgselectAll;
	private TextView txtBatteryn, txtCharge, txtMode, txtbatttery_Details, txtTask_Killer, txtrunning,
			txtKill_Selected, txtSelect_All;
	private InterstitialAd interstitialAd;
	private ConnectivityManager connMgr_task_killer;

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	/**
	 * Scratch value for the observers: each callback overwrites it with bytes and then with the
	 * scaled MB or KB figure, so it holds no meaning between callbacks.
	 */
	private long codeSize = 0;
	/**
	 * 1024 * 1024 bytes, used both as the MB threshold and as the MB divisor.
	 */
	private long mbData = 1048576;
	boolean rot_boolean = true;
	/**
	 * Mirrors the header tick; each non-empty scan result sets it back to true, because every
	 * listed row starts flagged.
	 */
	private boolean selectAll = true;
	public static Timer timer;
	public TimerTask timerTask;
	private ActivityManager activityManager;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer);
		// The interstitial is only created here; it is loaded and shown after a rescan that
		// follows a kill.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.battery_interstitial_ad));
		// Own package name, used to leave this app out of the list and out of the kill loop.
		PACKAGE_NAME = getApplicationContext().getPackageName();
		Log.e("app PACKAGE_NAME", PACKAGE_NAME + "");
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pm = getPackageManager();
		adView = findViewById(R.id.adView_banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The banner stays in the layout only when an ad loads; a failed request removes it from
		// the layout with GONE.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				adView.setVisibility(View.GONE);
			}
		});

		// Counts each creation of this screen in a shared static counter.
		ConstantData.infocounter = ConstantData.infocounter + 1;
		// Starts empty so the select-all and kill handlers can run before the first scan ends;
		// their loops then run zero times.
		insatl_app_list = new ArrayList<Installed_App_Data>();
		lstdata = findViewById(R.id.lstdata);
		imgselectAll = findViewById(R.id.imgselectAll);
		txtrunning = findViewById(R.id.txtrunning);
		txtKill_Selected = findViewById(R.id.txtKill_Selected);
		txtSelect_All = findViewById(R.id.txtSelect_All);

		llBattery = findViewById(R.id.llBattery);
		llCharge = findViewById(R.id.llCharge);
		llMode = findViewById(R.id.llMode);
		llbatttery_Details = findViewById(R.id.llbatttery_Details);
		llTask_Killer = findViewById(R.id.llTask_Killer);
		imgbtnBattery = findViewById(R.id.imgbtnBattery);
		imgbtnCharge = findViewById(R.id.imgbtnCharge);
		imgbtnMode = findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details = findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer = findViewById(R.id.imgbtnTask_Killer);
		txtBatteryn = findViewById(R.id.txtBatteryn);
		txtCharge = findViewById(R.id.txtCharge);
		txtMode = findViewById(R.id.txtMode);
		txtbatttery_Details = findViewById(R.id.txtbatttery_Details);
		txtTask_Killer = findViewById(R.id.txtTask_Killer);

		// Bottom tab bar: only this tab gets buttoncolor text, and the other four use the normal
		// tab color.
		imgbtnBattery.setImageResource(R.drawable.battery);
		imgbtnCharge.setImageResource(R.drawable.charge);
		imgbtnMode.setImageResource(R.drawable.mode);
		imgbtnbatttery_Details.setImageResource(R.drawable.details);
		imgbtnTask_Killer.setImageResource(R.drawable.task_killer_);

		txtBatteryn.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
		txtCharge.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
		txtMode.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
		txtbatttery_Details.setTextColor(getResources().getColor(R.color.tab_normal_font_color));
		txtTask_Killer.setTextColor(getResources().getColor(R.color.buttoncolor));

		// First scan; its progress dialog stays up until onPostExecute dismisses it.
		task_get_all_running_apps_main = new Get_all_running_apps_Main();
		task_get_all_running_apps_main.execute(new String[] { "Get_all_running_apps_Main" });

		// Each tab starts its activity, finishes this one and turns off the transition animation,
		// so moving between screens looks like switching tabs.
		llBattery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Task_Killer.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llbatttery_Details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Task_Killer.this, BT_Details.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Task_Killer.this, BT_Charge.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Task_Killer.this, BT_ModeSettingList.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// Sets every row's kill flag to the opposite of the current header state. After a load
		// selectAll is true, so the first tap clears all flags and the second sets them all again.
		imgselectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectAll) {
					selectAll = false;
					imgselectAll.setImageResource(R.mipmap.tick_off);
					for (int j = 0; j < insatl_app_list.size(); j++)
						insatl_app_list.get(j).setFlag_kill(false);
				} else {
					selectAll = true;
					for (int i = 0; i < insatl_app_list.size(); i++)
						insatl_app_list.get(i).setFlag_kill(true);
					imgselectAll.setImageResource(R.mipmap.tick_on);
				}
				// app_adapter exists only after a non-empty scan, so without this check a tap on
				// an empty list would call a null adapter.
				if (insatl_app_list.size() != 0)
					app_adapter.notifyDataSetChanged();
			}
		});

		// After the kill calls, the list is rebuilt by a fresh scan rather than by removing rows,
		// so it shows what is still running.
		txtKill_Selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String processName;
				// The app's own process is skipped even if it is flagged. The kill calls take the
				// package name.
				for (int i = 0; i < insatl_app_list.size(); i++) {
					processName = insatl_app_list.get(i).getProcessName();
					if (insatl_app_list.get(i).isFlag_kill() && !processName.equals(PACKAGE_NAME)) {
						String killName = insatl_app_list.get(i).getPackageName();
						// Each row's calls sit in their own try, so a failure for one package does
						// not stop the loop for the others.
						try {
							activityManager.killBackgroundProcesses(killName);
							activityManager.restartPackage(killName);
						} catch (Exception e) {
						}
					}
				}
				pm = getPackageManager();
				// Cleared so the toast after the rescan reports only cache bytes counted in that
				// scan.
				cacheSize = 0;
				task_get_all_running_apps = new Get_all_running_apps();
				task_get_all_running_apps.execute(new String[] { "Get_all_running_apps" });
			}
		});
	}

	/**
	 * Only starts the load; the listener set in Get_all_running_apps.onPostExecute shows the ad
	 * once it arrives.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Does nothing while the ad is still loading.
	 */
	private void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * When this activity is hosted inside a parent activity, dialogs are attached to the parent's
	 * window; otherwise they use this activity.
	 */
	private Context getDialogContext() {
		return getParent() != null ? getParent() : this;
	}

	/**
	 * Rescan run after a kill. It builds rows the same way as Get_all_running_apps_Main, and in
	 * addition adds up cache sizes, shows them in a toast and requests an interstitial.
	 */
	private class Get_all_running_apps extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
		/**
		 * Number of processes returned, including this app's own process and several processes of
		 * one package. For example, 12 processes of which one is this app give "Running 12" above
		 * 11 rows.
		 */
		private int all_run_app_size;

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... params) {
			// The rows are collected apart and shown in onPostExecute, so the UI thread never reads
			// a list that is still being filled.
			ArrayList<Installed_App_Data> running_app_list = new ArrayList<Installed_App_Data>();

			List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<>();
			// On API levels above KITKAT_WATCH the list comes from the AndroidProcesses library,
			// and on older levels from ActivityManager. If either throws, procInfo stays an empty
			// list and the loop below runs zero times.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				try {
					procInfo = AndroidProcesses.getRunningAppProcessInfo(Task_Killer.this);
				} catch (Exception e) {
					Log.e("getRuProcessInfo", "" + e.toString());
				}
			} else {
				try {
					procInfo = activityManager.getRunningAppProcesses();
				} catch (Exception e) {
					Log.e("getRunningAppProcesses", "" + e.toString());
				}
			}

			Log.e("procInfo.size()", "" + procInfo.size());
			all_run_app_size = procInfo.size();
			// Fair semaphore with one permit. Each pass acquires it before issuing a size query,
			// and the observer callback or the catch below gives it back. At most one query is
			// therefore outstanding at a time, so only one callback at a time writes codeSize and
			// cacheSize.
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);

			for (int i = 0; i < procInfo.size(); i++) {
				Installed_App_Data inst_app_data = new Installed_App_Data();
				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
				String name = process.processName;
				if (name != null) {
					try {

						Log.e("name", name + "");
						inst_app_data.setProcessName(process.processName);
					} catch (Exception e) {
						inst_app_data.setProcessName("");
					}
				} else {
					inst_app_data.setProcessName("");
				}
				inst_app_data.setProcessName(name);

				try {
					// Secondary processes are named "package:suffix", so the part before the first
					// colon is the package. For example, "com.example.app:remote" gives
					// "com.example.app". A null process name makes split throw, and the catch
					// stores the process name instead.
					String packageName = process.processName.split(":")[0];
					if (packageName != null) {
						Log.e("packageName", packageName + "");
						inst_app_data.setPackageName(packageName);
					} else {
						inst_app_data.setPackageName(process.processName);
					}
				} catch (Exception e) {
					inst_app_data.setPackageName(process.processName);
				}
				try {
					// Blocks until the previous package's callback, or its failure path, has
					// released the permit.
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e5) {
					Log.e("InterruptedException", "" + e5.toString());
				}
				try {
					PackageStatsObserver statsObserver = null;

					// getPackageSizeInfo is a hidden API, so it is called through reflection
					Class[] typeArgs = new Class[2];
					typeArgs[0] = String.class;
					typeArgs[1] = IPackageStatsObserver.class;

					java.lang.reflect.Method getPackageSizeInfo;
					// Looked up on the runtime class of pm with the signature (String,
					// IPackageStatsObserver).
					getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", typeArgs);

					statsObserver = new PackageStatsObserver(codeSizeSemaphore, inst_app_data);
					// Returns before the stats arrive: the observer receives them later on another
					// thread while this loop goes on to read the time, label and icon.
					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(), statsObserver);
				} catch (Exception e2) {
					Log.e("codeSize", "" + e2.toString());
					inst_app_data.setSize("0 KB");
					// No callback will come: the permit is given back here.
					codeSizeSemaphore.release();
				}

				try {
					// Formatted as dd/MM/yyyy HH:mm. On NameNotFoundException the same package is
					// asked again for firstInstallTime, and if that also fails the time is left
					// empty.
					long updaeTime = pm.getPackageInfo(inst_app_data.getPackageName(), 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				} catch (PackageManager.NameNotFoundException e1) {
					try {
						long updaeTime_install = pm.getPackageInfo(inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install", "" + simpleDateFormat.format(updaeTime_install));
					} catch (PackageManager.NameNotFoundException e2) {
						inst_app_data.setUpdateTime("");
					}
				}
				try {
					// Uses the label from the package's ApplicationInfo; any failure puts the raw
					// process name in its place.
					CharSequence c = pm
							.getApplicationLabel(pm.getApplicationInfo(inst_app_data.getPackageName(), PackageManager.GET_META_DATA));

					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				} catch (Exception e2) {
					inst_app_data.setAppName(name);
					Log.e("LABEL", e2.toString());
				}
				try {
					// If the package is not found, the icon stays unset and the adapter draws
					// android_icon instead.
					inst_app_data.setApp_icon(pm.getApplicationIcon(inst_app_data.getPackageName()));
				} catch (PackageManager.NameNotFoundException e1) {
				}
				// This app's own process is counted in all_run_app_size but gets no row; every row
				// that is added starts flagged for killing.
				if (!name.equals(PACKAGE_NAME)) {
					inst_app_data.setFlag_kill(true);
					running_app_list.add(inst_app_data);
				}
			}
			// Waits for the last package's stats before the rows and the cache total are read.
			try {
				codeSizeSemaphore.acquire();
			} catch (InterruptedException e5) {
				Log.e("InterruptedException", "" + e5.toString());
			}

			return running_app_list;
		}

		@Override
		protected void onPostExecute(final ArrayList<Installed_App_Data> result) {
			// Only a non-empty result rebuilds the header controls and the adapter.
			insatl_app_list = result;
			if (insatl_app_list.size() != 0) {
				requestNewInterstitial();
				// The listener shows the ad as soon as it finishes loading.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						showInterstitial();

					}
				});
				// Reports the cacheSize total added up by the observers, formatted by
				// ConstantData.humanReadableByteCount with its second argument set to true.
				Toast toast = Toast.makeText(getApplicationContext(),
						ConstantData.humanReadableByteCount(cacheSize, true) + " " + getString(R.string.Cache) + " "
								+ getString(R.string.released),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);
				txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
				selectAll = true;
				imgselectAll.setImageResource(R.mipmap.tick_on);
				app_adapter = new App_List_Adapter(Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);
			}

			// Runs whether or not any rows were found, so the dialog is always closed once the
			// scan ends.
			pDialog_get_all_running.dismiss();
			task_get_all_running_apps.cancel(true);
		}

		@Override
		protected void onPreExecute() {
			// Indeterminate, cancelable dialog. Its cancel listener does nothing, so cancelling
			// only hides the dialog while the scan keeps running.
			pDialog_get_all_running = ProgressDialog.show(getDialogContext(),
					getResources().getString(R.string.Please_wait),
					getResources().getString(R.string.Retrieving_data), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
						}
					});
		}

		/**
		 * Bound to one row and to the scan's semaphore; onGetStatsCompleted is called through the
		 * IPackageStatsObserver binder interface.
		 */
		class PackageStatsObserver extends IPackageStatsObserver.Stub {
			final Semaphore codeSizeSemaphore;
			final Installed_App_Data inst_app_data;

			PackageStatsObserver(Semaphore semaphore, Installed_App_Data installed_App_Data) {
				codeSizeSemaphore = semaphore;
				inst_app_data = installed_App_Data;
			}

			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException {
				codeSize = pStats.codeSize;
				// Adds this package's cache bytes to the activity-wide total that the toast reads.
				cacheSize = cacheSize + pStats.cacheSize;
				Log.e("cacheSize", "" + cacheSize);
				Log.e("codeSize", "" + codeSize);
				codeSize = codeSize + pStats.dataSize;
				Log.e("dataSize", "" + pStats.dataSize);

				// Code plus data bytes above mbData (1024 * 1024) are shown in whole MB, anything
				// else in whole KB, both by integer division. For example, 5,242,880 bytes gives
				// "5 MB", 524,288 gives "512 KB", and exactly mbData stays in the KB branch as
				// "1024 KB".
				if (codeSize > mbData) {
					codeSize = codeSize / mbData;
					Log.e("dataSize+codeSize", codeSize + " MB");
					inst_app_data.setSize(codeSize + " MB");
				} else {
					codeSize = codeSize / 1024;
					Log.e("dataSize+codeSize", codeSize + " KB");
					inst_app_data.setSize(codeSize + " KB");
				}
				// Releasing the permit, once this row's size is set, lets the background loop
				// issue the next package's size query.
				codeSizeSemaphore.release();
			}
		}
	}

	/**
	 * First scan, started from onCreate. It builds rows exactly as Get_all_running_apps does, but
	 * keeps no cache total and shows no toast or ad.
	 */
	private class Get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
		/**
		 * Counts every returned process, this app's own included, so it can be one more than the
		 * number of rows.
		 */
		private int all_run_app_size;

		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Installed_App_Data> doInBackground(String... params) {
			// The rows are collected apart and shown in onPostExecute, so the UI thread never reads
			// a list that is still being filled.
			ArrayList<Installed_App_Data> running_app_list = new ArrayList<Installed_App_Data>();
			List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<>();
			// Same process source choice as the rescan: the AndroidProcesses library above
			// KITKAT_WATCH, ActivityManager below, and an empty list if either throws.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				try {
					procInfo = AndroidProcesses.getRunningAppProcessInfo(Task_Killer.this);
				} catch (Exception e) {
					Log.e("getRunrocessInfo", "" + e.toString());
				}
			} else {
				try {
					procInfo = activityManager.getRunningAppProcesses();
				} catch (Exception e) {
					Log.e("getRunningAppProcesses", "" + e.toString());
				}
			}

			Log.e("procInfo.size()", "" + procInfo.size());
			all_run_app_size = procInfo.size();
			// One-permit fair semaphore: each size query waits for the previous callback's
			// release, so only one callback writes codeSize at a time.
			final Semaphore codeSizeSemaphore = new Semaphore(1, true);
			for (int i = 0; i < procInfo.size(); i++) {
				Installed_App_Data inst_app_data = new Installed_App_Data();
				ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
				String name = process.processName;
				if (name != null) {
					try {
						Log.e("name", name + "");
						inst_app_data.setProcessName(process.processName);
					} catch (Exception e) {
						inst_app_data.setProcessName("");
					}
				} else {
					inst_app_data.setProcessName("");
				}
				inst_app_data.setProcessName(name);
				try {
					// Text before the first colon is taken as the package name; a null process
					// name throws, and the catch stores the process name instead.
					String packageName = process.processName.split(":")[0];
					if (packageName != null) {
						Log.e("packageName", packageName + "");
						inst_app_data.setPackageName(packageName);
					} else {
						inst_app_data.setPackageName(process.processName);
					}
				} catch (Exception e) {
					inst_app_data.setPackageName(process.processName);
				}
				try {
					codeSizeSemaphore.acquire();
				} catch (InterruptedException e5) {
					Log.e("InterruptedException", "" + e5.toString());
				}
				try {
					PackageStatsObserver_Main statsObserver = null;
					// getPackageSizeInfo is a hidden API, so it is called through reflection
					Class[] typeArgs = new Class[2];
					typeArgs[0] = String.class;
					typeArgs[1] = IPackageStatsObserver.class;
					java.lang.reflect.Method getPackageSizeInfo;
					getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", typeArgs);
					statsObserver = new PackageStatsObserver_Main(codeSizeSemaphore, inst_app_data);
					// The call returns at once; the size is filled in later by
					// PackageStatsObserver_Main, which also gives back the permit.
					getPackageSizeInfo.invoke(pm, inst_app_data.getPackageName(), statsObserver);
				} catch (Exception e2) {
					Log.e("codeSize", "" + e2.toString());
					inst_app_data.setSize("0 KB");
					// No callback will come: the permit is given back here.
					codeSizeSemaphore.release();
				}

				try {
					// lastUpdateTime first, then firstInstallTime for the same package, then an
					// empty string.
					long updaeTime = pm.getPackageInfo(inst_app_data.getPackageName(), 0).lastUpdateTime;
					inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
				} catch (PackageManager.NameNotFoundException e1) {
					try {
						long updaeTime_install = pm.getPackageInfo(inst_app_data.getPackageName(), 0).firstInstallTime;
						inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime_install));
						Log.e("updaeTime_install", "" + simpleDateFormat.format(updaeTime_install));
					} catch (PackageManager.NameNotFoundException e2) {
						inst_app_data.setUpdateTime("");
					}
				}
				try {
					CharSequence c = pm
							.getApplicationLabel(pm.getApplicationInfo(inst_app_data.getPackageName(), PackageManager.GET_META_DATA));
					Log.e("LABEL", c.toString());
					inst_app_data.setAppName(c.toString());
				} catch (Exception e2) {
					inst_app_data.setAppName(name);
					Log.e("LABEL", e2.toString());
				}

				try {
					inst_app_data.setApp_icon(pm.getApplicationIcon(inst_app_data.getPackageName()));
				} catch (PackageManager.NameNotFoundException e1) {
				}
				// Own process skipped; each added row starts flagged so that Kill Selected acts on
				// all of them by default.
				if (!name.equals(PACKAGE_NAME)) {
					inst_app_data.setFlag_kill(true);
					running_app_list.add(inst_app_data);
				}
			}
			// Waits for the last package's stats before the rows and the cache total are read.
			try {
				codeSizeSemaphore.acquire();
			} catch (InterruptedException e5) {
				Log.e("InterruptedException", "" + e5.toString());
			}

			return running_app_list;
		}

		@Override
		protected void onPostExecute(final ArrayList<Installed_App_Data> result) {
			// An empty result leaves the header controls hidden and sets no adapter.
			insatl_app_list = result;
			if (insatl_app_list.size() != 0) {

				txtrunning.setVisibility(View.VISIBLE);
				txtKill_Selected.setVisibility(View.VISIBLE);
				txtSelect_All.setVisibility(View.VISIBLE);
				imgselectAll.setVisibility(View.VISIBLE);
				txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
				selectAll = true;
				imgselectAll.setImageResource(R.mipmap.tick_on);
				app_adapter = new App_List_Adapter(Task_Killer.this, insatl_app_list);
				lstdata.setAdapter(app_adapter);
			}
			// The dialog is closed in every case.
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}

		@Override
		protected void onPreExecute() {
			// Cancelling the dialog hides it but leaves the scan running, since the listener is
			// empty.
			pDialog_get_all_running_apps_main = ProgressDialog.show(getDialogContext(),
					getResources().getString(R.string.Please_wait),
					getResources().getString(R.string.Retrieving_data), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {

						}
					});
		}

		/**
		 * Same size conversion as PackageStatsObserver, without the cache total.
		 */
		class PackageStatsObserver_Main extends IPackageStatsObserver.Stub {
			final Semaphore codeSizeSemaphore;
			final Installed_App_Data inst_app_data;

			PackageStatsObserver_Main(Semaphore semaphore, Installed_App_Data installed_App_Data) {
				codeSizeSemaphore = semaphore;
				inst_app_data = installed_App_Data;
			}

			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeedded) throws RemoteException {
				// Code plus data bytes above mbData become whole MB, and anything else whole KB,
				// both by integer division. For example, 3,145,728 bytes gives "3 MB".
				codeSize = pStats.codeSize;
				Log.e("codeSize", "" + codeSize);
				codeSize = codeSize + pStats.dataSize;
				Log.e("dataSize", "" + pStats.dataSize);

				if (codeSize > mbData) {
					codeSize = codeSize / mbData;
					Log.e("dataSize+codeSize", codeSize + " MB");
					inst_app_data.setSize(codeSize + " MB");
				} else {
					codeSize = codeSize / 1024;
					Log.e("dataSize+codeSize", codeSize + " KB");
					inst_app_data.setSize(codeSize + " KB");
				}
				// Releasing the permit lets the scan loop query the next package.
				codeSizeSemaphore.release();
			}
		}
	}

	/**
	 * Binds rows to item_task_killer. It reads and toggles kill flags on the same row objects that
	 * the activity's kill loop and select-all handler use, so a tap on a row changes what Kill
	 * Selected does.
	 */
	public class App_List_Adapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private ArrayList<Installed_App_Data> insatl_app_list_adpt;
		private Activity activity;

		public App_List_Adapter(Task_Killer task_Killer, ArrayList<Installed_App_Data> install_app_list) {
			// Keeps the reference it is given, so a flag change made through insatl_app_list shows
			// up here after notifyDataSetChanged.
			insatl_app_list_adpt = install_app_list;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			activity = task_Killer;
		}

		@Override
		public int getCount() {
			return insatl_app_list_adpt.size();
		}

		/**
		 * Rows are reached only by position, so getItem gives null and getItemId gives 0.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row view is inflated only when there is none to reuse; a reused view brings
			// back its holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_task_killer, null);
				holder.llitem_task = convertView.findViewById(R.id.llitem_task);
				holder.row_txtAppName = convertView.findViewById(R.id.row_txtAppName);
				holder.row_txtupdateTime = convertView.findViewById(R.id.row_txtupdateTime);
				holder.row_txtCodeSize = convertView.findViewById(R.id.row_txtCodeSize);
				holder.row_imgIcon = convertView.findViewById(R.id.row_imgIcon);
				holder.imgIcon_checkbox = convertView.findViewById(R.id.imgIcon_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());
			holder.row_txtupdateTime.setText(insatl_app_list_adpt.get(position).getUpdateTime());
			holder.row_txtCodeSize.setText(insatl_app_list_adpt.get(position).getSize());
			// The tick image follows the row's kill flag on every bind, so a recycled view never
			// keeps the previous row's tick.
			if (!insatl_app_list_adpt.get(position).isFlag_kill())
				holder.imgIcon_checkbox.setImageResource(R.mipmap.tick_off);
			else
				holder.imgIcon_checkbox.setImageResource(R.mipmap.tick_on);

			if (insatl_app_list_adpt.get(position).getApp_icon() == null){
				holder.row_imgIcon.setImageResource(R.drawable.android_icon);
			}
			else{
				holder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
			}
				
			// Set again on every bind, so a recycled view toggles the row at its current position.
			// The tap flips both the flag and the tick directly, without notifyDataSetChanged.
			holder.llitem_task.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (insatl_app_list_adpt.get(position).isFlag_kill()) {
						holder.imgIcon_checkbox.setImageResource(R.mipmap.tick_off);
						insatl_app_list_adpt.get(position).setFlag_kill(false);
					} else {
						insatl_app_list_adpt.get(position).setFlag_kill(true);
						holder.imgIcon_checkbox.setImageResource(R.mipmap.tick_on);
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds the looked-up child views of one row so that rebinding skips findViewById.
		 */
		public class ViewHolder {
			LinearLayout llitem_task;
			TextView row_txtAppName, row_txtupdateTime, row_txtCodeSize;
			ImageView row_imgIcon, imgIcon_checkbox;
		}
	}

	/**
	 * Cancels any scan that is still running, closes the first scan's dialog and finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (task_get_all_running_apps != null) {
			if (!task_get_all_running_apps.isCancelled()) {
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}
		// The first scan's reference is never cleared, so this runs on every back press once
		// onCreate has started that scan.
		if (task_get_all_running_apps_main != null) {
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task_get_all_running_apps != null) {
			if (!task_get_all_running_apps.isCancelled()) {
				pDialog_get_all_running.dismiss();
				task_get_all_running_apps.cancel(true);
				task_get_all_running_apps = null;
			}
		}
		if (task_get_all_running_apps_main != null) {
			pDialog_get_all_running_apps_main.dismiss();
			task_get_all_running_apps_main.cancel(true);
		}
	}
}
