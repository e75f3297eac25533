package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放源菜单, 点击发出 PlayerSourceSelectedEvent(source, 4)
 */
public class EpisodeSourceMenuListDialog extends BaseMenuListDialog {
    public static final String TAG = "EpisodeSourceMenuListDialog";
    private List<VideoSourceData> sources = new ArrayList<>();
    private DramaVideosBean currentVideo;

    public static void show(FragmentManager fm, DramaBean bean, DramaVideosBean video) {
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        dialog.currentVideo = video;
        if (bean != null && bean.getVideoSourceData() != null) {
            dialog.sources = bean.getVideoSourceData();
        }
        dialog.show(fm, TAG);
    }

    @Override
    protected String getTitle() {
        return "选择播放源";
    }

    @Override
    protected List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (VideoSourceData source : sources) {
            items.add(source.getSourceName());
        }
        return items;
    }

    @Override
    protected int getCheckedIndex() {
        for (int i = 0; i < sources.size(); i++) {
            if (currentVideo != null && sources.get(i).getSource().equals(currentVideo.getSource())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onItemSelected(int position) {
        EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources.get(position), 4));
    }
}
