// Stand-in for Google Mobile Ads' AdRequest: an empty ad request plus the error code
// reported when no ad is served.
package com.google.android.gms.ads;

public class AdRequest {

    /** Reported to listeners: the request went through but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
