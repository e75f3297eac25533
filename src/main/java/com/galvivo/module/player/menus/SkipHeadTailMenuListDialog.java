/*
 * Shows two single-choice lists of skip times, one for the opening and one for the ending, each
 * checked at its stored value. Unlike the BaseMenuListDialog menus, a tap saves the seconds at
 * once and the dialog stays open, so both values can be set in one visit.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.bird.R;
import com.galvivo.module.player.settting.PlayerSettingManager;

/**
 * 跳过片头片尾菜单, 两个单选列表, 选中即保存(秒)
 */
public class SkipHeadTailMenuListDialog extends DialogFragment {
    public static final String TAG = "SkipHeadTailMenuListDialog";
    /**
     * Parallel to NAMES; the row position indexes both, so the two arrays must keep the same
     * length and order.
     */
    private static final int[] SECONDS = {0, 30, 60, 90, 120};
    private static final String[] NAMES = {"不跳过", "30秒", "60秒", "90秒", "120秒"};

    public static void show(FragmentManager fm) {
        new SkipHeadTailMenuListDialog().show(fm, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_skip_head_tail, container, false);
        PlayerSettingManager manager = PlayerSettingManager.getInstance();

        ListView headList = view.findViewById(R.id.list_skip_head);
        bindList(headList, manager.getSkipHead());
        headList.setOnItemClickListener((parent, itemView, position, id) ->
                PlayerSettingManager.getInstance().setSkipHead(SECONDS[position]));

        ListView tailList = view.findViewById(R.id.list_skip_tail);
        bindList(tailList, manager.getSkipTail());
        tailList.setOnItemClickListener((parent, itemView, position, id) ->
                PlayerSettingManager.getInstance().setSkipTail(SECONDS[position]));
        return view;
    }

    private void bindList(ListView listView, int current) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(),
                android.R.layout.simple_list_item_single_choice, NAMES));
        // Only a stored value present in SECONDS gets a checked row, e.g. 45 seconds leaves the
        // list unchecked.
        for (int i = 0; i < SECONDS.length; i++) {
            if (SECONDS[i] == current) {
                // Single choice mode keeps at most one row checked.
                listView.setItemChecked(i, true);
            }
        }
    }
}
