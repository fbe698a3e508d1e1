// Stand-in for Google Mobile Ads' InterstitialAd: it never loads, so isLoaded() is always false,
// no listener call ever comes, and callers take their no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String ad_unit_id) {
    }

    public void setAdListener(AdListener ad_listener) {
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing is ever loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
