package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.bird.R;
import com.galvivo.plugin.danmu.DanmuConfig;

/**
 * 弹幕设置: text size (0.5-2.0), opacity (0.2-1.0), scroll speed (0-10) and density (1-10). The
 * danmu presenter applies them at the next time update.
 */
public class DanmuSettingDialog extends DialogFragment {
    public static final String TAG = "DanmuSettingDialog";

    public static void show(FragmentManager fm) {
        new DanmuSettingDialog().show(fm, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_danmu_setting, container, false);

        bind(view, R.id.seek_text_size, Math.round((DanmuConfig.textScale - 0.5f) * 10),
                progress -> DanmuConfig.textScale = 0.5f + progress / 10f);
        bind(view, R.id.seek_alpha, Math.round((DanmuConfig.alpha - 0.2f) * 10),
                progress -> DanmuConfig.alpha = 0.2f + progress / 10f);
        bind(view, R.id.seek_speed, DanmuConfig.scrollSpeed,
                progress -> DanmuConfig.scrollSpeed = progress);
        bind(view, R.id.seek_density, DanmuConfig.densityLevel - 1,
                progress -> DanmuConfig.densityLevel = progress + 1);
        return view;
    }

    private interface OnLevelChanged {
        void onChanged(int progress);
    }

    private void bind(View view, int id, int progress, OnLevelChanged listener) {
        SeekBar seekBar = view.findViewById(id);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
