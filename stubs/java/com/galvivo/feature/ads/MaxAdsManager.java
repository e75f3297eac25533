/* Stand-in for the AppLovin MAX ads manager: does nothing. */
package com.galvivo.feature.ads;

import android.app.Activity;

public class MaxAdsManager {
    private static final MaxAdsManager INSTANCE = new MaxAdsManager();

    public static MaxAdsManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity, boolean landscape) {
    }

    public void attach(Activity activity) {
    }
}
