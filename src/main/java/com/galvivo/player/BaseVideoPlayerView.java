package com.galvivo.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.bird.R;

/**
 * A player view: inflates its layout (which holds a CoreVideoPlayer with id core_player and a
 * casting layer with id layout_dlna) and receives the player's status through its PlayerAdapter.
 */
public abstract class BaseVideoPlayerView extends FrameLayout implements PlayerAdapter.OnPlayerStatusListener {

    protected final CoreVideoPlayer player;
    protected final PlayerAdapter playerAdapter;
    protected final View dlnaLayout;

    /**
     * layoutId must hold views with the ids core_player and layout_dlna. The adapter is built last
     * because it needs the player found here.
     */
    public BaseVideoPlayerView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        player = findViewById(R.id.core_player);
        dlnaLayout = findViewById(R.id.layout_dlna);
        // Passing this makes the view get every player status before the adapter's outside
        // listener does.
        playerAdapter = new PlayerAdapter(player, this);
    }

    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public CoreVideoPlayer getPlayer() {
        return player;
    }

    /** Shows the casting layer while the video plays on a cast device. */
    public void setDlnaVisibility(boolean visible) {
        dlnaLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
