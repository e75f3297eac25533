/*
 * Drives one drama's detail screen around an injected video player. It loads the drama first
 * through a local processing step on a worker thread and then from the network, fills the info,
 * episode, tag and source cards, picks the current episode, parses its play URL and hands the
 * result to the player. Playback goes parseAndPlay, then prepareForPlay, then VideoParser, then
 * playParsedVideo, and finally resumeFromRecord once the player reports it is prepared. dramaBean,
 * currentVideo, playerView and the two subscriptions are shared by every path. Most player methods
 * do nothing until setPlayerView has supplied a player and after onDestroy has cleared it, and
 * EventBus menu, drawer and cast events steer episode switching.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MoreEpisodeCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.presenter.DanmuConfigUpdateEvent;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.DanmuSettingDialog;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.OnPlayerListener;
import com.galvivo.module.player.player.PlayerControllerLayoutForLandscape;
import com.galvivo.module.player.player.PlayerControllerLayoutForPortrait;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DataProcessUtil;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.OnParseVideoCallback;
import com.galvivo.utils.ShareHelper;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.utils.VideoParser;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.global.SPTools;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.DialogSourceSelector;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * Registers itself with the player view as both status listener and player listener in
 * setPlayerView, so player callbacks come back into this fragment.
 */
public class PlayerDetailFragment extends BasePlayerFragment
        implements PlayerAdapter.OnPlayerStatusListener,
        OnPlayerListener {

    public static String TAG = "PlayerDetailFragment";

    /**
     * Stays -1 until loadMovie runs. Used for record lookups, the drama flag and the retry
     * button's reload.
     */
    private int dramaId = -1;
    /**
     * Cover URL passed to loadMovie. When it is non-empty, updateCoverBackground uses it in place
     * of the drama's own thumbnail.
     */
    private String cover;

    /**
     * Saved position of the locally loaded episode; -1 means it has not been read. While
     * loadedVideo is set, a negative value makes saveWatchRecord skip saving. resumeFromRecord
     * multiplies the value it reads by 1000 for formatMillis, so it is handled as seconds there.
     */
    private int recordTime = -1;
    /**
     * Set when free time ends before the drama has been shared. It is cleared by a successful
     * share found in handleShareReturn or by a MovieFreeEvent of type 3.
     */
    private boolean pendingShare = false;
    /**
     * Built in initView. Most handlers read it without a null check, so they depend on initView
     * having run first.
     */
    private ViewHolder viewHolder;

    /**
     * Replaced by both the local load and the network result; the network copy arrives second and
     * wins.
     */
    private DramaBean dramaBean;                                   // 影片详细信息
    /**
     * The episode being played or about to be played. switchVideo compares episodes by path, not
     * by identity.
     */
    private DramaVideosBean currentVideo;                               // 当前必须保存一份

    private MaxVideoPlayerView playerView;                  // 播放器 VideoPlayerView
    /**
     * Only ever assigned a non-null view, through setPlayerExtraView. The static PlayerExtraView
     * setters receive it as an argument.
     */
    private PlayerExtraView extraView;
    /**
     * Overwritten by resumeFromRecord from the stored record and also settable from outside
     * through setSeekPosition.
     */
    private int seekPosition;                                    // 进入时需要seek的位置
    /**
     * Becomes true on the first PLAYING status and is reset in onStop. saveWatchRecord uses it to
     * tell an episode that never started from one that did.
     */
    private boolean playbackStarted;

    private FeedbackTextButton feedbackButton;              // 反馈按钮
    private TextView changeSourceButton;                    // 换源按钮
    private TextView retryButton;                           // 重试按钮

    /**
     * Both controllers are created lazily the first time that full-screen orientation is applied,
     * then reused.
     */
    private PlayerControllerLayoutForLandscape landscapeController;
    private PlayerControllerLayoutForPortrait portraitController;
    /**
     * Episode chosen by the local detail load, or null when it found none. saveWatchRecord
     * compares its path with the current one.
     */
    private DramaVideosBean loadedVideo;
    /**
     * Subscription of the detail network request. It is cancelled before a new request, in onPause
     * when the activity is finishing, and in onDestroy.
     */
    private Subscription requestSubscription;
    /**
     * Callback of the most recent parse. It is nulled before prepareForPlay and rebuilt right
     * after.
     */
    private OnParseVideoCallback parseCallback;
    /**
     * Subscription of the URL parse. It is cancelled when a new parse starts and on teardown.
     */
    private Subscription parseSubscription;                     // 解析订阅

    /**
     * Lazily loaded and cached by isInDanmuGroup. While it stays null, every call asks
     * GlobalConfig again.
     */
    private DanmuNetConfig danmuNetConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_player;
    }

    @Override
    protected void initView() {
        // Every view lookup and the pager setup happen here, before any data arrives.
        viewHolder = new ViewHolder(this, getContentView());
        viewHolder.contentState.setProgressFadeOutEnable(true);
    }

    /**
     * 关闭抽屉
     */
    @Override
    public void closeDrawers() {
        // Hides all three drawers (detail, comment, more episodes) without the close callbacks
        // that hide the drawer container.
        viewHolder.drawerView.hide();
        viewHolder.commentDrawer.hide();
        viewHolder.moreEpisodeDrawer.hide();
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
     * 准备播放, 更新播放器信息
     */
    public void prepareForPlay() {
        // A null player means none has been injected yet or it was destroyed, so nothing is
        // prepared.
        if (playerView == null) {
            return;
        }

        // Shows the new episode's name and zeroed progress before its URL is known, so the UI
        // changes while parsing runs. dramaBean and currentVideo must both be set before this
        // call.
        updateVideoInfo(dramaBean, currentVideo);
        updateControllerInfo();

        PlayerSettingManager.getInstance().setDramaId("" + dramaBean.getId());
        PlayerSettingManager.getInstance().setSourceName(currentVideo.getSourceCn());

        // Puts the controller into a paused, loading state with the cover visible; playParsedVideo
        // later supplies the real source.
        playerView.getController().setPlayState(false, 0);
        playerView.getController().setLoadingVisibility(true);
        playerView.getController().setPlayerCoverVisibility(true);

        updateCoverBackground();
        // Called last, once the title, progress, settings and cover are all in place.
        playerView.getController().startPrepare();    // 开始初始化
    }

    /**
     * 处理上次的播放记录
     */
    public void resumeFromRecord() {
        if (playerView == null) {
            return;
        }

        // Reads the path before the record lookup, so the record belongs to the episode now in
        // currentVideo.
        String path = getCurrentPath();
        if (dramaBean != null) {
            StatisticsHelper.Companion.reportPlay("", dramaBean.getName());
        }

        // Runs when the player reports onPrepared, through the listener set in playParsedVideo.
        recordTime = VideoRecordService.getRecordTime(dramaId, path);

        // A missing record comes back negative and is clamped to 0, which means start from the
        // beginning.
        seekPosition = Math.max(recordTime, 0);                    // 检查位置是否有效的代码
        // While casting, the URL and saved position go to the cast provider and the skip-head
        // setting is not applied. Nothing happens if no cast provider is registered.
        if (playerView.isCasting()) {                // 投屏中
            ICastProvider castProvider = (ICastProvider) ComponentManager.getInstance()
                    .getProvider(ICastProvider.class);
            if (castProvider != null) {
                castProvider.play(playerView.getCurrentPlayUrl(), dramaBean.getName(), null);
                castProvider.seek(seekPosition, null);
            }
        } else {
            playerView.startPlayback();
            int skipHead = PlayerSettingManager.getInstance().getSkipHead();                 // 取出是否需要跳过片头
            Log.e(TAG, "mCurrVideoSeek:" + seekPosition);
            Log.e(TAG, "skipHead:" + skipHead);
            // Picks the start point. With record 300 and skipHead 90 it seeks to 300 and toasts
            // that time. With record 60 and skipHead 90 the first test fails, so it seeks to 90.
            // With both 0 it plays from the start with no toast.
            if (seekPosition > 0 && seekPosition > skipHead) {
                CommonToast.showToast("" + StringUtils.formatMillis(seekPosition * 1000));
                if (currentVideo != null) {
                    // Stores the chosen start point on the bean, so the episode's current time
                    // matches the seek.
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
    public void setSeekPosition(int position) {
        seekPosition = position;
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (playerView == null) {
            return;
        }

        playerView.pause();
    }

    /**
     * 完全停止
     */
    public void stopPlayer() {
        if (playerView == null) {
            return;
        }

        // Pauses first, then stops.
        pausePlayer();
        playerView.stop();
    }

    // 收集弹幕分组内各源中同一集的地址
    private ArrayList<String> collectSourcePaths(DramaVideosBean videosBean) {
        // Builds the list of URLs for the same episode across every source in the danmu group.
        // Each source adds at most one entry, because its inner loop breaks on the first match.
        ArrayList<String> groupPaths = new ArrayList<>();
        ArrayList<VideoSourceData> sources = dramaBean.getVideoSourceData();    // 所有源站的数组
        if (sources == null || sources.isEmpty()) {
            return groupPaths;
        }

        for (VideoSourceData source : sources) {
            if (source == null) {
                continue;
            }

            // Sources outside the configured danmu group are skipped entirely.
            if (isInDanmuGroup(source.getSource())) {
                ArrayList<DramaVideosBean> list = source.getVideoList();
                if (list == null) {
                    continue;
                }

                for (DramaVideosBean bean : list) {
                    // Within one source, the first bean that matches by exact path or by episode
                    // number wins. A path match goes to index 0, so with sources A (same path) and
                    // B (same episode, other path) the result is [pathA, pathB] in either visiting
                    // order.
                    if (videosBean.getPath().equals(bean.getPath())) {
                        groupPaths.add(0, bean.getPath());
                        break;
                    } else {
                        if (videosBean.getEpisode() == bean.getEpisode()) {
                            groupPaths.add(bean.getPath());
                            break;
                        }
                    }
                }
            }
        }

        return groupPaths;
    }

    // 装载弹幕配置
    private void applyDanmuConfig(DramaVideosBean video) {
        // Called from playParsedVideo with currentVideo itself, so in practice it resets the
        // playing episode's time to 0 before playback.
        currentVideo = video;
        currentVideo.setCurTime(0);

        IDanmuManagerProvider danmuProvider = (IDanmuManagerProvider) ComponentManager.getInstance()
                .getProvider(IDanmuManagerProvider.class);
        // Only runs when a danmu provider is registered. Without one, the danmu config is left as
        // it was and no update event is posted.
        if (danmuProvider != null) {
            DanmuConfig config = danmuProvider.getConfig();
            config.movieId = video.getDramaId();
            config.movieKey = video.getTitle();
            config.movieName = dramaBean.getName();
            config.movieEpisode = video.getEpisode();
            // Lets the danmu side match the same episode under every grouped source, not only the
            // one playing.
            config.sourceUrls = collectSourcePaths(video);
            // Applies the changed config before the event, so subscribers read the new values.
            config.apply();

            // 通知弹幕配置更新
            EventBus.getDefault().post(new DanmuConfigUpdateEvent());
        }
    }

    // 显示提示
    private void showToast(String text) {
        // Shown only while the episode card reports itself active; the progress callbacks use this
        // to end-of-episode toasts.
        if (viewHolder.episodeCard.isActive()) {
            CommonToast.showToast(text);
        }
    }

    // 进行播放的操作, video为时候不能为空的
    private void switchVideo(DramaVideosBean video) {
        if (playerView == null) {
            return;
        }

        // Choosing the episode that is already playing, by path, does nothing, so playback is not
        // restarted. The video argument must not be null.
        if (currentVideo != null && (video.getPath()).equals(currentVideo.getPath())) {
            return;
        }

        // Stops and resets the old stream before the info card, currentVideo and comment pager
        // move to the new episode; playVideo then starts a fresh parse.
        playerView.stop();
        playerView.reset();
        viewHolder.infoCard.setVideoPath(video);
        currentVideo = video;
        viewHolder.commentPager.setVideo(video);
        playVideo(video);
    }

    // 恢复分享返回时的检测和恢复操作
    private void handleShareReturn() {
        if (playerView == null) {
            return;
        }

        // Runs from onResume after the player has just been resumed. When the share is still
        // unconfirmed, this pause puts it back on hold.
        if (pendingShare) {
            if (ActivityShare.isShareSuccess()) {
                // Free time -1 lifts the limit, and share state 2 marks the share as done on the
                // extra view.
                playerView.setFreeTime(-1);
                PlayerExtraView.setShareState(extraView, 2, dramaBean);
                CommonToast.showToast("您可以继续观看啦");
                ShareHelper.markShared(dramaBean);
                pendingShare = false;
            } else {
                playerView.pause();
            }
        }
    }


    // 更新信息UI
    private void updateControllerInfo() {
        // Both full-screen controllers get the current titles and zeroed progress, but only once
        // each has been created.
        Log.e(TAG, "updateControllerMovieInfo:" + currentVideo);
        if (landscapeController != null) {
            landscapeController.setVideoInfo(dramaBean, currentVideo);
            landscapeController.updateProgress(0, 0, 0);
        }

        if (portraitController != null) {
            portraitController.setVideoInfo(dramaBean, currentVideo);
            portraitController.updateProgress(0, 0, 0);
        }
    }

    // 更新播放器背景信息
    private void updateCoverBackground() {
        // The cover passed to loadMovie wins. Otherwise the drama's thumbnail is used, and nothing
        // is set when both are empty.
        String coverUrl = cover;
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

    /**
     * 显示加载失败的视图
     */
    private void showLoadError() {
        // Posts to the UI handler, so network failure callbacks and UI code can both call it.
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                viewHolder.contentState.showError(null);

                // The retry button reloads through loadMovie with the same id and cover, so the
                // whole local-then-network load runs again.
                viewHolder.contentState.findViewById(R.id.btn_retry).setOnClickListener(v -> {
                    loadMovie(dramaId, cover);
                });
            }
        });
    }

    // 返回当前视频path
    private String getCurrentPath() {
        // Returns an empty string with no current episode; saveWatchRecord treats that as nothing
        // to save.
        return currentVideo != null ? currentVideo.getPath() : "";
    }

    private void retryPlayback() {
        if (playerView == null) {
            return;     // 已终结释放
        }
        // Runs after a parse failure, once the delay set in parseAndPlay has passed, so the player
        // can show its failed state.
        playerView.onParseFailed();
    }

    // 播放下一集的操作
    private void playNextEpisode() {
        if (dramaBean == null || currentVideo == null) {
            return;
        }

        // Only the drama's main video list is searched, not the per-source lists.
        List<DramaVideosBean> videosBeans = dramaBean.getVideos();
        if (videosBeans == null) {
            return;
        }

        int length = videosBeans.size();
        for (int i = 0; i < length; i++) {
            // Matches with equals. If the current episode is not in the list, the loop ends and
            // nothing is posted.
            if (currentVideo.equals(videosBeans.get(i))) {
                int next = i + 1;
                DramaVideosBean video;
                if (next < length) {
                    video = videosBeans.get(next);
                } else {
                    // Wraps around: with three videos and the current one at index 2, the next is
                    // index 0.
                    video = videosBeans.get(0);
                }

                // Goes through the event bus rather than calling switchVideo, so the handler also
                // updates the episode card.
                EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(video));
                return;
            }
        }
    }

    private void saveWatchRecord() {
        String path = getCurrentPath();
        CoreVideoPlayer player = playerView.getPlayer();

        // Nothing is saved without a player, a drama or a non-empty path.
        if (player == null || dramaBean == null || TextUtils.isEmpty(path)) {
            return;
        }

        // Only updates the follow entry when the user already follows this drama.
        if (VideoFollowService.getFollow(dramaBean.getId()) != null) {
            VideoFollowService.updateFollow(dramaBean, path, 0, 0);
        }

        long currentPosition = player.getCurrentPosition();

        if (loadedVideo != null) {
            Log.d(TAG, "path1=" + loadedVideo.getPath());
            Log.d(TAG, "path2=" + path);
            Log.d(TAG, "time1=" + recordTime);
            Log.d(TAG, "time2=" + currentPosition);
            // With a local load, a record time that was never read (-1) aborts the save entirely.
            if (recordTime < 0) {
                Log.d(TAG, "saveRecord error return ...");
                return;
            }

            // If the episode from the local load never reached PLAYING, the larger of the stored
            // and current positions is kept. With a record of 300 and a current position of 0, 300
            // is saved, so an unstarted visit does not rewind the record.
            if (loadedVideo.getPath().equals(path) && !playbackStarted) {
                currentPosition = Math.max(recordTime, currentPosition);
            }
        }

        VideoRecordService.saveRecord(dramaBean, path, currentPosition, player.getDuration());
    }

    // 点击按钮绑定
    private void bindControlViews() {
        // The buttons live inside the player's controller layout, so onScreenTypeChanged calls
        // this again after each controller swap.
        feedbackButton = playerView.findViewById(R.id.feed_back_btn);
        changeSourceButton = playerView.findViewById(R.id.btn_change_source);
        retryButton = playerView.findViewById(R.id.btn_retry);

        retryButton.setOnClickListener(v -> {
            playerView.reload();
            StatisticsHelper.Companion.reportPlay("", dramaBean.getName());
        });

        changeSourceButton.setOnClickListener(v -> {
            DialogSourceSelector selector = new DialogSourceSelector(getContext());
            selector.setData(dramaBean, currentVideo);
            // On selection, plays that source's episode and moves the episode card to the chosen
            // source, keeping the two in step.
            selector.setOnSelectListener(new DialogSourceSelector.RecyclerSelectListener() {
                @Override
                public void onSelected(DramaVideosBean bean, VideoSourceData sourceData) {
                    switchVideo(bean);
                    viewHolder.episodeCard.setVideoSourceData(sourceData);
                }
            });

            selector.show();
            StatisticsHelper.Companion.reportPlay("", dramaBean.getName());
        });
    }

    // 填充影片信息
    private void loadDramaInfo(DramaBean bean, DramaVideosBean video) throws BaseException {
        // The adapter is given the drama before the selection, so getSelectedIndex can resolve the
        // index within it.
        viewHolder.sourceAdapter.setDramaBean(bean);
        viewHolder.sourceAdapter.setSelectedVideo(video);

        int index = viewHolder.sourceAdapter.getSelectedIndex();
        try {
            // Scrolls so the selected source sits about two items from the start; the try keeps a
            // failed scroll from aborting the fill.
            viewHolder.sourceRecyclerView.scrollToPosition(index - 2);  // 适应屏幕
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.detailCard.bindData(new CardItemData(bean));
        viewHolder.infoCard.bindData(new CardItemData(bean));
        viewHolder.infoCard.setVideoPath(video);

        VideoSourceData sourceData = viewHolder.sourceAdapter.getSelectedSource();
        // Tapping an episode in the card goes straight to switchVideo, which ignores the episode
        // already playing.
        viewHolder.episodeCard.setOnEpisodeItemListener(item -> {
            switchVideo(item);
        });

        viewHolder.episodeCard.setData(bean, index);
        viewHolder.episodeCard.setVideoItemSelect(video);

        if (sourceData != null) {
            viewHolder.episodeCard.setEpisodeCount(sourceData.getEpisodeCount(), bean);
        }

        viewHolder.tagsCard.bindData(new CardItemData(bean));
        viewHolder.commentPager.bindData(bean, video);

        // Thrown after the cards are filled. updateMovieInfoBeforeLoad catches it and shows the
        // error view.
        if (bean.getVideos() == null || bean.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }

        // feedbackButton is bound in setPlayerView, so the player must be injected before drama
        // info is loaded.
        feedbackButton.setDramaInfo(bean.getId(), bean.getName());
        viewHolder.episodeCard.refresh();
    }

    /**
     * 设置播放器附加视图
     *
     * @param view
     */
    @Override
    public void setPlayerExtraView(PlayerExtraView view) {
        // A null view is ignored and the previous extra view is kept.
        if (view == null) {
            return;
        }

        extraView = view;
    }

    // 在预加载信息时进行更新
    private void updateMovieInfoBeforeLoad(DramaBean bean, DramaVideosBean videosBean, boolean needPlay) {
        try {
            // A null drama or episode returns quietly, leaving whatever state view was showing,
            // often the loading one.
            if (bean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad Bean = null");
                return;
            }

            if (videosBean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad videosBean = null");
                return;
            }

            // Both fields are set before the cards are filled, since later handlers read them.
            dramaBean = bean;
            currentVideo = videosBean;
            loadDramaInfo(bean, videosBean);
            // Only the first display of a drama plays. A network refresh of data already shown
            // passes false, so the running episode is not restarted.
            if (needPlay) {
                playVideo(videosBean);
            }

            viewHolder.contentState.showContent();
        } catch (Throwable e) {
            Log.e(TAG, " update movie info before load e = " + e.toString());
            showLoadError();
        }
    }

    @Override
    public void loadMovie(int videoId, String cover) {
        dramaId = videoId;
        this.cover = cover;

        // 更新信息
        ThreadPools.getInstance().execute(() -> DataProcessUtil.loadDramaDetail(videoId,
                (bean, video, hasRecord) -> {    // Drama预处理完毕
                    if (video != null) {
                        recordTime = VideoRecordService.getRecordTime(dramaId, video.getPath());
                    }

                    UIHandlerUtils.getInstance().post(() -> {
                        dramaBean = bean;
                        loadedVideo = video;
                        Log.d(TAG, "loadMovie mDramaBean = " + dramaBean);

                        if (bean != null) {
                            if (video != null) {
                                // A local episode with an empty path or an empty source (a null
                                // source does not count) cannot be played yet, so the screen waits
                                // for the network result, which will play.
                                if(TextUtils.isEmpty(video.getPath())||"".equals(video.getSource())){
                                    viewHolder.contentState.showLoading();
                                    requestDramaDetail(videoId, true);     //  并进行网络请求
                                }else{
                                    // A playable local episode is shown and played at once. The
                                    // network request that follows refreshes the data without
                                    // playing again.
                                    updateMovieInfoBeforeLoad(bean, video, true);
                                    requestDramaDetail(videoId, false);     //  并进行网络请求
                                }
                            } else {
                                // 此时需要更新网络的提示还在加载框
                                viewHolder.contentState.showLoading();
                                requestDramaDetail(videoId, true);     //  并进行网络请求
                            }
                        } else {
                            // 加载网络数据
                            requestDramaDetail(videoId, true);
                            viewHolder.contentState.showLoading();
                        }
                    });

                    return null;
                }));

        // 更新详细介绍数据
        viewHolder.detailPager.bindData(new CardItemData(videoId));
    }

    public void playVideo(DramaVideosBean video) {
        // A delay of 0 means a failed parse reports to the player with no wait.
        parseAndPlay(video, 0);
    }

    // 该播放源是否属于弹幕分组
    private boolean isInDanmuGroup(String sourceCn) {
        if (danmuNetConfig == null) {
            // Reads the danmu section of the global config once and caches it after the first
            // non-null result.
            danmuNetConfig = (DanmuNetConfig) GlobalConfig.getInstance().getConfig(
                    "app.config.danmu", DanmuNetConfig.class, null);
        }

        if (danmuNetConfig != null) {
            ArrayList<String> groups = danmuNetConfig.getPlayGroup();
            if (groups != null) {
                // A missing config or missing group list means no source belongs to the danmu
                // group.
                return groups.contains(sourceCn);
            }
        }

        return false;
    }

    // 解析播放源并补全空地址
    private DramaBean prepareDrama(DramaBean bean) {
        // Runs inside the network map step, before handleResult. Only the first lookup may pick
        // currentVideo, by matching the drama's saved record, and its exceptions are printed and
        // ignored.
        try {
            bean.parseVideoSource();
            if (currentVideo == null) {
                currentVideo = DataProcessUtil.findMatchingVideo(bean, VideoRecordService.getRecord(bean.getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The video tree and placeholder paths are prepared even when the earlier step threw.
        bean.parseVideoTree();
        fillEmptyPaths(bean);
        return bean;
    }

    // 全屏时挂上自定义控制栏
    private void applyScreenType(int mode, ScreenType type) {
        if (playerView == null) {
            return;
        }

        // Mode 4 with a full-screen type installs the matching custom controller, creating it on
        // first use. Any other mode, such as 0, goes straight to setupController.
        if (mode == 4) {
            if (type == ScreenType.FULL_SCREEN_LANDSCAPE) {
                if (landscapeController == null) {
                    landscapeController = new PlayerControllerLayoutForLandscape(getContext());
                }
                playerView.setCustomController(landscapeController);
            } else if (type == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null) {
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                }
                playerView.setCustomController(portraitController);
            }
        }

        playerView.setupController(mode);
    }

    private void requestDramaDetail(int videoId, boolean showContent) {
        // Cancelling the previous request keeps an older result from overwriting a newer one.
        if (requestSubscription != null) {
            requestSubscription.cancel();
        }

        BirdApiService.getInstance().getDramaDetail("" + videoId, BirdFormatUtils.getUid())
                .map(result -> {
                    DramaBean bean = result.getData();
                    // The bean is prepared off the UI thread, in the map step, so
                    // cacheAndShowDrama receives parsed data.
                    prepareDrama(bean);
                    result.setData(bean);
                    return result;
                })
                .compose(RxTransformer.<DramaBean>handleResult())
                .subscribe(new OnHttpStateListener<DramaBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Stores the subscription so later requests and teardown can cancel it.
                        requestSubscription = s;
                    }

                    @Override
                    public void onSuccess(DramaBean data) throws Throwable {
                        if (data == null) {
                            // A successful response with no data is turned into an exception
                            // rather than shown.
                            throw new BaseException("");
                        }

                        // Stores a true flag for this drama id after a successful fetch.
                        SPTools.saveDramaFlag(dramaId, true);

                        // 解析数据, 填入播放信息
                        cacheAndShowDrama(data, showContent);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        e.printStackTrace();
                        showLoadError();
                        // The error view is shown first, then the base class decides the return
                        // value.
                        return super.onFailure(e);
                    }
                });
    }

    // 进行网络缓存并显示界面
    private void cacheAndShowDrama(DramaBean data, boolean showContent) {
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Caches the fresh drama in PlayerDetailManager under its id before the UI
                    // uses it.
                    PlayerDetailManager.getInstance().putDrama(data.getId(), data, true);

                    // Falls back to the parser's default episode only when neither the local load
                    // nor prepareDrama chose one.
                    if (currentVideo == null) {
                        currentVideo = CommonVideoParser.getDefaultVideo(data.getVideos());
                    }

                    // showContent controls whether this also starts playback.
                    updateMovieInfoBeforeLoad(data, currentVideo, showContent);
                    viewHolder.contentState.showContent();
                } catch (Throwable e) {
                    showLoadError();
                }
            }
        });
    }

    // 当存在空字符串时, 替换掉他们
    private void fillEmptyPaths(DramaBean bean) {
        // Replaces empty paths in the video and download lists with a scheme-only placeholder, so
        // path comparisons such as switchVideo's equals get a non-empty value.
        CollectionUtil.forEach(bean.getVideos(), item -> {
            if (TextUtils.isEmpty(item.getPath())) {
                item.setPath("http://");
            }
        });

        CollectionUtil.forEach(bean.getDownloads(), item -> {
            if (TextUtils.isEmpty(item.getPath())) {
                item.setPath("http://");
            }
        });
    }

    // 解析完毕, 开始播放
    private void playParsedVideo(ParseVideoBean parseVideoBean) {
        // The parse result may arrive after teardown or without an episode; then it is dropped.
        if (playerView == null || currentVideo == null) {
            return;
        }

        try {
            // Applies the saved speed to the adapter; any failure is ignored so playback still
            // starts.
            getPlayerView().getPlayerAdapter().setSpeed(PlayerSettingManager.getInstance().getPlaySpeed());
        }catch (Exception e){}

        // Danmu settings and the time reset happen before the stream is set, so danmu start at 0
        // along with the episode.
        applyDanmuConfig(currentVideo);
        PlayerExtraView.setPausedState(extraView, false);
        // Pauses before swapping headers and source, so the previous stream does not keep playing
        // meanwhile.
        playerView.pause();                                     // 先暂停
        playerView.setPlayerHeaders(parseVideoBean.headers);
        // Replaces any earlier listener, so only the latest episode's onPrepared triggers the
        // record seek.
        playerView.setPlayerListener(new com.galvivo.player.OnPlayerListener() {
            @Override
            public void onPrepared(String s) {
                resumeFromRecord(); // 处理播放记录
            }
        });

        Log.d(TAG, "Video player setVideo videoId = " + dramaBean.getId());
        Log.d(TAG, "Video player setVideo play path = " + currentVideo.getPath() + "" + currentVideo.getSource()
                + ", parse url = " + parseVideoBean.getParseUrl());

        // The parsed URL wins; an empty one falls back to the episode's raw path.
        String url = !TextUtils.isEmpty(parseVideoBean.getParseUrl()) ? parseVideoBean.getParseUrl() : currentVideo.getPath();
        playerView.setVideo(parseVideoBean, url);
    }

    protected void parseAndPlay(DramaVideosBean video, long retryDelay) {
        if (video == null) {
            return;
        }

        // Cancels any parse still running, so only the newest episode's parse is kept going.
        if (parseSubscription != null) {
            parseSubscription.cancel();
        }

        // currentVideo is set before prepareForPlay because that method reads it for titles and
        // settings.
        currentVideo = video;
        parseCallback = null;
        prepareForPlay();           // 先赋值, 此时parseCallback为空

        parseCallback = new OnParseVideoCallback() {
            @Override
            public void onParsed(ParseVideoBean bean) {
                // The parse callback may arrive on another thread, so playback is posted to the UI
                // thread.
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        playParsedVideo(bean);
                    }
                });
            }

            @Override
            public void onFailed() {
                if (playerView == null) {
                    return;
                }

                // Waits retryDelay before reporting the failure: 0 from playVideo, 2000 ms from
                // reloadVideo.
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryPlayback();
                    }
                }, retryDelay);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Stores the subscription so the next parseAndPlay or teardown can cancel it.
                parseSubscription = subscription;
            }
        };

        VideoParser.parseVideoPlayUrl(video.getSource(), video.getPath(), parseCallback);
    }

    /**
     * 更新播放器上显示的视频名称
     *
     * @param bean
     * @param video
     */
    public void updateVideoInfo(DramaBean bean, DramaVideosBean video) {
        Log.e(TAG, "updatVideoInfo:" + video);
        if (playerView == null) {
            return;
        }

        // Builds the display name from the drama and episode, and zeroes the small-screen
        // progress.
        playerView.getNormalController().setVideoName(VideoInfoUtil.buildDisplayName(bean, video));
        playerView.getNormalController().updateProgress(0, 0, 0);
    }

    /**
     * 操纵此接口, 操作播放器的创立工作
     *
     * @param player
     */
    @Override
    public void setPlayerView(MaxVideoPlayerView player) {
        playerView = player;
        // Called before the null check; applyScreenType returns on its own when the player is
        // null.
        applyScreenType(0, ScreenType.MIN_SCREEN_PORTRAIT);

        if (playerView != null) {
            // Buttons are bound and listeners registered only for a non-null player.
            bindControlViews();
            playerView.setOnPlayerStatusListener(this);
            playerView.setOnControllerListener(controllerListener);
            playerView.setOnPlayerListener(this);
        }
    }

    // 重新解析视频
    @Override
    public void reloadVideo() {
        if (currentVideo != null) {
            // Re-parses the current episode; a failed parse reaches the player after 2000 ms.
            parseAndPlay(currentVideo, 2000);
        }
    }

    // PlayerAdapter.OnPlayerStatusListener
    private boolean paused = false;

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        if (playerView == null) {
            return;
        }

        // Flag and error handling below run even while casting or while the fragment is not
        // resumed.
        if (status == PlayerAdapter.STATUS_PLAYING) {
            playbackStarted = true;
        }

        if (status == PlayerAdapter.STATUS_ERROR) {
            StatisticsHelper.Companion.reportPlayError(currentVideo);
            // On a player error, the episode card may move to another source; the toast appears
            // only when it reports that it did.
            if (viewHolder.episodeCard.switchToNextSource()) {
                CommonToast.showToast("播放源出错，自动选择其他播放源…");
            }
        }

        DLog.d("onPlayerStatusChanged status=" + status);
        // While casting or not resumed, the pause overlay is left as it is.
        if (playerView.isCasting() || !isResumed()) {
            return;
        }

        // Pushes only real changes. PAUSED sets true, and any other status after it sets false.
        if ((status == PlayerAdapter.STATUS_PAUSED) != paused) {
            paused = (status == PlayerAdapter.STATUS_PAUSED);
            PlayerExtraView.setPausedState(extraView, paused);
        }
    }

    /**
     * 将新的模式传送过来, 进行新模式转换
     *
     * @param type
     */
    @Override
    public void onScreenTypeChanged(ScreenType type) {
        if (playerView == null) {
            return;
        }

        // Open danmu input and controller panels are dismissed first, so none stays attached to
        // the old layout.
        viewHolder.danmuCommentView.dismiss();

        if (landscapeController != null) {
            landscapeController.dismissPanels();
        }

        if (portraitController != null) {
            portraitController.dismissPanels();
        }

        // Both full-screen types install their controller and refill its titles; the back button
        // shows only in the small portrait layout.
        if (type == ScreenType.FULL_SCREEN_LANDSCAPE) {
            applyScreenType(4, ScreenType.FULL_SCREEN_LANDSCAPE);
            updateControllerInfo();

            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (type == ScreenType.FULL_SCREEN_PORTRAIT) {
            applyScreenType(4, ScreenType.FULL_SCREEN_PORTRAIT);
            updateControllerInfo();

            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (type == ScreenType.MIN_SCREEN_PORTRAIT) {
            applyScreenType(0, ScreenType.MIN_SCREEN_PORTRAIT);
            if (extraView != null) {
                extraView.setBackButtonVisibly(true);
            }
        }

        // The controller layout may have changed, so button lookups and listeners are redone.
        bindControlViews();                 // 重新绑定控制栏按钮
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {

    }

    // 显示信息的cardView
    static class ViewHolder {
        /**
         * Container around all three drawers. Event handlers show it before opening a drawer and
         * hide it after the close callback.
         */
        FrameLayout drawerLayout;
        DrawerView drawerView;

        MovieDetailCardImpl detailCard;
        StatefulLayout contentState;

        DrawerView commentDrawer;
        CommentDetailLayout commentDetailLayout;
        MovieHostLayout hostLayout;       // 详细信息和影评信息

        RecyclerView sourceRecyclerView;
        PlayerSourceListAdapter sourceAdapter;
        MovieInfoCardImpl infoCard;
        MovieEpisodeCardImpl episodeCard; // 剧集列表
        MovieTagsCardImpl tagsCard;       // 标签
        MovieDetailPager detailPager;     // 详细介绍列表
        MovieCommentPager commentPager;   // 影评详情

        DrawerView moreEpisodeDrawer;
        MoreEpisodeCardImpl moreEpisodeCard;
        DanmuCommentView danmuCommentView;

        ViewHolder(BaseFragment fragment, View view) {
            detailCard = view.findViewById(R.id.movie_detail_card);
            drawerView = view.findViewById(com.doudouquk.android.R.id.drawer_view);
            drawerLayout = view.findViewById(R.id.layout_drawer);
            contentState = view.findViewById(R.id.layout_content_state);
            commentDrawer = view.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = view.findViewById(R.id.comment_detail_layout);
            danmuCommentView = view.findViewById(R.id.danmu_comment_view);
            hostLayout = view.findViewById(R.id.movie_host_layout);

            moreEpisodeDrawer = view.findViewById(R.id.drawer_more_episode);
            moreEpisodeCard = view.findViewById(R.id.more_episode_card);

            // The detail and comment pagers are built in code, not taken from the layout.
            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());

            // The info, episode, tag and source views come from the detail pager's header, not
            // from the fragment view.
            View info = detailPager.getHeaderLayout();
            infoCard = info.findViewById(R.id.movie_info_card);
            episodeCard = info.findViewById(R.id.movie_episode_card);
            tagsCard = info.findViewById(R.id.movie_tag_card);

            sourceRecyclerView = info.findViewById(R.id.source_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sourceRecyclerView.setLayoutManager(layoutManager);

            sourceAdapter = new PlayerSourceListAdapter(fragment.getContext());
            sourceRecyclerView.setAdapter(sourceAdapter);

            detailPager.setPagerTag(new PagerTag("", 0));
            commentPager.setPagerTag(new PagerTag("", 0));
            commentPager.setHostLayout(hostLayout);

            List pagerList = new ArrayList<>();
            pagerList.add(detailPager);
            pagerList.add(commentPager);

            // setPagers is deferred through view.post to a later UI-thread pass, after
            // construction has finished.
            view.post(() -> hostLayout.setPagers(pagerList));
        }
    }

    /**
     * 播放器控制栏回调
     */
    public ControllerListenerImpl controllerListener = new ControllerListenerImpl() {
        @Override
        public boolean onButtonClick(View view) {
            // Shows an ad through MaxAdsManager, flagged by whether the current configuration is
            // landscape. Returns false.
            if (isAdded()) {
                MaxAdsManager.getInstance()
                        .showAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }

            return false;
        }

        @Override
        public void onProgressChanged(float progress) {
            super.onProgressChanged(progress);
            if (playerView == null) {
                return;     // 已终结释放
            }

            try {
                // 通用方式，更新下进度
                if (currentVideo != null && playerView.getPlayerAdapter() != null) {
                    currentVideo.setCurTime(playerView.getPlayerAdapter().getCurrentPlayPosition());
                }

                // With a skip-tail setting of 90 and a duration of 2700, playback stops once the
                // position reaches 2610 or more. Without a setting, it stops at 99.95% progress.
                if (PlayerSettingManager.getInstance().getSkipTail() > 0) {
                    // 跳过片尾
                    if (playerView.getPlayerAdapter().getCurrentPlayPosition() + PlayerSettingManager.getInstance().getSkipTail()
                            >= playerView.getPlayerAdapter().getCurrentPlayDuration()) {
                        playerView.stop();
                        showToast("正在为您跳过片尾，开始下一集");
                    }
                } else {
                    if (progress >= 0.9995f) {
                        playerView.stop();
                        showToast("开始播放下一集");
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onFreeTimeOver(int screenType) {
            if (playerView == null) {
                return;     // 已终结释放
            }

            // When free time ends on a drama that has not been shared, this pauses, shows the
            // share prompt (state 1) and marks the share as pending for onResume.
            if (!ShareHelper.isShared(dramaBean)) {
                playerView.pause();
                PlayerExtraView.setShareState(extraView, 1, dramaBean);
                pendingShare = true;
            }
        }

        @Override
        public void onLockClick(View view, boolean isLocked) {
        }

        @Override
        public boolean onMenuClick(View view) {
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the Subscribe handlers below fire for
        // the whole lifetime of the fragment.
        EventBus.getDefault().register(this);           // 注册本身
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips resuming, the cast tips and the share check while the extra view's overlay is
        // visible.
        if (extraView.viewHolder.overlayLayout.getVisibility() == View.GONE) {
            if (playerView != null) {            // 检测是否需要继续播放
                playerView.resume();
            }

            DialogCastTips.showIfNeeded(getActivity());
            handleShareReturn();            // 检查是否已经分享成功
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }

        // Requests are cancelled only when the activity is finishing; a plain pause keeps them
        // running so the screen can still fill.
        if (getActivity() != null && getActivity().isFinishing()) {
            if (requestSubscription != null) {
                requestSubscription.cancel();
            }

            if (parseSubscription != null) {
                parseSubscription.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy .... ");
        EventBus.getDefault().unregister(this);
        // Stops before the subscriptions are cancelled and the player is destroyed.
        stopPlayer();

        if (requestSubscription != null) {
            requestSubscription.cancel();
        }

        if (parseSubscription != null) {
            parseSubscription.cancel();
        }

        if (playerView != null) {
            playerView.destroy();
            // Nulling the player turns the null guards elsewhere into no-ops for late callbacks.
            playerView = null;
        }

        if (parseCallback != null) {
            parseCallback = null;
        }

        // Closes the floating player, through FloatPlayerHandler, as part of teardown.
        FloatPlayerHandler.getInstance().close();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(PlayerEpisodeSelectedEvent event) {
        DramaVideosBean clickVideo = event.video;
        if (clickVideo == null) {
            return;
        }

        Log.d(TAG, "面板选集选择事件=" + clickVideo.getSourceCn() + "--" + clickVideo.getTitleOld());

        // switchVideo ignores the episode already playing, but the card below is still resynced.
        switchVideo(clickVideo);
        int type = event.getType();
        // Only types 1 to 4 also move the episode card's selection and refresh it.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            viewHolder.episodeCard.setVideoItemSelect(clickVideo);
            viewHolder.episodeCard.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSourceSelectedEvent(PlayerSourceSelectedEvent event) {
        // The episode card maps the chosen source to the matching episode; null means there is
        // nothing to play.
        DramaVideosBean clickVideo = viewHolder.episodeCard.getVideoForSource(event.source);
        if (clickVideo == null) {
            return;
        }

        Log.d(TAG, "面板播放源选择事件=" + clickVideo.getSourceCn() + "--" + clickVideo.getTitleOld());

        switchVideo(clickVideo);
        int type = event.getType();
        // Types 1, 3 and 4 move the selection in the source list and the more-episodes card.
        if (type == 1 || type == 3 || type == 4) {
            // 更新界面切换源时, 选中状态
            viewHolder.sourceAdapter.setSelectedVideo(clickVideo);
            viewHolder.moreEpisodeCard.setSelectedVideo(clickVideo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(PlayerSpeedSelectedEvent event) {
        // The speed goes to both the core player and its adapter.
        getPlayerView().getPlayer().setSpeed(event.speed);
        getPlayerView().getPlayerAdapter().setSpeed(event.speed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(ShowPlayerMenuEvent event) {
        // 0 episode list, 1 source list, 2 speed, 4 auto-close, 5 next episode, 6 skip head and
        // tail, 7 danmu settings. Other values do nothing. Types 0 and 1 need currentVideo to be
        // set.
        switch (event.type) {
            case 0:
                Log.d(TAG, "" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeMenuListDialog.show(getFragmentManager(), dramaBean, currentVideo);
                break;
            case 1:
                Log.d(TAG, "" + currentVideo.getSourceCn() + "--" + currentVideo.getTitleOld());
                EpisodeSourceMenuListDialog.show(getFragmentManager(), dramaBean, currentVideo);
                break;
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
            case 5:
                playNextEpisode();
                break;
            case 4:
                AutoCloseMenuListDialog.show(getFragmentManager());
                break;
            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
            case 7:
                DanmuSettingDialog.show(getFragmentManager());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        if (event.show) {
            // The container becomes visible before the drawer opens, and is hidden only after the
            // drawer reports it has closed.
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            viewHolder.commentDetailLayout.bindData(new CardItemData(event.comment));
            viewHolder.commentDrawer.open(null);
        } else {
            viewHolder.commentDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View view) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(MoreEpisodeEvent event) {
        if (event.show) {
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            // Rebinds the card to the current drama and marks the playing episode each time the
            // drawer opens.
            viewHolder.moreEpisodeCard.bindData(new CardItemData(dramaBean));
            viewHolder.moreEpisodeCard.setCurrentVideo(getCurrentVideo());
            viewHolder.moreEpisodeDrawer.open(null);
        } else {
            viewHolder.moreEpisodeDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View view) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        if (event.show) {
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            viewHolder.drawerView.open(null);
        } else {
            viewHolder.drawerView.close(new DrawerListener() {
                @Override
                public void onClosed(View view) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent event) {
        // Type 0 starts casting: local playback pauses, the DLNA view shows, the cast task is
        // completed and a report is sent. Type 2 hides the DLNA view; other types are ignored.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowDanmuInputViewEvent event) {
        // Needs both a drama and an episode. The dialog's result code goes to the comment pager.
        if (dramaBean == null || currentVideo == null) {
            return;
        }

        CommentInputDialog.show(getContext(), 1, currentVideo,
                dramaBean.getName(), (code, extra) -> {
                    if (viewHolder.commentPager != null) {
                        viewHolder.commentPager.onCommentStatusLoaded(code);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent event) {
        // Type 3 ends the free-time limit the same way a confirmed share does, and also resumes
        // playback.
        if (event.type == 3) {
            playerView.setFreeTime(-1);
            playerView.resume();                // 重启播放
            PlayerExtraView.setShareState(extraView, 2, dramaBean);
            pendingShare = false;                   // 恢复
            ShareHelper.markShared(dramaBean);
            CommonToast.showToast("您可以继续观看啦");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        // Downloads the current episode by its path; it relies on currentVideo being set.
        DownloadPlayerCenter.startDownload(getContext(), dramaBean, currentVideo, currentVideo.getPath());
    }

    // 显示大图面板
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(ShowImagePreviewsEvent event) {
        // Expects the fragment's context to be an Activity.
        PreviewImageView.Companion.show((Activity) getContext(), event.images, viewHolder.contentState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.pause();
        }

        // Saved before playbackStarted is reset, since saveWatchRecord reads that flag.
        saveWatchRecord();
        playbackStarted = false;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Back handling order: image preview, then the detail, comment and more-episodes drawers,
        // then leaving landscape full screen. Returning false passes the press to the host.
        if (PreviewImageView.Companion.isShowing()) {
            PreviewImageView.Companion.dismiss();
            return true;
        }

        // A drawer is closed only while the container is visible and that drawer is up; only the
        // first one found up is closed.
        if (viewHolder.drawerLayout.getVisibility() == View.VISIBLE) {
            if (viewHolder.drawerView.getState() == DrawerView.STATE.UP) {
                viewHolder.drawerView.close(new DrawerListener() {
                    @Override
                    public void onClosed(View view) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });

                return true;
            } else if (viewHolder.commentDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.commentDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View view) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });

                return true;
            } else if (viewHolder.moreEpisodeDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.moreEpisodeDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View view) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });

                return true;
            }
        }

        // In landscape, back leaves full screen instead of leaving the screen.
        if (playerView != null
                && playerView.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playerView.getPlayerAdapter().exitFullScreen(null);
            return true;
        }

        return false;
    }
}
