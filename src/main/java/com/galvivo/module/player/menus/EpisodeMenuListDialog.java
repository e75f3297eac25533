/*
 * Lists the episode titles of the source that the given video belongs to, checks that video, and
 * posts the chosen episode.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集菜单: 当前播放源的剧集, 点击发出 PlayerEpisodeSelectedEvent(video, 2)
 */
public class EpisodeMenuListDialog extends BaseMenuListDialog {
    public static final String TAG = "EpisodeMenuListDialog";
    private List<DramaVideosBean> videos = new ArrayList<>();

    public static void show(FragmentManager fm, DramaBean bean, DramaVideosBean video) {
        EpisodeMenuListDialog dialog = new EpisodeMenuListDialog();
        VideoSourceData source = MovieEpisodeCardImpl.findSource(bean, video.getSource());
        // With no matching source the list stays empty, so the menu shows no rows.
        if (source != null) {
            dialog.videos = source.getVideoList();
        }
        for (DramaVideosBean item : dialog.videos) {
            dialog.items.add(item.getTitleOld());
        }
        // indexOf uses equals; a video that is not in the list gives -1, which checks no row.
        dialog.checked = dialog.videos.indexOf(video);
        dialog.showMenu(fm, "选集", TAG);
    }

    @Override
    protected void onItemSelected(int position) {
        // The row index is also the index into videos, since items were added in the same order.
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(videos.get(position), 2));
    }
}
