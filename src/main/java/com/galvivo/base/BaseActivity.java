package com.galvivo.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout given by getLayoutId(), makes the status bar transparent, then hands over to
 * initPlayer.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initPlayer, so subclasses can find their views there.
        setContentView(getLayoutId());
        applyImmersiveStatusBar(this);
        initPlayer(savedInstanceState);
    }

    public void applyImmersiveStatusBar(Context context) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    protected abstract int getLayoutId();

    /**
     * Hook run once, at the end of onCreate. savedInstanceState is null on a fresh start.
     */
    protected void initPlayer(Bundle savedInstanceState) {
    }
}
