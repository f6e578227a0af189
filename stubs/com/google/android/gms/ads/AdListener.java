// Stand-in for Google Mobile Ads' AdListener: callbacks for ad load results,
// all empty so callers override only what they need.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
