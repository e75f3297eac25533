/*
 * Tests the danmu overlay on the play screen for drama 1: danmu loaded from the server and a
 * third-party path, drawing them at their playback seconds, sending while logged in, the on/off
 * switch, the lock flag, a failed fetch and the settings dialog. Each test calls open() itself, so
 * it can set media info, the switch or the lock before the screen starts. play() advances the main
 * looper's simulated time, and the tests read playback and the danmaku view's contents after it.
 * tearDown restores the login, the lock and the DanmuConfig values that the tests change, so each
 * test starts from the same settings.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.galvivo.bird.R;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.menus.DanmuSettingDialog;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;
import com.galvivo.user.UserProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class DanmuTest {

    private ActivityController<PlayDetailActvity> controller;
    private PlayDetailActvity activity;
    private MaxVideoPlayerView player;
    private DanmakuView danmaku;
    /**
     * This is the danmu component taken from ComponentManager. The tests read its switch and its
     * presenter's loaded map.
     */
    private IDanmuManagerProvider provider;

    @Before
    public void setUp() {
        Screens.serve();
    }

    @After
    public void tearDown() {
        // The screen is closed first, and then the shared flags and settings are put back.
        // textScale and alpha return to 1, and scroll speed and density return to 5.
        Screens.close(controller);
        CommentConfig.getConfig().lock = false;
        UserProvider.getInstance().setLogin(false);
        DanmuConfig.textScale = DanmuConfig.alpha = 1f;
        DanmuConfig.scrollSpeed = DanmuConfig.densityLevel = 5;
    }

    // drama 1 episode 1 plays; its danmu were fetched
    private void open() {
        // The provider is looked up before the screen opens so that its switch can be read at once
        // afterwards.
        provider = (IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        controller = Screens.open(1, null);
        activity = controller.get();
        player = (MaxVideoPlayerView) activity.getVideoPlayer();
        danmaku = activity.findViewById(R.id.danmaku_view);
        Waits.until(() -> player.getPlayer().isPlaying());
        // open() waits for the four loaded entries of episode 1 only while the switch is on. With
        // the switch off, as in the failed-request test, there is nothing to wait for.
        if (provider.getSwitch()) {
            Waits.until(() -> loaded().size() == 4);
        }
    }

    /**
     * Reads the presenter's danmuByTime map directly. Its size counts distinct time keys.
     */
    private java.util.Map<Long, ?> loaded() {
        return ((DanmuPresenter) provider.getPresenter()).danmuByTime;
    }

    /**
     * Runs the main-looper tasks that fall due within ms of simulated time, so playback and
     * drawing advance without real waiting.
     */
    private void play(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the texts of every danmaku the view currently holds, in the view's order.
     */
    private List<String> shown() {
        return danmaku.getDanmakus().stream().map(d -> d.text).collect(Collectors.toList());
    }

    /**
     * Looks the id up inside the danmu comment bar, so it cannot match a view with the same id
     * elsewhere on the screen, such as the comment tab's tv_edit.
     */
    private View danmuView(int id) {
        return activity.findViewById(R.id.danmu_comment_view).findViewById(id);
    }

    @Test
    public void serverAndThirdPartyDanmuAreDrawnAtTheirSeconds() {
        open();
        player.seekTo(0);
        // Starting from 0: after 2.5 s only the first danmu is due, after 3.5 s the second, and
        // after 6.5 s all four.
        play(2500);
        assertEquals(Arrays.asList("开头就很震撼"), shown());
        play(1000);
        // the youku path has no third-party danmu: the iqiyi path of the same episode is used
        assertEquals(Arrays.asList("开头就很震撼", "西海固的风好大"), shown());
        play(3000);
        assertEquals(Arrays.asList("开头就很震撼", "西海固的风好大", "李水花好惨", "吊庄移民"), shown());
    }

    @Test
    public void sentDanmuIsShownAtOnce() {
        // A media duration of 1,000,000 ms leaves room past the seek to 600.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000_000, 0));
        open();
        player.seekTo(600);
        play(1000);
        View edit = danmuView(R.id.tv_edit);
        edit.performClick();
        // While logged out, the edit entry only shows a toast and no input dialog is created.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        UserProvider.getInstance().setLogin(true);
        edit.performClick();
        // Idling lets the input dialog appear before it is fetched.
        Waits.idle();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_comment_send).performClick();
        // Sending empty text is refused, and the dialog stays open.
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("好看");
        input.findViewById(R.id.tv_comment_send).performClick();
        Waits.until(() -> shown().contains("好看"));
        // 10 minutes in, it is due now on the danmaku view's clock, not 601 ms later
        BaseDanmaku sent = danmaku.getDanmakus().stream().filter(d -> "好看".equals(d.text)).findFirst().get();
        assertTrue(sent.time <= danmaku.getCurrentTime());
    }

    @Test
    public void switchHidesAndFetchesAgain() {
        open();
        View switchView = danmuView(R.id.switch_image_view);
        // One click turns the switch off and hides the danmaku view as INVISIBLE rather than GONE.
        switchView.performClick();
        assertFalse(provider.getSwitch());
        assertEquals(View.INVISIBLE, danmaku.getVisibility());

        // the next episode starts while off: nothing is fetched until the switch is on again
        EventBus.getDefault().post(new ShowPlayerMenuEvent(5));
        // The wait checks both that the episode number became 2 and that playback restarted,
        // before the map is inspected.
        Waits.until(() -> activity.getCurrentVideoBean().getEpisode() == 2 && player.getPlayer().isPlaying());
        assertTrue(loaded().isEmpty());
        switchView.performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        // Switching back on fetches episode 2's danmu. Its one entry is shown by 4.5 s after a
        // seek to 0.
        Waits.until(() -> !loaded().isEmpty());
        player.seekTo(0);
        play(4500);
        assertEquals(Arrays.asList("第二集来了"), shown());
    }

    @Test
    public void failedRequestsStillEndTheWait() throws Exception {
        ((IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class)).setSwitch(false);
        open();
        ApiServer.stop();
        danmuView(R.id.switch_image_view).performClick();
        // The presenter's private latch is read by reflection. Its count reaching zero shows that
        // the failed requests still released it.
        Field field = DanmuPresenter.class.getDeclaredField("latch");
        field.setAccessible(true);
        CountDownLatch latch = (CountDownLatch) field.get(provider.getPresenter());
        Waits.until(() -> latch.getCount() == 0);
    }

    @Test
    public void lockedSwitchStaysOff() {
        // Lock is set before open(), so the switch click is refused with a toast and the switch
        // stays off.
        CommentConfig.getConfig().lock = true;
        open();
        danmuView(R.id.switch_image_view).performClick();
        assertFalse(provider.getSwitch());
        assertEquals("弹幕入口关闭中, 请联系管理员", ShadowToast.getTextOfLatestToast());
        // Six seconds cover the 3.5 s by which the first test shows two danmu, yet none appear.
        play(6000);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void settingsApplyAtTheNextTimeUpdate() {
        open();
        // Posting menu type 7 opens the danmu settings dialog, which is found by its tag.
        EventBus.getDefault().post(new ShowPlayerMenuEvent(7));
        Waits.idle();
        ViewGroup dialog = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DanmuSettingDialog.TAG)).getView();
        // The seek bars are children 1, 3, 5 and 7 of the dialog root. They are set in that order
        // to 15, 3, 10 and 9.
        int[] levels = {15, 3, 10, 9};
        for (int i = 0; i < levels.length; i++) {
            ((SeekBar) dialog.getChildAt(i * 2 + 1)).setProgress(levels[i]);
        }
        DanmakuContext context = danmaku.getDanmakuContext();
        // Changing progress alone changes nothing in the context yet: textScale is still 1.
        assertEquals(1f, context.textScale, 0f);

        // One second of playback brings the time update that carries the new values into the
        // context.
        play(1000);
        assertEquals(2f, context.textScale, 0.01f);
        assertEquals(0.5f, context.alpha, 0.01f);
        // portrait: speed level 10 - 2
        assertEquals(1.8f, context.scrollSpeedFactor, 0.01f);
        assertEquals(13, (int) context.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL));
        assertEquals(40, context.maxOnScreen);
    }
}
