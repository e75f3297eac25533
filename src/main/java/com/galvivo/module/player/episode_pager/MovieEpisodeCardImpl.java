/*
 * Shows the episodes of one play source of a drama in a horizontal list and tracks the selected
 * episode across source changes. setData or setVideoSourceData picks the source and remaps the
 * selection to the same episode number there. setVideoItemSelect selects a video and switches to
 * its source when needed. A click updates the selection and then calls the outer listener. The
 * more button and switchToNextSource only post events and do not change the card themselves.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 详情页的选集卡片: 显示当前播放源的剧集
 */
public class MovieEpisodeCardImpl extends LinearLayout {

    public interface OnEpisodeItemListener {
        void onEpisodeItem(DramaVideosBean item);
    }

    private final TextView countText;
    private EpisodeListAdapter adapter;
    private OnEpisodeItemListener listener;

    private DramaBean dramaBean;
    private VideoSourceData currentSource;
    private DramaVideosBean selectedVideo;

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.card_movie_episode, this, true);
        countText = findViewById(R.id.tv_episode_count);
        findViewById(R.id.btn_more_episode).setOnClickListener(v ->
                EventBus.getDefault().post(new MoreEpisodeEvent(true)));

        // The lambda reads the adapter field only when a chip is clicked, and by then the field is
        // set.
        adapter = new EpisodeListAdapter(item -> {
            selectedVideo = item;
            adapter.setSelected(item);
            if (listener != null) {
                listener.onEpisodeItem(item);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_episode);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * True only while this card and every one of its ancestors are visible.
     */
    public boolean isActive() {
        return isShown();
    }

    public void setOnEpisodeItemListener(OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    // sourceIndex: 显示的播放源在 getVideoSourceData() 中的位置
    public void setData(DramaBean bean, int sourceIndex) {
        dramaBean = bean;
        List<VideoSourceData> sources = bean.getVideoSourceData();
        // An out-of-range index or a null source list leaves the shown source as it was, though
        // the drama is still replaced.
        if (sources != null && sourceIndex >= 0 && sourceIndex < sources.size()) {
            setVideoSourceData(sources.get(sourceIndex));
        }
    }

    // 显示该播放源的剧集, 选中项换成该源中的同一集
    public void setVideoSourceData(VideoSourceData source) {
        currentSource = source;
        // With no selection yet, none is made. Otherwise, e.g., episode 3 of source A becomes
        // episode 3 of the new source, or the new source's first episode if it has no episode 3.
        if (selectedVideo != null) {
            selectedVideo = sameEpisodeIn(source, selectedVideo);
        }
        adapter.setVideos(source.getVideoList());
        adapter.setSelected(selectedVideo);
        setEpisodeCount(source.getEpisodeCount(), dramaBean);
    }

    // 选中剧集, 剧集不在当前播放源时切到它的播放源
    public void setVideoItemSelect(DramaVideosBean video) {
        // Only a video from another source key switches the list. If the drama has no such source,
        // the old list stays and the video is still marked as selected.
        if (currentSource == null || !currentSource.getSource().equals(video.getSource())) {
            VideoSourceData source = findSource(dramaBean, video.getSource());
            if (source != null) {
                setVideoSourceData(source);
            }
        }
        // Set after the switch, because setVideoSourceData remaps selectedVideo to an item of the
        // new list.
        selectedVideo = video;
        adapter.setSelected(video);
    }

    public void setEpisodeCount(int count, DramaBean bean) {
        countText.setText("共" + count + "集");
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放出错时切到下一个播放源(的同一集)
     *
     * @return 没有下一个播放源时返回 false
     */
    public boolean switchToNextSource() {
        if (currentSource == null) {
            return false;
        }

        List<VideoSourceData> sources = dramaBean.getVideoSourceData();
        // Stops one short of the end, so the last source has no next one: with sources A, B, C, a
        // current B posts C and a current C returns false.
        for (int i = 0; i < sources.size() - 1; i++) {
            if (sources.get(i).getSource().equals(currentSource.getSource())) {
                EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources.get(i + 1), 1));
                return true;
            }
        }
        return false;
    }

    /**
     * 该播放源中与当前剧集同集数的视频, 没有则是它的第一集; 卡片随之切到该播放源
     */
    public DramaVideosBean getVideoForSource(VideoSourceData source) {
        // Remapping first makes the returned video the same one that setVideoSourceData then keeps
        // selected.
        selectedVideo = sameEpisodeIn(source, selectedVideo);
        setVideoSourceData(source);
        return selectedVideo;
    }

    /**
     * source 中与 video 同集数的视频, 没有(或 video 为空)时是它的第一集
     */
    public static DramaVideosBean sameEpisodeIn(VideoSourceData source, DramaVideosBean video) {
        List<DramaVideosBean> list = source.getVideoList();
        if (list.isEmpty()) {
            return null;
        }

        if (video != null) {
            for (DramaVideosBean item : list) {
                if (item.getEpisode() == video.getEpisode()) {
                    return item;
                }
            }
        }
        return list.get(0);
    }

    // the drama's source of that key, or null
    public static VideoSourceData findSource(DramaBean dramaBean, String sourceKey) {
        if (dramaBean == null || dramaBean.getVideoSourceData() == null) {
            return null;
        }

        for (VideoSourceData source : dramaBean.getVideoSourceData()) {
            if (source.getSource().equals(sourceKey)) {
                return source;
            }
        }
        return null;
    }
}
