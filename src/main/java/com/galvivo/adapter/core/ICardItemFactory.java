/*
 * create returns an empty view for a card type, and bind then fills such a view with one item.
 */
package com.galvivo.adapter.core;

import android.view.View;
import android.view.ViewGroup;

// 按类型创建卡片视图, 并绑定数据
public interface ICardItemFactory {
    View create(ViewGroup parent, int type);

    void bind(View card, CardItemData data);
}
