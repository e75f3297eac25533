/*
 * Episode drawer for one drama. bindData stores the drama and titles the drawer. setCurrentVideo
 * finds the video's source in that drama and shows its episodes in a four-column grid with the
 * video selected. Tapping an episode posts PlayerEpisodeSelectedEvent with type 3, then
 * MoreEpisodeEvent(false) to close the drawer. bindData must run before setCurrentVideo, because
 * the source lookup reads the stored drama.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.episode_pager.EpisodeListAdapter;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

/**
 * 选集抽屉: 当前播放源的全部剧集, 点击后切集并关闭抽屉
 */
public class MoreEpisodeCardImpl extends LinearLayout {
    private final TextView titleText;
    private final EpisodeListAdapter adapter;
    /**
     * Set only by bindData and read by setCurrentVideo.
     */
    private DramaBean dramaBean;

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.card_more_episode, this, true);
        titleText = findViewById(R.id.tv_more_episode_title);
        findViewById(R.id.btn_close_more_episode).setOnClickListener(v ->
                EventBus.getDefault().post(new MoreEpisodeEvent(false)));

        // The selection event is posted before the close event, so subscribers receive the new
        // episode first.
        adapter = new EpisodeListAdapter(item -> {
            EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(item, 3));
            EventBus.getDefault().post(new MoreEpisodeEvent(false));
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_more_episode);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }

    public void bindData(CardItemData data) {
        dramaBean = (DramaBean) data.getData();
        if (dramaBean != null) {
            titleText.setText(dramaBean.getName());
        }
    }

    // 显示视频所在播放源的剧集并选中它
    public void setCurrentVideo(DramaVideosBean video) {
        // A null video, or a source the drama does not have, returns early and leaves the title
        // and list as they were.
        VideoSourceData source = video == null ? null : MovieEpisodeCardImpl.findSource(dramaBean, video.getSource());
        if (source == null) {
            return;
        }
        // For a drama named "A" on source "B" the title reads "A · B".
        titleText.setText(dramaBean.getName() + " · " + source.getSourceName());
        adapter.setVideos(source.getVideoList());
        adapter.setSelected(video);
    }

    /**
     * Delegates to setCurrentVideo with no other work.
     */
    public void setSelectedVideo(DramaVideosBean video) {
        setCurrentVideo(video);
    }
}
