package com.galvivo.adapter.core;

import com.galvivo.net.data.DramaBean;

/**
 * 卡片的数据: 卡片类型 + 数据 (DramaBean, 评论, 影片 id ...)
 */
public class CardItemData {
    private int type;
    private Object data;
    private DramaBean dramaBean;

    public CardItemData() {
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int type, Object data, DramaBean dramaBean) {
        this.type = type;
        this.data = data;
        this.dramaBean = dramaBean;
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
