/*
 * A scrolling page whose one child is the inflated movie detail header; getHeaderLayout hands that
 * header out to be filled, and binding a new movie scrolls the page back to the top.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;

/**
 * 详情分页: movie_detail_header (影片信息, 播放源, 剧集, 标签)
 */
public class MovieDetailPager extends ScrollView {
    private final View headerLayout;

    public MovieDetailPager(Context context) {
        super(context);
        headerLayout = inflate(context, R.layout.movie_detail_header, null);
        addView(headerLayout);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public void setPagerTag(PagerTag pagerTag) {
    }

    // 换了影片 (data 为影片 id): 回到顶部
    public void bindData(CardItemData data) {
        scrollTo(0, 0);
    }
}
