package com.galvivo.adapter.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按卡片类型创建卡片视图, 并把数据绑定上去
 */
public interface ICardItemFactory {
    View create(ViewGroup parent, int type);

    void bind(View card, CardItemData data);
}
