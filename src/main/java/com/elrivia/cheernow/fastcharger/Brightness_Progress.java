/*
 * Screen for choosing a brightness percentage with a seek bar. It starts from a saved value, the
 * pref "brightness" or the brightness stored in the saved advanced-mode JSON, which is converted
 * into seek-bar units as percent × 255 / 100. Each release of the bar returns the new percentage
 * to the caller through the result intent's flags. Pressing back saves the last percentage to
 * preferences and sets the shared flag that makes the next opening read that saved value.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.Advance_Mode_data;
import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.google.gson.Gson;

public class Brightness_Progress extends Activity
{
	private SeekBar brighnesscontroll;
	private TextView txtbrighnesscontroll;
	private float brighnessvalue;
	private Intent intbrightness;
	/**
	 * The defaults go together: 25 % × 255 / 100 = 63 seek-bar units. They are used when no
	 * advanced-mode JSON has been saved.
	 */
	private int seebbarvalue = 63, intbrighness = 25;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String stradMode_data;
	private Advance_Mode_data adMode_data;
	private int percentagevalue;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_brightness_progress);
		intbrightness = getIntent();
		brighnesscontroll = findViewById(R.id.brighnesscontroll);
		txtbrighnesscontroll = findViewById(R.id.txtbrighnesscontroll);
		txtbrighnesscontroll.setText(intbrighness + " %");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		stradMode_data = preferences.getString("adMode_data", "");
		Gson gson = new Gson();

		if(!stradMode_data.equalsIgnoreCase(""))
		{
			adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
			// Once back has been pressed here, the flag is true and the saved pref wins over the
			// brightness in the JSON.
			if(ConstantData.advancebrighness)
			{
				intbrighness = preferences.getInt("brightness", 0);
				txtbrighnesscontroll.setText(intbrighness + " %");
				seebbarvalue = intbrighness * 255/100;
			}
			else
			{
				intbrighness = adMode_data.getBrightness();
				txtbrighnesscontroll.setText(intbrighness + " %");
				seebbarvalue = intbrighness * 255/100;
			}	
		}
		// Back without a move keeps the shown value.
		percentagevalue = intbrighness;
		
		brighnesscontroll.setProgress(seebbarvalue);
		brighnesscontroll.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

				seebbarvalue = progress;
				if(seebbarvalue <=10)
				{
					// Only the shown percentage is raised by 10 at low positions, e.g. progress 5
					// shows (15 × 100) / 255 = 5 %. seebbarvalue keeps the raw progress.
					progress = progress + 10;
				}

				percentagevalue = (progress *100) /255;
				txtbrighnesscontroll.setText(percentagevalue + " %");
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				percentagevalue = (seebbarvalue *100) /255;
				txtbrighnesscontroll.setText(percentagevalue + " %");
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, the bar is held at a minimum of 10 units, which gives (10 × 100) /
				// 255 = 3 %.
				if(seebbarvalue <=10)
				{
					seebbarvalue = 10;
					seekBar.setProgress(seebbarvalue);
					

				}

				brighnessvalue = (float)seebbarvalue / 100;
				Log.e("brighnessvalue",brighnessvalue+"");
				percentagevalue = (seebbarvalue *100) /255;
				txtbrighnesscontroll.setText(percentagevalue + " %");
				// The percentage is sent to the caller in the intent's flags field, not as an
				// extra.
				intbrightness.setFlags(percentagevalue);
				setResult(RESULT_OK, intbrightness);
			}

		});

	}
	/**
	 * Saves whatever percentage is last shown, so the next opening starts from it.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		ConstantData.advancebrighness = true;
		editor.putInt("brightness", percentagevalue);
		editor.commit();

	}
}
