/*
 * A base callback with an empty default onClosed, so callers override it only when they need it.
 */
package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * 抽屉关闭完成的回调
 */
public abstract class DrawerListener {
    public void onClosed(View view) {
    }
}
