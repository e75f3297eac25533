package com.galvivo.module.player.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.global.GlobalConfig;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The app's player view: video, danmaku layer, a controller (the normal one, or the custom one in
 * full screen) and the error layer. While playing it ticks every 500 ms: controller progress, the
 * controller listener, the danmu provider, free time and timed auto close. At the end of a video,
 * or when the listener stops it from the progress callback (skip tail), it asks for the next
 * episode (ShowPlayerMenuEvent 5), or closes the screen when auto close is "after this episode".
 */
public class MaxVideoPlayerView extends BaseVideoPlayerView {

    private final FrameLayout controllerContainer;
    private final View errorLayout;
    private final PlayerControllerLayout normalController;
    private PlayerControllerLayout customController;
    private PlayerControllerLayout controller;
    private int controllerMode;
    private final IDanmuManagerProvider danmuProvider;
    private IDanmuPresenter danmuPresenter;

    private com.galvivo.player.OnPlayerListener playerListener;
    private OnPlayerListener onPlayerListener;
    private ControllerListenerImpl controllerListener = new ControllerListenerImpl();

    private Map<String, String> headers;
    private String currentUrl;
    // seconds a drama plays before it must be shared (app config); -1 = no limit
    private int freeTime = (Integer) GlobalConfig.getInstance().getConfig("app.config.free_time", Integer.class, -1);
    private boolean freeTimeOver;
    private final Runnable progressTick = this::onProgressTick;

    public MaxVideoPlayerView(Context context) {
        super(context, R.layout.view_max_video_player);
        controllerContainer = findViewById(R.id.controller_container);
        errorLayout = findViewById(R.id.layout_error);
        // The normal controller is attached and shown first, so controller is never null.
        normalController = new PlayerControllerLayout(context);
        normalController.attach(this);
        controller = normalController;
        controllerContainer.addView(controller);

        // The danmu plugin may be absent. danmuProvider and danmuPresenter then stay null, and
        // every use checks for that.
        danmuProvider = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (danmuProvider != null) {
            danmuProvider.attach(findViewById(R.id.danmaku_view));
            danmuPresenter = danmuProvider.getPresenter();
        }
    }

    /** When false a prepared video starts by itself, else it waits for startPlayback(). */
    public boolean isAutoPlayBlocked() {
        return false;
    }

    public PlayerControllerLayout getController() {
        return controller;
    }

    public PlayerControllerLayout getNormalController() {
        return normalController;
    }

    /**
     * Only stored and attached here; it is shown once setupController(4) runs.
     */
    public void setCustomController(PlayerControllerLayout custom) {
        customController = custom;
        custom.attach(this);
    }

    /** mode 0: the normal controller; 4: full screen, the custom controller when one is set. */
    public void setupController(int mode) {
        // Every mode but 4 gets the normal controller, and so does 4 when no custom controller is
        // set.
        PlayerControllerLayout next = mode == 4 && customController != null ? customController : normalController;
        // Follows the mode, not the controller, so a change to or from full screen is reported
        // even when both modes use one controller.
        boolean changed = controllerMode != mode;
        controllerMode = mode;
        if (next != controller) {
            controllerContainer.removeView(controller);
            controller = next;
            controllerContainer.addView(controller);
            // The incoming controller missed earlier status updates. It is brought to the player's
            // state: play state, no loading spinner, and the cover until the video is prepared.
            controller.setPlayState(player.isPlaying(), 0);
            controller.setLoadingVisibility(false);
            controller.setPlayerCoverVisibility(!player.isPrepared());
        }
        if (changed && onPlayerListener != null) {
            onPlayerListener.onFullScreenChanged(mode == 4);
        }
    }

    ControllerListenerImpl getControllerListener() {
        return controllerListener;
    }

    public void setPlayerHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPlayerListener(com.galvivo.player.OnPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        playerAdapter.setOnPlayerStatusListener(listener);
    }

    public void setOnControllerListener(ControllerListenerImpl listener) {
        this.controllerListener = listener;
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.onPlayerListener = listener;
    }

    /**
     * Plays url (parseVideoBean may be null for a plain url). While casting it is loaded here, not
     * started, and the listener is told at once, so the host sends the url to the cast device.
     */
    public void setVideo(ParseVideoBean parseVideoBean, String url) {
        currentUrl = url;
        // Cleared so each new url is checked against the free time again.
        freeTimeOver = false;
        errorLayout.setVisibility(GONE);
        controller.setLoadingVisibility(true);
        // Headers must be set through setPlayerHeaders before this call; they are read only here.
        player.setDataSource(url, headers);
        player.prepareAsync();
        // While casting, STATUS_PREPARED stops before onPrepared, so the listener is told here
        // instead.
        if (isCasting() && playerListener != null) {
            playerListener.onPrepared(url);
        }
    }

    public String getCurrentPlayUrl() {
        return currentUrl;
    }

    public void startPlayback() {
        player.start();
    }

    /** position in seconds. */
    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isCasting() {
        // Casting is judged only by whether the cast layer is visible.
        return dlnaLayout.getVisibility() == VISIBLE;
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        // Does nothing while casting, so local playback does not start under the cast layer.
        if (!isCasting()) {
            player.start();
        }
    }

    void togglePlay() {
        if (player.isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    void toggleFullScreen() {
        if (controllerMode == 4) {
            // Going to full screen only requests landscape here; the controller switches when
            // setupController(4) is called.
            playerAdapter.exitFullScreen(null);
        } else {
            if (onPlayerListener != null) {
                onPlayerListener.closeDrawers();
            }
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void stop() {
        // The tick goes first, so no progress callback runs after stop.
        removeCallbacks(progressTick);
        player.stop();
        controller.setPlayState(false, PlayerAdapter.STATUS_PAUSED);
    }

    public void reset() {
        errorLayout.setVisibility(GONE);
        controller.startPrepare();
        controller.setPlayerCoverVisibility(true);
    }

    // the screen closes: its danmu presenter and a pending auto close end with it
    public void destroy() {
        stop();
        if (danmuPresenter != null) {
            danmuPresenter.destroy();
        }
        // A pending auto close is cleared so it does not carry over to the next screen.
        PlayerSettingManager.getInstance().setAutoClose(0);
    }

    /** Free play time in seconds, -1 for none. */
    public void setFreeTime(int seconds) {
        freeTime = seconds;
    }

    /** No play address was found: the error layer with its retry button. */
    public void onParseFailed() {
        controller.setLoadingVisibility(false);
        errorLayout.setVisibility(VISIBLE);
    }

    /** The retry button: the host loads the current video again. */
    public void reload() {
        errorLayout.setVisibility(GONE);
        if (onPlayerListener != null) {
            onPlayerListener.reloadVideo();
        }
    }

    /** Paused in the offline player: the controls stay in view. */
    public void onOfflinePaused() {
        controller.showBars();
    }

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        // Every status but playing stops the 500 ms tick; only STATUS_PLAYING starts it again.
        if (status != PlayerAdapter.STATUS_PLAYING) {
            removeCallbacks(progressTick);
        }
        switch (status) {
            case PlayerAdapter.STATUS_PREPARING:
                controller.setLoadingVisibility(true);
                break;
            case PlayerAdapter.STATUS_PREPARED:
                controller.setLoadingVisibility(false);
                if (danmuProvider != null) {
                    danmuProvider.onPlay();
                }
                if (isCasting()) {
                    break;          // loaded while casting: play after the cast stop starts it
                }
                // Always false here, so a prepared video starts by itself unless a subclass
                // overrides isAutoPlayBlocked.
                if (!isAutoPlayBlocked()) {
                    startPlayback();
                }
                if (playerListener != null) {
                    playerListener.onPrepared(currentUrl);
                }
                break;
            case PlayerAdapter.STATUS_PLAYING:
                controller.setPlayerCoverVisibility(false);
                controller.setPlayState(true, status);
                // Removed before posting, so repeated playing statuses still keep a single tick.
                removeCallbacks(progressTick);
                postDelayed(progressTick, 500);
                break;
            case PlayerAdapter.STATUS_PAUSED:
                controller.setPlayState(false, status);
                break;
            case PlayerAdapter.STATUS_COMPLETED:
                onPlayEnd();
                break;
            case PlayerAdapter.STATUS_ERROR:
                controller.setLoadingVisibility(false);
                controller.setPlayState(false, status);
                errorLayout.setVisibility(VISIBLE);
                break;
        }
    }

    private void onProgressTick() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Zero until the duration is known. E.g. 30 of 120 gives 0.25, and a buffer of 45 percent
        // gives 0.45.
        float progress = duration > 0 ? (float) position / duration : 0;
        controller.updateProgress(progress, player.getBufferPercent() / 100f, duration);
        if (danmuProvider != null) {
            // The danmu provider gets position × 1000.
            danmuProvider.onProgress(position * 1000);
        }
        // The listener runs before the prepared check, so it may stop the player here (skip tail);
        // the check then ends the episode.
        controllerListener.onProgressChanged(progress);
        if (!player.isPrepared()) {
            onPlayEnd(); // stopped from the progress callback
            return;
        }
        // Fires once per video, because only setVideo clears freeTimeOver. -1 turns it off, and 0
        // fires on the first tick.
        if (freeTime >= 0 && !freeTimeOver && position >= freeTime) {
            freeTimeOver = true;
            controllerListener.onFreeTimeOver(controllerMode);
        }
        PlayerSettingManager setting = PlayerSettingManager.getInstance();
        // The deadline is on the elapsedRealtime clock. Only positive minutes use it; -1 waits for
        // onPlayEnd.
        if (setting.getAutoClose() > 0 && SystemClock.elapsedRealtime() >= setting.getAutoCloseDeadline()) {
            closeScreen();
        } else if (player.isPlaying()) {
            // Reposts only while playing; a pause ends the loop until the next STATUS_PLAYING.
            postDelayed(progressTick, 500);
        }
    }

    private void onPlayEnd() {
        // -1 means "after this episode", so the screen closes instead of asking for the next
        // episode.
        if (PlayerSettingManager.getInstance().getAutoClose() == -1) {
            closeScreen();
        } else {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(5));
        }
    }

    // auto close: stop playing and close the screen
    private void closeScreen() {
        // Cleared before finishing so the setting does not fire again on the next screen. The
        // context must be an Activity.
        PlayerSettingManager.getInstance().setAutoClose(0);
        pause();
        ((Activity) getContext()).finish();
    }
}
