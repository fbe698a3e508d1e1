// Stand-in for Google Mobile Ads' native AdLoader. There is never an ad: each load reports a
// failure to the AdListener, as the real service does when it has no ad to give.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    // The "no fill" error code: the request went through but no ad was available.
    private static final int ERROR_CODE_NO_FILL = 3;

    private final AdListener ad_listener;

    private AdLoader(AdListener ad_listener) {
        this.ad_listener = ad_listener;
    }

    public void loadAd(AdRequest request) {
        if (ad_listener == null) {
            return;
        }
        // Reported later on the main thread, like a real answer, not inside the caller's loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad_listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {

        private AdListener ad_listener;

        public Builder(Context context, String ad_unit_id) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            // Never called back: no app install ad ever loads.
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            // Never called back: no content ad ever loads.
            return this;
        }

        public Builder withAdListener(AdListener ad_listener) {
            this.ad_listener = ad_listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(ad_listener);
        }
    }
}
