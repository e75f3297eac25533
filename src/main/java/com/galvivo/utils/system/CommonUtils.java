/*
 * Screen-size and link helpers.
 */
package com.galvivo.utils.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonUtils {

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dip at density 1.5
        // gives 4.5, then 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 打开链接
    public static void openUrl(Context context, String url) {
        // The system picks the app that handles ACTION_VIEW for the parsed uri.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
