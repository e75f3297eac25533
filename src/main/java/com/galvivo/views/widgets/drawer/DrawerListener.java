package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * 抽屉打开 / 关闭完成的回调
 */
public abstract class DrawerListener {
    public void onOpened(View view) {
    }

    public void onClosed(View view) {
    }
}
