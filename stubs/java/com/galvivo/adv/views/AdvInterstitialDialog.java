/* Stand-in for the ad SDK's interstitial dialog: shows nothing. */
package com.galvivo.adv.views;

import android.app.Activity;

public class AdvInterstitialDialog {

    public static void show(Activity activity, int adId) {
    }
}
