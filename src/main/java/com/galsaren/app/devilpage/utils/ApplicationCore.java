/*
 * Keeps app-wide state reachable through getInstance: a lazily created instance that holds the
 * interstitial ad passed to setBigAd and returned by getBigAd, plus the ad test device id.
 */
package com.galsaren.app.devilpage.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.InterstitialAd;

public class ApplicationCore extends Application {

    private static ApplicationCore instance = null;
    private static SharedPreferences sharedPreferences;
    private static Context context;
    private InterstitialAd mInterstitialAd;

    private String AdTestDeviceId = "YOUR_TEST_DEVICE_ID";

    /**
     * Creates the instance on the first call only; later calls return that same object, so an ad
     * set on it is shared by all callers.
     */
    public static ApplicationCore getInstance() {

        if (instance == null) {
            instance = new ApplicationCore();
        }
        return instance;
    }
    public void setBigAd(InterstitialAd mInterstitialAd){

        this.mInterstitialAd=mInterstitialAd;

    }
    public InterstitialAd getBigAd(){
        return mInterstitialAd;
    }
    public String getAdTestDeviceId(){
        return AdTestDeviceId;
    }

}
