/*
 * Shows a post-optimization screen with the current battery temperature, a banner ad and three tap
 * targets, and asks for an interstitial ad when leaving. onCreate inflates the layout and creates
 * the interstitial with its unit id. It then slides the ad area in and starts the banner load,
 * whose listener shows or hides the ad frame. The settings icon and the back key both start an
 * interstitial load, attach a listener that shows it once loaded, and then finish. The suggestion
 * row opens Customized_Mode, and the cleaner row opens a store listing.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Optimized_Activity extends Activity {

	LinearLayout adsLayout;
	Typeface custom_font, header_font;
	TextView txtinfoname;
	/**
	 * Container around the large banner; the banner listener shows or hides it together with the
	 * banner.
	 */
	FrameLayout frame_add;
	ImageView imgsettingicon;
	RelativeLayout small_battery_suggestion;
	private TextView temperature_unit, ram_clean_click;
	/**
	 * Created once in onCreate and reused; each exit path sets a new listener on it right after
	 * asking for a load.
	 */
	InterstitialAd mInterstitialAd;
	private AdView adView_large;
	private AdView adView;
	private Animation slideUp;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.optimized);
		mInterstitialAd = new InterstitialAd(Optimized_Activity.this);

		mInterstitialAd.setAdUnitId(getString(R.string.battery_interstitial_ad));
		
		adsLayout = findViewById(R.id.adsLayout);
		slideUp = AnimationUtils.loadAnimation(this,R.anim.slide_in_up);
		adsLayout.startAnimation(slideUp);
		
		
		adView_large = findViewById(R.id.adView_banner_opt);
		adView_large.loadAd(new AdRequest.Builder().build());
		// frame_add is assigned further down; these callbacks read the field only when they fire,
		// not when the listener is built.
		adView_large.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Show the ad (ad view was made VISIBLE only after ad was
				// loaded).
				adView_large.setVisibility(View.VISIBLE);
				frame_add.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Hide the ad area when no ad could be loaded.
				adView_large.setVisibility(View.GONE);
				frame_add.setVisibility(View.GONE);
			}
		});

		ram_clean_click = findViewById(R.id.ram_clean_click);
		small_battery_suggestion = findViewById(R.id.small_battery_suggestion);
		txtinfoname = findViewById(R.id.txtinfoname);
		frame_add = findViewById(R.id.opt_frame_add);
		imgsettingicon = findViewById(R.id.imgsettingicon);
		temperature_unit = findViewById(R.id.temperature_unit);

		 custom_font = Typeface.createFromAsset(getAssets(), "fonts/cm_main_percent.ttf");
		
		temperature_unit.setTypeface(custom_font);
		header_font = Typeface.createFromAsset(getAssets(), "fonts/biko_regular.otf");
		txtinfoname.setTypeface(header_font);

		// The raw reading is turned into text, parsed back as a float and divided by ten, so a
		// stored 325 becomes 32.5 and is shown as "32.5℃".
		float fltTemperature = Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature())) / 10;
		String strTemperature = fltTemperature + "\u2103";

		temperature_unit.setText(strTemperature);

		imgsettingicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The load starts before the listener is attached, and showInterstitial still
				// checks isLoaded before showing. finish() runs straight after, so the ad appears
				// only if the load completes later.
				requestNewInterstitial();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						showInterstitial();
					}
				});
				finish();
			}
		});
		small_battery_suggestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the customized mode screen and closes this one, so pressing back there
				// does not return here.
				Intent intsetting = new Intent(Optimized_Activity.this,Customized_Mode.class);
				startActivity(intsetting);
				finish();
			}
		});
		ram_clean_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Tries the store app's market scheme first; if no activity handles it, the
					// same listing is opened through the https URL instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cheernowapps.app.phonecleanerbooster")));
				} catch (ActivityNotFoundException anfe) {

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cheernowapps.app.phonecleanerbooster")));
				}

			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void showInterstitial() {
		// Shows the ad only if a load has completed; otherwise it does nothing.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});
		// finish() is called before super.onBackPressed(), whose default handling also finishes
		// the activity.
		finish();
		super.onBackPressed();
	}
}
