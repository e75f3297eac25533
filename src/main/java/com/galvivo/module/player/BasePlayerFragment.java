package com.galvivo.module.player;

import com.galvivo.base.BaseFragment;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * The content under the player (drama detail, or the offline player's info). PlayerDetailLayout
 * hands it the player view and the extra view, and forwards play requests, screen types and back
 * presses to it.
 */
public abstract class BasePlayerFragment extends BaseFragment {

    protected boolean instantPlayEnable;

    public abstract DramaVideosBean getCurrentVideo();

    public abstract BaseVideoPlayerView getPlayerView();

    /** null detaches the player. */
    public abstract void setPlayerView(MaxVideoPlayerView player);

    public abstract void setPlayerExtraView(PlayerExtraView view);

    /** Position (seconds) to seek to when the video starts. */
    public abstract void setSeekPosition(int position);

    public abstract void reloadVideo();

    public abstract void closeDrawers();

    public abstract void onScreenTypeChanged(ScreenType type);

    /** Loads drama id and plays its recorded or first episode; cover may be empty. */
    public void loadMovie(int id, String cover) {
    }

    /** Plays url directly for drama id. */
    public void playMovie(int id, String cover, String url) {
    }

    public void onFullScreenChanged(boolean fullScreen) {
    }

    public void setInstantPlayEnable(boolean enable) {
        instantPlayEnable = enable;
    }

    public void onPlayerHeightChanged() {
    }
}
