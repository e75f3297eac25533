/*
 * Robolectric tests of the play detail screen around its player. They cover free-time pausing that
 * sharing unlocks, casting over DLNA, downloading the current episode, and the image preview
 * overlay. Each test starts from a freshly opened screen whose player is already playing, and
 * sticky events left on the default EventBus are cleared afterwards. The private helpers drive the
 * real activity lifecycle through its controller, step the main looper's clock, and imitate the
 * system chooser's callbacks.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.bird.R;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerExtraView;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.cast.StubCastProvider;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;
import com.galvivo.views.PreviewImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AroundPlayerTest {

    private ActivityController<PlayDetailActvity> controller;
    private PlayDetailActvity activity;
    private MaxVideoPlayerView player;

    @Before
    public void setUp() {
        Screens.serve();
        open();
    }

    @After
    public void tearDown() {
        Screens.close(controller);
        // The default EventBus lives for the whole process, so a sticky cast event would otherwise
        // reach the next test's screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void open() {
        controller = Screens.open(1, null);
        activity = controller.get();
        player = (MaxVideoPlayerView) activity.getVideoPlayer();
        // Every test assumes playback has already started before it acts.
        Waits.until(() -> player.getPlayer().isPlaying());
    }

    private View shareLayer() {
        ViewGroup extras = activity.findViewById(R.id.layout_extra_container);
        // The share layer is read from the most recently added PlayerExtraView in the extra
        // container.
        return ((PlayerExtraView) extras.getChildAt(extras.getChildCount() - 1)).viewHolder.shareLayout;
    }

    private void playPastFreeTime() {
        player.setFreeTime(2);
        // Advancing the paused main looper by three seconds lets playback run past the free time
        // of 2 that was just set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // The share button opens the system share; the user picks an app (or not) and comes back.
    private void share(boolean pickApp) throws Exception {
        shareLayer().findViewById(R.id.btn_share_unlock).performClick();
        ActivityController<ActivityShare> share = Robolectric.buildActivity(ActivityShare.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        Intent chooser = shadowOf(share.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Firing the chooser's result IntentSender is what the system does when a target app is
        // chosen. Without it, the user has only backed out.
        if (pickApp) {
            ((IntentSender) chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER))
                    .sendIntent(activity, 0, null, null, null);
            Waits.idle();
        }
        // In either case the share screen then receives RESULT_OK and is expected to finish.
        shadowOf(share.get()).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(share.get().isFinishing());
        share.pause().stop().destroy();
        // Pausing and resuming imitates returning to the player screen.
        controller.pause().resume();
    }

    @Test
    public void freeTimeOverAsksForAShareOnce() throws Exception {
        playPastFreeTime();
        assertFalse(player.getPlayer().isPlaying());

        // another episode of the unshared drama is paused again at its free time
        DramaVideosBean second = PlayerDetailManager.getInstance().getDramaBean(1).getVideos().get(1);
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(second));
        Waits.until(() -> player.getPlayer().isPlaying());
        playPastFreeTime();
        assertFalse(player.getPlayer().isPlaying());

        // Backing out of the chooser doesn't count as sharing: playback stays paused and the share
        // layer remains.
        share(false);
        Waits.idle();
        assertFalse(player.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, shareLayer().getVisibility());

        share(true);
        Waits.until(() -> player.getPlayer().isPlaying());
        assertEquals(View.GONE, shareLayer().getVisibility());
        assertEquals("您可以继续观看啦", ShadowToast.getTextOfLatestToast());

        // shared before: the next screen plays on past its free time
        controller.pause().stop().destroy();
        // Reopening the screen checks that the share is remembered beyond the destroyed activity.
        open();
        playPastFreeTime();
        controller.pause().resume();
        Waits.idle();
        assertTrue(player.getPlayer().isPlaying());
        assertEquals(View.GONE, shareLayer().getVisibility());
    }

    @Test
    public void castingPlaysNewEpisodesOnTheCastDeviceThenHere() {
        // The sticky cast event with type 0 stops local playback and shows the cast layout. The
        // resume that follows then shows an alert dialog.
        EventBus.getDefault().postSticky(new DLNAEvent(0));
        assertFalse(player.getPlayer().isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_dlna).getVisibility());
        controller.pause().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        DramaVideosBean second = PlayerDetailManager.getInstance().getDramaBean(1).getVideos().get(1);
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(second));
        StubCastProvider cast = (StubCastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        // Waits until the cast provider has been given a url. It then checks that the provider got
        // the player's url for the new episode, starting at position 0, while local playback stays
        // paused.
        Waits.until(() -> cast.getUrl() != null);
        assertEquals(player.getCurrentPlayUrl(), cast.getUrl());
        assertEquals(second, activity.getCurrentVideoBean());
        assertEquals("山海情", cast.getTitle());
        assertEquals(0, cast.getPosition());
        assertFalse(player.getPlayer().isPlaying());

        // the cast stops: play plays the episode picked while casting here
        EventBus.getDefault().post(new DLNAEvent(2));
        Waits.idle();
        assertFalse(player.getPlayer().isPlaying());
        // The url played locally must be the one last sent to the cast device.
        player.findViewById(R.id.btn_play).performClick();
        Waits.until(() -> player.getPlayer().isPlaying());
        assertEquals(cast.getUrl(), player.getCurrentPlayUrl());
    }

    @Test
    public void downloadEnqueuesThePlayingEpisodesPlayUrl() {
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        EventBus.getDefault().post(new DramaDownloadEvent());
        // Waits for exactly one enqueued download, then checks that its URI matches the url now
        // playing.
        Waits.until(() -> manager.query(new DownloadManager.Query()).getCount() == 1);
        Cursor downloads = manager.query(new DownloadManager.Query());
        downloads.moveToFirst();
        assertEquals(player.getCurrentPlayUrl(), downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));

        // a path that can't be parsed enqueues nothing
        ApiServer.stop();
        // With the API server stopped, the new request fails. A failure toast appears and the
        // queue stays at one entry.
        EventBus.getDefault().post(new DramaDownloadEvent());
        Waits.until(() -> ShadowToast.getTextOfLatestToast().startsWith("无法下载"));
        assertEquals(1, manager.query(new DownloadManager.Query()).getCount());
    }

    @Test
    public void imagePreviewOpensOverTheScreenAndBackClosesIt() {
        EventBus.getDefault().post(new ShowImagePreviewsEvent(new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:9/1.jpg", "http://127.0.0.1:9/2.jpg"))));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The preview is expected as the decor view's last child, drawn over the whole screen.
        View preview = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(preview instanceof PreviewImageView);

        // Back is consumed by the open preview: the overlay leaves its parent and the activity
        // stays open.
        activity.onBackPressed();
        assertNull(preview.getParent());
        assertFalse(activity.isFinishing());
    }
}
