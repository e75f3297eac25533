package com.galvivo.module.player;

import com.galvivo.base.BaseFragment;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * The content under the player. PlayerDetailLayout hands it the player and extra views and
 * forwards play requests, screen types and back presses to it.
 */
public abstract class BasePlayerFragment extends BaseFragment {

    public abstract DramaVideosBean getCurrentVideo();

    public abstract BaseVideoPlayerView getPlayerView();

    /** null detaches the player. */
    public abstract void setPlayerView(MaxVideoPlayerView player);

    public abstract void setPlayerExtraView(PlayerExtraView view);

    /** Seconds to seek to when the video starts. */
    public abstract void setSeekPosition(int position);

    /**
     * Abstract, so every subclass must handle a change of screen type, even by ignoring it.
     */
    public abstract void onScreenTypeChanged(ScreenType type);

    /**
     * These hooks do nothing here. A subclass overrides only the ones it needs, so the host may
     * call them on any fragment.
     */
    public void loadMovie(int id, String cover) {
    }

    public void playMovie(int id, String cover, String url) {
    }

    public void onFullScreenChanged(boolean fullScreen) {
    }

    public void setInstantPlayEnable(boolean enable) {
    }

    public void onPlayerHeightChanged() {
    }
}
