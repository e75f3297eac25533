/*
 * A horizontal row of chips, one per source of the drama. The constructor sets 8dp padding on all
 * sides, and bindData rebuilds the chips from the source names.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.VideoSourceData;

/**
 * 影片标签: 每个播放源一个标签
 */
public class MovieTagsCardImpl extends LinearLayout {

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts dp to px by display density, truncated by the cast: density 2.75 gives 22px and
        // 2.625 gives 21px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void bindData(CardItemData data) {
        DramaBean bean = (DramaBean) data.getData();
        // Clearing first makes a rebind replace the chips rather than add to them. A null source
        // list leaves the row empty.
        removeAllViews();
        if (bean.getVideoSourceData() == null) {
            return;
        }

        for (VideoSourceData source : bean.getVideoSourceData()) {
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_chip, this, false);
            tag.setText(source.getSourceName());
            addView(tag);
        }
    }
}
