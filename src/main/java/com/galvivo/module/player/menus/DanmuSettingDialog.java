/*
 * Builds one label and one SeekBar per danmu setting in code, starts each bar at the stored value,
 * and writes every change straight back to the static DanmuConfig fields. Each bar counts in
 * integer steps, which apply maps onto the setting's range.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.plugin.danmu.DanmuConfig;

/**
 * 弹幕设置: a SeekBar for text size (0.5-2.0), opacity (0.2-1.0), scroll speed (0-10) and density
 * (1-10); the danmu presenter applies them at the next time update.
 */
public class DanmuSettingDialog extends DialogFragment {
    public static final String TAG = "DanmuSettingDialog";
    private static final String[] LABELS = {"文字大小", "不透明度", "滚动速度", "弹幕密度"};
    /**
     * Steps per bar. At a tenth per step, 15 steps span 0.5 to 2.0 and 8 steps span 0.2 to 1.0;
     * density is shifted by one, so 9 steps give levels 1 to 10.
     */
    private static final int[] MAX = {15, 8, 10, 9};

    public static void show(FragmentManager fm) {
        new DanmuSettingDialog().show(fm, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The inverse of apply. Rounding turns float error such as 1.9999 into 2; e.g. a text
        // scale of 1.0 starts at step 5.
        int[] progress = {Math.round((DanmuConfig.textScale - 0.5f) * 10), Math.round((DanmuConfig.alpha - 0.2f) * 10),
                DanmuConfig.scrollSpeed, DanmuConfig.densityLevel - 1};
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = new TextView(inflater.getContext());
            label.setText(LABELS[i]);
            layout.addView(label);
            SeekBar seekBar = new SeekBar(inflater.getContext());
            seekBar.setMax(MAX[i]);
            // Set before the listener is added, so the initial position does not call apply.
            seekBar.setProgress(progress[i]);
            int setting = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    // Applies on every change, whether dragged or not, with no confirm step.
                    apply(setting, value);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        return layout;
    }

    private static void apply(int setting, int value) {
        if (setting == 0) {
            DanmuConfig.textScale = 0.5f + value / 10f;
        } else if (setting == 1) {
            DanmuConfig.alpha = 0.2f + value / 10f;
        } else if (setting == 2) {
            DanmuConfig.scrollSpeed = value;
        } else {
            // Any other index is density, e.g. step 4 gives level 5.
            DanmuConfig.densityLevel = value + 1;
        }
    }
}
