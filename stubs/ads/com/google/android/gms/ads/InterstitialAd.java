// Stand-in for the ad SDK's interstitial, which no registry serves: loading marks it loaded,
// showing only logs. No ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Set at once here, while the real SDK loads over the network and reports loaded only when
     * that finishes.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "shown");
    }
}
