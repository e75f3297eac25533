/*
 * Movie introduction inside the detail drawer. bindData writes the drama name and a summary of
 * episode count and source names. The close button posts MovieDetailEvent(false), the counterpart
 * of the true that MovieInfoCardImpl posts.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

/**
 * 详情抽屉里的影片介绍, "关闭"收起抽屉
 */
public class MovieDetailCardImpl extends LinearLayout {
    private final TextView nameText;
    private final TextView infoText;

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.card_movie_detail, this, true);
        nameText = findViewById(R.id.tv_detail_name);
        infoText = findViewById(R.id.tv_detail_info);
        findViewById(R.id.btn_close_detail).setOnClickListener(v ->
                EventBus.getDefault().post(new MovieDetailEvent(false)));
    }

    public void bindData(CardItemData data) {
        // A payload that is not a DramaBean throws ClassCastException.
        DramaBean bean = (DramaBean) data.getData();
        nameText.setText(bean.getName());

        // Each part is added only when its list is non-null. With 12 downloads and sources "A" and
        // "B" the text is "共12集\n播放源: A B". Without downloads the text begins with the line break.
        StringBuilder info = new StringBuilder();
        if (bean.getDownloads() != null) {
            info.append("共").append(bean.getDownloads().size()).append("集");
        }
        if (bean.getVideoSourceData() != null) {
            info.append("\n播放源:");
            for (VideoSourceData source : bean.getVideoSourceData()) {
                info.append(" ").append(source.getSourceName());
            }
        }
        infoText.setText(info);
    }
}
