package com.galvivo.views.fragment;

// 分页的标签: 标题, 类型, 附带的数据
public class PagerTag {
    public String title;
    public int type;
    public Object obj;

    public PagerTag(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
