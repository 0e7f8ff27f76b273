/*
 * Stand-in for AdMob's InterstitialAd (the ad service is not rebuilt here): a load never
 * delivers an ad, so none is ever shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    /**
     * The callback is never called, not even with a load failure as AdMob would report.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
