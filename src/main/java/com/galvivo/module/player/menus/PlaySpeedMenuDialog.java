/*
 * Offers fixed play speeds with the stored one checked. A choice is saved as the setting and is
 * also posted as a PlayerSpeedSelectedEvent.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.module.player.settting.PlayerSettingManager;

import org.greenrobot.eventbus.EventBus;

public class PlaySpeedMenuDialog extends BaseMenuListDialog {
    public static final String TAG = "PlaySpeedMenuDialog";
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static void show(FragmentManager fm) {
        PlaySpeedMenuDialog dialog = new PlaySpeedMenuDialog();
        float current = PlayerSettingManager.getInstance().getPlaySpeed();
        for (int i = 0; i < SPEEDS.length; i++) {
            // Labels come from the float's text, e.g. 1.0f gives "1.0X" and 0.75f gives "0.75X".
            dialog.items.add(SPEEDS[i] + "X");
            // Exact float comparison matches a speed that was saved from this array; any other
            // value checks no row.
            if (SPEEDS[i] == current) {
                dialog.checked = i;
            }
        }
        dialog.showMenu(fm, "倍速播放", TAG);
    }

    @Override
    protected void onItemSelected(int position) {
        float speed = SPEEDS[position];
        PlayerSettingManager.getInstance().setPlaySpeed(speed);
        EventBus.getDefault().post(new PlayerSpeedSelectedEvent(speed));
    }
}
