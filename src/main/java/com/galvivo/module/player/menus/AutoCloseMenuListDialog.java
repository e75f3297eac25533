/*
 * Lists the auto close choices with the stored one checked and stores the chosen minutes. The
 * player view closes the screen at the deadline for a positive value, and at the end of the
 * episode for -1.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.settting.PlayerSettingManager;

/**
 * 定时关闭菜单, 分钟数: 0 不开启, -1 播完当前集
 */
public class AutoCloseMenuListDialog extends BaseMenuListDialog {
    public static final String TAG = "AutoCloseMenuListDialog";
    /**
     * Parallel to NAMES; a stored value missing here leaves no row checked.
     */
    private static final int[] MINUTES = {0, -1, 15, 30, 60, 90};
    private static final String[] NAMES = {"不开启", "播完当前集", "15分钟", "30分钟", "60分钟", "90分钟"};

    public static void show(FragmentManager fm) {
        AutoCloseMenuListDialog dialog = new AutoCloseMenuListDialog();
        int current = PlayerSettingManager.getInstance().getAutoClose();
        for (int i = 0; i < MINUTES.length; i++) {
            dialog.items.add(NAMES[i]);
            if (MINUTES[i] == current) {
                dialog.checked = i;
            }
        }
        dialog.showMenu(fm, "定时关闭", TAG);
    }

    @Override
    protected void onItemSelected(int position) {
        PlayerSettingManager.getInstance().setAutoClose(MINUTES[position]);
    }
}
