/*
 * Lays out two tabs over a container of pages and keeps one page visible at a time. setPagers adds
 * the pages and shows the first one. A tab click shows the page with the same index, recolors the
 * tabs and tells a PagerListLayout page whether it is now visible. The comment tab also shows a
 * running comment count.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.List;

/**
 * 详情 / 评论 两个标签, 每次显示其中一个分页
 */
public class MovieHostLayout extends LinearLayout {
    private final TextView[] tabs;
    private List<View> pagers;
    private int commentCount;

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.movie_host_layout, this);
        // Tab order fixes page order: tab 0 is the detail tab and tab 1 the comment tab, and page
        // i is paired with tabs[i].
        tabs = new TextView[]{findViewById(R.id.tv_host_tab_detail), findViewById(R.id.tv_host_tab_comment)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
    }

    public void setPagers(List pagers) {
        this.pagers = pagers;
        ViewGroup container = findViewById(R.id.layout_host_pagers);
        for (View pager : this.pagers) {
            container.addView(pager);
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < pagers.size(); i++) {
            View pager = pagers.get(i);
            pager.setVisibility(i == index ? VISIBLE : GONE);
            tabs[i].setTextColor(getResources().getColor(i == index
                    ? R.color.color_black : R.color.color_ff818183, getContext().getTheme()));
            if (pager instanceof PagerListLayout) {
                ((PagerListLayout) pager).setUserVisibleHint(i == index);
            }
        }
    }

    // 显示评论数
    public void setCommentCount(int count) {
        commentCount = count;
        // The count is kept so that onCommentAdded can add one to it, e.g. 12 becomes "评论 13".
        tabs[1].setText("评论 " + count);
    }

    // 发表了一条评论
    public void onCommentAdded() {
        setCommentCount(commentCount + 1);
    }
}
