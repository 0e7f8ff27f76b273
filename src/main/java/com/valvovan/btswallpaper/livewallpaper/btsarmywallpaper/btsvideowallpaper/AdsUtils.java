/*
 * Fires an asynchronous interstitial load for the ad unit whose id is the string resource
 * appinterstitial. It shows the ad from inside the load callback, so the ad appears only after a
 * successful load. Since onAdLoaded is the only callback method overridden, a failed load shows
 * nothing and reports nothing.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsUtils {

    /**
     * Loads an interstitial for the app's interstitial unit and shows it on the calling activity
     * once it has loaded.
     */
    public static void native_ShowInterstitial(final Context context) {
        // The call returns at once, and a new request is built each time, so two calls load two
        // separate ads.
        InterstitialAd.load(context, context.getString(R.string.appinterstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The context must be an Activity, because it is cast here when the ad
                        // arrives; any other Context fails with a ClassCastException inside the
                        // callback.
                        interstitialAd.show((Activity) context);
                    }
                });
    }
}
