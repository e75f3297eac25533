package com.galvivo.views.widgets;

import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

public class CommonToast {
    private static final CommonToast INSTANCE = new CommonToast();

    public static CommonToast getInstance() {
        return INSTANCE;
    }

    public static void showToast(String text) {
        INSTANCE.show(text);
    }

    public void show(String text) {
        Toast.makeText(GlobalApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
