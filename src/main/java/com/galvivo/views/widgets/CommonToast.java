/*
 * Shows a short toast through the app-wide context, so no activity is needed.
 */
package com.galvivo.views.widgets;

import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

public class CommonToast {

    public static void showToast(String text) {
        Toast.makeText(GlobalApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
