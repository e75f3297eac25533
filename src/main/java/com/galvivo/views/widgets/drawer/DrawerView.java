/*
 * A panel that slides up from below into view and slides back down, tracking UP or DOWN in state.
 * The state changes as soon as a call is made, not when the animation ends.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 从底部滑入 / 滑出的抽屉面板
 */
public class DrawerView extends FrameLayout {
    public enum STATE {UP, DOWN}

    private static final int DURATION = 250;
    private STATE state = STATE.DOWN;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STATE getState() {
        return state;
    }

    public void open(DrawerListener listener) {
        state = STATE.UP;
        setVisibility(VISIBLE);
        animate().cancel();
        setTranslationY(slideDistance());
        animate().translationY(0).setDuration(DURATION);
    }

    public void close(DrawerListener listener) {
        state = STATE.DOWN;
        // Cancelling first means a close started during another animation takes over from the
        // current position.
        animate().cancel();
        animate().translationY(slideDistance()).setDuration(DURATION).withEndAction(() -> {
            setVisibility(GONE);
            if (listener != null) {
                listener.onClosed(this);
            }
        });
    }

    // 立即收起, 不回调
    public void hide() {
        state = STATE.DOWN;
        // Cancelling also discards the end action of a running close, so no onClosed callback
        // follows hide.
        animate().cancel();
        setVisibility(GONE);
    }

    private int slideDistance() {
        // Before the first layout the height is 0. In that case the screen height is used, so the
        // panel still starts fully off screen.
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
