/*
 * Stand-in for the ad SDK's interstitial ad dialog (ads can't be had here): shows nothing, only logs.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.util.Log;

public class AdvInterstitialDialog {

    public static void show(Activity activity, int adId) {
        Log.d("AdvInterstitialDialog", "show " + adId);
    }
}
