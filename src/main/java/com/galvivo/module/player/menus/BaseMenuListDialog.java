/*
 * A subclass fills items and checked and then calls showMenu. The list is built from them when the
 * view is created, and a tap calls onItemSelected with the row index before closing the dialog.
 */
package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.bird.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器菜单: 标题加一个单选列表, 点击一项后关闭
 */
abstract class BaseMenuListDialog extends DialogFragment {
    private String title;
    /**
     * Filled before showMenu, since onCreateView reads it only when the dialog shows.
     */
    protected final List<String> items = new ArrayList<>();
    /**
     * -1 checks no row, e.g. when the stored setting matches no item.
     */
    protected int checked = -1;         // 当前选中项

    protected abstract void onItemSelected(int position);

    protected void showMenu(FragmentManager fm, String title, String tag) {
        this.title = title;
        show(fm, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_menu_list, container, false);
        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(title);

        ListView listView = view.findViewById(R.id.list_menu);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_single_choice, items));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            // Also scrolls the list so that a checked row far down, such as a late episode, is in
            // view.
            listView.setSelection(checked);
        }

        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The subclass acts before dismiss, while the dialog is still attached.
            onItemSelected(position);
            dismiss();
        });
        return view;
    }
}
