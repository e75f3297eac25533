package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.utils.thread.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;

/**
 * The controls over the video: cover, loading, title, play / pause, progress, full screen, and in
 * the full-screen layouts the menu buttons. Used as is for the normal (small) player; the
 * PlayerControllerLayoutFor* classes give the full-screen layouts.
 */
public class PlayerControllerLayout extends FrameLayout {

    // menu button id -> ShowPlayerMenuEvent type
    private static final int[][] MENU_BUTTONS = {
            {R.id.btn_menu_episode, 0},
            {R.id.btn_menu_source, 1},
            {R.id.btn_menu_speed, 2},
            {R.id.btn_menu_auto_close, 4},
            {R.id.btn_menu_next, 5},
            {R.id.btn_menu_skip, 6},
            {R.id.btn_menu_danmu, 7},
    };

    private final int orientation;
    private MaxVideoPlayerView playerView;

    private final ImageView coverImage;
    private final View loadingView;
    private final View topBar;
    private final View bottomBar;
    private final TextView titleText;
    private final TextView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final TextView lockButton;
    private boolean locked;

    public PlayerControllerLayout(Context context) {
        this(context, R.layout.player_controller_normal, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected PlayerControllerLayout(Context context, int layoutId, int orientation) {
        super(context);
        this.orientation = orientation;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        coverImage = findViewById(R.id.iv_cover);
        loadingView = findViewById(R.id.layout_loading);
        topBar = findViewById(R.id.layout_top_bar);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        titleText = findViewById(R.id.tv_title);
        playButton = findViewById(R.id.btn_play);
        seekBar = findViewById(R.id.seek_bar);
        timeText = findViewById(R.id.tv_time);
        lockButton = findViewById(R.id.btn_lock);

        setOnClickListener(v -> setBarsVisible(topBar.getVisibility() != VISIBLE));
        playButton.setOnClickListener(v -> {
            if (!playerView.getControllerListener().onButtonClick(v)) {
                playerView.togglePlay();
            }
        });
        findViewById(R.id.btn_full_screen).setOnClickListener(v -> {
            if (!playerView.getControllerListener().onButtonClick(v)) {
                playerView.toggleFullScreen();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                playerView.seekToProgress(bar.getProgress() / (float) bar.getMax());
            }
        });
        for (int[] menu : MENU_BUTTONS) {
            View button = findViewById(menu[0]);
            if (button != null) {
                int type = menu[1];
                button.setOnClickListener(v -> {
                    if (!playerView.getControllerListener().onMenuClick(v)) {
                        EventBus.getDefault().post(new ShowPlayerMenuEvent(type));
                    }
                });
            }
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(v -> {
                locked = !locked;
                lockButton.setText(locked ? R.string.player_unlock : R.string.player_lock);
                setBarsVisible(!locked);
                playerView.getControllerListener().onLockClick(v, locked);
            });
        }
    }

    void attach(MaxVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    /** While locked, taps no longer bring the bars back. */
    private void setBarsVisible(boolean visible) {
        int visibility = visible && !locked ? VISIBLE : GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    /** Shows the bars (e.g. while paused). */
    void showBars() {
        setBarsVisible(true);
    }

    public void setVideoInfo(DramaBean bean, DramaVideosBean video) {
        if (bean != null && video != null) {
            setVideoName(VideoInfoUtil.buildDisplayName(bean, video));
        }
    }

    public void setVideoName(String name) {
        titleText.setText(name);
    }

    /** progress and buffered from 0 to 1; duration in milliseconds. */
    public void updateProgress(float progress, float buffered, long duration) {
        seekBar.setProgress((int) (progress * seekBar.getMax()));
        seekBar.setSecondaryProgress((int) (buffered * seekBar.getMax()));
        timeText.setText(formatTime((long) (progress * duration)) + " / " + formatTime(duration));
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void dismissPanels() {
        setBarsVisible(false);
    }

    /** status: the PlayerAdapter status that led here. */
    public void setPlayState(boolean playing, int status) {
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
    }

    public void setLoadingVisibility(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPlayerCoverVisibility(boolean visible) {
        coverImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Back to the state before a video: progress at zero, bars shown. */
    public void startPrepare() {
        updateProgress(0, 0, 0);
        setBarsVisible(true);
    }

    /** The ActivityInfo screen orientation this controller is shown in. */
    public int getOrientation() {
        return orientation;
    }

    /** Loads the cover image from url in the background. */
    public void setCoverUrl(String url) {
        ThreadPools.getInstance().execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> coverImage.setImageBitmap(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
