package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.module.player.settting.PlayerSettingManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍速播放菜单
 */
public class PlaySpeedMenuDialog extends BaseMenuListDialog {
    public static final String TAG = "PlaySpeedMenuDialog";
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static void show(FragmentManager fm) {
        new PlaySpeedMenuDialog().show(fm, TAG);
    }

    @Override
    protected String getTitle() {
        return "倍速播放";
    }

    @Override
    protected List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (float speed : SPEEDS) {
            items.add(speed + "X");
        }
        return items;
    }

    @Override
    protected int getCheckedIndex() {
        float current = PlayerSettingManager.getInstance().getPlaySpeed();
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == current) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onItemSelected(int position) {
        float speed = SPEEDS[position];
        PlayerSettingManager.getInstance().setPlaySpeed(speed);
        EventBus.getDefault().post(new PlayerSpeedSelectedEvent(speed));
    }
}
