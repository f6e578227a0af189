// Stand-in for Google Mobile Ads' InterstitialAd: nothing ever loads, each load is
// reported as failed (no fill) to its listener and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * The failure is posted to the main looper, so it reaches the listener that is set
     * when the message runs, even if setAdListener is called after loadAd.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Always false: no ad is ever served here. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: only a loaded ad could be shown, and nothing ever loads. */
    public void show() {
    }
}
