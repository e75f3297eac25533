/*
 * Plays a downloaded drama episode in a player view that the host supplies through setPlayerView,
 * alongside a PlayerExtraView overlay supplied through setPlayerExtraView. playMovie looks up the
 * drama by id and takes its first video. loadCurrentVideo then fills the header and controllers,
 * and the URL goes to the player. Once the player reports prepared, restoreSeekPosition resumes
 * from the stored record time or the skip-head setting, or hands playback to a cast provider.
 * Progress callbacks keep the video's current time up to date and stop playback near the end,
 * while EventBus events drive speed, menus, casting and episode changes.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.OnPlayerListener;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.module.player.player.PlayerControllerLayoutForPortrait;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.widgets.CommonToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CachePlayerFragment extends BasePlayerFragment implements PlayerAdapter.OnPlayerStatusListener, OnPlayerListener {
    public static String TAG = "CachePlayerFragment";
    /**
     * Set by playMovie and -1 until then; together with the video path it is the key for the
     * stored record time.
     */
    private int dramaId = -1;

    private MaxVideoPlayerView playerView;
    /**
     * Filled from the record store in restoreSeekPosition, which overwrites any value given
     * earlier through setSeekPosition.
     */
    private int seekPosition;
    /**
     * URL from the last playMovie call; reloadVideo reuses it and does nothing while it is null or
     * empty.
     */
    private String sourceUrl;
    /**
     * Full-screen controllers are built by setupControllerForScreen the first time their screen
     * type is shown and reused afterwards, so either may be null until then.
     */
    private PlayerControllerLayoutForOffline offlineController;
    private PlayerControllerLayoutForPortrait portraitController;
    private PlayerExtraView extraView;
    private DramaBean dramaBean;
    private DramaVideosBean currentVideo;
    private TextView retryButton;

    private ViewHolder viewHolder;

    /**
     * Controller callbacks that setPlayerView installs on the player.
     */
    public ControllerListenerImpl controllerListener = new ControllerListenerImpl() {
        @Override
        public void onFreeTimeOver(int code) {

        }

        @Override
        public void onProgressChanged(float progress) {
            super.onProgressChanged(progress);
            if (playerView == null) {
                return;
            }

            // Copies the player position into the current video on every progress tick.
            if (currentVideo != null) {
                if (playerView.getPlayerAdapter() != null) {
                    currentVideo.setCurTime(playerView.getPlayerAdapter().getCurrentPlayPosition());
                }
            }

            // With a skip-tail setting, playback stops once the remaining time falls to that
            // amount: for duration 1200, skip tail 90 and position 1110, 1110 + 90 >= 1200 stops
            // it. Without a skip-tail setting, it stops when the progress fraction reaches 0.9995.
            if (PlayerSettingManager.getInstance().getSkipTail() > 0) {
                if (playerView.getPlayerAdapter().getCurrentPlayPosition() + PlayerSettingManager.getInstance().getSkipTail() >= playerView.getPlayerAdapter().getCurrentPlayDuration()) {
                    playerView.stop();
                }
            } else if (progress >= 0.9995f) {
                playerView.stop();
            }
        }

        @Override
        public void onLockClick(View v, boolean isLocked) {
        }

        @Override
        public boolean onButtonClick(View view) {
            // The ad is shown in the form matching the current orientation, and only while the
            // fragment is attached, since getResources needs an attached fragment.
            if (isAdded()) {
                MaxAdsManager.getInstance().showAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            return false;
        }

        @Override
        public boolean onMenuClick(View view) {
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cache_detail_player;
    }

    /**
     * Returns the path of the current video, or an empty string when no video is set;
     * restoreSeekPosition uses it with dramaId to look up the record.
     */
    private String getCurrentPath() {
        if (currentVideo != null) {
            return currentVideo.getPath();
        }

        return "";
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(this, getContentView());
    }

    private void playNextEpisode() {
        // Nothing is posted when the drama or video is missing, or when no list entry equals the
        // current video.
        if (dramaBean == null || currentVideo == null) {
            return;
        }

        List<DramaVideosBean> list = dramaBean.getVideos();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (currentVideo.equals(list.get(i))) {
                    // Example: with three episodes and the current one at index 2, position
                    // becomes 3, which is not below the size, so index 0 is chosen.
                    int position = i + 1;
                    DramaVideosBean nextBean;
                    // after the last episode, start again from the first one
                    if (position < list.size()) {
                        nextBean = list.get(position);
                    } else {
                        nextBean = list.get(0);
                    }

                    EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(nextBean));
                    break;
                }
            }
        }
    }

    /**
     * Looks up the retry button inside the player view, so it must run after the controller in use
     * is installed; a click reloads the player and reports a play under the drama name.
     */
    private void bindControllerButtons() {
        retryButton = playerView.findViewById(R.id.btn_retry);

        retryButton.setOnClickListener(v -> {
            playerView.reload();

            StatisticsHelper.Companion.reportPlay("", dramaBean.getName());
        });
    }

    /**
     * Passes the drama and video to whichever full-screen controllers exist and zeroes their
     * progress, so they do not show progress from earlier playback.
     */
    private void updateControllerMovieInfo() {
        Log.e(TAG, "updateControllerMovieInfo:" + currentVideo);

        if (offlineController != null) {
            offlineController.setVideoInfo(dramaBean, currentVideo);
            offlineController.updateProgress(0.0F, 0.0F, 0L);
        }

        if (portraitController != null) {
            portraitController.setVideoInfo(dramaBean, currentVideo);
            portraitController.updateProgress(0.0F, 0.0F, 0L);
        }
    }

    @Override
    public DramaVideosBean getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public BaseVideoPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * The cover URL comes from the drama's cover-image thumbnail and reaches the normal controller
     * only when it is non-empty.
     */
    private void updateCoverBackground() {
        String coverUrl = "";
        if (TextUtils.isEmpty(coverUrl)) {
            if (dramaBean != null && dramaBean.getCoverImage() != null) {
                coverUrl = dramaBean.getCoverImage().getThumbnailPath();
            }
        }

        Log.d(TAG, "updateCoverBackground:  coverUrl=" + coverUrl);

        if (playerView != null && !TextUtils.isEmpty(coverUrl)) {
            playerView.getNormalController().setCoverUrl(coverUrl);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Back presses are handled in priority order: a visible image preview is dismissed first,
        // then a landscape player leaves full screen. True means the press was consumed; false
        // lets the host handle it.
        if (PreviewImageView.Companion.isShowing()) {
            PreviewImageView.Companion.dismiss();
            return true;
        }

        if (playerView == null) {
            return false;
        }

        if (playerView.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playerView.getPlayerAdapter().exitFullScreen(null);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent event) {
        // Type 0 pauses local playback, clears the paused overlay, shows the cast view, completes
        // the cast task and reports the cast; type 2 hides the cast view; other types are ignored.
        if (event.type == 0) {
            pausePlayer();
            PlayerExtraView.setPausedState(extraView, false);
            getPlayerView().setDlnaVisibility(true);
            TaskHelper.getInstance().completeTask(TaskHelper.TaskType.MOVIE_CAST);

            if (dramaBean != null) {
                StatisticsHelper.Companion.reportCast("", dramaBean.getName());
            }
        }

        if (event.type == 2) {
            getPlayerView().setDlnaVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first so that no event handler runs against the stopped and
        // destroyed player; the floating player is closed too.
        EventBus.getDefault().unregister(this);
        stopPlayer();
        playerView.destroy();
        FloatPlayerHandler.getInstance().close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(PlayerSpeedSelectedEvent event) {
        // The speed is set on both the underlying player and its adapter.
        getPlayerView().getPlayer().setSpeed(event.speed);
        getPlayerView().getPlayerAdapter().setSpeed(event.speed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while the extra view's overlay is gone, so a visible overlay keeps
        // it paused; setPlayerExtraView must have been called before this runs.
        if (extraView.viewHolder.overlayLayout.getVisibility() == View.GONE) {
            playerView.resume();
            DialogCastTips.showIfNeeded(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(ShowPlayerMenuEvent event) {
        // Types 2, 4 and 6 open the speed, auto-close and skip head/tail dialogs, type 5 moves to
        // the next episode, and other types do nothing.
        switch (event.type) {
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;

            case 4:
                AutoCloseMenuListDialog.show(getFragmentManager());
                break;

            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;

            case 5:
                playNextEpisode();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView == null) {
            return;
        }

        playerView.pause();
    }

    @Override
    public void reloadVideo() {
        // Replays the last URL from playMovie without reloading the drama info.
        if (!TextUtils.isEmpty(sourceUrl)) {
            if (playerView != null) {
                playerView.setVideo(null, sourceUrl);
            }
        }
    }

    @Override
    public void closeDrawers() {

    }

    @Override
    public void setPlayerView(MaxVideoPlayerView playerView) {
        this.playerView = playerView;
        // Starts with the small portrait controller (mode 0) before binding the retry button and
        // registering this fragment and controllerListener for status, controller and player
        // callbacks.
        setupControllerForScreen(0, ScreenType.MIN_SCREEN_PORTRAIT);

        if (this.playerView != null) {
            bindControllerButtons();
            this.playerView.setOnPlayerStatusListener(this);
            this.playerView.setOnControllerListener(controllerListener);
            this.playerView.setOnPlayerListener(this);
        }
    }

    public void loadCurrentVideo() {
        // Requires dramaBean, currentVideo and playerView to be set. The header, controllers and
        // player settings are filled first, then the controller is put in a not-playing, loading
        // state with the cover showing before startPrepare.
        updateVideoInfo(dramaBean, currentVideo);
        updateControllerMovieInfo();
        PlayerSettingManager.getInstance().setDramaId("" + dramaBean.getId());
        PlayerSettingManager.getInstance().setSourceName(currentVideo.getSourceCn());

        playerView.getController().setPlayState(false, 0);
        playerView.getController().setLoadingVisibility(true);
        playerView.getController().setPlayerCoverVisibility(true);

        updateCoverBackground();
        playerView.getController().startPrepare();
    }

    public void restoreSeekPosition() {
        // Runs from the onPrepared listener that playMovie sets. While casting, the cast provider
        // plays the current URL and seeks to the record time instead of the local player.
        String path = getCurrentPath();
        if (dramaBean != null) {
            StatisticsHelper.Companion.reportPlay("", dramaBean.getName());
        }

        seekPosition = VideoRecordService.getRecordTime(dramaId, path);
        if (playerView.isCasting()) {
            ICastProvider castProvider = (ICastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
            if (castProvider != null) {
                castProvider.play(playerView.getCurrentPlayUrl(), dramaBean.getName(), null);
                castProvider.seek(seekPosition, null);
            }
        } else {
            // Local start point: the record time when it is positive and beyond skip head,
            // otherwise skip head when positive, otherwise no seek. Example: record 300 with skip
            // head 90 seeks to 300, and record 60 with skip head 90 seeks to 90.
            playerView.startPlayback();

            int skipHead = PlayerSettingManager.getInstance().getSkipHead();
            Log.e(TAG, "mCurrVideoSeek:" + seekPosition);
            Log.e(TAG, "skipHead:" + skipHead);

            if (seekPosition > 0 && seekPosition > skipHead) {
                // The record time is multiplied by 1000 for formatMillis, and skip head goes to
                // formatSeconds, so both values are treated as seconds.
                CommonToast.showToast("" + StringUtils.formatMillis(seekPosition * 1000));
                if (currentVideo != null) {
                    currentVideo.setCurTime(seekPosition);
                }

                playerView.seekTo(seekPosition);
            } else if (skipHead > 0) {
                CommonToast.showToast("" + StringUtils.formatSeconds(skipHead));
                if (currentVideo != null) {
                    currentVideo.setCurTime(skipHead);
                }

                playerView.seekTo(skipHead);
            }
        }
    }

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        // An error is reported with the current video, and a pause is forwarded to the player's
        // offline pause handling.
        if (status == PlayerAdapter.STATUS_ERROR) {
            StatisticsHelper.Companion.reportPlayError(currentVideo);
        } else if (status == PlayerAdapter.STATUS_PAUSED) {
            playerView.onOfflinePaused();
        }

        DLog.d("onPlayerStatusChanged status=" + status);

        // When not casting, the extra view shows the paused state exactly while the status is
        // paused; extraVisible caches the last state sent, so the view is only touched when that
        // flips.
        if (!playerView.isCasting()) {
            if (extraVisible != (status == PlayerAdapter.STATUS_PAUSED)) {
                extraVisible = (status == PlayerAdapter.STATUS_PAUSED);
                PlayerExtraView.setPausedState(extraView, extraVisible);
            }
        }
    }

    @Override
    public void setSeekPosition(int position) {
        seekPosition = position;
    }

    public void pausePlayer() {
        if (playerView == null) {
            return;
        }

        playerView.pause();
    }

    public void stopPlayer() {
        if (playerView == null) {
            return;
        }

        // Pauses before stopping; without a player view, both calls do nothing.
        pausePlayer();
        playerView.stop();
    }

    private void setupControllerForScreen(int mode, ScreenType screenType) {
        // Mode 4 with a full-screen type installs the matching custom controller, creating it on
        // first use; every other combination installs none. setupController(mode) always runs and
        // needs a non-null player view.
        if (mode == 4) {
            if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                if (offlineController == null) {
                    offlineController = new PlayerControllerLayoutForOffline(getContext());
                }

                playerView.setCustomController(offlineController);
            } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null) {
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                }

                playerView.setCustomController(portraitController);
            }
        }

        playerView.setupController(mode);
    }

    /**
     * Paused state last pushed to the extra view by onPlayerStatusChanged.
     */
    private boolean extraVisible = false;

    @Override
    public void setPlayerExtraView(PlayerExtraView extraView) {
        // A null view is ignored and any earlier one is kept.
        if (extraView == null) {
            return;
        }
        this.extraView = extraView;
    }

    @Override
    public void playMovie(int dramaId, String cover, String url) {
        // The drama comes from PlayerDetailManager by id, and its first video is the one played.
        // If the lookup or loading throws, the exception is dropped and the URL still goes to the
        // player below.
        try {
            this.sourceUrl = url;
            this.dramaId = dramaId;

            DramaBean bean = PlayerDetailManager.getInstance().getDramaBean(dramaId);
            DramaVideosBean videoBean = bean.getVideos().get(0);
            currentVideo = videoBean;
            dramaBean = bean;

            if (playerView == null || videoBean == null) {
                return;
            }

            loadCurrentVideo();


            // The saved speed is applied after loadCurrentVideo, so each new movie starts at that
            // speed.
            getPlayerView().getPlayerAdapter().setSpeed(PlayerSettingManager.getInstance().getPlaySpeed());
        } catch (Exception e) {
        }

        PlayerExtraView.setPausedState(extraView, false);
        playerView.pause();

        // The prepared listener is set before setVideo, so that preparing this URL ends in
        // restoreSeekPosition.
        playerView.setPlayerListener(new com.galvivo.player.OnPlayerListener() {
            @Override
            public void onPrepared(String url) {
                restoreSeekPosition();
            }
        });
        playerView.setVideo(null, sourceUrl);
    }

    @Override
    public void onScreenTypeChanged(ScreenType screenType) {
        if (playerView == null) {
            return;
        }

        // Open panels on both full-screen controllers are closed before the controller for the new
        // type is installed.
        if (offlineController != null) {
            offlineController.dismissPanels();
        }

        if (portraitController != null) {
            portraitController.dismissPanels();
        }

        // Full-screen types refresh the controller's movie info and hide the extra view's back
        // button; the small portrait type shows the button again.
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            setupControllerForScreen(4, ScreenType.FULL_SCREEN_LANDSCAPE);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            setupControllerForScreen(4, ScreenType.FULL_SCREEN_PORTRAIT);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            setupControllerForScreen(0, ScreenType.MIN_SCREEN_PORTRAIT);
            if (extraView != null) {
                extraView.setBackButtonVisibly(true);
            }
        }

        // The retry button is looked up again because the installed controller may have changed.
        bindControllerButtons();
    }

    /**
     * Fills the fragment's source and episode labels and the normal controller's name, then zeroes
     * its progress; both arguments must be non-null.
     */
    public void updateVideoInfo(DramaBean bean, DramaVideosBean currentVideo) {
        Log.e(TAG, "updatVideoInfo:" + currentVideo);

        viewHolder.sourceText.setText(currentVideo.getSourceCn());
        viewHolder.episodeText.setText(bean.getName() + " " + currentVideo.getTitleOld());
        playerView.getNormalController().setVideoName(VideoInfoUtil.buildDisplayName(bean, currentVideo));
        playerView.getNormalController().updateProgress(0.0F, 0.0F, 0L);
    }

    /**
     * Holds the episode and source labels from the fragment's layout.
     */
    static class ViewHolder {
        TextView episodeText;
        TextView sourceText;

        ViewHolder(BaseFragment fragment, View rootView) {
            episodeText = rootView.findViewById(R.id.tv_episode);
            sourceText = rootView.findViewById(com.doudouquk.android.R.id.tv_source);
        }
    }
}
