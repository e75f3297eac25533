/*
 * Holds an arbitrary payload object for a pager page in obj.
 */
package com.galvivo.views.fragment;

// 分页的标签: 附带的数据
public class PagerTag {
    public Object obj;

    public PagerTag(String title, int type) {
    }
}
