package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;

/**
 * 详情分页: 影片信息, 播放源, 剧集, 标签 (movie_detail_header)
 */
public class MovieDetailPager extends ScrollView {
    private final View headerLayout;
    private PagerTag pagerTag;

    public MovieDetailPager(Context context) {
        super(context);
        headerLayout = LayoutInflater.from(context).inflate(R.layout.movie_detail_header, this, false);
        addView(headerLayout);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    /**
     * 换了影片 (data 为影片 id): 回到顶部
     */
    public void bindData(CardItemData data) {
        scrollTo(0, 0);
    }
}
