/*
 * A FrameLayout that switches between three states: its XML children as content, a lazily created
 * centered ProgressBar, and a lazily inflated error view. Each show method hides the other two
 * states. Content means every child other than the loading and error views. The loading view is
 * added last, so it draws above the content.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galvivo.bird.R;

/**
 * 内容 / 加载中 / 加载失败 三种状态的布局, xml 中的子视图就是内容
 */
public class StatefulLayout extends FrameLayout {
    private View loadingView;
    private View errorView;
    private boolean progressFadeOutEnable;

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressFadeOutEnable(boolean enable) {
        progressFadeOutEnable = enable;
    }

    public void showContent() {
        setContentVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }

        // This is skipped when loading isn't visible, so a repeated call doesn't restart the fade.
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            if (progressFadeOutEnable) {
                // After the 300 ms fade the view is left gone and at alpha 0. showLoading resets
                // both values.
                loadingView.animate().alpha(0f).setDuration(300)
                        .withEndAction(() -> loadingView.setVisibility(GONE));
            } else {
                loadingView.setVisibility(GONE);
            }
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            loadingView = progressBar;
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        setContentVisibility(GONE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }

        // Cancelling drops a pending fade-out, whose end action would otherwise hide this new
        // loading state. The alpha is then restored to 1 after a faded exit.
        loadingView.animate().cancel();
        loadingView.setAlpha(1f);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * 显示错误视图, 点击其中的 btn_retry 调用 listener
     */
    public void showError(View.OnClickListener listener) {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_state_error, this, false);
            addView(errorView, 0);      // 放在最前, findViewById(R.id.btn_retry) 先找到它
        }

        // The click handler is replaced on every call, so only the latest listener runs. A null
        // listener makes the button do nothing.
        errorView.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });

        setContentVisibility(GONE);
        if (loadingView != null) {
            loadingView.animate().cancel();
            loadingView.setVisibility(GONE);
        }

        errorView.setVisibility(VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are compared by reference, so state views that haven't been created yet
            // (null) never match a child.
            if (child != loadingView && child != errorView) {
                child.setVisibility(visibility);
            }
        }
    }
}
