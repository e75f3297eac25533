/*
 * Runs the full-screen drama player screen and keeps only one of them alive at a time. Static
 * start methods pack movieId, cover and playUrl into the intent, and initPlayer reads them back,
 * finishing any earlier instance held in sInstance. It then builds the PlayerDetailLayout, binds
 * it to PlayerDetailUIManager, reports the play, starts playback and shows an interstitial. It
 * also registers a battery receiver and an orientation listener. Back presses, activity results
 * and configuration changes go to the layout or the UI manager first, and onDestroy undoes the
 * setup steps.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.module.player.screen.PlayerDetailUIManager;
import com.galvivo.module.player.screen.ScreenOrientationManager;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.third.screen_lock.BatteryChangeReceiver;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.widgets.CommonToast;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PlayDetailActvity extends BaseActivity {

    PlayerDetailLayout playerLayout;

    /**
     * -1 means no movie: start refuses to launch with it, and readIntentExtras returns false when
     * the extra is missing and this default comes back.
     */
    private int movieId = -1;
    private String cover;
    private String playUrl;
    private BatteryChangeReceiver batteryReceiver;
    /**
     * Holds the newest detail screen so that initPlayer can finish the previous one before taking
     * over the slot.
     */
    private static PlayDetailActvity sInstance;
    ScreenOrientationManager orientationManager;

    /**
     * An empty path returns silently. The path is trimmed before the local-path check, so
     * surrounding spaces cannot make an existing file look missing.
     */
    public static void playLocalFile(Context context, int movieId, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        path = path.trim();
        // 本地文件需要先确认文件仍然存在
        if (CommonVideoParser.getUrlType(path) == 0) {
            if (!new File(path).exists()) {
                CommonToast.showToast("文件不存在，可能已被删除！");
                return;
            }
        }
        // Cover is empty here; the non-empty playUrl later makes attachPlayer choose instant play.
        start(context, movieId, "", path);
    }

    /**
     * Nulling the field makes a second call a no-op, which matters because onPause (when
     * finishing) and onDestroy both call this.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * The request runs on the IO scheduler, and both callbacks ignore the result, so playback
     * never waits on or reacts to the report.
     */
    private void reportPlayRecord() {
        BirdApiService.getInstance().reportPlayRecord(0, movieId)
                .subscribeOn(Schedulers.io())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> baseResult) throws Throwable {

                    }

                    @Override
                    public boolean onFailure(Throwable t) {
                        return true;
                    }

                });
    }


    @Override
    public void applyImmersiveStatusBar(Context context) {
        super.applyImmersiveStatusBar(context);
        // 沉浸式效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // These flags let content draw under the status and navigation bars; initPlayer and
            // setNormalLayout put the status bar height back as top padding.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将Result事件向下分发给详情布局
        playerLayout.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The layout gets the first chance: it clears the extra-panel click and asks the player
        // fragment, and only an unhandled press closes the screen.
        if (playerLayout.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Goes to the UI manager singleton that initPlayer bound to this activity and layout.
        PlayerDetailUIManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still holds this instance: a newer screen that finished this one
        // keeps its slot, so the next start finishes it.
        if (sInstance == this) {
            sInstance = null;
        }
        // playerLayout stays null when readIntentExtras failed, because initPlayer finishes and
        // returns before looking it up.
        if (playerLayout != null)
            playerLayout.onDestroy();
        AdvManager.getInstance().release(this);
        unregisterBatteryReceiver();
        PlayerDetailUIManager.getInstance().release();
        if (orientationManager != null) {
            orientationManager.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the receiver as soon as the screen is finishing stops battery broadcasts before
        // onDestroy arrives.
        if (isFinishing()) {
            unregisterBatteryReceiver();
        }
    }

    public DramaVideosBean getCurrentVideoBean() {
        return playerLayout.getCurrentVideoBean();
    }

    public BaseVideoPlayerView getVideoPlayer() {
        return playerLayout.getVideoPlayer();
    }

    /**
     * Portrait keeps the status bar inset; any other orientation lets the player fill the window.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 竖屏时播放器布局需要处理状态栏高度
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            playerLayout.setFitsSystemWindows(true);
        } else {
            playerLayout.setFitsSystemWindows(false);
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * Returns true only when movieId is present; cover and playUrl may still be null and are
     * passed on as they are.
     */
    public boolean readIntentExtras() {
        final Intent intent = getIntent();
        movieId = intent.getIntExtra("movieId", -1);
        cover = getIntent().getStringExtra("cover");
        playUrl = intent.getStringExtra("playUrl");
        return movieId != -1;
    }

    public void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        batteryReceiver = new BatteryChangeReceiver();
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * sInstance is replaced before the extras are checked, so even a screen that fails to start
     * still finishes the previous one.
     */
    @Override
    protected void initPlayer(Bundle savedInstanceState) {
        // 结束掉之前的PlayDetailActivity。
        if (sInstance != null) {
            sInstance.finish();
        }
        sInstance = this;
        if (!readIntentExtras()) {
            CommonToast.showToast("参数获取异常！");
            finish();
            return;
        }

        playerLayout = findViewById(R.id.player_detail_player);
        // A non-empty playUrl means instant play: it chooses the cache stub and allows auto-play.
        playerLayout.attachPlayer(this, !TextUtils.isEmpty(playUrl));
        // 这里将playerLayout 注入给详情UI管理器
        PlayerDetailUIManager.getInstance().bind(this, playerLayout);

        // The status bar height goes in as top padding; the other sides keep theirs.
        playerLayout.setPadding(
                playerLayout.getPaddingLeft(),
                SystemProperty.getStatusBarHeight(GlobalApp.getContext()),
                playerLayout.getPaddingRight(),
                playerLayout.getPaddingBottom());
        // Reported before playEpisode, so the report goes out even if loading the episode later
        // fails.
        reportPlayRecord();

        playerLayout.playEpisode(movieId, cover, playUrl);
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.ad_interstitial_play));
        registerBatteryReceiver();

        MaxAdsManager.getInstance().attach(this);

        // Enabled only when the device can report orientation; onDestroy disables it either way.
        orientationManager =  new ScreenOrientationManager(this);
        if (orientationManager.canDetectOrientation()) {
            orientationManager.enable();
        }
    }

    /**
     * The extra keys must match those read in readIntentExtras. When the caller is itself this
     * screen, it is finished before the new one starts.
     */
    public static void start(Context context, int movieId, String cover, String playUrl) {
        if (movieId == -1) {
            return;
        }

        if (context instanceof PlayDetailActvity) {
            ((Activity) context).finish();
        }
        Intent intent = new Intent(context, PlayDetailActvity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }



    /**
     * The bean is cached under its id before launching, and the launch carries no playUrl, so the
     * new screen goes down the loadMovie-by-id path.
     */
    public static void startFromBean(Context context, DramaBean bean){
        if (bean == null){
            return;
        }
        int movieId = bean.getId();
        PlayerDetailManager.getInstance().putDrama(movieId, bean, false);
        start(context, movieId);
    }

    /**
     * Empty cover and playUrl send playEpisode to loadMovie instead of playMovie.
     */
    public static void start(Context context, int movieId) {
        start(context, movieId, "", "");
    }

    public static void start(Context context, int movieId, String cover){
        start(context, movieId, cover,"");
    }

}
