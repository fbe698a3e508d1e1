// Stand-in for Google Mobile Ads' AdListener: callbacks with empty defaults, overridden by callers.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int error_code) {
    }

    public void onAdLoaded() {
    }
}
