package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.settting.PlayerSettingManager;

import java.util.Arrays;
import java.util.List;

/**
 * 定时关闭菜单, 分钟数: 0 不开启, -1 播完当前集
 */
public class AutoCloseMenuListDialog extends BaseMenuListDialog {
    public static final String TAG = "AutoCloseMenuListDialog";
    private static final int[] MINUTES = {0, -1, 15, 30, 60, 90};

    public static void show(FragmentManager fm) {
        new AutoCloseMenuListDialog().show(fm, TAG);
    }

    @Override
    protected String getTitle() {
        return "定时关闭";
    }

    @Override
    protected List<String> getItems() {
        return Arrays.asList("不开启", "播完当前集", "15分钟", "30分钟", "60分钟", "90分钟");
    }

    @Override
    protected int getCheckedIndex() {
        int current = PlayerSettingManager.getInstance().getAutoClose();
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == current) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onItemSelected(int position) {
        PlayerSettingManager.getInstance().setAutoClose(MINUTES[position]);
    }
}
