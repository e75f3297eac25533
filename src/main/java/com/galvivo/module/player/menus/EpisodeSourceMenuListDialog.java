/*
 * Lists the drama's play sources by name, checks the one whose key equals the video's source, and
 * posts the chosen source.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 播放源菜单, 点击发出 PlayerSourceSelectedEvent(source, 4)
 */
public class EpisodeSourceMenuListDialog extends BaseMenuListDialog {
    public static final String TAG = "EpisodeSourceMenuListDialog";
    private List<VideoSourceData> sources;

    public static void show(FragmentManager fm, DramaBean bean, DramaVideosBean video) {
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        // The drama's list is used as it is, so rows and indexes into sources line up one to one.
        dialog.sources = bean.getVideoSourceData();
        for (int i = 0; i < dialog.sources.size(); i++) {
            dialog.items.add(dialog.sources.get(i).getSourceName());
            if (dialog.sources.get(i).getSource().equals(video.getSource())) {
                // There is no break, so if two sources share the key the later one is checked.
                dialog.checked = i;
            }
        }
        dialog.showMenu(fm, "选择播放源", TAG);
    }

    @Override
    protected void onItemSelected(int position) {
        // The 4 here differs from the 1 that the source chips and switchToNextSource post.
        EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources.get(position), 4));
    }
}
