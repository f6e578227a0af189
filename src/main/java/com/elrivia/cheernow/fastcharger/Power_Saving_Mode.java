/*
 * Power-saving screen that, when confirmed, dims the screen, sets the ringer to vibrate, turns off
 * mobile data, airplane mode, Wi-Fi and Bluetooth, and shortens the screen timeout, then returns
 * to its caller. onCreate reads a device-size flag from the default shared preferences. It hides
 * the option rows that the OK handler skips for that flag or Android version. The OK and cancel
 * listeners both return RESULT_OK with the launching intent, and the caller tells them apart only
 * by its flags value: 1 for applied and 0 for cancelled.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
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

public class Power_Saving_Mode extends Activity {
	private TextView btnsavingmodeok;
	private TextView btnsavingmodecancel;
	/**
	 * Read from the default preferences under "devicesize_flag", and 0 when absent. A value of 3
	 * or more hides the vibrate, phone-on and mobile data rows and skips those steps.
	 */
	private int devicesize_flag;
	private LinearLayout llmobile_data, llflight_mode, llvibrate,llphone_on;
	/**
	 * The intent that launched this activity, reused as the result intent.
	 */
	private Intent intdata;
	private Window window;
	/**
	 * Window attributes captured once in onCreate; the OK handler edits them and applies them
	 * again.
	 */
	private WindowManager.LayoutParams lp;
	protected BluetoothAdapter mBluetoothAdapter;
	private boolean flightmode_enable;
	private WifiManager wifiManager;
	private int curBrightnessValue;
	private AudioManager mgr;
	private SharedPreferences preferences;
	
	/**
	 * The target timeout, and the system value read before and after writing it, in milliseconds.
	 */
	private int newTimeoutTime,screenTimeoutMillis;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_super_saving_mode_view);

		preferences = PreferenceManager.getDefaultSharedPreferences(Power_Saving_Mode.this);
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		intdata = getIntent();
		window = getWindow();
		lp = window.getAttributes();
		mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		btnsavingmodeok = findViewById(R.id.btnsavingmodeok);
		btnsavingmodecancel = findViewById(R.id.btnsavingmodecancel);
		llmobile_data = findViewById(R.id.llmobile_data);
		llflight_mode = findViewById(R.id.llflight_mode);
		
		llvibrate = findViewById(R.id.llvibrate);
		llphone_on = findViewById(R.id.llphone_on);
		
		
		// Hide options that do not apply to this device size or Android version
		if (devicesize_flag>=3) {
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			llmobile_data.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}
		
		
		btnsavingmodeok.setOnClickListener(new SavingModeOkListener());
		btnsavingmodecancel.setOnClickListener(new SavingModeCancelListener());

	}

	class SavingModeOkListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			
			try {
				// getInt without a default throws SettingNotFoundException when the key is
				// missing. In that case neither the window nor the system brightness is changed,
				// and a toast is shown.
				curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
				// 25 percent of the 0..255 system range: 0.25*255 = 63.75, cast down to 63.
				int SysBackLightValue = (int) (0.25*255);
				// The window value is a 0..1 fraction and takes effect on this window at once; the
				// system setting written below persists beyond it.
				lp.screenBrightness = 0.25f;
				window.setAttributes(lp);
				Log.e("SysBackLightValue", SysBackLightValue + "");
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Log.e("SettingndException", e.toString());
				curBrightnessValue = 0;
				Toast.makeText(Power_Saving_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
			
			}
			
			
			
			
			// Uses the same device-size threshold as the row hiding in onCreate, so hidden options
			// are not applied either.
			if(devicesize_flag<3){
				try {
					// Each step has its own try block, so a failure in one does not stop the steps
					// after it.
					mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} catch (Exception e) {
				}
				try {
					// Mobile data is switched off only when the helper reports it as on.
					if (ConstantData.mobiledata_enable_disable(Power_Saving_Mode.this)) {
						ConstantData.turnOnDataConnection(false, Power_Saving_Mode.this);
					}
				} catch (Exception e) {
					Log.e("mobiledata", e.toString());
				}
				// Airplane mode is written only below API 17, and only ever turned off. When the
				// setting reads 1, it is written as 0 and a broadcast with state false announces
				// the change.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					//for flightmode
					try{
						flightmode_enable = (Settings.System.getInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1); 
						Log.e("flightmode_enable", flightmode_enable + "");
						
						if (flightmode_enable) {
							Settings.System.putInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON, flightmode_enable  ? 0 : 1);
			
							// Post an intent to reload   
							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !flightmode_enable);
							sendBroadcast(intent);
							Log.e("if", "if");
						} 
						
						
					}catch (Exception e) {
						Log.e("flightmode_enable", e.toString());
					}
					
				}
				
			}else{
				// Same airplane-mode step as the small-device branch, with identical logic.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					//for flightmode
					try{
						flightmode_enable = (Settings.System.getInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1); 
						Log.e("flightmode_enable", flightmode_enable + "");
						
						if (flightmode_enable) {
							Settings.System.putInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON, flightmode_enable  ? 0 : 1);
			
							// Post an intent to reload   
							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !flightmode_enable);
							sendBroadcast(intent);
							Log.e("if", "if");
						} 
						
						
					}catch (Exception e) {
						Log.e("flightmode_enable", e.toString());
					}
					
				}
			}
			
			// Wi-Fi is disabled only if it is currently on.
			wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);

			}
			try {
				// getDefaultAdapter returns null on devices without Bluetooth. Only the ON state
				// leads to disable; every other state is left as it is.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter != null) {
					if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						mBluetoothAdapter.disable();

					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {

					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {

					}

				}
			} catch (Exception e) {
			}
			// 30000 ms is 30 seconds.
			newTimeoutTime = 30000;
			try {
				// If this first read throws, the write of 30000 below is skipped as well.
				screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

				//set new timeout time here 
				
				Log.e("newTimeoutTime", newTimeoutTime + "");
				Log.e("screenTimeoutMillis", screenTimeoutMillis + "");
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
				// Read back after writing only so the value now in effect can be logged.
				screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
				Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

				
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Log.e("screedException ", e.toString());
			}
			
			// The caller tells apply from cancel by this flags value, since both paths return
			// RESULT_OK.
			intdata.setFlags(1);
			setResult(RESULT_OK, intdata);
			finish();
		}
	}

	class SavingModeCancelListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 0 marks cancel; this path changes no setting.
			intdata.setFlags(0);
			setResult(RESULT_OK, intdata);
			finish();
		}
	}

}
