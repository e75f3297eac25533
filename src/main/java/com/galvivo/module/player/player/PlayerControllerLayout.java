/*
 * Inflates the player controller layout into this view and wires its parts. A tap on the
 * background toggles the top and bottom bars together. The play, full-screen and menu buttons each
 * offer the click to the attached player's controller listener first and fall back to a default
 * action. Subclasses choose the screen orientation and which menu buttons appear by passing menu
 * types to the protected constructor. attach must run before any button is clicked, since every
 * click handler reads playerView. The other public methods only set view state, except
 * setCoverUrl, which loads the cover image off the main thread.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.net.OKHttpUtils;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.utils.thread.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

/**
 * The controls over the video: cover, loading, title, play / pause, progress, full screen and the
 * menu buttons of the given ShowPlayerMenuEvent types. As is, the normal (small) player's
 * controller; the PlayerControllerLayoutFor* classes are the full-screen ones.
 */
public class PlayerControllerLayout extends FrameLayout {

    // menu type -> button id
    private static final int[] MENU_BUTTONS = {R.id.btn_menu_episode, R.id.btn_menu_source,
            R.id.btn_menu_speed, 0, R.id.btn_menu_auto_close, R.id.btn_menu_next,
            R.id.btn_menu_skip, R.id.btn_menu_danmu};

    /**
     * An ActivityInfo orientation constant fixed at construction and handed out unchanged by
     * getOrientation.
     */
    private final int orientation;
    private MaxVideoPlayerView playerView;
    private final ImageView coverImage;
    private final View loadingView;
    private final View topBar;
    private final View bottomBar;
    private final TextView titleText;
    private final TextView playButton;
    private final ProgressBar progressBar;
    private final TextView timeText;

    public PlayerControllerLayout(Context context) {
        this(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Each entry of menus is an index into MENU_BUTTONS, so it must lie in 0..7 and not be 3, the
     * slot with no button. The layout is inflated with attachToRoot true, so findViewById on this
     * works straight after.
     */
    protected PlayerControllerLayout(Context context, int orientation, int... menus) {
        super(context);
        this.orientation = orientation;
        LayoutInflater.from(context).inflate(R.layout.player_controller, this, true);
        coverImage = findViewById(R.id.iv_cover);
        loadingView = findViewById(R.id.layout_loading);
        topBar = findViewById(R.id.layout_top_bar);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        titleText = findViewById(R.id.tv_title);
        playButton = findViewById(R.id.btn_play);
        progressBar = findViewById(R.id.seek_bar);
        timeText = findViewById(R.id.tv_time);

        // The top bar's visibility stands for both bars, since setBarsVisible always sets them
        // together: a tap while they are shown hides both, otherwise it shows both.
        setOnClickListener(v -> setBarsVisible(topBar.getVisibility() != VISIBLE));
        playButton.setOnClickListener(v -> {
            // A true return from onButtonClick means the listener handled the click, and the
            // default toggle is skipped.
            if (!playerView.getControllerListener().onButtonClick(v)) {
                playerView.togglePlay();
            }
        });
        findViewById(R.id.btn_full_screen).setOnClickListener(v -> {
            if (!playerView.getControllerListener().onButtonClick(v)) {
                playerView.toggleFullScreen();
            }
        });
        // Every menu button starts hidden; the 0 entry is the empty slot for type 3 and has no
        // view to look up.
        for (int id : MENU_BUTTONS) {
            if (id != 0) {
                findViewById(id).setVisibility(GONE);
            }
        }
        for (int type : menus) {
            // Each lambda captures its own type: type 2 shows btn_menu_speed, and a click posts
            // ShowPlayerMenuEvent(2) unless onMenuClick returns true.
            View button = findViewById(MENU_BUTTONS[type]);
            button.setVisibility(VISIBLE);
            button.setOnClickListener(v -> {
                if (!playerView.getControllerListener().onMenuClick(v)) {
                    EventBus.getDefault().post(new ShowPlayerMenuEvent(type));
                }
            });
        }
    }

    /**
     * Supplies the player whose togglePlay, toggleFullScreen and controller listener the click
     * handlers call.
     */
    void attach(MaxVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    private void setBarsVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
    }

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

    /** progress and buffered from 0 to 1; duration in seconds. */
    public void updateProgress(float progress, float buffered, long duration) {
        // Scales the 0-1 fractions to the bar's max: with a max of 1000, progress 0.25 sets 250
        // and buffered 0.5 sets the secondary mark to 500.
        progressBar.setProgress((int) (progress * progressBar.getMax()));
        progressBar.setSecondaryProgress((int) (buffered * progressBar.getMax()));
        // Elapsed time is derived from the fraction rather than passed in: progress 0.25 of a
        // 600-second video shows formatSeconds(150) / formatSeconds(600).
        timeText.setText(StringUtils.formatSeconds((int) (progress * duration)) + " / "
                + StringUtils.formatSeconds((int) duration));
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
        // A duration of 0 makes the time text show formatSeconds(0) on both sides.
        updateProgress(0, 0, 0);
        setBarsVisible(true);
    }

    /** The ActivityInfo screen orientation this controller is shown in (back leaves landscape). */
    public int getOrientation() {
        return orientation;
    }

    public void setCoverUrl(String url) {
        // The GET blocks, so the request and the decode run on a pool thread, and
        // try-with-resources closes the response afterwards.
        ThreadPools.getInstance().execute(() -> {
            try (Response response = OKHttpUtils.getInstance().get(url)) {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // post hands the bitmap to this view's UI thread, the only thread that may touch
                // the ImageView.
                post(() -> coverImage.setImageBitmap(bitmap));
            } catch (Exception e) {
                // no cover: the placeholder stays
            }
        });
    }
}
