/*
 * Tests the play detail screen as the app reaches it. PlayDetailActvity.start or playLocalFile is
 * called from a plain home activity, and launch() then builds the screen from the intent that was
 * recorded. The cases cover loading a drama from the server, error states and their retry, an
 * earlier screen finishing when another one opens, closing while a delayed retry is queued,
 * local-file playback, and moving between episodes and sources. Those moves go through lists,
 * menus, the drawer, the change-source dialog, a playback failure and the end of the last video.
 * waitPlaying matches the current URL by its source/drama-episode part.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.module.player.CachePlayerFragment;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.screen.PlayerDetailManager;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.url.UrlManager;
import com.galvivo.server.ApiServer;
import com.galvivo.testing.Screens;
import com.galvivo.testing.Waits;
import com.galvivo.utils.utils.GsonHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailTest {
    /**
     * The application's shadow records the intents of started activities, and launch() takes them
     * from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;      // the screen the player is started from
    private ActivityController<PlayDetailActvity> controller;
    private PlayDetailActvity activity;
    private MaxVideoPlayerView player;

    @Before
    public void setUp() {
        Screens.serve();
        // A bare activity, set up fully, serves as the context from which each screen is started.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Screens.close(controller);
    }

    private void launch() {
        // Each call consumes one recorded intent, so every launch() needs a start call before it.
        controller = Robolectric.buildActivity(PlayDetailActvity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        player = (MaxVideoPlayerView) activity.getVideoPlayer();
    }

    // waits until the player plays the url of <source>/<drama>-<episode>
    private void waitPlaying(String name) {
        // Requiring isPlaying as well keeps a URL that is set before playback begins from ending
        // the wait early.
        Waits.until(() -> player.getPlayer().isPlaying() && player.getCurrentPlayUrl().contains(name));
    }

    /**
     * Creates and binds a fresh view holder for the position and clicks its item view instead of a
     * laid-out child. This reaches positions beyond the visible rows without scrolling. View type
     * 0 is passed for every position.
     */
    private void clickItem(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Posts the menu event, idles so the dialog fragment attaches, then clicks the list row at
     * position as the ListView would.
     */
    private void pick(int menu, String tag, int position) {
        EventBus.getDefault().post(new ShowPlayerMenuEvent(menu));
        Waits.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((ListView) dialog.getView().findViewById(R.id.list_menu)).performItemClick(null, position, position);
    }

    @Test
    public void opensDramaFromServer() {
        PlayDetailActvity.start(home, 2);
        launch();
        // Drama 2 starts on iqiyi, episode 1. Its source list then holds 2 items and its episode
        // list holds 3.
        waitPlaying("iqiyi/2-1");
        assertEquals("觉醒年代", ((TextView) activity.findViewById(R.id.tv_drama_name)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.source_recycler_view)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_episode)).getAdapter().getItemCount());
    }

    @Test
    public void serverErrorShowsErrorStateAndRetryLoads() {
        String url = ApiServer.url();
        ApiServer.stop();
        System.setProperty(UrlManager.PROPERTY, url);   // nothing answers there now

        PlayDetailActvity.start(home, 3);
        launch();
        View state = activity.findViewById(R.id.layout_content_state);
        View content = activity.findViewById(R.id.movie_host_layout);
        // The error state replaces the content: the host layout is hidden while retry shows.
        Waits.until(() -> !content.isShown() && state.findViewById(R.id.btn_retry) != null
                && state.findViewById(R.id.btn_retry).isShown());

        // After restart, the retry loads drama 3, which starts on mgtv, episode 1, and the content
        // and retry visibility swap back.
        ApiServer.start();
        state.findViewById(R.id.btn_retry).performClick();
        waitPlaying("mgtv/3-1");
        Waits.until(() -> content.isShown() && !state.findViewById(R.id.btn_retry).isShown());
    }

    @Test
    public void dramaWithoutVideosShowsErrorState() {
        // a copy of drama 4 from before still has an episode; the server now lists none
        DramaBean bean = GsonHelper.getInstance().fromJson("{\"id\":4,\"name\":\"待定\",\"videos\":[{\"dramaId\":4,"
                + "\"source\":\"youku\",\"sourceCn\":\"优酷\",\"titleOld\":\"第1集\",\"episode\":1,"
                + "\"path\":\"https://v.youku.com/v_show/id_XNTE4NjU401.html\"}]}", DramaBean.class);
        // The cached copy is stored before the start call, so the screen begins with an episode
        // that the server's empty list then contradicts.
        PlayerDetailManager.getInstance().putDrama(4, bean, false);
        PlayDetailActvity.start(home, 4);
        launch();
        View state = activity.findViewById(R.id.layout_content_state);
        // The retry button shows even though a cached episode exists.
        Waits.until(() -> state.findViewById(R.id.btn_retry) != null && state.findViewById(R.id.btn_retry).isShown());
    }

    @Test
    public void aNewScreenClosesTheOneBefore() {
        PlayDetailActvity.start(home, 1);
        launch();
        ActivityController<PlayDetailActvity> first = controller;
        PlayDetailActvity.start(home, 2);
        launch();
        // Each start of another drama finishes the screen before it. This is checked twice, so a
        // screen that itself replaced one is also replaced.
        assertTrue(first.get().isFinishing());
        // the old screen is destroyed after the new one took its place
        first.pause().stop().destroy();
        ActivityController<PlayDetailActvity> second = controller;
        PlayDetailActvity.start(home, 3);
        launch();
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
    }

    @Test
    public void closingWhileARetryWaits() {
        PlayDetailActvity.start(home, 3);
        launch();
        waitPlaying("mgtv/3-1");
        // sohu is unknown to the parse service: the error layer shows
        clickItem(R.id.source_recycler_view, 2);
        View error = player.findViewById(R.id.layout_error);
        Waits.until(error::isShown);
        // its retry fails again and waits 2 s for the next try; the screen closes before that
        long clicked = SystemClock.uptimeMillis();
        player.findViewById(R.id.btn_retry).performClick();
        // The wait ends once the looper holds a task due at or past click + 2000, which is the
        // queued retry.
        Waits.until(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= clicked + 2000);
        controller.pause().stop().destroy();
        // Idling 3 s after destroy runs that queued retry with the screen already destroyed. The
        // test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void offlinePlayerPlaysTheLocalFile() throws IOException {
        PlayDetailActvity.playLocalFile(home, 7, "/sdcard/gone.mp4");
        assertEquals("文件不存在，可能已被删除！", ShadowToast.getTextOfLatestToast());
        PlayDetailActvity.start(home, -1);
        // Neither the missing file nor drama id -1 started a screen: no intent has been recorded.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A real temporary file, so that the existence check that rejected the first path passes.
        File file = File.createTempFile("episode", ".mp4");
        DramaBean bean = GsonHelper.getInstance().fromJson("{\"id\":7,\"name\":\"下载的剧\",\"videos\":[{\"dramaId\":7,"
                + "\"source\":\"local\",\"sourceCn\":\"本地\",\"titleOld\":\"第1集\",\"episode\":1}]}", DramaBean.class);
        // The drama is registered with a local source, so the title reads its name followed by the
        // episode's title.
        PlayerDetailManager.getInstance().putDrama(7, bean, false);
        PlayDetailActvity.playLocalFile(home, 7, file.getPath());
        launch();
        waitPlaying(file.getPath());
        PlayerDetailLayout layout = activity.findViewById(R.id.player_detail_player);
        // Local playback puts a CachePlayerFragment into the detail layout.
        assertTrue(layout.playerFragment instanceof CachePlayerFragment);
        assertEquals("下载的剧 第1集", ((TextView) activity.findViewById(R.id.tv_episode)).getText().toString());
    }

    @Test
    public void switchesEpisodesAndSources() {
        PlayDetailActvity.start(home, 1);
        launch();
        waitPlaying("youku/1-1");

        // Episode list position 1 is episode 2, menu 0 position 2 is episode 3, and drawer list
        // position 3 is episode 4.
        clickItem(R.id.recycler_episode, 1);
        waitPlaying("youku/1-2");
        pick(0, EpisodeMenuListDialog.TAG, 2);
        waitPlaying("youku/1-3");
        activity.findViewById(R.id.btn_more_episode).performClick();
        View drawers = activity.findViewById(R.id.layout_drawer);
        assertEquals(View.VISIBLE, drawers.getVisibility());
        clickItem(R.id.recycler_more_episode, 3);
        waitPlaying("youku/1-4");
        Waits.until(() -> drawers.getVisibility() == View.GONE);

        // a source keeps the episode, or starts at its first when it has not got it
        clickItem(R.id.source_recycler_view, 1);
        // Source position 1 is iqiyi, which keeps episode 4. Menu 1 position 2 is mgtv, which then
        // starts at episode 1.
        waitPlaying("iqiyi/1-4");
        pick(1, EpisodeSourceMenuListDialog.TAG, 2);
        waitPlaying("mgtv/1-1");
        // Position 0 of the player's change-source dialog returns to youku, keeping episode 1.
        player.findViewById(R.id.btn_change_source).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_source)).performItemClick(null, 0, 0);
        waitPlaying("youku/1-1");

        // a source that fails to play gives way to the next one
        ShadowMediaPlayer.addException(DataSource.toDataSource(ApiServer.url() + "/play/youku/1-2.m3u8"),
                new IOException("broken"));
        clickItem(R.id.recycler_episode, 1);
        waitPlaying("iqiyi/1-2");

        // Menu event 5 moves to the next episode on the current source: iqiyi 2 to iqiyi 3.
        EventBus.getDefault().post(new ShowPlayerMenuEvent(5));
        waitPlaying("iqiyi/1-3");
        // mgtv has episode 3, so this source change keeps the episode.
        pick(1, EpisodeSourceMenuListDialog.TAG, 2);
        waitPlaying("mgtv/1-3");
        // the end of the last video starts the first one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        waitPlaying("youku/1-1");
    }
}
