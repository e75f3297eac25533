/*
 * Pairs an int type with an untyped payload. The constructors that take no type leave it 0, and
 * setData swaps the payload while the type stays.
 */
package com.galvivo.adapter.core;

import com.galvivo.net.data.DramaBean;

/**
 * 卡片的数据: 类型 + 数据 (DramaBean, 评论, 影片 id)
 */
public class CardItemData {
    private int type;
    private Object data;

    public CardItemData() {
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int type, Object data, DramaBean dramaBean) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
