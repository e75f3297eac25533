/*
 * Tests the player's menus and screen handling on a playing drama: playback speed, skipping head
 * and tail, auto close after an episode or on a timer, full-screen rotation and the order in which
 * back closes things. A menu opens when ShowPlayerMenuEvent is posted with a type. Its dialog
 * fragment is then found by tag, and a row of its ListView is clicked. Playback time advances by
 * idling the main looper in whole seconds, and rotation goes through the controller's
 * configuration change so that the activity sees a new orientation.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.galvivo.bird.R;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.PlayerControllerLayoutForLandscape;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    private ActivityController<PlayDetailActvity> controller;
    private PlayDetailActvity activity;

    @Before
    public void setUp() {
        Screens.serve();
    }

    @After
    public void tearDown() {
        Screens.close(controller);
    }

    /**
     * Returns the player only after it reports playing, so that later idling counts from actual
     * playback.
     */
    private MaxVideoPlayerView openPlaying(int id) {
        // started from another screen, as the app does
        controller = Screens.open(id, null);
        activity = controller.get();
        MaxVideoPlayerView player = (MaxVideoPlayerView) activity.getVideoPlayer();
        Waits.until(() -> player.getPlayer().isPlaying());
        return player;
    }

    /** Opens player menu type and picks item position in the dialog's list listId. */
    private void pick(int type, String tag, int listId, int position) {
        EventBus.getDefault().post(new ShowPlayerMenuEvent(type));
        Waits.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = dialog.getView().findViewById(listId);
        list.performItemClick(null, position, position);
        // A second idle lets the item's effect land before the caller asserts on it.
        Waits.idle();
    }

    private void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void rotate(int orientation) {
        // Copies the current configuration, so only the orientation differs in the change.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void speedSkipHeadTailAndAutoClose() {
        MaxVideoPlayerView player = openPlaying(1);
        DramaVideosBean first = activity.getCurrentVideoBean();

        // Speed menu position 4 gives a speed of 1.5.
        pick(2, PlaySpeedMenuDialog.TAG, R.id.list_menu, 4);
        assertEquals(1.5f, PlayerSettingManager.getInstance().getPlaySpeed(), 0f);

        pick(6, SkipHeadTailMenuListDialog.TAG, R.id.list_skip_head, 1);
        // Head and tail share one dialog. pick() clicks only the head list, so the tail list is
        // clicked here and the dialog is dismissed by hand.
        SkipHeadTailMenuListDialog skip = (SkipHeadTailMenuListDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SkipHeadTailMenuListDialog.TAG);
        ((ListView) skip.getView().findViewById(R.id.list_skip_tail)).performItemClick(null, 1, 1);
        skip.dismiss();

        // 30 s before the end the tail is skipped; the next episode starts past its 30 s head
        play(72);
        // Beans are compared by identity: a bean other than first means the episode changed.
        Waits.until(() -> activity.getCurrentVideoBean() != first && player.getPlayer().isPlaying());
        Waits.until(() -> player.getPlayer().getCurrentPosition() >= 30);
        assertEquals(2, activity.getCurrentVideoBean().getEpisode());

        // auto close after this episode: its end closes the screen instead of moving on
        pick(4, AutoCloseMenuListDialog.TAG, R.id.list_menu, 1);
        assertFalse(activity.isFinishing());
        play(45);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timedAutoCloseClosesWhilePlaying() {
        // One-hour media, 3,600,000 ms, so the episode cannot end and move on before the timer
        // fires.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        openPlaying(2);
        // With auto-close position 2, the timer has not fired after 60 s, but it has after a
        // further 15 minutes.
        pick(4, AutoCloseMenuListDialog.TAG, R.id.list_menu, 2);
        play(60);
        assertFalse(activity.isFinishing());
        play(15 * 60);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenAndBack() {
        // Every shadow player created reports a 640x480 video.
        ShadowMediaPlayer.setCreateListener((media, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });
        MaxVideoPlayerView player = openPlaying(1);
        View container = activity.findViewById(R.id.player_container);
        // the video is 4:3: the player's height follows it once its size is known
        View layout = activity.findViewById(R.id.player_detail_player);
        // The size callback is called directly to start the height update.
        player.getPlayer().onVideoSizeChanged(null, 640, 480);
        // The expected height is width * 3 / 4. For example, a width of 1080 gives 810.
        Waits.until(() -> container.getLayoutParams().height == layout.getWidth() * 3 / 4);

        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // Landscape swaps in the landscape controller, and the container switches to MATCH_PARENT.
        assertTrue(player.getController() instanceof PlayerControllerLayoutForLandscape);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);

        // back leaves full screen first
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Back only requests portrait. The test applies the rotation itself, as the system would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        // Portrait restores the normal controller instance and the 4:3 height.
        assertSame(player.getNormalController(), player.getController());
        assertEquals(layout.getWidth() * 3 / 4, container.getLayoutParams().height);
        // full screen again: the player fills it, not its normal height
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        rotate(Configuration.ORIENTATION_PORTRAIT);

        // an open drawer closes on back before the screen does
        EventBus.getDefault().post(new MovieDetailEvent(true));
        View drawers = activity.findViewById(R.id.layout_drawer);
        assertEquals(View.VISIBLE, drawers.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Waits.until(() -> drawers.getVisibility() == View.GONE);
        // With the drawer closed, the next back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
