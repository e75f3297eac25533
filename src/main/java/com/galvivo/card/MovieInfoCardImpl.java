/*
 * Top of the detail page. bindData shows the drama name, and setVideoPath shows getTitleOld and
 * getSourceCn of the playing video. The detail button posts MovieDetailEvent(true) to open the
 * drawer, whose close button posts false.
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
import com.galvivo.net.data.DramaVideosBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 详情页顶部: 片名, 正在播放的剧集, "简介"打开详情抽屉
 */
public class MovieInfoCardImpl extends LinearLayout {
    private final TextView nameText;
    private final TextView playingText;

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.card_movie_info, this, true);
        nameText = findViewById(R.id.tv_drama_name);
        playingText = findViewById(R.id.tv_drama_playing);
        findViewById(R.id.btn_drama_detail).setOnClickListener(v ->
                EventBus.getDefault().post(new MovieDetailEvent(true)));
    }

    public void bindData(CardItemData data) {
        // A payload that is not a DramaBean throws ClassCastException.
        DramaBean bean = (DramaBean) data.getData();
        nameText.setText(bean.getName());
    }

    public void setVideoPath(DramaVideosBean video) {
        // For title "X" and source "Y" this reads "正在播放: X [Y]".
        playingText.setText("正在播放: " + video.getTitleOld() + " [" + video.getSourceCn() + "]");
    }
}
