/*
 * Hosts the video player view, an overlay "extra" container and a player fragment inflated from
 * one of two ViewStubs, and keeps their heights in step. attachPlayer must run first: it creates
 * the player view, and setupViews inflates the stub, finds the fragment, wires the player and
 * extra views into it and listens for player layout changes. The shared playerHeight starts from a
 * dimension, then a posted default of 0.56 of the screen width, then the video's own aspect ratio
 * once known. setNormalLayout and setFullScreenLayout switch between that height and match_parent.
 * EventBus events enable a tap on the extra container that acts like Back.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.ScreenType;
import com.galvivo.player.list_video.IListFloatHostInterface;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerDetailLayout extends BaseLayout implements IListFloatHostInterface, View.OnLayoutChangeListener {

    public FrameLayout playerContainer;
    private ViewGroup extraContainer;

    public BasePlayerFragment playerFragment;
    public MaxVideoPlayerView videoPlayer;

    private ViewStub detailStub;
    private ViewStub cacheStub;

    /**
     * True while a tap on the extra container acts as Back; set by the show events and cleared by
     * disableExtraClick.
     */
    private boolean extraClickEnabled;
    /**
     * Read only inside setupViews, so setInstantPlayEnable has to be called before setupViews to
     * reach the fragment.
     */
    private boolean instantPlayEnable = true;

    private int playerHeight = (int) getResources().getDimension(R.dimen.player_detail_min_hieght);
    /**
     * While true, player layout changes may resize the layout to the video; full-screen clears it
     * and the normal layout sets it again.
     */
    private boolean heightAdjustPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.player_detail_layout;
    }

    /**
     * The tap handler runs the same path as the Back key, so closing the panel also clears this
     * flag.
     */
    private void enableExtraClick() {
        extraClickEnabled = true;
        extraContainer.setOnClickListener(v -> handleBackPressed());
    }

    @Override
    protected void initViews(View view) {
        // Paired with the unregister in onDetachedFromWindow, not with onDestroy.
        EventBus.getDefault().register(this);
        this.playerContainer = view.findViewById(R.id.player_container);
        this.extraContainer = view.findViewById(R.id.layout_extra_container);
        this.detailStub = view.findViewById(R.id.stub_play_detail);
        this.cacheStub = view.findViewById(R.id.stub_cache_play_detail);
    }

    public ViewGroup getContentView() {
        return (ViewGroup) getParent();
    }

    public DramaVideosBean getCurrentVideoBean() {
        if (playerFragment == null) {
            return null;
        }
        return playerFragment.getCurrentVideo();
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public BaseVideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * 高度调整到和视频一致
     */
    public void adjustHeightToVideo() {
        // Example: width 1080 and video 1920x1080 give 1080 * 1080 / 1920 = 607; a portrait
        // 1080x1920 video gives 1920, capped at dpUnit * 300. Any exception is swallowed, so a
        // layout pass never throws from here.
        try {
            // Pending in the normal layout until the video's size is known; the listener is then
            // removed.
            if (heightAdjustPending && videoPlayer != null && videoPlayer.getPlayer() != null) {

                CoreVideoPlayer player = playerFragment.getPlayerView().getPlayer();
                int videoHeight = player.getVideoHeight();
                int videoWidth = player.getVideoWidth();
                // A zero size means the video dimensions are not known yet; the listener stays
                // attached so the next layout pass tries again.
                if (videoHeight != 0 && videoWidth != 0) {
                    playerHeight = (int) (getWidth() * ((float) videoHeight / (float) videoWidth));
                    if (playerHeight > dpUnit * 300) {
                        playerHeight = dpUnit * 300;
                    }
                    setPlayerHeight(playerHeight);
                    videoPlayer.getPlayer().removeOnLayoutChangeListener(this);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops the top padding that holds the status bar height and stops video-size adjustment, so
     * layout passes in full-screen do not shrink the player.
     */
    public void setFullScreenLayout() {
        // 全屏讲宿主容器宽高都用match_parent
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        playerContainer.setLayoutParams(layoutParams);
        extraContainer.setLayoutParams(layoutParams);
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        heightAdjustPending = false;
        setPadding(0, 0, 0, 0);
    }

    /**
     * Only removes the layout listener; EventBus unregistration happens on window detach.
     */
    public void onDestroy() {
        if (videoPlayer != null && videoPlayer.getPlayer() != null && videoPlayer.getPlayer() != null) {
            videoPlayer.getPlayer().removeOnLayoutChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        this.adjustHeightToVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(MoreEpisodeEvent event) {
        // Only a show event enables the tap; the tap is cleared through handleBackPressed or
        // disableExtraClick.
        if (event.show) {
            enableExtraClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        if (event.show) {
           enableExtraClick();
        }
    }

    /**
     * Restores the last computed playerHeight and the status bar top padding, keeping the current
     * bottom padding.
     */
    public void setNormalLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);

        playerContainer.setLayoutParams(layoutParams);
        extraContainer.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams playerLp = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        videoPlayer.setLayoutParams(playerLp);
        heightAdjustPending = true;
        setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, getPaddingBottom());
    }

    /**
     * The fragment's result decides whether the activity still runs its default Back handling.
     */
    public boolean handleBackPressed() {
        if (extraClickEnabled) {
            disableExtraClick();
        }
        return playerFragment.onBackPressed();
    }

    public void disableExtraClick() {
        extraClickEnabled = false;
        // Tolerates being called before initViews has found the container.
        if (extraContainer == null) {
            return;
        }
        extraContainer.setOnClickListener(null);
        extraContainer.setClickable(false);
    }

    public void setInstantPlayEnable(boolean instantPlayEnable) {
        this.instantPlayEnable = instantPlayEnable;
    }


    /**
     * The height is stored even when the fragment view does not exist yet. Once it exists, the
     * fragment view gets a top margin equal to the height, so it sits below the player, and both
     * containers take that height before the fragment is told.
     */
    public void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
        // fragment 或其视图可能尚未创建
        if (playerFragment != null && playerFragment.getView() != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
            layoutParams.setMargins(0, this.playerHeight, 0, 0);
            playerFragment.getView().setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.height = this.playerHeight;
            playerContainer.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            layoutParams.height = this.playerHeight;
            extraContainer.setLayoutParams(layoutParams);
            playerFragment.onPlayerHeightChanged();
        }
    }


    public void setSeekProgress(int progress) {
        playerFragment.setSeekPosition(progress);
    }

    /**
     * Hides the parent view, and on GONE also detaches the player view from the fragment.
     */
    @Override
    public void setVisible(int visible) {
        ((View) getParent()).setVisibility(visible);
        if (visible == View.GONE) {
            playerFragment.setPlayerView(null);
        }
    }

    public PlayerDetailLayout(Context context) {
        super(context);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Auto-play is blocked exactly when there is no direct URL, so id-only loads wait while local
     * files and given URLs start at once.
     */
    public void attachPlayer(AppCompatActivity activity, boolean instantPlay) {
        this.videoPlayer = new MaxVideoPlayerView(activity) {
            @Override
            public boolean isAutoPlayBlocked() {
                // 未设置立即播放时拦截自动播放
                return !instantPlay;
            }
        };
        getPlayerContainer().addView(videoPlayer);
        videoPlayer.setupController(0);
        setupViews(activity.getSupportFragmentManager(), videoPlayer, new PlayerExtraView(videoPlayer.getContext()), instantPlay);
    }

    /**
     * The fragment is looked up by the same id whichever stub was inflated. The player view is
     * handed to the fragment only when an extra view is supplied.
     */
    public void setupViews(FragmentManager fm, MaxVideoPlayerView videoPlayer, PlayerExtraView playerExtraView, boolean instantPlay) {
        if (instantPlay) {
            cacheStub.inflate();
        } else {
            detailStub.inflate();
        }
        playerFragment = (BasePlayerFragment) fm.findFragmentById(R.id.fragment_detail);
        if (playerExtraView != null) {
            extraContainer.addView(playerExtraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerFragment.setPlayerView(videoPlayer);
        }
        playerFragment.setPlayerExtraView(playerExtraView);
        playerFragment.setInstantPlayEnable(instantPlayEnable);

        // Uses the field set in attachPlayer, not the parameter, so that field must already be
        // assigned.
        this.videoPlayer.getPlayer().addOnLayoutChangeListener(this);

        // Posted so it runs on a later main-thread pass after the inflation above; for example, a
        // 1080-pixel-wide screen gives (int) 604.8 = 604.
        post(() -> setPlayerHeight((int) (ScreenUtils.getScreenWidth() * 0.56f)));
    }

    public void playEpisode(int movieId, String cover, String playUrl) {
        // An empty URL loads the movie by id; otherwise the given URL plays directly.
        if (TextUtils.isEmpty(playUrl)) {
            playerFragment.loadMovie(movieId, cover);
        } else {
            playerFragment.playMovie(movieId, cover, playUrl);
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        playerFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void setScreenType(ScreenType screenType) {
        // The fragment may not exist yet, in which case the screen type change is dropped.
        if (playerFragment != null) {
            playerFragment.onScreenTypeChanged(screenType);
        }
    }
}
