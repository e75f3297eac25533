/*
 * Checks that the player screen remembers the episode and position watched in drama 1 and resumes
 * them on the next open, from an app screen or from the offline player, and that leaving also
 * updates the drama's follow entry. setUp starts the API server before each test. Each test opens
 * the screen through Screens, waits with Waits until the player plays, and leaves with pause, stop
 * and destroy, after which the saved record is read back. tearDown closes any screen still open
 * and stops the server.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.galvivo.db.VideoDbHelper;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private ActivityController<PlayDetailActvity> controller;

    @Before
    public void setUp() {
        Screens.serve();
    }

    @After
    public void tearDown() {
        // controller is null when a test fails before open, and already destroyed after leave();
        // Screens.close skips the screen in both cases but still stops the server.
        Screens.close(controller);
    }

    // drama 1, online or offline (playUrl), playing
    private MaxVideoPlayerView open(String playUrl) {
        controller = Screens.open(1, playUrl);
        MaxVideoPlayerView player = (MaxVideoPlayerView) controller.get().getVideoPlayer();
        // Later seeks and position reads need a prepared, playing player; every video is 100 s
        // long here, so the seeks to 42 and 65 stay inside it.
        Waits.until(() -> player.getPlayer().isPlaying());
        return player;
    }

    private void seek(MaxVideoPlayerView player, int second) {
        player.seekTo(second);
        Waits.until(() -> player.getPlayerAdapter().getCurrentPlayPosition() >= second);
    }

    private void leave() {
        // Each open() overwrites controller, so the current screen must be destroyed here before
        // the next one opens.
        controller.pause().stop().destroy();
    }

    private List<DramaVideosBean> videos() {
        return PlayerDetailManager.getInstance().getDramaBean(1).getVideos();
    }

    @Test
    public void leavingSavesTheEpisodeAndReopeningResumesIt() {
        MaxVideoPlayerView player = open(null);
        // no record: the first episode from the start, no toast
        assertEquals(videos().get(0), controller.get().getCurrentVideoBean());
        assertEquals(0, player.getPlayerAdapter().getCurrentPlayPosition());
        assertNull(ShadowToast.getLatestToast());

        DramaVideosBean iqiyi3 = videos().get(6);
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(iqiyi3));
        // Waiting for both the new bean and playback keeps the seek from landing on the episode
        // being replaced.
        Waits.until(() -> iqiyi3.equals(controller.get().getCurrentVideoBean()) && player.getPlayer().isPlaying());
        seek(player, 65);
        leave();

        MaxVideoPlayerView again = open(null);
        assertEquals(iqiyi3, controller.get().getCurrentVideoBean());
        Waits.until(() -> again.getPlayerAdapter().getCurrentPlayPosition() >= 65);
        // A position of 65 s formats as 01:05 in the resume toast.
        assertEquals("01:05", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlinePlayerResumesTheSavedPosition() {
        seek(open(null), 42);
        leave();

        MaxVideoPlayerView offline = open(ApiServer.url() + "/play/youku/1-1.m3u8");
        Waits.until(() -> offline.getPlayerAdapter().getCurrentPlayPosition() >= 42);
        assertEquals("00:42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingARecordUpdatesTheFollowEntry() {
        open(null);
        VideoDbHelper.getDatabase().execSQL("INSERT INTO video_follow (drama_id, path) VALUES (1, '')");
        assertEquals("", VideoFollowService.getFollow(1).getPath());
        leave();
        assertEquals(videos().get(0).getPath(), VideoFollowService.getFollow(1).getPath());
        assertNull(VideoFollowService.getFollow(2));
    }
}
