/*
 * Stand-in for the AppLovin MAX ads manager (ads can't be had here): does nothing visible, only logs.
 */
package com.galvivo.feature.ads;

import android.app.Activity;
import android.util.Log;

public class MaxAdsManager {
    private static final String TAG = "MaxAdsManager";
    private static final MaxAdsManager INSTANCE = new MaxAdsManager();

    public static MaxAdsManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity, boolean landscape) {
        Log.d(TAG, "showAd landscape=" + landscape);
    }

    public void attach(Activity activity) {
        Log.d(TAG, "attach " + activity);
    }
}
