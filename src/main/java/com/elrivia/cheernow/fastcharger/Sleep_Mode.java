/*
 * Runs a confirm-or-cancel screen that switches the phone into a low-power state. On OK, once the
 * app may write system settings, it silences the ringer, dims this window and the system
 * brightness, and may switch off mobile data and turn on airplane mode. It then turns off Wi-Fi
 * and Bluetooth and shortens the screen-off timeout, finishing after all steps. Each step catches
 * its own errors, so one failure does not stop the rest. The result tells the caller what happened
 * through the launching intent's flags.
 */
package com.elrivia.cheernow.fastcharger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.cheernow.fastcharger.data.ConstantData;

public class Sleep_Mode extends Activity {

	private TextView btnsleepmodeok, btnsleepmodecancel;
	private LinearLayout llmobile_data, llvibrate, llflight_mode, llphone_on;
	private AudioManager mgr;
	private WindowManager.LayoutParams lp;
	private int curBrightnessValue;
	private Window window;
	private boolean flightmode_enable;
	@SuppressWarnings("deprecation")
	protected BluetoothAdapter mBluetoothAdapter;
	protected WifiManager wifiManager;
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate from the default preferences, 0 when unset; 3 or more hides rows here
	 * and skips the mobile data step on OK.
	 */
	private int devicesize_flag;
	/**
	 * The launching intent, handed back as the result with flags 1 after OK or 0 after cancel.
	 */
	private Intent intdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_sleep_mode_view);
		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		btnsleepmodeok = findViewById(R.id.btnsleepmodeok);
		btnsleepmodecancel = findViewById(R.id.btnsleepmodecancel);
		llmobile_data = findViewById(R.id.llmobile_data);
		llflight_mode = findViewById(R.id.llflight_mode);
		llvibrate = findViewById(R.id.llvibrate);
		llphone_on = findViewById(R.id.llphone_on);

		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		window = this.getWindow();
		lp = window.getAttributes();
		// Hiding rows only changes the screen; the OK handler checks the same flag and version
		// itself. From API 17 the flight mode row is hidden in both branches, since the handler
		// only writes airplane mode below API 17.
		if (devicesize_flag >= 3) {
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}
		btnsleepmodeok.setOnClickListener(new SleepOkClickListener());
		btnsleepmodecancel.setOnClickListener(new CancelClickListener());
	}

	/*
	 * Check Android M Permissions
	 */

	private boolean checkSystemWritePermission() {
		boolean retVal = true;
		// Below API 23 the manifest grant is enough, so true is returned unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			retVal = Settings.System.canWrite(this);
			if (!retVal) {
				showDialogOK("Please Allow System permisions to Optimize Battery Drain.\nThen Try Again",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									openAndroidPermissionsMenu();
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						});
				// The dialog does not block, so this check runs before the user answers and still
				// returns false; after granting in the settings screen the user taps OK again, as
				// the message asks.
				retVal = Settings.System.canWrite(this);
			}
		}

		return retVal;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void openAndroidPermissionsMenu() {
		// Opens the system screen where the user can let this package modify system settings.
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
		// Both buttons share one listener, which tells them apart by its which argument.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener).create().show();
	}

	class CancelClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// RESULT_OK is sent for both outcomes, so flags 0 is the only sign that nothing was
			// changed.
			intdata.setFlags(0);
			setResult(RESULT_OK, intdata);
			finish();
		}

	}

	class SleepOkClickListener implements View.OnClickListener {

		int screenTimeoutMillis, newTimeoutTime;

		public void onClick(View v) {

			// Without the permission nothing is changed and the activity stays open.
			if (checkSystemWritePermission()) {

				// From Android 7 silent needs Do Not Disturb access. Without it the other steps
				// still run.
				try {
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} catch (SecurityException e) {
					Log.e("setRingerMode", e.toString());
				}

				try {
					// Brightness changes only if this read succeeds; on SettingNotFoundException
					// both the window and system writes are skipped and a toast is shown instead.
					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

					// curBrightnessValue is a value in
					// the
					// range [0 -255].
					// This needs to be scaled down to [0-1]
					lp.screenBrightness = 0.1f;
					// The window value of 0.1 dims this activity at once, while the system value
					// of 25, on the 0 to 255 scale, is about a tenth and lasts after finish.
					window.setAttributes(lp);

					int SysBackLightValue = 25;
					Log.e("SysBackLightValue", SysBackLightValue + "");
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);

				} catch (Settings.SettingNotFoundException e1) {
					e1.printStackTrace();
					// Handle the exception here if its throwing
					// exception.
					Log.e("SettingNotFoundException", e1.toString());
					curBrightnessValue = 0;
					Toast.makeText(Sleep_Mode.this, getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}

				// Below 3 the mobile data step runs before the airplane step; otherwise only the
				// airplane step runs.
				if (devicesize_flag < 3) {
					try {
						// disable data connection
						if (ConstantData.mobiledata_enable_disable(Sleep_Mode.this)) {
							ConstantData.turnOnDataConnection(false, Sleep_Mode.this);
						}

					} catch (Exception e) {
						Log.e("mobiledata", e.toString());
					}

					// From API 17 airplane mode lives in Settings.Global and ordinary apps cannot
					// write it, so it is only set on older releases.
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							// enable flight mode
							flightmode_enable = android.provider.Settings.System
									.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (!flightmode_enable) {
								if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									// Inside this branch flightmode_enable is false, so 1 is
									// written and the broadcast carries state true, letting
									// receivers learn of the change.
									android.provider.Settings.System.putInt(getContentResolver(),
											Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				} else {
					if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							// enable flight mode
							flightmode_enable = android.provider.Settings.System
									.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", flightmode_enable + "");

							if (!flightmode_enable) {
								if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									android.provider.Settings.System.putInt(getContentResolver(),
											Settings.Global.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);

									Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									sendBroadcast(intent);
								}
							}
						} catch (Exception e) {
							Log.e("flightmode_enable", e.toString());
						}
					}
				}

				// Wi-Fi is only switched off when it is on.
				wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				try {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// getDefaultAdapter returns null on devices without Bluetooth; disable is only
					// called when the adapter is fully on, so turning-on and turning-off states
					// are left alone.
					if (mBluetoothAdapter != null) {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();
						} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						} else {
							mBluetoothAdapter.getState();
						}
					}
				} catch (Exception e) {

				}
				// 15000 ms turns the screen off after 15 seconds without input.
				newTimeoutTime = 15000;
				try {
					screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", newTimeoutTime + "");
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);

					// Read back only to log the value the system now holds.
					screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				} catch (Settings.SettingNotFoundException e4) {
					e4.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ", e4.toString());
				}

				// Flags 1 is set even when single steps above failed and were only logged.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		}

	}

}
