// Stand-in for the Appnext SDK's interstitial: there is no ad server here, so no ad ever loads.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    // a load fails at once and says so to the error callback, when one is set
    public void loadAd() {
        if (onAdError != null) {
            onAdError.adError("No ads");
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }
}
